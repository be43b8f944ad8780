/*
 * Contract for registering listeners per string event id and broadcasting an Android Message to
 * those registered for one id.
 */
package com.ixmevio.eventflower;

import android.os.Message;

import com.ixmevio.objects.IObject;

public interface IEventCallBackerManager extends IObject{

	void regiestEventCallBacker(String eventId ,
									IEventCallBacker callBacker);
	
	void unregiestEventCallBacker(String eventId , 
									IEventCallBacker callBacker);
	
	void sendMessageToEventCallBacker(String eventId ,Message msg);
	
	public interface IEventCallBacker{
		void onEventCallBack(String eventId ,Message msg);
	}
}
