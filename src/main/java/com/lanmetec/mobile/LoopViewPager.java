/*
 * Wraps the caller's adapter in an inner LoopAdapter that adds a copy page at each end. Every
 * position is translated between the real index the caller uses and the inner index the base
 * ViewPager uses. When a scroll comes to rest on a copy, jumpFromCopy moves to the real page it
 * copies without animation, so swiping past either end wraps around. The base pager's listener is
 * fixed in the constructor. The caller's listener is kept in outerListener and gets real
 * positions, with a repeated selection of the same real page dropped.
 */
package com.lanmetec.mobile;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * A ViewPager that loops: the given adapter's pages stand between a copy of its last page and a
 * copy of its first, and settling on a copy jumps to the page it copies. Positions given to and
 * reported by this pager are the adapter's own.
 */
public class LoopViewPager extends ViewPager {
    private LoopAdapter loopAdapter;
    private boolean boundaryCaching;
    private OnPageChangeListener outerListener;
    /**
     * -1 matches no real position, so the first selection after construction or setAdapter is
     * always passed on.
     */
    private int lastPosition = -1;

    public LoopViewPager(Context context) {
        this(context, null);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // An offset of 0 means the scroll has come to rest on a page, which is when the
                // swap off a copy is made.
                if (positionOffset == 0) {
                    jumpFromCopy();
                }
                if (outerListener != null && loopAdapter != null) {
                    outerListener.onPageScrolled(loopAdapter.toRealPosition(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // With 3 pages, swiping from real page 2 onto the copy at inner 4 reports real 0;
                // the jump to inner 1 gives real 0 again, and the check below drops that second
                // report.
                int realPosition = loopAdapter.toRealPosition(position);
                if (realPosition != lastPosition) {
                    lastPosition = realPosition;
                    if (outerListener != null) {
                        outerListener.onPageSelected(realPosition);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (outerListener != null) {
                    outerListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    private void jumpFromCopy() {
        if (loopAdapter == null) {
            return;
        }
        int position = super.getCurrentItem();
        int realPosition = loopAdapter.toRealPosition(position);
        // Only a copy maps back to another inner position: with 3 pages, inner 0 gives real 2 and
        // inner 3, and inner 4 gives real 0 and inner 1.
        if (loopAdapter.toInnerPosition(realPosition) != position) {
            super.setCurrentItem(loopAdapter.toInnerPosition(realPosition), false);
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        loopAdapter = adapter == null ? null : new LoopAdapter(adapter);
        lastPosition = -1;
        super.setAdapter(loopAdapter);
        if (loopAdapter != null) {
            // Starts on the first real page instead of the copy at inner 0.
            super.setCurrentItem(loopAdapter.toInnerPosition(0), false);
        }
    }

    @Override
    public PagerAdapter getAdapter() {
        // Returns the caller's adapter, not the wrapper, so callers count only the real pages.
        return loopAdapter == null ? null : loopAdapter.adapter;
    }

    /**
     * When on, the pages made for the two copies are kept when destroyed and handed back at the
     * next instantiate, instead of going through the real adapter.
     */
    public void setBoundaryCaching(boolean boundaryCaching) {
        this.boundaryCaching = boundaryCaching;
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(loopAdapter == null ? item : loopAdapter.toInnerPosition(item), smoothScroll);
    }

    @Override
    public int getCurrentItem() {
        return loopAdapter == null ? 0 : loopAdapter.toRealPosition(super.getCurrentItem());
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        outerListener = listener;
    }

    /**
     * Shows the real adapter's pages at inner positions 1 to n, with copies of its last and first
     * page at 0 and n + 1; a single page is shown alone.
     */
    private class LoopAdapter extends PagerAdapter {
        private final PagerAdapter adapter;
        /**
         * Keyed by inner position 0 or count + 1; each entry is removed when handed back, so a
         * kept page is returned once.
         */
        private final SparseArray<Object> boundaryItems = new SparseArray<Object>();

        LoopAdapter(PagerAdapter adapter) {
            this.adapter = adapter;
        }

        private boolean loops() {
            // With 0 or 1 pages no copies are added and positions pass through unchanged.
            return adapter.getCount() > 1;
        }

        int toRealPosition(int position) {
            int count = adapter.getCount();
            if (!loops()) {
                return position;
            }
            // Adding count before the second modulo keeps inner 0 from going negative: with 3
            // pages, (-1 % 3 + 3) % 3 = 2, the last real page.
            return ((position - 1) % count + count) % count;
        }

        int toInnerPosition(int realPosition) {
            return loops() ? realPosition + 1 : realPosition;
        }

        private boolean isBoundary(int position) {
            // Uses this wrapper's count, so with 3 real pages the copies are at inner 0 and 4.
            return loops() && (position == 0 || position == getCount() - 1);
        }

        @Override
        public int getCount() {
            return loops() ? adapter.getCount() + 2 : adapter.getCount();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (boundaryCaching && isBoundary(position)) {
                Object item = boundaryItems.get(position);
                if (item != null) {
                    boundaryItems.remove(position);
                    return item;
                }
            }
            // Copies are made by the real adapter at the real position they show, so both ends
            // hold pages of the same content.
            return adapter.instantiateItem(container, toRealPosition(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (boundaryCaching && isBoundary(position)) {
                boundaryItems.put(position, object);
            } else {
                // Pages not kept are destroyed by the real adapter at their real position.
                adapter.destroyItem(container, toRealPosition(position), object);
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Kept pages were made by the real adapter, so its own test recognises them.
            return adapter.isViewFromObject(view, object);
        }
    }
}
