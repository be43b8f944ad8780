/*
 * Serves one key: holds at most one bitmap and the dealers that want it. Adding a dealer reports
 * progress, hands the dealer the current bitmap (possibly null) and, while none is held, asks the
 * loader to load. loadAutoBmp stores the result, pushes it to the dealers and recycles the bitmap
 * it replaced. Before any notification, getCurrentDealers drops dealers whose key no longer equals
 * the node's, and once no dealers remain the node asks the loader to take it out of the cache.
 * freeCache drops the bitmap and tells the dealers it was cleared.
 */
package com.ixmevio.bmploadder.auto;

import android.graphics.Bitmap;
import android.os.Handler;

import com.ixmevio.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

class AutoBmpSmartNode3 implements IAutoBmpNode{

    private final static String TAG = "AutoBmpSmartNode3";


    /**
     * Progress values passed to dealer.loading: 20 before the dealer is registered and 50 after.
     */
    static final int START_PROGRESS = 20;
    static final int LOADING_PROGRESS = 50;
    static final int LOADDED_PROGRESS = 100;

    /**
     * Set once, from a clone, and never replaced; every equality check against dealers uses this
     * copy.
     */
    private IAutoBmpDealer.AutoBmpDealerKey mCurrentDealerKey;
    private Bitmap mBitmap;
    /**
     * Byte size of mBitmap as computed by AndroidUtils.getBmpSize, used by the loader's cache as
     * this node's weight.
     */
    private int mBmpSize;


    private LinkedList<IAutoBmpDealer> mAutoBmpDealers = new LinkedList<>();

    private AutoBmpLoader mBmpLoader;
    private Handler mThreadHandler;

    AutoBmpSmartNode3(Handler threadHandler ) {
        mThreadHandler = threadHandler;
    }

    /**
     * Skips null and already recycled bitmaps, so recycling twice is avoided.
     */
    private static final void recycleBmp(Bitmap bmp){
        if(bmp != null && !bmp.isRecycled()){
            bmp.recycle();
        }
    }

    @Override
    public void init(AutoBmpLoader autoBmpLoader) {
        mBmpLoader = autoBmpLoader;
    }

    /**
     * Returns a copy, so callers notify dealers outside the lock. For example, with d1 on key A
     * and d2 switched to key B, a node for A returns [d1] and shrinks its list to [d1]. If none
     * match, the node also leaves the cache.
     */
    private List<IAutoBmpDealer> getCurrentDealers(){

        synchronized (mAutoBmpDealers){
            ArrayList<IAutoBmpDealer> dealers = new ArrayList<>(mAutoBmpDealers.size());
            for(IAutoBmpDealer dealer : mAutoBmpDealers){
                if(dealer.getBmpKey().equals(mCurrentDealerKey)) {
                    dealers.add(dealer);
                }
            }

            if(dealers.size()!=mAutoBmpDealers.size()){
                mAutoBmpDealers.clear();
                mAutoBmpDealers.addAll(dealers);
            }

            if(mAutoBmpDealers.isEmpty()){
                mBmpLoader.removeAutoBmpNode(this);
            }

            return dealers;
        }

    }

    @Override
    public IAutoBmpDealer.AutoBmpDealerKey getAutoBmpDealerKey(){
        return mCurrentDealerKey;
    }

    @Override
    public void setAutoBmpDealerKey(IAutoBmpDealer.AutoBmpDealerKey autoBmpDealerKey) {
        // The first key wins and later calls are ignored. Cloning keeps the dealer's later
        // changes, such as setImmediately, away from the node's copy.
        if(mCurrentDealerKey == null){
            mCurrentDealerKey = autoBmpDealerKey.clone();
        }
    }

    @Override
    public boolean removeAutoBmpDealer(final IAutoBmpDealer oldDealer){
        removeDealer(oldDealer);
        // A dealer that has already switched to another key is not told its bitmap was cleared,
        // since it is about to be served by the other node.
        if(oldDealer.getBmpKey().equals(mCurrentDealerKey)){
            oldDealer.clearedBmp();
        }
        if(mAutoBmpDealers.isEmpty()){
            mBmpLoader.removeAutoBmpNode(this);
        }
        AndroidUtils.DEBUG(TAG,"remove dealer: "+ oldDealer.toString());
        return true;
    }

    @Override
    public int getBmpWidth() {
        return mCurrentDealerKey != null ? mCurrentDealerKey.getWidth() : 0;
    }

