/*
 * Contract for recording view helpers attached and detached under a key and finding one attached
 * helper by key.
 */
package com.ixmevio.viewhelper;

import com.ixmevio.objects.IObject;

public interface IViewHelperManagerExtends<T> extends IObject {
    void viewHelperAttached(T vhKey, IViewHelper vh);


    void viewHelperDepatched(T key, IViewHelper vh);


    <VH extends IViewHelper> VH findAttachedViewHelper(T key);

}
