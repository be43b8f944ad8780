/*
 * Outer reply wrapper pairing a success flag with the inner result.
 */
package com.melronix.net.base;

public class HttpResponse<T> {
    private HttpResResponse<T> res;
    private boolean ret;

    public HttpResResponse<T> getRes() {
        return res;
    }

    public boolean isRet() {
        return ret;
    }
}
