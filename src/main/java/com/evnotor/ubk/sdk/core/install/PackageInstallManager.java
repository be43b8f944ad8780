/*
 * Downloads promoted APKs and follows each one through install and first launch, as a single
 * component on the host's message loop. Message 300 starts a download, and the request then moves
 * through the pending, downing, wait and finished queues under one lock. DownloadRunnable calls
 * onDownloadStatus back on each status change, and the pending and finished queues are saved to
 * the "appubk_pack_down" preferences. Install broadcasts and message 303 match packages against
 * the finished queue. An encrypted record file links the source and target app ids so that the
 * first launch can be attributed and reported once. start restores the queues and resumes pending
 * work.
 */
package com.evnotor.ubk.sdk.core.install;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Message;
import android.text.TextUtils;

import com.evnotor.ubk.sdk.env.AdConstants;
import com.evnotor.ubk.sdk.env.AppMode;
import com.evnotor.ubk.sdk.env.RuntimeFlags;
import com.evnotor.ubk.sdk.util.ActiveStatus;
import com.evnotor.ubk.sdk.util.AdRequester;
import com.evnotor.ubk.sdk.util.AdStatReporter;
import com.evnotor.ubk.sdk.util.AdTimeUtil;
import com.evnotor.ubk.sdk.util.ConfigUtil;
import com.evnotor.ubk.sdk.util.CryptoUtil;
import com.evnotor.ubk.sdk.util.FileUtil;
import com.evnotor.ubk.sdk.util.Logger;
import com.evnotor.ubk.sdk.util.PackageUtil;
import com.evnotor.ubk.sdk.util.PrefsUtil;
import com.evnotor.ubk.sdk.core.AdComponent;
import com.evnotor.ubk.sdk.core.AdContext;
import com.evnotor.ubk.sdk.core.bean.ActivePayload;
import com.evnotor.ubk.sdk.core.bean.ActiveRecord;
import com.evnotor.ubk.sdk.core.bean.ActiveRecordStore;
import com.evnotor.ubk.sdk.core.bean.AdGroup;
import com.evnotor.ubk.sdk.core.bean.AdInfo;
import com.evnotor.ubk.sdk.core.bean.AdListResponse;
import com.evnotor.ubk.sdk.core.bean.AdResponse;
import com.evnotor.ubk.sdk.core.bean.DownloadRequest;
import com.evnotor.ubk.sdk.core.bean.ReportPayload;
import com.evnotor.ubk.sdk.core.bean.SignedRequest;
import com.evnotor.ubk.sdk.core.bean.TaskQueue;
import com.evnotor.ubk.sdk.core.request.AdLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PackageInstallManager implements DownloadListener2,AdComponent {
	/**
	 * Volatile so that the double-checked locking in getInstance never hands out a partly built
	 * object.
	 */
	private static volatile PackageInstallManager instance = null;
	AdContext host;
	/**
	 * Guards the four task queues and mergedList; the active record store is guarded separately by
	 * its own monitor.
	 */
	private Object lock=new Object();
	/**
	 * Requests that have been handed to a DownloadRunnable and have not finished yet.
	 */
	private TaskQueue downingList;
	/**
	 * Requests whose download reported status 101; processWaitList starts them once the version
	 * code reaches their minimum.
	 */
	private TaskQueue waitList;
	/**
	 * Finished downloads waiting for their package to appear; saved under pkg_downfin_list and
	 * emptied as installs are detected.
	 */
	private TaskQueue downFinList;
	/**
	 * Requested downloads that have not finished; saved under pkg_pending_list so that start can
	 * resume them after a restart.
	 */
	private TaskQueue pendingList;
	/**
	 * In-memory copy of the active record file; the file is read again before each change so that
	 * it does not overwrite newer contents.
	 */
	private ActiveRecordStore activeRecords;
	/**
	 * Scratch list for getTaskStatus, filled and then cleared inside one locked call.
	 */
	private List mergedList;
	/**
	 * Built again by loadInstalledCache each time a download finishes.
	 */
	private AdListResponse installedCache;
	private PackageReceiver packageReceiver = null;
	// key for the encrypted active-record file
	private byte[] key = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0 };

	/**
	 * The receiver is registered here for package added and replaced broadcasts. The "package"
	 * data scheme is required because these broadcasts carry a package URI, and without it the
	 * filter matches nothing. stop unregisters it.
	 */
	private PackageInstallManager(AdContext context) {
		host = context;
		downFinList = new TaskQueue();
		downingList = new TaskQueue();
		waitList = new TaskQueue();
		pendingList = new TaskQueue();

		activeRecords = new ActiveRecordStore();

		packageReceiver = new PackageReceiver(this);
		IntentFilter itf = new IntentFilter();
		itf.addAction(Intent.ACTION_PACKAGE_ADDED);
		itf.addAction(Intent.ACTION_PACKAGE_REPLACED);
		itf.addDataScheme("package");
		host.getContext().registerReceiver(packageReceiver, itf);
	}

	/**
	 * Decrypts the record file into activeRecords and returns the last record whose target id
	 * matches, because the loop does not stop at the first match. It returns null when the file is
	 * absent, decrypts to empty text or fails to load. Removal changes only the in-memory list.
	 */
	private ActiveRecord findActiveRecord(int toAppId, boolean shouldRemove)
			throws IOException {
		ActiveRecord record = null;
		if (FileUtil.exists(AdConstants.ACTIVE_FILE_PATH)) {
			String content = FileUtil.readText(AdConstants.ACTIVE_FILE_PATH);
			String plainText = CryptoUtil.decrypt(content, key);

			if (!TextUtils.isEmpty(plainText)
					&& activeRecords.load(plainText)) {
				if (activeRecords.getRecords() != null) {
					Iterator iter = activeRecords.getRecords().iterator();
					while (iter.hasNext()) {
						ActiveRecord r = (ActiveRecord) iter.next();

						if (r.getToAppId() == toAppId) {
							record = r;
							if (shouldRemove) {
								iter.remove();

							}
						}
					}
				}
			}
		}
		return record;
	}

	/**
	 * The context is used only by the first call; later calls return the existing instance and
	 * ignore their argument.
	 */
	public static PackageInstallManager getInstance(AdContext context) {
		if (instance == null) {
			synchronized (PackageInstallManager.class) {
				if (instance == null) {
					instance = new PackageInstallManager(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Reports status 2 before any queue check. A new request goes into both the pending and
	 * downing queues, and pending is saved. A waiting request moves to downing and is launched
	 * again. A request already downing is left as it is.
	 */
	private void startDownload(DownloadRequest request) {
		if (request != null) {
			Logger.i("PackageInstallManager", "ReqDownload TAG=" + request.getTag()
					+ " url=" + request.getDownloadUrl());
			reportDownloadStatus(request, 2);
			synchronized (lock) {
				boolean exitWaite = findTask(request.getPackageName(),
						waitList.getList()) != null;
				boolean exitDowning = findTask(request.getPackageName(),
						downingList.getList()) != null;
				Logger.i("PackageInstallManager", "ReqDownload url=" + request.getDownloadUrl()
						+ " ,WaitQueue=" + exitWaite + " ,DowningQueue="
						+ exitDowning);

				if (!exitDowning && !exitWaite) {
					pendingList.getList().add(request);
					downingList.getList().add(request);
					PrefsUtil.put(host.getContext(),
							"appubk_pack_down", "pkg_pending_list",
							pendingList.getJson());
					host.getThreadPool().execute(
							new DownloadRunnable(request, this));
				} else if (exitWaite) {
					waitList.getList().remove(request);
					downingList.getList().add(request);
					host.getThreadPool().execute(
							new DownloadRunnable(request, this));
				}
			}
		}
	}

	/**
	 * Sends the download stat with this app as the source. Statuses 2, 3, 4 and 5 are sent on
	 * request, on downStat 1, on downStat 100 and when an install is detected.
	 */
	private void reportDownloadStatus(DownloadRequest request, int status) {
		AdStatReporter.reportDownload(host.getContext(), PackageUtil
				.getAppId(host.getContext()), request.getToAppId(), 1, status,
				request.getCampaignId(), request.getDuration(), request
						.getTag());
	}

	/**
	 * Posts 302 with the APK path only when the package is not yet installed; handleMessage passes
	 * that path to savePendingPackage.
	 */
	private void sendInstallMessage(DownloadRequest request, String filePath) {
		if (!PackageUtil.isInstalled(host.getContext(), request
				.getPackageName())) {
			Message msg = new Message();
			msg.what = 302;
			msg.obj = filePath;
			host.sendMessage(msg);
		}
	}

	/**
	 * Does nothing until AdLoader.instance exists. Otherwise it wraps the one payload with the
	 * loader's base info and signs the request parameters as a POST to /ubk/report_active.
	 */
	private void reportActive(ActivePayload payload) {
		synchronized (lock) {

			if (AdLoader.instance != null) {
				ReportPayload reportData = new ReportPayload();
				reportData.setBaseInfo(AdLoader.instance.getBaseInfo());
				if (reportData.getActives() == null) {
					reportData.setActives(new ArrayList());
				}
				reportData.getActives().add(payload);

				SignedRequest req = AdRequester.createRequest(host.getContext(),reportData.getParams());

				// The parameters are copied so that the sign can be added to the map handed to
				// ActiveVerifyCallback, which signs that map again with the token.
				HashMap map = new HashMap();
				map.putAll(req.getParams());
				try {

					String sign = CryptoUtil.sign("POST","/ubk/report_active", map, PackageUtil
									.getSecretKey(host.getContext()));
	
					req.setSign(sign);
					map.put("sign", sign);
					
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}

				AdRequester.send(host.getContext(), req, AdConstants.BASE_URL
						+ "/ubk/report_active",
						new ActiveVerifyCallback(this,map, req));
			}
		}
	}

	/**
	 * Matches by the packageName of PackageInfo entries; an empty name or an empty list gives
	 * false.
	 */
	private boolean containsPackage(String pkgName, List pkgList) {
		if (TextUtils.isEmpty(pkgName)) {
			return false;
		}
		if (pkgList != null && pkgList.size() > 0) {
			Iterator iter = pkgList.iterator();
			while (iter.hasNext()) {
				PackageInfo info = (PackageInfo) iter.next();
				if (pkgName.equals(info.packageName)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns the first request with that package name, or null for an empty name or an empty
	 * list.
	 */
	private DownloadRequest findTask(String pkgName, List list) {
		if (TextUtils.isEmpty(pkgName) || list == null || list.size() == 0) {
			return null;
		}

		Iterator iter = list.iterator();
		while (iter.hasNext()) {
			DownloadRequest req = (DownloadRequest) iter.next();
			if (pkgName.equals(req.getPackageName())) {
				return req;
			}
		}
		return null;
	}

	/**
	 * Handles message 306. It drops every record linking this app to the request's target and
	 * rewrites the file only when something was removed.
	 */
	private void removeActiveRecord(DownloadRequest request) {
		synchronized (activeRecords) {
			loadActiveRecords();

			int toAppId = request.getToAppId();
			int fromAppId = host.getDeviceInfo().getAppId();
			boolean modified = false;

			if (activeRecords.getRecords() != null) {
				Iterator iter = activeRecords.getRecords().iterator();
				while (iter.hasNext()) {
					ActiveRecord r = (ActiveRecord) iter.next();

					if (r.getFromAppId() == fromAppId
							&& r.getToAppId() == toAppId) {
						modified = true;
						iter.remove();

					}
				}
			}

			if (modified) {
				saveActiveRecords();
			}
		}
	}

	/**
	 * save active records
	 * 
	 * @param request
	 * @param status
	 */
	private void saveActiveRecord(DownloadRequest request, int status) {
		// Reloads from the file first, so the change is applied to what is currently stored.
		synchronized (activeRecords) {
			loadActiveRecords();

			int fromAppId = host.getDeviceInfo().getAppId();
			int toAppId = request.getToAppId();

			// Only the first record for the same source and target pair gets the new status.
			boolean modified = false;
			if (activeRecords.getRecords() != null) {
				Iterator iter = activeRecords.getRecords().iterator();
				while (iter.hasNext()) {
					ActiveRecord r = (ActiveRecord) iter.next();

					if (r.getFromAppId() == fromAppId
							&& r.getToAppId() == toAppId) {
						r.setStatus(status);
						modified = true;
						break;
					}
				}
			}

			// Only status 0, which onDownloadStatus sends on completion, creates a new record;
			// status 1 from message 305 only updates one. For example, a finished download for
			// target 42 adds (this app, 42, status 0), and a later 305 sets it to 1. Both branches
			// save, so the time and sign are refreshed.
			if (!modified && status == 0) {
				activeRecords.getRecords().add(
						new ActiveRecord(fromAppId, toAppId, request
								.getCampaignId(), request.getDuration(),
								request.getTag(), request.getPackageName(), status));

				saveActiveRecords();
			} else {
				saveActiveRecords();
			}
		}
	}

	/**
	 * Reports status 6 with source 0 and this app as the target; start calls it while the app is
	 * not yet marked active.
	 */
	private void reportActiveEvent() {
		synchronized (activeRecords) {
			int from = host.getDeviceInfo().getAppId();
			AdStatReporter.reportDownload(host.getContext(), 0, from, 1, 6, 0, 0,
					"");
		}
	}

	/**
	 * Handles message 303. It returns early when the name is empty or the finished queue is empty,
	 * and a null name finds no task. A match reports 5, leaves the saved finished queue, and when
	 * the flag is 1 the APK is deleted, located in the download dir by the URL's file name.
	 */
	private void handlePackageInstalled(String pkgName) {
		if (pkgName != null && TextUtils.isEmpty(pkgName)
				|| downFinList == null || downFinList.getList() == null
				|| downFinList.getList().size() == 0) {
			Logger.i("PackageInstallManager", "doInstalledFinPack pkgName: " + pkgName
					+ " not found into downFinList");
			return;
		}
		synchronized (lock) {
			DownloadRequest request = findTask(pkgName, downFinList.getList());
			Logger.i("PackageInstallManager", "doInstalledFinPack downFinList exist: "
					+ (request != null ? "true" : "false"));
			if (request != null) {
				reportDownloadStatus(request, 5);
				this.removeTaskByName(pkgName, downFinList.getList());
				PrefsUtil.put(host.getContext(),
						"appubk_pack_down", "pkg_downfin_list",
						downFinList.getJson());

				Logger.i("PackageInstallManager", "doInstalledFinPack down_imme_del_if_installed: "
						+ RuntimeFlags.deleteInstalledApk);
				if (RuntimeFlags.deleteInstalledApk == 1) {
					String apkFilePath = AdConstants.getDownloadDir()
							+ "/" + FileUtil.getFileName(request.getDownloadUrl());
					FileUtil.delete(new File(apkFilePath));

					Logger.i("PackageInstallManager", "delete install apk :  " + apkFilePath);
				}
			}
		}
	}

	/**
	 * Removes every entry with the package name, not only the first, so duplicate requests go as
	 * well.
	 */
	private boolean removeTaskByName(String pkgName, List list) {
		if (!TextUtils.isEmpty(pkgName) && list != null
				&& list.size() != 0) {
			Iterator iter = list.iterator();
			while (iter.hasNext()) {
				DownloadRequest req = (DownloadRequest) iter.next();
				if (pkgName.equals(req.getPackageName())) {
					iter.remove();
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * Runs only while ActiveStatus is 0 and then sets it to 1, so the activation is reported once.
	 * A record still at status 0 returns without reporting or marking, and a later 304 tries
	 * again. With no record, or on a read error, it reports with source 0, tag 0 and an empty
	 * name. For example, a record from 7 with status 1 and tag 3 reports (7, this app, 1, 6, 3,
	 * count, package).
	 */
	private void reportActivated() {
		int toAppId = host.getDeviceInfo().getAppId();
		synchronized (activeRecords) {
			int active = ActiveStatus.getActive(host.getContext());
			Logger.i("PackageInstallManager", "int active = " + active);
			if (active == 0) {
				int fromAppId =0;
				int tag = 0;
				int counts = 0;
				String pkgName = "";
				try {
					ActiveRecord r = findActiveRecord(toAppId, true);

					if (r != null) {
						fromAppId = r.getFromAppId();
						tag = r.getTag();
						pkgName = r.getPackageName();
						counts = r.getCount();
						int status = r.getStatus();
						if (status == 0) {
							return;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Logger.i("PackageInstallManager", "app actived  from_appid = "
						+ fromAppId + " , to_appid = " + toAppId);
				AdStatReporter.reportDownload(host.getContext(), fromAppId,
						toAppId, 1, 6, tag, counts, pkgName);

				ActiveStatus.setActive(host
						.getContext(), 1);
			}
		}
	}

	/**
	 * Parses the given text into installedCache under its monitor; an empty text returns false
	 * without touching it. installedCache must already exist, which loadInstalledCache arranges.
	 */
	private boolean isInstalledCached(String pkgName) {
		boolean ret = false;
		if (!TextUtils.isEmpty(pkgName)) {
			synchronized (installedCache) {
				ret = installedCache.parse(pkgName);
			}
		}
		return ret;
	}

	/**
	 * Run from start through FinishedScanTask. The installed list is fetched before taking the
	 * lock. Each finished request whose package is already installed is reported as 5 and removed,
	 * and preferences are written only if the size changed.
	 */
	final void checkInstalledApps() {
		List pkgInfos = PackageUtil.getInstalledPackages(host.getContext());

		synchronized (lock) {

			int initialSize = this.downFinList.getList().size();
			Iterator iter = downFinList.getList().iterator();
			while (iter.hasNext()) {
				DownloadRequest req = (DownloadRequest) iter.next();
				if (this.containsPackage(req.getPackageName(), pkgInfos)) {
					Logger.i("PackageInstallManager", "Founded installed app: "
							+ req.getPackageName());
					reportDownloadStatus(req, 5);
					iter.remove();
				}
			}

			if (this.downFinList.getList().size() != initialSize) {
				PrefsUtil.put(host.getContext(),
						"appubk_pack_down", "pkg_downfin_list",
						downFinList.getJson());
			}

		}
	}

	/**
	 * Handles message 301 by starting each waiting task whose minimum version is no higher than
	 * the current version code. It posts 301 again after waitDelay while any task remains. For
	 * example, with version 5 and tasks needing 3 and 8, the first starts and the second keeps
	 * polling.
	 */
	private void processWaitList() {
		synchronized (lock) {
			if (waitList != null && waitList.getList() != null
					&& waitList.getList().size() > 0) {
				Iterator iter = waitList.getList().iterator();
				while (iter.hasNext()) {
					DownloadRequest request = (DownloadRequest) iter.next();
					if (ConfigUtil.getVersionCode(host.getContext()) >= request
							.getMinVersion()) {

						iter.remove();
						downingList.getList().add(request);
						host.getThreadPool().execute(
								new DownloadRunnable(request, this));
					}
				}
			}

			if (waitList.getList().size() > 0) {
				host.sendDelayedMessage(301, RuntimeFlags.waitDelay);
			}
		}
	}

	/**
	 * A file that cannot be read or decrypted is deleted, so the next save starts a new one.
	 * Afterwards the records list is never null, which lets callers add to it.
	 */
	private void loadActiveRecords() {
		if (FileUtil.exists(AdConstants.ACTIVE_FILE_PATH)) {
			try {
				String content = FileUtil.readText(AdConstants.ACTIVE_FILE_PATH);
				String plainText = CryptoUtil.decrypt(content, key);
				activeRecords.load(plainText);
			} catch (Exception e) {
				e.printStackTrace();
				FileUtil.delete(new File(AdConstants.ACTIVE_FILE_PATH));
			}
		}

		if (activeRecords.getRecords() == null) {
			activeRecords.setRecords(new ArrayList());
		}
	}

	/**
	 * Stamps the time, signs the store's parameters with the app key under the /ubk/report_event
	 * path and writes the encrypted JSON. Any failure is only logged, and the file stays as it
	 * was.
	 */
	private void saveActiveRecords() {
		activeRecords.setTime(System.currentTimeMillis());
		HashMap map = new HashMap();
		map.putAll(activeRecords.getParams());

		try {
			String sign = CryptoUtil.sign("POST", "/ubk/report_event", map, host
					.getDeviceInfo().getAppKey());
			activeRecords.setSign(sign);

			String content = activeRecords.toJson();
			FileUtil.writeText(AdConstants.ACTIVE_FILE_PATH, CryptoUtil		.encrypt(content, key));
		} catch (Exception e) {
			Logger.e("PackageInstallManager", e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Starts from an empty AdListResponse and fills it only when the cached response parses.
	 */
	private void loadInstalledCache() {
		installedCache = new AdListResponse();
	
		String apkPkgAdIds = AdTimeUtil.getCachedResponse(host
				.getContext());
		AdResponse response = new AdResponse();
		if (response.parse(apkPkgAdIds)) {
			this.isInstalledCached(response.getData());
		}
	}

	/**
	 * Called by DownloadRunnable; downStat picks one of the branches below and any other value is
	 * ignored.
	 */
	@Override
	public void onDownloadStatus(DownloadRequest request, int downStat,
			String filePath, int fileSize, int completeSize) {
		Logger.i("PackageInstallManager", "onDownloadStatus filepath=" + filePath
				+ " fileSize=" + fileSize + " downSize=" + completeSize
				+ " status=" + downStat);
		// Status 1 reports stat 3 only and does not change any queue.
		if (1 == downStat) {
			reportDownloadStatus(request, 3);
		} else if (100 == downStat) {
			sendInstallMessage(request, filePath);
		
			reportDownloadStatus(request, 4);

			synchronized (lock) {
				this.removeTaskByName(request.getPackageName(), waitList
						.getList());
				this
						.removeTaskByName(request.getPackageName(), downingList
								.getList());
				this.removeTaskByName(request.getPackageName(), pendingList
						.getList());

				request.setFinishTime(System.currentTimeMillis());
				DownloadRequest req = findTask(request.getPackageName(), downFinList.getList());
				if(req==null)
				{
					downFinList.getList().add(request);
				}

				loadInstalledCache();

				// The first AdInfo of the group whose id matches the target is saved to
				// preferences under its own key.
				List groups = installedCache.getAdGroups();
				for (int i = 0; i < groups.size(); i++) {
					AdGroup ag = (AdGroup) groups.get(i);
					if (ag.getId() == request.getToAppId()) {
						AdInfo ai = ag.getAdInfos().get(0);
						PrefsUtil.put(host.getContext(),
							"appubk_pack_down", ai.getKey()+"", ai
								.getValue());

						break;
					}
				}

				// Both saved lists are written in one commit, so they stay consistent with each
				// other.
				HashMap map = new HashMap();
				map.put("pkg_downfin_list", downFinList.getJson());
				map.put("pkg_pending_list", pendingList.getJson());
				if (PrefsUtil.commitAll(host.getContext(),
						"appubk_pack_down", map)) {
					map.clear();
				}
			}
            
			// Called outside the lock because it takes the activeRecords monitor; it creates or
			// updates the record with status 0.
			saveActiveRecord(request, 0);
			        
		} else if (102 == downStat) {

			// Status 102 removes the task from every queue without adding it to the finished
			// queue, and only pending is saved again.
			synchronized (lock) {
				this.removeTaskByName(request.getPackageName(), waitList
						.getList());
				this
						.removeTaskByName(request.getPackageName(), downingList
								.getList());
				this.removeTaskByName(request.getPackageName(), pendingList
						.getList());

				HashMap map = new HashMap();
				map.put("pkg_pending_list", pendingList.getJson());
				if (PrefsUtil.commitAll(host.getContext(),
						"appubk_pack_down", map)) {
					map.clear();
				}
			}

		} else if (101 == downStat) {
			// Status 101 moves the task from downing to wait, at most once per package, and
			// schedules processWaitList.
			synchronized (lock) {
				this
						.removeTaskByName(request.getPackageName(), downingList
								.getList());
				
				DownloadRequest dr = this.findTask(request.getPackageName(), waitList.getList());
				if(dr==null)
				{
					waitList.getList().add(request);
				}
				
			}

			host.sendDelayedMessage(301, RuntimeFlags.waitDelay);
		} else if (downStat == -10) {
			sendInstallMessage(request, filePath);
			
			synchronized (lock) {
				this.removeTaskByName(request.getPackageName(), waitList
						.getList());
				this
						.removeTaskByName(request.getPackageName(), downingList
								.getList());
				this.removeTaskByName(request.getPackageName(), pendingList
						.getList());

				HashMap map = new HashMap();
				map.put("pkg_downfin_list", downFinList.getJson());
				map.put("pkg_pending_list", pendingList.getJson());
				if (PrefsUtil.commitAll(host.getContext(),
						"appubk_pack_down", map)) {
					map.clear();
				}
			}
		}
	}

	@Override
	public boolean start() {
		if (host.getDevId() != 0) {
			reportActivated();
			String finJsonText = (String) PrefsUtil.get(host
					.getContext(), "appubk_pack_down",
					"pkg_downfin_list", "");
			downFinList.setJson(finJsonText);
			String pendJsonText = (String) PrefsUtil.get(host
					.getContext(), "appubk_pack_down",
					"pkg_pending_list", "");
			pendingList.setJson(pendJsonText);

			if (downFinList != null && downFinList.getList() != null
					&& downFinList.getList().size() > 0) {
				host.getThreadPool().execute(new FinishedScanTask(this));
			}

			synchronized (lock) {

				if (pendingList.getList() != null
						&& pendingList.getList().size() > 0) {
					Iterator iter = pendingList.getList().iterator();
					while (iter.hasNext()) {
						DownloadRequest request = (DownloadRequest) iter
								.next();
						if (ConfigUtil
								.getVersionCode(host.getContext()) >= request
								.getMinVersion()) {
							downingList.getList().add(request);
							host.getThreadPool().execute(
									new DownloadRunnable(request, this));
						}
					}
				}
			}

			Logger.i("PackageInstallManager", "PackageInstallManager Initialize Waiting_Size="
							+ waitList.getList().size() + ",Downing_Size="
							+ downingList.getList().size()
							+ " down_fin_size="
							+ downFinList.getList().size() + " OK");

		} else {
			host.sendEmptyMessage(102);
		}

		// Runs in both branches and still sees 0 when reportActivated returned early or did not
		// run.
		int ret = ActiveStatus.getActive(host.getContext());
		if (ret == 0) {
			reportActiveEvent();
		}

		return true;
	}

	/**
	 * Only message 211 returns true; the other codes run their work but report the message as
	 * unhandled.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		boolean handled = false;
		switch (msg.what) {
		case 300:
			startDownload((DownloadRequest) msg.obj);
			break;
		case 301:
			processWaitList();
			break;
		case 302:
			if (msg.obj != null) {
				PackageUtil.savePendingPackage(host.getContext(), (String) msg.obj);
			}
			break;
		case 303:
			handlePackageInstalled((String) msg.obj);

			break;
		case 304:
			reportActivated();
			break;
		case 305:
			if (msg.obj != null) {
				saveActiveRecord((DownloadRequest) msg.obj, 1);
			}
			break;
		case 306:
			if (msg.obj != null) {
				removeActiveRecord((DownloadRequest) msg.obj);
			}
			break;
		case 211:

			ActivePayload payload = (ActivePayload) msg.obj;
			if (payload != null) {
				// The activation payload is reported only when AppMode.mode is 0 and is dropped
				// otherwise.
				if (AppMode.mode == 0) {
					reportActive(payload);
				}
			}
			handled = true;

			break;
		}
		return handled;
	}

	/**
	 * True when the package is queued as pending, downing or waiting; this check does not take the
	 * lock.
	 */
	public boolean isPending(String pkgName) {
		if ((pendingList == null || pendingList.getList().size() == 0) &&
				(downingList == null || downingList.getList().size() == 0) &&
				(waitList == null || waitList.getList().size() == 0)) {
			return false;
		}

		if (this.findTask(pkgName, pendingList.getList()) != null ||
				this.findTask(pkgName, downingList.getList()) != null ||
				this.findTask(pkgName, waitList.getList())!=null) {
			return true;
		}

		return false;
	}

	/**
	 * Pending requests are searched before finished ones, and the first match gives its status. A
	 * package in neither gives 0. The finally block empties the scratch list even on an early
	 * return.
	 */
	public int getTaskStatus(String packageName) {
		synchronized (lock) {
			if (mergedList == null) {
				mergedList = new ArrayList();
			}
			mergedList.addAll(pendingList.getList());
			mergedList.addAll(downFinList.getList());

			try {
				DownloadRequest req = this.findTask(packageName, mergedList);
				if (req != null) {
					return req.getStatus();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				mergedList.clear();
			}
		}
		return 0;
	}

	@Override
	public void stop() {
		host.getContext().unregisterReceiver(packageReceiver);
	}

	/**
	 * Second attempt at unregistering; the exception Android throws for a receiver that stop
	 * already removed is ignored.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		try {
			host.getContext().unregisterReceiver(packageReceiver);
		} catch (Exception e) {

		}
	}


}
