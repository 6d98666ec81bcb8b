/*
 * Hosts the mortgage calculator: three tab views above a ViewPager whose positions 0, 1 and 2 are
 * mapped by onResume and refreshPage to the commercial, fund and combined loan fragments. Tab
 * clicks and page changes go through listener objects that receive this activity. selectTab keeps
 * the tab highlight and currentTab in step with the page. The house price and source from the
 * launch intent are exposed to the pages through getters.
 */
package com.oblalor.android.calculator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;

import java.util.regex.Pattern;

public class CalculateActivity extends GJLifeActivity {
    ViewPager viewPager;
    private TextView titleView;
    private RelativeLayout tabFirst;
    private RelativeLayout tabSecond;
    private RelativeLayout tabThird;
    private final int tabIndexFirst = 0;
    private final int tabIndexSecond = 1;
    private final int tabIndexThird = 2;
    /**
     * Stays -1 until selectTab runs; onCreate highlights the first tab without calling it, so a
     * resume before any tab or page change matches no case.
     */
    private int currentTab = -1;
    private boolean wasPaused = false;
    View rootView;
    /**
     * Accepts up to five integer digits and an optional point with at most one decimal: "12345.6",
     * "12." and the empty string match, while "123456" and "1.25" do not.
     */
    public final Pattern amountPattern = Pattern.compile("^\\d{0,5}(\\.\\d?)?$");
    /**
     * onResume and refreshPage dereference these fragments, so they must be set before either
     * runs.
     */
    CommercialLoanFragment firstFragment;
    FundLoanFragment secondFragment;
    CombinedLoanFragment thirdFragment;
    private float housePrice;
    private int fromSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the inherited flag is set, the layout is never inflated and every view field stays
        // null.
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        setContentView(R.layout.activity_calculate);

        // Missing extras give a price of 0 and a source of -1.
        housePrice = getIntent().getFloatExtra("housePrice", 0);
        fromSource = getIntent().getIntExtra("EXTRA_FROM", -1);
        rootView = findViewById(R.id.calculate_root);
        titleView = (TextView) findViewById(R.id.title_text);
        titleView.setText("房贷计算器");

        tabFirst = (RelativeLayout) findViewById(R.id.tab_first);
        tabFirst.setSelected(true);

        tabSecond = (RelativeLayout) findViewById(R.id.tab_second);
        tabSecond.setSelected(false);

        tabThird = (RelativeLayout) findViewById(R.id.tab_third);
        tabThird.setSelected(false);

        tabFirst.setOnClickListener(new CommercialTabClickListener(this));
        tabSecond.setOnClickListener(new FundTabClickListener(this));
        tabThird.setOnClickListener(new CombinedTabClickListener(this));

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new CalculatorPagerAdapter(this, getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(new CalculatorPageChangeListener(this));
    }

    /**
     * 获取购房金额
     */
    public final float getHousePrice() {
        return housePrice;
    }

    public final int getFromSource() {
        return fromSource;
    }

    /**
     * Indices outside 0..2 change nothing, leaving the highlight and currentTab as they were.
     */
    final void selectTab(final int index) {
        switch (index) {
        case tabIndexFirst:
            tabFirst.setSelected(true);
            tabSecond.setSelected(false);
            tabThird.setSelected(false);
            currentTab = tabIndexFirst;
            break;
        case tabIndexSecond:
            tabFirst.setSelected(false);
            tabSecond.setSelected(true);
            tabThird.setSelected(false);
            currentTab = tabIndexSecond;
            break;
        case tabIndexThird:
            tabFirst.setSelected(false);
            tabSecond.setSelected(false);
            tabThird.setSelected(true);
            currentTab = tabIndexThird;
            break;

        default:
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a resume that follows onPause reaches the fragments; then the current page's
        // fragment has onResume called again, and only if it already reports itself resumed.
        if (wasPaused) {
            switch (currentTab) {
            case tabIndexFirst:
                if (firstFragment.isResumed()) {
                    firstFragment.onResume();
                }
                break;
            case tabIndexSecond:
                if (secondFragment.isResumed()) {
                    secondFragment.onResume();
                }
                break;
            case tabIndexThird:
                if (thirdFragment.isResumed()) {
                    thirdFragment.onResume();
                }
                break;
            default:
                break;
            }
        }
        wasPaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        wasPaused = true;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code doubles as the page index: 0, 1 and 2 move the pager and the highlight
        // back to that page, and other codes change nothing.
        switch (requestCode) {
        case 0:
            viewPager.setCurrentItem(0);
            selectTab(tabIndexFirst);
            break;

        case 1:
            viewPager.setCurrentItem(1);
            selectTab(tabIndexSecond);
            break;

        case 2:
            viewPager.setCurrentItem(2);
            selectTab(tabIndexThird);
            break;
        default:

            break;
        }
    }

    private InputMethodManager inputMethodManager = null;

    /**
     * When nothing has focus, getCurrentFocus returns null and the resulting exception is
     * swallowed by the empty catch, so the call does nothing.
     */
    public final void hideKeyboard() {
        try {
            if (inputMethodManager == null) {
                inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            inputMethodManager = inputMethodManager;
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 按页面序号刷新对应的fragment
     */
    static void refreshPage(CalculateActivity activity, int position) {
        // Position 1 refreshes the fund page and 2 the combined page; 0 and any other position
        // refresh the first page.
        switch (position) {
        case 1:
            activity.secondFragment.refresh();
            break;
        case 2:
            activity.thirdFragment.refresh();
            break;
        default:
            activity.firstFragment.refresh();
            break;
        }
    }
}
