/*
 * Exercises the question-and-answer screens in Robolectric against the server from
 * StandIn.start(), with the app signed in as one user (me) and a second user (other) signed in
 * only on the server. Content from either user is seeded through the server's HTTP API with ask
 * and answer. Screens are then built directly or hosted in a bare BaseActivity, and StandIn.await
 * polls until asynchronous loads reach the adapters. Rows are read after laying the window out on
 * a tall 1080 by 5000 surface so every view holder of a short list exists. Touches, dialogs and
 * activity results go through Robolectric shadows, and outcomes are checked on screen and by
 * querying the server again.
 */
package com.mimedor.xxzx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.mimedor.xxzx.activity.answer.AnswerCommentActivity;
import com.mimedor.xxzx.activity.answer.AnswerDetailActivity;
import com.mimedor.xxzx.activity.answer.AnswerReplyActivity;
import com.mimedor.xxzx.activity.answer.MyAnswerActivity;
import com.mimedor.xxzx.activity.answer.PushQuesActivity;
import com.mimedor.xxzx.bean.search.QuesBean;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.component.BaseActivity;
import com.mimedor.xxzx.fragment.subpage.AnswerFragment;
import com.mimedor.xxzx.fragment.subpage.AnswerUserFragment;
import com.mimedor.xxzx.utils.CodeRules;
import com.mimedor.xxzx.view.dialog.MoreDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import standin.server.StandInServer;

