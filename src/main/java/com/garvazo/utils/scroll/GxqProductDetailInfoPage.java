package com.garvazo.utils.scroll;

import android.content.Context;
import android.view.View;

/**
 * The native product information as a snap page: the given view, scrolled by the GxqScrollView2
 * with the given id inside it.
 */
public class GxqProductDetailInfoPage implements GxqSnapPageLayout.McoySnapPage {

    private View mRootView;
    private GxqScrollView2 mScrollView;

    public GxqProductDetailInfoPage(Context context, View rootView, int scrollViewId) {
        mRootView = rootView;
        mScrollView = (GxqScrollView2) rootView.findViewById(scrollViewId);
    }

    @Override
    public View getPageView() {
        return mRootView;
    }

    @Override
    public boolean isAtTop() {
        return mScrollView.isAtTop();
    }

    @Override
    public boolean isAtBottom() {
        return mScrollView.isAtBottom();
    }

    @Override
    public void recycle() {
    }
}
