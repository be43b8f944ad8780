/*
 * Holds a static cache of fetched push messages, plus the last deferred notification ID. The list
 * is loaded from application storage on first use, and addBean, removeBean and resetBeans each
 * write it back. JPushOpen ties these together: it looks up a message by notification ID and, if
 * the message has not expired, runs its jump action, removes it and clears the system
 * notification.
 */
package com.garvazo.utils;

import cn.jpush.android.api.JPushInterface;

import com.garvazo.activity.GxqActivity;
import com.garvazo.utils.requestparam.GxqPostGetPushMessageInfoParam;

public class GxqJPushUtils {
	private static GxqJpushListsBean mBean;
	private static int recrentId = 0;
	private static GxqActivity mActivity;
	
	public static GxqActivity getMianGxqActivity(){
		return mActivity;
	}
	
	public static int getRecrentId(){
		return recrentId;
	}
	
	public static void setRecrentId(int id){
		recrentId = id;
	}
	
	private static void saveBeans(){
		((GxqApplication) GxqApplication.getPackageApplication()).saveStringBean(mBean);
	}
	
	/**
	 * Replaces the cache with the stored copy, or with an empty list when nothing is stored, so
	 * mBean is non-null afterwards.
	 */
	public static void readBeans(){
		mBean = ((GxqApplication) GxqApplication.getPackageApplication()).readStringBean(GxqJpushListsBean.class);
		if(mBean==null){
			mBean = new GxqJpushListsBean();
		}
	}
	
	public static void resetBeans(){
		mBean = new GxqJpushListsBean();
		saveBeans();
	}
	
	public static int findBean(int notificationId){
		int flag = -1;
		if(mBean==null){
			readBeans();
		}
		for(int z=0;z<mBean.beans.size();z++){
			if(notificationId==mBean.beans.get(z).notificationId){
				flag = z;
				break;
			}
		}
		return flag;
	}
	
	/**
	 * Reloads from storage before appending, so the entry is added to the stored list rather than
	 * to a cache that may be older, and then saves.
	 */
	public static void addBean(GxqPostGetPushMessageInfoParam.Bean bean){
		readBeans();
		mBean.beans.add(bean);
		saveBeans();
	}
	
	/**
	 * Entries are appended in arrival order, so the last one is the most recently fetched message;
	 * returns null when the list is empty.
	 */
	public static GxqPostGetPushMessageInfoParam.Bean getRecentBean(){
		if(mBean==null){
			readBeans();
		}
		GxqPostGetPushMessageInfoParam.Bean beannow = null;
		int listSize = mBean.beans.size();
		if(listSize>0)
			beannow = mBean.beans.get(listSize-1);
		return beannow;
	}
	
	/**
	 * There is no break here, so with duplicate IDs this returns the last match, whereas findBean
	 * returns the index of the first.
	 */
	public static GxqPostGetPushMessageInfoParam.Bean getBean(int notificationId){
		if(mBean==null){
			readBeans();
		}
		GxqPostGetPushMessageInfoParam.Bean beannow = null;
		for(GxqPostGetPushMessageInfoParam.Bean msgBean:mBean.beans){
			if(msgBean!=null&&notificationId==msgBean.notificationId){
				beannow = msgBean;
			}
		}
		return beannow;
	}
	
	public static void removeBean(int notificationId){
		int flag = findBean(notificationId);
		if(-1!=flag){
			mBean.beans.remove(flag);
			saveBeans();
			setRecrentId(0);
		}
	}
	
	/**
	 * Synchronized on the class. An ID of 0 means there is no notification. expireTime is compared
	 * in seconds: for example, 5,000,500 ms becomes 5,000 s, so only messages with an expireTime
	 * above 5,000 are opened. Expired or unknown messages stay in the list and give false. The
	 * recent ID is reset to 0 on every path.
	 */
	public static synchronized boolean JPushOpen(int notificationId){
		if(0!=notificationId){
			GxqPostGetPushMessageInfoParam.Bean mGxqPostGetPushMessageInfoBean = getBean(notificationId);
			if(mGxqPostGetPushMessageInfoBean != null){
				long timeNow = System.currentTimeMillis()/1000;
				if(timeNow<mGxqPostGetPushMessageInfoBean.expireTime){
					if(!mGxqPostGetPushMessageInfoBean.msgContent.isEmpty()){
						mGxqPostGetPushMessageInfoBean.msgContent.doAppJumpAction();
					}
					removeBean(notificationId);
					JPushInterface.clearNotificationById(GxqApplication.getPackageApplication(), notificationId);
					setRecrentId(0);
					return true;
				}
			}
		}
		setRecrentId(0);
		return false;
	}
}
