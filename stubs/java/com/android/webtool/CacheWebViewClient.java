// Stand-in for the CacheWebViewClient web tool (com.android.webtool): a WebViewClient that hands page events on to the app's client and serves static H5 resources from a local cache.
package com.android.webtool;

import android.graphics.Bitmap;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvavio.http.filegetter.IHttpFileGetter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CacheWebViewClient extends WebViewClient {

    private WebViewClient mClient = new WebViewClient();

    private AbsResourceCache mCache;

    /**
     * The client that page events are handed on to; null hands them to a plain WebViewClient.
     */
    public void setWebViewClient(WebViewClient client) {
        mClient = client != null ? client : new WebViewClient();
    }

    public void setResourceCache(AbsResourceCache cache) {
        mCache = cache;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return mClient.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        mClient.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        mClient.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        mClient.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse response = mCache != null ? mCache.getResource(url) : null;
        return response != null ? response : mClient.shouldInterceptRequest(view, url);
    }

    /**
     * Where resources are kept: gives the cached response for a url, or null to load it from the
     * network.
     */
    public static abstract class AbsResourceCache {

        public abstract WebResourceResponse getResource(String url);
    }

    /**
     * Keeps static resources (scripts, styles, images, fonts) in files under the external storage
     * folder rootPath, fetched through the app's file getter the first time they are asked for.
     */
    public static class FileGetterResourceCache extends AbsResourceCache {

        private static final String STATIC_SUFFIXES = "|js|css|png|jpg|jpeg|gif|webp|svg|woff|woff2|ttf|";

        private final IHttpFileGetter mFileGetter;

        private final String mRootPath;

        public FileGetterResourceCache(IHttpFileGetter fileGetter, String rootPath) {
            mFileGetter = fileGetter;
            mRootPath = rootPath;
        }

        @Override
        public WebResourceResponse getResource(String url) {
            if (url == null || !url.startsWith("http")) {
                return null;
            }
            String suffix = MimeTypeMap.getFileExtensionFromUrl(url).toLowerCase();
            if (suffix.isEmpty() || !STATIC_SUFFIXES.contains("|" + suffix + "|")) {
                return null;
            }
            File file = new File(Environment.getExternalStorageDirectory().getPath() + mRootPath, md5(url) + "." + suffix);
            if (file.isFile()) {
                try {
                    return new WebResourceResponse(MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix), null,
                            new FileInputStream(file));
                } catch (IOException e) {
                    return null;
                }
            }
            fetch(url, file);
            return null;
        }

        /**
         * Fetches into a ".tmp" file, renamed to file only once the fetch succeeded.
         */
        private void fetch(final String url, final File file) {
            final File tmp = new File(file.getPath() + ".tmp");
            file.getParentFile().mkdirs();
            mFileGetter.httpFileGet(new IHttpFileGetter.IHttpFileGetParams() {
                @Override
                public String getHttpUrl() {
                    return url;
                }

                @Override
                public String getFileSuffixes() {
                    return "";
                }

                @Override
                public String getFilePathName() {
                    return tmp.getPath();
                }

                @Override
                public int getFileType() {
                    return FILE_TYPE_FILE;
                }

                @Override
                public boolean onFailed(int errorCode, String errorMsg) {
                    tmp.delete();
                    return true;
                }

                @Override
                public void onSucceed(Object arg) {
                    tmp.renameTo(file);
                }
            });
        }

        private static String md5(String s) {
            try {
                byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
                return String.format("%032x", new BigInteger(1, digest));
            } catch (NoSuchAlgorithmException | IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
