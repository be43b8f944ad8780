// Stands in for the API server's share records (more/activity/uploadInvitateRecords): what the app reports of each share.
package stubs.apiserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Each report names the activity shared, the channel (the share's type) and the action: -1 or 1 for
 * the click, then 1 or 2 for a success and 0 or 3 for a failure, as the reporting screen counts.
 */
public final class Shares {
    private static final List<String> RECORDS = new ArrayList<>();

    private Shares() {
    }

    static synchronized void register(Map<String, ApiServer.Handler> h) {
        RECORDS.clear();
        h.put("more/activity/uploadInvitateRecords", c -> {
            synchronized (Shares.class) {
                RECORDS.add(c.get("activityID") + " " + c.get("channelID") + " " + c.get("actionID"));
            }
            return new JsonObject();
        });
    }

    /** The reports so far, each "activityID channelID actionID". */
    public static synchronized List<String> records() {
        return new ArrayList<>(RECORDS);
    }
}
