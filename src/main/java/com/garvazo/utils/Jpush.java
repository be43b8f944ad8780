/*
 * Sets the JPush alias or tag set for the application when a message reaches jpushHandler. Callers
 * send MSG_SET_ALIAS with the alias string as obj, or MSG_SET_TAGS with a JSON array string of
 * tags. Both cases use the application context and ignore the result callback. init and recycle do
 * nothing.
 */
package com.garvazo.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ixmevio.objects.IObject;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

/**
 * Jpush 管理类，通过 Handler 设置 JPush 的别名和标签
 */
class Jpush implements IObject {

    static final int MSG_SET_ALIAS = 4097;
    static final int MSG_SET_TAGS = 4098;

    /**
     * A Handler built without a Looper argument binds to the Looper of the thread that creates
     * this Jpush object; that thread must have one, or construction throws.
     */
    final Handler jpushHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
            case MSG_SET_ALIAS:
                Context activity = GxqApplication.getPackageApplication();
                // msg.obj must be a String; the cast is made outside any try block.
                JPushInterface.setAlias(activity, (String) msg.obj, new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {

                    }
                });
                break;
            case MSG_SET_TAGS:
                try {
                    Set<String> jpushSet = new HashSet<String>();

                    // For example, '["a","b","a"]' becomes the set {a, b}, since the HashSet
                    // merges duplicates. A malformed string or a non-string obj throws inside the
                    // try, is logged, and no tags are set.
                    JSONArray jsonArray = new JSONArray((String) msg.obj);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jpushSet.add(jsonArray.getString(i));
                    }
                    Context context = GxqApplication.getPackageApplication();
                    JPushInterface.setTags(context, jpushSet, new TagAliasCallback() {
                        @Override
                        public void gotResult(int i, String s, Set<String> set) {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
            }
        }
    };

    @Override
    public void init() {
    }

    @Override
    public void recycle() {

    }
}
