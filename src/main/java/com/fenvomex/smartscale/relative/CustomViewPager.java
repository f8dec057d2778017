package com.fenvomex.smartscale.relative;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The inner week / month / season / half-year / year pager of each curve page.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The outer pager asks this before taking a swipe, so a swipe over the chart turns these
     * pages while there is one that way, and the outer page at either end.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        return getAdapter() != null && (direction < 0 ? getCurrentItem() > 0 : getCurrentItem() < getAdapter().getCount() - 1);
    }
}
