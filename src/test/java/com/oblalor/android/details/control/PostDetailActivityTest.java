/*
 * Drives the post detail screen under Robolectric: setUp prepares the app-wide state and the
 * service binding the screen needs, and show hands a post over through CacheStore and builds the
 * activity through its full lifecycle. One test checks what the screen renders. The other checks
 * that a late network reply for a different post leaves the shown post unchanged. setUp must run
 * before show, since the activity is created inside show and reads the static values set here.
 */
package com.oblalor.android.details.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.CacheStore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.b.HttpRequestEntry;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The post detail page opened from the IM chat shows the handed-over post, and only that post's
 * full fields.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GJApplication.class)
public class PostDetailActivityTest {

    @Before
    public void setUp() {
        // Assigned before any activity is built, since the activity is created later in show and
        // reads app-wide static state.
        GJApplication.syncLock = new Object();
        // Static, so it has to be assigned before any GJActivity built in this test shows a custom
        // dialog.
        GJActivity.customDialogLayoutResID = R.layout.dialog_custom;
        // The page binds the phone-state service; hand it the service's own binder.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), GJPhoneService.class),
                Robolectric.setupService(GJPhoneService.class).onBind(new Intent()));
    }

    /** Opens the page on a cached post, as a list does. */
    private static PostDetailActivity show(PostData2 post) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class);
        // Only what CacheStore.put returns goes into the intent under extra_post, so the screen
        // has to take the post back out of the same process's cache.
        intent.putExtra("extra_post", CacheStore.put(post));
        intent.putExtra("extra_from", 24);
        // setup() runs create, start and resume, so the returned screen has already laid out its
        // views.
        return Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
    }

    @Test
    public void aCachedPostIsShownWithItsTitleAndText() {
        PostData2 post = new PostData2();
        post.setField("title", "朝阳两居室出租");
        post.setField("description", "南北通透，近地铁");
        post.setField("puid", "1001");
        // Marked fully loaded, so the title and description set above are what the assertions
        // expect on the page.
        post.fullyLoaded = true;
        PostDetailActivity screen = show(post);

        // The first two children of detail_main are expected to hold the title and then the
        // description, in that order.
        ViewGroup body = (ViewGroup) screen.findViewById(R.id.detail_main);
        assertEquals("朝阳两居室出租", ((TextView) body.getChildAt(0)).getText().toString());
        assertEquals("南北通透，近地铁", ((TextView) body.getChildAt(1)).getText().toString());
        assertTrue(screen.refreshView.isShown());
    }

    @Test
    public void theFullFieldsOfAnEarlierPostStayOutOfTheShownOne() {
        PostData2 post = new PostData2();
        post.setField("title", "望京一居室出租");
        post.setField("puid", "1002");
        post.fullyLoaded = true;
        PostDetailActivity screen = show(post);

        // the reply for post 1001, shown before this one, arrives late
        HttpRequestEntry reply = new HttpRequestEntry();
        // A reply body with a different title, meant for puid 1001 and not for the post on screen,
        // which is 1002.
        reply.extra = new ByteArrayInputStream("{\"data\":{\"title\":\"朝阳两居室出租\"}}".getBytes(StandardCharsets.UTF_8));
        // The callback is built for puid 1001 while the screen shows 1002, so completing it must
        // leave screen.post and its title 望京一居室出租 untouched.
        new PostDetailCallback(screen, "1001").onComplete(reply);

        assertEquals("望京一居室出租", screen.post.getField("title"));
    }
}
