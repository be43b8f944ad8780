/*
 * Shows and hides an address picker with entry and exit effects, using only the visibility of the
 * picker's container as its showing flag. The constructor looks up both views in the given tree,
 * init() wraps the picker in a bottom entry/exit holder, and show and hide need init() first.
 * hide() starts the exit effect with this object as the animation listener, and onAnimationEnd
 * then hides the container, so isShowing stays true until the exit animation ends.
 */
package com.garvazo.utils.views;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import com.android.utils.views.IEntryExitViewEffection;
import com.android.utils.views.ViewBottomEntryExitHolder;
import com.ixmevio.objects.IObject;
import com.widget.GxqAddressPicker;

public class GxqAddressPickerView implements IObject,AnimationListener
{
	private View mMainView;
	private View mPickerVg;
	private GxqAddressPicker mAddressPicker;
	private IEntryExitViewEffection mAddressPickerEft;

	public GxqAddressPickerView(View mainView,int vgId,int viewId)
	{
		mMainView = mainView;
		mPickerVg = mMainView.findViewById(vgId);
		mAddressPicker = (GxqAddressPicker) mMainView.findViewById(viewId);
	}

	@Override
	public void init()
	{
	    mAddressPickerEft = new ViewBottomEntryExitHolder(mAddressPicker);
	}

	@Override
	public void recycle() {
	}
	
	public GxqAddressPicker getAddressPicker()
	{
		return mAddressPicker;
	}

	public void show()
	{
		if (!isShowing())
		{
			mPickerVg.setVisibility(View.VISIBLE);
			mAddressPickerEft.showEntryEffection(null);
		}
	}

	public boolean isShowing() {
		return mPickerVg.getVisibility() == View.VISIBLE;
	}

	/**
	 * Returns true only when an exit effect was started, meaning the picker was showing.
	 */
	public boolean hide() 
	{
		boolean ret = false;
		if (isShowing())
		{
			ret = true;
			mAddressPickerEft.showExitEffection(this);
		}
		return ret;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if(isShowing())
		{
			mPickerVg.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
