/*
 * Sends signed GET requests over OkHttp and delivers the parsed JSON to a typed callback on the
 * Android main thread. startGetRequest adds device, session and signature parameters. Then, on an
 * IO thread, toResponse builds the query URL and runs the call, toResult reads the body, and
 * parser picks a Gson target type from the body's leading text and the callback's type argument.
 * Every outcome becomes either a GsonBean with a payload or an ErrorJsonBean carrying one of the
 * ERROR_CODE_* values, and toCallback turns that into onRequestSuccess or onRequestFailure. The
 * shared OkHttpClient and its TLS setup are built on the first request and reused.
 */
package com.renvavel.net;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.melronix.app.util.JLog;
import com.ixmevio.context.AndroidPhoneInfo;
import com.ixmevio.utils.AndroidUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * 网络请求公共类
 */
public final class Request {
	/**
	 * Created lazily by getRequestInstance; the single instance also holds the single
	 * OkHttpClient.
	 */
	private static Request mRequest;

	/**
	 * Codes passed to RequestCallback.onRequestFailure, each paired with the message string after
	 * it. Any exception thrown while the request runs, such as a connection failure, reaches the
	 * caller as ERROR_CODE_NETWORK_EXCEPTION.
	 */
	public static int ERROR_CODE_DEFAULT = 0;
	public static String ERROR_MESSAGE_DEFAULT = "错误";

	public static int ERROR_CODE_PARSER = 1;// 解析错误
	public static String ERROR_MESSAGE_PARSER = "解析错误";

	public static int ERROR_CODE_FORMATE = 2;// 请求返回Json结构错误
	public static String ERROR_MESSAGE_FORMATE = "返回字符串格式错误";

	public static int ERROR_CODE_PARSER_NULL = 3;// 请求返回字符串为空
	public static String ERROR_MESSAGE_PARSER_NULL = "返回字符串为空";

	public static int ERROR_CODE_NETWORK_EXCEPTION = 4;// 网络异常
	public static String ERROR_MESSAGE_NETWORK_EXCEPTION = "网络异常";

	public static int ERROR_CODE_REQUEST_BACK_CODE = 5;// 请求返回结果异常
	public static String ERROR_MESSAGE_REQUEST_BACK_CODE = "返回结果异常";

	/**
	 * Seconds, applied alike to the connect, read and write timeouts of the shared client.
	 */
	private final int mTimeOut = 20;
	private OkHttpClient mOkHttpClient;
	/**
	 * Set by getSSLSocketFactory as a side effect; OkHttp needs it together with the socket
	 * factory to install the custom TLS setup.
	 */
	private X509TrustManager mTrustManager;

	private Request() {
		super();
	}

	public static Request getRequestInstance() {
		if (null == mRequest) {
			mRequest = new Request();
		}
		return mRequest;
	}

	/**
	 * 请求回调接口
	 */
	public static abstract class RequestCallback<T> {
		/**
		 * Both methods run on the main thread, and toCallback catches and logs any exception
		 * either one throws. Subclasses must fix T in their declaration, as in new
		 * RequestCallback<Foo>() {...}, because toResult reads T from the class's generic
		 * superclass to pick the Gson type.
		 */
		public abstract void onRequestSuccess(T data);

		public abstract void onRequestFailure(int code, String message);
	}

