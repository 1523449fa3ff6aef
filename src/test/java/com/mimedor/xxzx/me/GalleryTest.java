/*
 * Checks that tapping an image in a question's image list opens the gallery at that image. Three
 * ImagesBean items are parsed from JSON and shown by a QuesImgAdapter in a RecyclerView on a bare
 * host activity. After the middle row is tapped, the recorded intent is replayed into a real
 * GalleryActivity. The test then checks that the position counter and pager start at the tapped
 * index and that the counter follows a page change.
 */
package com.mimedor.xxzx.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.activity.GalleryActivity;
import com.mimedor.xxzx.adapter.search.QuesImgAdapter;
import com.mimedor.xxzx.bean.search.ImagesBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The image gallery, opened from a question's image list. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Test
    public void opensAtTheTappedImageAndCountsWhileSwiping() {
        // Three entries give the expected total of 3; each sets only picThumb and ratio.
        List<ImagesBean> images = new Gson().fromJson(
                "[{\"picThumb\":\"http://127.0.0.1:8765/img/a.png\",\"ratio\":1},"
                        + "{\"picThumb\":\"http://127.0.0.1:8765/img/b.png\",\"ratio\":1},"
                        + "{\"picThumb\":\"http://127.0.0.1:8765/img/c.png\",\"ratio\":1}]",
                new TypeToken<List<ImagesBean>>() {
                }.getType());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(new QuesImgAdapter(host, images));
        host.setContentView(list);
        // Robolectric runs no layout pass here, so the list is measured at an exact 1080-pixel
        // width with unbounded height and then laid out. Without this,
        // findViewHolderForAdapterPosition would return null for the rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // Adapter position 1 is the second image, so the gallery should show the 1-based counter 2
        // while the pager sits at index 1.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        // Robolectric records the launch instead of performing it, so the recorded intent is used
        // to build the gallery with whatever extras the adapter put on it.
        Intent intent = shadowOf(host).getNextStartedActivity();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        TextView current = gallery.findViewById(R.id.tv_current);
        ViewPager pager = gallery.findViewById(R.id.images_view);
        assertEquals("2", current.getText().toString());
        assertEquals("/3", ((TextView) gallery.findViewById(R.id.tv_all_img)).getText().toString());
        assertEquals(1, pager.getCurrentItem());
        // At index 1 of three images, the current page and both neighbours at 0 and 2 are
        // attached, giving three children.
        assertEquals(3, pager.getChildCount());

        // Moving to the last page must update the counter through the pager's page changes, from 2
        // to 3.
        pager.setCurrentItem(2);
        assertEquals("3", current.getText().toString());
    }
}
