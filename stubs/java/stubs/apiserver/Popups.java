// Stands in for the API server's popups on the main screen's tabs: the newcomer's popup (newer/product/newerPopup) and the activity popups of the home and fund tabs (more/activity/getHomepagePopup).
package stubs.apiserver;

import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The popups are in popups.json: "newer" for a newcomer, and by the home page type the app sends
 * ("1" home, sent without a type; "3" fund). A newcomer (no session, or a user who has ordered
 * nothing) always gets the newcomer's popup: the app keeps its own record of having shown it. The
 * app keeps none for the others, so each user is sent each of them once. Otherwise the answer is
 * the catalogue's empty popup.
 */
final class Popups {
    private final JsonObject popups;
    /** uid and type of each activity popup sent. */
    private final Set<String> sent = new HashSet<>();

    Popups(JsonObject popups) {
        this.popups = popups;
    }

    void register(Map<String, ApiServer.Handler> h) {
        String newer = "newer/product/newerPopup", home = "more/activity/getHomepagePopup";
        h.put(newer, c -> c.user == null || c.user.orders.isEmpty() ? popups.get("newer").deepCopy() : ApiServer.data(newer));
        h.put(home, c -> {
            String type = c.get("type").isEmpty() ? "1" : c.get("type");
            return c.user != null && popups.has(type) && sent.add(c.user.uid + " " + type) ? popups.get(type).deepCopy() : ApiServer.data(home);
        });
    }
}
