package com.selvavio.stores.android;

import com.selvavio.stores.IStringStore;

/**
 * Wraps a string store so that it can be used from several threads, one call at a time, and so
 * that a null key is refused rather than passed on.
 */
public class SafeStringStore implements IStringStore {

    private final IStringStore mStore;

    public SafeStringStore(IStringStore store) {
        mStore = store;
    }

    @Override
    public synchronized void init() {
        mStore.init();
    }

    @Override
    public synchronized void recycle() {
        mStore.recycle();
    }

    @Override
    public synchronized boolean store(String key, String value) {
        return key != null && mStore.store(key, value);
    }

    @Override
    public synchronized String get(String key) {
        return key == null ? null : mStore.get(key);
    }

    @Override
    public synchronized boolean remove(String key) {
        return key != null && mStore.remove(key);
    }

    @Override
    public synchronized void clearAll() {
        mStore.clearAll();
    }
}
