package com.oblalor.android.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.broker.TestBackend;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The broker's listing management: the promoted list shows the broker's promoted houses from the
 * backend stand-in, and stopping a promotion takes the house off the list.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseAgentPostListActivityTest {

    private BackendServer server;

    @Before
    public void logIn() throws Exception {
        server = TestBackend.start();
        GJApplication.syncLock = new Object();
        final boolean[] done = new boolean[1];
        LoginManager.loginByPassword("zhangwei", "abc123", null, 0, new HttpCompleteListener() {
            @Override
            public void onHttpComplete(HttpRequestEntry entry) {
                LoginManager.handleLoginResponse(RuntimeEnvironment.getApplication(), entry, null);
                done[0] = true;
            }
        });
        waitFor(new Condition() {
            public boolean met() {
                return done[0];
            }
        });
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void promotedListShowsTheBrokersHousesAndUnpromoteRemovesOne() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HouseAgentPostListActivity.class);
        intent.putExtra("extra_type", 1);
        final HouseAgentPostListActivity activity = Robolectric.buildActivity(HouseAgentPostListActivity.class, intent)
                .setup().get();
        waitFor(new Condition() {
            public boolean met() {
                return activity.adapter != null && activity.adapter.getCount() > 0;
            }
        });

        assertEquals("推广中的房源", ((TextView) activity.findViewById(R.id.center_text)).getText().toString());
        assertEquals(2, activity.adapter.getCount());
        PostData2 first = (PostData2) activity.adapter.getItem(0);
        PostData2 second = (PostData2) activity.adapter.getItem(1);
        assertTrue((first.getField("title") + second.getField("title")).contains("望京西园两居 精装修 拎包入住"));

        activity.updatePostState(2, first);
        waitFor(new Condition() {
            public boolean met() {
                return activity.adapter.getCount() == 1;
            }
        });

        assertEquals("已取消推广", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_textview))
                .getText().toString());
        assertEquals(second.getField("house_id"), ((PostData2) activity.adapter.getItem(0)).getField("house_id"));
    }

    interface Condition {
        boolean met();
    }

    /** Runs the main looper while the app's network threads answer, for at most 10 s. */
    static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.met()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
