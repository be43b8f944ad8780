// Stands in for the API server's fund rankings (publicfunds/ranking/*, asked by com.renvavel.net.Request): worked out from funds.json and rankings.json.
package stubs.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The ranking main page (sections by position: tiles, themes, managers, best sellers, ratings), the
 * achievement ranking by fund type and profit period, the week's best sellers, the themes in groups
 * of nine after the titled hot themes, and one theme's funds. Profits are the funds' rates for the
 * period asked ("profitKey", the answer's default when empty); a theme's profit is its funds' mean.
 */
final class Rankings {
    private static final int THEME_GROUP = 9;

    private final List<JsonObject> funds = new ArrayList<>();
    private final JsonObject data;

    Rankings(JsonArray fundList, JsonObject data) {
        for (JsonElement e : fundList) {
            funds.add(e.getAsJsonObject());
        }
        this.data = data;
    }

    void register(Map<String, ApiServer.Handler> h) {
        h.put("publicfunds/ranking/mainPage", c -> mainPage());
        h.put("publicfunds/ranking/achievement", this::achievement);
        h.put("publicfunds/ranking/weekHot", this::weekHot);
        h.put("publicfunds/ranking/topicFund", this::topicFund);
        h.put("publicfunds/ranking/topicFundDetail", this::topicFundDetail);
    }

    // ---------------------------------------------------------------- answers

    private JsonElement mainPage() {
        JsonObject page = data.getAsJsonObject("mainPage");
        JsonArray sections = new JsonArray();
        sections.add(section(template("16", ApiServer.obj("dataList", page.get("top").deepCopy()))));

        JsonArray themes = new JsonArray();
        for (JsonObject t : top(sortedThemes("monthRate"), 3)) {
            themes.add(ApiServer.obj("themeName", t.get("themeName"), "profit", t.get("profit"), "jump", t.get("jump")));
        }
        sections.add(section(title(page, "theme"), template("22", ApiServer.obj("dataList", themes))));

        JsonArray managers = new JsonArray();
        for (JsonObject f : top(sortedFunds(null, "yearRate"), 3)) {
            managers.add(ApiServer.obj("personName", f.get("manager"), "headImage", "{root}img/manager.png",
                    "tags", ApiServer.arr(ApiServer.obj("title", f.get("company")), ApiServer.obj("title", f.get("fundType"))),
                    "profitDetail", ApiServer.obj("profit", f.get("yearRate"), "profitYield", "近一年收益"), "jump", jump(f)));
        }
        JsonArray sellers = new JsonArray();
        for (JsonObject f : top(bestSellers(), 3)) {
            sellers.add(ApiServer.obj("productName", f.get("fundName"), "productCode", f.get("fundCode"),
                    "productProfit", f.get("weekRate"), "profitYield", "近一周", "jump", jump(f)));
        }
        JsonObject stars = data.getAsJsonObject("stars");
        List<JsonObject> rated = sortedFunds(null, "yearRate");
        rated.sort(Comparator.comparingInt((JsonObject f) -> -Integer.parseInt(stars.get(code(f)).getAsString())));
        JsonArray ratings = new JsonArray();
        for (JsonObject f : top(rated, 3)) {
            ratings.add(ApiServer.obj("productName", f.get("fundName"), "productId", f.get("fundCode"),
                    "starsLevel", stars.get(code(f)), "detail", f.get("fundType"), "productProfit", f.get("yearRate"),
                    "profitYield", "近一年", "jump", jump(f)));
        }
        sections.add(section(title(page, "manager"), template("23", ApiServer.obj("dataList", managers))));
        sections.add(section(title(page, "vote"), template("24", ApiServer.obj("dataList", sellers))));
        sections.add(section(title(page, "rating"), template("25", ApiServer.obj("dataList", ratings))));
        return ApiServer.obj("productData", sections);
    }

    private JsonElement achievement(ApiServer.Call c) {
        JsonObject period = period(c, "achievement");
        String type = c.get("fundType");
        List<JsonObject> list = sortedFunds("0".equals(type) ? "" : type, field(period));
        JsonArray products = new JsonArray();
        for (JsonObject f : page(list, c)) {
            products.add(ApiServer.obj("fundName", f.get("fundName"), "fundCode", f.get("fundCode"),
                    "profit", f.get(field(period)), "jump", jump(f)));
        }
        return ApiServer.obj("fundTypeList", data.get("fundTypeList").deepCopy(), "profitList", profitList(),
                "defaultProfitType", shown(period), "productList", products);
    }

    private JsonElement weekHot(ApiServer.Call c) {
        JsonObject period = period(c, "weekHot");
        JsonArray list = new JsonArray();
        for (JsonObject f : bestSellers()) {
            list.add(ApiServer.obj("fundName", f.get("fundName"), "fundCode", f.get("fundCode"),
                    "profit", f.get(field(period)), "jump", jump(f)));
        }
        return ApiServer.obj("banner", banner("weekHot", null), "defaultProfitType", shown(period),
                "profitList", profitList(), "dataList", list);
    }

    /**
     * Every page starts with the titled hot themes, then pageSize groups of up to nine themes by
     * profit.
     */
    private JsonElement topicFund(ApiServer.Call c) {
        JsonObject period = period(c, "topicFund");
        List<JsonObject> themes = sortedThemes(field(period));
        JsonArray hot = new JsonArray();
        for (JsonElement code : data.getAsJsonArray("hotThemes")) {
            for (JsonObject t : themes) {
                if (t.get("themeCode").getAsString().equals(code.getAsString())) {
                    hot.add(cell(t));
                }
            }
        }
        JsonArray groups = new JsonArray();
        groups.add(ApiServer.obj("title", "热门主题", "dataList", hot));
        int pageNo = number(c, "pageNo", 1);
        int pageSize = number(c, "pageSize", 1);
        for (int g = (pageNo - 1) * pageSize; g < pageNo * pageSize && g * THEME_GROUP < themes.size(); g++) {
            JsonArray cells = new JsonArray();
            for (JsonObject t : themes.subList(g * THEME_GROUP, Math.min(themes.size(), (g + 1) * THEME_GROUP))) {
                cells.add(cell(t));
            }
            groups.add(ApiServer.obj("title", "", "dataList", cells));
        }
        return ApiServer.obj("banner", banner("topicFund", null), "defaultProfitType", shown(period),
                "profitList", profitList(), "productList", groups);
    }

    /**
     * One theme's funds by profit; an unknown theme has none.
     */
    private JsonElement topicFundDetail(ApiServer.Call c) {
        JsonObject period = period(c, "topicFundDetail");
        JsonObject theme = theme(c.get("themeCode"));
        List<JsonObject> list = new ArrayList<>();
        if (theme != null) {
            for (JsonObject f : sortedFunds(null, field(period))) {
                if (theme.getAsJsonArray("funds").contains(f.get("fundCode"))) {
                    list.add(f);
                }
            }
        }
        JsonArray rows = new JsonArray();
        for (JsonObject f : page(list, c)) {
            rows.add(ApiServer.obj("fundName", f.get("fundName"), "fundCode", f.get("fundCode"),
                    "profit", f.get(field(period)), "jump", jump(f)));
        }
        return ApiServer.obj("banner", banner("topicFundDetail", c.get("themeCode")),
                "defaultProfitType", shown(period), "profitList", profitList(), "themeList", rows);
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject section(JsonObject... templates) {
        return ApiServer.obj("productList", ApiServer.arr((Object[]) templates));
    }

    private static JsonObject template(String tplId, JsonObject tplData) {
        return ApiServer.obj("tplId", tplId, "tplData", tplData);
    }

    private static JsonObject title(JsonObject page, String name) {
        return template("15", page.getAsJsonObject(name).deepCopy());
    }

    private static String code(JsonObject f) {
        return f.get("fundCode").getAsString();
    }

    private static <T> List<T> top(List<T> list, int n) {
        return list.subList(0, Math.min(n, list.size()));
    }

    private static int number(ApiServer.Call c, String key, int none) {
        return c.get(key).isEmpty() ? none : Integer.parseInt(c.get(key));
    }

    private static List<JsonObject> page(List<JsonObject> list, ApiServer.Call c) {
        int pageNo = number(c, "pageNo", 1);
        int pageSize = number(c, "pageSize", 20);
        if (pageNo < 1 || pageSize < 1) {
            throw new ApiServer.Fail(ApiServer.ERR_PARAM, "请求参数有误");
        }
        int from = Math.min(list.size(), (pageNo - 1) * pageSize);
        return list.subList(from, Math.min(list.size(), from + pageSize));
    }

    private static double rate(JsonObject o, String field) {
        return Double.parseDouble(o.get(field).getAsString());
    }

    /**
     * Funds of the fund type id (all for null or ""), best profit first.
     */
    private List<JsonObject> sortedFunds(String fundTypeId, String field) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject f : funds) {
            if (fundTypeId == null || fundTypeId.isEmpty() || fundTypeId.equals(f.get("fundTypeId").getAsString())) {
                list.add(f);
            }
        }
        list.sort(Comparator.comparingDouble((JsonObject f) -> -rate(f, field)));
        return list;
    }

    private List<JsonObject> bestSellers() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement code : data.getAsJsonArray("weekSales")) {
            for (JsonObject f : funds) {
                if (code(f).equals(code.getAsString())) {
                    list.add(f);
                }
            }
        }
        return list;
    }

    private JsonObject theme(String themeCode) {
        for (JsonElement e : data.getAsJsonArray("themes")) {
            if (e.getAsJsonObject().get("themeCode").getAsString().equals(themeCode)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The themes with their profit (mean of their funds' rates) and jump, best first.
     */
    private List<JsonObject> sortedThemes(String field) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("themes")) {
            JsonObject t = e.getAsJsonObject();
            double sum = 0;
            int n = 0;
            for (JsonObject f : funds) {
                if (t.getAsJsonArray("funds").contains(f.get("fundCode"))) {
                    sum += rate(f, field);
                    n++;
                }
            }
            String name = t.get("themeName").getAsString();
            String themeCode = t.get("themeCode").getAsString();
            list.add(ApiServer.obj("themeCode", themeCode, "themeName", name,
                    "profit", String.format(Locale.ROOT, "%.2f", n == 0 ? 0 : sum / n),
                    "jump", ApiServer.obj("viewId", 10061, "viewProperty", ApiServer.obj("themeCode", themeCode, "themeName", name))));
        }
        list.sort(Comparator.comparingDouble((JsonObject t) -> -rate(t, "profit")));
        return list;
    }

    private static JsonObject cell(JsonObject theme) {
        return ApiServer.obj("themeName", theme.get("themeName"), "profit", theme.get("profit"), "jump", theme.get("jump"));
    }

    private static JsonObject jump(JsonObject f) {
        return ApiServer.obj("viewId", 10016, "viewProperty",
                ApiServer.obj("productId", f.get("fundCode"), "productType", 701, "productName", f.get("fundName")));
    }

    /**
     * The profit period asked for, else the answer's default.
     */
    private JsonObject period(ApiServer.Call c, String answer) {
        String key = c.get("profitKey");
        String value = key.isEmpty() ? data.getAsJsonObject("defaultProfit").get(answer).getAsString() : key;
        for (JsonElement e : data.getAsJsonArray("profitList")) {
            if (e.getAsJsonObject().get("value").getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiServer.Fail(ApiServer.ERR_PARAM, "请求参数有误");
    }

    private static String field(JsonObject period) {
        return period.get("field").getAsString();
    }

    private static JsonObject shown(JsonObject period) {
        return ApiServer.obj("name", period.get("name"), "value", period.get("value"));
    }

    private JsonArray profitList() {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("profitList")) {
            list.add(shown(e.getAsJsonObject()));
        }
        return list;
    }

    private JsonObject banner(String answer, String themeCode) {
        String text = data.getAsJsonObject("banners").get(answer).toString();
        return com.google.gson.JsonParser.parseString(themeCode == null ? text : text.replace("{themeCode}", themeCode)).getAsJsonObject();
    }
}
