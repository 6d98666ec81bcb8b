/*
 * Covers the company comment flow. On the comment list, an authorization reply with Code 0 opens
 * the submit form for the same company, and the form closes only on a submit reply with Code 0.
 * The other tests open the form directly. They check that picking a rating fills the reason list,
 * and that the text box counts characters and caps its length at 1000. Replies reach the callbacks
 * as in-memory streams, so no network is used.
 */
package com.oblalor.android.jobs.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.b.HttpRequestEntry;

import java.io.ByteArrayInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SubmitCompanyCommentTest {

    @Before
    public void appStarted() {
        // Set by the app's start; without it the screens send the user back to the launcher.
        GJApplication.syncLock = new Object();
    }

    /**
     * Wraps the JSON as the extra stream of a request entry, which is where the callbacks read a
     * reply from.
     */
    private static HttpRequestEntry reply(String json) throws Exception {
        HttpRequestEntry entry = new HttpRequestEntry();
        entry.extra = new ByteArrayInputStream(json.getBytes("UTF-8"));
        return entry;
    }

    @Test
    public void authorizedUserGetsTheFormAndASubmittedCommentClosesIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JobsActivityCompanyCommentList.class)
                .putExtra("extra_company_id", 42);
        JobsActivityCompanyCommentList list = Robolectric
                .buildActivity(JobsActivityCompanyCommentList.class, intent).setup().get();
        // Code 0 from the authorization check makes the list start the submit screen, carrying
        // company id 42 across.
        new CompanyCommentAuthCallback(list).onComplete(reply("{\"Code\":0,\"Message\":\"\"}"));
        Intent form = shadowOf(list).getNextStartedActivity();
        assertEquals(JobsActivitySubmitCompanyComment.class.getName(), form.getComponent().getClassName());
        assertEquals(42, form.getIntExtra("extra_company_id", 0));

        JobsActivitySubmitCompanyComment screen = Robolectric
                .buildActivity(JobsActivitySubmitCompanyComment.class, form).setup().get();
        // A non-zero Code, here a refusal of a repeated comment, leaves the form open.
        new SubmitCommentCallback(screen).onComplete(reply("{\"Code\":1,\"Message\":\"请勿重复评论\"}"));
        assertFalse(screen.isFinishing());
        new SubmitCommentCallback(screen).onComplete(reply("{\"Code\":0,\"Message\":\"评论成功\"}"));
        assertTrue(screen.isFinishing());
    }

    /** The comment screen for company 42, opened as the app opens it. */
    private static JobsActivitySubmitCompanyComment opened() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JobsActivitySubmitCompanyComment.class)
                .putExtra("extra_company_id", 42);
        JobsActivitySubmitCompanyComment screen = Robolectric
                .buildActivity(JobsActivitySubmitCompanyComment.class, intent).setup().get();
        return screen;
    }

    @Test
    public void ratingBringsItsReasonsAndTheCommentIsCounted() {
        JobsActivitySubmitCompanyComment screen = opened();
        assertEquals(42, screen.companyId);

        // Clicking the third rating view sets rating 3 and selects that view while the first stays
        // unselected.
        screen.thirdRatingView.performClick();
        assertEquals(3, screen.rating);
        assertTrue(screen.thirdRatingView.isSelected());
        assertFalse(screen.firstRatingView.isSelected());
        // After the rating is picked, the first reason 拖欠工资 carries rating 3 and comes checked,
        // while the second comes unchecked.
        CompanyCommentItem first = (CompanyCommentItem) screen.commentAdapter.getItem(0);
        CompanyCommentItem second = (CompanyCommentItem) screen.commentAdapter.getItem(1);
        assertEquals("拖欠工资", first.content);
        assertEquals(3, first.rating);
        assertTrue(first.checked);
        assertFalse(second.checked);

        screen.commentEditText.setText("工资按时发");
        // Five typed characters show as 5/1000, and the text is mirrored into commentContent.
        assertEquals("5/1000", screen.wordCountView.getText().toString());
        assertEquals("工资按时发", screen.commentContent);
    }

    @Test
    public void aCharacterTypedPastTheLimitIsTakenBack() {
        JobsActivitySubmitCompanyComment screen = opened();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 1000; i++) {
            text.append('工');
        }
        // Fills the box exactly to the 1000-character limit, with the cursor at the end.
        screen.commentEditText.setText(text);
        screen.commentEditText.setSelection(1000);

        // A 1001st character is taken back: the text stays at 1000 characters and the cursor stays
        // at position 1000.
        screen.commentEditText.getText().insert(1000, "资");
        assertEquals(1000, screen.commentEditText.getText().length());
        assertEquals(1000, screen.commentEditText.getSelectionStart());
    }
}
