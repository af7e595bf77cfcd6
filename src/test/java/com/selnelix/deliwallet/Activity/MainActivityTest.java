package com.selnelix.deliwallet.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.selnelix.deliwallet.Activity.webview.MessageActivity;
import com.selnelix.deliwallet.AppTest;
import com.selnelix.deliwallet.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/** The main screen: its tabs (friends, my account) and entries (system messages, trading area). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        AppTest.server();
        AppTest.logIn(AppTest.USER);
    }

    /** the row at this position of a RecyclerView, bound as the screen binds it */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView rv, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void aSystemMessageOpensItsPage() throws Exception {
        SystemmessageActivity list = Robolectric.buildActivity(SystemmessageActivity.class).setup().get();
        final RecyclerView rv = (RecyclerView) list.findViewById(R.id.my_recycler_view);
        AppTest.idleUntil(() -> rv.getAdapter() != null);
        assertEquals(2, rv.getAdapter().getItemCount());
        View first = row(rv, 0);
        assertEquals("通知", ((TextView) first.findViewById(R.id.tv_billname)).getText().toString());
        assertEquals("系统维护通知", ((TextView) first.findViewById(R.id.tv_billtime)).getText().toString());
        first.performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        MessageActivity message = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        assertEquals("通知", ((TextView) message.findViewById(R.id.tv_header_title)).getText().toString());
        String url = shadowOf((WebView) message.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("message/viewMessageDetail?messageId=2"));
        assertTrue(page(url).contains("本周六凌晨两点至四点系统维护。"));
    }
}
