/*
 * Pairs each page fragment with a title from a parallel array. getItem and getCount read the
 * fragment list, which setFragments can replace; getPageTitle reads the array.
 */
package com.mimedor.xxzx.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * des:带标题的Fragment页面适配器
 */
public class BaseFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private String[] titles;

    public BaseFragmentAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
        // The view pager is notified after the swap, so it recounts the pages from the new list.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list is counted as zero pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns "" when the titles array is null or too short. With 3 fragments and 2 titles,
        // for example, page 2 has an empty title.
        return titles != null && position < titles.length ? titles[position] : "";
    }
}
