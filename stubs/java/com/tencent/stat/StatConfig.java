// Stand-in for Tencent MTA's StatConfig (com.tencent.stat): gives this install's analytics id (mid), made once and kept.
package com.tencent.stat;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class StatConfig {

    private static final String PREFS = "mta_stand_in";
    private static final String KEY_MID = "mid";

    public static synchronized String getMid(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String mid = sp.getString(KEY_MID, null);
        if (mid == null) {
            mid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_MID, mid).apply();
        }
        return mid;
    }
}
