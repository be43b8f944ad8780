/*
 * Lifecycle pair that implementing objects provide: init and recycle.
 */
package com.ixmevio.objects;

public interface IObject {

    void init();
    void recycle();
}
