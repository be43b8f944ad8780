package com.ixmevio.utils.map;

import com.ixmevio.garbage.GarbageCollector;
import com.ixmevio.garbage.IGarbageCollector;
import com.ixmevio.utils.AndroidUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Size-bounded cache with two tiers. map holds live entries and removedCacheMap holds entries
 * passed to remove. Removed entries still count toward size, can be restored by get, and are
 * evicted before any live entry.
 */
public class FullLruCache<K, V> {

    private static final String TAG = "FullLruCache";
    private static final int DEFAULT_SIZE = 16;

    private GarbageCollector<CacheNode> mGarbage = new GarbageCollector<CacheNode>() {
        @Override
        protected CacheNode newElement() {
            return new CacheNode();
        }
    };
    /**
     * Both maps keep keys most-recently-used first, and getLastKey gives the next eviction
     * candidate. A key is in at most one of the two maps.
     */
    private final LinkedMap<K, CacheNode> map;
    private final LinkedMap<K, CacheNode> removedCacheMap;
    private int size;
    /**
     * Same units as sizeOf. The default of 1 per entry makes it an entry count.
     */
    private int maxSize;

    private int putCount;
    private int createCount;
    private int evictionCount;
    private int hitCount;
    private int missCount;

    public FullLruCache(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        this.maxSize = maxSize;
        this.map = new LinkedMap<K, CacheNode>(DEFAULT_SIZE);
        this.removedCacheMap = new LinkedMap<K, CacheNode>(DEFAULT_SIZE);
        AndroidUtils.DEBUG(TAG, "max size:" + maxSize);
    }

    /**
     * Sets the size of the cache.
     *
     * @param maxSize The new maximum size.
     */
    public void resize(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }

