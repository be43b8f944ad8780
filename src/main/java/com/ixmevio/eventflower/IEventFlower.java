/*
 * Contract for starting events by integer id that stay open until ended, with state codes where
 * any value of STATE_FAILED (500) or above means failure.
 */
package com.ixmevio.eventflower;

import com.ixmevio.objects.IObject;

public interface IEventFlower extends IObject {

	int STATE_OK = 0;

	int EVENT_NULL = 0;

	int STATE_FAILED = 500;

	/**
	 * 501: returned by doEvent when the id is already running.
	 */
	int STATE_FAILED_BUSY = STATE_FAILED + 1;

	int STATE_FAILED_CANCEL = STATE_FAILED_BUSY + 1;

	void resetAllEvents();

	void resetEvent(int eventId);

	int doEvent(int eventId, IEventParam params);

	int doEvent(int eventId, OnEventCallback cb);

	int doEvent(int eventId, IEventParam params, OnEventCallback cb);

	int doEvent(int eventId);

	/**
	 * With over true, AbsEventFlower ends the event here only when it has no callback.
	 */
	IEventParam getFlowEventParams(int eventId, boolean over);

	void eventOver(int eventId, int state, IEventParam params);

	boolean hasEvent(int eventId);

	interface IEventParam {

	}

	interface OnEventCallback {

		/**
		 * AbsEventFlower passes success as state < STATE_FAILED and does not use the returned
		 * boolean.
		 */
		boolean onEventOver(int eventId, boolean success, int state,
				IEventParam params);

	}

	abstract class AbsEventParam implements IEventParam {
		public int what ;
	}

	class DefaultEventParam implements
            IEventFlower.IEventParam {
		
		public int  what ;
		
		public Object obj ;
		
		
		public DefaultEventParam() {
		}
		
		public DefaultEventParam(int what){
			this.what = what ;
		}
		
		public DefaultEventParam(int what , Object obj ){
			this.what = what ;
			this.obj = obj ;
		}
		
		public DefaultEventParam( Object obj ){
			this.obj = obj ;
		}
		
	}
}
