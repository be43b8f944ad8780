/*
 * A RelativeLayout that shows one ad image with a close button, laid out as a popup when the
 * request type is 2 and as a banner or side bar otherwise. Callers set the request, ad info, image
 * loader, optional fixed size and listeners, then call buildLayout. buildLayout sizes the views
 * against a 720x1280 reference screen and starts the image download. When the banner reports that
 * its download has ended, onImageDownFinish requests the close image (and, for popups, the bottom
 * image) and show makes the layout visible and notifies the SDK's AdListener. Clicks are reported
 * to that AdListener and then forwarded to the listener given to setListener.
 */
package com.evnotor.ubk.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evnotor.ubk.sdk.api.AdListener;
import com.evnotor.ubk.sdk.api.AdRequest;
import com.evnotor.ubk.sdk.base.net.ImageLoader;
import com.evnotor.ubk.sdk.base.net.ubk.ImageDownListener;
import com.evnotor.ubk.sdk.base.net.ubk.ImageError;
import com.evnotor.ubk.sdk.core.AdContext;
import com.evnotor.ubk.sdk.core.bean.AdInfo;
import com.evnotor.ubk.sdk.env.Constants;
import com.evnotor.ubk.sdk.util.Logger;
import com.evnotor.ubk.sdk.util.ScreenUtil;

/**
 * @Description: 广告展示布局. <br/>
 */
public class AdBannerLayout extends RelativeLayout implements View.OnClickListener, ImageDownListener {

    /**
     * buildLayout casts this to Activity, so the layout must be created with an Activity context.
     */
    private Context context = null;

    private AdBannerListener adBannerListener;

    private CornerRadiusImageView mBanner = null;

    private CornerRadiusImageView mClose = null;

    /**
     * Stays null until buildLayout runs for a popup (type 2) request, and only popups add it to
     * the layout.
     */
    private CornerRadiusImageView mBottom = null;

    private AdInfo mAdInfoBean = null;

    private AdRequest mAdRequest = null;

    private ImageLoader mImageLoader = null;

    private OnClickListener mListener = null;

    /**
     * A value of 0, the default, means wrap content in a banner or side-bar layout.
     */
    private int fixedWidth;

    private int fixedHeight;

    /**
     * Multiplies the 36 dp size that buildLayout passes to the close button's setMetric.
     */
    private float heightScale = 1;


    public AdBannerLayout(Context context) {
        super(context);
        init(context);
    }

    public AdBannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AdBannerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Creates the banner and close views once per instance, so every later build reuses them;
     * mBottom is created only for popups.
     */
    private void init(Context ctx) {

        context = ctx;

        mBanner = new CornerRadiusImageView(context);

        mClose = new CornerRadiusImageView(context);
    }

    /**
     * setAdInfoBean must be called first because the ad's image URL is read here. The method can
     * run again, since it clears the old children before adding the new ones.
     */
    public void buildLayout() {
        int adlayout_width = LayoutParams.WRAP_CONTENT;
        int adlayout_height = LayoutParams.WRAP_CONTENT;
        RelativeLayout.LayoutParams params = null;

        int screenWidth = ScreenUtil.getScreenWidth((Activity) context);
        int screenHeight = ScreenUtil.getScreenHeight((Activity) context);
        // Scale factors against a 720x1280 design. On a 1080x1920 screen both are 1.5, so the
        // popup is 960 by 1020 px with a 198 px bottom strip.
        float scxWidth = screenWidth / 720f;
        float scxHeight = screenHeight / 1280f;

        if (mAdRequest != null && mAdRequest.getType() == 2) {//弹窗
            adlayout_width = (int) (640f * scxWidth);
            adlayout_height = (int) (680f * scxHeight);
            int bottomHeight = (int) (132f * scxHeight);

            mBanner.setRadiusTopLeft(8f * scxWidth);
            mBanner.setRadiusTopRight(8f * scxWidth);
            //弹窗布图
            mBottom = new CornerRadiusImageView(context);
            // A new bottom view is built on every popup build. Its id 12 is kept apart from the
            // banner's 10 and the close button's 11.
            mBottom.setId(12);

            params = new RelativeLayout.LayoutParams(adlayout_width, bottomHeight);
            // Anchors the strip below the view with id 10, the banner. Rules are resolved at
            // layout time, so it does not matter that the banner's id is set further down.
            params.addRule(RelativeLayout.BELOW, 10);
            // For CENTER_HORIZONTAL any nonzero value counts as true, so the 10 here only switches
            // centring on.
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, 10);


            mBottom.setLayoutParams(params);
            mBottom.setMetric(adlayout_width, bottomHeight);
            // Only the bottom corners are rounded, and the banner rounds only its top corners, so
            // together the two form one card with four rounded corners.
            mBottom.setRadiusBottomLeft(8f * scxWidth);
            mBottom.setRadiusBottomRight(8f * scxWidth);
            mBottom.setScaleType(ImageView.ScaleType.FIT_XY);
            mBottom.setOnClickListener(this);

        } else {// banner、侧边栏
            adlayout_width = (fixedWidth == 0) ? LayoutParams.WRAP_CONTENT : fixedWidth;
            adlayout_height = (fixedHeight == 0) ? LayoutParams.WRAP_CONTENT : fixedHeight;
        }
        params = new RelativeLayout.LayoutParams(adlayout_width, adlayout_height);
        if (mAdRequest != null && mAdRequest.getType() == 2) {
            // 812 is the banner's 680 plus the strip's 132 in reference units, and this margin
            // centres both vertically. On a 1280 px tall screen scxHeight is 1, so the margin is
            // (1280 - 812) / 2 = 234 px.
            int topMargin = ScreenUtil.getScreenHeight((Activity) context) - (int) (812f * scxHeight);
            topMargin = topMargin / 2;
            params.topMargin = topMargin;

        }
        params.addRule(CENTER_HORIZONTAL);

