/*
 * Drives the institutions tab, the city picker and the map screen under Robolectric against a
 * StandInServer started before each test and stopped after it, with one account signed in. Host
 * embeds the tab fragment so its views can be read as soon as the activity is set up, and the
 * static helpers row, text, count and call are shared with OrganTest. Each test waits on an
 * awaited condition for server answers to show, then asserts on bound rows, started intents and
 * server state. The location system properties set by locateAt are cleared in tearDown, so one
 * test's location does not carry into the next in the same JVM.
 */
package com.mimedor.xxzx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mimedor.xxzx.activity.CityActivity;
import com.mimedor.xxzx.activity.MapActivity;
import com.mimedor.xxzx.activity.organ.OrganDetailActivity;
import com.mimedor.xxzx.activity.webview.BannerDetailActivity;
import com.mimedor.xxzx.bean.organ.InsBean;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.component.BaseActivity;
import com.mimedor.xxzx.fragment.MainFragment2;
import com.mimedor.xxzx.map.MapHelper;
import com.mimedor.xxzx.map.bean.ScheduleDetail;
import com.mimedor.xxzx.view.RecyclerViewBanner;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import standin.server.StandInServer;

/** Institutions: the nearby tab, the city picker and the map. */
@RunWith(RobolectricTestRunner.class)
public class InstitutionsTest {

