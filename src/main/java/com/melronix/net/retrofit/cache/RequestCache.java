package com.melronix.net.retrofit.cache;

import com.melronix.context.BaseApp;
import com.melronix.utils.SafeTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Answers of GET requests kept as files in the app's cache folder, one file a key (see
 * {@link CacheProxy#key}).
 */
public class RequestCache {

    private static final String DIR = "request_cache";
    private static RequestCache sInstance;

    public static synchronized RequestCache getInstance() {
        if (sInstance == null) {
            sInstance = new RequestCache();
        }
        return sInstance;
    }

    private File getFile(String key) {
        File dir = new File(BaseApp.getInstance().getCacheDir(), DIR);
        dir.mkdirs();
        return new File(dir, SafeTools.md5(key));
    }

    /**
     * The kept answer, or null when there is none.
     */
    public InputStream fetch(String key) {
        try {
            return new FileInputStream(getFile(key));
        } catch (FileNotFoundException e) {
            return null;
        }
    }
}
