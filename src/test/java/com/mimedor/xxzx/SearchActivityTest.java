package com.mimedor.xxzx;

import static com.mimedor.xxzx.SearchTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mimedor.xxzx.activity.MainActivity;
import com.mimedor.xxzx.activity.SearchActivity;
import com.mimedor.xxzx.component.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The search screen's jobs, each through the screens as a user drives them. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private String token;

    @Before
    public void setUp() {
        StandIn.start();
        StandIn.signIn("13800000001");
        token = App.Token;
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void historyHotListAndSuggestions() throws Exception {
        call(token, "engine/search/article?text=篮球", null);
        call(token, "engine/search/article?text=篮球", null);
        call(token, "engine/search/article?text=音乐", null);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.frame_search));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, started).setup().get();

        RecyclerView hot = activity.findViewById(R.id.recycleViewHot);
        StandIn.await(() -> count(hot) == 2);
        assertEquals("1", text(row(hot, 0), R.id.tv_index));
        assertEquals("篮球", text(row(hot, 0), R.id.tv_title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyHistoryView).getVisibility());

        type(activity, "编程");
        RecyclerView suggest = activity.findViewById(R.id.rv_suggest);
        StandIn.await(() -> count(suggest) > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lin_suggest).getVisibility());
        assertEquals("少儿编程该从几岁开始", text(row(suggest, 0), R.id.name));
        tap(row(suggest, 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_content).getVisibility());

        tap(activity.findViewById(R.id.img_close));
        tap(row(hot, 1));
        assertEquals("音乐", text(activity.getWindow().getDecorView(), R.id.ed_search));
        type(activity, "");
        ViewGroup chips = activity.findViewById(R.id.historyflowLayout);
        assertEquals(2, chips.getChildCount());
        assertEquals("音乐", text(chips.getChildAt(0), R.id.tv_name));
        assertEquals("少儿编程该从几岁开始", text(chips.getChildAt(1), R.id.tv_name));

        tap(activity.findViewById(R.id.lin_delete));
        assertEquals(0, chips.getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyHistoryView).getVisibility());
    }
}
