/*
 * Tests cover two lists of posts: the signed-in user's own list, MyQuanziActivity, and the
 * per-user posts tab QuanZiUserFragment, which is hosted in a bare AppCompatActivity. Posts come
 * from two users through the API, so each list must show only its author's posts. Likes, row taps
 * and deletes are checked both in the rows and on the server, where Qz.detail returns null once a
 * post is deleted. The search test types into ed_search and taps tv_search to filter the own list.
 */
package com.mimedor.xxzx.quanzi;

import static com.mimedor.xxzx.quanzi.QuanZiFragmentTest.check;
import static com.mimedor.xxzx.quanzi.QuanZiFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.StandIn;
import com.mimedor.xxzx.activity.quanzi.MyQuanziActivity;
import com.mimedor.xxzx.activity.quanzi.myqzDetailActivity;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.fragment.subpage.QuanZiUserFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MyQuanziActivityTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void myPostsAndAUsersPostsLikeOpenAndDelete() throws Exception {
        StandIn.signIn("13800000001");
        String me = App.Token;
        String[] other = server.signIn("13800000002");
        // The other user's numeric id is read from the profile JSON and passed to the tab with
        // setUserId.
        int otherId = JsonParser.parseString(other[1]).getAsJsonObject().get("userId").getAsInt();
        int theirs = Qz.post(other[0], "他的圈子", 1, false);
        int mine = Qz.post(me, "我的圈子", 1, false);

        // My posts: only mine; like, open, delete.
        MyQuanziActivity my = Robolectric.buildActivity(MyQuanziActivity.class).setup().get();
        RecyclerView rv = my.findViewById(R.id.recycleView);
        assertEquals("我的圈子", text(Qz.row(rv, 0), R.id.tv_content));
        // Two posts exist in group 1, but the own list holds one row: only the signed-in user's.
        assertEquals(1, rv.getAdapter().getItemCount());
        Qz.row(rv, 0).findViewById(R.id.likedetail).performClick();
        StandIn.await(() -> "1".equals(text(Qz.row(rv, 0), R.id.likeCount)));
        assertTrue(Qz.detail(me, mine).get("liked").getAsBoolean());
        Qz.row(rv, 0).performClick();
        Intent open = shadowOf(my).getNextStartedActivity();
        assertEquals(myqzDetailActivity.class.getName(), open.getComponent().getClassName());
        // A row tap opens myqzDetailActivity with type 1. MyqzDetailActivityTest.open instead uses
        // type 2 with a String id.
        assertEquals(1, open.getIntExtra("type", 0));
        // lin_delete removes the post on the server, and the adapter then empties.
        Qz.row(rv, 0).findViewById(R.id.lin_delete).performClick();
        StandIn.await(() -> rv.getAdapter().getItemCount() == 0);
        assertNull(Qz.detail(me, mine));

        // Another user's posts tab: like.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        QuanZiUserFragment tab = new QuanZiUserFragment();
        tab.setUserId(otherId);
        // setUserId is called before commitNow, so the id is in place when the fragment's view is
        // created and loads.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView posts = tab.getView().findViewById(R.id.recycleView);
        assertEquals("他的圈子", text(Qz.row(posts, 0), R.id.tv_content));
        Qz.row(posts, 0).findViewById(R.id.likedetail).performClick();
        StandIn.await(() -> check(() -> Qz.detail(me, theirs).get("liked").getAsBoolean()));
        StandIn.await(() -> "1".equals(text(Qz.row(posts, 0), R.id.likeCount)));
        // Liking in the tab starts no activity.
        assertNull(shadowOf(host).getNextStartedActivity());

        // My own posts tab: delete.
        int again = Qz.post(me, "再发一条", 1, false);
        QuanZiUserFragment own = new QuanZiUserFragment();
        // App.USERID is the signed-in user's id, so this tab lists that user's own posts and
        // offers lin_delete.
        own.setUserId(App.USERID);
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, own).commitNow();
        RecyclerView ownPosts = own.getView().findViewById(R.id.recycleView);
        Qz.row(ownPosts, 0).findViewById(R.id.lin_delete).performClick();
        StandIn.await(() -> ownPosts.getAdapter().getItemCount() == 0);
        assertNull(Qz.detail(me, again));
    }

    @Test
    public void theSearchKeepsTheMatchingPosts() throws Exception {
        StandIn.signIn("13800000001");
        Qz.post(App.Token, "我的圈子", 1, false);
        Qz.post(App.Token, "再发一条", 1, false);
        MyQuanziActivity my = Robolectric.buildActivity(MyQuanziActivity.class).setup().get();
        RecyclerView rv = my.findViewById(R.id.recycleView);
        // Both posts must have loaded before searching, or a count of 1 could come from a partial
        // first load.
        StandIn.await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        ((EditText) my.findViewById(R.id.ed_search)).setText("我的");
        my.findViewById(R.id.tv_search).performClick();
        // StandIn.settle lets the search request and the list update run before the count is read.
        StandIn.settle();
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("我的圈子", text(Qz.row(rv, 0), R.id.tv_content));
    }
}
