/*
 * Pins down the rules the search screen keeps, using the same helpers, local server and signed-in
 * user as the job tests. History is trimmed and deduplicated, filtered as the box changes, and
 * read back by a new screen. The older video grid pages ten at a time, reloads one video on an
 * update with tag 3 and shows its empty view. On the all tab's users list, the follow button
 * toggles against the server and is hidden on the user's own row.
 */
package com.mimedor.xxzx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mimedor.xxzx.activity.SearchActivity;
import com.mimedor.xxzx.bean.video.VideoMainBean;
import com.mimedor.xxzx.fragment.search.ComprehensiveFragment;
import com.mimedor.xxzx.service.BroadCastManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The rules the search jobs rest on: history entries, paging and empty results, follow states. */
@RunWith(RobolectricTestRunner.class)
public class SearchRulesTest extends SearchTestSupport {
    @Test
    public void historyKeepsOneTrimmedEntryPerTextFiltersWhileTypingAndOutlivesTheScreen() {
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup();
        SearchActivity activity = controller.get();
        ViewGroup chips = activity.findViewById(R.id.historyflowLayout);
        // Blank input shows a toast and records no history entry.
        search(activity, "   ");
        assertEquals("请输入搜索关键字~", ShadowToast.getTextOfLatestToast());
        assertEquals(0, chips.getChildCount());

        // " 篮球 " trims to the same text as the first search, so only two entries exist. Typing 音
        // filters them down to one, and clearing the box shows both, with the older 篮球 second.
        search(activity, "篮球");
        search(activity, " 篮球 ");
        search(activity, "音乐");
        type(activity, "音");
        assertEquals(1, chips.getChildCount());
        type(activity, "");
        assertEquals(2, chips.getChildCount());
        assertEquals("篮球", text(chips.getChildAt(1), R.id.tv_name));

        // a chip runs its search again
        tap(chips.getChildAt(1).findViewById(R.id.tv_name));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_content).getVisibility());
        // The screen is fully destroyed before a fresh one is opened, so the two chips that
        // reappear must come from storage that outlives the activity.
        controller.pause().stop().destroy();

        ViewGroup again = open().findViewById(R.id.historyflowLayout);
        assertEquals(2, again.getChildCount());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void videoGridPagesRefreshesDetailsAndShowsItsEmptyView() throws Exception {
        String[] coach = server.signIn("13900000002");
        // first keeps the id of 篮球1. The grid lists newest first, so that video sits at row 11 of
        // 12.
        int first = 0;
        for (int i = 1; i <= 12; i++) {
            int id = new JSONObject(upload(coach[0], "篮球" + i)).getJSONObject("data").getInt("videoId");
            first = i == 1 ? id : first;
        }
        SearchActivity activity = open();
        type(activity, "篮球");
        StandIn.await(() -> count(activity.findViewById(R.id.rv_suggest)) > 0);
        drag(activity, activity.findViewById(R.id.rv_suggest), 300);
        RecyclerView grid = activity.findViewById(R.id.recycleView);
        // The first page holds 10 of the 12 matches.
        StandIn.await(() -> count(grid) == 10);

        // scrolled to its end, the grid loads the last two
        pause();
        // The pause clears the tap debounce, and a large scroll reaches the grid's end, which
        // loads the remaining two.
        grid.scrollBy(0, 100000);
        StandIn.await(() -> count(grid) == 12);

        // a comment made on the detail screen: its "update" tag 3 reloads that video
        json(token, "video/comment/add?videoId=" + first + "&content=好", "{}");
        Intent update = new Intent("update");
        update.putExtra("tag", 3);
        update.putExtra("videoId", first);
        BroadCastManager.getInstance().sendBroadCast(activity, update);
        // Each pass idles the looper, taps row 11 and reads the list handed to the detail screen.
        // The loop ends once the reloaded first video carries its one comment.
        StandIn.await(() -> {
            idle();
            tap(row(grid, 11));
            List<VideoMainBean> list = (List<VideoMainBean>) shadowOf(activity).getNextStartedActivity().getSerializableExtra("list");
            return list.get(11).getCommentCounts() == 1;
        });

        // The grid is scrolled to the top first, so the drag on the refresh layout is a pull to
        // refresh. Refreshing with 足球 finds nothing, so the empty view shows and the grid hides.
        type(activity, "足球");
        grid.scrollToPosition(0);
        drag(activity, activity.findViewById(R.id.refreshLayout), 300);
        StandIn.await(() -> activity.findViewById(R.id.lin_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, grid.getVisibility());
    }

    @Test
    public void followButtonOfTheAllTabTogglesAndIsHiddenOnTheOwnRow() throws Exception {
        String[] other = server.signIn("13900000002");
        int otherId = new JSONObject(other[1]).getInt("userId");
        // The signed-in user follows the other user beforehand, so that user's row starts with the
        // followed label.
        json(token, "user/follow?otherId=" + otherId, "{}");

        SearchActivity activity = open();
        search(activity, "用户");
        RecyclerView users = list(activity, ComprehensiveFragment.class, R.id.rv3);
        // Two users match: the other user in row 0, and the signed-in user's own row, with no
        // follow button, in row 1.
        StandIn.await(() -> count(users) == 2);
        View otherRow = row(users, 0);
        assertEquals("已关注", text(otherRow, R.id.btn_add));
        assertEquals(View.GONE, row(users, 1).findViewById(R.id.btn_add).getVisibility());

        // Tapping a followed row unfollows. Both the label and the server's follow status (data 0)
        // must change.
        tap(otherRow.findViewById(R.id.btn_add));
        StandIn.await(() -> text(row(users, 0), R.id.btn_add).equals("关注"));
        assertTrue(call(token, "user/getFollowStatus?otherId=" + otherId, null).contains("\"data\":0"));
    }
}
