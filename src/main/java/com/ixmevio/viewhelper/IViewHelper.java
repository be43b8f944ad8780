/*
 * Lifecycle contract for a view helper: receive parameters, create, pause, resume, finish, handle
 * back presses and supply its main view.
 */
package com.ixmevio.viewhelper;

import android.view.View;

import com.ixmevio.objects.IObject;

public interface IViewHelper extends IObject {

    void setAll(Object... objs);

    void create();

    void pause();

    void resume();

    void finish();

    boolean backPress();

    View getMainView();
}
