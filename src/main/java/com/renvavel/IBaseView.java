/*
 * Contract for views that can supply an Android Context.
 */
package com.renvavel;

import android.content.Context;

public interface IBaseView {
    Context getContext();
}
