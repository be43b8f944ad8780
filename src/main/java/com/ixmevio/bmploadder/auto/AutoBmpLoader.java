/*
 * Loads bitmaps for dealers by putting every dealer whose key is equal onto one shared node, and
 * keeps loaded nodes in an LRU cache weighted by bitmap size. loadBmpDealer detaches the dealer
 * from the node of its previous key, finds or creates the node for its current key and adds the
 * dealer. A node with no bitmap then calls loadAutoBmpNode, which offers the load to each
 * registered part in turn, then to onLoadBitmap, and otherwise reports failure. loadingAutoBmp
 * hands a result to the node and caches it. When none is supplied, the worker Handler is created
 * only by init.
 */
package com.ixmevio.bmploadder.auto;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;

import com.ixmevio.bmploadder.IBmpLoader;
import com.ixmevio.utils.AndroidUtils;
import com.ixmevio.utils.map.FullLruCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AutoBmpLoader implements IBmpLoader<IAutoBmpDealer> {

    private final static String TAG = "AutoBmpLoadder";

    /**
     * Every node created, keyed by its cloned key; consulted when the cache misses so a node that
     * has left the cache is reused rather than duplicated.
     */
    private HashMap<IAutoBmpDealer.AutoBmpDealerKey,IAutoBmpNode> mLoadedNode = new HashMap<>();
    /**
     * Maps each dealer to the key it was last loaded with, so that reloading under a new key can
     * detach it from the old node.
     */
    private HashMap<IAutoBmpDealer,IAutoBmpDealer.AutoBmpDealerKey> mLastLoadedNode = new HashMap<>();

    private AutoBmpLruCache mAutoBmpLruCache;
    /**
     * Consulted in insertion order; the first part whose onLoadBitmap returns true takes over the
     * load.
     */
    private List<IAutoBmpLoaderPart> mBmpLoaderParts = new ArrayList<>(5);

    private Handler mThreadHandler;
    private Handler mUiHandler;

    private HandlerThread mHandlerThread;

    /**
     * memoryCacheMaxSize is measured in the units that nodes return from cacheSize. A null
     * threadHandler makes init start a private HandlerThread.
     */
    public AutoBmpLoader(int memoryCacheMaxSize,Handler uiHandler , Handler threadHandler){
        mAutoBmpLruCache = new AutoBmpLruCache(memoryCacheMaxSize);
        mUiHandler = uiHandler;
        mThreadHandler = threadHandler;
    }

    public AutoBmpLoader(int memoryCacheMaxSize,Handler uiHandler){
        this(memoryCacheMaxSize,uiHandler,null);
    }


    /**
     * Parts added before this point were given a null thread handler, so each one is handed the
     * new handler here.
     */
    private void initHandlerThread(){
        if(mThreadHandler == null){
            mHandlerThread = new HandlerThread(TAG);
            mHandlerThread.start();
            mThreadHandler = new Handler(mHandlerThread.getLooper());
            for (IAutoBmpLoaderPart part : mBmpLoaderParts){
                part.setHandlers(mThreadHandler,mUiHandler);
            }
        }
    }

    /**
     * The handler is dropped even when it was supplied to the constructor, so a later init starts
     * a private thread instead.
     */
    private void recycleHandlerThread(){
        mThreadHandler = null ;
        if(mHandlerThread != null){
            mHandlerThread.quit();
            mHandlerThread = null;
        }
    }

    @Override
    public void init(){
        initHandlerThread();
    }

    /**
     * If this runs before init and no thread handler was supplied, the part first gets a null
     * handler, which initHandlerThread replaces later.
     */
    public void addAutoBmpLoadderPart(IAutoBmpLoaderPart part){
        part.init();
        part.setHandlers(mThreadHandler,mUiHandler);
        mBmpLoaderParts.add(part);
    }

    @Override
    public void recycle(){
        for (IAutoBmpLoaderPart part : mBmpLoaderParts) {
            part.recycle();
        }
        mBmpLoaderParts.clear();
        // Empties the memory cache; entryRemoved, when the cache calls it, frees each node's
        // bitmap.
        mAutoBmpLruCache.evictAll();
        recycleHandlerThread();
    }

    /**
     * 加载 bitmap
     * @param dealer bitmap 响应处理实例
     */
    @Override
    public final void loadBmpDealer(IAutoBmpDealer dealer){

        AndroidUtils.DEBUG(TAG,"loadBmpDealer start >" + dealer.getBmpKey().toString());
        IAutoBmpDealer.AutoBmpDealerKey cKey;

        // The lookup and update of a dealer's last key happen under one lock. On the first call
        // lKey is null: both lookups return null (HashMap accepts a null key), so nothing is
        // detached. getBmpKey must not return null, or cKey.equals fails.
        synchronized (mLastLoadedNode){
            cKey = dealer.getBmpKey();
            IAutoBmpDealer.AutoBmpDealerKey lKey = mLastLoadedNode.get(dealer);

            if(!cKey.equals(lKey)){
                IAutoBmpNode lstNode = getAbsAutoBmpNodeByKey(lKey);
                if(lstNode == null)lstNode = mLoadedNode.get(lKey);
                if(lstNode != null)lstNode.removeAutoBmpDealer(dealer);
                mLastLoadedNode.put(dealer,cKey);
            }
        }

        /**
         * 加载
         */
        IAutoBmpNode node = getAbsAutoBmpNodeByKey(cKey);

        if(node == null){
            synchronized (this){
                node = mLoadedNode.get(cKey);
                if(node == null){
                    node = createAbsAutoBmpNode(cKey);
                    mLoadedNode.put(node.getAutoBmpDealerKey(),node);
                }
            }
        }

        // Runs outside the locks; the node hands the dealer whatever bitmap it holds and starts a
        // load if it has none.
        node.addAutoBmpDealer(dealer);

        AndroidUtils.DEBUG(TAG,"loadBmpDealer stoped");
    }

    void loadAutoBmpNode(final IAutoBmpNode node,final IAutoBmpDealer.AutoBmpDealerKey dealerKey){

        AndroidUtils.DEBUG(TAG,node.toString());

        for(IAutoBmpLoaderPart part : mBmpLoaderParts){
            // A part that returns true is responsible for delivering the result itself.
            if(part.onLoadBitmap(this,node,dealerKey)) return;
        }

        if(onLoadBitmap(node)) return;

        // With no handler the node is told the load failed; it only notifies dealers if it still
        // holds an older bitmap.
        loadingAutoBmp(node,null);
    }

    void loadingAutoBmp(final IAutoBmpNode node, final Bitmap bmp){
        if(bmp != null){
            node.loadAutoBmp(bmp);
            // The node is cached after it has its bitmap, so sizeOf weighs it by the new bitmap's
            // size.
            addToCache(node);
        }else{
            node.loadFailed();
        }
    }

    //用于处理下载逻辑
    protected boolean onLoadBitmap(final IAutoBmpNode node){
        // Hook for subclasses; returning true stops the fallback failure report in
        // loadAutoBmpNode.
        return false;
    }

    /**
     * 将node加入到缓存中
     * @param node 要加入缓存的对象
     */
    private void addToCache(final IAutoBmpNode node){
        mAutoBmpLruCache.put(node.getAutoBmpDealerKey(),node);
    }

    /**
     * 从缓存删除node
     * @param node 要删除的node
     */
    final void removeAutoBmpNode(final IAutoBmpNode node){
        // Called by a node once it has no dealers left.
        mAutoBmpLruCache.remove(node.getAutoBmpDealerKey());
    }

    private IAutoBmpNode createAbsAutoBmpNode(final IAutoBmpDealer.AutoBmpDealerKey key){
        // The node receives whatever thread handler exists now, which is null if init has not run
        // and none was supplied.
        AutoBmpSmartNode3 node = new AutoBmpSmartNode3(mThreadHandler);
        node.init(this);
        node.setAutoBmpDealerKey(key);
        return node;
    }

    /**
     * 释放 bitmap
     * @param dealer bitmap 响应处理实例
     */
    @Override
    public final void recycleBmpDealer(final IAutoBmpDealer dealer){
        // A null dealer is ignored. Both the cached node and the node in mLoadedNode are checked,
        // because a node can have left the cache while still being in mLoadedNode.
        if(dealer != null){

            IAutoBmpDealer.AutoBmpDealerKey cKey = dealer.getBmpKey();
            IAutoBmpNode node = getAbsAutoBmpNodeByKey(cKey);

            if(node != null){
                node.removeAutoBmpDealer(dealer);
            }

            node = mLoadedNode.get(cKey);

            if(node != null){
                node.removeAutoBmpDealer(dealer);
            }

            mLastLoadedNode.remove(dealer);

        }
    }


    private IAutoBmpNode getAbsAutoBmpNodeByKey(IAutoBmpDealer.AutoBmpDealerKey key ){
        if(key == null)return null;
        return mAutoBmpLruCache.get(key);
    }


    /**
     * LRU cache whose weight is each node's bitmap size; removing an entry releases that node's
     * bitmap.
     */
    private class AutoBmpLruCache extends FullLruCache<IAutoBmpDealer.AutoBmpDealerKey ,IAutoBmpNode>{

        AutoBmpLruCache(int maxSize) {
            super(maxSize);
        }

        void freeCache(IAutoBmpDealer.AutoBmpDealerKey key, final IAutoBmpNode iAutoBmpNode){
            AndroidUtils.DEBUG(TAG," freeCache: " + key.toString());
            iAutoBmpNode.freeCache();
        }

        @Override
        protected void entryRemoved(boolean evicted, IAutoBmpDealer.AutoBmpDealerKey key, IAutoBmpNode oldValue, IAutoBmpNode newValue) {
            freeCache(key,oldValue);
        }

        @Override
        protected int sizeOf(IAutoBmpDealer.AutoBmpDealerKey key, IAutoBmpNode value) {
            // The weight is read when the node is put in, from the size the node computed when it
            // last received a bitmap.
            return value.cacheSize();
        }

    }



}
