// Stands in for the API server's answers to the main screen's tabs beyond the catalogue: the fund and smart-fund tabs' product lists and the wallet's counts.
package stubs.apiserver;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The fund tab (publicfunds/product/prdList) and the smart-fund tab (getStrategyFundList) read the
 * list in the market shape that common/Product/PrdList gives for a market tab; the wallet
 * (more/discover/moneyPack) counts the user's bound bank cards.
 */
final class MainTabs {
    void register(Map<String, ApiServer.Handler> h) {
        ApiServer.Handler list = h.get("common/Product/PrdList");
        h.put("publicfunds/product/prdList", list);
        h.put("publicfunds/product/getStrategyFundList", c -> {
            c.p.putIfAbsent("productMarketTabId", "1");
            return list.handle(c);
        });
        h.put("more/discover/moneyPack", c -> {
            JsonObject o = ApiServer.data("more/discover/moneyPack").getAsJsonObject();
            o.addProperty("bankCardNu", String.valueOf(c.user.cards.size()));
            return o;
        });
    }
}
