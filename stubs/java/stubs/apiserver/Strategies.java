// Stands in for the API server's smart plans (智定投): the market of the catalogue's strategies, the list of the user's own
// smart plans, and the smart terms a plan of a strategy's fund is set up with; and the 基智 products (二八轮动 708, 均衡配置
// 710/711): their rows in the fund tab's list, their strategy and users' comments on the product page, the 二八轮动 agreement,
// the 均衡配置 order's split of the amount over its funds with their fees, what the user holds.
package stubs.apiserver;

import static stubs.apiserver.ApiServer.ERR_PARAM;
import static stubs.apiserver.ApiServer.arr;
import static stubs.apiserver.ApiServer.obj;
import static stubs.apiserver.Trades.jump;
import static stubs.apiserver.Trades.money;
import static stubs.apiserver.Trades.s;
import static stubs.apiserver.Trades.signed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A 基智 product (strategies.json's products) is bought, held and redeemed as a fund of its own product type, through
 * Trades' orders; its strategy funds and texts fill the product page (70041).
 * A strategy (strategies.json) invests in one fund, its amount moving between minRate and maxRate of the plan's amount,
 * with its returns as a smart plan and as a normal plan over each period the market offers. A smart plan is a plan the
 * user saved with strategy type 5 (the plan screen's smart type).
 */
final class Strategies {
    private static final String SMART = "5";
    private final JsonObject data;

    Strategies() throws IOException {
        data = JsonParser.parseReader(new InputStreamReader(ApiServer.resource("strategies.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private JsonObject strategy(String fundCode) {
        for (JsonElement e : data.getAsJsonArray("strategies")) {
            if (s(e.getAsJsonObject(), "fundCode").equals(fundCode)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The 基智 product of the code, or null. */
    JsonObject product(String code) {
        for (JsonElement e : data.getAsJsonArray("products")) {
            if (s(e.getAsJsonObject(), "fundCode").equals(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** What the user holds of the 基智 products. */
    static List<Trades.Holding> held(Accounts.User u) {
        List<Trades.Holding> l = new ArrayList<>();
        for (Trades.Holding x : ApiServer.trades.holdings(u).values()) {
            if (Trades.type(x.fund) != Trades.FUND) {
                l.add(x);
            }
        }
        return l;
    }

    private JsonObject period(String key) {
        for (JsonElement e : data.getAsJsonArray("profitKeys")) {
            if (key.isEmpty() || s(e.getAsJsonObject(), "name").equals(key)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiServer.Fail(ERR_PARAM, "请选择收益区间");
    }

    /** A strategy's returns over a period as the cards show them: the smart plan's, then the normal plan's. */
    private static JsonArray returns(JsonObject strategy, JsonObject period) {
        JsonObject r = strategy.getAsJsonObject("returns").getAsJsonObject(s(period, "name"));
        return arr(obj("name", "智定投" + s(period, "value"), "value", r.get("wisdom")), obj("name", "普通定投" + s(period, "value"), "value", r.get("normal")));
    }

    /** How many of the user's smart plans run (not stopped). */
    static int running(Accounts.User u) {
        int n = 0;
        for (JsonObject p : u.plans) {
            n += SMART.equals(s(p, "strategyType")) && p.get("status").getAsInt() != 3 ? 1 : 0;
        }
        return n;
    }

    void register(Map<String, ApiServer.Handler> h) {
        products(h);
        h.put("strategy/wisdom/wisdomPledgeMarket", c -> {
            JsonObject period = period(c.get("profitKey"));
            JsonArray cards = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("strategies")) {
                JsonObject f = ApiServer.trades.fund(s(e.getAsJsonObject(), "fundCode"));
                JsonArray r = returns(e.getAsJsonObject(), period);
                cards.add(obj("strategyCode", s(f, "fundCode"), "strategyName", s(f, "fundName"),
                        "wisdomPledgeValue", r.get(0).getAsJsonObject().get("value"), "normalPledgeValue", r.get(1).getAsJsonObject().get("value"),
                        "jump", jump(10036, "fundCode", s(f, "fundCode"), "planNo", "", "strategyType", SMART, "riskLevel", f.get("riskLevel"))));
            }
            return obj("profitKeyList", data.get("profitKeys"), "cardList", cards, "bottom", data.get("bottom"));
        });
        h.put("strategy/wisdom/wisdomPledgeList", c -> {
            JsonArray cards = new JsonArray();
            for (JsonObject p : c.user == null ? List.<JsonObject>of() : c.user.plans) {
                JsonObject strategy = strategy(s(p, "fundCode"));
                int status = p.get("status").getAsInt();
                if (strategy == null || !SMART.equals(s(p, "strategyType")) || status == 3) {
                    continue;
                }
                JsonObject f = ApiServer.trades.fund(s(p, "fundCode"));
                JsonObject plan = jump(10035, "fundCode", s(f, "fundCode"), "planNo", s(p, "planNo"), "strategyType", SMART);
                cards.add(obj("productCode", s(f, "fundCode"), "productName", s(f, "fundName"),
                        "productDetail", "每期" + money(p.get("amount").getAsDouble()) + "元，"
                                + (status == 1 ? "下次扣款日 " + Trades.nextPay(s(p, "investPeriod"), s(p, "investPeriodValue")) : "已暂停"),
                        "button", obj("title", "查看计划", "jump", plan), "attributes", returns(strategy, period("")), "cardJump", plan));
            }
            JsonArray questions = new JsonArray();
            for (JsonElement e : ApiServer.data("more/FAQ/GetFAQList").getAsJsonArray()) {
                if (s(e.getAsJsonObject(), "faqTitle").contains("定投")) {
                    questions.add(obj("title", s(e.getAsJsonObject(), "faqTitle"), "jump", jump(10021, "url", "{root}h5/faq.html", "needLogin", false)));
                }
            }
            return obj("cardList", cards, "banner", obj("img", data.get("banner"), "jump", new JsonObject()),
                    "question", obj("moduleName", data.get("questionTitle"), "list", questions));
        });
        // 基智 (10421): the 基智 products held, their totals, and the smart plans running
        h.put("user/property/strategyPurchase", c -> {
            int running = running(c.user);
            double value = 0, income = 0, daily = 0;
            JsonArray list = new JsonArray();
            for (Trades.Holding x : held(c.user)) {
                value += x.value();
                income += x.value() - x.cost;
                daily += Trades.daily(x);
                list.add(ApiServer.trades.holdingItem(x));
            }
            return obj("mainInfo", obj("title", "基智总资产(元)", "subTitle", "", "value", money(value), "symbol", "", "color", "#333333"),
                    "descriptor", arr(obj("title", "持有收益(元)", "value", signed(income), "tips", "", "color", income >= 0 ? "#ff5a5a" : "#2bb24c"),
                            obj("title", "昨日收益(元)", "value", signed(daily), "tips", "", "color", daily >= 0 ? "#ff5a5a" : "#2bb24c")),
                    "list", list, "pledgeTips", obj("tips", running > 0 ? running + "个智定投计划进行中" : "", "jump", jump(10056), "count", running),
                    "tradeRecordJump", jump(10055, "tabId", "7"));
        });
        // no plan's investments run here, so no money has been moved between a strategy's funds
        h.put("publicfunds/strategy/getConversionRecord", c -> obj("list", arr(), "count", 0));
        // a smart plan's terms (70029, 10512): the strategy's fund and the money fund it moves into, and how the amount moves
        ApiServer.Handler agreement = c -> {
            JsonObject product = product(c.need("fundCode", "基金"));
            if (product != null) {
                return agreement(product);
            }
            JsonObject strategy = strategy(c.get("fundCode"));
            if (strategy == null) {
                throw new ApiServer.Fail(ERR_PARAM, "该基金暂无智定投策略");
            }
            JsonObject f = ApiServer.trades.fund(s(strategy, "fundCode")), sub = ApiServer.trades.fund(s(strategy, "subFund"));
            return obj("fundCode", s(f, "fundCode"), "businessUrl", "{root}h5/pledge-doc.html",
                    "investmentFunds", obj("title", "投资标的", "fundList", arr(obj("fundCode", s(f, "fundCode"), "fundName", s(f, "fundName"), "status", true),
                            obj("fundCode", s(sub, "fundCode"), "fundName", s(sub, "fundName"), "status", false))),
                    "fundFields", obj("array", arr(obj("name", "定投基金", "value", s(f, "fundName") + " " + s(f, "fundCode")),
                            obj("name", "每期扣款", "value", "定投金额的" + Math.round(strategy.get("minRate").getAsDouble() * 100) + "%至"
                                    + Math.round(strategy.get("maxRate").getAsDouble() * 100) + "%"),
                            obj("name", "止盈后转入", "value", s(sub, "fundName")))));
        };
        h.put("publicfunds/strategy/getTwoEightAgreement", agreement);
        h.put("strategy/common/getAgreement", agreement);
        ApiServer.Handler auth = h.get("publicfunds/pledge/pledgeAuth");
        h.put("publicfunds/pledge/pledgeAuth", c -> {
            JsonObject res = auth.handle(c).getAsJsonObject();
            JsonObject strategy = strategy(c.get("fundCode"));
            if (SMART.equals(c.get("strategyType")) && strategy != null) {
                JsonObject info = res.getAsJsonObject("data").getAsJsonObject("showExtraInfo");
                info.addProperty("strategyType", Integer.parseInt(SMART));
                info.add("realPledgeAmount", obj("minRate", strategy.get("minRate"), "maxRate", strategy.get("maxRate"),
                        "textButton", obj("text", data.get("amountTip"), "jump", new JsonObject())));
                info.addProperty("subFundName", s(ApiServer.trades.fund(s(strategy, "subFund")), "fundName"));
                info.add("subFundTip", data.get("subFundTip"));
            }
            return res;
        });
    }

    /** The funds a 基智 product invests in. */
    private static List<JsonObject> funds(JsonObject p) {
        List<JsonObject> l = new ArrayList<>();
        for (String code : s(p, "funds").split(",")) {
            l.add(ApiServer.trades.fund(code));
        }
        return l;
    }

    /** A 二八轮动 product's service agreement (70029): the funds it moves between and its terms. */
    private static JsonObject agreement(JsonObject p) {
        JsonArray funds = new JsonArray();
        for (JsonObject f : funds(p)) {
            funds.add(obj("fundCode", s(f, "fundCode"), "fundName", s(f, "fundName"), "status", true));
        }
        return obj("fundCode", s(p, "fundCode"), "businessUrl", "{root}h5/pledge-doc.html", "investmentFunds", obj("title", "投资标的", "fundList", funds),
                "fundFields", obj("array", arr(obj("name", "产品", "value", s(p, "fundName")), obj("name", "投资基金", "value", funds.size() + "只"),
                        obj("name", "起购金额", "value", s(p, "minAmount") + "元"))));
    }

    /** The fund tab's list with the 基智 products after the funds (its group after the carousel's), and their product pages' strategy and buy button. */
    private void products(Map<String, ApiServer.Handler> h) {
        ApiServer.Handler list = h.get("publicfunds/product/prdList");
        h.put("publicfunds/product/prdList", c -> {
            JsonObject res = list.handle(c).getAsJsonObject();
            JsonArray rows = res.getAsJsonArray("productData").get(1).getAsJsonObject().getAsJsonArray("productList");
            for (JsonElement e : data.getAsJsonArray("products")) {
                rows.add(obj("tplId", 1, "position", rows.size(), "tplData", Trades.product(e.getAsJsonObject()).toString()));
            }
            return res;
        });
        ApiServer.Handler detail = h.get("publicfunds/product/getProductDetail");
        h.put("publicfunds/product/getProductDetail", c -> {
            JsonObject res = detail.handle(c).getAsJsonObject(), p = product(c.get("fundCode"));
            if (p != null) {
                JsonArray funds = new JsonArray();
                for (JsonObject f : funds(p)) {
                    funds.add(obj("fundName", s(f, "fundName") + " " + s(f, "fundCode"), "jump", Trades.detailJump(f)));
                }
                res.add("strategy", obj("head", obj("title", "投资策略", "jump", new JsonObject()), "body", obj(
                        "intro", obj("title", "策略简介", "content", s(p, "intro")), "fund", obj("title", "策略基金", "fundDesc", funds),
                        "operate", obj("title", "操作方式", "content", s(p, "operate")), "tradeFree", obj("title", "", "content", "", "jump", new JsonObject()))));
                res.add("topComment", obj("head", obj("title", "用户评论", "jump", new JsonObject()), "body", obj("array", data.getAsJsonObject("comments").get(s(p, "fundCode")))));
            }
            return res;
        });
        // a 均衡配置 product's order (70004): its funds' shares of the amount and their fees, which the app's estimate adds up
        ApiServer.Handler auth = h.get("publicfunds/User/Auth");
        h.put("publicfunds/User/Auth", c -> {
            JsonObject res = auth.handle(c).getAsJsonObject(), p = product(c.get("prdId"));
            if (p != null && p.has("scales")) {
                JsonObject extra = res.getAsJsonObject("data").getAsJsonObject("showExtraInfo").getAsJsonObject("extraInfo");
                JsonArray split = new JsonArray(), fees = new JsonArray();
                String[] scales = s(p, "scales").split(",");
                for (JsonObject f : funds(p)) {
                    split.add(obj("fundCode", s(f, "fundCode"), "fundName", s(f, "fundName"), "scale", scales[split.size()]));
                    fees.add(obj("fundCode", s(f, "fundCode"), "fee", arr(obj("min", 0, "max", 1000000000, "originFee", f.get("feeRate"),
                            "newFee", s(f, "discountFeeRate"), "feeType", 1))));
                }
                extra.add("bankPro", obj("defaultScale", split, "userCardPro", arr(), "scaleTips", data.get("scaleTips"), "scaleIntro", data.get("scaleIntro")));
                extra.add("balancefee", fees);
                extra.addProperty("balanceFeeTip", "输入金额后按各基金费率估算费用");
            }
            return res;
        });
        ApiServer.Handler buttons = h.get("publicfunds/product/getPrdButtons");
        h.put("publicfunds/product/getPrdButtons", c -> {
            JsonObject res = buttons.handle(c).getAsJsonObject();
            buyButton(res.getAsJsonArray("buttons"), c.get("fundCode"));
            return res;
        });
    }

    /** The buy button (the last) of a product buys the product's type; a 二八轮动 product's passes its agreement (jump 10040, 70029) first. */
    void buyButton(JsonArray b, String code) {
        JsonObject p = product(code);
        if (p != null) {
            String type = s(p, "prdType");
            b.get(b.size() - 1).getAsJsonObject().add("jump", jump("708".equals(type) ? 10040 : 10022, "productId", s(p, "fundCode"), "productType", type,
                    "productName", s(p, "fundName"), "riskLevel", p.get("riskLevel")));
        }
    }
}
