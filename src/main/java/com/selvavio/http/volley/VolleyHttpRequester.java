/*
 * Runs HTTP requests described by IHttpRequestParam objects through a Volley RequestQueue built on
 * BasicNetwork over StreamHurlStack, either without a cache or with a disk cache in the given
 * directory. init must be called to start the queue before queued requests are dispatched, and
 * recycle stops it. Each request first asks the param whether to proceed, then wraps the param in
 * a VolleyRequestAdapter and queues it.
 */
package com.selvavio.http.volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.NoCache;
import com.selvavio.http.AbsHttpRequester;
import com.selvavio.http.IHttpRequester;
import com.ixmevio.thread.IRunnableDealer;

import java.io.File;

public class VolleyHttpRequester extends AbsHttpRequester{

	private RequestQueue mRequestQueue;
	private static String User_Agent = "";
	public static void setUserAgent(String ua){
		User_Agent = ua;
	}
	public static String getUserAgent(){
		return User_Agent;
	}
	public VolleyHttpRequester(Context context){
		this.mRequestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new StreamHurlStack()));
	}
	public VolleyHttpRequester(Context context, String cacheDir){
		this.mRequestQueue = new RequestQueue(new DiskBasedCache(new File(cacheDir)), new BasicNetwork(new StreamHurlStack()));
	}
	@Override
	public void init() {
		mRequestQueue.start();		
	}

	@Override
	public void recycle() {
		mRequestQueue.stop();		
	}

	@Override
	public boolean request(IHttpRequester.IHttpRequestParam param) {
		// Stays true whenever the param was already settled by a callback; it turns false only
		// when the adapter accepted the param and the queue's add returned null.
		boolean result = true;
		if(continueRequest(param)){
			VolleyRequestAdapter request = new VolleyRequestAdapter();
			if(request.setHttpRequestParam(param)&&(mRequestQueue.add(request)==null)){
				result = false;
			}
		}
		return result;
	}

	@Override
	@Deprecated
	public void setRunnableDealer(IRunnableDealer dealer) {}
	
	// 0: go on with the request, 1: treat as done, anything else: report failure
	private static boolean continueRequest(IHttpRequester.IHttpRequestParam param){
		boolean result = false;
		switch(param.continueRequest()){
        case 0:
            result = true;
            break;
        case 1:
            param.onDealingSucceed();
            break;
        default:
            param.onDealingFailed(300007, "ERROR_CODE_SERVER_REQUEST_CANNT_CONTINUE");
            break;
        }
		return result;
	}
}