        mBanner.setMetric(adlayout_width, adlayout_height);
        mBanner.setLayoutParams(params);
        mBanner.setOnClickListener(this);
        mBanner.setId(10);
        mBanner.setScaleType(ImageView.ScaleType.FIT_XY);
        mBanner.setmImageDownFinish(this);
        mBanner.setImageUrl(Constants.MAIN_IMAGE_URL, mImageLoader);
        // Throws a NullPointerException if no AdInfo was set.
        mBanner.setImageUrl(mAdInfoBean.getImgUrl(), mImageLoader);

        // The layout box is 28 dp, but setMetric gets 36 * heightScale, truncated to an int before
        // the dp conversion. For example, a heightScale of 1.5 gives 54 dp.
        params = new RelativeLayout.LayoutParams(ScreenUtil.dpToPx(context, 28), ScreenUtil.dpToPx(context, 28));

        // Pins the close button to the banner's top-right corner.
        params.addRule(RelativeLayout.ALIGN_RIGHT, 10);
        params.addRule(RelativeLayout.ALIGN_TOP, 10);

        mClose.setLayoutParams(params);
        mClose.setMetric(ScreenUtil.dpToPx(context, (int) (36 * heightScale)), ScreenUtil.dpToPx(context, (int) (36 * heightScale)));
        mClose.setOnClickListener(this);
        mClose.setId(11);

        // Drops the views from any earlier build, so repeated calls do not stack children.
        removeAllViews();

        addView(mBanner);
        addView(mClose);
        if (mAdRequest != null && mAdRequest.getType() == 2) {//弹窗
            addView(mBottom);
        }
    }

    @Override
    public void onImageLoadFailed(ImageError error) {
        Logger.w("AdBannerLayout", "AdBannerLayout --> load image fail");
        if (adBannerListener != null) {
            adBannerListener.onImageDownFinish(false);
        }

    }

    @Override
    public void onImageDownFinish(Boolean isFinish) {
        if (isFinish) {
            if (mAdRequest != null && mAdRequest.getType() == 2) {
                mClose.setImageUrl(Constants.TOP_IMAGE_URL, mImageLoader);
                mClose.setScaleType(ImageView.ScaleType.FIT_XY);
                mClose.setRadiusTopRight(8f);
                mBottom.setImageUrl(Constants.BOTTOM_IMAGE_URL, mImageLoader);
            } else {
                mClose.setImageUrl(Constants.SIDE_IMAGE_URL, mImageLoader);
            }
        }
        show();
    }

    /**
     * 显示
     */
    public void show() {
        setVisibility(View.VISIBLE);
        AdListener listener = AdContext.getInstance(context).getAdListener();
        if (listener != null) {
            // getWidth and getHeight return 0 if the layout has not been measured yet.
            listener.onADShowed(mAdRequest, getWidth(), getHeight());
        }
        if(mAdRequest !=null && mAdRequest.getType() == 2){
            setBackgroundColor(Color.BLACK);
            // Popups get a black background at alpha 160 of 255 behind the ad.
            getBackground().setAlpha(160);
        }

    }

    /**
     * 隐藏
     */
    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * 移除
     */
    public void remove() {
        // Hides the layout first, then drops its children; buildLayout must run again before the
        // layout can be shown.
        hide();
        removeAllViews();
    }

    public float getHeightScale() {
        return heightScale;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    public CornerRadiusImageView getmBanner() {
        return mBanner;
    }

    public CornerRadiusImageView getmBottom() {
        return mBottom;
    }

    @Override
    public void onClick(View v) {
        AdListener listener = AdContext.getInstance(context).getAdListener();
        // A tap closes the ad on its close button, or anywhere on the screen ad, which then finishes.
        if (listener != null && (v.getId() == 11 || mListener instanceof AdScreenActivity)) {
            listener.onADClosed(mAdRequest, getWidth(), getHeight());
        }
        if (mListener != null) mListener.onClick(v);
    }


    public void setAdInfoBean(AdInfo adInfoBean) {
        this.mAdInfoBean = adInfoBean;
    }

    public void setAdRequest(AdRequest adRequest) {
        this.mAdRequest = adRequest;
    }

    public void setHeightScale(float heightScale) {
        this.heightScale = heightScale;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.mImageLoader = imageLoader;
    }

    /**
     * Leaves the view's own LayoutParams unchanged. It only stores a fixed size for the next
     * buildLayout, where 0 means wrap content.
     */
    public void setLayoutParams(int width, int height) {
        fixedWidth = width;
        fixedHeight = height;
    }

    public void setListener(OnClickListener listener) {
        mListener = listener;
    }

    public void setmAdBannerListener(AdBannerListener adBannerListener) {
        this.adBannerListener = adBannerListener;
    }

    public void setmBanner(CornerRadiusImageView mBanner) {
        this.mBanner = mBanner;
    }

    public void setmBottom(CornerRadiusImageView mBottom) {
        this.mBottom = mBottom;
    }
}
