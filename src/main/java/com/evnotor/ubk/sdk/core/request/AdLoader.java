package com.evnotor.ubk.sdk.core.request;

import android.os.Message;
import android.text.TextUtils;

import com.evnotor.ubk.sdk.core.AdComponent;
import com.evnotor.ubk.sdk.core.AdContext;
import com.evnotor.ubk.sdk.env.AppMode;
import com.evnotor.ubk.sdk.util.AdRequester;
import com.evnotor.ubk.sdk.util.AdStatReporter;
import com.evnotor.ubk.sdk.util.Logger;
import com.evnotor.ubk.sdk.util.SdkStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the queued report events (AdStatReporter) to the server, one batch at a time. A batch in
 * flight is kept as the pending notice; a batch that failed stays there and goes first when events
 * come next (206) or when the schedule says so (210).
 */
public class AdLoader implements AdComponent {

	public static volatile AdLoader instance = null;

	final AdContext adContext;
	private volatile boolean loading = false;

	private AdLoader(AdContext context) {
		this.adContext = context;
	}

	public static AdLoader getInstance(AdContext context) {
		if (instance == null) {
			synchronized (AdLoader.class) {
				if (instance == null) {
					instance = new AdLoader(context);
				}
			}
		}
		return instance;
	}

	/** The host app and device, as the reports carry them. */
	public JSONObject getBaseInfo() {
		JSONObject base = adContext.getDeviceInfo().toJson();
		try {
			base.put("devid", adContext.getDevId());
			base.put("stats", adContext.getStatsInfo().toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return base;
	}

	private void load(String events) {
		if (loading || TextUtils.isEmpty(events)) {
			return;
		}
		loading = true;
		saveResponse(events);
		AdRequester.postReports(adContext.getContext(), getBaseInfo().toString(), events, new AdLoadCallback(this));
	}

	void saveResponse(String events) {
		SdkStore.savePendingNotice(adContext.getContext(), events);
		if (TextUtils.isEmpty(events)) {
			loading = false;
		}
	}

	void onLoadFailed() {
		Logger.w("AdLoader", "reports not sent, kept for the next schedule");
		loading = false;
	}

	@Override
	public boolean start() {
		return true;
	}

	@Override
	public void stop() {
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			// new events queued, or the last batch went through
			case 206:
				if (!loading) {
					String failed = SdkStore.loadPendingNotice(adContext.getContext());
					load(TextUtils.isEmpty(failed) ? AdStatReporter.takeEvents(adContext.getContext()) : failed);
				}
				return true;
			// a batch that failed before
			case 210:
				load((String) msg.obj);
				return true;
			// the time scheduler: poll the ad list after its delay
			case 207:
				adContext.sendDelayedMessage(400, (int) AppMode.SCHEDULER_DELAY);
				return true;
		}
		return false;
	}
}
