/*
 * Tracks bitmap dealers for views and forwards them to a bitmap loader, either an AutoBmpLoader it
 * builds itself or one passed in. init() must run first: before it, and again after recycle(),
 * loadBmpDealer does nothing. The set holds every dealer loaded, while the two maps keep at most
 * one dealer per view, so loading a new dealer for a view recycles the one it replaces. recycle()
 * tells the loader to drop all dealers and recycles the loader only when this tool created it.
 */
package com.melronix.viewhelper;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.melronix.view.utils.ImageViewAutoBmpDealer;
import com.melronix.view.utils.ViewBgAutoBmpDealer;
import com.selvavio.http.filegetter.IHttpFileGetter;
import com.ixmevio.bmploadder.IBmpLoader;
import com.ixmevio.bmploadder.auto.AutoBmpLoader;
import com.ixmevio.bmploadder.auto.IAutoBmpDealer;
import com.ixmevio.bmploadder.auto.IAutoBmpLoaderPart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BmpLoaderTool implements IBmpLoader<IAutoBmpDealer> {

    /**
     * Every dealer handed to the loader since init; reloadAllBmpDealers and removeAllBmpDealers
     * work from a copy of it.
     */
    private Set<IAutoBmpDealer> mBmpDealers = new HashSet<IAutoBmpDealer>();
    /**
     * These two maps key each dealer by its view, so each view has at most one live dealer of each
     * kind.
     */
    private HashMap<View, ViewBgAutoBmpDealer> mViewBgDealers = new HashMap<View, ViewBgAutoBmpDealer>();
    private HashMap<ImageView, ImageViewAutoBmpDealer> mImageViewDealers=new HashMap<ImageView, ImageViewAutoBmpDealer>();
    @SuppressWarnings("rawtypes")
    private IBmpLoader mAutoBmpLoadder;
    private Context mContext;
    private boolean isInit;
    /**
     * True when the first constructor built the loader; init then adds the three loader parts, and
     * recycle recycles the loader.
     */
    private final boolean isNewBmpLoader;
    private IHttpFileGetter mFileGetter;

    @SuppressWarnings({"rawtypes", "unchecked"})
    public BmpLoaderTool(Context context, int threadCount, IHttpFileGetter fileGetter, Handler mainHandler) {
        mContext=context;
        isNewBmpLoader=true;
        mAutoBmpLoadder = new AutoBmpLoader(threadCount, mainHandler);
        mFileGetter = fileGetter;
    }

    @SuppressWarnings("rawtypes")
    public BmpLoaderTool(Context context, IBmpLoader bmpLoader){
        mContext=context;
        mAutoBmpLoadder = bmpLoader;
        isNewBmpLoader=false;;
        mFileGetter = null;
    }

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void init() {
        if (!isInit) {
            isInit = true;

            if(isNewBmpLoader){
                // The cast holds because the first constructor stores an AutoBmpLoader whenever
                // this flag is set.
                AutoBmpLoader autoBmpLoader = (AutoBmpLoader) mAutoBmpLoadder;
                // All parts are added before autoBmpLoader.init() starts the loader.
                autoBmpLoader.addAutoBmpLoadderPart(new IAutoBmpLoaderPart.ResourceBmpLoaderPart(mContext));
                autoBmpLoader.addAutoBmpLoadderPart(new IAutoBmpLoaderPart.PathAutoBmpLoaderPart());// load path bmp
                autoBmpLoader.addAutoBmpLoadderPart(new IAutoBmpLoaderPart.UrlBmpLoaderPart(mFileGetter));// load url bmp
                autoBmpLoader.init();
            }
        }
    }

    @Override
    public void recycle() {
        if (isInit) {
            isInit = false;
            // removeAllBmpDealers calls the loader without checking isInit, so it still reaches
            // the loader here after the flag is cleared.
            removeAllBmpDealers();
            mBmpDealers.clear();
            mViewBgDealers.clear();
            mImageViewDealers.clear();

            // only recycle a loader this tool created itself
            if(isNewBmpLoader){
                mAutoBmpLoadder.recycle();
            }
            mAutoBmpLoadder = null;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void loadBmpDealer(IAutoBmpDealer bmpDealer) {
        if (isInit) {
            IAutoBmpDealer oldDealer=null;
            // Only the two view dealer kinds are keyed by view; any other dealer is only tracked
            // in the set.
            if(bmpDealer instanceof ImageViewAutoBmpDealer){
                ImageViewAutoBmpDealer ivDealer=(ImageViewAutoBmpDealer)bmpDealer;
                oldDealer=mImageViewDealers.put(ivDealer.getImageView(), ivDealer);
            }else if(bmpDealer instanceof ViewBgAutoBmpDealer){
                ViewBgAutoBmpDealer vbDealer=(ViewBgAutoBmpDealer)bmpDealer;
                oldDealer=mViewBgDealers.put(vbDealer.getView(), vbDealer);
            }

            // The identity check skips recycling when the same dealer is loaded again. A different
            // dealer for the same ImageView, for example, is recycled in the loader and dropped
            // from the set before the new one is added.
            if(oldDealer!=null && oldDealer!=bmpDealer){
                recycleBmpDealerFromBmpDealers(oldDealer);
            }
            mBmpDealers.add(bmpDealer);
            mAutoBmpLoadder.loadBmpDealer(bmpDealer);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void recycleBmpDealer(IAutoBmpDealer bmpDealer) {
        // The map entries are removed even when not initialized; the loader is told only while
        // isInit holds.
        if (bmpDealer instanceof ImageViewAutoBmpDealer) {
            ImageViewAutoBmpDealer ivDealer = (ImageViewAutoBmpDealer) bmpDealer;
            mImageViewDealers.remove(ivDealer.getImageView());
        } else if (bmpDealer instanceof ViewBgAutoBmpDealer) {
            ViewBgAutoBmpDealer vbDealer = (ViewBgAutoBmpDealer) bmpDealer;
            mViewBgDealers.remove(vbDealer.getView());
        }
        recycleBmpDealerFromBmpDealers(bmpDealer);
    }

    @SuppressWarnings("unchecked")
    private void recycleBmpDealerFromBmpDealers(IAutoBmpDealer bmpDealer) {
        // Unlike recycleBmpDealer, this leaves the view maps untouched, so callers handle those
        // entries themselves.
        if(isInit && bmpDealer!=null) {
            mAutoBmpLoadder.recycleBmpDealer(bmpDealer);
            mBmpDealers.remove(bmpDealer);
        }
    }

    public void reloadAllBmpDealers() {
        if (isInit && mBmpDealers.size()>0) {
            // Loads from a copy of the set. Every tracked dealer is reloaded whether or not its
            // view is shown.
            List<IAutoBmpDealer> bmpDealers=new ArrayList<IAutoBmpDealer>(mBmpDealers);
            for (IAutoBmpDealer bmpDealer : bmpDealers) {
                mAutoBmpLoadder.loadBmpDealer(bmpDealer);
            }
        }
    }

    public void removeAllBmpDealers() {
        if (mBmpDealers.size() > 0) {
            // Only the loader is told; the set and the maps keep their entries, which recycle()
            // clears right after.
            List<IAutoBmpDealer> bmpDealers=new ArrayList<IAutoBmpDealer>(mBmpDealers);
            for (IAutoBmpDealer bmpDealer : bmpDealers) {
                mAutoBmpLoadder.recycleBmpDealer(bmpDealer);
            }
        }
    }
}
