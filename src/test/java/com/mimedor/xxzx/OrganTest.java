/*
 * Covers an institution's detail page, booking sessions of a course, the orders list and writing a
 * review, with a StandInServer started for each test and one account signed in. Setup data goes
 * straight to the server through InstitutionsTest.call, the same API the app uses, and the helpers
 * organ, session and reviews look things up there so tests can compare screens with server state.
 * Screens are built from intents shaped the way other screens hand them on, and results are read
 * from started intents, dialogs, toasts and bound rows. Other accounts signed in partway through a
 * test play users who write reviews or take seats.
 */
package com.mimedor.xxzx;

import static com.mimedor.xxzx.InstitutionsTest.call;
import static com.mimedor.xxzx.InstitutionsTest.count;
import static com.mimedor.xxzx.InstitutionsTest.row;
import static com.mimedor.xxzx.InstitutionsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mimedor.xxzx.activity.order.OrderActivity;
import com.mimedor.xxzx.bean.OrderBean;
import com.mimedor.xxzx.activity.order.OrderCommitActivity;
import com.mimedor.xxzx.activity.organ.OrganBookActivity;
import com.mimedor.xxzx.activity.organ.OrganDetailActivity;
import com.mimedor.xxzx.bean.organ.CourseBean;
import com.mimedor.xxzx.bean.organ.InsBean;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.view.StarBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import standin.server.StandInServer;

/** An institution's page, booking a session, one's bookings and reviewing a finished one. */
@RunWith(RobolectricTestRunner.class)
public class OrganTest {
    /**
     * Kept so tests can sign other accounts in partway through.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.start();
        StandIn.signIn("13800000002");
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /** The institution as the tab and the map hand it on. */
    static Intent organ(int insId) throws Exception {
        // Only the first page of ten institutions is searched, so the insId must be among them or
        // the AssertionError follows.
        JsonObject answer = call("ins/selectIns?pageNum=1&pageSize=10", App.Token, "{}");
        for (Object o : answer.getAsJsonArray("rows")) {
            // Each row is turned into the same InsBean that the detail screen reads from its bean
            // extra.
            InsBean bean = new Gson().fromJson(o.toString(), InsBean.class);
            if (bean.getInsId() == insId) {
                return new Intent(RuntimeEnvironment.getApplication(), OrganDetailActivity.class).putExtra("bean", bean);
            }
        }
        throw new AssertionError("no institution " + insId);
    }

    /**
     * Clicks the tab view, then returns the list by id; the list may still be loading, so callers
     * wait on its count.
     */
    static RecyclerView shown(Activity activity, int tab, int list) {
        activity.findViewById(tab).performClick();
        return activity.findViewById(list);
    }

    /** The enrolment id of a course's session on a day, from the server's own API. */
    static int session(int courseId, LocalDate day, String startTime) throws Exception {
        // day is sent in LocalDate's ISO form; up to 100 sessions of that course and day are
        // scanned, and the first whose start time string matches exactly wins.
        JsonObject answer = call("ins/selectEnroll?pageNum=1&pageSize=100", App.Token,
                "{\"courseId\":" + courseId + ",\"time\":\"" + day + "\"}");
        for (Object o : answer.getAsJsonArray("rows")) {
            JsonObject row = (JsonObject) o;
            if (row.get("startTime").getAsString().equals(startTime)) return row.get("enrollId").getAsInt();
        }
        throw new AssertionError("no session");
    }

    /**
     * Counts only top-level reviews (parentId 0), using the server's total rather than the rows
     * returned.
     */
    static int reviews(int insId) throws Exception {
        return call("ins/comment/select?pageNum=1&pageSize=10", App.Token, "{\"insId\":" + insId + ",\"parentId\":0}")
                .get("total").getAsInt();
    }

