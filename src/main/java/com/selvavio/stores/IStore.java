/*
 * Key-value store contract; store and remove report success as booleans.
 */
package com.selvavio.stores;

import com.ixmevio.objects.IObject;

public interface IStore<S, T> extends IObject {
    boolean store(S s, T t);

    T get(S s);

    boolean remove(S s);

    void clearAll();
}
