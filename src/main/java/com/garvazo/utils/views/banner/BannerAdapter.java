/*
 * Wraps another PagerAdapter so a ViewPager sees a very large page count, mapping each virtual
 * position back onto the wrapped adapter by modulo; with no wrapped adapter or zero real pages it
 * reports zero pages.
 */
package com.garvazo.utils.views.banner;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class BannerAdapter extends PagerAdapter {

    private PagerAdapter mAdapter;

    int getRealCount(){
        return mAdapter != null?mAdapter.getCount():0;
    }

    void setRealAdapter(PagerAdapter adapter){
        mAdapter = adapter;
    }

    int getRealPosition(int position){
        // Example: virtual position 7 with 3 real pages maps to real page 1; zero real pages gives
        // 0 instead of dividing by zero.
        return getRealCount()!= 0?position % getRealCount():0;
    }

    @Override
    public int getCount() {
        return mAdapter != null && getRealCount() != 0?1073741823:0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if(mAdapter != null){
            mAdapter.destroyItem(container,getRealPosition(position),object);
        }else {
            super.destroyItem(container, position, object);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return mAdapter != null?mAdapter.instantiateItem(container,getRealPosition(position)):super.instantiateItem(container, position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // With no wrapped adapter nothing matches, so the ViewPager treats no child as a page.
        return mAdapter != null && mAdapter.isViewFromObject(view, object);
    }
}
