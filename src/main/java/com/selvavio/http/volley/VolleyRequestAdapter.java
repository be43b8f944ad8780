/*
 * Adapts one IHttpRequestParam to a Volley Request: it builds the URL and method from the param's
 * request type, supplies form or multipart bodies, and hands the response back to the param.
 * setHttpRequestParam must succeed before the request is queued, since getUrl, getMethod,
 * getParams and the body methods read the state it sets. While the body is read, the param may
 * parse the raw stream itself; otherwise the bytes are decoded to a string in parseNetworkResponse
 * and passed to parserData in deliverResponse. Outcomes end in onDealingSucceed or onDealingFailed
 * on the param.
 */
package com.selvavio.http.volley;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ByteArrayPool;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.PoolingByteArrayOutputStream;
import com.selvavio.http.AbsLocalHttpRequester;
import com.selvavio.http.HttpUtils;
import com.selvavio.http.IHttpRequester;
import com.selvavio.http.utils.EntryFilePart;
import com.selvavio.http.utils.EntryPart;
import com.selvavio.http.utils.EntryTextPart;
import com.ixmevio.utils.AndroidUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.commons.httpclient.URI;
import org.apache.commons.httpclient.URIException;
import org.apache.http.HttpEntity;

class VolleyRequestAdapter extends Request<String> implements Response.ErrorListener{
	private static final String TAG = "VolleyRequestAdapter";
	public static final int ERROR_CODE_VOLLEY_SERVER_ERROR = 400001;
	public static final int ERROR_CODE_VOLLEY_NO_BAD_URL = 400002;
	public static final String ERROR_CODE_VOLLEY_BAD_URL_STRING = " bad url";
	/**
	 * Default socket timeout for one attempt; the policy built with it allows zero retries and a
	 * backoff multiplier of 1.
	 */
	private static final int TIME_OUT_MILLS = 60*1000;
	private IHttpRequester.IHttpRequestParam mRequestParam;
	private DefaultRetryPolicy mPolicy;
	private String mUrl;
	private int mMethod = Method.GET;
	/**
	 * Set on the network side when stream parsing fails and read later in deliverResponse, which
	 * Volley runs on its delivery thread, hence volatile; it keeps a success callback from
	 * following that failure.
	 */
	private volatile boolean mStreamFailed;
	public VolleyRequestAdapter(){
		// The url and method are set later, from the param, so Request gets none here.
		super(Method.GET, null, null);
		setShouldCache(false);
		mPolicy = new DefaultRetryPolicy(TIME_OUT_MILLS,0,1);
		setRetryPolicy(mPolicy);
	}
	
	/**
	 * The low four bits of the request type select the method: for type 0x12, 0x12&0xf gives 2,
	 * which setHttpRequestConfig maps to POST.
	 */
	protected static final int getNormalRequestType(IHttpRequester.IHttpRequestParam param){
		return (param.getRequestType()&0xf);
	}
	
	/**
	 * Bit 0x10 marks HTTPS: 0x12&0x10 equals 0x10, so that type is a POST over HTTPS.
	 */
	protected static final boolean isHttpsRequest(IHttpRequester.IHttpRequestParam param){
		return (0x10==(param.getRequestType()&0x10));
	}
	
	boolean setHttpRequestParam(IHttpRequester.IHttpRequestParam param){
		boolean result = false;
		String url = param.getRequestUrl();
		// Rejects null, empty or non-http URLs by reporting failure right away; the param is not
		// stored, so the caller must not queue this adapter when false is returned.
		if(TextUtils.isEmpty(url)||!url.startsWith("http")){
			onFailed(param, ERROR_CODE_VOLLEY_NO_BAD_URL, ERROR_CODE_VOLLEY_BAD_URL_STRING+param.getRequestUrl());
		}else{
			mRequestParam = param;
			result = true;
			// A positive param timeout replaces the 60-second default; zero or negative keeps it.
			if(param.getTimeOutMills()>0)
				setRetryPolicy(mPolicy = new DefaultRetryPolicy(param.getTimeOutMills(),0,1));
			setHttpRequestConfig();
		}
		return result;
	}
	