    @Test
    public void institutionShowsItsFactsTeachersCoursesScoredReviewsAndDeletesOnesOwn() throws Exception {
        String other = server.signIn("13900000009")[0];
        // The other account adds a score-3 review and a reply to it with no score, then the user
        // adds a score-5 review; the reply does not get a row of its own.
        int theirs = call("ins/comment/add", other, "{\"insId\":1,\"insScore\":3,\"content\":\"老师耐心\",\"parentId\":0}")
                .getAsJsonObject("data").get("commentId").getAsInt();
        call("ins/comment/add", other, "{\"insId\":1,\"content\":\"同意\",\"parentId\":" + theirs + "}");
        call("ins/comment/add", App.Token, "{\"insId\":1,\"insScore\":5,\"content\":\"环境很好\",\"parentId\":0}");

        // The detail page is built from institution 1's InsBean, as the tab would pass it.
        OrganDetailActivity detail = Robolectric.buildActivity(OrganDetailActivity.class, organ(1)).setup().get();
        assertEquals("星空音乐学校", text(detail.getWindow().getDecorView(), R.id.tv_name));
        assertEquals("蜀山区长江西路100号", text(detail.getWindow().getDecorView(), R.id.tv_address));

        // Each list is read only after its tab has been chosen.
        RecyclerView teachers = shown(detail, R.id.rd1, R.id.rv_szll);
        StandIn.await(() -> count(teachers) == 2);
        assertEquals("王老师", text(row(teachers, 0), R.id.sz_name));

        RecyclerView courses = shown(detail, R.id.rd2, R.id.rv_kc);
        StandIn.await(() -> count(courses) == 2);
        assertEquals("少儿钢琴启蒙", text(row(courses, 0), R.id.kc_name));
        // Tapping a course opens booking with that CourseBean; course 1 is the first row.
        row(courses, 0).performClick();
        Intent book = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrganBookActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(1, ((CourseBean) book.getSerializableExtra("bean")).getCourseId());

        RecyclerView reviews = shown(detail, R.id.rd3, R.id.rv_pj);
        StandIn.await(() -> count(reviews) == 2);
        // The user's own review, written last, is row 0.
        View mine = row(reviews, 0), theirRow = row(reviews, 1);
        assertEquals("环境很好", text(mine, R.id.tv_content));
        assertEquals(5f, ((StarBar) mine.findViewById(R.id.starBar)).getStarMark(), 0f);
        assertEquals(3f, ((StarBar) theirRow.findViewById(R.id.starBar)).getStarMark(), 0f);
        // Only their review has a reply, and only its row shows the reply area.
        assertEquals(View.VISIBLE, theirRow.findViewById(R.id.commit_child).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.commit_child).getVisibility());