/**
 * Questions and answers: the list tab, asking, a question, an answer's comments and replies, and
 * one's own and a user's Q&A.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionsTest {
    private StandInServer server;
    /**
     * Token of the app's own user, copied from App.Token right after StandIn.signIn.
     */
    private String me;
    /**
     * Token and id of a second user who acts only through HTTP calls.
     */
    private String other;
    private int otherId;

    @Before
    public void setUp() {
        server = StandIn.start();
        StandIn.signIn("13800000001");
        me = App.Token;
        // server.signIn returns the token first and a JSON string with userId second.
        String[] o = server.signIn("13800000002");
        other = o[0];
        otherId = JsonParser.parseString(o[1]).getAsJsonObject().get("userId").getAsInt();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void questionListPagesAndOpensAQuestion() throws Exception {
        // Eleven questions by the other user, only the first answered; the first page shows ten,
        // newest first, so question 0 appears only after loading more.
        int first = ask(other, "问题0");
        answer(other, first, "第一个回答");
        for (int i = 1; i <= 10; i++) ask(other, "问题" + i);
        AnswerFragment tab = host(new AnswerFragment());
        // As MainFragment3 does when its 问答 tab is first selected.
        tab.isXing = true;
        tab.setData(true);
        RecyclerView list = tab.getView().findViewById(R.id.recycleView);
        StandIn.await(() -> count(list) == 10);
        // An unanswered question shows the placeholder text in desc instead of an answer.
        assertEquals("问题10", text(row(list, 0), R.id.title));
        assertEquals("暂无精选答案", text(row(list, 0), R.id.desc));

        // Pulling up in the empty space below ten rows loads the next page, adding the one
        // remaining question at position 10 with its answer as desc and its answer count.
        swipeUp(tab.getView().findViewById(R.id.refreshLayout));
        StandIn.await(() -> count(list) == 11);
        View last = row(list, 10);
        assertEquals("问题0", text(last, R.id.title));
        assertEquals("第一个回答", text(last, R.id.desc));
        assertEquals("1回答", text(last, R.id.plNum));

        // Tapping the row starts AnswerDetailActivity with the question id as an int extra.
        last.performClick();
        Intent next = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(AnswerDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(first, next.getIntExtra("questionId", 0));
    }

    @Test
    public void askAQuestionWithOnlyAnImage() throws Exception {
        AnswerFragment tab = host(new AnswerFragment());
        tab.isXing = true;
        tab.setData(true);
        RecyclerView list = tab.getView().findViewById(R.id.recycleView);
        // Waiting for lin_empty makes sure the empty first load has returned, so the later count
        // reflects only the new question.
        StandIn.await(() -> tab.getView().findViewById(R.id.lin_empty).getVisibility() == View.VISIBLE);

        // linQues starts PushQuesActivity in asking mode, with isQues true.
        tab.getView().findViewById(R.id.linQues).performClick();
        Intent ask = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertTrue(ask.getBooleanExtra("isQues", false));
        PushQuesActivity push = Robolectric.buildActivity(PushQuesActivity.class, ask).setup().get();
        // The counter starts at 0 against a 200-character limit when asking.
        assertEquals("0/200", text(push.getWindow().getDecorView(), R.id.tv_descNum));
        // No text is typed, so only the image is sent; the server then stores an empty question
        // string and one image.
        pickImage(push);
        push.findViewById(R.id.lin_toAdd).performClick();

        StandIn.await(push::isFinishing);
        // The first row of my own list is checked, since this user has posted nothing else.
        JsonObject q = call(me, "faqs/myList").getAsJsonArray("rows").get(0).getAsJsonObject();
        assertEquals("", q.get("question").getAsString());
        assertEquals(1, q.getAsJsonArray("images").size());
        // The tab reloads on "quesSuccess".
        StandIn.await(() -> count(list) == 1);
    }

    @Test
    public void aQuestionItsBestAnswerLikeAnswerAndDelete() throws Exception {
        // My question with two answers from the other user; the read count is 1 after this first
        // opening of the detail screen.
        int q = ask(me, "孩子几岁学画画合适？");
        answer(other, q, "五岁左右");
        answer(other, q, "看兴趣");
        AnswerDetailActivity detail = detail(q);
        RecyclerView list = detail.findViewById(R.id.recycleView);
        StandIn.await(() -> count(list) == 2);
        assertEquals("孩子几岁学画画合适？", text(detail.getWindow().getDecorView(), R.id.etvContent));
        assertEquals("1阅读", text(detail.getWindow().getDecorView(), R.id.tvRead));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.rel_best).getVisibility());

        // the first like makes an answer the best one, shown with its banner at the next load
        row(list, 0).findViewById(R.id.ll_like).performClick();
        StandIn.await(() -> "1".equals(text(row(list, 0), R.id.tv_like_count)));
        // answerOf queries the server as me, so liked reflects this user's like.
        assertTrue(answerOf(q, "五岁左右").get("liked").getAsBoolean());

        // The answer button starts PushQuesActivity for a result, with isQues false and the
        // question text shown above the input.
        detail.findViewById(R.id.linAnswer).performClick();
        Intent answerIt = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertFalse(answerIt.getBooleanExtra("isQues", true));
        PushQuesActivity push = Robolectric.buildActivity(PushQuesActivity.class, answerIt).setup().get();
        assertEquals("孩子几岁学画画合适？", text(push.getWindow().getDecorView(), R.id.etvContent));
        ((EditText) push.findViewById(R.id.ed_desc)).setText("可以从涂鸦开始");
        push.findViewById(R.id.lin_toAdd).performClick();
        StandIn.await(push::isFinishing);
        // PushQuesActivity returns CodeRules.pushAnswer, and that result is handed to the detail
        // screen through its shadow, which makes it reload.
        assertEquals(CodeRules.pushAnswer, shadowOf(push).getResultCode());
        shadowOf(detail).receiveResult(answerIt, CodeRules.pushAnswer, new Intent());
        // After the reload the liked answer leads with rel_best shown, the other answers follow,
        // and the comment counter reads 3.
        StandIn.await(() -> count(list) == 3);
        assertEquals("五岁左右", text(row(list, 0), R.id.etvContent));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.rel_best).getVisibility());
        assertEquals("看兴趣", text(row(list, 1), R.id.etvContent));
        assertEquals("3评论", text(detail.getWindow().getDecorView(), R.id.tvCommitNum));

        // The delete control shows because me asked this question; deleting finishes the screen
        // and leaves the server's list total at 0.
        View delete = detail.findViewById(R.id.lin_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        StandIn.await(detail::isFinishing);
        assertEquals(0, call(me, "faqs/list").get("total").getAsInt());
    }

    @Test
    public void commentReplyLikeAndDeleteUnderAnAnswer() throws Exception {
        // Question and answer both belong to the other user, so me acts only as commenter and
        // replier.
        int q = ask(other, "英语启蒙用什么书？");
        answer(other, q, "绘本就好");
        AnswerDetailActivity detail = detail(q);
        RecyclerView answers = detail.findViewById(R.id.recycleView);
        StandIn.await(() -> count(answers) == 1);
        // Tapping an answer's group opens its comment screen as a plain start, not for a result.
        row(answers, 0).findViewById(R.id.rl_group).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        AnswerCommentActivity comments = Robolectric.buildActivity(AnswerCommentActivity.class, open).setup().get();
        RecyclerView list = comments.findViewById(R.id.recycleView);
        assertEquals("绘本就好", text(comments.getWindow().getDecorView(), R.id.etvContent));
        StandIn.await(() -> comments.findViewById(R.id.lin_empty).getVisibility() == View.VISIBLE);

        // Add a comment, then reply to it.
        comments.findViewById(R.id.rl_comment).performClick();
        send("推荐一下书名");
        StandIn.await(() -> count(list) == 1);
        assertEquals("推荐一下书名", text(row(list, 0), R.id.etvContent));
        // Tapping a comment's group opens the reply box for that comment; once the reply lands,
        // commit_child shows with a count of one.
        row(list, 0).findViewById(R.id.rl_group).performClick();
        send("好的");
        StandIn.await(() -> row(list, 0).findViewById(R.id.commit_child).getVisibility() == View.VISIBLE);
        assertEquals("1条回复", text(row(list, 0), R.id.tv_moreCount));

        // Like the comment.
        row(list, 0).findViewById(R.id.ll_like).performClick();
        StandIn.await(() -> "1".equals(text(row(list, 0), R.id.tv_like_count)));

        // The reply screen: like the reply, then delete it.
        row(list, 0).findViewById(R.id.commit_child).performClick();
        Intent replyIntent = shadowOf(comments).getNextStartedActivity();
        AnswerReplyActivity replies = Robolectric.buildActivity(AnswerReplyActivity.class, replyIntent).setup().get();
        RecyclerView replyList = replies.findViewById(R.id.recycleView);
        StandIn.await(() -> count(replyList) == 1);
        assertEquals("好的", text(row(replyList, 0), R.id.etvContent));
        row(replyList, 0).findViewById(R.id.ll_like).performClick();
        StandIn.await(() -> "1".equals(text(row(replyList, 0), R.id.tv_like_count)));
        // A long press on my own reply opens the menu, where menuDelete requires the delete entry
        // to be visible.
        row(replyList, 0).findViewById(R.id.rl_group).performLongClick();
        menuDelete();
        StandIn.await(() -> count(replyList) == 0);
        // The comment screen hears of it.
        StandIn.await(() -> row(list, 0).findViewById(R.id.commit_child).getVisibility() == View.GONE);

        // Deleting the comment itself empties the list, and the server then lists no top-level
        // comments (parentId 0) for the answer.
        row(list, 0).findViewById(R.id.rl_group).performLongClick();
        menuDelete();
        StandIn.await(() -> count(list) == 0);
        int answerId = answerOf(q, "绘本就好").get("answerId").getAsInt();
        assertEquals(0, call(me, "faqs/comment/select", "answerId", answerId, "parentId", 0).get("total").getAsInt());
    }

    @Test
    public void myQuestionsAndAnswersAndAUsersTab() throws Exception {
        // Me asks one question and answers the other user's question, so my list holds two
        // entries, my answer first.
        int mine = ask(me, "我的问题");
        int theirs = ask(other, "别人的问题");
        answer(me, theirs, "我的回答");
        answer(other, theirs, "别人的回答");

        MyAnswerActivity my = Robolectric.buildActivity(MyAnswerActivity.class).setup().get();
        RecyclerView list = my.findViewById(R.id.recycleView);
        StandIn.await(() -> count(list) == 2);
        assertEquals("我的回答", text(row(list, 0), R.id.etvContent));
        // Liking from my list updates likeCount in the row and the server's liked flag.
        row(list, 0).findViewById(R.id.likedetail).performClick();
        StandIn.await(() -> "1".equals(text(row(list, 0), R.id.likeCount)));
        assertTrue(answerOf(theirs, "我的回答").get("liked").getAsBoolean());
        // Row 1 is my question; deleting it removes it from the server's list too.
        row(list, 1).findViewById(R.id.lin_delete).performClick();
        StandIn.await(() -> count(list) == 1);
        assertNull(find(call(me, "faqs/list").getAsJsonArray("rows"), "questionId", mine));

        // The user id is set before the fragment is added; the other user's tab then shows their
        // answer first, with no delete control, and a like there starts no activity.
        AnswerUserFragment tab = new AnswerUserFragment();
        tab.setUserId(otherId);
        host(tab);
        RecyclerView theirList = tab.getView().findViewById(R.id.recycleView);
        StandIn.await(() -> count(theirList) == 2);
        View answerRow = row(theirList, 0);
        assertEquals("别人的回答", text(answerRow, R.id.etvContent));
        assertEquals(View.GONE, answerRow.findViewById(R.id.lin_delete).getVisibility());
        answerRow.findViewById(R.id.likedetail).performClick();
        StandIn.await(() -> "1".equals(text(row(theirList, 0), R.id.likeCount)));
        assertTrue(answerOf(theirs, "别人的回答").get("liked").getAsBoolean());
        assertNull(shadowOf(tab.getActivity()).getNextStartedActivity());
    }

    @Test
    public void mySearchKeepsTheMatchingQuestionsAndAnswers() throws Exception {
        // One question of mine contains the keyword and one answer of mine sits under a question
        // that does not, so the search should keep only the question.
        ask(me, "绘本怎么选");
        answer(me, ask(other, "别人的问题"), "我的回答");
        MyAnswerActivity my = Robolectric.buildActivity(MyAnswerActivity.class).setup().get();
        RecyclerView list = my.findViewById(R.id.recycleView);
        StandIn.await(() -> count(list) == 2);
        ((EditText) my.findViewById(R.id.ed_search)).setText("绘本");
        my.findViewById(R.id.tv_search).performClick();
        // settle lets the search finish before the count is read once, rather than polling for it.
        StandIn.settle();
        assertEquals(1, count(list));
        assertEquals("绘本怎么选", text(row(list, 0), R.id.etvContent));
    }

    @Test
    public void answersPageBesideTheBestAnswer() throws Exception {
        // Answer 0 gets my like, which makes it the best answer and keeps it out of the paged list
        // of the eleven others.
        int q = ask(other, "问题");
        int best = answer(other, q, "回答0");
        for (int i = 1; i <= 11; i++) answer(other, q, "回答" + i);
        call(me, "faqs/like", "answerId", best);
        AnswerDetailActivity detail = detail(q);
        RecyclerView list = detail.findViewById(R.id.recycleView);
        // The best answer and the first page of 10 of the other 11.
        StandIn.await(() -> count(list) == 11);
        // Loading more adds answer 11 as the last row, so the other answers page oldest first.
        swipeUp(detail.findViewById(R.id.refreshLayout));
        StandIn.await(() -> count(list) == 12);
        assertEquals("回答11", text(row(list, 11), R.id.etvContent));
    }

    @Test
    public void aQuestionWhoseOnlyAnswerIsTheBestOneShowsIt() throws Exception {
        // A single answer made best by my like must still show the list and hide the empty view,
        // though no other answers remain to page.
        int q = ask(other, "问题");
        call(me, "faqs/like", "answerId", answer(other, q, "唯一的回答"));
        AnswerDetailActivity detail = detail(q);
        RecyclerView list = detail.findViewById(R.id.recycleView);
        StandIn.await(() -> count(list) == 1);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.lin_empty).getVisibility());
        assertEquals("唯一的回答", text(row(list, 0), R.id.etvContent));
    }

    @Test
    public void aCommentOpenedFromMyAnswersRefreshesAndALongPressOnlyOpensTheMenu() throws Exception {
        int q = ask(other, "问题");
        int a = answer(me, q, "回答");
        call(other, "faqs/comment/add", "answerId", a, "parentId", 0, "content", "别人的评论");
        // Opened as from my answers, with id as a string and type 2, which shows the question in
        // etvContentQues and the toQues link.
        Intent open = new Intent(App.getInstances(), AnswerCommentActivity.class)
                .putExtra("id", "" + a).putExtra("type", 2);
        AnswerCommentActivity comments = Robolectric.buildActivity(AnswerCommentActivity.class, open).setup().get();
        RecyclerView list = comments.findViewById(R.id.recycleView);
        StandIn.await(() -> count(list) == 1);
        assertEquals("问题", text(comments.getWindow().getDecorView(), R.id.etvContentQues));
        assertEquals(View.VISIBLE, comments.findViewById(R.id.toQues).getVisibility());

        // A comment posted while the screen is open appears at the top after autoRefresh, so
        // comments run newest first.
        call(other, "faqs/comment/add", "answerId", a, "parentId", 0, "content", "新评论");
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) comments.findViewById(R.id.refreshLayout)).autoRefresh();
        StandIn.await(() -> count(list) == 2);
        assertEquals("新评论", text(row(list, 0), R.id.etvContent));

        // Another user's comment: the menu offers copying only, and no reply box opens with it.
        longPress(row(list, 0).findViewById(R.id.rl_group));
        // The latest dialog must be MoreDialog with rel_delete hidden, since the comment is not
        // mine.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof MoreDialog);
        assertEquals(View.GONE, shown.findViewById(R.id.rel_delete).getVisibility());
    }

    @Test
    public void aClosedTabAndCommentScreenNoLongerHearTheirBroadcasts() throws Exception {
        AnswerFragment tab = host(new AnswerFragment());
        // The fragment is removed and the comment screen destroyed; sendBroadcast returning false
        // means no receiver is still registered for either action.
        tab.getParentFragmentManager().beginTransaction().remove(tab).commitNow();
        Intent open = new Intent(App.getInstances(), AnswerCommentActivity.class)
                .putExtra("id", "" + answer(me, ask(other, "问题"), "回答")).putExtra("type", 2);
        Robolectric.buildActivity(AnswerCommentActivity.class, open).setup().destroy();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(App.getInstances());
        assertFalse(broadcasts.sendBroadcast(new Intent("quesSuccess")));
        assertFalse(broadcasts.sendBroadcast(new Intent("updateFaps")));
    }

    @Test
    public void askingNeedsContentAndAnsweringShowsTheQuestion() throws Exception {
        Intent intent = new Intent(App.getInstances(), PushQuesActivity.class).putExtra("isQues", true);
        PushQuesActivity push = Robolectric.buildActivity(PushQuesActivity.class, intent).setup().get();
        // Asking with neither text nor image shows a toast, keeps the screen open and posts
        // nothing.
        push.findViewById(R.id.lin_toAdd).performClick();
        assertEquals("请添加内容后发布", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(push.isFinishing());
        assertEquals(0, call(me, "faqs/list").get("total").getAsInt());

        // Answering mode takes the question from a QuesBean extra, shows it in linEtv and counts
        // the answer against 500 characters.
        QuesBean ques = new QuesBean();
        ques.setQuestionId(ask(other, "题目"));
        ques.setQuestion("题目");
        intent = new Intent(App.getInstances(), PushQuesActivity.class).putExtra("isQues", false).putExtra("quesBean", ques);
        push = Robolectric.buildActivity(PushQuesActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, push.findViewById(R.id.linEtv).getVisibility());
        ((EditText) push.findViewById(R.id.ed_desc)).setText("答");
        assertEquals("1/500", text(push.getWindow().getDecorView(), R.id.tv_descNum));
    }

    // ---- helpers

    static <T extends Fragment> T host(T fragment) {
        // A plain BaseActivity hosts the fragment in android.R.id.content; commitNow creates its
        // view at once, so getView works straight after.
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private AnswerDetailActivity detail(int questionId) {
        Intent intent = new Intent(App.getInstances(), AnswerDetailActivity.class).putExtra("questionId", questionId);
        return Robolectric.buildActivity(AnswerDetailActivity.class, intent).setup().get();
    }

    private void pickImage(Activity push) throws Exception {
        // The first cell of recycle_pic starts the picker, which is answered with a real 4 by 2
        // PNG in a temp file wrapped as LocalMedia; the grid must then count two items.
        RecyclerView pics = push.findViewById(R.id.recycle_pic);
        row(pics, 0).performClick();
        Intent picker = shadowOf(push).getNextStartedActivityForResult().intent;
        File file = File.createTempFile("pic", ".png");
        ImageIO.write(new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB), "png", file);
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setMimeType("image/png");
        List<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        shadowOf(push).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        assertEquals(2, count(pics));
    }

    /** Types into the input box that is showing and taps 发送. */
    private static void send(String text) {
        // The latest dialog is taken as the input box; first and byText return null if it lacks an
        // EditText or a 发送 view, which then fails with a NullPointerException.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        ((EditText) first(root, EditText.class)).setText(text);
        byText(root, "发送").performClick();
    }

    private static void menuDelete() {
        // Asserting visibility first makes a menu for someone else's item fail here instead of the
        // click doing nothing.
        Dialog menu = ShadowDialog.getLatestDialog();
        View delete = menu.findViewById(R.id.rel_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
    }

    /** A finger held down past the long-press time, then lifted. */
    private static void longPress(View v) {
        // The one-second idle between DOWN and UP moves the looper clock forward so the posted
        // long-press check runs before the finger lifts.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger pulling the content up, in the empty space below the rows. */
    private static void swipeUp(View refreshLayout) {
        // Layout first gives the view a height; the touch starts 100 px above its bottom and moves
        // 300 px up over later timestamps, so it reads as a drag.
        layout(refreshLayout);
        long t = SystemClock.uptimeMillis();
        int y = refreshLayout.getHeight() - 100;
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, y - 300, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, y - 300, 0));
    }

    /** Lays the whole window out on a tall screen, so every row of a short list is there. */
    static void layout(View v) {
        // Idles first so posted adapter updates are in before the exact 1080 by 5000 measure and
        // layout of the whole window.
        shadowOf(Looper.getMainLooper()).idle();
        View root = v.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 5000);
    }

    private static int count(RecyclerView list) {
        // A list with no adapter yet counts as empty, so await polls may start before the first
        // load.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static View row(RecyclerView list, int position) {
        // Lays out again before each lookup, since view holders exist only for laid-out positions;
        // a position without one fails with its number in the message.
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    static String text(View root, int id) {
        // Throws if the id is missing or is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View first(View v, Class<?> type) {
        // Depth-first, parent before children, returning the first view of the type or null.
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = first(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View byText(View v, String text) {
        // Same depth-first search, matching a TextView whose whole text equals the given string.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    // ---- the server's own API, for what other users do

    private static int ask(String token, String text) throws Exception {
        // Posts as the given user and returns the new questionId from data; answer does the same
        // for answerId.
        return call(token, "faqs/publishQuestion", "text", text).getAsJsonObject("data").get("questionId").getAsInt();
    }

    private static int answer(String token, int questionId, String text) throws Exception {
        return call(token, "faqs/publishAnswer", "questionId", questionId, "text", text)
                .getAsJsonObject("data").get("answerId").getAsInt();
    }

    /** An answer of the question, among the others or the best one. */
    private JsonObject answerOf(int questionId, String text) throws Exception {
        // Fetches up to 100 answers in one page and adds the separate answer field, where the best
        // one is returned, so the text search covers both; null if none matches.
        JsonObject detail = call(me, "faqs/faqsDetail", "questionId", questionId, "pageSize", 100);
        JsonArray answers = detail.getAsJsonArray("rows");
        if (detail.has("answer")) answers.add(detail.get("answer"));
        return find(answers, "answer", text);
    }

    private static JsonObject find(JsonArray rows, String key, Object value) {
        for (int i = 0; i < rows.size(); i++) {
            JsonObject o = rows.get(i).getAsJsonObject();
            // Compares as strings, so an int id matches a JSON number or string; rows without the
            // key are skipped.
            if (o.has(key) && o.get(key).getAsString().equals(String.valueOf(value))) return o;
        }
        return null;
    }

    static JsonObject call(String token, String path, Object... kv) throws Exception {
        // Arguments come in pairs, key then value, each value URL-encoded as UTF-8; an odd count
        // would read past the end of the array.
        StringBuilder url = new StringBuilder("http://127.0.0.1:8765/").append(path);
        for (int i = 0; i < kv.length; i += 2) {
            url.append(i == 0 ? '?' : '&').append(kv[i]).append('=')
                    .append(URLEncoder.encode(String.valueOf(kv[i + 1]), "UTF-8"));
        }
        // Every call is a POST with the token in a "token" header; an error status makes
        // getInputStream throw, failing the test.
        HttpURLConnection c = (HttpURLConnection) new URL(url.toString()).openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("token", token);
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
