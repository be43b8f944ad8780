// Stands in for the API server's push part (common/MsgPush/*): the devices' push registration ids and the messages a push names.
package stubs.apiserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A device reports its registration id (with the uid when logged in); a push carries only a msgId,
 * and the app fetches the message for it (the jump it opens, its expiry) with the notification id
 * the push came under, which the answer gives back.
 */
public final class Pushes {
    private static final Map<String, String> REGISTRATIONS = new LinkedHashMap<>();
    private static final Map<String, JsonObject> MESSAGES = new LinkedHashMap<>();

    private Pushes() {
    }

    static synchronized void register(Map<String, ApiServer.Handler> h) {
        REGISTRATIONS.clear();
        MESSAGES.clear();
        h.put("common/MsgPush/ReportUserDeviceInfo", c -> {
            synchronized (Pushes.class) {
                REGISTRATIONS.put(c.need("registrationId", "registrationId"), c.get("uid"));
            }
            return new JsonObject();
        });
        h.put("common/MsgPush/GetPushMessageInfo", c -> {
            JsonObject m;
            synchronized (Pushes.class) {
                m = MESSAGES.get(c.get("msgId"));
            }
            if (m == null) {
                throw new ApiServer.Fail(ApiServer.ERR_PARAM, "消息不存在");
            }
            JsonObject answer = m.deepCopy();
            answer.addProperty("notificationId", Integer.parseInt(c.need("notificationId", "notificationId")));
            return answer;
        });
    }

    /** The uid a registration id was last reported with ("" when logged out), or null if never. */
    public static synchronized String reportedUid(String registrationId) {
        return REGISTRATIONS.get(registrationId);
    }

    /**
     * Keeps a message to push and gives its msgId: jump is the app's jump JSON ({"viewId":..,
     * "viewProperty":{..}}, "{root}" standing for this server), living for the given seconds.
     */
    public static synchronized String message(String title, String jump, long lifeSeconds) {
        String id = "m" + (MESSAGES.size() + 1);
        long now = System.currentTimeMillis() / 1000;
        MESSAGES.put(id, ApiServer.obj("msgId", id, "contentType", "1", "commandType", 1, "expireTime", now + lifeSeconds,
                "msgType", 0, "msgContent", JsonParser.parseString(jump), "msgTitle", title,
                "notificationInfo", ApiServer.obj("notificationType", 0, "notificationTitle", title, "notificationContent", title,
                        "notificationIconUrl", ""),
                "sendTime", String.valueOf(now)));
        return id;
    }
}
