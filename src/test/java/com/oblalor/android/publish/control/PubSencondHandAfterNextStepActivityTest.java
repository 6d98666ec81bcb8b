/*
 * Starts the activity with a category id and a PostDataHolder carrying the form's map, then sets
 * baseTagId as a user's pick would and taps submit. The test expects the activity to finish with
 * RESULT_OK and hand back the same map. The title must be unchanged, and a base_tag entry must be
 * added whose own map holds the chosen id.
 */
package com.oblalor.android.publish.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.publish.a.PostDataHolder;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = GJApplication.class)
public class PubSencondHandAfterNextStepActivityTest {

    @Test
    public void submitGivesThePostDataWithTheChosenTagBackToTheForm() {
        // A fresh syncLock object is put in place before the activity is built.
        GJApplication.syncLock = new Object();
        HashMap form = new HashMap();
        form.put("title", "九成新自行车");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PubSencondHandAfterNextStepActivity.class)
                .putExtra("categoryid", 14).putExtra("extra_postdata_map", new PostDataHolder(form));
        PubSencondHandAfterNextStepActivity screen = Robolectric.buildActivity(PubSencondHandAfterNextStepActivity.class, start)
                .setup().get();

        screen.baseTagId = "12"; // the user picked a category
        screen.findViewById(R.id.submit_button).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result map is read back under the same extra key that carried it in.
        HashMap back = ((PostDataHolder) shadowOf(screen).getResultIntent().getSerializableExtra("extra_postdata_map")).getMap();
        assertEquals("九成新自行车", back.get("title"));
        // base_tag maps to a nested map whose own base_tag key holds the id "12".
        assertEquals("12", ((Map) back.get("base_tag")).get("base_tag"));
    }
}
