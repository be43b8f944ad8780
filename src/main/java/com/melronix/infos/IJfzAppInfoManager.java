/*
 * Declares the app state as a packed int: the low four bits hold the app state and bits 4 to 7 the
 * system screen state, so 0x21 means screen unlocked (0x20) and logged in (0x01).
 */
package com.melronix.infos;

import com.ixmevio.objects.IObject;

public interface IJfzAppInfoManager extends IObject{
	
	/**
	 * Shifted into the upper nibble: lock is 0x10, unlock 0x20, and the mask 0xF0.
	 */
	public static final int APP_STATE_SYS_SCREEN_LOCK = 0X01 << 4;
	public static final int APP_STATE_SYS_SCREEN_UNLOCK = 0X02 << 4;
	public static final int APP_STATE_SYS_MASK = 0X0F << 4;

	public static final int APP_STATE_APP_LOGIN = 0X01;
	public static final int APP_STATE_APP_EXIT = 0X02 ;
	public static final int APP_STATE_APP_MASK = 0X0F;

	public void appStarted();
	public void appClosed();
	public int getAppState();
	public void regiestOnAppStateChangedListener(OnAppStateChangedListener l);
	public void unregiestOnAppStateChangedListener(OnAppStateChangedListener l);
	public interface OnAppStateChangedListener{
		/**
		 * @param appState
		 * @param state one state of IJfzAppInfoManager, e.g APP_STATE_SYS_SCREEN_LOCK/UNLOCK
		 */
		public void onAppChanged(int appState, int state);
	}
}
