/*
 * Tracks running events by integer id so that one id cannot start twice until it ends, taking each
 * Event object from the pool in mEventGc and returning it there when the event is dropped. doEvent
 * claims an Event, stores it in mEvents, runs the subclass's onDoEvent, and ends the event at once
 * when the returned state is STATE_FAILED or above. eventOver calls the subclass hook, then the
 * event's callback, then removes the Event and pools it. getFlowEventParams, getFlowEvent and
 * Event.addCount can also end or drop an event outside that path.
 */
package com.ixmevio.eventflower;

import android.annotation.SuppressLint;

import com.ixmevio.garbage.GarbageCollector;
import com.ixmevio.garbage.IGarbageCollector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public abstract class AbsEventFlower implements IEventFlower{

	/**
	 * Number of repeated doEvent calls on a busy id after which the event is dropped: the first
	 * repeat sets count to 1 and the second sets it to 2, which triggers resetEvent.
	 */
	private static final int EVENT_COUNTS = 2 ;

	@SuppressLint("UseSparseArrays")
	protected final HashMap<Integer, Event> mEvents = new HashMap<Integer, Event>();
	
	/**
	 * Overriding newElement makes the pool build Events through newEvent(), which subclasses can
	 * override, instead of by reflection on the type argument.
	 */
	protected GarbageCollector<Event> mEventGc = new GarbageCollector<Event>() {

		@Override
		protected Event newElement() {
			return newEvent();
		}
	};

	@Override
	public void init() {
		resetAllEvents();
	}

	@Override
	public void recycle() {
		resetAllEvents();
	}

	@Override
	public void resetAllEvents() {
		
		// copy before clearing, values() is a live view of the map
		Collection<Event> events = new ArrayList<Event>(mEvents.values());
		
		mEvents.clear();
		
		for(Event event : events){
			mEventGc.collectGarbage(event);
		}
		
	}

	@Override
	public void resetEvent(int eventId) {
		// remove returns null for an id that is not running, and collectGarbage ignores null, so
		// resetting an unknown id does nothing.
		mEventGc.collectGarbage(mEvents.remove(eventId));
	}
	
	protected int onAfterDoEvent(Event event , int state){
		// Any state of 500 or above ends the event right away; lower states such as STATE_OK leave
		// it open until eventOver is called.
		if(state >= STATE_FAILED)
			eventOver(event.eventId , state , getEventParam(state));
		
		return state ;
	}

	/**
	 * Hook for the parameter passed to the callback when an event ends with the given state; the
	 * default passes none.
	 */
	protected IEventParam getEventParam(int state) {
		
		return null;
	}

	@Override
	public final int doEvent(int eventId, IEventParam params , OnEventCallback cb) {

		Event event = mEvents.get(eventId);

		int  state ;
		
		// For an id that is already running, onDoEvent is not run again; the call is only counted
		// and STATE_FAILED_BUSY is returned.
		if (event == null) {

			event = mEventGc.pickGarbage();

			event.setParams(eventId, params , cb);

			// The event is stored before onDoEvent runs, so the subclass can find it by id and
			// onAfterDoEvent's eventOver can end it.
			mEvents.put(eventId, event);

			state = onAfterDoEvent(event, onDoEvent(event));
			
		} else {
			event.addCount();
			
			state = STATE_FAILED_BUSY ;
		}

		return state ;
	}

	@Override
	public final IEventParam getFlowEventParams(int eventId, boolean over) {

		Event event = mEvents.get(eventId);

		IEventParam params = null;

		if (event != null) {

			// The event is only ended here when no callback is set. With a callback, the caller
			// must call eventOver.
			if (over && event.cb == null)
				eventOver(eventId, STATE_OK, getEventParam(STATE_OK));

			params = event.param;
		}

		return params;
	}

	public final Event getFlowEvent(int eventId, boolean over) {

		Event event = mEvents.get(eventId);

		// Removing here neither pools the Event nor runs any callback.
		if (over)
			mEvents.remove(eventId);

		return event;
	}

	public final void eventOver(Event event, int state ,IEventParam params) {

		if (event != null) {
			// Order matters: the hook and the callback read the event's id and param before
			// resetEvent pools the Event, and the callback gets success true only for states below
			// 500.
			onEventOver(event.getEventId(), event.getParam(), state);

			if (event.cb != null)
				event.cb.onEventOver(event.getEventId(), state < STATE_FAILED , state ,  params);

			resetEvent(event.getEventId());
		}
	}

	@Override
	public final void eventOver(int eventId, int state, IEventParam params) {

		eventOver(mEvents.get(eventId), state ,params) ;
	}

	@Override
	public int doEvent(int eventId) {
		return doEvent(eventId, null, null);
	}
	
	@Override
	public int doEvent(int eventId, IEventParam params) {
		return doEvent(eventId, params, null);
	}

	@Override
	public int doEvent(int eventId, OnEventCallback cb) {
		return doEvent(eventId, null, cb);
	}
	
	/**
	 * Builds a pooled Event with the given values but does not add it to mEvents, so hasEvent and
	 * doEvent do not see it.
	 */
	public Event newEvent(int eventId, IEventParam params,
			OnEventCallback callback){
		
		Event event = mEventGc.pickGarbage();
		
		event.setParams(eventId, params, callback);
		
		return event;
	}
	

	@Override
	public boolean hasEvent(int eventId) {

		return mEvents.containsKey(eventId);
	}
	
	protected Event newEvent(){
		return new Event();
	}

	protected abstract int onDoEvent(Event event);

	protected abstract void onEventOver(int eventId, IEventParam params, int state);
	
	/**
	 * A non-static inner class, so addCount can call the outer resetEvent.
	 */
	public class Event implements IGarbageCollector.IGarbage{
		
		private int eventId;

		private IEventParam param;

		private int count;

		private OnEventCallback cb;

		protected Event() {
		}
		
		protected void setParams(int eventId,
				IEventParam params, OnEventCallback cb) {

			this.eventId = eventId;

			this.param = params;

			this.cb = cb;
			
			count = 0 ;
			
		}

		public void addCount() {
			count++;
			
			// On the second repeat the event is removed and pooled without eventOver, so neither
			// onEventOver nor its callback runs.
			if(count == EVENT_COUNTS)
				resetEvent(eventId);
		}

		public void setOnEventParam(IEventParam param) {
			this.param = param;
		}

		public int getEventId() {
			return eventId;
		}

		public IEventParam getParam() {
			return param;
		}

		public OnEventCallback getOnEventCallback() {
			return cb;
		}

		public void setOnEventCallback(OnEventCallback cb) {
			this.cb = cb;
		}

		@Override
		public void reset(){
			eventId = 0 ;
			param = null ;
			cb = null ;
			count = 0 ;
		}
		@Override
		public void recycle() {
			reset();
		}

		@Override
		public String toString() {
			return "{eventId:" + eventId + ",params:" + param + "}";
		}

	}

}
