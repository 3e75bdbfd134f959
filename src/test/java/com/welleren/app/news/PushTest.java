/*
 * Drives the app's push receiver by sending the broadcast the push library would deliver, then
 * checks what each kind of push changes. Depending on the payload, that is the news cache and its
 * unread count, an open message list, or the text screen a tapped push starts. The shared push
 * helper puts the JSON payload under the library's extra key and settles, so each assertion runs
 * after the receiver's follow-up requests have been answered.
 */
package com.welleren.app.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.welleren.app.AppDriver;
import com.welleren.app.TestWelleRenGasApplication;
import com.welleren.app.shareprefrence.SpUpdate;
import com.welleren.app.ui.main.ActivityPushText;
import com.welleren.app.ui.main.discover.ActivitySystemMessage;
import com.welleren.app.utils.InfoConfigUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

/** Push messages delivered as the JPush broadcast. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The payload's "k" field picks how the receiver handles the push: the tests below send keys
     * 1, 3 and 4 and check a different outcome for each. The 1500 ms settle lets any server fetch
     * the receiver starts finish before the caller asserts.
     */
    static void push(String action, String extra) {
        Intent intent = new Intent(action);
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        AppDriver.settle(1500);
    }

    @Test
    public void newsPushFetchesAndCachesTheNews() {
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"k\":1,\"v\":\"\"}");
        assertEquals(1, SpUpdate.getNewsUnreadNum());
        assertEquals("Prices", InfoConfigUtil.ReadNewsList().getNewsList().get(0).getNewsGroup());
    }

    @Test
    public void messagePushRefreshesOpenMessageList() {
        NewsTest.login();
        ActivitySystemMessage messages = NewsTest.open(ActivitySystemMessage.class);
        // The notice is added to the backend only after the list is already on screen, so its text
        // can appear only through a refresh the push triggers.
        TestWelleRenGasApplication.backend().memberByPhone(NewsTest.PHONE).notices.add(0,
                NewsTest.notice("Your invoice is ready", "Invoice for order 42 was mailed", "2031-01-01 10:00:00", 0));
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"k\":3,\"v\":\"\"}");
        assertEquals(1, SpUpdate.getMessageUnreadNum());
        assertTrue(NewsTest.shown(messages), NewsTest.shown(messages).contains("Invoice for order 42 was mailed"));
    }

    @Test
    public void openedTextPushShowsItsText() {
        // An opened push, unlike a received one, makes the app start the text screen, and the "v"
        // field carries the text that screen must show.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"k\":4,\"v\":\"Stations close early on Friday\"}");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityPushText.class.getName(), next.getComponent().getClassName());
        Activity text = AppDriver.open(next);
        assertTrue(NewsTest.shown(text), NewsTest.shown(text).contains("Stations close early on Friday"));
    }
}
