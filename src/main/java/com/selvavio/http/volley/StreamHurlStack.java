package com.selvavio.http.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.toolbox.ByteArrayPool;
import com.android.volley.toolbox.HurlStack;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.entity.ByteArrayEntity;

/**
 * HurlStack that hands a successful response body of a VolleyRequestAdapter to its entityToBytes,
 * so that a param can take the body as a stream (a file or bitmap written to disk); the body Volley
 * reads afterwards is what entityToBytes leaves, empty once the param has taken the stream.
 */
class StreamHurlStack extends HurlStack {

	private final ByteArrayPool mPool = new ByteArrayPool(4096);

	@Override
	public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
			throws IOException, AuthFailureError {
		HttpResponse response = super.performRequest(request, additionalHeaders);
		int status = response.getStatusLine().getStatusCode();
		if (request instanceof VolleyRequestAdapter && response.getEntity() != null && status >= 200 && status < 300) {
			try {
				byte[] body = ((VolleyRequestAdapter) request).entityToBytes(response.getEntity(), mPool);
				response.setEntity(new ByteArrayEntity(body != null ? body : new byte[0]));
			} catch (ServerError e) {
				throw new IOException(e);
			}
		}
		return response;
	}
}
