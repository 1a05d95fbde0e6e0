package com.lanmetec.mobile;

import android.support.v4.view.ViewPager;

/**
 * Implementations receive the bound pager's page events directly, because this interface is itself
 * a page change listener.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view view
     */
    public void setViewPager(ViewPager view);

    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view  view
     * @param initialPosition initial position
     */
    public void setViewPager(ViewPager view, int initialPosition);

    /**
     * <p>Set the current page of both the ViewPager and indicator.</p>
     *
     * @param item item
     */
    public void setCurrentItem(int item);

    /**
     * Set a page change listener.
     *
     * @param listener listener
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    public void notifyDataSetChanged();
}
