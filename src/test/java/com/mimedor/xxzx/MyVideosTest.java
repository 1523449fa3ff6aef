/*
 * Checks the my-works screen in its two modes, its search, and recording and publishing a video,
 * with a StandInServer started for each test and two accounts signed in. Videos are put on the
 * server through Server.upload and Server.post before a screen opens, and screens are read and
 * tapped through Ui.row and Ui.tap. After publishing, the feed is fetched as the other account, so
 * the new video is checked outside the app's own screens.
 */
package com.mimedor.xxzx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mimedor.xxzx.activity.video.MyWorkActivity;
import com.mimedor.xxzx.bean.video.VideoMainBean;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.tiktok.activity.VideoDetailActivity;
import com.mimedor.xxzx.tiktok.video.ui.activity.VideoCameraActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.List;

import standin.server.StandInServer;

/** My works and liked videos, and publishing a recorded video. */
@RunWith(RobolectricTestRunner.class)
public class MyVideosTest {
    /**
     * Token of a second account, used to upload a video the signed-in user can like and to read
     * the recommended feed as someone else.
     */
    private String otherToken;

    @Before
    public void setUp() {
        StandInServer server = StandIn.start();
        // server.signIn returns an array whose first element is the token; the screens below show
        // the videos of App.Token's account, not this one.
        otherToken = server.signIn("13900000004")[0];
        StandIn.signIn("13800000004");
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /**
     * As the tests use it, chooseIndex 0 opens one's own works and 1 the liked videos; the wait
     * for row 0 means the list must not be empty, or the wait cannot be met.
     */
    private RecyclerView open(int chooseIndex) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), MyWorkActivity.class).putExtra("chooseIndex", chooseIndex);
        MyWorkActivity activity = Robolectric.buildActivity(MyWorkActivity.class, in).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycleView);
        StandIn.await(() -> Ui.row(list, 0) != null);
        return list;
    }

    @Test
    public void myWorksAndMyLikedVideosOpenTheirDetail() {
        Server.upload(App.Token, "我的作品");
        // The liked video belongs to the other account, so it can only show in the liked list, not
        // among the works.
        int liked = Server.upload(otherToken, "喜欢的视频").get("videoId").getAsInt();
        Server.post(App.Token, "video/like?videoId=" + liked + "&otherId=0");

        RecyclerView works = open(0);
        assertEquals("我的作品", ((TextView) Ui.row(works, 0).findViewById(R.id.tv_title)).getText().toString());
        // Ui.row gives null past the last row, so this shows the works list holds only the user's
        // own upload.
        assertEquals(null, Ui.row(works, 1));

        RecyclerView likes = open(1);
        assertEquals("喜欢的视频", ((TextView) Ui.row(likes, 0).findViewById(R.id.tv_title)).getText().toString());
        // The list's context is the MyWorkActivity that open built, and the started intent is read
        // from it.
        Activity activity = (Activity) likes.getContext();
        Ui.tap(Ui.row(likes, 0));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail receives the videos as a serializable list extra, and its first entry is the
        // tapped video.
        assertEquals(liked, ((List<VideoMainBean>) detail.getSerializableExtra("list")).get(0).getVideoId());
    }

    @Test
    public void theSearchKeepsTheMatchingWorks() {
        Server.upload(App.Token, "我的作品");
        Server.upload(App.Token, "另一个视频");
        RecyclerView works = open(0);
        Activity activity = (Activity) works.getContext();
        ((EditText) activity.findViewById(R.id.ed_search)).setText("作品");
        Ui.tap(activity.findViewById(R.id.tv_search));
        // settle lets the search answer be applied before the count is read; only 我的作品 contains
        // 作品.
        StandIn.settle();
        assertEquals(1, works.getAdapter().getItemCount());
        assertEquals("我的作品", ((TextView) Ui.row(works, 0).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void recordsDescribesAndPublishesAVideoThatJoinsTheFeed() {
        VideoCameraActivity activity = Robolectric.buildActivity(VideoCameraActivity.class).setup().get();
        // Publishing with no video chosen only shows a toast prompt.
        Ui.tap(activity.findViewById(R.id.tv_publish));
        assertEquals("请先选择或拍摄视频", ShadowToast.getTextOfLatestToast());
        Ui.tap(activity.findViewById(R.id.tv_record));
        // Recording starts the system video capture intent for a result.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        Uri recorded = Uri.parse("content://media/external/video/media/7");
        // The content resolver is given bytes for the recorded URI so the activity can read it;
        // the result then arrives as RESULT_OK carrying that URI.
        shadowOf(activity.getContentResolver()).registerInputStream(recorded, new ByteArrayInputStream("video".getBytes()));
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(recorded));

        ((EditText) activity.findViewById(R.id.ed_desc)).setText("新拍的视频");
        Ui.tap(activity.findViewById(R.id.tv_publish));
        // Publishing finishes the screen after a success toast.
        StandIn.await(activity::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The feed is read as the other account; the new video must be its first entry and carry
        // the signed-in user's id.
        JsonArray feed = Server.post(otherToken, "video/recommendVideos?size=10").getAsJsonObject("data").getAsJsonArray("videoList");
        JsonObject video = feed.get(0).getAsJsonObject();
        assertEquals("新拍的视频", video.get("videoDesc").getAsString());
        assertEquals(App.USERID, video.get("userId").getAsInt());
    }
}
