/*
 * Signs in against a local test backend, opens the broker's rent publishing form, attaches a photo
 * and fills every field but the title, then presses publish and checks that the title row shows
 * its tip, no message is set and the unpromoted list reads as before. The app answers on its own
 * threads, so each wait goes through waitFor, which idles the Robolectric main looper between
 * short sleeps. logIn must run before any screen opens. input and fill read the form through the
 * static TemplateManager.uiComponents, which openRentForm waits for.
 */
package com.oblalor.android.template.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.broker.TestBackend;
import com.oblalor.android.control.HouseAgentPostListActivity;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.template.data.UIItemData;
import com.oblalor.android.template.ui.IUIItem;
import com.oblalor.android.template.ui.UIComponent;
import com.oblalor.backend.BackendServer;

import java.io.File;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The broker's rent form refuses to publish with a required field left empty (the publishing job
 * itself: broker.PublishJobTest).
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateActivityTest {

    /**
     * Started fresh in logIn and stopped in stop, so no test sees another's server.
     */
    private BackendServer server;
    /**
     * Null until openRentForm runs, so stop skips the lifecycle teardown when a test fails before
     * the form opens.
     */
    private ActivityController<TemplateActivity> form;

    @Before
    public void logIn() throws Exception {
        // Started before the login call below, which waits for an answer.
        server = TestBackend.start();
        // Set as ChatRoomTest also sets it, before any screen of the app opens.
        GJApplication.syncLock = new Object();
        // A one-element array lets the anonymous listener set a flag that waitFor polls.
        final boolean[] done = new boolean[1];
        LoginManager.loginByPassword("zhangwei", "abc123", null, 0, new HttpCompleteListener() {
            @Override
            public void onHttpComplete(HttpRequestEntry entry) {
                // The response is handled before the flag is set, so the session is stored by the
                // time waitFor returns.
                LoginManager.handleLoginResponse(RuntimeEnvironment.getApplication(), entry, null);
                done[0] = true;
            }
        });
        // Returns only after the callback has run, and fails with "timed out" after 10 s.
        waitFor(new Condition() {
            public boolean met() {
                return done[0];
            }
        });
    }

    @After
    public void stop() {
        if (form != null) {
            // The form is torn down before the server is stopped.
            form.pause().stop().destroy(); // the user leaves the form; it lets go of the template manager
        }
        server.stop();
    }

    @Test
    public void anEmptyRequiredFieldStopsThePublish() throws Exception {
        // unpromotedTitles waits until at least one post is listed, so the backend must already
        // hold one; otherwise this line times out.
        String listedBefore = unpromotedTitles();
        final TemplateActivity activity = openRentForm();
        // The photo and four fields are supplied, so the title is the only required input left
        // empty.
        addPhoto(activity);
        fill(activity, "area", "88");
        fill(activity, "price", "6800");
        fill(activity, "person", "张伟");
        fill(activity, "phone", "13800000001");

        activity.findViewById(R.id.ui_component_one_button).performClick();
        // The pause gives the app's threads time to run before the looper idle delivers what they
        // posted.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        // The tip lives in the row two parents above the EditText; a change in that nesting breaks
        // this lookup.
        View titleRow = (View) input(activity, "title").getParent().getParent();
        TextView tip = (TextView) titleRow.findViewById(R.id.ui_component_error_text);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(" 请填写标题(6-30个字)", tip.getText().toString());
        assertEquals(null, activity.message);
        // Equal strings, in the same order, show that nothing new was listed.
        assertEquals(listedBefore, unpromotedTitles());
    }

    private TemplateActivity openRentForm() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateActivity.class);
        // Category 7 with subcategory 1 is the pair XmlUtilTest reads as the agent rent template.
        intent.putExtra("categoryid", 7);
        intent.putExtra("subcategoryid", 1);
        intent.putExtra("fromType", 2);
        intent.putExtra("extra_agent_publish", true);
        // setup runs create, start and resume; keeping the controller in form lets stop destroy
        // it.
        form = Robolectric.buildActivity(TemplateActivity.class, intent).setup();
        final TemplateActivity activity = form.get();
        // The template is built after setup returns, so the test waits until the static components
        // exist and the view has children.
        waitFor(new Condition() {
            public boolean met() {
                return TemplateManager.uiComponents != null && activity.mTemplateView.getChildCount() > 0;
            }
        });
        return activity;
    }

    /** Hands the form a picked photo as the photo picker does; it is uploaded at once. */
    private void addPhoto(final TemplateActivity activity) throws Exception {
        // ImageIO writes a real 8x8 JPEG on the JVM that Robolectric runs on, giving the upload a
        // file to send.
        File photo = new File(activity.getCacheDir(), "house.jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ArrayList<Uri> uris = new ArrayList<Uri>();
        uris.add(Uri.fromFile(photo));
        Bundle extras = new Bundle();
        extras.putSerializable("photoUrisList", uris);
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtras(extras));
        // onActivityResult starts the upload; asserting success right after completion makes a
        // failed upload fail here instead of at the title check.
        waitFor(new Condition() {
            public boolean met() {
                return activity.mTemplateManager.getUploadImageHelper().isCompleted();
            }
        });
        assertTrue(activity.mTemplateManager.getUploadImageHelper().isSuccess());
    }

    /**
     * Returns the view of the first item whose mKey, as a string, equals key; items without data
     * are skipped, and a missing key throws instead of returning null.
     */
    private static EditText input(TemplateActivity activity, String key) {
        for (Object component : TemplateManager.uiComponents) {
            for (Object item : ((UIComponent) component).getUIItems()) {
                UIItemData data = (UIItemData) ((IUIItem) item).getData();
                if (data != null && key.equals(String.valueOf(data.mKey))) {
                    return (EditText) ((IUIItem) item).getView();
                }
            }
        }
        throw new AssertionError("no field " + key);
    }

    private static void fill(TemplateActivity activity, String key, String text) {
        EditText field = input(activity, key);
        assertNotNull(field);
        // Focus is given first, as when a user taps the field before typing.
        field.requestFocus();
        field.setText(text);
    }

    /** Opens the broker's listing screen of houses not promoted and reads the titles it shows. */
    private String unpromotedTitles() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HouseAgentPostListActivity.class);
        intent.putExtra("extra_type", 2);
        ActivityController<HouseAgentPostListActivity> list =
                Robolectric.buildActivity(HouseAgentPostListActivity.class, intent).setup();
        final ListView view = (ListView) list.get().findViewById(R.id.listView);
        waitFor(new Condition() {
            public boolean met() {
                return !posts(view).isEmpty();
            }
        });
        StringBuilder titles = new StringBuilder();
        for (PostData2 post : posts(view)) {
            titles.append(post.getField("title")).append('\n');
        }
        list.pause().stop().destroy();
        return titles.toString();
    }

    /**
     * Only PostData2 items are collected; a null adapter yields an empty list, so waitFor keeps
     * polling.
     */
    private static ArrayList<PostData2> posts(ListView view) {
        ArrayList<PostData2> posts = new ArrayList<PostData2>();
        Adapter adapter = view.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof PostData2) {
                posts.add((PostData2) adapter.getItem(i));
            }
        }
        return posts;
    }

    /**
     * One predicate that waitFor polls between looper idles.
     */
    interface Condition {
        boolean met();
    }

    /** Runs the main looper while the app's network threads answer, for at most 10 s. */
    static void waitFor(Condition condition) throws InterruptedException {
        // The condition is checked before any idling, so one already met returns at once; one
        // never met throws after about 10000 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.met()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idle runs what other threads posted to the main looper; the 20 ms sleep gives them
            // time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
