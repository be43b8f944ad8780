package com.android.utils.views;

import android.view.animation.Animation;

/**
 * A pair of animations, one played on entry and one on exit.
 */
public interface IEntryExitViewEffection {

	/**
	 * 展现入场效果  
	 * @param listener 动画可以结束的监听 
	 */
	public void showEntryEffection(Animation.AnimationListener listener);

	/**
	 * 展现退场效果
	 * @param listener 退场效果动画结束时的监听
	 */
	public void showExitEffection(Animation.AnimationListener listener);
	
}
