/*
 * Gives a view bottom entry and exit animations by wrapping it in two BaseViewEffection objects,
 * one per anim resource, built once in the constructor. Each show call delegates to the matching
 * effect and passes the caller's listener through unchanged.
 */
package com.android.utils.views;

import android.view.View;
import android.view.animation.Animation;

import garvazo.glibrary.R;

public class ViewBottomEntryExitHolder implements IEntryExitViewEffection {
	private IViewEffection mEntryEffection,mExitEffection;
	public ViewBottomEntryExitHolder(View targetView){
		mEntryEffection = new BaseViewEffection(targetView,R.anim.anim_view_vertical_bottom_up_entry);
		mExitEffection = new BaseViewEffection(targetView,R.anim.anim_view_vertical_bottom_up_exit);
	}
	@Override
	public void showEntryEffection(Animation.AnimationListener listener) {
		mEntryEffection.showEffection(listener);
	}

	@Override
	public void showExitEffection(Animation.AnimationListener listener) {
		mExitEffection.showEffection(listener);
	}

}
