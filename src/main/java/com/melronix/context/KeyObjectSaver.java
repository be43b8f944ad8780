/*
 * Keeps key-value objects in an in-memory HashMap; put and remove return the prior value, or null.
 */
package com.melronix.context;

import java.util.HashMap;

/**
 * 实现key-value的对象保存功能
 */
public class KeyObjectSaver implements IKeyObejctSaver {

    private HashMap<String, Object> mMaps = new HashMap<String, Object>(20);

    @Override
    public Object putValue(String key, Object value) {
        return mMaps.put(key, value);
    }

    @Override
    public <T> T getValue(String key) {
        // Unchecked cast: a wrong T fails with ClassCastException where the caller assigns the
        // result.
        return (T) mMaps.get(key);
    }

    @Override
    public <T> T clearValue(String key) {
        return (T) mMaps.remove(key);
    }

}
