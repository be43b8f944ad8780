/*
 * Narrows the store contract to string keys mapped to string values.
 */
package com.selvavio.stores;

public interface IStringStore extends IStore<String, String> {
}
