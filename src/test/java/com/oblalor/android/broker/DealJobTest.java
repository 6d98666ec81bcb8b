package com.oblalor.android.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.oblalor.android.broker.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * A deal confirmed in a talk opened from the home talk list (which lays out its rows as on the
 * device, with native graphics); a deal's case uploaded from the case form, which back then closes; a case's
 * units picked by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DealJobTest {

    @Test
    public void dealConfirmedInTheTalk() throws Exception {
        AppStart app = HomeJobTest.loggedIn();
        app.step("click webim_talk_user_name");
        app.step("click right_text_btn");
        app.step("click right_btn");
        assertEquals("成交记录已提交", app.toastText());
        assertEquals("成交记录", ((TextView) app.find("right_text_btn")).getText().toString());
    }

    @Test
    public void caseUnitsArePickedByName() throws Exception {
        AppStart app = HomeJobTest.loggedIn();
        app.step("start com.oblalor.android.broker.activity.TransactionPillActivity");
        app.step("click optionSpinner#2");
        app.step("tap 万元");
        assertEquals("万元", ((TextView) ((android.widget.Spinner) app.find("optionSpinner#2")).getSelectedView()).getText().toString());
    }

    @Test
    public void dealCaseUploadedFromTheCaseForm() throws Exception {
        AppStart app = HomeJobTest.loggedIn();
        app.step("start com.oblalor.android.broker.activity.TransactionPillActivity");
        app.step("type inputEdit 阳光小区");
        app.step("type inputEdit#2 120");
        app.step("type inputEdit#3 3");
        app.step("click submit_button");
        assertEquals("成交信息已上传", ((TextView) app.find("message")).getText().toString());
        assertTrue(app.find("result_view").isShown());
        // the alert put aside, back closes the screen at once: there is nothing left to give up
        app.step("back");
        app.step("back");
        assertTrue(app.current() instanceof MainActivity);
    }
}
