/*
 * Receives JPush broadcasts and acts on each one by its action. Every broadcast first initializes
 * the application, logs its extras, and checks them for a JSON payload carrying a msgId. When that
 * payload is present, the full message is requested and stored through GxqJPushUtils. A
 * registration broadcast sends its ID in a report request. When the user opens a notification, the
 * receiver either starts the login screen (app in the background) or handles the stored message at
 * once. Both kinds of request share one requester that is fetched from the application on first
 * use.
 */
package com.garvazo.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.garvazo.activity.GxqAppLoginActivity;
import com.garvazo.utils.requestparam.GxqPostGetPushMessageInfoParam;
import com.garvazo.utils.requestparam.GxqPostReportUserDeviceInfoParam;
import com.garvazo.viewhelpers.GxqGestureLoginViewHelper;
import com.selvavio.http.IHttpRequester;
import com.ixmevio.utils.AndroidUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GxqJPushServer extends BroadcastReceiver {
	
	private static String TAG = "GxqJPushServer";
	/**
	 * Each request object is reused: every send first resets its parameters and listener, so a
	 * later call replaces what an earlier one set.
	 */
	private GxqPostReportUserDeviceInfoParam mGxqPostReportUserDeviceInfoParam = new GxqPostReportUserDeviceInfoParam();
	private GxqPostGetPushMessageInfoParam mGxqPostGetPushMessageInfoParam = new GxqPostGetPushMessageInfoParam();

	// ===回调管理===
	private IHttpRequester mRequester = null;

	// ===方法===

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// The notification ID is read as an int and the connection flag as a boolean. Every other
		// key is read with getString, which yields null for values that are not strings.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", Intvalue:"
						+ bundle.getInt(key));
			} else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", Booleanvalue:"
						+ bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", Stringvalue:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	private void initApplication() {
		GxqApplication app = (GxqApplication) GxqApplication
				.getPackageApplication();
		app.init();
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Runs before anything else, so the application is initialized before its requester and
		// user info are used below.
		initApplication();
		Bundle bundle;
		// If the extras cannot be read, the broadcast is dropped without any handling.
		try {
			bundle = intent.getExtras();
		} catch (Exception e) {
			return;
		}
		
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
		// Runs for every action before the action checks, so any broadcast whose extras carry the
		// JSON payload triggers a message fetch, not only notification broadcasts.
		control(bundle);
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			// 当前极光推送返回一个注册ID
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			AndroidUtils.DEBUG(TAG, "[MyReceiver] 接收Registration Id : " + regId);
			// Both listener callbacks are empty, so nothing is done with the outcome of the report
			// request.
			mGxqPostReportUserDeviceInfoParam.setParam(regId);
			mGxqPostReportUserDeviceInfoParam.setOnHttpRequestParamListener(new IHttpRequester.OnHttpRequestParamListener() {
						
				@Override
				public void onReceivedData(IHttpRequester.IHttpRequestParam params) {
							
				}
						
				@Override
				public boolean onDealingFailed(IHttpRequester.IHttpRequestParam params, int errorCode, String errorMsg) {
					return true;
				}
			});
			if (mRequester == null) {
				mRequester = ((GxqApplication) GxqApplication.getPackageApplication()).getHttpRequester();
			}
			mRequester.request(mGxqPostReportUserDeviceInfoParam);
			
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			AndroidUtils.DEBUG(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			processCustomMessage(context, bundle);
			
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			AndroidUtils.DEBUG(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			AndroidUtils.DEBUG(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			AndroidUtils.DEBUG(TAG, "[MyReceiver] 用户点击打开了通知");
			int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
			// When the app is in the background, the notification ID is kept in GxqJPushUtils, and
			// the login screen is started with the same extras in a new task. CLEAR_TOP removes
			// any activities above an existing login screen.
			if (GxqUtils.isApplicationBroughtToBackground(context)) {
				GxqJPushUtils.setRecrentId(notifactionId);
				Intent i = new Intent(context, GxqAppLoginActivity.class);
				i.putExtras(bundle);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(i);
			}else{
				// When the app is in the foreground, the stored message is handled at once. If the
				// gesture state is "3", event 20301 is also fired with a gesture-login parameter.
				GxqJPushUtils.JPushOpen(notifactionId);
				if("3".equals(((GxqApplication) GxqApplication.getPackageApplication())
						.getUserInfo().getGesturesInfo().getGesturestate())){
					GxqApplication.getPackageApplication().doEvent(20301, new GxqGestureLoginViewHelper.GestureLoginParam());
				}
			}
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			AndroidUtils.DEBUG(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
			
		} else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			AndroidUtils.DEBUG(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
			
		} else {
			AndroidUtils.DEBUG(TAG,"[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	private void processCustomMessage(Context context, Bundle bundle) {
	}

	/**
	 * Sends the registration ID, msgId and notification ID. The reply's parsed bean is added to
	 * the application's notification list only when its notificationType is above 0, but it is
	 * always appended to the list in GxqJPushUtils, where JPushOpen later finds it by notification
	 * ID.
	 */
	private void getMessageFromServer(String msgId,final int notificationId){
		mGxqPostGetPushMessageInfoParam.setParam(GxqUtils.getJpushRegistrationID(GxqApplication.getPackageApplication()), msgId, notificationId);
		mGxqPostGetPushMessageInfoParam.setOnHttpRequestParamListener(new IHttpRequester.OnHttpRequestParamListener() {
					
			@Override
			public void onReceivedData(IHttpRequester.IHttpRequestParam params) {
				// The identity check ignores callbacks for any request object other than this one.
				if(params == mGxqPostGetPushMessageInfoParam){
					// ===得到json数据===
					GxqPostGetPushMessageInfoParam.Bean bean = (GxqPostGetPushMessageInfoParam.Bean)mGxqPostGetPushMessageInfoParam.getStringBean();
					if(bean.notificationInfo.notificationType>0){
						// 保存起来
						((GxqApplication)GxqApplication.getPackageApplication()).addNotification(bean);
					}
					GxqJPushUtils.addBean(bean);
				}
			}
					
			@Override
			public boolean onDealingFailed(IHttpRequester.IHttpRequestParam params, int errorCode, String errorMsg) {
				return true;
			}
		});
		if (mRequester == null) {
			mRequester = ((GxqApplication) GxqApplication.getPackageApplication()).getHttpRequester();
		}
		mRequester.request(mGxqPostGetPushMessageInfoParam);
	}
	
	/**
	 * Bundle keys are unique, so each broadcast causes at most one fetch.
	 */
	private void control(Bundle bundle){

		java.util.Set<String> keys = bundle.keySet();  
		for (String key : keys) {
			if(key.equals("cn.jpush.android.EXTRA")){
				JSONObject msgIdOb;
				try {
					// Parses the payload string as JSON. A payload that is not valid JSON, or that
					// lacks msgId, raises JSONException, which is caught and printed, so no fetch
					// happens and the rest of onReceive still runs.
					msgIdOb = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					if(msgIdOb!=null){
						String msgId = msgIdOb.getString("msgId");
						getMessageFromServer(msgId, bundle.getInt("cn.jpush.android.NOTIFICATION_ID"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