	/**
	 * GET请求
	 *
	 * @param url	请求路径
	 * @param paramsMap		请求参数
	 * @param call	        请求返回回调
	 */
	public final <T> void startGetRequest(@NonNull final String url, @Nullable Map<String, String> paramsMap, @Nullable final RequestCallback<T> call) {
		if (null == paramsMap) {
			paramsMap = new HashMap<>();
		}

		// Without a callback nothing is sent, since the request is built only inside this branch.
		if (null != call) {
			// Adds device, session and signature entries to paramsMap itself, so a map passed in
			// by the caller is changed; this runs on the calling thread before any IO work.
			final Map<String, String> params = createMd5(paramsMap);
			ObservableOnSubscribe<GsonBean> observableOnSubscribe = new ObservableOnSubscribe<GsonBean>() {
				@Override
				public void subscribe(ObservableEmitter<GsonBean> emitter) throws Exception {
					// Runs on an IO thread; any exception here, including a failed connection,
					// goes to onError below and is reported as a network error.
					Response response = toResponse(url, params);
					GsonBean data = toResult(response, call);
					// Error beans from toResult pass through as new copies. A bean with ret false
					// carries the server's error object as its payload when parser chose
					// StringJsonBean<ErrorJsonBean>; any other ret false result becomes a parse
					// error.
					if (data instanceof ErrorJsonBean) {
						emitter.onNext(new ErrorJsonBean(((ErrorJsonBean) data).getErrCode(), ((ErrorJsonBean) data).getErrMsg()));
					} else if (!data.isSuccess) {
						if (data.getData() instanceof ErrorJsonBean) {
							emitter.onNext(new ErrorJsonBean(((ErrorJsonBean) data.getData()).getErrCode(), ((ErrorJsonBean) data.getData()).getErrMsg()));
						} else {
							emitter.onNext(new ErrorJsonBean(Request.ERROR_CODE_PARSER, Request.ERROR_MESSAGE_PARSER));
						}
					} else {
						emitter.onNext(data);
					}
					emitter.onComplete();
				}
			};
			// Work runs on the IO scheduler while onNext and onError are observed on the main
			// thread, so toCallback and the callback always run there.
			Observable.create(observableOnSubscribe).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
					new Observer<GsonBean>() {
						@Override
						public void onSubscribe(@NonNull Disposable d) {

						}

						@Override
						@SuppressWarnings("unchecked")
						public void onNext(@NonNull GsonBean response) {
							toCallback(response, call, null);
						}

						@Override
						public void onError(@NonNull Throwable e) {
							toCallback(new ErrorJsonBean(ERROR_CODE_NETWORK_EXCEPTION, ERROR_MESSAGE_NETWORK_EXCEPTION), call, e);
						}

						@Override
						public void onComplete() {
						}
					});
		}
	}

	/**
	 * Each value is URL-encoded as UTF-8 and added with addEncoded, so FormBody keeps it as is.
	 * The encoded pairs are joined as key=value& and the last character is cut: {a: "x y", b: ""}
	 * gives "a=x+y&b=&" and then "a=x+y&b=". createMd5 always adds entries, so params is never
	 * empty and the cut always removes an '&'. Pair order follows the map's key iteration order.
	 */
	private Response toResponse(@NonNull String url, Map<String, String> params) throws Exception {
		FormBody.Builder bodyBuilder = new FormBody.Builder();
		for (String key : params.keySet()) {
			// A null value makes URLEncoder.encode throw, and the caller reports that as a network
			// error.
			bodyBuilder.addEncoded(key, URLEncoder.encode(params.get(key), "utf-8"));
		}
		FormBody paramsBody = bodyBuilder.build();
		int length = paramsBody.size();
		StringBuilder paramsBuilder = new StringBuilder();
		for (int i = 0; i < length; i++) {
			String key = paramsBody.encodedName(i);
			String value = paramsBody.encodedValue(i);
			paramsBuilder.append(key);
			paramsBuilder.append("=");
			if (!TextUtils.isEmpty(value)) {
				paramsBuilder.append(value);
			}
			paramsBuilder.append("&");
		}
		String paramsResult = paramsBuilder.toString();
		// url is a path appended to the environment's root URL.
		String baseUrl = GxqBaseApplication.getInstance().getGxqEnvironment().getRootUrl() + url;
		String requestUrl = baseUrl + "?" + paramsResult.substring(0, paramsResult.length() - 1);
		// 查询参数含会话和设备信息，不写入日志
		AndroidUtils.DEBUG("VolleyRequestAdapter", "Url: " + baseUrl);

		// execute is synchronous; its only caller runs on the IO scheduler, and toResult reads or
		// closes the response body.
		return getOkHttpClient().newCall(new okhttp3.Request.Builder().url(requestUrl).build()).execute();
	}

	/**
	 * A non-2xx status gives code 5, an empty body code 3, and a callback class without a
	 * parameterized generic superclass code 1. Otherwise the body goes to parser with the
	 * callback's type arguments.
	 */
	private GsonBean toResult(Response response, RequestCallback callback) throws Exception {
		GsonBean result;

		if (response.isSuccessful()) {
			// string() reads the whole body and closes it, so this path needs no separate close.
			String body = response.body().string();
			AndroidUtils.DEBUG("VolleyRequestAdapter", "request: GET--->" + body);
			if (TextUtils.isEmpty(body)) {
				result = new ErrorJsonBean(ERROR_CODE_PARSER_NULL, ERROR_MESSAGE_PARSER_NULL);
			} else {
				Type type = callback.getClass().getGenericSuperclass();
				// A raw subclass yields a plain Class here, not a ParameterizedType.
				if (ParameterizedType.class.isAssignableFrom(type.getClass())) {
					Type[] actualTypeArguments = ((ParameterizedType) type).getActualTypeArguments();
					result = parser(body, actualTypeArguments);
				} else {
					result = new ErrorJsonBean(ERROR_CODE_PARSER, ERROR_MESSAGE_PARSER);
				}
			}

		} else {
			// The body is closed unread to release the connection.
			response.body().close();
			result = new ErrorJsonBean(ERROR_CODE_REQUEST_BACK_CODE, ERROR_MESSAGE_REQUEST_BACK_CODE);
		}
		return result;
	}

	/**
	 * An ErrorJsonBean gives onRequestFailure with its code and message; anything else gives
	 * onRequestSuccess with getData() cast to T unchecked. throwable is only logged, because the
	 * error bean already carries the network code.
	 */
	private <T> void toCallback(GsonBean data, @Nullable RequestCallback<T> call, @Nullable Throwable throwable) {

		if (null != throwable) {
			JLog.e("网络请求异常： " + throwable.getLocalizedMessage());
		}

		if (data instanceof ErrorJsonBean) {
			if (null != call) {
				try {
					call.onRequestFailure(((ErrorJsonBean) data).getErrCode(), ((ErrorJsonBean) data).getErrMsg());
				} catch (Exception error) {
					JLog.e("Error: " + error.getLocalizedMessage());
				}
			}
		} else if (null != call) {
			try {
				call.onRequestSuccess((T) data.getData());
			} catch (Exception error) {
				JLog.e("Error: " + error.getLocalizedMessage());
			}
		}
	}

	/**
	 * Json 解析
	 */
	private GsonBean parser(String json, Type[] actualTypeArguments) {
		// Chooses the Gson target by plain text checks on the body. A body not starting exactly
		// with {"ret gives a format error, code 2, so "ret" must be the first key with no space
		// after the brace. A body starting {"ret":false is read as StringJsonBean<ErrorJsonBean>.
		// An empty "res" array or empty "res" object is read with an Object payload. A non-empty
		// array becomes ListJsonBean, and anything else becomes StringJsonBean, both of the
		// callback's type argument.
		GsonBean jsonObject;
		try {
			Gson gson = new Gson();
			if (!json.startsWith("{\"ret")) {
				jsonObject = new ErrorJsonBean(ERROR_CODE_FORMATE, ERROR_MESSAGE_FORMATE);
			} else {
				Type objType;
				if (json.startsWith("{\"ret\":false")) {
					objType = new TypeToken<StringJsonBean<ErrorJsonBean>>() {
					}.getType();
				} else if (json.contains("\"res\":[")) {
					if (json.contains("\"res\":[]")) {
						objType = new TypeToken<StringJsonBean<Object>>() {
						}.getType();
					} else {
						// For example {"ret":true,"res":[{"id":1}]} with a RequestCallback<Foo> is
						// read as ListJsonBean<Foo>, so getData() returns a List of Foo.
						objType = type(ListJsonBean.class, actualTypeArguments);
					}
				} else if (json.contains("\"res\":{}")) {
					objType = new TypeToken<StringJsonBean<Object>>() {
					}.getType();
				} else if (null == actualTypeArguments) {
					objType = new TypeToken<StringJsonBean<Object>>() {
					}.getType();
				} else {
					objType = type(StringJsonBean.class, actualTypeArguments);
				}
				// Gson throws on malformed JSON or a type mismatch, and the catch below turns that
				// into a parse error, code 1.
				jsonObject = gson.fromJson(json, objType);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			JLog.e("Error: " + ex.getLocalizedMessage());
			jsonObject = new ErrorJsonBean();
			((ErrorJsonBean) jsonObject).setErrCode(ERROR_CODE_PARSER);
			((ErrorJsonBean) jsonObject).setErrMsg(ERROR_MESSAGE_PARSER);
		}
		return jsonObject;
	}

	/**
	 * Builds a ParameterizedType such as StringJsonBean<Foo> by hand, so Gson reads the generic
	 * payload field with the right type. The owner is null because the raw classes passed here are
	 * top-level.
	 */
	private ParameterizedType type(final Class raw, final Type... args) {
		return new ParameterizedType() {
			public Type getRawType() {
				return raw;
			}

			public Type[] getActualTypeArguments() {
				return args;
			}

			public Type getOwnerType() {
				return null;
			}
		};
	}

	/**
	 * Built once, on first use. getSSLSocketFactory must run before the check below, because it is
	 * what sets mTrustManager; if either one is missing, the client uses OkHttp's default TLS
	 * setup.
	 */
	private OkHttpClient getOkHttpClient() {
		if (null == mOkHttpClient) {
			SSLSocketFactory sslSocketFactory = getSSLSocketFactory();
			OkHttpClient client = new OkHttpClient();
			OkHttpClient.Builder builder = client.newBuilder();
			builder.connectTimeout(mTimeOut, TimeUnit.SECONDS)
					.readTimeout(mTimeOut, TimeUnit.SECONDS)
					.writeTimeout(mTimeOut, TimeUnit.SECONDS);
			if (null != sslSocketFactory && null != mTrustManager) {
				mOkHttpClient = builder.sslSocketFactory(sslSocketFactory, mTrustManager)
						.build();
			} else {
				mOkHttpClient = builder.build();
			}
		}
		return mOkHttpClient;
	}

	/**
	 * Adds the parameters every request carries: platform fixed to "2", app and device details,
	 * the channel and the user id. uid and sid are added only when the caller did not supply them,
	 * so a caller's value wins. sign is computed last, over everything else, so a parameter added
	 * after it would not be covered by the signature.
	 */
	private Map<String, String> createMd5(Map<String, String> paramsMap) {
		if (null == paramsMap) {
			paramsMap = new HashMap<>();
		}

		AndroidPhoneInfo phoneInfo = GxqBaseApplication.getInstance().getGxqEnvironment().getPhoneInfo();

		paramsMap.put("platform", "2");
		paramsMap.put("version", phoneInfo.getApkVersion());
		paramsMap.put("c_systemVersion", phoneInfo.getOSVersion());
		paramsMap.put("c_ip", phoneInfo.getlocalip());
		paramsMap.put("c_model", phoneInfo.getPhoneModel());
		paramsMap.put("c_networkType", phoneInfo.getNetworkType());
		paramsMap.put("c_identify", phoneInfo.getDeviceId());
		paramsMap.put("c_phone", phoneInfo.getPhoneNum());
		paramsMap.put("c_channelId", GxqBaseApplication.getInstance().getGxqEnvironment().getChannelId());
		paramsMap.put("c_userInfo", GxqBaseApplication.getInstance().getUserInfo().getUid());
		paramsMap.put("c_androidId", phoneInfo.getAndroidID());
		paramsMap.put("c_imei", phoneInfo.getIMEI());
		paramsMap.put("c_macAddress", phoneInfo.getMac());

		if (GxqBaseApplication.getInstance().getUserInfo().hasClientId()) {
			paramsMap.put("cid", GxqBaseApplication.getInstance().getUserInfo().getClientId());
		} else {
			// With no client id yet, requestClientId is called and this request is sent without a
			// cid entry.
			GxqBaseApplication.getInstance().requestClientId();
		}

		if (!paramsMap.containsKey("uid")) {
			paramsMap.put("uid", GxqBaseApplication.getInstance().getUserInfo().getUid());
		}
		if (!paramsMap.containsKey("sid")) {
			paramsMap.put("sid", GxqBaseApplication.getInstance().getUserInfo().getSid());
		}

		String signature = GxqBaseRequestParam.signatureParams(paramsMap);
		paramsMap.put("sign", signature);
		return paramsMap;
	}

	/**
	 * Returns the first X509 manager in the array. Throwing when there is none sends
	 * getSSLSocketFactory into its catch, which returns null.
	 */
	private static X509TrustManager findX509TrustManager(TrustManager[] trustManagers) {
		for (TrustManager trustManager : trustManagers) {
			if (trustManager instanceof X509TrustManager) {
				return (X509TrustManager) trustManager;
			}
		}
		throw new IllegalStateException("No X509TrustManager available");
	}

	/**
	 * Online environments trust only the CA certificate from the asset load-der.crt and present no
	 * client certificate. Other environments present a client certificate from a PKCS12 asset and
	 * trust the platform defaults. Any failure returns null, and the client then falls back to
	 * default TLS.
	 */
	public SSLSocketFactory getSSLSocketFactory() {
		if (GxqBaseApplication.getInstance().getGxqEnvironment().isOnline()) {
			InputStream caInput = null;
			try {
				// Load CAs from an InputStream
				CertificateFactory cf = CertificateFactory.getInstance("X.509");
				caInput = GxqBaseApplication.getInstance().getAssets().open("load-der.crt");
				Certificate ca = cf.generateCertificate(caInput);

				// Create a KeyStore containing our trusted CAs
				String keyStoreType = KeyStore.getDefaultType();
				KeyStore keyStore = KeyStore.getInstance(keyStoreType);
				// Loading with null creates an empty store, which must happen before an entry can
				// be set.
				keyStore.load(null, null);
				keyStore.setCertificateEntry("ca", ca);
				String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
				TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
				tmf.init(keyStore);
				X509TrustManager trustManager = findX509TrustManager(tmf.getTrustManagers());
				// Create an SSLContext that uses our TrustManager
				SSLContext sslContext = SSLContext.getInstance("TLS");
				sslContext.init(null, new TrustManager[]{trustManager}, null);
				// Stored only after the context is fully initialised, so a failure above leaves
				// mTrustManager unchanged.
				mTrustManager = trustManager;
				return sslContext.getSocketFactory();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (null != caInput) {
					try {
						caInput.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			try {
				KeyStore clientKeyStore = getGxqKeyStore();
				if (null != clientKeyStore) {
					SSLContext ssl_ctx = SSLContext.getInstance("TLS");
					KeyManagerFactory kmf = KeyManagerFactory.getInstance("X509");
					// The environment's one password unlocks both the PKCS12 file and its private
					// key.
					kmf.init(clientKeyStore, GxqBaseApplication.getInstance().getGxqEnvironment().getHttpProtocolPassword().toCharArray());
					TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
					// A null KeyStore makes the factory use the platform's default trusted CAs.
					tmf.init((KeyStore) null);
					X509TrustManager trustManager = findX509TrustManager(tmf.getTrustManagers());
					ssl_ctx.init(kmf.getKeyManagers(), new TrustManager[]{trustManager}, null);
					mTrustManager = trustManager;
					return ssl_ctx.getSocketFactory();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Returns the store whenever getInstance succeeded, even if opening or loading the asset
	 * failed. Such a store is unloaded, so kmf.init throws and getSSLSocketFactory returns null.
	 */
	private KeyStore getGxqKeyStore() {
		KeyStore clientKeyStore = null;
		InputStream ins = null;
		try {
			clientKeyStore = KeyStore.getInstance("PKCS12");
			ins = GxqBaseApplication.getInstance().getAssets().open(GxqBaseApplication.getInstance().getGxqEnvironment().getHttpProtocolFileName());
			clientKeyStore.load(ins, GxqBaseApplication.getInstance().getGxqEnvironment().getHttpProtocolPassword().toCharArray());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (ins != null) {
					ins.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return clientKeyStore;
	}
}
