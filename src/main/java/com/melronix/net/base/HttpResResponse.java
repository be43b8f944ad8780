/*
 * Holds the inner payload of a server reply: typed data plus session id, nonce and error code and
 * message, all read only through getters.
 */
package com.melronix.net.base;

public class HttpResResponse<T> {

    private T data;

    private String sid;

    private String nonce;

    private String errorCode;

    private String errorMsg;

    public T getData() {
        return data;
    }

    public String getSid() {
        return sid;
    }

    public String getNonce() {
        return nonce;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
