/*
 * Contract for a manager that returns view helpers by key with parameters and starts them, from a
 * key with arguments or from a context and intent.
 */
package com.ixmevio.viewhelper;

import android.content.Context;
import android.content.Intent;

import com.ixmevio.objects.IObject;

public interface IViewHelperManager<T> extends IObject, IViewHelperManagerExtends<T> {

    IViewHelper getViewHelper(T vhKey, Object... params);

    @Deprecated
    boolean startViewHelper(Context context, T key, Intent bundle);
    boolean startViewHelper(T key, Object... objs);

}
