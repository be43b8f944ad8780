package com.evnotor.ubk.sdk.api;

/**
 * What the host app hears of its ads (AdContext.setAdListener, NativeADView).
 */
public interface AdListener {

	void onADShowed(AdRequest request, int width, int height);

	void onADClosed(AdRequest request, int width, int height);

	/** No ad came; code is the server's, or a negative one of the SDK. */
	void onNoAD(int code);
}
