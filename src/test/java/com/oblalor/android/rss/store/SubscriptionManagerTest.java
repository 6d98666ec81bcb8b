/*
 * Saves two subscriptions through SubscriptionManager, then checks that a third with the same
 * title but a new timestamp is refused. It then deletes the first and reads the table back. The
 * test expects only the second row to remain. It also expects the deleted subscription's action to
 * be returned again by ActionDao.findAction(false).
 */
package com.oblalor.android.rss.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionManagerTest
{
    private static SubscribeRecord record(String identifier, String title)
    {
        SubscribeRecord record = new SubscribeRecord();
        // Each record gets only a timestamp, used here as its identifier, and a title.
        record.timestamp = identifier;
        record.title = title;
        return record;
    }

    @Test
    public void unsubscribingRemovesOnlyThatSubscriptionAndFreesItsAction()
    {
        Uri first = SubscriptionManager.saveSubscription(RuntimeEnvironment.getApplication(), record("100", "整租"));
        Uri second = SubscriptionManager.saveSubscription(RuntimeEnvironment.getApplication(), record("200", "合租"));
        assertNotNull(first);
        assertNotNull(second);
        // the same conditions again are refused
        assertNull(SubscriptionManager.saveSubscription(RuntimeEnvironment.getApplication(), record("300", "整租")));

        // Reading the first one back by its Uri gives the stored record, including the action
        // assigned when it was saved.
        SubscribeRecord saved = PostTable.getSubscription(first);
        assertTrue(SubscriptionManager.deleteSubscription(RuntimeEnvironment.getApplication(), saved));

        // A null argument lists every stored subscription.
        Vector left = PostTable.querySubscriptions((String) null);
        assertEquals(1, left.size());
        assertEquals("200", ((SubscribeRecord) left.get(0)).timestamp);
        // The freed action must be the one findAction(false) hands out next.
        assertEquals(saved.action, ActionDao.findAction(false).action);
    }
}
