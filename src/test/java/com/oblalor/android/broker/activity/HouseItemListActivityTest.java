/*
 * Tests HouseItemListActivity against the backend from TestBackend: logIn logs in by password and
 * waits for the callback, then each test builds TabMainActivity so BrokerPostInfo is loaded before
 * the list screen is built with a port id and a popularize type. One test picks an option by name
 * from the right filter and expects the two listed houses to narrow to one; the other presses the
 * first op button and waits for the bottom summary count to drop from 2 to 1. The static waitFor
 * and Condition here are shared by the other tests in this package.
 */
package com.oblalor.android.broker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.broker.TestBackend;
import com.oblalor.android.broker.model.HouseItem;
import com.oblalor.android.data.datamodel.BrokerPostInfo;
import com.oblalor.android.data.datamodel.FilterOption;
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

/**
 * The v2 house list of a promotion port: filtered by xiaoqu, and its summary recounted after a
 * promotion.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseItemListActivityTest {

    private BackendServer server;

    @Before
    public void logIn() throws Exception {
        server = TestBackend.start();
        GJApplication.syncLock = new Object();
        // Cleared so memberInfoLoaded only passes once this run loads the info again; an instance
        // left by an earlier test would satisfy it at once.
        BrokerPostInfo.setInstance(null);
        // A one-element array lets the anonymous listener set a flag, since anonymous classes may
        // only capture final locals.
        final boolean[] done = new boolean[1];
        LoginManager.loginByPassword("zhangwei", "abc123", null, 0, new HttpCompleteListener() {
            @Override
            public void onHttpComplete(HttpRequestEntry entry) {
                // The reply is handled before the flag is set, so the test moves on only after the
                // login state is stored.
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

    /** The v2 main screen loads the member info (BrokerPostInfo) that the house list reads. */
    private static void memberInfoLoaded() throws Exception {
        // Built only so that it loads the member info; the activity itself is not kept.
        Robolectric.buildActivity(TabMainActivity.class).setup().get();
        waitFor(new Condition() {
            public boolean met() {
                return BrokerPostInfo.getInstance() != null;
            }
        });
    }

    @Test
    public void xiaoquFilterListsOnlyThatXiaoqusHouses() throws Exception {
        memberInfoLoaded();
        final HouseItemListActivity list = (HouseItemListActivity) Robolectric.buildActivity(HouseItemListActivity.class,
                new Intent().putExtra("key_port_id", 1).putExtra("key_popularize_type", 1)).setup().get();
        waitFor(new Condition() {
            public boolean met() {
                return list.houseItems.size() == 2;
            }
        });

        // The option is chosen by calling onItemClick on loadingDialog, so the test first waits
        // until that dialog is showing.
        list.findViewById(R.id.v_right_filter).performClick();
        waitFor(new Condition() {
            public boolean met() {
                return list.loadingDialog.isShowing();
            }
        });
        // Finds the option's index by its name; if several options matched, the last one would be
        // used.
        int soho = -1;
        for (int i = 0; i < list.secondaryFilter.options.size(); i++) {
            if ("三里屯SOHO".equals(((FilterOption) list.secondaryFilter.options.get(i)).name)) {
                soho = i;
            }
        }
        list.loadingDialog.onItemClick(null, null, soho, soho);
        waitFor(new Condition() {
            public boolean met() {
                return list.houseItems.size() == 1;
            }
        });
        // Both the remaining house and the filter label must show the chosen xiaoqu.
        assertEquals("三里屯SOHO", ((HouseItem) list.houseItems.get(0)).post.getFieldOrEmpty("xiaoqu"));
        assertEquals("三里屯SOHO", list.rightFilterText.getText().toString());
    }

    @Test
    public void summaryIsRecountedAfterPromotingAHouse() throws Exception {
        memberInfoLoaded();
        final HouseItemListActivity list = (HouseItemListActivity) Robolectric.buildActivity(HouseItemListActivity.class,
                new Intent().putExtra("key_port_id", 1).putExtra("key_popularize_type", 2)).setup().get();
        waitFor(new Condition() {
            public boolean met() {
                return list.houseItems.size() == 2;
            }
        });
        assertTrue(list.bottomFloatText.getText().toString().startsWith("未推广 2 套"));

        // Both the summary and the list update in the background, so the wait needs both
        // conditions; checking only one could pass before the other changes.
        list.findViewById(R.id.btn_house_op1).performClick();
        waitFor(new Condition() {
            public boolean met() {
                return list.bottomFloatText.getText().toString().startsWith("未推广 1 套") && list.houseItems.size() == 1;
            }
        });
    }

    /**
     * One check that waitFor polls; tests give it as anonymous classes that read their own state.
     */
    interface Condition {
        boolean met();
    }

    /**
     * Polls for up to 10000 ms, idling the main looper each round so callbacks posted by
     * background work run, then sleeping 20 ms; a condition already met returns at once without
     * idling, and a timeout throws AssertionError to fail the test. For example, a condition met
     * on the third check returns after two rounds, about 40 ms.
     */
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
