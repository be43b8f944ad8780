package com.garvazo.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 在线客服（美洽）入口。
 * <p>
 * This build has no chat service linked in: no chat message is ever waiting and starting a chat
 * only tells the user that the online service is not available.
 */
public class MQUtils {
    private static MQUtils sInstance;
    private final Context mContext;

    private MQUtils(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized MQUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MQUtils(context);
        }
        return sInstance;
    }

    /**
     * Tells the callback whether an unread chat message is waiting.
     */
    public void hasMQMessage(MQSmallRedDot callback) {
        callback.smallRedDot(false);
    }

    public void startChat() {
        Toast.makeText(mContext, "在线客服暂不可用", Toast.LENGTH_SHORT).show();
    }

    public interface MQSmallRedDot {
        void smallRedDot(boolean isMQMessage);
    }
}
