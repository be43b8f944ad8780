/*
 * Carries an ad request's type, tag, banner place and margins, and flattens all of them but the
 * Activity into a Parcel so the request can travel in an Intent extra. writeToParcel and the
 * Parcel constructor must handle the five fields in the same order: type, tag, banner type, top
 * margin, bottom margin.
 */
package com.evnotor.ubk.sdk.api;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The host app's request for an ad of a type (1 banner, 2 popup, 3 notification, 4 H5 page, 5 full
 * screen) in an Activity; AdContext.getRequestManager().requestAd(request) shows it. The Activity
 * does not travel in a Parcel.
 */
public class AdRequest implements Parcelable {

	/**
	 * Transient and skipped by writeToParcel, so a request rebuilt from a Parcel returns null from
	 * getContext.
	 */
	private transient Activity context;
	private int type;
	private String adTag;
	/** Banner place: 0 bottom, 1 top, 2 centre. */
	private int bannerType;
	private int marginTop;
	private int marginBottom;

	public AdRequest(Activity context, int type) {
		this.context = context;
		this.type = type;
	}

	/**
	 * Reads in exactly the order writeToParcel writes; a new field must go at the same place in
	 * both, or every later value shifts into the wrong field.
	 */
	protected AdRequest(Parcel in) {
		type = in.readInt();
		adTag = in.readString();
		bannerType = in.readInt();
		marginTop = in.readInt();
		marginBottom = in.readInt();
	}

	public static final Creator<AdRequest> CREATOR = new Creator<AdRequest>() {
		@Override
		public AdRequest createFromParcel(Parcel in) {
			return new AdRequest(in);
		}

		@Override
		public AdRequest[] newArray(int size) {
			return new AdRequest[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeString(adTag);
		dest.writeInt(bannerType);
		dest.writeInt(marginTop);
		dest.writeInt(marginBottom);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public Activity getContext() {
		return context;
	}

	public int getType() {
		return type;
	}

	public String getAdTag() {
		return adTag;
	}

	public void setAdTag(String adTag) {
		this.adTag = adTag;
	}

	public int getBannerType() {
		return bannerType;
	}

	public void setBannerType(int bannerType) {
		this.bannerType = bannerType;
	}

	public int getMarginTop() {
		return marginTop;
	}

	public void setMarginTop(int marginTop) {
		this.marginTop = marginTop;
	}

	public int getMarginBottom() {
		return marginBottom;
	}

	public void setMarginBottom(int marginBottom) {
		this.marginBottom = marginBottom;
	}
}
