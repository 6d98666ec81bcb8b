/*
 * Runs the mortgage calculator without logging in. It checks that an empty amount is refused with
 * a toast and no result screen, and that a commercial loan gives the expected months and monthly
 * payment. A combined commercial and fund loan at the default rates is checked as well. The first
 * test also checks that calculating hides a soft keyboard the user left up.
 */
package com.oblalor.android.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.oblalor.android.calculator.CalculateActivity;
import com.oblalor.android.calculator.CalculateResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MortgageJobTest {

    @Test
    public void emptyAmountRefusedThenMonthlyPaymentFromAmountYearsAndRate() throws Exception {
        AppStart app = new AppStart();
        app.launch(false);
        app.step("start com.oblalor.android.calculator.CalculateActivity");
        app.step("click calc_button#1");
        assertTrue(app.current() instanceof CalculateActivity);
        assertEquals("请正确填写贷款金额和年限", app.toastText());

        app.step("type calc_commercial_amount 100");
        // the user typed in the field with the keyboard up; 计算 hides it
        InputMethodManager keyboard = (InputMethodManager) app.current().getSystemService(Context.INPUT_METHOD_SERVICE);
        Shadows.shadowOf(app.current()).setCurrentFocus(app.find("calc_commercial_amount"));
        keyboard.showSoftInput(app.find("calc_commercial_amount"), 0);
        app.step("click calc_button#1");
        assertTrue(app.current() instanceof CalculateResultActivity);
        assertFalse(Shadows.shadowOf(keyboard).isSoftInputVisible());
        // 1,000,000 at 4.9% a year over 240 months, equal instalments: 6544.4 a month
        assertEquals("240（月）", ((TextView) app.find("row_value#6")).getText().toString());
        assertEquals("6544.4（元）", ((TextView) app.find("row_value#7")).getText().toString());
    }

    @Test
    public void combinedLoanAtTheDefaultRates() throws Exception {
        AppStart app = new AppStart();
        app.launch(false);
        app.step("start com.oblalor.android.calculator.CalculateActivity");
        app.step("click tab_third");
        // The combined tab has its own copies of the amount fields and the button, hence the
        // "#2"-style ids. Only amounts are typed, so both rates and the term are the defaults.
        app.step("type calc_commercial_amount#1 50");
        app.step("type calc_fund_amount#2 40");
        app.step("click calc_button#2");
        // 500,000 at 4.9% and 400,000 at 3.25% over 240 months, equal instalments: 3272.2 + 2268.8
        assertEquals("5541.0（元）", ((TextView) app.find("row_value#8")).getText().toString());
    }
}
