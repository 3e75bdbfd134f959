/*
 * Tests the message centre, the system notice screen and feedback against the stub backend, using
 * NewsTest's login, open, notice and shown helpers. Notices are added straight into the seed
 * member's backend list before the screen that loads them opens. The message-centre test fetches
 * the section list itself through TaskManager and passes it to the centre in the intent, as the
 * inline comment below describes.
 */
package com.welleren.app.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.welleren.app.AppDriver;
import com.welleren.app.R;
import com.welleren.app.TestWelleRenGasApplication;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpDataResponse;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.pojo.MsgCenterListEntity;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.main.ActivityFeedback;
import com.welleren.app.ui.main.notify.MsgCenterActivity;
import com.welleren.app.ui.main.notify.SysNofifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/** Message centre and system notices, feedback. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Test
    public void messageCentreListsSectionsAndNotices() {
        NewsTest.login();
        // The member id from the local user record is the key that both the message-centre request
        // and the intent use.
        String memberId = UserInfoDBHelper.getInstance().getUserInfo().getMemberid();
        TestWelleRenGasApplication.backend().memberByPhone(NewsTest.PHONE).notices.add(
                NewsTest.notice("Station maintenance tonight", "Pumps 3-4 closed", "2030-01-01 10:00:00", 0));
        // The home page fetches the sections and hands them over, as msgCenterAct does.
        final MsgCenterListEntity[] sections = new MsgCenterListEntity[1];
        TaskManager.startHttpDataRequset(WelleRenGas.getInstance().messageCenter(memberId, null), new HttpDataResponse() {
            public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object req, Object result) {
                sections[0] = (MsgCenterListEntity) result;
            }
            public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode code, String msg) {
            }
            public void onHttpRecvCancelled(HttpTagDispatch.HttpTag tag) {
            }
        });
        // The request is asynchronous, so settle must run before sections[0] is read.
        AppDriver.settle(1000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgCenterActivity.class);
        intent.putExtra("MemberId", memberId);
        intent.putExtra("MsgCenterEntity", (Serializable) sections[0].getList());
        MsgCenterActivity centre = AppDriver.open(intent);
        AppDriver.settle(500);
        ListView list = (ListView) centre.findViewById(R.id.msg_center_lv);
        // Row 2's view is built straight from the adapter, without being on screen, to check that
        // it holds the system-notice section label and the new notice's title.
        String shown = AppDriver.shownTexts(list.getAdapter().getView(2, null, list)).toString();
        assertTrue(shown, shown.contains("系统通知") && shown.contains("Station maintenance tonight"));
        // The same row view is clicked at position 2 with id 2, and the centre must start
        // SysNofifyActivity.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        Activity notices = AppDriver.open(shadowOf(centre).getNextStartedActivity());
        assertEquals(SysNofifyActivity.class, notices.getClass());
        // Settling after the open lets the notice list load before its content is checked.
        AppDriver.settle(1500);
        assertTrue(NewsTest.shown(notices), NewsTest.shown(notices).contains("Pumps 3-4 closed"));
    }

    @Test
    public void aFuelNoticeWhoseOrderIsGoneClosesTheWaitDialog() {
        NewsTest.login();
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("tradeno", "T-GONE");
        // msgType 1 with a sysNotifyJsonMsg carrying a tradeno makes this a fuel notice, and
        // T-GONE is a trade number that was never added to the backend.
        Map<String, Object> notice = NewsTest.notice("支付成功", "92# 50.00元", "2030-01-01 10:00:00", 1);
        notice.put("sysNotifyJsonMsg", info);
        TestWelleRenGasApplication.backend().memberByPhone(NewsTest.PHONE).notices.add(notice);
        SysNofifyActivity notices = NewsTest.open(SysNofifyActivity.class);
        ListView list = (ListView) notices.findViewById(R.id.system_notify_lv);
        // The first data row sits after any header views.
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // The wait dialog shows at once on the click, before the order lookup answers. After
        // settle, the failed lookup must have closed it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        AppDriver.settle(1500);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void feedbackIsStoredOnceAndShortTextRefused() {
        NewsTest.login();
        ActivityFeedback feedback = NewsTest.open(ActivityFeedback.class);
        EditText content = (EditText) feedback.findViewById(R.id.et_content);
        // This text is too short for raction_feedback_can_not_less and is refused before any
        // request is made, so no settle is needed.
        content.setText("too short");
        feedback.findViewById(R.id.title_rigth_tv).performClick();
        assertEquals(feedback.getString(R.string.raction_feedback_can_not_less), ShadowToast.getTextOfLatestToast());

        int before = TestWelleRenGasApplication.backend().feedback().size();
        // nanoTime makes the text unique for each run, so earlier feedback cannot trip the
        // duplicate check below.
        String text = "Please add more stations in Haidian " + System.nanoTime();
        content.setText(text);
        feedback.findViewById(R.id.title_rigth_tv).performClick();
        AppDriver.settle(1500);
        assertEquals(feedback.getString(R.string.interact_success), ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, TestWelleRenGasApplication.backend().feedback().size());
        // The backend stores the text with spaces removed, so the expected value strips them too.
        assertEquals(text.replace(" ", ""), TestWelleRenGasApplication.backend().feedback().get(before).get("content"));

        // Sending the same text a second time must show raction_feedback_tips and leave the stored
        // count at before + 1.
        content.setText(text);
        feedback.findViewById(R.id.title_rigth_tv).performClick();
        AppDriver.settle(1000);
        assertEquals(feedback.getString(R.string.raction_feedback_tips), ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, TestWelleRenGasApplication.backend().feedback().size());
    }
}
