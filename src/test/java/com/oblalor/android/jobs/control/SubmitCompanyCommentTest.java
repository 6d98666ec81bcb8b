package com.oblalor.android.jobs.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SubmitCompanyCommentTest {

    @Test
    public void ratingBringsItsReasonsAndTheCommentIsCounted() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JobsActivitySubmitCompanyComment.class)
                .putExtra("extra_company_id", 42);
        JobsActivitySubmitCompanyComment screen = Robolectric
                .buildActivity(JobsActivitySubmitCompanyComment.class, intent).setup().get();
        assertEquals(42, screen.companyId);

        screen.thirdRatingView.performClick();
        assertEquals(3, screen.rating);
        assertTrue(screen.thirdRatingView.isSelected());
        assertFalse(screen.firstRatingView.isSelected());
        CompanyCommentItem first = (CompanyCommentItem) screen.commentAdapter.getItem(0);
        CompanyCommentItem second = (CompanyCommentItem) screen.commentAdapter.getItem(1);
        assertEquals("拖欠工资", first.content);
        assertEquals(3, first.rating);
        assertTrue(first.checked);
        assertFalse(second.checked);

        screen.commentEditText.setText("工资按时发");
        assertEquals("5/1000", screen.wordCountView.getText().toString());
        assertEquals("工资按时发", screen.commentContent);
    }
}
