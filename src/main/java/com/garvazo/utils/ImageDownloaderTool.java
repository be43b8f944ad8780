/*
 * Downloads an image through the application's shared IHttpFileGetter. It reports the downloaded
 * file's path, or an error code and message, to a listener that may be null.
 */
package com.garvazo.utils;

import com.selvavio.http.filegetter.HttpFileGetParams;
import com.selvavio.http.filegetter.IHttpFileGetter;

/**
 * 下载图片工具类
 * 
 */
public class ImageDownloaderTool {
    private static final String TAG = "ImageDownloaderTool";

    /**
     * Worked out once, when the class loads, from the application instance at that moment.
     */
    private static final String BASE_PATH = GxqBaseApplication.getInstance().getAppBasePath() + "/bmp/";

    public interface IDownloadListener {
        void onSuccess(String imgPath);

        void onError(int errorCode, String errorMsg);
    }

    public static void download(String imgUrl, final IDownloadListener listener) {
        IHttpFileGetter fileGetter = GxqBaseApplication.getInstance().getHttpFileGetter();

        // With no getter, the listener gets error code -1 at once, on the caller's thread.
        if (fileGetter != null) {
            fileGetter.httpFileGet(new HttpFileGetParams(imgUrl) {
                @Override
                public void onSucceed(Object onFileGot) {
                    // The parent's onSucceed runs first; the path passed on is
                    // onFileGot.toString().
                    super.onSucceed(onFileGot);
                    if (listener != null) {
                        listener.onSuccess(onFileGot.toString());
                    }
                }

                @Override
                public boolean onFailed(int errorCode, String e) {
                    if (listener != null) {
                        listener.onError(errorCode, e);
                    }
                    return true;
                }

                @Override
                public int getFileType() {
                    return 1;
                }
            });
        } else {
            if (listener != null) {
                listener.onError(-1, "fileGetter == null");
            }
        }
    }
}
