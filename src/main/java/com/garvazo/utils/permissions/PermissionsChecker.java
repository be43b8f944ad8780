/*
 * Two static helpers around Android runtime permissions: one reads the grant results of a
 * permission request, the other asks ContextCompat which of the given permissions are still
 * denied.
 */
package com.garvazo.utils.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class PermissionsChecker {
	private final static String TAG = "PermissionsChecker";

    /**
     * Returns true only when the array is non-empty and every entry is PERMISSION_GRANTED; for
     * example, {GRANTED, DENIED} gives false and {} gives false.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // At least one result must be checked.
        if(grantResults.length < 1){
            return false;
        }

        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Collects the permissions for which checkPermission returns true, which means denied, keeping
     * input order and duplicates; no arguments gives an empty array.
     */
    public static String[] getUnAvailablePermission(Context context, String ... permissions){
    	ArrayList<String> unAvailableResult = new ArrayList<String>();
    	for (String p : permissions) {
			if(checkPermission(context, p)){
				unAvailableResult.add(p);
			}
		}
    	return unAvailableResult.toArray(new String[unAvailableResult.size()]);
    }
	
	private static boolean checkPermission(Context context, String permission){
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }
}
