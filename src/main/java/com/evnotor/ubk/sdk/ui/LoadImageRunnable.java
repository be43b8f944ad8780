/*
 * Task that hands a loaded image to the holder's owner for the holder's index, then refreshes that
 * owner's page.
 */
package com.evnotor.ubk.sdk.ui;

import com.evnotor.ubk.sdk.base.net.ImageResult;

class LoadImageRunnable implements Runnable {
    final ItemHolder mHolder;
    final ImageResult mImage;

    LoadImageRunnable(ItemHolder holder, ImageResult image) {
        mHolder = holder;
        mImage = image;
    }

    @Override
    public void run() {
        mHolder.owner.showImage(mHolder.index, mImage);
        mHolder.owner.refreshPage();
    }
}
