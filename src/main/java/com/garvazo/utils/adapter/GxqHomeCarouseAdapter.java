/*
 * Backs a ViewPager with one image page per carousel bean, loading each image through the shared
 * BmpLoaderTool rather than directly. instantiateItem ties a bitmap dealer to the new view through
 * its tag and asks the loader to fill it. destroyItem takes the dealer back from the tag and
 * recycles it after removing the view, so each dealer lives as long as its page.
 */
package com.garvazo.utils.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.GxqGetAdImgParam;
import com.garvazo.utils.views.OnTimerClickListener;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.ixmevio.bmploadder.auto.AbsAutoBmpDealer;
import com.melronix.view.utils.ImageViewAutoBmpDealer;
import com.melronix.viewhelper.BmpLoaderTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the home carousel: each shows its image through the screen's bitmap loader and opens
 * its jump when tapped.
 */
public class GxqHomeCarouseAdapter extends PagerAdapter {

    private AbsGxqViewHelper mViewHelper;
    /**
     * Shared with the screen; every dealer loaded here is handed back to it in destroyItem.
     */
    private BmpLoaderTool mBmpLoaderTool;
    private List<GxqGetAdImgParam.CarouselBean> mData = new ArrayList<GxqGetAdImgParam.CarouselBean>();

    public GxqHomeCarouseAdapter(AbsGxqViewHelper vh, BmpLoaderTool bmpLoaderTool) {
        mViewHelper = vh;
        mBmpLoaderTool = bmpLoaderTool;
    }

    /**
     * Taps read mViewHelper when they happen, so pages already built use the new helper too.
     */
    public void setVH(AbsGxqViewHelper vh) {
        mViewHelper = vh;
    }

    public void setData(List<GxqGetAdImgParam.CarouselBean> data) {
        // No notify here; the pager sees the new list once notifyDataSetChanged is called.
        mData = data == null ? new ArrayList<GxqGetAdImgParam.CarouselBean>() : data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final GxqGetAdImgParam.CarouselBean bean = mData.get(position);
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageViewAutoBmpDealer dealer = new ImageViewAutoBmpDealer(imageView, R.drawable.gxq_fund_view_paer_default_bg);
        dealer.setAutoBmpDealerKey(new AbsAutoBmpDealer.UrlAutoBmpDealerKey(bean.imgUrl));
        // destroyItem finds the dealer only through this tag.
        imageView.setTag(dealer);
        mBmpLoaderTool.loadBmpDealer(dealer);
        imageView.setOnClickListener(new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                // A null or empty jump makes the tap do nothing.
                if (bean.jump != null && !bean.jump.isEmpty()) {
                    bean.jump.doAppJumpAction(mViewHelper);
                }
            }
        });
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // Views reaching here come from instantiateItem, whose tag is always the dealer set there.
        mBmpLoaderTool.recycleBmpDealer((ImageViewAutoBmpDealer) view.getTag());
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
