package com.evnotor.ubk.sdk.core.bean;

/**
 * Download of an advertised app's apk, kept (as JSON through TaskQueue) until the app is
 * installed. Status is the last state the download reported.
 */
public class DownloadRequest {

	private String downloadUrl;
	private String packageName;
	private int toAppId;
	private int campaignId;
	private String clickUrl;
	private int minVersion;
	private String type;
	private String tag;
	private int status;
	private int appVersion;
	private long requestTime;
	private long finishTime;

	public DownloadRequest(AdInfo adInfo, String tag) {
		this.downloadUrl = adInfo.getTargetUrl();
		this.packageName = adInfo.getPackageName();
		this.toAppId = adInfo.getAppId();
		this.campaignId = adInfo.getCampaignId();
		this.clickUrl = adInfo.getClickUrl();
		this.minVersion = adInfo.getMinVersion();
		this.type = adInfo.getApkType();
		this.tag = tag;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getPackageName() {
		return packageName;
	}

	public int getToAppId() {
		return toAppId;
	}

	public int getCampaignId() {
		return campaignId;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	/** Least version code of the host app that may download it. */
	public int getMinVersion() {
		return minVersion;
	}

	public String getType() {
		return type;
	}

	public String getTag() {
		return tag;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setAppVersion(int appVersion) {
		this.appVersion = appVersion;
	}

	public long getRequestTime() {
		return requestTime;
	}

	public void setRequestTime(long requestTime) {
		this.requestTime = requestTime;
	}

	public void setFinishTime(long finishTime) {
		this.finishTime = finishTime;
	}

	/** Seconds from the request to the finished download, 0 before it finished. */
	public int getDuration() {
		return finishTime == 0L ? 0 : (int) ((finishTime - requestTime) / 1000L);
	}
}
