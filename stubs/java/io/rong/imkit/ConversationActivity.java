// Stand-in for RongCloud IM (io.rong.*), a library that no registry serves; messages stay in-process.
package io.rong.imkit;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

/** 会话界面：承载 ConversationFragment（extras：会话类型、对方 id、标题）。 */
public class ConversationActivity extends FragmentActivity {

    public static final String EXTRA_TYPE = "conversationType";
    public static final String EXTRA_TARGET = "targetId";
    public static final String EXTRA_TITLE = "title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(View.generateViewId());
        setContentView(root);
        if (savedInstanceState == null) {
            ConversationFragment f = new ConversationFragment();
            f.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(root.getId(), f, "conversation").commitNow();
        }
    }
}
