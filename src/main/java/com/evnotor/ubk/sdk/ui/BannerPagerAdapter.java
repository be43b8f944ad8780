/*
 * Pager adapter that builds the pages of a BannerPage on demand, one for each entry in its
 * adInfos. Each page view is kept in the owner's pageViews under its position. instantiateItem
 * calls prepareView and then reads the owner's currentView and bannerImage, so these calls must
 * stay in that order.
 */
package com.evnotor.ubk.sdk.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class BannerPagerAdapter extends PagerAdapter {

    final BannerPage mOwner;

    public BannerPagerAdapter(BannerPage page) {
        this.mOwner = page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is taken out of the container, but its entry stays in pageViews.
        container.removeView(this.mOwner.pageViews.get(position));
    }

    @Override
    public int getCount() {
        return mOwner.adInfos.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        this.mOwner.prepareView();
        // Stores the page under its position, so that destroyItem and the returned key refer to
        // the same view.
        mOwner.pageViews.append(position, mOwner.currentView);

        container.addView(mOwner.pageViews.get(position), 0);

        mOwner.bannerImage.setImageUrl(mOwner.adInfos.get(position).getBannerUrl(), mOwner.imageLoader);
        mOwner.bindItem(position);
        mOwner.setupIndicator();
        mOwner.setState(position);
        mOwner.loadPageContent(position);
        // The view with id 8 is looked up on the page that was just built.
        mOwner.currentView.findViewById(8).setOnClickListener(new PageClickListener(this));

        return mOwner.pageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        // This works because instantiateItem returns the page view itself as the key object.
        return v == obj;
    }

}
