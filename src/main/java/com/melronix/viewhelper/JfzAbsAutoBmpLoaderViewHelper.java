/*
 * Base for screen helpers that load bitmaps into views through the application's shared
 * AutoBmpLoader. The url and resource methods set a key on a dealer, in pixels or in dp converted
 * to pixels, and pass it to loadBmpDealer. That method keeps one dealer per view and hands it to
 * the loader. init() fetches the loader before the parent marks the helper initialized, start()
 * reloads dealers whose views are attached to a window, and recycle() has the loader drop all
 * dealers before the parent tears down.
 */
package com.melronix.viewhelper;

import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.ImageView;

import com.melronix.context.IJfzApplication;
import com.melronix.view.utils.ImageViewAutoBmpDealer;
import com.melronix.view.utils.ViewBgAutoBmpDealer;
import com.ixmevio.bmploadder.IBmpLoader;
import com.ixmevio.bmploadder.auto.AbsAutoBmpDealer;
import com.ixmevio.bmploadder.auto.AutoBmpLoader;
import com.ixmevio.bmploadder.auto.IAutoBmpDealer;
import com.ixmevio.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public abstract class JfzAbsAutoBmpLoaderViewHelper<JfzAppInfoManager, JfzUserInfoManager, JfzApplicationT extends IJfzApplication<JfzAppInfoManager, JfzUserInfoManager>> extends JfzAbsViewHelper<JfzAppInfoManager, JfzUserInfoManager, JfzApplicationT> implements IBmpLoader<AbsAutoBmpDealer> {
    private Set<AbsAutoBmpDealer> mBmpDealers = new HashSet<AbsAutoBmpDealer>();
    /**
     * Weak keys let an entry go once its View is no longer strongly reachable elsewhere;
     * mBmpDealers still holds the dealers themselves strongly.
     */
    private Map<View, ViewBgAutoBmpDealer> mViewBgDealers = new WeakHashMap<View, ViewBgAutoBmpDealer>();
    private Map<ImageView, ImageViewAutoBmpDealer> mImageViewDealers = new WeakHashMap<ImageView, ImageViewAutoBmpDealer>();
    private AutoBmpLoader mAutoBmpLoadder;

    @Override
    public void init() {
        if (!isInit) {
            // The loader must exist before super.init() sets isInit and calls onInit(). A
            // subclass's onInit may already load bitmaps, and loadBmpDealer uses the loader as
            // soon as isInit is true.
            mAutoBmpLoadder = newAutoBmpLoadder();
        }
        super.init();
    }

    private AutoBmpLoader newAutoBmpLoadder() {
        return mApplication.getAutoBmpLoadder();
    }

    @Override
    public void recycle() {
        // Dealers are recycled in the loader while isInit still holds; the loader reference is
        // dropped only after super.recycle() has run onRecycle().
        removeAllBmpDealers();
        mBmpDealers.clear();
        mViewBgDealers.clear();
        mImageViewDealers.clear();

        super.recycle();
        mAutoBmpLoadder = null;
    }

    @Override
    public void start() {
        super.start();
        // Runs after the parent's start hook, so subclass onStart() work comes first.
        reloadAllBmpDealers();
    }

    @Override
    public void stop() {
        super.stop();
    }

    /**
     * Returns the view's existing dealer or creates and stores one, so repeated loads into one
     * view reuse a single dealer.
     */
    private ViewBgAutoBmpDealer getViewBgBmpDealerByView(View v){
        ViewBgAutoBmpDealer dealer=mViewBgDealers.get(v);
        if(dealer==null){
            dealer=new ViewBgAutoBmpDealer(v);
            mViewBgDealers.put(v, dealer);
        }
        return dealer;
    }

    /**
     * Same lazy one-per-view lookup, for ImageView dealers.
     */
    private ImageViewAutoBmpDealer getImageViewBmpDealerByView(ImageView v){
        ImageViewAutoBmpDealer dealer=mImageViewDealers.get(v);
        if(dealer==null){
            dealer=new ImageViewAutoBmpDealer(v);
            mImageViewDealers.put(v, dealer);
        }
        return dealer;
    }

    public void loadUrlBmp(String url, float width, float height, AbsAutoBmpDealer bmpDealer){
        // Converts dp to px and rounds to the nearest pixel. For example, if dip2px gives 149.6,
        // adding 0.5 makes 150.1 and the int cast keeps 150.
        int w = (int) (AndroidUtils.dip2px(mActivity, width) + 0.5f);
        int h = (int) (AndroidUtils.dip2px(mActivity, height) + 0.5f);
        bmpDealer.setUrlDealerKey(url, w, h);
        loadBmpDealer(bmpDealer);
    }

    public void loadUrlBmp(String url, AbsAutoBmpDealer bmpDealer){
        bmpDealer.setUrlDealerKey(url, 0, 0);
        loadBmpDealer(bmpDealer);
    }

    public void loadResBmpAbsolutelySize(int resId, int width, int height, AbsAutoBmpDealer bmpDealer, boolean isImmediately){
        bmpDealer.setResDealerKey(resId, width, height, isImmediately);
        loadBmpDealer(bmpDealer);
    }

    public void loadResBmp(int resId, AbsAutoBmpDealer bmpDealer){
        loadResBmpAbsolutelySize(resId, 0, 0, bmpDealer, false);
    }

    public void loadResViewBgBmp(int resId, View v){
        loadResViewBgBmpAbsolutelySize(resId, 0, 0, v, false);
    }

    public void loadResViewBgBmpAbsolutelySize(int resId, int width, int height, View v, boolean isImmediately){
        loadResBmpAbsolutelySize(resId, width, height, getViewBgBmpDealerByView(v), isImmediately);
    }

    public void loadUrlImageViewBmpAbsolutelySize(String url, int width, int height, ImageView iv){
        loadUrlBmpAbsolutelySize(url, width, height, getImageViewBmpDealerByView(iv));
    }

    public void loadUrlImageViewBmp(String url, float width, float height, ImageView iv){
        // Same dp-to-px rounding as loadUrlBmp, then the load goes through the ImageView's cached
        // dealer.
        int w = (int) (AndroidUtils.dip2px(mActivity, width) + 0.5f);
        int h = (int) (AndroidUtils.dip2px(mActivity, height) + 0.5f);
        loadUrlImageViewBmpAbsolutelySize(url, w, h, iv);
    }

    public void loadUrlImageViewBmp(String url, ImageView iv){
        loadUrlImageViewBmp(url, 0, 0, iv);
    }

    public void loadUrlBmpAbsolutelySize(String url, int width, int height, AbsAutoBmpDealer bmpDealer) {
        bmpDealer.setUrlDealerKey(url, width, height);
        loadBmpDealer(bmpDealer);
    }

    @Override
    public void loadBmpDealer(AbsAutoBmpDealer bmpDealer) {
        if(isInit) {
            IAutoBmpDealer oldDealer=null;
            if(bmpDealer instanceof ImageViewAutoBmpDealer){
                ImageViewAutoBmpDealer ivDealer=(ImageViewAutoBmpDealer)bmpDealer;
                oldDealer=mImageViewDealers.put(ivDealer.getImageView(), ivDealer);
            }else if(bmpDealer instanceof ViewBgAutoBmpDealer){
                ViewBgAutoBmpDealer vbDealer=(ViewBgAutoBmpDealer)bmpDealer;
                oldDealer=mViewBgDealers.put(vbDealer.getView(), vbDealer);
            }

            // For a dealer from the per-view lookup, put returns that same dealer, so oldDealer
            // can equal bmpDealer. It is then recycled in the loader and removed from the set,
            // then added and loaded again.
            if(oldDealer!=null){
                recycleBmpDealerFromBmpDealers(oldDealer);
            }
            mBmpDealers.add(bmpDealer);
            mAutoBmpLoadder.loadBmpDealer(bmpDealer);
        }
    }

    @Override
    public void recycleBmpDealer(AbsAutoBmpDealer bmpDealer) {
        if(bmpDealer instanceof ImageViewAutoBmpDealer){
            ImageViewAutoBmpDealer ivDealer=(ImageViewAutoBmpDealer)bmpDealer;
            mImageViewDealers.remove(ivDealer.getImageView());
        }else if(bmpDealer instanceof ViewBgAutoBmpDealer){
            ViewBgAutoBmpDealer vbDealer=(ViewBgAutoBmpDealer)bmpDealer;
            mViewBgDealers.remove(vbDealer.getView());
        }
        recycleBmpDealerFromBmpDealers(bmpDealer);
    }

    private void recycleBmpDealerFromBmpDealers(IAutoBmpDealer bmpDealer) {
        if(isInit && bmpDealer!=null) {
            mAutoBmpLoadder.recycleBmpDealer(bmpDealer);
            mBmpDealers.remove(bmpDealer);
            mImageViewDealers.remove(bmpDealer);
            mViewBgDealers.remove(bmpDealer);
        }
    }

    private void reloadAllBmpDealers() {
        if (isInit && mBmpDealers.size()>0) {
            List<AbsAutoBmpDealer> bmpDealers=new ArrayList<AbsAutoBmpDealer>(mBmpDealers);
            for (AbsAutoBmpDealer absAutoBmpDealer : bmpDealers) {
                // Only dealers whose view is currently attached to a window are loaded again; the
                // others stay in the set for a later start().
                if(absAutoBmpDealer.getView()!=null && ViewCompat.isAttachedToWindow(absAutoBmpDealer.getView())) {
                    mAutoBmpLoadder.loadBmpDealer(absAutoBmpDealer);
                }
            }
        }
    }

    public void recycleViewDealer(View view){
        // The map removal returns the view's dealer, or null when it had none, in which case
        // nothing is recycled.
        recycleBmpDealerFromBmpDealers(mViewBgDealers.remove(view));
    }

    public void recycleImageDealer(ImageView view){
        recycleBmpDealerFromBmpDealers(mImageViewDealers.remove(view));
    }

    private void removeAllBmpDealers() {
        // Only the loader is told; recycle() clears the set and maps right after.
        if (mBmpDealers.size() > 0) {
            List<IAutoBmpDealer> bmpDealers=new ArrayList<IAutoBmpDealer>(mBmpDealers);
            for (IAutoBmpDealer bmpDealer : bmpDealers) {
                mAutoBmpLoadder.recycleBmpDealer(bmpDealer);
            }
        }
    }
}
