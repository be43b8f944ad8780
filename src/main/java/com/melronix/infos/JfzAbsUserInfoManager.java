/*
 * Base for user info managers that owns the listener list and fans notifications out to it;
 * subclasses implement login and logout and call the notify methods with results. Each
 * notification iterates over a copy taken under the object lock, so listeners may register or
 * unregister from inside a callback.
 */
package com.melronix.infos;

import android.os.Message;

import com.ixmevio.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

public abstract class JfzAbsUserInfoManager implements IJfzUserInfoManager {
	private static final String TAG = "JfzAbsUserInfoManager";
	/**
	 * Initial capacity 16; registration skips duplicates, so a listener is called once per
	 * notification.
	 */
	protected List<OnUserInfoChangedListener> mUserListeners = new Vector<OnUserInfoChangedListener>(16);
	@Override
	public void init() {
	}

	@Override
	public void recycle() {
		// Drops every listener; notifications after recycle reach no one.
		mUserListeners.clear();
	}
	
	protected void notifyUserInfoChanged(int type){
		AndroidUtils.DEBUG(TAG, "user info changed: "+type);
		for (OnUserInfoChangedListener l : getAllListeners()) {
			l.onUserInfoChanged(type);
		}
	}
	
	@Deprecated
	protected void notifyUserLogin(boolean isSucceed){
		AndroidUtils.DEBUG(TAG, "user login: "+isSucceed);
		for (OnUserInfoChangedListener l : getAllListeners()) {
			l.onUserLogin(isSucceed);
			// Deprecated path still feeds the new overload, with a null message.
			l.onUserLogin(isSucceed, null);
		}
	}

	protected void notifyUserLogin(boolean isSucceed, Message msg){
		AndroidUtils.DEBUG(TAG, "user login: "+isSucceed);
		for (OnUserInfoChangedListener l : getAllListeners()) {
			l.onUserLogin(isSucceed);
			l.onUserLogin(isSucceed, msg);
		}
	}
	
	protected void notifyUserLogout(boolean isSucceed){
		AndroidUtils.DEBUG(TAG, "user logout: "+isSucceed);
		for (OnUserInfoChangedListener l : getAllListeners()) {
			l.onUserLogout(isSucceed);
		}
	}
	
	/**
	 * Copy taken under the same lock as register and unregister, so iteration never sees a
	 * concurrent change.
	 */
	private synchronized Collection<OnUserInfoChangedListener> getAllListeners(){
		return new ArrayList<OnUserInfoChangedListener>(mUserListeners);
	}

	@Override
	public synchronized void registOnUserInfoChangedListener(
			OnUserInfoChangedListener l) {
		if(!mUserListeners.contains(l)){
			mUserListeners.add(l);
		}
	}
	@Override
	public synchronized void unregistOnUserInfoChangedListener(
			OnUserInfoChangedListener l) {
		mUserListeners.remove(l);
	}

}
