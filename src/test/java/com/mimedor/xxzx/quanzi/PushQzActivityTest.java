/*
 * Tests cover publishing from PushQzActivity. In the first, the feed fragment starts the publish
 * page. The test then feeds back an image result from the picker and a group selection from
 * ChooseQzMoreActivity, and hands each started activity's result back by hand with receiveResult.
 * It checks that publishing needs at least one group and that each chosen group gets the post with
 * its image. The feed then reloads after the "pushSuccess" broadcast. A second test checks that
 * the chooser stops at three groups, counting one already passed in the way a group page passes
 * it.
 */
package com.mimedor.xxzx.quanzi;

import static com.mimedor.xxzx.quanzi.QuanZiFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.StandIn;
import com.mimedor.xxzx.activity.quanzi.ChooseQzMoreActivity;
import com.mimedor.xxzx.activity.quanzi.PushQzActivity;
import com.mimedor.xxzx.bean.fxqz.CircleGroupMenu;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.fragment.subpage.QuanZiFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PushQzActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /**
     * Takes row 0 of a group's post list as its newest post. Gson throws if the group has no
     * posts.
     */
    static JsonObject newest(String token, int groupId) throws Exception {
        return Qz.call(token, "circle/select?groupId=" + groupId).getAsJsonArray("rows").get(0).getAsJsonObject();
    }

    @Test
    public void postsTextAndImageToChosenGroupsAndTheFeedShowsIt() throws Exception {
        StandIn.signIn("13800000001");
        String me = App.Token;
        // Joining both groups first makes them appear in the chooser.
        Qz.call(me, "circle/group/join?groupId=1");
        Qz.call(me, "circle/group/join?groupId=2");

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        QuanZiFragment feed = new QuanZiFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        feed.getView().findViewById(R.id.linPush).performClick();
        PushQzActivity push = Robolectric.buildActivity(PushQzActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();

        // An image from the picker, and text.
        Qz.row(push.findViewById(R.id.recycle_pic), 0).performClick();
        // The first cell of recycle_pic starts the image picker for a result, which is captured
        // here.
        ShadowActivity.IntentForResult pick = shadowOf(push).getNextStartedActivityForResult();
        File png = File.createTempFile("qzimg", ".png");
        // A temp file named .png, given the mime type image/png, serves as the picked media.
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        LocalMedia media = new LocalMedia();
        media.setPath(png.getPath());
        media.setMimeType("image/png");
        // PictureSelector.putIntentResult builds the intent that the picker would return. It is
        // delivered with RESULT_OK as if the picker had closed.
        shadowOf(push).receiveResult(pick.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        ((EditText) push.findViewById(R.id.ed_desc)).setText("新动态");

        // No group chosen yet: refused.
        push.findViewById(R.id.lin_toAdd).performClick();
        // No await: with no group chosen, the refusal is a synchronous toast on the click.
        assertEquals("至少需要选择一个圈子", ShadowToast.getTextOfLatestToast());

        // Both joined groups, chosen in ChooseQzMoreActivity.
        push.findViewById(R.id.linChoose).performClick();
        Intent chooseIntent = shadowOf(push).getNextStartedActivity();
        ChooseQzMoreActivity choose = Robolectric.buildActivity(ChooseQzMoreActivity.class, chooseIntent).setup().get();
        RecyclerView groups = choose.findViewById(R.id.recycleView);
        for (int i = 0; i < 2; i++) {
            // A user's taps are more than the double-tap guard apart.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Qz.row(groups, i).performClick();
        }
        choose.findViewById(R.id.commit).performClick();
        // The chooser's own result code and intent are passed back to the publish page.
        shadowOf(push).receiveResult(chooseIntent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        // recycle_qzed lists the two chosen groups.
        assertEquals(2, ((RecyclerView) push.findViewById(R.id.recycle_qzed)).getAdapter().getItemCount());

        push.findViewById(R.id.lin_toAdd).performClick();
        // The publish page finishes once publishing has gone through, and only then are the groups
        // queried.
        StandIn.await(push::isFinishing);
        // The post must reach each chosen group with its text and one image.
        for (int group : new int[]{1, 2}) {
            JsonObject post = newest(me, group);
            assertEquals("新动态", post.get("content").getAsString());
            assertEquals(1, post.getAsJsonArray("images").size());
        }

        // The feed refreshes on "pushSuccess".
        RecyclerView rv = feed.getView().findViewById(R.id.recycleView);
        // The feed shows nothing until its reload on "pushSuccess" brings in the single new post.
        StandIn.await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
        assertEquals("新动态", text(Qz.row(rv, 0), R.id.tv_content));
    }

    @Test
    public void atMostThreeGroupsCountingTheOneBroughtIn() throws Exception {
        FxqzActivityTest.addGroups(server, 2);
        StandIn.signIn("13800000001");
        // The user joins four groups: 1, 2, 100 and 101.
        for (int g : new int[]{1, 2, 100, 101}) Qz.call(App.Token, "circle/group/join?groupId=" + g);
        // As a group page hands its group on.
        CircleGroupMenu home = new Gson().fromJson(Qz.call(App.Token, "circle/group/detail?groupId=1").get("data"), CircleGroupMenu.class);
        home.setChoosePush(true);
        Bundle bundle = new Bundle();
        bundle.putSerializable("chooseBeanList", new ArrayList<>(Collections.singletonList(home)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseQzMoreActivity.class).putExtras(bundle);
        ChooseQzMoreActivity choose = Robolectric.buildActivity(ChooseQzMoreActivity.class, intent).setup().get();
        RecyclerView groups = choose.findViewById(R.id.recycleView);
        // Rows 1 to 3 are tapped, three taps on top of the group already chosen. The last tap
        // would make four, so it must be refused with a toast.
        for (int i = 1; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Qz.row(groups, i).performClick();
        }
        assertEquals("最多只能选择三个圈子哦~", ShadowToast.getTextOfLatestToast());
        choose.findViewById(R.id.commit).performClick();
        // The result holds three groups: the one passed in plus the two accepted taps.
        assertEquals(3, ((List<?>) shadowOf(choose).getResultIntent().getSerializableExtra("chooseBeanList")).size());
    }
}