	private void setHttpRequestConfig(){
		final IHttpRequester.IHttpRequestParam param = mRequestParam;
		String url = param.getRequestUrl();
		int method = Method.GET;
		if(isHttpsRequest(param)){
			url = url.replaceFirst("http:", "https:");
		}
		switch(getNormalRequestType(param)){
		case 1:
			method = Method.GET;
			// GET sends the params as a query string; nothing is appended when the encoding yields
			// null or empty.
			String str = HttpUtils.endcodeParamsUTF8(param.getParams());
			if(null!=str&&!"".equals(str))
				url+="?"+str;
			AndroidUtils.DEBUG(TAG,"request: GET--->"+url);
			break;
		case 2:
			method = Method.POST;
			AndroidUtils.DEBUG(TAG,"request: POST--->", url,param.getParams().toString());
			break;
		// Any other type keeps GET with the bare URL and no query.
		default:break;
		}
		mUrl = url;
		mMethod = method;
	}	

	@Override
	public String getUrl() {
		return mUrl;
	}

	@Override
	public int getMethod() {
		return mMethod;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed = "";
		// Bodies of 0 or 1 byte stay empty; longer ones use the charset from the response headers,
		// falling back to the platform default if that charset is unsupported.
		if(response.data.length>1){
			try {
	            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
	        } catch (UnsupportedEncodingException e) {
	            parsed = new String(response.data);
	        }
		}
		return Response.success(parsed,HttpHeaderParser.parseCacheHeaders(response));
	}
	
