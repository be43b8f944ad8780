// Stands in for the API server's answers to the main screen's tabs beyond the catalogue: the fund tab's carousel, the fund and smart-fund tabs' product lists and the wallet's counts.
package stubs.apiserver;

import static stubs.apiserver.ApiServer.arr;
import static stubs.apiserver.ApiServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The fund tab (publicfunds/product/prdList) and the smart-fund tab (getStrategyFundList) read the
 * list in the market shape that common/Product/PrdList gives for a market tab, the fund tab's after its
 * carousel (template 17) of two activity pages, each with its share; the wallet
 * (more/discover/moneyPack) counts the user's bound bank cards.
 */
final class MainTabs {
    void register(Map<String, ApiServer.Handler> h) {
        ApiServer.Handler list = h.get("common/Product/PrdList");
        h.put("publicfunds/product/prdList", c -> {
            String[] acts = {"定投季", "每月定投，积少成多", "新手指南", "三分钟了解基金"};
            JsonArray pages = new JsonArray();
            for (int i = 1; i <= 2; i++) {
                String url = "{root}h5/activity" + i + ".html";
                pages.add(obj("imageUrl", "{root}img/banner" + i + ".png", "jump", url, "share", Products.share("activity" + i, acts[2 * i - 2], acts[2 * i - 1], url)));
            }
            JsonObject res = list.handle(c).getAsJsonObject();
            JsonArray data = arr(obj("productList", arr(obj("tplId", 17, "position", 0, "tplData", obj("array", pages)))));
            data.addAll(res.getAsJsonArray("productData"));
            res.add("productData", data);
            return res;
        });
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
