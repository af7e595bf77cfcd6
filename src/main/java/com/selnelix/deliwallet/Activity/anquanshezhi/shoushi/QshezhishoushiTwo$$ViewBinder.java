/*
 * Connects the gesture-confirm screen to its views. bind fills the target's tvText, lock9View and
 * headerview from source, casting the first two to TextView and Lock9View. unbind clears all three
 * fields.
 */
package com.selnelix.deliwallet.activity.anquanshezhi.shoushi;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.takwolf.android.lock9.Lock9View;
import com.selnelix.deliwallet.R;

public class QshezhishoushiTwo$$ViewBinder<T extends com.selnelix.deliwallet.activity.anquanshezhi.shoushi.QshezhishoushiTwo> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_text, "field 'tvText'");
        // castView fails with this description if the view at tv_text is not a TextView.
        target.tvText = finder.<TextView>castView(view, R.id.tv_text, "field 'tvText'");
        view = finder.findRequiredView(source, R.id.lock_9_view, "field 'lock9View'");
        target.lock9View = finder.<Lock9View>castView(view, R.id.lock_9_view, "field 'lock9View'");
        view = finder.findRequiredView(source, R.id.header_view, "field 'headerview'");
        target.headerview = view;
    }

    @Override public void unbind(T target) {
        target.tvText = null;
        target.lock9View = null;
        target.headerview = null;
    }
}
