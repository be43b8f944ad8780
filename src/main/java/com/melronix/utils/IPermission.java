/*
 * Callback receiving requested permission names with their matching grant results.
 */
package com.melronix.utils;

public interface IPermission {
    void onPermissionResult(String[] permissions, int[] grantResults);
}
