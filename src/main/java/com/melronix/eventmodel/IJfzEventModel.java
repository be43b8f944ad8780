/*
 * Contract for a pluggable event handler; JfzEventManager treats a returned STATE_NOT_DEALING as
 * "not handled" and passes the event on.
 */
package com.melronix.eventmodel;

import com.ixmevio.eventflower.AbsEventFlower;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.objects.IObject;

public interface IJfzEventModel extends IObject{
	public int doEvent(AbsEventFlower.Event event);
	/**
	 * event deal ok 
	 * @param eventId
	 */
	public int eventOver(int eventId, IEventFlower.IEventParam param, int state);
}
