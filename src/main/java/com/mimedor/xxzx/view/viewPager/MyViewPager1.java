/*
 * The same non-swiping pager as MyViewPager, with only the two standard view constructors and no
 * behaviour of its own.
 */
package com.mimedor.xxzx.view.viewPager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 首页视频顶部标签用的ViewPager，同样不能滑动切页
 */
public class MyViewPager1 extends MyViewPager {

    public MyViewPager1(Context context) {
        super(context);
    }

    public MyViewPager1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