    /** A plain screen holding the institutions tab, as MainActivity's pager does. */
    public static class Host extends BaseActivity {
        /**
         * Assigned in onCreate, so it is non-null once setup() returns; tests read its view
         * straight away.
         */
        MainFragment2 fragment;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            // The container needs an id for the fragment transaction, and generateViewId gives one
            // that cannot clash with the layout's generated ids.
            frame.setId(View.generateViewId());
            setContentView(frame);
            fragment = MainFragment2.newInstance("2");
            // commitNow adds the fragment synchronously, so its view exists when setup() returns
            // rather than after a later looper pass.
            getSupportFragmentManager().beginTransaction().add(frame.getId(), fragment).commitNow();
        }
    }

    /**
     * Kept so tenMoreInHefei can reach into the server's data by reflection.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.start();
        StandIn.signIn("13800000001");
    }

    @After
    public void tearDown() {
        StandIn.stop();
        System.clearProperty("location.city");
        System.clearProperty("location.lat");
        System.clearProperty("location.lon");
    }

    /**
     * Forces a measure and layout at a fixed 1080x4000 pixel size so the RecyclerView binds
     * holders even though nothing is drawn, then returns the item view at that adapter position;
     * the test fails if the position has no bound holder, for example when it lies past the rows
     * that fit.
     */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /**
     * Works on a row or a whole screen; the id must name a TextView inside the given view, or the
     * cast or the text read throws.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Returns -1 while no adapter is attached, so a wait for 0 rows is not met before the list has
     * been set up at all.
     */
    static int count(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** A call to the stand-in server's own API as the user of the token. */
    static JsonObject call(String path, String token, String body) throws Exception {
        // Every call is a POST with the token in a request header and a JSON body, sent to a fixed
        // loopback port; the body must be written before the response is read.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8765/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("token", token);
        c.setRequestProperty("Content-Type", "application/json");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an error status, so a failed server call fails the test instead
        // of yielding JSON; the whole body is read and must parse as a JSON object.
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /**
     * Sets the three system properties that tearDown clears; the values are kept as the strings
     * given.
     */
    static void locateAt(String city, String lat, String lon) {
        System.setProperty("location.city", city);
        System.setProperty("location.lat", lat);
        System.setProperty("location.lon", lon);
    }

    @Test
    public void tabLocatesANewCityListsItsInstitutionsBothWaysAndOpensABanner() {
        // The next test sets no location and starts from 合肥市, so the awaited city label here shows
        // these properties were used.
        locateAt("北京市", "39.91", "116.40");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        View root = host.fragment.getView();
        TextView locate = root.findViewById(R.id.tv_locate);
        RecyclerView list = root.findViewById(R.id.recycleView);
        // Waiting on both the label and a count of 2 makes sure the list was loaded for the new
        // city and is not left over from an earlier load.
        StandIn.await(() -> "北京市".equals(locate.getText().toString()) && count(list) == 2);
        assertEquals("北辰编程学院", text(row(list, 0), R.id.tv_name));

        // rd2 reorders the list: the count stays 2 but a different institution comes first, and
        // its distance text starts with the given prefix.
        root.findViewById(R.id.rd2).performClick();
        StandIn.await(() -> count(list) == 2 && "京华舞蹈工作室".equals(text(row(list, 0), R.id.tv_name)));
        assertTrue(text(row(list, 0), R.id.tv_distance).startsWith("距离:5."));

        RecyclerViewBanner bannerView = root.findViewById(R.id.rv_banner);
        // The banner view wraps a RecyclerView as its first child; that list's adapter count shows
        // when banner data has arrived.
        RecyclerView banners = (RecyclerView) bannerView.getChildAt(0);
        StandIn.await(() -> count(banners) > 0);
        // its page dots follow each automatic turn
        shadowOf(bannerView).clearWasInvalidated();
        // Idling the main looper for three seconds runs the banner's timed turn, which must set
        // the invalidation flag that was cleared just before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(shadowOf(bannerView).wasInvalidated());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // The banner list is laid out at 1080x400 so that child 0 exists to be clicked.
        banners.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        banners.layout(0, 0, 1080, 400);
        banners.getChildAt(0).performClick();
        // getNextStartedActivity returns and removes the intent the click started.
        Intent banner = shadowOf(host).getNextStartedActivity();
        assertEquals(BannerDetailActivity.class.getName(), banner.getComponent().getClassName());
        assertTrue(banner.getStringExtra("URL").contains("/pages/banner"));
        // Building the detail screen from that very intent checks that it shows the title extra
        // and loads exactly the URL extra in its WebView.
        BannerDetailActivity page = Robolectric.buildActivity(BannerDetailActivity.class, banner).setup().get();
        assertEquals(banner.getStringExtra("title"), text(page.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(banner.getStringExtra("URL"), shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void cityPickerSearchesByPrefixAndItsChoiceReloadsTheTab() {
        // No location is set here, so the tab starts at 合肥市 with its three institutions.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        View root = host.fragment.getView();
        RecyclerView list = root.findViewById(R.id.recycleView);
        StandIn.await(() -> count(list) == 3);
        root.findViewById(R.id.lin_locate).performClick();
        // The picker is started with the tab's current city as the citySelect extra.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals("合肥市", intent.getStringExtra("citySelect"));

        CityActivity city = Robolectric.buildActivity(CityActivity.class, intent).setup().get();
        assertEquals("定位城市：合肥市", ((TextView) city.findViewById(R.id.tvlocate)).getText().toString());
        ExpandableListView provinces = city.findViewById(R.id.explistview);
        // Six province groups are listed, with five cities in the group at index 2.
        assertEquals(6, provinces.getExpandableListAdapter().getGroupCount());
        assertEquals(5, provinces.getExpandableListAdapter().getChildrenCount(2));
        RecyclerView hot = city.findViewById(R.id.cp_city_recyclerview);
        StandIn.await(() -> count(hot) == 2);
        // The hot cities list arrives from the server; its second entry is 北京市.
        assertEquals("北京市", text(row(hot, 1), R.id.cp_name));

        EditText search = city.findViewById(R.id.cp_search_box);
        // No city matches 西, so the empty view shows; 南 then matches exactly one city, 南京市.
        search.setText("西");
        assertEquals(View.VISIBLE, city.findViewById(R.id.cp_empty_view).getVisibility());
        search.setText("南");
        RecyclerView found = city.findViewById(R.id.search_recyclerview);
        assertEquals(1, count(found));
        assertEquals("南京市", text(row(found, 0), R.id.cp_list_item_name));
        // Choosing a result closes the picker; the tab then reloads for 南京市, which has no
        // institutions, so the empty view shows and the count is 0 rather than -1.
        row(found, 0).findViewById(R.id.cp_list_item_name).performClick();
        assertTrue(city.isFinishing());
        StandIn.await(() -> "南京市".equals(((TextView) root.findViewById(R.id.tv_locate)).getText().toString())
                && root.findViewById(R.id.lin_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, count(list));
    }

    @Test
    public void mapShowsOneMarkerPerInstitutionLocatesAndOpensATappedOne() {
        // The map is opened for 合肥市, whose three institutions each get one marker.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class).putExtra("city", "合肥市");
        MapActivity map = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        AMap aMap = ((MapView) map.findViewById(R.id.map_view)).getMap();
        // Waiting for at least three and then asserting exactly three catches duplicate markers
        // that a second load could add.
        StandIn.await(() -> aMap.getMapScreenMarkers().size() >= 3);
        List<Marker> markers = aMap.getMapScreenMarkers();
        assertEquals(3, markers.size());

        map.findViewById(R.id.image_locate).performClick();
        // The locate button sets zoom 9, compared with no tolerance.
        assertEquals(9f, aMap.getZoom(), 0f);

        // Picks whichever of the first two markers reports period 2, falling back to the third;
        // that marker opens 小画家美术中心, carried as an InsBean extra.
        Marker second = markers.get(0).getPeriod() == 2 ? markers.get(0) : markers.get(1).getPeriod() == 2 ? markers.get(1) : markers.get(2);
        aMap.clickMarker(second);
        Intent detail = shadowOf(map).getNextStartedActivity();
        assertEquals(OrganDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("小画家美术中心", ((InsBean) detail.getSerializableExtra("bean")).getInsName());

        // a line's start and end sites get markers drawn from a layout
        MapHelper helper = new MapHelper(map, (MapView) map.findViewById(R.id.map_view), 0);
        ScheduleDetail.SitesBean site = new Gson().fromJson("{\"address\":\"望江西路\",\"latitude\":31.8,\"longitude\":117.2}", ScheduleDetail.SitesBean.class);
        // Start and end markers are built from the same site, so both sit at its position; index 1
        // is the end marker, added second.
        helper.addMark(helper.initStartMarkerOption(map, site));
        helper.addMark(helper.initEndMarkerOption(map, site));
        assertEquals(31.8, helper.getMarkers().get(1).getPosition().latitude, 0);
    }

    /** Ten more institutions in 合肥市 (13 in all): copies of one under new ids and names. */
    @SuppressWarnings("unchecked")
    private void tenMoreInHefei() throws Exception {
        // Reaches the server's private store field and then its ins list by reflection; if either
        // field is renamed, getDeclaredField throws NoSuchFieldException.
        Field storeField = StandInServer.class.getDeclaredField("store");
        storeField.setAccessible(true);
        Object store = storeField.get(server);
        Field insField = store.getClass().getDeclaredField("ins");
        insField.setAccessible(true);
        List<JsonObject> ins = (List<JsonObject>) insField.get(store);
        for (int i = 0; i < 10; i++) {
            // Each copy is a deep copy of the entry at index 2, so changing its id and name leaves
            // the original untouched; ids 900 to 909 and names 分校0 to 分校9 keep the copies apart.
            JsonObject copy = ins.get(2).deepCopy();
            copy.addProperty("insId", 900 + i);
            copy.addProperty("insName", "分校" + i);
            ins.add(copy);
        }
    }

    @Test
    public void tabPagesSearchesByNameShowsNoMatchAsEmptyAndClearingShowsAllAgain() throws Exception {
        // The extra institutions must be in the store before the tab is built, so its first load
        // already sees 13.
        tenMoreInHefei();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        View root = host.fragment.getView();
        RecyclerView list = root.findViewById(R.id.recycleView);
        // Ten rows is one full page of the 13.
        StandIn.await(() -> count(list) == 10);
        // page 1 is answered twice (the first load and the location's reload); a pull-up asks for page 2
        StandIn.settle();
        // Asserts that the tenth row is bound in the tall layout before the pull-up.
        row(list, 9);
        View refresh = root.findViewById(R.id.refreshLayout);
        // A down at y 900 and an up at y 100 on the refresh layout make an upward drag, the
        // pull-up that loads page 2 with the last three.
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 900, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 100, 0));
        StandIn.await(() -> count(list) == 13);

        EditText search = root.findViewById(R.id.ed_search);
        search.setText("音乐");
        View close = root.findViewById(R.id.img_close);
        // The clear icon shows as soon as there is text, before the filtered answer arrives.
        assertEquals(View.VISIBLE, close.getVisibility());
        StandIn.await(() -> count(list) == 1);
        assertEquals("星空音乐学校", text(row(list, 0), R.id.tv_name));
        // A name with no match empties the list and shows the empty view.
        search.setText("无此机构");
        StandIn.await(() -> root.findViewById(R.id.lin_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, count(list));

        // Clearing hides the icon and reloads the unfiltered first page only, so the count goes
        // back to 10, not 13.
        close.performClick();
        assertEquals(View.GONE, close.getVisibility());
        StandIn.await(() -> count(list) == 10);
    }
}
