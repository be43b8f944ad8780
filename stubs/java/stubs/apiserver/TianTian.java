// Stands in for the API server's Tiantian (tfund) trading of the cash treasure money funds: the buy check, binding a
// card to the Tiantian account, orders and redemptions confirmed by SMS code, and the success page texts.
package stubs.apiserver;

import static stubs.apiserver.ApiServer.ERR_PARAM;
import static stubs.apiserver.ApiServer.arr;
import static stubs.apiserver.ApiServer.obj;
import static stubs.apiserver.Trades.money;
import static stubs.apiserver.Trades.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

final class TianTian {
    /** GxqTTFundSendSmsParam's verify types. */
    private static final String BUY = "1", REDEEM = "2", BIND = "3";
    private int seq;

    static JsonObject bank(String code) {
        for (JsonElement e : ApiServer.data("_banks").getAsJsonArray()) {
            if (code.equals(s(e.getAsJsonObject(), "bankCode"))) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiServer.Fail(ERR_PARAM, "暂不支持该银行");
    }

    /** A card or bank in the TradeAuthSupportBank shape (GxqTradeP2pPrdAuthParam). */
    private static JsonObject authBank(JsonObject b, String cardNo, String phone) {
        return obj("bankCardNo", cardNo, "bank_name", s(b, "bankName"), "bankPhoneNum", phone, "bank_code", s(b, "bankCode"),
                "bank_serial", s(b, "bankCode"), "bank_name_abbr", s(b, "bankName"), "bank_ename_abbr", s(b, "bankCode"),
                "bank_pic", "{root}img/bank_" + s(b, "bankCode") + ".png", "amountLimit", "单笔" + s(b, "oneLimit") + "元",
                "dailyTradeLimitTips", "单日" + s(b, "dayLimit") + "元", "singlePayLimitTips", "单笔" + s(b, "oneLimit") + "元",
                "singleTradeLimitTips", "单笔" + s(b, "oneLimit") + "元", "isBind", !cardNo.isEmpty(), "isBindP2P", !cardNo.isEmpty());
    }

    private static JsonObject fund(String code) {
        JsonObject f = ApiServer.assets.cashFund(code);
        if (f == null) {
            throw new ApiServer.Fail(ERR_PARAM, "产品不存在");
        }
        return f;
    }

    /** The user's Tiantian account is open once a card is bound with the user's real name. */
    private static boolean open(Accounts.User u) {
        return !u.cards.isEmpty() && !u.realName.isEmpty();
    }

    private JsonObject smsOrder(ApiServer.Call c, String kind, JsonObject data) {
        String phone = data.has("phone") ? s(data, "phone") : c.user.phone;
        String orderId = "T" + kind + System.currentTimeMillis() + (++seq);
        data.addProperty("kind", kind);
        data.addProperty("phone", phone);
        c.user.pending.put(orderId, data);
        ApiServer.accounts.sendSms(phone);
        return obj("action", 1, "smsType", 1, "phone", phone, "orderId", orderId, "data", obj("payUrl", "", "param", arr()));
    }

    private static String day(long t) {
        return new SimpleDateFormat("M月d日", Locale.ROOT).format(new Date(t));
    }

    void register(Map<String, ApiServer.Handler> h) {
        h.put("tfund/User/Auth", c -> {
            JsonObject f = fund(c.need("fundCode", "基金"));
            Accounts.User u = c.user;
            JsonArray bound = new JsonArray(), support = new JsonArray();
            for (JsonObject card : u.cards) {
                bound.add(authBank(bank(s(card, "bankCode")), s(card, "bankCardNo"), s(card, "phone")));
            }
            for (JsonElement e : ApiServer.data("_banks").getAsJsonArray()) {
                support.add(authBank(e.getAsJsonObject(), "", ""));
            }
            String start = day(System.currentTimeMillis() + 24 * 3600 * 1000L) + "开始计算收益";
            // type 4: the app opens its order screen, or first binds a card when no account is open
            return obj("type", 4, "data", obj("isOpenAccount", open(u), "realName", u.realName, "idNumber", Accounts.mask(u.idNo),
                    "idCardShowSwitch", 1, "isBankBranchNeed", false,
                    "bankInfo", obj("bindCard", bound, "lastCard", bound.size() > 0 ? bound.get(0) : new JsonObject(), "supportBank", support),
                    "showExtraInfo", obj("extraInfo", obj("startIncomeDesc", start, "inputShareNotice", start),
                            "minAmount", f.get("minAmount").getAsDouble(), "buyType", "1", "fundCode", s(f, "fundCode"), "prdType", "601")));
        });
        h.put("tfund/User/BindFundCard", c -> {
            String no = c.need("data[cardNum]", "银行卡号").replace(" ", "");
            if (!no.matches("\\d{16,19}")) {
                throw new ApiServer.Fail(ERR_PARAM, "银行卡号格式不正确");
            }
            bank(c.need("data[bankCode]", "银行"));
            String idNo = c.need("data[identityCardNumber]", "身份证号");
            if (!idNo.matches("\\d{17}[\\dXx]")) {
                throw new ApiServer.Fail(ERR_PARAM, "身份证号格式不正确");
            }
            return smsOrder(c, BIND, obj("bankCode", c.get("data[bankCode]"), "bankCardNo", no, "phone", c.need("data[bankPhoneNum]", "银行预留手机号"),
                    "name", c.need("data[name]", "姓名"), "idNo", idNo.toUpperCase(Locale.ROOT), "city", c.get("data[bankProvinceAndCity]")));
        });
        h.put("tfund/Trade/Order", c -> {
            JsonObject f = fund(c.need("data[fundCode]", "基金"));
            double amount;
            try {
                amount = Double.parseDouble(c.need("data[amount]", "金额"));
            } catch (NumberFormatException e) {
                throw new ApiServer.Fail(ERR_PARAM, "金额格式不正确");
            }
            if (amount < f.get("minAmount").getAsDouble()) {
                throw new ApiServer.Fail(ERR_PARAM, "最低充值金额" + s(f, "minAmount") + "元");
            }
            String card = c.need("data[cardNum]", "银行卡").replace(" ", "");
            String phone = c.user.phone;
            for (JsonObject x : c.user.cards) {
                if (s(x, "bankCardNo").equals(card)) {
                    phone = s(x, "phone");
                }
            }
            return smsOrder(c, BUY, obj("fundCode", s(f, "fundCode"), "card", card, "amount", amount, "phone", phone));
        });
        h.put("tfund/User/RedeemAuth", c -> {
            Trades.Holding x = null;
            for (Trades.Holding y : ApiServer.trades.holdings(c.user).values()) {
                if (s(y.fund, "fundCode").equals(c.get("fundCode")) && (c.get("shareId").isEmpty() || y.card.equals(c.get("shareId")))) {
                    x = y;
                }
            }
            if (x == null) {
                throw new ApiServer.Fail(ERR_PARAM, "没有持有该基金");
            }
            float max = (float) x.shares;
            return obj("normalRedeem", obj("minAmount", 1, "maxAmount", max, "remainAmount", 0, "tips", "T+1个工作日到账",
                            "desc", "最多可取" + money(max) + "元", "notice", "普通取现无额度限制"),
                    "rapidRedeem", obj("minAmount", 100, "maxAmount", Math.min(max, 10000), "remainAmount", 0.01, "tips", "2小时内到账",
                            "desc", "单日限额10000元", "notice", "快速取现100元起"),
                    "dialogTitle", "快速取现规则", "dialogRules", "快速取现100份额起，且单卡持有基金需保留0.01元", "rapidReedemRules", "快速取现100元起");
        });
        h.put("tfund/Trade/Redeem", c -> {
            String code = c.need("data[fundCode]", "基金");
            Trades.Holding x = null;
            for (Trades.Holding y : ApiServer.trades.holdings(c.user).values()) {
                if (s(y.fund, "fundCode").equals(code) && y.card.equals(c.get("data[shareId]"))) {
                    x = y;
                }
            }
            double shares;
            try {
                shares = Double.parseDouble(c.need("data[amount]", "取现金额"));
            } catch (NumberFormatException e) {
                throw new ApiServer.Fail(ERR_PARAM, "金额格式不正确");
            }
            if (shares <= 0) {
                // the app's own words for an amount not typed (10407's hint)
                throw new ApiServer.Fail(ERR_PARAM, "请输入取现份额");
            }
            if (x == null || shares > x.shares + 0.005) {
                throw new ApiServer.Fail(ERR_PARAM, "取现金额超过可取金额");
            }
            return smsOrder(c, REDEEM, obj("fundCode", code, "card", x.card, "shares", shares));
        });
        h.put("tfund/Trade/VerifySms", c -> {
            JsonObject p = c.user.pending.get(c.need("order_id", "订单"));
            if (p == null) {
                throw new ApiServer.Fail(ERR_PARAM, "订单已失效，请重新提交");
            }
            ApiServer.accounts.checkSms(s(p, "phone"), c.get("smsCode"));
            c.user.pending.remove(c.get("order_id"));
            if (BIND.equals(s(p, "kind"))) {
                c.user.realName = s(p, "name");
                c.user.idNo = s(p, "idNo");
                c.user.cards.add(obj("bankCode", s(p, "bankCode"), "bankCardNo", s(p, "bankCardNo"), "phone", s(p, "phone"),
                        "name", s(p, "name"), "idNo", s(p, "idNo"), "city", s(p, "city")));
            } else {
                Trades.Order o = new Trades.Order();
                o.id = c.get("order_id");
                o.fund = s(p, "fundCode");
                o.card = s(p, "card");
                JsonObject f = fund(o.fund);
                if (BUY.equals(s(p, "kind"))) {
                    o.type = "buy";
                    o.amount = p.get("amount").getAsDouble();
                    o.shares = o.amount / Trades.nav(f);
                } else {
                    o.type = "redeem";
                    o.shares = p.get("shares").getAsDouble();
                    o.amount = o.shares * Trades.nav(f);
                }
                c.user.orders.add(o);
            }
            // a buy without a page address shows the app's own success screen (10414); a redemption opens the page
            return obj("successUrl", REDEEM.equals(s(p, "kind")) ? "{root}h5/trade/success.html" : "");
        });
        h.put("tfund/Trade/TradeSuccess", c -> {
            long now = System.currentTimeMillis();
            boolean order = "3".equals(c.get("type"));
            String when = day(now + ("2".equals(c.get("type")) ? 0 : 24 * 3600 * 1000L));
            return obj("success", obj("title", order ? "充值成功" : "取现申请已受理", "name", c.get("fundName") + " " + c.get("amount") + "元",
                            "notice", order ? "份额确认后开始计算收益" : "资金将返回至银行卡"),
                    "payment", obj("date", day(now), "notice", order ? "扣款成功" : "取现申请提交"),
                    "deadline", obj("date", when, "notice", order ? "开始计算收益" : "预计到账"));
        });
        h.put("tfund/Product/Moneyfundrelateinfo", c -> {
            JsonObject f = fund(c.need("prdId", "基金"));
            JsonArray banks = new JsonArray();
            for (JsonElement e : ApiServer.data("_banks").getAsJsonArray()) {
                JsonObject b = e.getAsJsonObject();
                banks.add(obj("bankName", s(b, "bankName"), "imgUrl", "{root}img/bank_" + s(b, "bankCode") + ".png",
                        "amountLimit", "单笔" + s(b, "oneLimit") + "元，单日" + s(b, "dayLimit") + "元"));
            }
            return obj("prdId", s(f, "fundCode"), "fundName", s(f, "fundName"), "fundCode", s(f, "fundCode"),
                    "defineField", arr(obj("fieldName", "基金公司", "fieldValue", s(f, "company"), "flag", 0, "color", ""),
                            obj("fieldName", "基金类型", "fieldValue", s(f, "fundType"), "flag", 0, "color", ""),
                            obj("fieldName", "万份收益", "fieldValue", s(f, "perWanProfit"), "flag", 0, "color", "")),
                    "supportBank", obj("brief", "支持以下银行", "briefExt", "", "data", banks));
        });
    }
}