    @Override
    public int getBmpHeight() {
        return mCurrentDealerKey != null ? mCurrentDealerKey.getHeight() : 0;
    }

    /**
     * The node's own key is passed to the loader; its immediate flag is then cleared so later load
     * requests for this node are not immediate.
     */
    private void loadingNode(){
        mBmpLoader.loadAutoBmpNode(this,mCurrentDealerKey);
        //去掉立即加载模式
        mCurrentDealerKey.setImmediately(false);
    }

    /**
     * 添加新的Dealer
     */
    private boolean addBmpDealer(IAutoBmpDealer autoBmpDealer) {

        synchronized (mAutoBmpDealers) {
            // A dealer that is already registered is not added a second time; the list is compared
            // with the dealers' equals.
            if (!mAutoBmpDealers.contains(autoBmpDealer)) {
                mAutoBmpDealers.add(autoBmpDealer);
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean addAutoBmpDealer(IAutoBmpDealer autoBmpDealer) {

        AndroidUtils.DEBUG(TAG,"add dealer: "+ autoBmpDealer.toString());
        autoBmpDealer.loading(START_PROGRESS);

        addBmpDealer(autoBmpDealer);

        autoBmpDealer.loading(LOADING_PROGRESS);
        // The bitmap can be null here while nothing is loaded, so dealers must accept null.
        autoBmpDealer.loadedBmp(mBitmap);

        // A recycled bitmap counts as missing. Each dealer added while no bitmap is held sends
        // another load request.
        if(mBitmap == null || mBitmap.isRecycled()){
            mBitmap = null;
            loadingNode();
        }
        removeOlder();
        return true;
    }

    private void removeOlder(){
    }

    private void removeDealer(IAutoBmpDealer autoBmpDealer){
        synchronized (mAutoBmpDealers){
            mAutoBmpDealers.remove(autoBmpDealer);
        }
    }

    @Override
    public void loadAutoBmp(final Bitmap bmp) {
        // Handing in the bitmap already held does nothing; a null or recycled bitmap is treated as
        // a failed load.
        if (mBitmap != bmp) {
            if (bmp == null || bmp.isRecycled()) {
                loadFailed();
                return;
            }
            Bitmap oldBmp = mBitmap;
            mBitmap = bmp;
            // The size is updated before the loader caches the node, so the cache weighs it
            // correctly.
            mBmpSize = AndroidUtils.getBmpSize(mBitmap) ;
            notifyBmpLoaded(bmp);
            // The old bitmap is recycled only after the dealers have received the new one, so none
            // is left drawing a recycled bitmap.
            recycleBmp(oldBmp);
        }
    }

    private void notifyBmpLoaded(final Bitmap bmp) {
        if(bmp != null && !bmp.isRecycled()){
            List<IAutoBmpDealer> dealers = getCurrentDealers();
            for (IAutoBmpDealer dealer : dealers) {
                dealer.loadedBmp(bmp);
            }
        }else{
            loadFailed();
        }
    }

    /**
     * Failure is reported only while an older bitmap is still held, and that bitmap is passed on
     * as the fallback; with none held, the dealers hear nothing.
     */
    private void notifyBmpLoadFailed(){
        if(mBitmap != null && !mBitmap.isRecycled()) {
            List<IAutoBmpDealer> dealers = getCurrentDealers();
            for (IAutoBmpDealer dealer : dealers) {
                dealer.loadingFailed(mBitmap);
            }
        }
    }

    private void notifyBmpCleared(){
        List<IAutoBmpDealer> dealers = getCurrentDealers();
        for (IAutoBmpDealer dealer : dealers) {
            dealer.clearedBmp();
        }
    }

    @Override
    public void loadFailed() {
        notifyBmpLoadFailed();
    }

    @Override
    public boolean isSameAutoBmpDealerKey(IAutoBmpDealer.AutoBmpDealerKey key) {
        return mCurrentDealerKey.equals(key);
    }

    @Override
    public void freeCache() {
        Bitmap oldBmp = mBitmap;
        mBitmap = null;
        mBmpSize = AndroidUtils.getBmpSize(mBitmap);
        // Dealers are told the bitmap was cleared before it is recycled.
        notifyBmpCleared();
        recycleBmp(oldBmp);
    }

    @Override
    public int cacheSize() {
        return mBmpSize;
    }

    @Override
    public void recycle() {
        // freeCache may already ask the loader to drop this node if it has no dealers; the list is
        // emptied after that.
        freeCache();
        synchronized (mAutoBmpDealers){
            mAutoBmpDealers.clear();
        }
    }
}
