/*
 * Three loader parts each claim one kind of request key (resource id, file path or URL), decode a
 * bitmap at the key's size and hand it to AutoBmpLoader.loadingAutoBmp for the node. onLoadBitmap
 * returns whether the key's type matched; on false the part does nothing. setHandlers must be
 * called before any non-immediate load, because decoding is posted to the worker handler and
 * delivery to the UI handler. Immediate resource and path keys decode and deliver on the calling
 * thread. URL keys always go through the worker handler and an IHttpFileGetter, which fetches to a
 * local path that is then decoded.
 */
package com.ixmevio.bmploadder.auto;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;

import com.selvavio.http.filegetter.HttpFileGetParams;
import com.selvavio.http.filegetter.IHttpFileGetter;
import com.ixmevio.objects.IObject;
import com.ixmevio.utils.AndroidUtils;

import java.io.File;

public interface IAutoBmpLoaderPart extends IObject {
    /**
     * threadHandler receives the decode or download work and uiHandler receives the delivery of
     * the finished bitmap.
     */
    void setHandlers(Handler threadHandler, Handler uiHandler);

    abstract class BaseAutoBmpLoaderPart implements IAutoBmpLoaderPart {
        /**
         * Set only through setHandlers; every posting path in the subclasses reads these two
         * fields.
         */
        Handler mThreadHandler;
        Handler mUiHandler;
        @Override
        public void setHandlers(Handler threadHandler, Handler uiHandler) {
            mThreadHandler = threadHandler;
            mUiHandler = uiHandler;
        }
    }

    /**
     * Returns true only when the key is of the type this part decodes; when it returns false,
     * nothing is posted or decoded.
     */
    boolean onLoadBitmap(AutoBmpLoader bmpLoader, IAutoBmpNode node, IAutoBmpDealer.AutoBmpDealerKey key);

    final class ResourceBmpLoaderPart extends BaseAutoBmpLoaderPart {
        private Resources mResources;

        public ResourceBmpLoaderPart(Context conext) {
            this(conext.getResources());
        }

        public ResourceBmpLoaderPart(Resources res) {
            mResources =  res;
        }

        @Override
        public void init() {

        }

        @Override
        public void recycle() {

        }