        // A long press opens a dialog whose delete row shows only for one's own review.
        theirRow.findViewById(R.id.rl_group).performLongClick();
        Dialog more = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, more.findViewById(R.id.rel_delete).getVisibility());
        more.dismiss();
        // more still refers to the first dialog, so this assertion holds only if the same dialog
        // object is shown again for the second row.
        mine.findViewById(R.id.rl_group).performLongClick();
        assertEquals(View.VISIBLE, more.findViewById(R.id.rel_delete).getVisibility());
        // Deleting leaves their review, and the server's top-level total drops to 1.
        more.findViewById(R.id.rel_delete).performClick();
        StandIn.await(() -> count(reviews) == 1);
        assertEquals("老师耐心", text(row(reviews, 0), R.id.tv_content));
        assertEquals(1, reviews(1));
    }

    @Test
    public void bookingPicksADayEnrolsShowsSuccessAndThenShowsTheSessionAsEnrolled() throws Exception {
        OrganBookActivity book = openBooking();
        RecyclerView days = book.findViewById(R.id.rv_kcpb);
        RecyclerView sessions = book.findViewById(R.id.rv_kc);
        // Seven days are offered, and the list starts on today's two sessions.
        assertEquals(7, count(days));
        StandIn.await(() -> count(sessions) == 2);
        assertEquals("少儿钢琴启蒙", text(book.getWindow().getDecorView(), R.id.tv_name));

        // Row 2 is the day two days from today, as the session lookup below confirms.
        row(days, 2).performClick();
        StandIn.await(() -> count(sessions) == 2);
        assertEquals("09:00 至 10:00", text(row(sessions, 0), R.id.kc_time));
        row(sessions, 0).findViewById(R.id.tv_book).performClick();
        // Booking asks for confirmation in a dialog; tapping its lin view books and closes the
        // page.
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.lin).performClick();
        assertTrue(book.isFinishing());
        // status=0 lists the user's open bookings, and its first row must be that session's
        // enrolment.
        JsonObject mine = call("ins/myEnroll?status=0&pageNum=1&pageSize=10", App.Token, "{}");
        assertEquals(session(1, LocalDate.now().plusDays(2), "09:00"),
                mine.getAsJsonArray("rows").get(0).getAsJsonObject().get("enrollId").getAsInt());

        // A fresh booking page for the same day shows the booked session as 已报名 and the other one
        // still as 报名.
        OrganBookActivity again = openBooking();
        RecyclerView days2 = again.findViewById(R.id.rv_kcpb);
        RecyclerView sessions2 = again.findViewById(R.id.rv_kc);
        StandIn.await(() -> count(sessions2) == 2);
        row(days2, 2).performClick();
        StandIn.await(() -> count(sessions2) == 2 && "已报名".equals(text(row(sessions2, 0), R.id.tv_book)));
        assertEquals("报名", text(row(sessions2, 1), R.id.tv_book));
    }

    @Test
    public void finishedBookingIsReviewedAndTheReviewShowsOnTheInstitution() throws Exception {
        // Enrolling in yesterday's session through the API gives the single order that type 1
        // lists.
        call("ins/enroll?enrollId=" + session(1, LocalDate.now().minusDays(1), "09:00"), App.Token, "{}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("type", 1);
        // The controller is kept so the orders screen can be taken through stop and restart later.
        ActivityController<OrderActivity> ordersShown = Robolectric.buildActivity(OrderActivity.class, intent).setup();
        OrderActivity orders = ordersShown.get();
        RecyclerView list = orders.findViewById(R.id.recycleView);
        StandIn.await(() -> count(list) == 1);
        View order = row(list, 0);
        assertEquals("星空音乐学校", text(order, R.id.tv_title));
        assertEquals("少儿钢琴启蒙", text(order, R.id.tv_kc));
        // Tapping the order opens the course's booking page; started intents are taken in order,
        // so the booking one must be read before the review one.
        order.performClick();
        OrganBookActivity book = Robolectric.buildActivity(OrganBookActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        StandIn.await(() -> "少儿钢琴启蒙".equals(text(book.getWindow().getDecorView(), R.id.tv_name)));
        order.findViewById(R.id.tv_assess).performClick();
        Intent review = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderCommitActivity.class.getName(), review.getComponent().getClassName());

        OrderCommitActivity commit = Robolectric.buildActivity(OrderCommitActivity.class, review).setup().get();
        // the stars and the sync box show the starting score 5 and syncFlag 1
        assertTrue(((CheckBox) commit.findViewById(R.id.ck5)).isChecked() && ((CheckBox) commit.findViewById(R.id.checkbox)).isChecked());
        // Choosing four stars changes the label to 好; the label lies outside the submit view
        // lin_tj, which has no tv_commit inside it.
        commit.findViewById(R.id.ck4).performClick();
        assertEquals("好", text(commit.getWindow().getDecorView(), R.id.tv_commit));
        assertEquals(null, commit.findViewById(R.id.lin_tj).findViewById(R.id.tv_commit));
        ((EditText) commit.findViewById(R.id.ed)).setText("孩子很喜欢");
        commit.findViewById(R.id.lin_tj).performClick();
        StandIn.await(commit::isFinishing);
        // The lifecycle is cycled back to resume before the list is checked for the 已评价 status,
        // after which the assess button is hidden and the status shown.
        ordersShown.pause().stop().restart().start().resume();
        StandIn.await(() -> "已评价".equals(text(row(list, 0), R.id.tv_status)));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_assess).getVisibility());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_status).getVisibility());

        // The review reaches institution 1 with the four stars picked, not the starting five.
        OrganDetailActivity detail = Robolectric.buildActivity(OrganDetailActivity.class, organ(1)).setup().get();
        RecyclerView reviews = shown(detail, R.id.rd3, R.id.rv_pj);
        StandIn.await(() -> count(reviews) == 1);
        assertEquals("孩子很喜欢", text(row(reviews, 0), R.id.tv_content));
        assertEquals(4f, ((StarBar) row(reviews, 0).findViewById(R.id.starBar)).getStarMark(), 0f);
    }

    @Test
    public void reviewsComeTenAtATimeAndThePullUpAppendsTheRest() throws Exception {
        // Twelve top-level reviews on institution 2 make one full page of ten plus two more.
        for (int i = 0; i < 12; i++) {
            call("ins/comment/add", App.Token, "{\"insId\":2,\"insScore\":4,\"content\":\"评价" + i + "\",\"parentId\":0}");
        }
        OrganDetailActivity detail = Robolectric.buildActivity(OrganDetailActivity.class, organ(2)).setup().get();
        RecyclerView reviews = shown(detail, R.id.rd3, R.id.rv_pj);
        StandIn.await(() -> count(reviews) == 10);
        // The tenth review row is bound before the upward drag that asks for the next page.
        row(reviews, 9);
        View refresh = detail.findViewById(R.id.refreshLayoutpj);
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 900, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 100, 0));
        StandIn.await(() -> count(reviews) == 12);
        assertTrue(text(row(reviews, 11), R.id.tv_content).startsWith("评价"));
    }

    /** The booking page of course 1 at institution 1. */
    private static OrganBookActivity openBooking() {
        // Only insId and courseId are set; the page loads everything else itself.
        CourseBean course = new CourseBean();
        course.setInsId(1);
        course.setCourseId(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrganBookActivity.class).putExtra("bean", course);
        return Robolectric.buildActivity(OrganBookActivity.class, intent).setup().get();
    }

    @Test
    public void anEnrolledSessionShownAfterADayChangeBooksNothing() throws Exception {
        // The 09:00 session two days ahead is booked through the API before the page opens, so
        // only the page's display reflects it.
        call("ins/enroll?enrollId=" + session(1, LocalDate.now().plusDays(2), "09:00"), App.Token, "{}");
        OrganBookActivity book = openBooking();
        RecyclerView days = book.findViewById(R.id.rv_kcpb);
        RecyclerView sessions = book.findViewById(R.id.rv_kc);
        // Today's row 0 is not booked and shows 报名.
        StandIn.await(() -> count(sessions) == 2 && "报名".equals(text(row(sessions, 0), R.id.tv_book)));
        // the rows of today's open sessions are bound again to the day's sessions
        row(days, 2).performClick();
        StandIn.await(() -> count(sessions) == 2 && "已报名".equals(text(row(sessions, 0), R.id.tv_book)));
        // Its button shows 已报名, and tapping it does nothing: no toast, no dialog, and the server
        // still holds one open booking.
        row(sessions, 0).findViewById(R.id.tv_book).performClick();
        StandIn.settle();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(1, call("ins/myEnroll?status=0&pageNum=1&pageSize=10", App.Token, "{}").get("total").getAsInt());
    }

    @Test
    public void aSessionFilledMeanwhileAnswersFullAndThenShowsFull() throws Exception {
        OrganBookActivity book = openBooking();
        RecyclerView sessions = book.findViewById(R.id.rv_kc);
        StandIn.await(() -> count(sessions) == 2);
        // Another account takes today's 14:00 session after the page has loaded, so the page still
        // offers it.
        String other = server.signIn("13900000008")[0];
        call("ins/enroll?enrollId=" + session(1, LocalDate.now(), "14:00"), other, "{}");
        // Row 1 is that session; the server answers that it is full, shown as a toast with no
        // confirmation dialog.
        row(sessions, 1).findViewById(R.id.tv_book).performClick();
        StandIn.await(() -> "名额已满".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, ShadowDialog.getLatestDialog());

        // A fresh page shows the session as full, with tv_unbook shown in place of the book
        // button.
        OrganBookActivity again = openBooking();
        RecyclerView sessions2 = again.findViewById(R.id.rv_kc);
        StandIn.await(() -> count(sessions2) == 2);
        assertEquals(View.VISIBLE, row(sessions2, 1).findViewById(R.id.tv_unbook).getVisibility());
        assertEquals(View.GONE, row(sessions2, 1).findViewById(R.id.tv_book).getVisibility());
    }

    @Test
    public void aReviewNeedsTextAndSendsTheStarsLastChosen() throws Exception {
        // Course 3 is at institution 2; yesterday's booking yields the status=1 order that the
        // review screen is built from.
        call("ins/enroll?enrollId=" + session(3, LocalDate.now().minusDays(1), "14:00"), App.Token, "{}");
        JsonObject order = call("ins/myEnroll?status=1&pageNum=1&pageSize=10", App.Token, "{}")
                .getAsJsonArray("rows").get(0).getAsJsonObject();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderCommitActivity.class)
                .putExtra("bean", new Gson().fromJson(order, OrderBean.class));
        OrderCommitActivity commit = Robolectric.buildActivity(OrderCommitActivity.class, intent).setup().get();
        ((EditText) commit.findViewById(R.id.ed)).setText("  ");
        commit.findViewById(R.id.lin_tj).performClick();
        assertEquals("请完善描述文字", ShadowToast.getTextOfLatestToast());
        assertTrue(!commit.isFinishing());

        // Stars picked 4 then 2 leave 3 unchecked, and the score sent is the last choice, 2.
        commit.findViewById(R.id.ck4).performClick();
        commit.findViewById(R.id.ck2).performClick();
        assertTrue(!((CheckBox) commit.findViewById(R.id.ck3)).isChecked());
        ((EditText) commit.findViewById(R.id.ed)).setText("一般般");
        commit.findViewById(R.id.lin_tj).performClick();
        StandIn.await(commit::isFinishing);
        // The review is read back from the server's top-level reviews for institution 2.
        JsonObject review = call("ins/comment/select?pageNum=1&pageSize=10", App.Token, "{\"insId\":2,\"parentId\":0}")
                .getAsJsonArray("rows").get(0).getAsJsonObject();
        assertEquals(2, review.get("insScore").getAsInt());
        assertEquals("一般般", review.get("content").getAsString());
    }
}
