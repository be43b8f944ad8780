/*
 * Contract for starting a view animation with a listener, and cancelling it.
 */
package com.android.utils.views;

import android.view.animation.Animation;

public interface IViewEffection {
	public void showEffection(Animation.AnimationListener listener);
	
	public void cancelEffection();
}
