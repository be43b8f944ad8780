/*
 * Image callback for a BannerPage. A loaded bitmap becomes the drawable on the owner's background
 * view, built with the owner's context resources; a failed load is ignored and leaves the
 * background unchanged.
 */
package com.evnotor.ubk.sdk.ui;

import android.graphics.drawable.BitmapDrawable;

import com.evnotor.ubk.sdk.base.net.ImageLoadCallback;
import com.evnotor.ubk.sdk.base.net.ImageResult;
import com.evnotor.ubk.sdk.base.net.ubk.ImageError;

class ImageLoadListener implements ImageLoadCallback {
    final BannerPage mOwner;

    ImageLoadListener(BannerPage page) {
        mOwner = page;
    }

    @Override
    public void onImageLoaded(ImageResult imageResult, boolean isCached) {
        BitmapDrawable drawable = new BitmapDrawable(mOwner.context.getResources(), imageResult.getBitmap());
        mOwner.background.setBackgroundDrawable(drawable);
    }

    @Override
    public void onImageFailed(ImageError error) {
    }
}