        synchronized (this) {
            this.maxSize = maxSize;
        }
        trimToSize(maxSize);
    }

    /**
     * Returns the value for {@code key} if it is cached, restoring it from the
     * removed entries if needed. If a value was returned, it is moved to the
     * head of the queue. This returns null if a value is not cached.
     */
    public final V get(K key) {
        if (key == null) {
            throw new NullPointerException("key == null");
        }

        CacheNode mapValue;
        synchronized (this) {
            // LinkedMap.get moves a found key to the front, so a hit also refreshes recency.
            mapValue = map.get(key);
            if (mapValue != null) {
                hitCount++;
                return mapValue.iValue;
            }
        }

        // This is a separate lock section, so another thread may change the cache between the two
        // lookups.
        synchronized (this) {
            mapValue = removedCacheMap.remove(key);
            if (mapValue != null) {
                // The node and its cached size move unchanged, so size needs no adjustment.
                map.put(key, mapValue);
                hitCount++;
                return mapValue.iValue;
            }
        }

        missCount++;
        return null;
    }

    /**
     * Caches {@code value} for {@code key}. The value is moved to the head of
     * the queue.
     */
    public final V put(K key, V value) {
        if (key == null || value == null) {
            throw new NullPointerException("key == null || value == null");
        }

        V oldValue = null;
        synchronized (this) {
            putCount++;
            // The node comes from the pool. Its size is computed lazily on the first size() call.
            CacheNode current = createCacheNode(key, value);
            size += current.size();
            AndroidUtils.DEBUG(TAG, "add: " + current.size() + " all: " + size);

            CacheNode previous = map.put(key, current);
            if(previous == null) {
                // The old node may sit in either tier. Example: put(a) gives size 1, remove(a)
                // leaves size 1, and put(a) again finds the old node here, so size stays 1.
                previous = removedCacheMap.remove(key);
            }

            if (previous != null) {
                size -= previous.size();
                oldValue = previous.iValue;
                AndroidUtils.DEBUG(TAG, "free previous: " + previous.size());
                // Its value and size are read before the node goes back to the pool.
                mGarbage.collectGarbage(previous);
            }
        }

        // Values are compared by identity. Re-putting the same instance does not call
        // entryRemoved.
        if (oldValue != null && oldValue != value) {
            entryRemoved(false, key, oldValue, value);
        }

        // Trimming happens after the lock is released, so size can briefly exceed maxSize.
        trimToSize(maxSize);
        return oldValue;
    }

    /**
     * Remove the eldest entries until the total of remaining entries is at or
     * below the requested size.
     *
     * @param maxSize the maximum size of the cache before returning. May be -1
     *                to evict even 0-sized elements.
     */
    public void trimToSize(int maxSize) {
        while (true) {
            K key;
            CacheNode value;
            synchronized (this) {
                // A negative size, or a nonzero size with no entries, means sizeOf changed for an
                // entry while it was cached.
                if (size < 0 || (isEmpty() && size != 0)) {
                    throw new IllegalStateException(getClass().getName()
                            + ".sizeOf() is reporting inconsistent results!");
                }

                if (size <= maxSize) {
                    break;
                }

                // Removed entries are drained first, then the least recently used live entry.
                key = getLastKey();
                if(key == null) {
                    // Ends evictAll: once both maps are empty, size is 0, which is still above -1.
                    break;
                }
                value = realRemove(key);
                size -= value.size();
                evictionCount++;
            }

            // The callback runs outside the lock and before the node is pooled, while iValue is
            // still set.
            entryRemoved(true, key, value.iValue, null);
            AndroidUtils.DEBUG(TAG, "free: " + value.size());
            mGarbage.collectGarbage(value);
        }
        AndroidUtils.DEBUG(TAG, " current size: " + size);
    }

    private boolean isEmpty() {
        return map.isEmpty() && removedCacheMap.isEmpty();
    }

    private K getLastKey() {
        return removedCacheMap.isEmpty() ? map.getLastKey() : removedCacheMap.getLastKey();
    }

    private CacheNode realRemove(K key) {
        // A live entry takes precedence, though a key is in at most one map.
        CacheNode v = map.remove(key);
        if(v == null) {
            v = removedCacheMap.remove(key);
        }
        return v;
    }

    /**
     * Moves the entry for {@code key} to the removed entries, which are evicted
     * first but can still be restored by {@link #get}. Always returns null.
     */
    public final V remove(K key) {
        if (key == null) {
            throw new NullPointerException("key == null");
        }
        synchronized (this) {
            CacheNode value = map.remove(key);
            if (value != null) {
                // The entry keeps its size and is not reported to entryRemoved. put moves it to
                // the front of removedCacheMap, so the earliest-removed entries are evicted first.
                removedCacheMap.put(key, value);
            }
            return null;
        }
    }

    /**
     * Called for entries that have been evicted or replaced. This method is
     * invoked when a value is evicted to make space or replaced by a call to
     * {@link #put}. The default implementation does nothing.
     * <p>
     * The method is called without synchronization: other threads may access
     * the cache while this method is executing.
     *
     * @param evicted  true if the entry is being removed to make space, false
     *                 if the removal was caused by a {@link #put}.
     * @param newValue the new value for {@code key}, if it exists. If non-null,
     *                 this removal was caused by a {@link #put}. Otherwise it was caused by
     *                 an eviction.
     */
    protected void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {
    }

    /**
     * Returns the size of the entry for {@code key} and {@code value} in
     * user-defined units. The default implementation returns 1 so that size
     * is the number of entries and max size is the maximum number of entries.
     * <p>
     * An entry's size must not change while it is in the cache.
     */
    protected int sizeOf(K key, V value) {
        return 1;
    }

    /**
     * Clear the cache, calling {@link #entryRemoved} on each removed entry.
     */
    public final void evictAll() {
        trimToSize(-1); // -1 will evict 0-sized elements
    }

    private int safeSizeOf(K key, V value) {
        int result = sizeOf(key, value);
        if (result < 0) {
            throw new IllegalStateException("Negative size: " + key + "=" + value);
        }
        return result;
    }

    /**
     * For caches that do not override {@link #sizeOf}, this returns the number
     * of entries in the cache. For all other caches, this returns the sum of
     * the sizes of the entries in this cache.
     */
    public final synchronized int size() {
        return size;
    }

    /**
     * For caches that do not override {@link #sizeOf}, this returns the maximum
     * number of entries in the cache. For all other caches, this returns the
     * maximum sum of the sizes of the entries in this cache.
     */
    public final synchronized int maxSize() {
        return maxSize;
    }

    /**
     * Returns the number of times {@link #get} returned a value that was
     * already present in the cache.
     */
    public final synchronized int hitCount() {
        return hitCount;
    }

    /**
     * Returns the number of times {@link #get} returned null.
     */
    public final synchronized int missCount() {
        return missCount;
    }

    /**
     * Returns the create count.
     */
    public final synchronized int createCount() {
        return createCount;
    }

    /**
     * Returns the number of times {@link #put} was called.
     */
    public final synchronized int putCount() {
        return putCount;
    }

    /**
     * Returns the number of values that have been evicted.
     */
    public final synchronized int evictionCount() {
        return evictionCount;
    }

    /**
     * Returns a copy of the current contents of the cache, including the
     * removed entries.
     */
    public final synchronized Map<K, V> snapshot() {

        // The tiers hold disjoint keys, so copy order does not matter. The result is a HashMap
        // with no recency order.
        HashMap<K, V> nMap = new HashMap<K, V>();
        Set<Map.Entry<K, CacheNode>> set = map.entrySet();
        for(Map.Entry<K, CacheNode> node : set) {
            nMap.put(node.getKey(), node.getValue().iValue);
        }
        set = removedCacheMap.entrySet();
        for(Map.Entry<K, CacheNode> node : set) {
            nMap.put(node.getKey(), node.getValue().iValue);
        }
        return nMap;
    }

    @Override
    public final synchronized String toString() {
        int accesses = hitCount + missCount;
        // Integer division truncates: 2 hits out of 3 accesses gives 66.
        int hitPercent = accesses != 0 ? (100 * hitCount / accesses) : 0;
        return String.format("LruCache[maxSize=%d,hits=%d,misses=%d,hitRate=%d%%]", maxSize, hitCount, missCount, hitPercent);
    }

    private class CacheNode implements IGarbageCollector.IGarbage{

        private int iSize;
        private K iKey;
        private V iValue;

        @Override
        public void recycle() {
            reset();
        }

        public int size() {
            // Zero also means "not computed", so a sizeOf that returns 0 is called again on every
            // size() call.
            if(iSize == 0 && iKey != null) {
                iSize = safeSizeOf(iKey, iValue);
            }
            return iSize;
        }

        @Override
        public void reset() {
            iSize = 0;
            iKey = null;
            iValue = null;
        }

    }

    private CacheNode createCacheNode(K key, V value) {
        CacheNode node = mGarbage.pickGarbage();
        node.iKey = key;
        node.iValue = value;
        return node;
    }
}
