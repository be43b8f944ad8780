/*
 * Keeps SubServer instances keyed by API interface, filled once in the static block. Hands out the
 * UploadApi built for the current BaseEnvironment.sIsOnline flag.
 */
package com.melronix.upload;

import com.melronix.net.retrofit.BaseEnvironment;
import com.melronix.net.retrofit.SubServer;

import java.util.HashMap;

public class RetrofitUpload {

    private static HashMap<Class, SubServer> SERVERS = new HashMap<>();

    static {
        SERVERS.put(UploadApi.class, new SubServer<UploadApi>("http://10.1.2.77:8000/") {});
    }

    public static UploadApi getUploadServer() {
        return (UploadApi) SERVERS.get(UploadApi.class).getApi(BaseEnvironment.sIsOnline);
    }
}
