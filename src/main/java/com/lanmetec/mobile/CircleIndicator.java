/*
 * Draws one dot per page of a bound ViewPager and recolours the dots as pages are selected.
 * setViewPager makes this indicator the pager's page-change listener, records the starting page
 * and builds the dots. notifyDataSetChanged rebuilds the dots from the adapter's count, and
 * markDots paints each one. The pager's events reach only this indicator, so it forwards each
 * event to the listener given through setOnPageChangeListener.
 */
package com.lanmetec.mobile;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots, one per page of the bound pager, the current page's dot in another colour.
 */
public class CircleIndicator extends LinearLayout implements PageIndicator {
    private static final int DOT_COLOR = 0x88FFFFFF;
    private static final int SELECTED_DOT_COLOR = 0xFFE8381E;

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * Index of the dot painted as selected; a value outside 0 to count - 1 leaves every dot
     * unselected.
     */
    private int currentPosition;

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void setViewPager(ViewPager view) {
        setViewPager(view, view.getCurrentItem());
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        viewPager = view;
        // Takes the pager's listener slot, and sets viewPager, which setCurrentItem and
        // notifyDataSetChanged use, so this call must come before them.
        viewPager.setOnPageChangeListener(this);
        currentPosition = initialPosition;
        notifyDataSetChanged();
    }

    @Override
    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        removeAllViews();
        // A pager with no adapter gives zero dots rather than failing.
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        // 8 dp in pixels, e.g. 16 px at density 2.0; the margins add half a dot on each side, so
        // neighbouring dots are one dot-width apart.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, lp);
        }
        // The new dots have no background until markDots paints them.
        markDots();
    }

    private void markDots() {
        for (int i = 0; i < getChildCount(); i++) {
            // Each dot gets its own drawable, so colouring one never changes another.
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == currentPosition ? SELECTED_DOT_COLOR : DOT_COLOR);
            getChildAt(i).setBackgroundDrawable(circle);
            getChildAt(i).setSelected(i == currentPosition);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The position is stored before markDots, which reads it to pick the selected dot.
        currentPosition = position;
        markDots();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
