/*
 * Declares a string-keyed object store with put, typed get and remove.
 */
package com.melronix.context;

/**
 * key-value对象保存
 */
public interface IKeyObejctSaver {

    Object putValue(String key , Object value);

    <T> T getValue(String key);

    <T> T clearValue(String key);
}
