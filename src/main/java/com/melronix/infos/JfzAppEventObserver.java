/*
 * Listens for screen on, screen off and user present broadcasts plus two app-defined login and
 * logout actions, forwarding each to a single OnAppStateChangeListener.
 * setOnAppStateChangeListener registers the receiver and at once reports the current screen state;
 * stopScreenStateUpdate unregisters it. The screen-on check goes through PowerManager.isScreenOn
 * looked up by reflection, and static isScreenLocked answers whether the keyguard is up.
 */
package com.melronix.infos;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import java.lang.reflect.Method;

class JfzAppEventObserver { 
    private static final String TAG = "ScreenObserver"; 
    private Context mContext; 
    /**
     * Static, so it is shared by all instances and reassigned by each constructor.
     */
    private static Method mReflectScreenState;
    public static final String EVENT_APP_LOG_OUT = "gxq_app_log_out";
    public static final String EVENT_APP_LOG_IN = "gxq_app_log_in";
    private OnAppStateChangeListener mAppStateListener;
    private AppBroadcastReceiver mAppStateReceiver;
    
    public JfzAppEventObserver(Context context) { 
        mContext = context;
        mAppStateReceiver = new AppBroadcastReceiver();
        try 
        { 
            // If the lookup fails the field is left unset and isScreenOn then reports false.
            mReflectScreenState = PowerManager.class.getMethod("isScreenOn", new Class[] {}); 
        } 
        catch (NoSuchMethodException nsme) 
        { 
            Log.d(TAG, "API < 7," + nsme); 
        } 
    } 
    
    /** 
    * screen status listener 
    */ 
    public interface OnAppStateChangeListener 
    {    
       
        public void onScreenOn(); 
        public void onScreenOff(); 
        public void onUserPresent();
        public void onAppExit();
        public void onAppLogin();
        
    } 
    
    private class AppBroadcastReceiver extends BroadcastReceiver {

		/**
		 * Holds the action of the most recent broadcast; it is overwritten on each receive.
		 */
		private String action = null;
        @Override 
        public void onReceive(Context context, Intent intent)
        { 
        	// With no listener set, every broadcast is dropped.
        	if(null == mAppStateListener)return;
        	action = intent.getAction();

        	if (Intent.ACTION_SCREEN_ON.equals(action))
            { 
        		mAppStateListener.onScreenOn(); 
            } 
            else if (Intent.ACTION_SCREEN_OFF.equals(action))
            { 
            	mAppStateListener.onScreenOff(); 
            } 
            else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) 
            { 
            	mAppStateListener.onUserPresent();
            }
            else if(EVENT_APP_LOG_OUT.equals(action)){
            	mAppStateListener.onAppExit();
            }
            else if(EVENT_APP_LOG_IN.equals(action)){
            	mAppStateListener.onAppLogin();
            }
            
        } 
    } 
    
    /**
     * Each call registers the receiver and reports the current screen state; with a null listener
     * the report is skipped but the receiver is still registered.
     */
    public void setOnAppStateChangeListener(OnAppStateChangeListener listener) 
    { 
    	mAppStateListener = listener; 
        startScreenBroadcastReceiver(); 
        firstGetScreenState(); 
    } 
    
    private void firstGetScreenState() 
    { 
        PowerManager manager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE); 
        if (isScreenOn(manager))
        { 
            if (mAppStateListener != null)
            { 
            	mAppStateListener.onScreenOn(); 
            } 
        }
        else
        { 
            if (mAppStateListener != null) 
            { 
            	mAppStateListener.onScreenOff(); 
            } 
        }
    } 
    
    /**
     * Android throws IllegalArgumentException if the receiver is not currently registered, so this
     * must follow setOnAppStateChangeListener.
     */
    public void stopScreenStateUpdate() 
    { 
    	mContext.unregisterReceiver(mAppStateReceiver); 
    }
    
    private void startScreenBroadcastReceiver() 
    { 
        IntentFilter filter = new IntentFilter(); 
        filter.addAction(Intent.ACTION_SCREEN_ON); 
        filter.addAction(Intent.ACTION_SCREEN_OFF); 
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(EVENT_APP_LOG_IN);
        filter.addAction(EVENT_APP_LOG_OUT);
        // From API 33 a runtime receiver must state whether it is exported; not exported keeps
        // outside apps from sending the custom login and logout actions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            mContext.registerReceiver(mAppStateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        else
        {
            mContext.registerReceiver(mAppStateReceiver, filter);
        }
    } 
    
    private static boolean isScreenOn(PowerManager pm)
    {    
        boolean screenState = false; 
        try 
        { 
            // Any failure, including a missing reflected method, is swallowed and the screen
            // counts as off.
            screenState = (Boolean) mReflectScreenState.invoke(pm); 
        } 
        catch (Exception e) 
        {  
        } 
        return screenState;
    }  
    
    /** 
    * return true,if locked 
    * @param c 
    * @return 
    */ 
    public static final boolean isScreenLocked(Context c) 
    { 
        // Any failure getting or querying KeyguardManager yields false, meaning unlocked.
        boolean screenState = false; 
        try 
        { 
            KeyguardManager mKeyguardManager = (KeyguardManager) c.getSystemService(Context.KEYGUARD_SERVICE); 
            screenState = mKeyguardManager.inKeyguardRestrictedInputMode(); 
        } 
        catch (Exception e) 
        { 
        } 
        return screenState; 
    }
}
