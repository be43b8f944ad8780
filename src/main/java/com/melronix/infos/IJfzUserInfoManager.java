/*
 * Contract for user session handling: logging in with a UserKey, logging out, and informing
 * registered listeners of info changes and login or logout results. DefaultUserInfoChangedListener
 * gives empty bodies so callers override only the callbacks they need.
 */
package com.melronix.infos;

import android.os.Message;

import com.ixmevio.objects.IObject;

public interface IJfzUserInfoManager extends IObject{

	public void appStarted();
	public void appClosed();
	public void userLogin(UserKey key);
	public void userLogout();

	public void registOnUserInfoChangedListener(OnUserInfoChangedListener l);
	public void unregistOnUserInfoChangedListener(OnUserInfoChangedListener l);
	/**
	 * Plain holder of a user name and password; nothing is validated when values are set.
	 */
	public class UserKey {
		private String userName;
		private String psw;
		public String getUserName() {
			return userName;
		}
		public void setUserName(String userName) {
			this.userName = userName;
		}
		public String getPsw() {
			return psw;
		}
		public void setPsw(String psw) {
			this.psw = psw;
		}
	}
	public interface OnUserInfoChangedListener{
		public void onUserInfoChanged(int type);
		/**
		 * JfzAbsUserInfoManager calls both onUserLogin overloads for each result, so a listener
		 * implementing both is called twice per login.
		 */
		@Deprecated
		/**
		 * move to new listener
		 * @see onUserLogin(boolean, Message)
		 */
		public void onUserLogin(boolean isSucceed);

		/**
		 *
		 * @param isSucceed
		 * @param msg result msg
		 */
		public void onUserLogin(boolean isSucceed, Message msg);

		public void onUserLogout(boolean isSucceed);
	}
	
	/**
	 * Every callback is empty; subclass and override only what is needed.
	 */
	public static class DefaultUserInfoChangedListener implements OnUserInfoChangedListener{

		@Override
		public void onUserInfoChanged(int type) {
		}

		@Override
		public void onUserLogin(boolean isSucceed) {
		}

		@Override
		public void onUserLogin(boolean isSucceed, Message msg) {
		}

		@Override
		public void onUserLogout(boolean isSucceed) {
		}
	}
}
