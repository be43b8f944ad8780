package com.evnotor.ubk.sdk.core.install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import com.evnotor.ubk.sdk.core.AdContext;
import com.evnotor.ubk.sdk.core.bean.ActivePayload;
import com.evnotor.ubk.sdk.core.bean.DownloadRequest;
import com.evnotor.ubk.sdk.util.ActiveStatus;

/**
 * An app was installed: the finished download is reported (303). If the SDK downloaded it, its
 * active record is marked installed (305) and the install is reported to the server (211, after
 * AdContext's delay).
 */
class PackageReceiver extends BroadcastReceiver {

	final PackageInstallManager manager;

	PackageReceiver(PackageInstallManager manager) {
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Uri data = intent.getData();
		if (data == null) {
			return;
		}
		String pkgName = data.getSchemeSpecificPart();
		AdContext host = manager.host;
		for (DownloadRequest request : ActiveStatus.getDownloadRequests(host.getContext())) {
			if (pkgName.equals(request.getPackageName())) {
				host.sendMessage(message(305, request));
				host.sendDelayedAdMessage(new ActivePayload(request, System.currentTimeMillis()));
				break;
			}
		}
		host.sendMessage(message(303, pkgName));
	}

	private static Message message(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		return msg;
	}
}
