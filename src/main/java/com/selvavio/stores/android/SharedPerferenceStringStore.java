/*
 * Keeps strings in a private SharedPreferences file that is opened on first use and then cached.
 * Each write goes through a new editor committed at once, so store and remove return whether the
 * write reached storage. recycle only drops the cached handle, and the next call opens the file
 * again.
 */
package com.selvavio.stores.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvavio.stores.IStringStore;

/**
 * A string store kept in the app's private SharedPreferences file of the given name.
 */
public class SharedPerferenceStringStore implements IStringStore {

    private final Context mContext;
    private final String mName;
    private SharedPreferences mPreferences;

    public SharedPerferenceStringStore(Context context, String name) {
        mContext = context;
        mName = name;
    }

    /**
     * Opens the file lazily, so every method works without init(); init() only opens it early.
     */
    private SharedPreferences getPreferences() {
        if (mPreferences == null) {
            mPreferences = mContext.getSharedPreferences(mName, Context.MODE_PRIVATE);
        }
        return mPreferences;
    }

    @Override
    public void init() {
        getPreferences();
    }

    @Override
    public void recycle() {
        mPreferences = null;
    }

    @Override
    public boolean store(String key, String value) {
        return getPreferences().edit().putString(key, value).commit();
    }

    @Override
    public String get(String key) {
        // A key that was never stored, or was removed, gives null.
        return getPreferences().getString(key, null);
    }

    @Override
    public boolean remove(String key) {
        return getPreferences().edit().remove(key).commit();
    }

    @Override
    public void clearAll() {
        getPreferences().edit().clear().commit();
    }
}
