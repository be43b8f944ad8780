/*
 * Remembers a flag per permission name in a private SharedPreferences file. Shows a dialog that
 * sends the user to this app's system settings page. That page is opened for a result, so the
 * calling activity hears of the return through onActivityResult with the requestCode handed to the
 * dialog.
 */
package com.melronix.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;

public class PermissionUtils {

    private static final String SHARE_FILE = "PermissionUtils";

    private static SharedPreferences getDefault(Context context) {
        return context.getSharedPreferences(SHARE_FILE, Context.MODE_PRIVATE);
    }

    /**
     * 保存权限给定权限信息
     * @param context
     * @param permName
     * @param status
     */
    public static void savePermissionStatus(Context context, String permName, boolean status) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following getPermissionStatus already sees the new value.
        getDefault(context).edit().putBoolean(permName, status).apply();
    }

    /**
     * 获取权限状态
     * @param context
     * @param permName
     * @return 保存的权限状态，未保存时为false
     */
    public static boolean getPermissionStatus(Context context, String permName) {
        return getDefault(context).getBoolean(permName, false);
    }

    /**
     * 弹窗展示信息
     * @param activity
     * @param cancleListener
     */
    public static void showPermissionRequestDialog(final Activity activity,
                                                   DialogInterface.OnClickListener cancleListener,
                                                   final int requestCode) {
        AlertDialog.Builder Builder = new AlertDialog.Builder(activity);
        // Outside taps cannot dismiss the dialog, but the back key can still cancel it without
        // running either button listener.
        Builder.setMessage("缺少必要的权限,应用不能运行")
                .setTitle("权限申请")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtils.startAppSetting(activity, requestCode);
                    }
                }).setNegativeButton("退出", cancleListener);
        AlertDialog mRequestDialog = Builder.create();
        mRequestDialog.setCanceledOnTouchOutside(false);
        mRequestDialog.show();
    }

    // 启动应用的设置
    private static void startAppSetting(Activity context, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package URI built from this app's own name selects its details page.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivityForResult(intent, requestCode);
    }

}
