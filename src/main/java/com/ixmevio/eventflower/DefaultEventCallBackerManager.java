/*
 * Keeps a set of listeners for each string event id and passes a Message to every listener
 * registered for that id. The id-to-set map is guarded by this object's lock inside
 * getCalbackersByEventId, and each set by its own lock while it is changed or copied.
 */
package com.ixmevio.eventflower;

import android.annotation.SuppressLint;
import android.os.Message;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

public class DefaultEventCallBackerManager implements IEventCallBackerManager {

	@SuppressLint("UseSparseArrays")
	private HashMap<String, HashSet<IEventCallBacker>> mCallbackers;
	
	{
		mCallbackers = new HashMap<String, HashSet<IEventCallBacker>>() ;
	}

	@Override
	public void init() {
		mCallbackers.clear();
	}

	@Override
	public void recycle() {
		mCallbackers.clear();
	}

	private synchronized HashSet<IEventCallBacker> getCalbackersByEventId(
			String eventId) {

		HashSet<IEventCallBacker> callBackers = mCallbackers.get(eventId);
		
		// The set is created on the first lookup of any id, so unregistering or sending for an
		// unknown id also leaves an empty entry in the map.
		if (callBackers == null) {
			callBackers = new HashSet<IEventCallBacker>();
			mCallbackers.put(eventId, callBackers);
		}
		
		return callBackers;
	}

	@Override
	public void regiestEventCallBacker(String eventId,
			IEventCallBacker callBacker) {

		HashSet<IEventCallBacker> callBackers = getCalbackersByEventId(eventId);

		synchronized (callBackers) {
			callBackers.add(callBacker);
		}
	}

	@Override
	public void unregiestEventCallBacker(String eventId,
			IEventCallBacker callBacker) {

		HashSet<IEventCallBacker> callBackers = getCalbackersByEventId(eventId);

		synchronized (callBackers) {
			callBackers.remove(callBacker);
		}
	}

	@Override
	public void sendMessageToEventCallBacker(String eventId, Message msg) {

		HashSet<IEventCallBacker> cbs = getCalbackersByEventId(eventId);

		Collection<IEventCallBacker> callBackers ;
		
		synchronized (cbs) {
			// The listeners run from a copy taken under the set's lock, so they are called outside
			// that lock and may register or unregister during delivery without breaking the loop.
			callBackers = new ArrayList<IEventCallBacker>(cbs);
		}
		
		for (IEventCallBacker cb : callBackers) {

			cb.onEventCallBack(eventId, msg);
		}
	}
}
