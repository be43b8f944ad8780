/*
 * Reads and writes SharedPreferences files opened by name in MODE_PRIVATE, choosing the typed call
 * from the runtime class of the default or value: Long, Integer and Boolean use their own methods,
 * and anything else is handled as a string. put and commitAll share putInto, so a value should be
 * read with a default of the type it was written with. Writes use commit, so they finish on the
 * calling thread and return whether they were saved.
 */
package com.evnotor.ubk.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.Map;

/**
 * SharedPreferences by file name; the type of the default tells the type read.
 */
public class PrefsUtil {

	public static Object get(Context ctx, String file, String key, Object def) {
		SharedPreferences sp = ctx.getSharedPreferences(file, Context.MODE_PRIVATE);
		// e.g. a default of Boolean.TRUE reads with getBoolean and returns true when the key is
		// unset.
		if (def instanceof Long) {
			return sp.getLong(key, (Long) def);
		} else if (def instanceof Integer) {
			return sp.getInt(key, (Integer) def);
		} else if (def instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) def);
		}
		// Any other default becomes text, e.g. a Float 1.5f is read as the string "1.5"; a null
		// default gives null for a missing key.
		return sp.getString(key, def == null ? null : String.valueOf(def));
	}

	public static boolean put(Context ctx, String file, String key, Object value) {
		SharedPreferences.Editor editor = ctx.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
		putInto(editor, key, value);
		return editor.commit();
	}

	public static boolean commitAll(Context ctx, String file, Map map) {
		SharedPreferences.Editor editor = ctx.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
		// All entries go into one editor and are saved by a single commit; each key is turned into
		// a string with String.valueOf.
		Iterator iter = map.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			putInto(editor, String.valueOf(entry.getKey()), entry.getValue());
		}
		return editor.commit();
	}

	private static void putInto(SharedPreferences.Editor editor, String key, Object value) {
		if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else {
			// putString with a null value removes the key.
			editor.putString(key, value == null ? null : String.valueOf(value));
		}
	}
}
