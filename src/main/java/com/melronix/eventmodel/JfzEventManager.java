/*
 * Handles events dispatched by the AbsEventFlower base in three stages, each run only while the
 * state is still STATE_NOT_DEALING: the registered event model chain, the built-in
 * EVENT_DEALING_OK_CB handling, then a view helper opened for the event id. Models added through
 * addEventModel are wrapped pairwise in IEventModelLinker, so they are asked in the order they
 * were added. Completion reports from the base class flow back to the same chain through
 * onEventOver. recycle releases the whole chain before the base class tears down.
 */
package com.melronix.eventmodel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melronix.context.JfzApplication;
import com.melronix.infos.IJfzAppInfoManager;
import com.melronix.infos.IJfzUserInfoManager;
import com.ixmevio.eventflower.AbsEventFlower;
import com.ixmevio.eventflower.IEventFlower;

public class JfzEventManager<JfzAppInfoManager extends IJfzAppInfoManager, 
	JfzUserInfoManager extends IJfzUserInfoManager> extends AbsEventFlower{
	/**
	 * Evaluates to -40000; an internal event id whose param must be an EventContextParam naming a
	 * follow-up event or a callback.
	 */
	public static final int EVENT_DEALING_OK_CB = -1000*40;
	/**
	 * Sentinel meaning nobody claimed the event; stages and linked models keep passing the event
	 * on while it is returned.
	 */
	public static final int STATE_NOT_DEALING = -1;
	private JfzApplication<JfzAppInfoManager, JfzUserInfoManager> mApplicaion;
	/**
	 * Head of the model chain; null until the first addEventModel call, and null again after
	 * recycle.
	 */
	private IJfzEventModel mEventModel;
	
	public JfzEventManager(JfzApplication<JfzAppInfoManager, JfzUserInfoManager> app) {
		super();
		
		mApplicaion = app;
	}

	@Override
	public void recycle() {
		recycleEventModel();
		
		super.recycle();
	}
	
	public JfzApplication<JfzAppInfoManager, JfzUserInfoManager> getApplication(){
		return mApplicaion;
	}
	
	@Override
	protected int onDoEvent(Event event) {
		int state = STATE_NOT_DEALING;
		if(mEventModel!=null){
			state = mEventModel.doEvent(event);
		}
		if(state==STATE_NOT_DEALING){
			state = onDealingEvent(event);
		}
		// Last resort: startViewHelper always returns STATE_OK, so onDoEvent never returns
		// STATE_NOT_DEALING.
		if(state==STATE_NOT_DEALING){
			// view helper
			state = startViewHelper(event.getEventId());
		}
		return state;
	}
	
	/**
	 * Only EVENT_DEALING_OK_CB is claimed here; every other id returns STATE_NOT_DEALING so the
	 * view helper stage runs.
	 */
	private int onDealingEvent(Event event){
		int eventId = event.getEventId();
		switch(eventId){
		case EVENT_DEALING_OK_CB:
			// A param of any other IEventParam type throws ClassCastException here.
			EventContextParam param = (EventContextParam) event.getParam();
			// Runs before the null check, so pending events are reset even when no param was
			// given.
			resetAllEvents();
			if(param!=null){
				if(param.eventId!=EVENT_NULL){
					// Returns the follow-up dispatch's own state instead of STATE_OK.
					return doEvent(param.eventId, param.param, param.cb);
				}else if(param.cb!=null){
					param.cb.onEventOver(EVENT_DEALING_OK_CB, true, STATE_OK, null);
				}
			}
			return STATE_OK;
		default:
			break;
		}
		return STATE_NOT_DEALING;
	}
	
	/**
	 * The first model is stored directly; each later one wraps the existing chain with the new
	 * model second, so A, B, C become Linker(Linker(A,B),C) and are asked A, B, C. Only the new
	 * model is initialised, because earlier ones already were.
	 */
	protected void addEventModel(IJfzEventModel model){
		if(mEventModel==null){
			mEventModel = model;
			model.init();
		}else{
			mEventModel = new IEventModelLinker(mEventModel, model);
			model.init();
		}
	}
	
	private void recycleEventModel(){
		if(mEventModel!=null){
			// On a linker this recurses, so every model ever added is recycled.
			mEventModel.recycle();
			mEventModel = null;
		}
	}
	
	public int startViewHelper(int eventId){
		return startViewHelper(eventId, null, null);
	}
	
	public int startViewHelper(int eventId, Bundle bundle){
		return startViewHelper(eventId, null, bundle);
	}
	
	public int startViewHelper(int eventId, Class<?> cls){
		return startViewHelper(eventId, cls, null);
	}
	
	/**
	 * With no class the intent carries no component, and the view helper manager receives it as
	 * built.
	 */
	public int startViewHelper(int eventId, Class<?> cls, Bundle bundle){
		Intent intent = new Intent();
		if(bundle!=null)
			intent.putExtras(bundle);
		if(cls!=null)
			intent.setClass(mApplicaion, cls);
		return startViewHelper(eventId,  intent);
	}
	
	public int startViewHelper(int eventId, Intent intent){
		// The main activity is the preferred context; the application is used when no activity is
		// available.
		Activity act = mApplicaion.getMainActivity();
		if(act!=null)
			mApplicaion.getViewHelperManager().startViewHelper(eventId, act, intent);
		else
			mApplicaion.getViewHelperManager().startViewHelper(eventId, mApplicaion, intent);
		return STATE_OK;
	}
	
	@Override
	protected void onEventOver(int eventId, IEventParam param, int state) {
		if(mEventModel!=null){
			mEventModel.eventOver(eventId, param, state);
		}
	}
	
	private class IEventModelLinker implements IJfzEventModel{
		private IJfzEventModel model1,model2;
		IEventModelLinker(IJfzEventModel model1, IJfzEventModel model2){
			this.model1 = model1;
			this.model2 = model2;
		}
		/**
		 * Left empty because each wrapped model was initialised when it was added.
		 */
		@Override
		public void init() {
		}
		@Override
		public void recycle() {
			model1.recycle();
			model2.recycle();
		}
		@Override
		public int doEvent(Event event) {
			int state = model1.doEvent(event);
			if(state==STATE_NOT_DEALING)
				state = model2.doEvent(event);
			return state;
		}
		@Override
		public int eventOver(int eventId, IEventParam param, int state) {
			// model2 only sees the completion when model1 returns STATE_NOT_DEALING, mirroring
			// doEvent.
			int s = model1.eventOver(eventId, param, state);
			if(s==STATE_NOT_DEALING)
				s = model2.eventOver(eventId, param, state);
			return s;
		}
		
	}
	
	/**
	 * Wraps an event id, its param and its callback so they can ride as the param of
	 * EVENT_DEALING_OK_CB.
	 */
	public static class EventContextParam implements IEventParam{
		public final int eventId;
		public final IEventParam param;
		public final OnEventCallback cb;
		
		public EventContextParam(int eventId) {
			this(eventId, null);
		}

		public EventContextParam(int eventId, IEventParam param) {
			this(eventId, param, null);
		}
		
		public EventContextParam(int eventId, IEventParam param,
				OnEventCallback cb) {
			super();
			this.eventId = eventId;
			this.param = param;
			this.cb = cb;
		}

		/**
		 * EVENT_NULL makes onDealingEvent just report completion to the callback instead of
		 * dispatching.
		 */
		public EventContextParam(OnEventCallback cb) {
			this(EVENT_NULL,null,cb);
		}
		
		public EventContextParam(Event event){
			this(event.getEventId(), event.getParam(), event.getOnEventCallback());
		}
		
	}
}
