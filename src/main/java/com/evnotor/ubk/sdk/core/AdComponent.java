package com.evnotor.ubk.sdk.core;

import android.os.Message;

/**
 * A module of AdContext: started and stopped with it, and handed the work thread's messages.
 */
public interface AdComponent {

	boolean start();

	void stop();

	/** True where the message is used up and needs going to no other module. */
	boolean handleMessage(Message msg);
}
