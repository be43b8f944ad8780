package com.evnotor.ubk.sdk.core.bean;

/**
 * That app fromAppId brought the install of app toAppId, kept in the shared active file so that
 * the installed app can report whom it was activated from. Status 0: downloaded, 1: installed.
 */
public class ActiveRecord {

	private int fromAppId;
	private int toAppId;
	/** The campaign of the ad. */
	private int tag;
	/** Seconds the download took. */
	private int count;
	private String adTag;
	private String packageName;
	private int status;

	public ActiveRecord(int fromAppId, int toAppId, int tag, int count, String adTag, String packageName,
			int status) {
		this.fromAppId = fromAppId;
		this.toAppId = toAppId;
		this.tag = tag;
		this.count = count;
		this.adTag = adTag;
		this.packageName = packageName;
		this.status = status;
	}

	public int getFromAppId() {
		return fromAppId;
	}

	public int getToAppId() {
		return toAppId;
	}

	public int getTag() {
		return tag;
	}

	public int getCount() {
		return count;
	}

	public String getPackageName() {
		return packageName;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
