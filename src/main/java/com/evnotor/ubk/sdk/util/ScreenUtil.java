/*
 * Reads the screen size and converts dp to px from the context's display metrics.
 */
package com.evnotor.ubk.sdk.util;

import android.content.Context;

/**
 * Screen size in pixels.
 */
public class ScreenUtil {

	public static int getScreenWidth(Context ctx) {
		return ctx.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context ctx) {
		return ctx.getResources().getDisplayMetrics().heightPixels;
	}

	public static int dpToPx(Context ctx, int dp) {
		// Adding 0.5 rounds to nearest: 10 dp at density 2.625 gives 26.75, then 26.
		return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
	}
}
