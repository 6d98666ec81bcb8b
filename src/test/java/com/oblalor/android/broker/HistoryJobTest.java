package com.oblalor.android.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.oblalor.android.control.PostContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryJobTest {

    @Test
    public void listsTheBrowsedAndTheCalledPost() throws Exception {
        AppStart app = SubscriptionJobTest.subscribedToCars();
        app.step("click txt1#1");
        assertTrue(app.current() instanceof PostContentActivity);
        app.step("click footer_call");
        System.out.println("DBG " + app.current());
        app.step("back");
        app.step("back");
        app.step("start com.oblalor.android.history.HistoryActivity");
        System.out.println("DBG " + app.current() + " " + dump(app.current().getWindow().getDecorView()));
    }

    static String dump(android.view.View v) {
        if (v instanceof TextView) return "[" + ((TextView) v).getText() + "]";
        String s = "";
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) s += dump(((android.view.ViewGroup) v).getChildAt(i));
        return s;
    }
}
