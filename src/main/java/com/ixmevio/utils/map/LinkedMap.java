/*
 * Map whose values live in a HashMap, with a separate LinkedList of keys that records recency. put
 * and any get that finds a value move the key to the front; putToLast and putAll move keys to the
 * back. getLastKey therefore yields the key touched least recently. entrySet, keySet and values
 * return the HashMap's own views, so they iterate in hash order, not key-list order.
 */
package com.ixmevio.utils.map;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public class LinkedMap<K, V> implements Map<K, V> {

    /**
     * Each key in the map appears exactly once here, because every append removes the key before
     * re-adding it. The removal is a linear scan of the list.
     */
    private LinkedList<K> keyList = new LinkedList<K>();
    private HashMap<K, V> map;

    public LinkedMap() {
        map = new HashMap<K, V>();
    }

    public LinkedMap(int size) {
        map = new HashMap<K, V>(size);
    }

    @Override
    public void clear() {
        synchronized (this) {
            keyList.clear();
            map.clear();
        }
    }

    /**
     * Package-private so that code in the same package can reorder keys without a put.
     */
    void appendToFirst(K key) {
        synchronized (this){
            keyList.remove(key);
            keyList.addFirst(key);
        }
    }

    void appendToLast(K key){
        synchronized (this){
            keyList.remove(key);
            keyList.addLast(key);
        }
    }

    /**
     * Reads the HashMap directly, so unlike get it does not move the key.
     */
    public V getLastValue() {
        return keyList.isEmpty() ? null : map.get(keyList.getLast());
    }

    K getLastKey() {
        return keyList.isEmpty() ? null : keyList.getLast();
    }

    public V getFristValue(){
        return keyList.isEmpty() ? null : map.get(keyList.getFirst());
    }

    K getFirstKey() {
        return keyList.isEmpty() ? null : keyList.getFirst();
    }

    @Override
    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return map.containsValue(value);
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        return map.entrySet();
    }

    /**
     * Only a non-null result moves the key. For example, with keys [a, b, c] (a at the front),
     * get(c) gives [c, a, b], and getLastKey then returns b.
     */
    @Override
    public V get(Object key) {
        V v = map.get(key);
        if(v != null) {
            appendToFirst((K) key);
        }
        return v;
    }

    @Override
    public boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public Set<K> keySet() {
        return map.keySet();
    }

    @Override
    public V put(K key, V value) {
        // Putting a key that already exists replaces its value and still moves the key to the
        // front.
        synchronized (this){
            V v = map.put(key, value);
            appendToFirst(key);
            return v;
        }
    }

    public V putToLast(K key, V value) {
        synchronized (this) {
            V v = map.put(key, value);
            appendToLast(key);
            return v;
        }
    }

    /**
     * Keys are moved to the back in the argument map's iteration order, so the last key iterated
     * ends up last.
     */
    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        synchronized (this){
            this.map.putAll(map);
            Set<? extends Entry<? extends K, ? extends V>> set = map.entrySet();
            for(Entry<?, ?> entry : set) {
                appendToLast((K) entry.getKey());
            }
        }
    }

    @Override
    public V remove(Object key) {
        synchronized (this) {
            // Checking containsKey first means a key mapped to null is still removed from the
            // list.
            boolean had = map.containsKey(key);
            V v = map.remove(key);
            if(had) {
                keyList.remove(key);
            }
            return v;
        }
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public Collection<V> values() {
        return map.values();
    }

    @Override
    public String toString() {
        return "[ keyList:" + keyList.size() + " - " + keyList.toString() + " ]" +
                ", [ map:" + map.size() + " - " + map.toString() + " ]";
    }
}
