// Stands in for the API server's balance strategy (710/711) redemption, the fund pledge setting look-up and the likes
// of a fund's top comments.
package stubs.apiserver;

import static stubs.apiserver.ApiServer.ERR_PARAM;
import static stubs.apiserver.ApiServer.arr;
import static stubs.apiserver.ApiServer.obj;
import static stubs.apiserver.Trades.jump;
import static stubs.apiserver.Trades.money;
import static stubs.apiserver.Trades.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** A balance product's holdings are the user's of its code; a redemption takes the chosen share of each. */
final class Balance {
    /** The percentages FundBalanceRedeemAuthParams' allowScaleList offers (100 redeems all). */
    private static final Integer[] SCALES = {10, 20, 50, 100};
    private static final double MAX_FEE = 0.005;
    private final Map<String, List<JsonObject>> applies = new HashMap<>();
    private final Map<String, Set<String>> likes = new HashMap<>();
    private int seq;

    /** The holdings of the product (a 基智 product is held as a fund of its own code). */
    private static List<Trades.Holding> holdings(Accounts.User u, String productId) {
        List<Trades.Holding> l = new ArrayList<>(ApiServer.trades.holdings(u).values());
        l.removeIf(x -> !s(x.fund, "fundCode").equals(productId));
        if (l.isEmpty()) {
            throw new ApiServer.Fail(ERR_PARAM, "暂无可赎回的持仓");
        }
        return l;
    }

    void register(Map<String, ApiServer.Handler> h) {
        h.put("strategy/balance/redeemAuth", c -> {
            String productId = c.need("productId", "组合");
            JsonArray fees = new JsonArray();
            for (Trades.Holding x : holdings(c.user, productId)) {
                fees.add(obj("fundCode", s(x.fund, "fundCode"), "netValue", Trades.nav(x.fund), "totalShare", x.shares, "maxFee", MAX_FEE));
            }
            String card = c.get("bankCard").isEmpty() ? s(c.user.cards.get(0), "bankCardNo") : c.get("bankCard");
            String bankName = "";
            for (JsonObject x : c.user.cards) {
                if (s(x, "bankCardNo").equals(card)) {
                    bankName = s(TianTian.bank(s(x, "bankCode")), "bankName");
                }
            }
            String show = bankName + " (" + card.substring(Math.max(0, card.length() - 4)) + ")";
            return obj("productId", productId, "bankCardNo", card, "allowScaleList", arr((Object[]) SCALES),
                    "bank", obj("name", bankName, "tip", "T+2个工作日到账", "card", card, "showName", show, "type", 1, "cashFundCode", ""),
                    "redeemFeeList", fees, "cashFundList", arr(), "bankCardList", arr(),
                    "redeemTip", "按比例赎回组合内的每只基金", "redeemToCashTip", "",
                    "feeInfo", obj("tips", "赎回费率最高" + MAX_FEE * 100 + "%", "detailUrl", "{root}h5/trade/fee.html", "fee", ""));
        });
        h.put("strategy/balance/redeem", c -> {
            String productId = c.need("productId", "组合");
            int rate;
            try {
                rate = Integer.parseInt(c.need("redeemRate", "赎回比例"));
            } catch (NumberFormatException e) {
                throw new ApiServer.Fail(ERR_PARAM, "赎回比例不正确");
            }
            if (!Arrays.asList(SCALES).contains(rate)) {
                throw new ApiServer.Fail(ERR_PARAM, "赎回比例不正确");
            }
            List<Trades.Holding> held = holdings(c.user, productId);
            ApiServer.accounts.checkTradePassword(c.user, c.get("tradePassword"));
            double amount = 0;
            for (Trades.Holding x : held) {
                Trades.Order o = new Trades.Order();
                o.id = "B" + System.currentTimeMillis() + (++seq);
                o.type = "redeem";
                o.fund = s(x.fund, "fundCode");
                o.card = x.card;
                o.shares = x.shares * rate / 100;
                o.amount = o.shares * Trades.nav(x.fund) * (1 - MAX_FEE);
                c.user.orders.add(o);
                amount += o.amount;
            }
            applies.computeIfAbsent(c.user.uid, k -> new ArrayList<>()).add(0, obj("productName", "余额组合赎回" + rate + "%",
                    "tradeAmount", money(amount), "tradeStatus", 1, "tradeStatusName", "赎回中",
                    "tradeTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date()),
                    "tips", c.get("targetCode").isEmpty() ? "赎回至银行卡" : "赎回至" + c.get("targetCode"),
                    "productId", c.get("productId"), "bankCardNo", c.get("bankCardNo")));
            return obj("successUrl", "{root}h5/trade/success.html");
        });
        h.put("strategy/balance/applyTradeList", c -> {
            // the list of one product (sent as fundCode) and card, when given
            JsonArray a = new JsonArray();
            for (JsonObject x : applies.getOrDefault(c.user.uid, new ArrayList<>())) {
                if ((c.get("fundCode").isEmpty() || c.get("fundCode").equals(s(x, "productId")))
                        && (c.get("bankCardNo").isEmpty() || c.get("bankCardNo").equals(s(x, "bankCardNo")))) {
                    a.add(x);
                }
            }
            return obj("dataList", a);
        });
        h.put("publicfunds/pledge/queryUserSetting", c -> {
            String code = c.need("fundCode", "基金");
            for (JsonObject p : c.user.plans) {
                if (s(p, "fundCode").equals(code) && p.get("status").getAsInt() == 1) {
                    return obj("jump", jump(10035, "fundCode", code, "planNo", s(p, "planNo"), "strategyType", c.get("strategyType")));
                }
            }
            return obj("jump", jump(10046, "strategyType", c.get("strategyType")));
        });
        h.put("publicfunds/product/goodLikeTopComment", c -> {
            if (c.user == null) {
                throw new ApiServer.Fail(ApiServer.ERR_SESSION, "登录已失效，请重新登录");
            }
            Set<String> who = likes.computeIfAbsent(c.need("commentId", "评论"), k -> new HashSet<>());
            // actionType 1 likes, any other takes the like back
            if ("1".equals(c.get("actionType"))) {
                who.add(c.user.uid);
            } else {
                who.remove(c.user.uid);
            }
            return obj("likeCount", who.size());
        });
    }
}
