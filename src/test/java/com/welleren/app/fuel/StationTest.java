/*
 * Drives the nearby station list, station details, favourites and comments against the test
 * backend. The list is opened with an empty station_list extra, so the rows it shows come from the
 * server; the offline test stops the backend to get the no-network text instead. Comments need a
 * paid fuel order at the station, so the comment test first pays at S1003, posts a rated comment,
 * hands the result back to the details page and replies to it. The refusal test rates only one of
 * the three items.
 */
package com.welleren.app.fuel;

import static com.welleren.app.TestWelleRenGasApplication.backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.welleren.app.AppDriver;
import com.welleren.app.R;
import com.welleren.app.model.pojo.CommentInfo;
import com.welleren.app.ui.main.ActivityCommentReply;
import com.welleren.app.ui.main.ActivityPostComment;
import com.welleren.app.ui.main.homepage.GasStationDetailActivity;
import com.welleren.app.ui.main.homepage.NearStationListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Nearby station list, station details and favourite, comment and reply. */
@RunWith(RobolectricTestRunner.class)
public class StationTest {

    @Test
    public void listShowsNearestFirstAndOpensDetailsToCollect() {
        Fuel.login();
        Intent intent = Fuel.intent(NearStationListActivity.class);
        intent.putExtra("user_latitude", Fuel.LAT);
        intent.putExtra("user_longitude", Fuel.LNG);
        intent.putExtra("station_list", new ArrayList<Object>());
        Activity list = AppDriver.open(intent);
        AppDriver.settle(2000);
        // Each row's text joins the name, the address and the distance from the given position.
        assertTrue(Fuel.shown(list), Fuel.shown(list).contains("Chaoyang Road Station, 12 Chaoyang Rd, 982m"));
        ListView lv = (ListView) list.findViewById(R.id.lv_pull_refresh);
        // Position 0 is passed with no header offset here, unlike the group-buying lists.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Intent details = AppDriver.nextStarted(list, 2000);
        assertEquals(GasStationDetailActivity.class.getName(), details.getComponent().getClassName());
        Activity station = AppDriver.open(details);
        AppDriver.settle(2000);
        assertTrue(Fuel.shown(station), Fuel.shown(station).contains("油惠价6.5元"));
        station.findViewById(R.id.btn_collect).performClick();
        AppDriver.settle(1000);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // The favourite is checked in the backend's member record, not only in the toast.
        assertTrue(backend().memberByPhone(Fuel.PHONE).collected.contains("S1001"));
        // Without a paid fuel order there, a station takes no comment.
        Activity other = AppDriver.open(Fuel.intent(GasStationDetailActivity.class).putExtra("station_id", "S1004"));
        AppDriver.settle(1500);
        other.findViewById(R.id.ll_post_comment).performClick();
        assertEquals("暂无评论", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listShowsTheErrorWhenTheServerCannotBeReached() {
        // With the backend stopped, the list's request fails and the page shows the no-network
        // tip.
        backend().stop();
        Intent intent = Fuel.intent(NearStationListActivity.class);
        intent.putExtra("station_list", new ArrayList<Object>());
        Activity list = AppDriver.open(intent);
        AppDriver.settle(2000);
        assertTrue(Fuel.shown(list), Fuel.shown(list).contains(list.getString(R.string.tips_no_network)));
    }

    @Test
    public void afterRefuellingTheUserCommentsAndReplies() {
        Fuel.login();
        Fuel.payByBalance("S1003", "50");
        Intent intent = Fuel.intent(GasStationDetailActivity.class);
        intent.putExtra("station_id", "S1003");
        Activity station = AppDriver.open(intent);
        AppDriver.settle(2000);
        station.findViewById(R.id.ll_post_comment).performClick();
        Intent toComment = AppDriver.nextStarted(station, 1000);
        Activity post = AppDriver.open(toComment);
        // Committing with no stars is refused with the prompt to rate the station.
        post.findViewById(R.id.btn_commit).performClick();
        assertEquals("请为加油站打分", ShadowToast.getTextOfLatestToast());
        // Star views 4, 9 and 14 are five apart, one in each of the three rated items.
        post.findViewById(R.id.iv_star4).performClick();
        post.findViewById(R.id.iv_star9).performClick();
        post.findViewById(R.id.iv_star14).performClick();
        ((EditText) post.findViewById(R.id.et_content)).setText("Quick and clean");
        post.findViewById(R.id.btn_commit).performClick();
        AppDriver.settle(1500);
        assertTrue(post.isFinishing());
        List<Map<String, Object>> comments = backend().comments("S1003");
        // Index 0 of the station's comments is expected to be the one just posted.
        assertEquals("Quick and clean", comments.get(0).get("content"));
        // The post page's result is delivered by hand, so the details page reloads its list with
        // the new comment.
        shadowOf(station).receiveResult(toComment, Activity.RESULT_OK, null);
        AppDriver.settle(1500);
        // The details list now holds the comment; a tap on it opens its replies.
        ListView lv = (ListView) station.findViewById(R.id.lv_pull_refresh_station_detail);
        int row = -1;
        // The scan keeps the last row whose content matches. row stays -1 if none does, and the
        // assert then fails.
        for (int i = 0; i < lv.getCount(); i++) {
            Object item = lv.getItemAtPosition(i);
            if (item instanceof CommentInfo && "Quick and clean".equals(((CommentInfo) item).getContent())) {
                row = i;
            }
        }
        assertTrue(row >= 0);
        lv.performItemClick(null, row, row);
        Intent replyIntent = AppDriver.nextStarted(station, 1000);
        assertEquals(ActivityCommentReply.class.getName(), replyIntent.getComponent().getClassName());
        Activity reply = AppDriver.open(replyIntent);
        AppDriver.settle(1000);
        ((EditText) reply.findViewById(R.id.et_comment_content)).setText("Thanks");
        reply.findViewById(R.id.btn_post_comment).performClick();
        AppDriver.settle(1500);
        // Replies are stored in the backend under the comment's "replies" list.
        List<?> replies = (List<?>) backend().comments("S1003").get(0).get("replies");
        assertEquals("Thanks", ((Map<?, ?>) replies.get(0)).get("content"));
    }

    @Test
    public void aCommentWithOneOfThreeItemsRatedIsRefused() {
        Fuel.login();
        // The count is taken first so the test can show that no comment was stored.
        int before = backend().comments("S1003").size();
        Activity post = AppDriver.open(Fuel.intent(ActivityPostComment.class).putExtra("station_id", "S1003"));
        // Only the first item gets a star, leaving the other two unrated.
        post.findViewById(R.id.iv_star4).performClick();
        ((EditText) post.findViewById(R.id.et_content)).setText("Quick and clean");
        post.findViewById(R.id.btn_commit).performClick();
        AppDriver.settle(1500);
        assertEquals("请为加油站打分", ShadowToast.getTextOfLatestToast());
        assertEquals(before, backend().comments("S1003").size());
    }
}
