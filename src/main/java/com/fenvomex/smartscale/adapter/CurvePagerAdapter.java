/*
 * Each page is a View the caller built beforehand and keeps in its list. instantiateItem attaches
 * that view to the pager and returns the same object as the page key, and destroyItem detaches it
 * again, so pages are reused rather than rebuilt.
 */
package com.fenvomex.smartscale.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pager over pre-inflated page views. The page count is the number of views; titles may be
 * longer than views.
 */
public class CurvePagerAdapter extends PagerAdapter {
    private ArrayList<View> views;
    private ArrayList<String> titles;

    public CurvePagerAdapter(ArrayList<View> views, ArrayList<String> titles) {
        this.views = views;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity match holds because the key returned for each page is the page view itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page must be detached here, because addView fails on a view that still has a parent.
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
