/*
 * Shows the images in the shared static list App.showImageList as swipeable, zoomable full-screen
 * pages, starting at the index in the "position" intent extra. SamplePagerAdapter builds one
 * PhotoView per page and loads it with Glide. The labels show a one-based current page and a fixed
 * total, and onPageSelected updates the current page as the user swipes.
 */
package com.mimedor.xxzx.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.adapter.quanzi.PhotoViewPager;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.component.BaseActivity;
import com.mimedor.xxzx.view.LongImageView;

import uk.co.senab.photoview.PhotoView;

public class GalleryActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private PhotoViewPager mViewPager;
    private SamplePagerAdapter samplePagerAdapter;
    /**
     * Zero-based start index from the intent, 0 if absent.
     */
    private int position;
    private TextView tvCurrent,tvAllPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gallery);
        setStatusBar(true,0);
        position=getIntent().getIntExtra("position",0);
        mViewPager = findViewById(R.id.images_view);
        tvCurrent=findViewById(R.id.tv_current);
        tvAllPage=findViewById(R.id.tv_all_img);

        // The total is read once, so with 5 images and a start index of 2 the labels show "3" and
        // "/5".
        tvAllPage.setText("/"+App.showImageList.size());
        tvCurrent.setText(position+1+"");


        if (samplePagerAdapter==null){
            samplePagerAdapter=new SamplePagerAdapter();
        }
        // Keeps up to two pages on each side of the current one alive, so nearby images are not
        // reloaded on every swipe.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(samplePagerAdapter);
        samplePagerAdapter.notifyDataSetChanged();

        // Set after setAdapter, so the pager has pages to move to.
        mViewPager.setCurrentItem(position);
        mViewPager.setOnPageChangeListener(this);


    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // The pager index is zero-based, so 1 is added for display.
        tvCurrent.setText(i+1+"");
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mViewPager!=null){
            mViewPager=null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(samplePagerAdapter!= null){
            samplePagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads App.showImageList on every call, so the count and the images follow that shared list;
     * a null list gives zero pages.
     */
    class SamplePagerAdapter extends PagerAdapter{
        @Override
        public int getCount() {
            return App.showImageList==null?0:App.showImageList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Each page gets a new PhotoView, and Glide fills it asynchronously from the list
            // entry at that index.
            final PhotoView photoView = new PhotoView(container.getContext());
            new LongImageView(container.getContext());
            Glide.with(container.getContext())
                        .load(App.showImageList.get(position))
                        .into(photoView);

            container.addView(photoView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The view itself is the page key, which isViewFromObject and destroyItem depend on.
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added and returned.
            container.removeView((View) object);

        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

    }

}