	// Returns true when the stream was consumed by the parser and no body should be read
	protected final boolean onDealingInputStream(IHttpRequester.IHttpRequestParam param, InputStream ins) throws IOException{
        boolean result = true;
        // UNPARSER_STREAM means the param did not take the stream, so the bytes must still be
        // read; a failed parse reports failure at once and sets mStreamFailed; any other result
        // means the stream was parsed.
        switch(param.parserStream(ins)){
        case IHttpRequester.IHttpRequestParam.UNPARSER_STREAM:
            result = false;
            break;
        case IHttpRequester.IHttpRequestParam.PARSER_STREAM_FAILED:
            mStreamFailed = true;
            onFailed(param, AbsLocalHttpRequester.ERROR_CODE_SERVER_PASSER_STREAM_ERROR, AbsLocalHttpRequester.ERROR_CODE_SERVER_PASSER_STREAM_ERROR_STRING);
            break;
        default:break;
        }
        return result;
    }
	
private byte[] entityToBytes(InputStream instream, ByteArrayPool pool, int contentLength)
            throws IOException {
        PoolingByteArrayOutputStream bytes =
                new PoolingByteArrayOutputStream(pool, contentLength);
        byte[] buffer = null;
        try {
            // A 1024-byte buffer is borrowed from the pool and returned in finally, along with
            // closing the pooled output stream, even when reading throws.
            buffer = pool.getBuf(1024);
            int count;
            while ((count = instream.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return bytes.toByteArray();
        } finally {
            pool.returnBuf(buffer);
            bytes.close();
        }
    }
	// Called by StreamHurlStack on each response body before Volley reads it.
	public byte[] entityToBytes(HttpEntity entity, ByteArrayPool pool)
			throws IOException, ServerError {
		byte[] result = null;
        try {
            InputStream in = entity.getContent();
            if (in == null) {
                throw new ServerError();
            }
            // When the parser took the stream, no bytes are read and null is returned; otherwise
            // the rest of the stream is copied, using the entity's content length as the initial
            // size.
            if(onDealingInputStream(mRequestParam, in)){
            	this.setShouldCache(false);
            }else{
            	result = entityToBytes(in, pool, (int) entity.getContentLength());
            }
          
        } finally {
            try {
                // Close the InputStream and release the resources by "consuming the content".
                entity.consumeContent();
            } catch (IOException e) {
                // This can happen if there was an exception above that left the entity in
                // an invalid state.
                VolleyLog.v("Error occured when calling consumingContent");
            }
        }
        return result;
	}
	
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return mRequestParam.getParams();
    }

    protected Map<String, File> getUploadFiles() throws AuthFailureError {
        return mRequestParam.getUploadFiles();
    }

    // A request with files to upload is sent as multipart/form-data, its params as text parts.
    @Override
    public String getBodyContentType() {
        return mRequestParam.getUploadFiles().isEmpty() ? super.getBodyContentType()
                : "multipart/form-data; boundary=" + EntryPart.BOUNDARY;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // Without files, the body comes from Volley's form encoding of getParams.
        Map<String, File> files = getUploadFiles();
        if (files.isEmpty()) {
            return super.getBody();
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The multipart body writes each param as a text part, then each file as a file part, then
        // the closing boundary line "--BOUNDARY--" with CRLF.
        try {
            EntryTextPart text = new EntryTextPart();
            for (Map.Entry<String, String> entry : getParams().entrySet()) {
                text.setTextValue(entry.getKey(), entry.getValue());
                text.writePart(out);
            }
            EntryFilePart file = new EntryFilePart();
            for (Map.Entry<String, File> entry : files.entrySet()) {
                file.setFile(entry.getKey(), entry.getValue());
                file.writePart(out);
            }
            out.write(("--" + EntryPart.BOUNDARY + "--\r\n").getBytes());
        } catch (IOException e) {
            // getBody may only throw AuthFailureError, so write errors are rewrapped with their
            // message.
            throw new AuthFailureError(e.getMessage());
        }
        return bytes.toByteArray();
    }
    
    @Override
    protected void deliverResponse(String response) {
        // An empty string covers consumed streams and bodies of 0 or 1 byte, and it counts
        // as success unless the stream parser has already reported failure.
        if(mStreamFailed){
        	return;
        }
        if(TextUtils.isEmpty(response)){
        	AndroidUtils.DEBUG(TAG,"deliverResponse:  >>>>> file >>>:"+mRequestParam.getRequestUrl());
        	mRequestParam.onDealingSucceed();
        }else{
        	try {
        		// The URL path is only used to label the logged JSON; a URL that fails to parse is
        		// printed and ignored, and delivery continues.
        		AndroidUtils.JSON(TAG, new URI(mRequestParam.getRequestUrl()).getPath(), response);
        	} catch (URIException e) {
        		e.printStackTrace();
        	}
            // A body that parserData rejects is reported as a parse error, with the raw response
            // as its message.
            if(mRequestParam.parserData(response)){
            	mRequestParam.onDealingSucceed();
            }else{
            	onFailed(mRequestParam, AbsLocalHttpRequester.ERROR_CODE_SERVER_PASSER_ERROR, response);
            }
        } 
    }

	@Override
	public void deliverError(VolleyError error) {
		// Volley's errors, including a timeout on the single attempt, go to onErrorResponse and
		// are reported with ERROR_CODE_VOLLEY_SERVER_ERROR.
		onErrorResponse(error);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		onFailed(mRequestParam, ERROR_CODE_VOLLEY_SERVER_ERROR, error.getMessage());
	}
	
	/**
	 * Logs the resolved URL, which is null if the param was rejected before setHttpRequestConfig
	 * stored one, then passes the code and message to the param.
	 */
	protected final void onFailed(IHttpRequester.IHttpRequestParam param, int errorCode, String errorMsg){
        AndroidUtils.DEBUG(TAG,"failed: "+getUrl()+" errorCode:"+errorCode+" errorMsg:"+errorMsg);
        param.onDealingFailed(errorCode, errorMsg);
    }
}
