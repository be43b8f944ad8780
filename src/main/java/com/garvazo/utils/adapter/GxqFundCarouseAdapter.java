/*
 * Backs a ViewPager with one image page per template-17 item. instantiateItem builds a full-size
 * image view, adds it to the container, loads the item's imageUrl with a placeholder and wires a
 * tap that sends an activity-center event through the current view helper. destroyItem removes
 * that same view, and isViewFromObject can compare by identity because the page view itself is the
 * key object.
 */
package com.garvazo.utils.adapter;

import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.requestparam.GxqProductListParam3_3;
import com.garvazo.utils.views.OnTimerClickListener;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.garvazo.viewhelpers.activitiescenter.GxqActivityCenterViewHelper;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the fund tab's carousel (template 17): each shows its image and, when tapped, opens its
 * jump address in the activity page with its share.
 */
public class GxqFundCarouseAdapter extends PagerAdapter {

    private AbsGxqViewHelper mViewHelper;
    private List<GxqProductListParam3_3.TplDataBean17Item> mData = new ArrayList<GxqProductListParam3_3.TplDataBean17Item>();

    public GxqFundCarouseAdapter(AbsGxqViewHelper vh) {
        mViewHelper = vh;
    }

    /**
     * Lets the pages' taps go through a different view helper; the listeners read mViewHelper at
     * tap time, so pages already built use the new one too.
     */
    public void setVH(AbsGxqViewHelper vh) {
        mViewHelper = vh;
    }

    public void setData(List<GxqProductListParam3_3.TplDataBean17Item> data) {
        // The pager is not notified here, so a new list shows only once notifyDataSetChanged is
        // called on this adapter.
        mData = data == null ? new ArrayList<GxqProductListParam3_3.TplDataBean17Item>() : data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final GxqProductListParam3_3.TplDataBean17Item item = mData.get(position);
        JfzImageView imageView = new JfzImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.showImage(new ImageLoaderOptions.Builder().setLoadObj(item.imageUrl)
                .setPlaceHolder(R.drawable.gxq_fund_view_paer_default_bg).build());
        imageView.setOnClickListener(new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                // A null or empty jump leaves the tap without effect; otherwise the jump and the
                // item's share go together into the activity-center parameter.
                if (!TextUtils.isEmpty(item.jump)) {
                    mViewHelper.doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER, new GxqActivityCenterViewHelper.GxqActivityCenterParam(item.jump, item.share));
                }
            }
        });
        // The returned view is the page key that isViewFromObject and destroyItem receive back.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
