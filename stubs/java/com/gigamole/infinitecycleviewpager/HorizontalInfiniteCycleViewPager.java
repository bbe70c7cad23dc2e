// Stand-in for the InfiniteCycleViewPager library's horizontal pager: a ViewPager whose pages wrap around both ends.
package com.gigamole.infinitecycleviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class HorizontalInfiniteCycleViewPager extends ViewPager {

    private static final int CYCLES = 1000;

    public HorizontalInfiniteCycleViewPager(Context context) {
        super(context);
    }

    /**
     * The attributes go only to ViewPager. This stub does not read the library's own attributes
     * and adds none of its page scaling, so pages show flat.
     */
    public HorizontalInfiniteCycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the adapter's pages repeated many times over, starting in the middle. */
    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (adapter == null) {
            super.setAdapter(null);
            return;
        }
        CycleAdapter cycleAdapter = new CycleAdapter(adapter);
        super.setAdapter(cycleAdapter);
        int realCount = adapter.getCount();
        if (realCount > 0) {
            setCurrentItem(realCount * (CYCLES / 2), false);
        }
    }

    private static class CycleAdapter extends PagerAdapter {

        private final PagerAdapter wrapped;

        CycleAdapter(PagerAdapter wrapped) {
            this.wrapped = wrapped;
        }

        private int realPosition(int position) {
            return position % wrapped.getCount();
        }

        @Override
        public int getCount() {
            return wrapped.getCount() * CYCLES;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return wrapped.instantiateItem(container, realPosition(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            wrapped.destroyItem(container, realPosition(position), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return wrapped.isViewFromObject(view, object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return wrapped.getPageTitle(realPosition(position));
        }
    }
}
