/*
 * Builds and holds the key that says which bitmap a dealer wants, from a URL, a file path or a
 * resource id plus an optional target size. Each setter wraps its source in one of the three
 * nested key types and stores it through setAutoBmpDealerKey, and the loader reads it back through
 * getBmpKey. Only URL keys get a view attached, taken from getView, which returns null unless a
 * subclass overrides it. The loading and loadingFailed callbacks are left empty for subclasses to
 * override.
 */
package com.ixmevio.bmploadder.auto;

import android.graphics.Bitmap;
import android.view.View;

public abstract class AbsAutoBmpDealer implements IAutoBmpDealer {

    /**
     * Passing 0 means no explicit size: AutoBmpDealerKey.setSize turns 0 into
     * MAX_SIZE_WIDTH/HEIGHT. For example, setPathDealerKey("a.png") stores width 1080, and
     * getWidth then sees 1080 >= 1080 and, with no view attached, returns 1080.
     */
    public final static int SIZE_MAX = 0;

    /**
     * Replaced on every setter call; the loader compares it with the key it last saw for this
     * dealer so it can detach the dealer from the old node.
     */
    private AutoBmpDealerKey mBmpKey;


    public final void setAutoBmpDealerKey(AutoBmpDealerKey bmpKey){
        mBmpKey = bmpKey;
    }

    public final void setUrlDealerKey(final String url){
        this.setUrlDealerKey(url,SIZE_MAX,SIZE_MAX);
    }

    public final void setUrlDealerKey(final String url ,final int width, final int height){
        UrlAutoBmpDealerKey key = new UrlAutoBmpDealerKey(url,width,height);
        // getView is read only once, when the key is built; the key keeps the view softly and
        // later uses its measured size whenever the stored size is at the maximum.
        key.setView(getView());
        setAutoBmpDealerKey(key);
    }

    public View getView(){
        return null;
    }

    public final void setPathDealerKey(final String path){
        setPathDealerKey(path,SIZE_MAX,SIZE_MAX);
    }

    public final void setPathDealerKey(final String path ,final int width ,final int height){
        setAutoBmpDealerKey(new PathAutoBmpDealerKey(path,width,height));
    }

    public final void setPathDealerKey(final String path ,final int width ,final int height , boolean isImmediately){
        PathAutoBmpDealerKey key = new PathAutoBmpDealerKey(path,width,height);
        // The node clears this flag on its own copy of the key after its first load request.
        key.setImmediately(isImmediately);
        setAutoBmpDealerKey(key);
    }

    public final void setResDealerKey(final int resID){
        setResDealerKey(resID,SIZE_MAX,SIZE_MAX);
    }

    public final void setResDealerKey(final int resID,final int width, final int height){
        setAutoBmpDealerKey(new ResAutoBmpDealerKey(resID,width,height));
    }

    public final void setResDealerKey(final int resID,final int width, final int height , boolean isImmediately){
        ResAutoBmpDealerKey key = new ResAutoBmpDealerKey(resID,width,height);
        key.setImmediately(isImmediately);
        setAutoBmpDealerKey(key);
    }


    @Override
    public final  AutoBmpDealerKey getBmpKey(){
        return mBmpKey;
    }

    @Override
    public void loading(int state) {

    }

    @Override
    public void loadingFailed(Bitmap oBmp) {

    }


    /**
     * Its identity is the boxed resource id, so two resource keys are equal when id, width and
     * height match.
     */
    static final class ResAutoBmpDealerKey extends AutoBmpDealerKey{
        private final int mResId;

        public ResAutoBmpDealerKey(int resID) {
            this(resID,SIZE_MAX,SIZE_MAX);
        }

        ResAutoBmpDealerKey(int resID,int width, int height) {
            super(width, height);
            mResId = resID;
        }

        @Override
        public Integer getLoadBmpKey() {
            return mResId;
        }
    }

    /**
     * Its identity is the path string, compared with String.equals together with the stored size.
     */
    public static final class PathAutoBmpDealerKey extends AutoBmpDealerKey{
        private final String mPath;

        public PathAutoBmpDealerKey (String path){
            this(path,SIZE_MAX,SIZE_MAX);
        }

        PathAutoBmpDealerKey (String path,int width ,int height){
            super(width,height);
            mPath = path;
        }

        @Override
        public String getLoadBmpKey() {
            return mPath;
        }

    }

    /**
     * The URL string is the identity; this is the only key type that receives the dealer's view
     * for sizing.
     */
    public static final class UrlAutoBmpDealerKey extends AutoBmpDealerKey{
        private final String mUrl;

        public UrlAutoBmpDealerKey(String url) {
            this(url,SIZE_MAX,SIZE_MAX);
        }

        UrlAutoBmpDealerKey(String url,int width,int height) {
            super(width, height);
            mUrl = url;
        }

        @Override
        public String getLoadBmpKey() {
            return mUrl;
        }

        /**
         * Url资源的图片加载不支持立即加载
         *
         * @deprecated
         */
        @Deprecated
        @Override
        public final void setImmediately(boolean isImmediately) {
        }
    }
}
