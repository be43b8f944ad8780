/*
 * Handles a web-page command that reads, writes or deletes string key/value pairs in a string
 * store opened by the constructor, then reports the outcome back to the page. onDoAction picks a
 * handler from the parsed action field, the handler fills a CallbackValues with results or an
 * error state, and app2WebCommand sends that reply only when a callback name was given. Reads hold
 * the read lock, while writes and deletes hold the write lock of the same ReentrantReadWriteLock,
 * so several reads can overlap but a write or delete runs alone.
 */
package com.garvazo.utils.webtools.actions;

import android.content.Context;
import android.text.TextUtils;

import com.garvazo.utils.webtools.AbsWebAction;
import com.garvazo.utils.webtools.GxqJockeyEvtApi;
import com.selvavio.stores.IStringStore;
import com.selvavio.stores.android.SafeStringStore;
import com.selvavio.stores.android.SharedPerferenceStringStore;
import com.selvavio.stringbean.IStringBean;
import com.selvavio.stringbean.JSONBean;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONException;
import org.json.JSONObject;

public class Web2AppFileAccesseCommand extends AbsWebAction<Web2AppFileAccesseCommand.ActionBean> {
	
	private static final String ACTION = "web2AppFileAccesseCommand";
	private GxqJockeyEvtApi mApi;
	private IStringStore mStringStore;
	private Lock mReadStoreLock;
	private Lock mWriteStoreLock;
	
	public Web2AppFileAccesseCommand(Context c, GxqJockeyEvtApi api) {
		super(ACTION);
		mApi = api;
		// The store is initialised here, once, before any handler uses it.
		mStringStore = new SafeStringStore(new SharedPerferenceStringStore(c, "web2appFileAccesse.sh"));
		mStringStore.init();
		ReadWriteLock storeReadWriteLock = new ReentrantReadWriteLock();
		mReadStoreLock = storeReadWriteLock.readLock();
		mWriteStoreLock = storeReadWriteLock.writeLock();
	}

	private void app2WebCommand(String callBack, IStringBean extra) {
		// A null or empty callback name means the page wants no reply, so the result is dropped.
		if (!TextUtils.isEmpty(callBack)) {
			mApi.app2WebCommand(callBack, extra);
		}
	}
	
	private void readAction(final ActionBean data, CallbackValues cv) {
		// With no keys, nothing is read and the reply carries only the default success state.
		if (!data.keys.isEmpty()) {
			try {
				mReadStoreLock.lock();
				for (String key : data.keys) {
					// Entries are appended in request order, so a key asked twice appears twice in
					// the list, and packToObject keeps the last put for that key.
					cv.values.add(key, mStringStore.get(key));
				}
			} catch (Exception e) {
				// An exception stops the loop, but values read before it stay in cv and are sent
				// alongside the failure state.
				cv.state = "execute read failed: " + e.getMessage();
			} finally {
				mReadStoreLock.unlock();
			}
		}
	}
	
	private void writeAction(final ActionBean data, CallbackValues cv) {
		// iError is set by parserString when the "values" text is not a JSON object, so nothing is
		// stored.
		if (data.values.iError != null) {
			cv.state = "execute write failed: " + data.values.iError;
		} else if (!data.values.isEmpty()) {
			try {
				mWriteStoreLock.lock();
				// Entries are stored one at a time, so if one store call throws, the earlier
				// entries stay written.
				for (KeyValueEntry entry : data.values.values()) {
					mStringStore.store(entry.key, entry.value);
				}
			} catch (Exception e) {
				cv.state = "execute write failed: " + e.getMessage();
			} finally {
				mWriteStoreLock.unlock();
			}
		}
	}
	
	// With no keys given, the whole store is cleared
	private void deleteAction(final ActionBean data, CallbackValues cv) {
		try {
			mWriteStoreLock.lock();
			if (data.keys.isEmpty()) {
				mStringStore.clearAll();
			} else {
				for (String key : data.keys) {
					mStringStore.remove(key);
				}
			}
		}catch (Exception e) {
			// Keys removed before the exception stay removed.
			cv.state = "execute delete failed: " + e.getMessage();
		} finally {
			mWriteStoreLock.unlock();
		}
	}

	@Override
	protected void onDoAction(ActionBean data) {
		CallbackValues cv = new CallbackValues();
		if (ActionBean.ActionRead.equals(data.action)) {
			this.readAction(data, cv);
		} else if (ActionBean.ActionWrite.equals(data.action)) {
			this.writeAction(data, cv);
		} else if (ActionBean.ActionDelete.equals(data.action)) {
			this.deleteAction(data, cv);
		} else {
			// For example, action "actUpdate" gives the state "no such action:actUpdate", which is
			// still sent back.
			cv.state = "no such action:" + data.action;
		}
		// The reply goes out for every action, success or failure.
		this.app2WebCommand(data.actionCallback, cv);
	}

	/**
	 * Maps the page's request JSON, e.g.
	 * {"action":"actWrite","values":{"a":"1"},"actCallback":"cb"}, onto these fields by their
	 * annotated names.
	 */
	public static final class ActionBean extends JSONBean {
		
		private static final String ActionRead = "actRead";
		private static final String ActionWrite = "actWrite";
		private static final String ActionDelete = "actDelete";
		
		@JSONBeanField(name="action")
		private String action = "";
		
		@JSONBeanField(name="keys")
		private ArrayList<String> keys = new ArrayList<String>(16);
		
		@JSONBeanField(name="values")
		private KeyValueList values = new KeyValueList();
		
		@JSONBeanField(name="actCallback")
		private String actionCallback = "";
	}
	
	private static final class KeyValueEntry {
		private String key = "";
		private String value = "";
		
		private KeyValueEntry(String k, String v) {
			key = k;
			value = v;
		}
	}
	
	public static final class KeyValueList implements IStringBean {

		private ArrayList<KeyValueEntry> iValues = new ArrayList<KeyValueEntry>(16);
		private String iError;
		
		private void add(String k, String v) {
			iValues.add(new KeyValueEntry(k, v));
		}
		
		private boolean isEmpty() {
			return iValues.isEmpty();
		}
		
		private ArrayList<KeyValueEntry> values(){
			return iValues;
		}
		
		@Override
		public boolean parserString(String string) {
			// Old entries and any previous error are reset first, so a failed parse leaves the
			// list empty.
			iValues.clear();
			iError = null;
			try {
				JSONObject obj = new JSONObject(string);
                String key;
                // Every value is read with optString and a default of "", so the store only ever
                // receives strings.
                for (Iterator<String> iterator = obj.keys(); iterator.hasNext() && (key = iterator.next()) != null;) {
                    add(key, obj.optString(key, ""));
                }
			} catch (JSONException e) {
				iError = e.getMessage();
				return false;
			}
			return true;
		}

		@Override
		public JSONObject packToObject() {
			JSONObject object = null;
			// An empty list packs to null, and packString then gives "".
			if (!iValues.isEmpty()) {
				try {
					object = new JSONObject();
					for (KeyValueEntry kve : iValues) {
						object.put(kve.key, kve.value);
					}
				} catch (JSONException e) {
					// A failure drops the whole object instead of returning a partial one.
					object = null;
				}
			}
			return object;
		}

		@Override
		public String packString() {
			JSONObject obj = this.packToObject();
			return obj != null ? obj.toString() : "";
		}
		
	}
	
	public static final class CallbackValues extends JSONBean {
		
		@JSONBeanField(name="state")
		private String state = "execute succeed";
		
		@JSONBeanField(name="values")
		private KeyValueList values = new KeyValueList();
	}
	
}
