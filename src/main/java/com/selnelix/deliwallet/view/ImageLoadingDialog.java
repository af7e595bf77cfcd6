/*
 * Title-less dialog whose only content is a ProgressBar; the title feature is removed before the
 * content is set, as Dialog requires.
 */
package com.selnelix.deliwallet.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 图片加载中的等待框
 */
public class ImageLoadingDialog extends Dialog {

    public ImageLoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
    }
}
