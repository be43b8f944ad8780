/*
 * Keeps the packed app state up to date and notifies registered listeners when it changes. init
 * creates a JfzAppEventObserver whose callbacks post messages to a Handler, and a JfzMemeryKeeper
 * whose usage reports may trigger a garbage collection. The Handler merges each message into the
 * current state on its own looper thread and notifies only when the packed value differs. init and
 * recycle are guarded by isInit, so repeated calls do nothing.
 */
package com.melronix.infos;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.Vector;

public class JfzAppInfoManager implements IJfzAppInfoManager, OnMemeryLevelListener {
    private static final String TAG = "JfzAppInfoManager";
    private List<OnAppStateChangedListener> mAppListener = new Vector<OnAppStateChangedListener>();
    
    private JfzMemeryKeeper mMemeryKeeper;
    private JfzAppEventObserver mAppEventObserver;
    /**
     * Starts as 0x21, screen unlocked and logged in, before any broadcast arrives.
     */
    private int mCurrentAppState = APP_STATE_SYS_SCREEN_UNLOCK | APP_STATE_APP_LOGIN;
    private boolean isInit;

    protected Context mContext;
    /**
     * Protected, so instances come from subclasses or this package.
     */
    protected JfzAppInfoManager(Context context){
    	mContext = context;
    }
	@Override
	public void init() {
		if(!isInit){
			isInit = true;
	        initEventObserver();
	        initMemeryKeeper();
	        onInit();
		}
	}
	
	/**
	 * Takes seconds, stores milliseconds: 30 becomes 30000. Has no effect before init creates the
	 * keeper.
	 */
	public void setMemeryKeeperIntervalTime(int timeSecond){
		if(mMemeryKeeper!=null){
			mMemeryKeeper.setIntervalTime(timeSecond*1000);
		}
	}
	
	private void initEventObserver(){
        mAppEventObserver = new JfzAppEventObserver(mContext);
        mAppEventObserver.setOnAppStateChangeListener(mAppStateListener);
	}
	
	private void recycleEventObserver(){
		// The listener is cleared before the receiver is unregistered.
		mAppEventObserver.setOnAppStateChangeListener(null);
		mAppEventObserver.stopScreenStateUpdate();
		mAppEventObserver = null;
	}
	
	private void initMemeryKeeper(){
		mMemeryKeeper = new JfzMemeryKeeper(mContext, this);
		mMemeryKeeper.init();
	}
	
	private void recycleMemeryKeeper(){
		mMemeryKeeper.recycle();
	}
	
	/**
	 * event init, may be add listener
	 */
	protected void onInit(){
		
	}
	
	protected void onRecycle(){
		
	}

	@Override
	public void recycle() {
		if(isInit){
			onRecycle();
			recycleMemeryKeeper();
			recycleEventObserver();
			isInit = false;
		}
	}

	@Override
	public void appStarted() {
		
	}

	@Override
	public void appClosed() {
		
	}

    /**
     * state is the message code that caused the change; listeners are skipped when the packed
     * value is unchanged, and iteration uses an array copy.
     */
    private void checkAppState(int newState, int state){
        if(newState != mCurrentAppState){
            mCurrentAppState = newState;
            for (OnAppStateChangedListener l : mAppListener.toArray(new OnAppStateChangedListener[0])) {
            	if(l!=null)
            		l.onAppChanged(mCurrentAppState, state);
			}
        }
    }
    
    /**
     * Takes the app nibble from the first argument and the screen nibble from the second: appState
     * 0x02 and sysState 0x21 give 0x02 | 0x20 = 0x22.
     */
    private int createAppState(int appState, int sysState){
    	return (appState & APP_STATE_APP_MASK) | (sysState & APP_STATE_SYS_MASK);
    }
    
    /**
     * The no-argument Handler binds to the looper of the thread constructing this manager, so
     * state updates run on that thread.
     */
    private Handler mAppStateChangedHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
        	// Messages still queued after recycle are ignored.
        	if(isInit){
                int newState = mCurrentAppState;
	        	switch(msg.what){
	        	case APP_STATE_SYS_SCREEN_LOCK:
	        	case APP_STATE_SYS_SCREEN_UNLOCK:
	        		// Screen messages keep the app nibble and replace the screen nibble: current
	        		// 0x21 with LOCK 0x10 gives 0x11.
	        		newState = createAppState(newState, msg.what);
	        		break;
	        	case APP_STATE_APP_EXIT:
	        	case APP_STATE_APP_LOGIN:
	        		// App messages replace the app nibble and keep the screen nibble: current 0x11
	        		// with EXIT 0x02 gives 0x12.
	        		newState = createAppState(msg.what, newState);
	        		break;
	        	}
	        	checkAppState(newState, msg.what);
        	}
        }
    };
    
    @Override
    public void regiestOnAppStateChangedListener(OnAppStateChangedListener l) {
        
    	if(l!=null && !mAppListener.contains(l))
            mAppListener.add(l);
    } 

    @Override
    public void unregiestOnAppStateChangedListener(OnAppStateChangedListener l) {
        
    	if(l!=null)
            mAppListener.remove(l);
    }

    @Override
    public int getAppState() {
        return mCurrentAppState;
    }
    private JfzAppEventObserver.OnAppStateChangeListener mAppStateListener = new JfzAppEventObserver.OnAppStateChangeListener() {
        
        @Override
        public void onScreenOn() {
        	mAppStateChangedHandler.sendEmptyMessage(APP_STATE_SYS_SCREEN_UNLOCK);
        }
        
        @Override
        public void onScreenOff() {
        	mAppStateChangedHandler.sendEmptyMessage(APP_STATE_SYS_SCREEN_LOCK);
        }

		// User present carries no state change here.
		@Override
		public void onUserPresent() {
			
		}

		@Override
		public void onAppExit() {
			mAppStateChangedHandler.sendEmptyMessage(APP_STATE_APP_EXIT);
		}

		@Override
		public void onAppLogin() {
			mAppStateChangedHandler.sendEmptyMessage(APP_STATE_APP_LOGIN);
		}
    };
	@Override
	public void onLevelPercent(int percent) {
		// percent comes from JfzMemeryKeeper as private Dalvik memory over the memory class; above
		// 80 a collection is requested.
		if(percent>80){
			System.gc();
		}
	}
}
