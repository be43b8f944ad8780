/*
 * Base class for a prompt that guides new users to register or log in. The helper is given at
 * construction, and setParams stores the jump target. jumpToRegOrLogin sends the subclass's event
 * together with a behavior param built from that target, then finishes the helper. Subclasses
 * supply the event id and the view.
 */
package com.garvazo.utils.views;

import android.view.View;

import com.garvazo.utils.eventmodel.GxqEventNewUserPlanModel;
import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.ixmevio.objects.IObject;

/**
 * 新注册用户引导注册控制器
 */
public abstract class AbsGxqNewUserRegView<T> implements IObject {
	protected T mParams;
	protected AppJumpBean jumpBean;
	AbsGxqViewHelper mHelper;
	private String mRegKey;

	AbsGxqNewUserRegView(AbsGxqViewHelper helper){
		mHelper = helper;
	}
	public void setParams(AppJumpBean jump){
		jumpBean = jump;
	}

	private GxqEventNewUserPlanModel.GxqBehaviorParam buildParams(){
		// Wraps the stored jumpBean as it is; if setParams was never called, it is null here.
		return new GxqEventNewUserPlanModel.GxqBehaviorParam(jumpBean,1);
	}

	protected void jumpToRegOrLogin(){
		mHelper.doEvent(getCallEvent(),buildParams());
		closeView();
	}

	protected String registeredSource(){
		// Returns an empty string when no key has been set.
		return mRegKey ==null?"":mRegKey;
	}

	public void setRegKey(String reyKey) {
		this.mRegKey = reyKey;
	}

	public abstract int getCallEvent();

	protected abstract void invalidate();
	public abstract View getView();

	/**
	 * Ignores the clicked view and finishes the helper the same way closeView does.
	 */
	void closeSlow(View v){
		closeView();
	}

	protected void closeView(){
		mHelper.finish();
	}

}
