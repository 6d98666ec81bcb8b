/*
 * Checks row reuse in PostListAdapter for job posts: the first of two posts is marked read through
 * DataCore.addRssAlertKey, and its greyed row is then passed back as convertView for the unread
 * post. The title and wage colours must then match those of a row built fresh for that unread
 * post, so binding has to reset colours rather than only set grey.
 */
package com.oblalor.android.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.DataCore;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.post.PostData2;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PostListAdapterTest {

    /**
     * Both id and puid carry the same value; category "2" makes the row a job row.
     */
    private static PostData2 job(String puid) {
        PostData2 post = new PostData2();
        post.setField("CategoryId", "2");
        post.setField("id", puid);
        post.setField("puid", puid);
        return post;
    }

    private static int colour(View row, int id) {
        return ((TextView) row.findViewById(id)).getCurrentTextColor();
    }

    /** A job row first shown for a post the user has read (greyed) is reused for one they have not. */
    @Test
    public void aJobRowReusedForAnUnreadPostLosesTheGrey() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PostListAdapter adapter = new PostListAdapter(activity);
        adapter.setItems(Arrays.asList(job("7109001"), job("7109002")));
        // Marked read after setItems but before any getView, so the read state is checked at bind
        // time.
        DataCore.addRssAlertKey("7109001");
        ListView list = new ListView(activity);
        int grey = activity.getResources().getColor(R.color.g_grey);

        // A null convertView forces a new row, giving the reference colours for the unread post.
        View fresh = adapter.getView(1, null, list);
        View row = adapter.getView(0, null, list);
        assertEquals(grey, colour(row, R.id.item_title_text_view));
        // The greyed row is handed back as convertView.
        row = adapter.getView(1, row, list);
        assertEquals(colour(fresh, R.id.item_title_text_view), colour(row, R.id.item_title_text_view));
        assertEquals(colour(fresh, R.id.item_wage_text_view), colour(row, R.id.item_wage_text_view));
    }
}