        @Override
        public boolean onLoadBitmap(final AutoBmpLoader bmpLoader, final IAutoBmpNode node, IAutoBmpDealer.AutoBmpDealerKey key) {
            // instanceof is false for a null key, so a null key is simply reported as not handled.
            boolean isHandled = (key instanceof AbsAutoBmpDealer.ResAutoBmpDealerKey);
            if (isHandled) {
                final AbsAutoBmpDealer.ResAutoBmpDealerKey k = (AbsAutoBmpDealer.ResAutoBmpDealerKey)key;
                // An immediate key is decoded synchronously on the caller's thread; any other key
                // has its decode posted to the worker handler.
                if (k.isImmediately()) {
                    loadBitmap(bmpLoader, node, k);
                } else {
                    mThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadBitmap(bmpLoader, node, k);
                        }
                    });
                }
            }
            return isHandled;
        }

        /**
         * Decodes the resource named by the key at the key's width and height, then delivers it on
         * the same thread if the key is immediate or posts the delivery to the UI handler;
         * whatever the decode returns, null included, is passed on.
         */
        private void loadBitmap(final AutoBmpLoader bmpLoadder, final IAutoBmpNode node, AbsAutoBmpDealer.ResAutoBmpDealerKey k) {
            final Bitmap bmp = AndroidUtils.decodeSampledBitmapFromResource(mResources,
                    k.getLoadBmpKey(), k.getWidth(), k.getHeight());
            if (k.isImmediately()) {
                bmpLoadder.loadingAutoBmp(node, bmp);
            } else {
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        bmpLoadder.loadingAutoBmp(node, bmp);
                    }
                });
            }
        }

    }

    /**
     * Follows the same flow as the resource part, but the key's load key is a file path decoded
     * from disk.
     */
    final class PathAutoBmpLoaderPart extends BaseAutoBmpLoaderPart {

        public PathAutoBmpLoaderPart() {

        }

        @Override
        public void init() {

        }

        @Override
        public void recycle() {

        }

        @Override
        public boolean onLoadBitmap(final AutoBmpLoader bmpLoader, final IAutoBmpNode node, IAutoBmpDealer.AutoBmpDealerKey key) {
            boolean isHandled = (key instanceof AbsAutoBmpDealer.PathAutoBmpDealerKey);
            if (isHandled) {
                final AbsAutoBmpDealer.PathAutoBmpDealerKey k = (AbsAutoBmpDealer.PathAutoBmpDealerKey)key;
                if (k.isImmediately()) {
                    loadBitmap(bmpLoader, node, k);
                } else {
                    mThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadBitmap(bmpLoader, node, k);
                        }
                    });
                }
            }
            return isHandled;
        }

        private void loadBitmap(final AutoBmpLoader bmpLoader, final IAutoBmpNode node, AbsAutoBmpDealer.PathAutoBmpDealerKey k) {
            final Bitmap bmp = AndroidUtils.decodeSampledBitmapFromPath(k.getLoadBmpKey(), k.getWidth(), k.getHeight());
            if (k.isImmediately()) {
                bmpLoader.loadingAutoBmp(node, bmp);
            } else {
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        bmpLoader.loadingAutoBmp(node, bmp);
                    }
                });
            }
        }

    }

    /**
     * Handles URL keys and ignores isImmediately: the request is always started from the worker
     * handler.
     */
    final class UrlBmpLoaderPart extends BaseAutoBmpLoaderPart {
        private IHttpFileGetter  mFileGetter;

        public UrlBmpLoaderPart(IHttpFileGetter fileGetter) {
            mFileGetter = fileGetter;
        }

        @Override
        public void init() {

        }

        @Override
        public void recycle() {

        }

        @Override
        public boolean onLoadBitmap(final AutoBmpLoader bmpLoader, final IAutoBmpNode node, final IAutoBmpDealer.AutoBmpDealerKey key) {
            boolean isHandled = (key instanceof AbsAutoBmpDealer.UrlAutoBmpDealerKey);
            if (isHandled) {
                mThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The download is handed a fresh BmpFileGetter per request, carrying the
                        // loader, node and requested size into the callbacks.
                        mFileGetter.httpFileGet(
                                new BmpFileGetter(
                                        bmpLoader,
                                        node,
                                        (AbsAutoBmpDealer.UrlAutoBmpDealerKey)key,
                                        key.getWidth(),
                                        key.getHeight()
                                )
                        );
                    }
                });
            }
            return isHandled;
        }

        /**
         * Holds one download's context; both callbacks deliver their result to the node through
         * the UI handler.
         */
        private class BmpFileGetter extends HttpFileGetParams {
            private static final String TAG = "BmpFileGetter";
            private AutoBmpLoader iBmpLoader;
            private IAutoBmpNode iNode;
            private int iBmpWidth;
            private int iBmpHeight;

            BmpFileGetter(AutoBmpLoader bmpLoader, IAutoBmpNode node, AbsAutoBmpDealer.UrlAutoBmpDealerKey key,
                          int width, int height) {
                iBmpLoader = bmpLoader;
                iNode = node;
                iBmpWidth = width;
                iBmpHeight = height;
                setParams(key.getLoadBmpKey(), 1);
            }

            @Override
            public boolean onFailed(int errorCode, String msg) {
                // On failure the node still receives a delivery, with a null bitmap, on the UI
                // thread.
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iBmpLoader.loadingAutoBmp(iNode, null);
                    }
                });
                return true;
            }

            private int getMeasureWidth() {
                return iNode.getBmpWidth();
            }

            private int getMeasureHeight() {
                return iNode.getBmpHeight();
            }

            @Override
            public void onSucceed(Object obj) {
                final String path = (String) obj;
                // A requested size below the key's maximum is used as is; at or above it, the
                // node's own bitmap size is used, for example iBmpWidth equal to MAX_SIZE_WIDTH
                // takes node.getBmpWidth() instead.
                int width = iBmpWidth < IAutoBmpDealer.AutoBmpDealerKey.MAX_SIZE_WIDTH ? iBmpWidth : getMeasureWidth();
                int height = iBmpHeight < IAutoBmpDealer.AutoBmpDealerKey.MAX_SIZE_HEIGHT ? iBmpHeight : getMeasureHeight();
                AndroidUtils.DEBUG(TAG, "解码图片:[W=" + width + " H=" + height + "]");
                final Bitmap bmp = AndroidUtils.decodeSampledBitmapFromPath(
                        path,
                        width,
                        height);
                // Delivery is posted before the file check, so the node gets the result, null or
                // not, either way.
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iBmpLoader.loadingAutoBmp(iNode, bmp);
                    }
                });
                // A downloaded file that could not be decoded is removed from disk.
                if (bmp == null) {
                    File f = new File(path);
                    if (f.exists()) {
                        f.delete();
                    }
                }
            }
        }
    }
}
