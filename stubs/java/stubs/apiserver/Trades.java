// Stands in for the API server's fund business: catalogue of funds, favourites, bank cards, account opening, orders, redemptions, plans, assets and records.
package stubs.apiserver;

import static stubs.apiserver.ApiServer.ERR_PARAM;
import static stubs.apiserver.ApiServer.arr;
import static stubs.apiserver.ApiServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Trades {
    /** The product type of a public fund (main type 7). */
    static final int FUND = 701;
    private static final String[] RATE_KEYS = {"dayRate", "weekRate", "monthRate", "yearRate", "sinceRate"};
    private static final String[] RATE_NAMES = {"日涨幅", "近一周", "近一月", "近一年", "成立以来"};

    static final class Order {
        String id, type, fund, card, status = "确认成功";
        double amount, shares;
        long time = System.currentTimeMillis();

        boolean buy() {
            return "buy".equals(type);
        }
    }

    /** Shares and cost of one fund bought through one card, and the gain or loss on what of it was redeemed. */
    static final class Holding {
        JsonObject fund;
        String card;
        double shares, cost, sold;

        double value() {
            return shares * nav(fund);
        }

        /** Its part of 累计收益: the income of what is held and the gain or loss on what was redeemed. */
        double profit() {
            return (shares < 0.005 ? 0 : value() - cost) + sold;
        }
    }

    private final List<JsonObject> funds = new ArrayList<>();
    private int seq;

    Trades(JsonArray data) {
        for (JsonElement e : data) {
            funds.add(e.getAsJsonObject());
        }
    }

    JsonObject fund(String code) {
        for (JsonObject f : funds) {
            if (f.get("fundCode").getAsString().equals(code)) {
                return f;
            }
        }
        JsonObject cash = ApiServer.assets == null ? null : ApiServer.assets.cashFund(code);
        return cash != null || ApiServer.strategies == null ? cash : ApiServer.strategies.product(code);
    }

    private JsonObject needFund(String code) {
        JsonObject f = fund(code);
        if (f == null) {
            throw new ApiServer.Fail(ERR_PARAM, "基金不存在");
        }
        return f;
    }

    static double nav(JsonObject f) {
        return f.get("nav").getAsDouble();
    }

    static String s(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static String signed(double v) {
        return (v > 0 ? "+" : "") + money(v);
    }

    private static String day(long t) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(t));
    }

    /** The date of the funds' net values and yields: yesterday, the last day of their curves and records. */
    static String navDate() {
        return day(System.currentTimeMillis() - 24 * 3600 * 1000L);
    }

    private static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(t));
    }

    private String id(String prefix) {
        return prefix + System.currentTimeMillis() + (++seq);
    }

    static JsonObject jump(int viewId, Object... property) {
        return obj("viewId", viewId, "viewProperty", obj(property));
    }

    /** A fund's product type: a public fund's, or a 基智 product's own (Strategies). */
    static int type(JsonObject f) {
        return f.has("prdType") ? f.get("prdType").getAsInt() : FUND;
    }

    static JsonObject detailJump(JsonObject f) {
        return jump(10016, "productId", s(f, "fundCode"), "productType", type(f), "productName", s(f, "fundName"));
    }

    private static double amount(ApiServer.Call c, String key) {
        try {
            return Double.parseDouble(c.need(key, "金额"));
        } catch (NumberFormatException e) {
            throw new ApiServer.Fail(ERR_PARAM, "金额格式不正确");
        }
    }

    // ---------------------------------------------------------------- catalogue

    private static int rateIndex(String type) {
        int i = Accounts.num(type, 4) - 1;
        return i < 0 || i >= RATE_KEYS.length ? 3 : i;
    }

    private static JsonArray profitTypes() {
        JsonArray a = new JsonArray();
        for (int i = 0; i < RATE_NAMES.length; i++) {
            a.add(obj("value", i + 1, "name", RATE_NAMES[i]));
        }
        return a;
    }

    /** The list shape of GxqGetOptionalListParams (also used by GetPrdList). */
    private JsonObject fundList(List<String> codes, Map<String, String> times, String type) {
        int r = rateIndex(type);
        JsonArray list = new JsonArray();
        for (String code : codes) {
            JsonObject f = fund(code);
            if (f != null) {
                String t = times == null ? "" : times.get(code);
                list.add(obj("fundCode", code, "time", t, "fundName", s(f, "fundName"), "profit", s(f, RATE_KEYS[r]) + "%",
                        "optionalProfit", s(f, "dayRate") + "%", "jump", detailJump(f), "productType", FUND));
            }
        }
        return obj("profitType", profitTypes(), "currentType", obj("value", r + 1, "name", RATE_NAMES[r]), "dataList", list);
    }

    /** Fills "{key}" in a catalog template with the fund's values. */
    private JsonElement fill(String template, JsonObject f) {
        String t = ApiServer.data(template).toString().replace("{navDate}", navDate());
        for (Map.Entry<String, JsonElement> e : f.entrySet()) {
            t = t.replace("{" + e.getKey() + "}", e.getValue().getAsString());
        }
        return JsonParser.parseString(t);
    }

    private JsonArray curve(JsonObject f, int days) {
        JsonArray a = new JsonArray();
        Calendar cal = Calendar.getInstance();
        // up to the NAV date, yesterday
        cal.add(Calendar.DAY_OF_YEAR, -days - 1);
        double year = f.get("yearRate").getAsDouble();
        for (int i = 0; i <= days; i++) {
            // the rate in percent points, sent as a fraction (GxqTrendViewLayout shows 0.0123 as 1.23%)
            double rate = year * i / 365 + Math.sin(i / 5.0 + s(f, "fundCode").hashCode()) * 0.8;
            a.add(obj("time", cal.getTimeInMillis() / 1000, "rate", Math.round(rate * 100) / 10000.0, "tradeType", 0, "label", "", "color", ""));
            cal.add(Calendar.DAY_OF_YEAR, 1);
        }
        return a;
    }

    /** The fund's net values of the last days, newest first ([date, net value, day's rise]): its nav and navPrev, then days stepping back. */
    private static JsonArray navs(JsonObject f, int days) {
        JsonArray a = new JsonArray();
        double nav = nav(f), prev = f.get("navPrev").getAsDouble();
        for (int i = 1; i <= days; i++) {
            a.add(arr(day(System.currentTimeMillis() - i * 24 * 3600 * 1000L), String.format(Locale.ROOT, "%.4f", nav), money((nav / prev - 1) * 100) + "%"));
            nav = prev;
            prev = nav / (1 + Math.sin(i + s(f, "fundCode").hashCode()) * 0.008);
        }
        return a;
    }

    /** The table of the fund's page (h5/fund/<code>.html), the full history that 历史净值's 查看更多 opens. */
    static String navTable(JsonObject f) {
        StringBuilder b = new StringBuilder("<table><tr><th>日期</th><th>单位净值</th><th>日涨幅</th></tr>");
        for (JsonElement row : navs(f, 30)) {
            b.append("<tr>");
            row.getAsJsonArray().forEach(v -> b.append("<td>").append(v.getAsString()).append("</td>"));
            b.append("</tr>");
        }
        return b.append("</table>").toString();
    }

    /** One fund in the product list shape (GxqProductListParam.productData). */
    static JsonObject product(JsonObject f) {
        return obj("productId", s(f, "fundCode"), "prdType", type(f), "tplId", 1, "productName", s(f, "fundName"), "expectProfitRate", s(f, "yearRate"),
                "expectProfitDesc", "近一年涨幅", "fieldDesc", s(f, "fundType"), "financingTimeLimit", "", "financingTimeLimitDesc", "", "sellStatus", 1,
                "label", s(f, "fundType"), "platformType", "7", "lowestBuyPrice", s(f, "minAmount"), "prizeDesc", "", "extraIncome", "", "jump", detailJump(f),
                "extra", obj("logo", "{root}img/fund.png", "logoDesc", s(f, "company"), "showInfo", arr(obj("fieldName", "单位净值", "fieldValue", s(f, "nav"))),
                        "fundCode", s(f, "fundCode"), "isT0", false, "schedule", "", "shenGouCount", "", "sell_time", "", "action", "",
                        "description", s(f, "company"), "title", s(f, "fundName"), "icon", "{root}img/fund.png", "profitStartVal", "", "profitEndVal", "", "isNewerPrd", "0"));
    }

    private JsonObject products() {
        JsonArray data = new JsonArray();
        funds.forEach(f -> data.add(product(f)));
        return obj("topTabData", arr(obj("productMajorType", "7", "productMajorTypeDesc", "基金", "productMajorIcon", "{root}img/tab_fund.png", "productId", "",
                "expectProfitRate", "", "productType", FUND, "productTipIcon", "", "productMajorTypeDescTip", "精选好基金", "url", "", "productToastTip", "")),
                "productData", data);
    }

    /** The fund list in the form of the app's asset gxqFund/Fund.csv: a version line, then one fund a line. */
    String csv(String version) {
        StringBuilder b = new StringBuilder(version + "," + funds.size() + "\n");
        for (JsonObject f : funds) {
            b.append(String.join(",", s(f, "fundCode"), s(f, "fundName"), s(f, "fullName"), String.valueOf(FUND), "0", s(f, "fundType"))).append('\n');
        }
        return b.toString();
    }

    // ---------------------------------------------------------------- cards and accounts

    private JsonObject bank(String code) {
        for (JsonElement e : ApiServer.data("_banks").getAsJsonArray()) {
            if (code.equals(s(e.getAsJsonObject(), "bankCode"))) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiServer.Fail(ERR_PARAM, "暂不支持该银行");
    }

    /** A supported bank in the BankInfoBean shape. */
    private static JsonObject bankBean(JsonObject b) {
        return obj("bankCode", s(b, "bankCode"), "bankName", s(b, "bankName"), "bankLogo", "{root}img/bank_" + s(b, "bankCode") + ".png",
                "dailyTradeLimitTips", "单日限额" + s(b, "dayLimit") + "元", "amountLimit", "单笔" + s(b, "oneLimit") + "元",
                "shareAmountDesc", "", "singlePaymentLimit", b.get("oneLimit"), "dayPaymentLimit", b.get("dayLimit"),
                "monthPaymentLimit", "", "singlePayLimitTips", "单笔限额" + s(b, "oneLimit") + "元");
    }

    private JsonObject cardBean(JsonObject card) {
        JsonObject b = bankBean(bank(s(card, "bankCode")));
        b.addProperty("bankCardNo", s(card, "bankCardNo"));
        b.addProperty("bankPhoneNum", s(card, "phone"));
        b.addProperty("isBind", true);
        b.addProperty("bindTips", "");
        return b;
    }

    private JsonArray supportBanks() {
        JsonArray a = new JsonArray();
        for (JsonElement e : ApiServer.data("_banks").getAsJsonArray()) {
            a.add(bankBean(e.getAsJsonObject()));
        }
        return a;
    }

    private JsonArray userBanks(Accounts.User u) {
        JsonArray a = new JsonArray();
        for (JsonObject card : u.cards) {
            a.add(cardBean(card));
        }
        return a;
    }

    /** The card list items of the bank card screens (GxqUserBindedBankcardListParam and friends). */
    private JsonArray bankList(Accounts.User u) {
        JsonArray a = new JsonArray();
        for (JsonObject card : u.cards) {
            JsonObject b = bank(s(card, "bankCode"));
            a.add(obj("name", s(b, "bankName"), "bankId", s(b, "bankCode"), "bankAccount", s(card, "bankCardNo"),
                    "iconUrl", "{root}img/bank_" + s(b, "bankCode") + ".png", "icoAuthLog", "{root}img/bank_auth.png",
                    "icoColor", s(b, "color"), "bindPlatform", arr(7), "bankLimit", "单笔" + s(b, "oneLimit") + "元，单日" + s(b, "dayLimit") + "元",
                    "dailyTransLimit", wan(b, "dayLimit"), "oneTransLimit", wan(b, "oneLimit"), "isIdentity", true,
                    "bankProvinceAndCity", s(card, "city"), "bankBranchName", "", "bankPhoneNum", s(card, "phone")));
        }
        return a;
    }

    /** A limit in yuan as the card details show it, in units of 万 (50000 is "5"). */
    private static String wan(JsonObject b, String key) {
        return b.get(key).getAsBigDecimal().movePointLeft(4).stripTrailingZeros().toPlainString();
    }

    private JsonObject card(Accounts.User u, String no) {
        for (JsonObject card : u.cards) {
            if (s(card, "bankCardNo").equals(no)) {
                return card;
            }
        }
        throw new ApiServer.Fail(ERR_PARAM, "请选择已绑定的银行卡");
    }

    /** Checks a new card and sends the SMS code to its phone; the card is kept until the code comes back. */
    private JsonObject applyCard(ApiServer.Call c, String kind) {
        Accounts.User u = c.user;
        String no = c.need("data[bankCardNo]", "银行卡号").replace(" ", "");
        if (!no.matches("\\d{16,19}")) {
            throw new ApiServer.Fail(ERR_PARAM, "银行卡号格式不正确");
        }
        for (JsonObject card : u.cards) {
            if (s(card, "bankCardNo").equals(no)) {
                throw new ApiServer.Fail(ERR_PARAM, "该银行卡已绑定");
            }
        }
        bank(c.need("data[bankCode]", "银行"));
        String phone = c.need("data[phone]", "银行预留手机号");
        String name = c.get("data[name]").isEmpty() ? u.realName : c.get("data[name]");
        // the app sends back the ID number as it was given, masked
        String idNo = c.get("data[identityCard]").isEmpty() || c.get("data[identityCard]").equals(Accounts.mask(u.idNo)) ? u.idNo : c.get("data[identityCard]");
        if (name.isEmpty() || !idNo.matches("\\d{17}[\\dXx]")) {
            throw new ApiServer.Fail(ERR_PARAM, "请填写正确的姓名和身份证号");
        }
        if (!u.realName.isEmpty() && (!u.realName.equals(name) || !u.idNo.equalsIgnoreCase(idNo))) {
            throw new ApiServer.Fail(ERR_PARAM, "持卡人须与实名信息一致");
        }
        String orderId = id(kind);
        u.pending.put(orderId, obj("bankCode", c.get("data[bankCode]"), "bankCardNo", no, "phone", phone, "name", name,
                "idNo", idNo.toUpperCase(Locale.ROOT), "city", c.get("data[bankProvinceAndCity]"), "verified", false));
        ApiServer.accounts.sendSms(phone);
        return obj("action", 1, "smsType", 1, "phone", phone, "orderId", orderId, "amount", "", "data", obj("payUrl", "", "param", arr()));
    }

    private JsonObject pending(ApiServer.Call c) {
        JsonObject p = c.user.pending.get(c.get("orderId"));
        if (p == null) {
            throw new ApiServer.Fail(ERR_PARAM, "申请已失效，请重新提交");
        }
        return p;
    }

    private void verifyPending(ApiServer.Call c) {
        JsonObject p = pending(c);
        ApiServer.accounts.checkSms(s(p, "phone"), c.get("smsCode"));
        p.addProperty("verified", true);
    }

    private void bindPending(Accounts.User u, JsonObject p) {
        u.realName = s(p, "name");
        u.idNo = s(p, "idNo");
        JsonObject card = p.deepCopy();
        card.remove("verified");
        u.cards.add(card);
    }

    private JsonObject userInfo(Accounts.User u) {
        return obj("openStatus", u.openStatus, "idCardShowSwitch", "1", "realName", u.realName, "idNumber", Accounts.mask(u.idNo));
    }

    private JsonObject authData(Accounts.User u, JsonObject f, String cardNo) {
        JsonArray mine = userBanks(u);
        JsonObject last = mine.size() == 0 ? new JsonObject() : mine.get(mine.size() - 1).getAsJsonObject();
        for (JsonElement e : mine) {
            if (s(e.getAsJsonObject(), "bankCardNo").equals(cardNo)) {
                last = e.getAsJsonObject();
            }
        }
        JsonObject extra = (JsonObject) fill("_buyExtraInfo", f);
        return obj("userInfo", userInfo(u), "bankInfo", obj("supportBank", supportBanks(), "userBank", mine, "lastCard", last),
                "isTPlus0", false, "showExtraInfo", obj("fundCode", s(f, "fundCode"), "fundName", s(f, "fundName"), "subFundName", "",
                        "minAmount", f.get("minAmount"), "maxAmount", 1000000, "riskLevel", f.get("riskLevel"), "prdType", type(f),
                        "strategyType", 0, "buyType", "1", "extraInfo", extra));
    }

    // ---------------------------------------------------------------- holdings

    Map<String, Holding> holdings(Accounts.User u) {
        Map<String, Holding> m = booked(u);
        m.values().removeIf(h -> h.shares < 0.005);
        return m;
    }

    /** Each fund bought through a card, held or sold; a redemption books what it credits less the cost of the shares sold. */
    private Map<String, Holding> booked(Accounts.User u) {
        Map<String, Holding> m = new LinkedHashMap<>();
        for (Order o : u.orders) {
            if (!"确认成功".equals(o.status)) {
                continue;
            }
            Holding h = m.computeIfAbsent(o.fund + "|" + o.card, k -> new Holding());
            h.fund = fund(o.fund);
            h.card = o.card;
            if (o.buy()) {
                h.shares += o.shares;
                h.cost += o.amount;
            } else {
                double cost = h.shares <= 0 ? 0 : h.cost * o.shares / h.shares;
                h.sold += o.amount - cost;
                h.cost -= cost;
                h.shares -= o.shares;
            }
        }
        return m;
    }

    /** 累计收益: the held funds' income with the gain or loss on what was redeemed. */
    private double profit(Accounts.User u) {
        double total = 0;
        for (Holding h : booked(u).values()) {
            total += h.profit();
        }
        return total;
    }

    /** The holding of a fund through a card, or through any card when none is given. */
    private Holding holding(Accounts.User u, String fund, String card) {
        for (Holding h : holdings(u).values()) {
            if (s(h.fund, "fundCode").equals(fund) && (card.isEmpty() || h.card.equals(card))) {
                return h;
            }
        }
        throw new ApiServer.Fail(ERR_PARAM, "没有持有该基金");
    }

    /** A day's gain of a holding: its change in net value, or for a money fund its ten-thousand-share profit. */
    static double daily(Holding h) {
        return h.fund.has("perWanProfit") ? h.value() * h.fund.get("perWanProfit").getAsDouble() / 10000
                : h.shares * (nav(h.fund) - h.fund.get("navPrev").getAsDouble());
    }

    private Order order(Accounts.User u, String id) {
        for (Order o : u.orders) {
            if (o.id.equals(id)) {
                return o;
            }
        }
        throw new ApiServer.Fail(ERR_PARAM, "交易记录不存在");
    }

    private List<Order> orders(Accounts.User u, String fund, String card) {
        List<Order> l = new ArrayList<>();
        for (int i = u.orders.size() - 1; i >= 0; i--) {
            Order o = u.orders.get(i);
            if (!"待支付".equals(o.status) && (fund.isEmpty() || o.fund.equals(fund)) && (card.isEmpty() || o.card.equals(card))) {
                l.add(o);
            }
        }
        return l;
    }

    private JsonObject record(Order o) {
        JsonObject f = fund(o.fund);
        String color = o.buy() ? "#ff5a5a" : "#2bb24c";
        return obj("tradeDetail", o.buy() ? "申购" : "赎回", "tradeDetailColor", color, "tradeTypeCn", o.buy() ? "买入" : "卖出",
                "tradeTypeCnColor", color, "tradeStatusName", o.status, "tradeTimeFormat", time(o.time), "tradeTime", day(o.time),
                "productName", s(f, "fundName"), "bankId", o.card, "tradeAmount", o.buy() ? money(o.amount) + "元" : money(o.shares) + "份",
                "tradeAmountColor", color, "productId", o.fund, "productType", String.valueOf(ApiServer.assets.isCash(o.fund) ? Assets.CASH : FUND),
                "monthKey", day(o.time).substring(0, 7), "tradeOrderId", o.id);
    }

    JsonObject holdingItem(Holding h) {
        double income = h.value() - h.cost;
        return obj("productName", s(h.fund, "fundName"), "label", s(h.fund, "fundType"), "productIco", "{root}img/fund.png",
                "productId", s(h.fund, "fundCode"),
                "amountSlice", obj("descriptor", "持有金额(元)", "value", money(h.value()), "color", "#333333", "updating", 0),
                "incomeSlice", obj("descriptor", "持有收益(元)", "value", signed(income), "color", income >= 0 ? "#ff5a5a" : "#2bb24c", "updating", 0),
                "confirmTip", "", "atRightLabel", obj("name", "交易记录", "jump", jump(10048, "bankCardNo", h.card, "fundCode", s(h.fund, "fundCode"))),
                "bankCardNo", h.card, "bankInfo", obj("bankName", "尾号" + h.card.substring(h.card.length() - 4), "bankIcon", "{root}img/bank.png"),
                "recordTpl", 2001);
    }

    private JsonObject plan(Accounts.User u, String no) {
        for (JsonObject p : u.plans) {
            if (s(p, "planNo").equals(no)) {
                return p;
            }
        }
        throw new ApiServer.Fail(ERR_PARAM, "定投计划不存在");
    }

    /**
     * The next investment day, in the values of the app's date picker (GxqFundDirectionalDateVH): period 0 monthly on
     * day value + 1, 1 weekly and 2 every two weeks on weekday value (0 is Monday).
     */
    static String nextPay(String period, String value) {
        Calendar cal = Calendar.getInstance();
        boolean monthly = "0".equals(period);
        int v = Math.max(0, Math.min(Accounts.num(value, 0), monthly ? 27 : 4)) + 1;
        cal.add(Calendar.DAY_OF_YEAR, 1);
        if (monthly) {
            while (cal.get(Calendar.DAY_OF_MONTH) != v) {
                cal.add(Calendar.DAY_OF_YEAR, 1);
            }
        } else {
            while ((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1 != v) {
                cal.add(Calendar.DAY_OF_YEAR, 1);
            }
            if ("2".equals(period)) {
                cal.add(Calendar.DAY_OF_YEAR, 7);
            }
        }
        return day(cal.getTimeInMillis());
    }

    private static String periodName(String period, String value) {
        String[] week = {"周一", "周二", "周三", "周四", "周五"};
        int v = Accounts.num(value, 0);
        return "0".equals(period) ? "每月" + (Math.max(0, Math.min(27, v)) + 1) + "日" : ("2".equals(period) ? "每两周" : "每周") + week[Math.max(0, Math.min(4, v))];
    }

    private static JsonObject extra(Order o) {
        boolean cancelable = "确认成功".equals(o.status) && !"fast".equals(o.type) && System.currentTimeMillis() - o.time < 24 * 3600 * 1000L;
        return obj("cancelable", cancelable, "originId", o.id, "productId", o.fund, "tradeType", o.buy() ? "022" : "024");
    }

    // ---------------------------------------------------------------- handlers

    void register(Map<String, ApiServer.Handler> h) {
        h.put("publicfunds/Optional/AddOptionalFund", c -> {
            JsonObject codes = JsonParser.parseString(c.need("codeJson", "基金")).getAsJsonObject();
            JsonArray done = new JsonArray();
            for (Map.Entry<String, JsonElement> e : codes.entrySet()) {
                if (fund(e.getKey()) != null) {
                    c.user.optional.put(e.getKey(), e.getValue().getAsString());
                    done.add(obj("code", e.getKey(), "time", e.getValue().getAsLong()));
                }
            }
            return obj("dataList", done);
        });
        h.put("publicfunds/Optional/CancelOptionalFund", c -> {
            // GxqCancelOptionalFundParams sends a JSON array of codes
            JsonArray codes = JsonParser.parseString(c.need("codeJson", "基金")).getAsJsonArray();
            JsonArray done = new JsonArray();
            for (JsonElement e : codes) {
                String time = c.user.optional.remove(e.getAsString());
                if (time != null) {
                    done.add(obj("code", e.getAsString(), "time", Long.parseLong(time)));
                }
            }
            return obj("dataList", done);
        });
        h.put("publicfunds/Optional/GetOptionalList", c -> {
            List<String> l = new ArrayList<>(c.user.optional.keySet());
            java.util.Collections.reverse(l);
            return fundList(l, c.user.optional, c.get("profitType"));
        });
        h.put("publicfunds/Product/GetPrdList", c -> {
            List<String> l = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(c.need("fundCodeArr", "基金")).getAsJsonArray()) {
                l.add(e.getAsString());
            }
            return fundList(l, null, c.get("profitType"));
        });
        h.put("publicfunds/Product/GetPrdRankingList", c -> {
            int r = rateIndex(c.get("profitType"));
            List<JsonObject> sorted = new ArrayList<>(funds);
            String type = c.get("fundType");
            sorted.removeIf(f -> !type.isEmpty() && !"0".equals(type) && !type.equals(s(f, "fundTypeId")));
            sorted.sort((a, b) -> Double.compare(b.get(RATE_KEYS[r]).getAsDouble(), a.get(RATE_KEYS[r]).getAsDouble()));
            JsonArray list = new JsonArray();
            for (JsonObject f : sorted) {
                list.add(obj("fundName", s(f, "fundName"), "fundCode", s(f, "fundCode"), "profit", s(f, RATE_KEYS[r]) + "%", "jump", detailJump(f)));
            }
            // a type is named as getPrdMarket names it: its funds' fundType, described with 精选
            String name = sorted.isEmpty() ? "" : s(sorted.get(0), "fundType");
            return obj("fundTypeInfo", type.isEmpty() || "0".equals(type) ? obj("fundType", "0", "fundTypeName", "全部", "fundTypeDesc", "全部基金")
                    : obj("fundType", type, "fundTypeName", name, "fundTypeDesc", name + "精选"),
                    "profitType", profitTypes(), "defaultProfitType", arr(obj("value", r + 1, "name", RATE_NAMES[r])), "dataList", list);
        });
        h.put("publicfunds/optional/getHotSearchFundList", c -> {
            JsonArray list = new JsonArray();
            for (JsonObject f : funds) {
                list.add(obj("fundCode", s(f, "fundCode"), "profit", s(f, "yearRate") + "%", "fundName", s(f, "fundName"), "profitLabel", "近一年"));
            }
            return obj("dataList", list);
        });
        h.put("publicfunds/product/getPrdMarket", c -> {
            Map<String, JsonArray> byType = new LinkedHashMap<>();
            for (JsonObject f : funds) {
                if (f.get("fundTypeId").getAsInt() == 4) {
                    continue; // the market screen (GxqFundSuperMarketVH) has no category 4 (index funds)
                }
                byType.computeIfAbsent(s(f, "fundType"), k -> new JsonArray()).add(obj("fundType", f.get("fundTypeId"),
                        "fundCode", s(f, "fundCode"), "fundName", s(f, "fundName"), "incomeRate", s(f, "yearRate"),
                        "incomeRateName", "近一年涨幅", "incomeRateUnit", "%", "jump", detailJump(f)));
            }
            JsonArray data = new JsonArray();
            for (Map.Entry<String, JsonArray> e : byType.entrySet()) {
                JsonObject first = e.getValue().get(0).getAsJsonObject();
                data.add(obj("fundType", first.get("fundType"), "fundTypeName", e.getKey(), "fundTypeDesc", e.getKey() + "精选", "productList", e.getValue()));
            }
            return obj("title", "基金超市", "data", data);
        });
        h.put("common/Product/PrdList", c -> {
            if (!c.p.containsKey("productMarketTabId")) {
                return products();
            }
            JsonArray list = new JsonArray();
            funds.forEach(f -> list.add(obj("tplId", 1, "position", list.size(), "tplData", product(f).toString())));
            return obj("isShowSearchPublicFundsEntranceBtn", true, "productMajorType", "7",
                    "productMarketTabData", arr(obj("productMajorType", "7", "tabName", "基金")), "productData", arr(obj("productList", list)));
        });
        h.put("publicfunds/product/getFeaturedFundList", c -> {
            JsonArray list = new JsonArray();
            for (JsonObject f : funds) {
                list.add(obj("tplId", "1", "tplData", obj("productInfo", obj("leftProfitPic", "", "productAttr", arr(s(f, "fundType"), "风险等级R" + s(f, "riskLevel")),
                        "productDetail", s(f, "company") + " " + s(f, "manager"), "productName", s(f, "fundName"),
                        "productTag", arr(obj("color", "#ff5a5a", "title", s(f, "fundType"))), "rightLogo", ""),
                        "productProfitInfo", obj("expectYearProfitRate", s(f, "yearRate"), "incomeTitle", "近一年涨幅"), "jump", detailJump(f))));
            }
            return obj("list", list, "count", list.size());
        });
        h.put("publicfunds/product/getProductDetail", c -> {
            JsonObject f = needFund(c.need("fundCode", "基金")), d = (JsonObject) fill("_fundDetail", f);
            // its last four days; 查看更多 opens the fund's page with the month's
            d.getAsJsonObject("netValueHistory").add("list", navs(f, 4));
            d.getAsJsonObject("netValueHistory").add("jump", jump(10021, "url", "{root}h5/fund/" + s(f, "fundCode") + ".html", "needLogin", false));
            return d;
        });
        h.put("publicfunds/product/getPrdButtons", c -> fill("_fundButtons", needFund(c.need("fundCode", "基金"))));
        h.put("publicfunds/product/getYieldCurveData", c -> {
            JsonObject f = needFund(c.need("fundCode", "基金"));
            int days = "1".equals(c.get("type")) ? 30 : "2".equals(c.get("type")) ? 90 : 180;
            JsonObject hs300 = fund("000961");
            return obj("fundCode", s(f, "fundCode"), "type", c.get("type"),
                    "selfProfit", obj("lineColor", "#ff5a5a", "title", s(f, "fundName"), "history", curve(f, days)),
                    "hs300Profit", obj("lineColor", "#4a90e2", "title", "沪深300", "history", curve(hs300, days)));
        });

        // cards and account opening
        h.put("publicfunds/User/PreBindCardList", c -> obj("bankCardList", userBanks(c.user), "supportBank", supportBanks()));
        h.put("publicfunds/User/ApplyBindCard", c -> {
            if (c.user.openStatus != 1) {
                throw new ApiServer.Fail(ERR_PARAM, "请先开通基金账户");
            }
            return applyCard(c, "B");
        });
        h.put("publicfunds/User/VerifyBindCard", c -> {
            verifyPending(c);
            bindPending(c.user, c.user.pending.remove(c.get("orderId")));
            return new JsonObject();
        });
        h.put("publicfunds/User/VerifyUnBindCard", c -> {
            JsonObject card = card(c.user, c.need("data[bankCardNo]", "银行卡"));
            ApiServer.accounts.checkTradePassword(c.user, c.get("tradePassword"));
            for (Holding x : holdings(c.user).values()) {
                if (x.card.equals(s(card, "bankCardNo"))) {
                    throw new ApiServer.Fail(ERR_PARAM, "该卡尚有持仓，暂不能解绑");
                }
            }
            c.user.cards.remove(card);
            return obj("errMsg", "");
        });
        h.put("user/BankCard/BindedBankCardList", c -> bankList(c.user));
        h.put("user/BankCard/UnBindCardList", c -> obj("bankList", bankList(c.user),
                "isBankBranchNeed", obj("1", false, "2", false, "3", false, "4", false, "6", false)));
        h.put("publicfunds/User/OpenAccountInfo", c -> obj("authOpenCompanyTips", "基金销售服务由持牌基金销售机构提供",
                "userInfo", userInfo(c.user), "bankInfo", obj("supportBank", supportBanks(), "userBank", userBanks(c.user))));
        h.put("publicfunds/User/OpenAccountStatus", c -> obj("fundSysOpenAccountStatus", c.user.openStatus));
        h.put("publicfunds/User/ApplyOpenAccount", c -> {
            if (c.user.openStatus == 1) {
                throw new ApiServer.Fail(ERR_PARAM, "您已开通基金账户");
            }
            return applyCard(c, "A");
        });
        h.put("publicfunds/User/VerifyOpenAccount", c -> {
            verifyPending(c);
            return new JsonObject();
        });
        h.put("publicfunds/User/OpenAccount", c -> {
            JsonObject p = pending(c);
            if (!p.get("verified").getAsBoolean()) {
                throw new ApiServer.Fail(1005, "请先完成短信验证");
            }
            c.user.tradePwd = ApiServer.accounts.newTradePassword(c.get("tradePassword"));
            bindPending(c.user, c.user.pending.remove(c.get("orderId")));
            c.user.openStatus = 1;
            ApiServer.accounts.message(c.user, "开户成功", "您的基金账户已开通，可以购买基金了。");
            return new JsonObject();
        });
        h.put("publicfunds/User/AuthAccount", c -> {
            Accounts.User u = c.user;
            if (!u.realName.equals(c.get("name")) || !u.idNo.equalsIgnoreCase(c.get("identityCard"))) {
                throw new ApiServer.Fail(ERR_PARAM, "姓名或身份证号不正确");
            }
            u.tradePwd = ApiServer.accounts.newTradePassword(c.get("tradePassword"));
            u.openStatus = 1;
            return new JsonObject();
        });

        // buying
        // type 4 (AuthBean.ACTION_TYPE_APP_FUND): the app opens its own order screen, which sends a user without an account to open one first
        h.put("publicfunds/User/Auth", c -> {
            JsonObject f = needFund(c.need("prdId", "基金"));
            return obj("type", 4, "data", authData(c.user, f, c.get("bankCardNo")));
        });
        h.put("publicfunds/Trade/Order", c -> {
            Accounts.User u = c.user;
            JsonObject f = needFund(c.need("data[fundCode]", "基金"));
            if (u.openStatus != 1) {
                throw new ApiServer.Fail(ERR_PARAM, "请先开通基金账户");
            }
            double amount = amount(c, "data[amount]");
            if (amount < f.get("minAmount").getAsDouble()) {
                throw new ApiServer.Fail(ERR_PARAM, "最低申购金额" + s(f, "minAmount") + "元");
            }
            JsonObject card = card(u, c.need("data[cardNum]", "银行卡"));
            if (amount > bank(s(card, "bankCode")).get("oneLimit").getAsDouble()) {
                throw new ApiServer.Fail(ERR_PARAM, "超过银行单笔限额");
            }
            Order o = new Order();
            o.id = id("O");
            o.type = "buy";
            o.fund = s(f, "fundCode");
            o.card = s(card, "bankCardNo");
            o.amount = amount;
            o.status = "待支付";
            u.orders.add(o);
            return obj("action", 3, "phone", u.phone, "smsType", 0, "orderId", o.id, "data", obj("payUrl", "", "param", arr()));
        });
        h.put("publicfunds/Trade/OrderVerify", c -> {
            Order o = order(c.user, c.need("orderId", "订单"));
            if (!"待支付".equals(o.status)) {
                throw new ApiServer.Fail(ERR_PARAM, "订单已处理");
            }
            ApiServer.accounts.checkTradePassword(c.user, c.get("tradePassword"));
            JsonObject f = fund(o.fund);
            // the fee on the amount net of it, as the order screen estimates it
            double fee = o.amount - o.amount / (1 + f.get("discountFee").getAsDouble() / 100);
            o.shares = Math.round((o.amount - fee) / nav(f) * 100) / 100.0;
            o.status = "确认成功";
            o.time = System.currentTimeMillis();
            ApiServer.accounts.message(c.user, "申购成功", "您已成功申购" + s(f, "fundName") + " " + money(o.amount) + "元。");
            return obj("successUrl", "{root}h5/trade/success.html");
        });
        h.put("publicfunds/Trade/Cancel", c -> {
            Order o = order(c.user, c.need("originId", "订单"));
            ApiServer.accounts.checkTradePassword(c.user, c.get("tradePassword"));
            if (!"确认成功".equals(o.status) || System.currentTimeMillis() - o.time > 24 * 3600 * 1000L) {
                throw new ApiServer.Fail(ERR_PARAM, "该笔交易不可撤单");
            }
            // a buy whose shares were redeemed stays, even when as many were bought since: without it the shares would fall below none
            if (o.buy()) {
                double held = 0;
                for (Order r : c.user.orders) {
                    if (r != o && "确认成功".equals(r.status) && r.fund.equals(o.fund) && r.card.equals(o.card)) {
                        held += r.buy() ? r.shares : -r.shares;
                        if (held < -0.005) {
                            throw new ApiServer.Fail(ERR_PARAM, "该笔交易不可撤单");
                        }
                    }
                }
            }
            o.status = "已撤单";
            return new JsonObject();
        });

        // redeeming
        h.put("publicfunds/Trade/RedeemList", c -> {
            Map<String, JsonObject> byFund = new LinkedHashMap<>();
            for (Holding x : holdings(c.user).values()) {
                if (!c.get("productId").isEmpty() && !c.get("productId").equals(s(x.fund, "fundCode"))) {
                    continue;
                }
                JsonObject g = byFund.computeIfAbsent(s(x.fund, "fundCode"), k -> obj("fundName", s(x.fund, "fundName"), "totalAmount", "0", "dataList", arr()));
                g.addProperty("totalAmount", money(g.get("totalAmount").getAsDouble() + x.value()));
                g.getAsJsonArray("dataList").add(obj("bankCode", s(card(c.user, x.card), "bankCode"), "bankName", s(bank(s(card(c.user, x.card), "bankCode")), "bankName"),
                        "fundCode", s(x.fund, "fundCode"), "strategyType", "0", "bankIcon", "{root}img/bank.png", "bankCard", x.card,
                        "redeemAmountDescriptor", "可赎回" + money(x.shares) + "份"));
            }
            JsonArray a = new JsonArray();
            byFund.values().forEach(a::add);
            return a;
        });
        h.put("user/Trade/GetUserFundRedeemInfoList", c -> {
            JsonArray list = new JsonArray();
            for (Holding x : holdings(c.user).values()) {
                if (c.get("fundCode").isEmpty() || c.get("fundCode").equals(s(x.fund, "fundCode"))) {
                    JsonObject b = bank(s(card(c.user, x.card), "bankCode"));
                    list.add(obj("fundCode", s(x.fund, "fundCode"), "fundName", s(x.fund, "fundName"), "total", money(x.value()), "tips", "",
                            "totalShare", x.shares, "totalNum", x.shares, "desc", "", "redeemStatus", 1, "redeemContent", "", "position", list.size(),
                            "buyBankList", arr(obj("bankId", s(b, "bankCode"), "tradeAcco", x.card, "bankName", s(b, "bankName"), "bankCardNo", x.card,
                                    "redeemable", money(x.shares), "redeemableNum", x.shares, "bankIco", "{root}img/bank.png", "popTips", "",
                                    "bankCard", x.card, "isTPlus0", false, "bankCode", s(b, "bankCode"), "fundCode", s(x.fund, "fundCode"), "platformType", 7))));
                }
            }
            return obj("fund", list);
        });
        h.put("publicfunds/Trade/RedeemAuth", c -> {
            Holding x = holding(c.user, c.need("productId", "基金"), c.get("bankCard"));
            JsonObject b = bank(s(card(c.user, x.card), "bankCode"));
            String tail = x.card.substring(x.card.length() - 4);
            JsonObject bankObj = obj("name", s(b, "bankName"), "tip", "赎回资金将返回至该卡", "code", s(b, "bankCode"), "card", x.card,
                    "HXB", "", "showName", s(b, "bankName") + "(" + tail + ")", "type", 1, "cashFundCode", "");
            return obj("productName", s(x.fund, "fundName"), "productId", s(x.fund, "fundCode"),
                    "protocol", obj("title", "《赎回规则》", "url", "{root}h5/redeem-rule.html"), "bank", bankObj, "isTplus0", "0",
                    "amount", obj("min", "1", "max", money(x.shares), "base", "1", "tip", "最多可赎回" + money(x.shares) + "份",
                            "remain", "1", "maxRedeemTip", "超过可赎回份额"),
                    "cashFundList", arr(), "bankList", userBanks(c.user), "strategyType", c.get("strategyType"),
                    "feeInfo", obj("tips", "赎回费率0.50%", "detailUrl", "{root}h5/fee.html", "fee", "0.50%", "maxFee", 0.005, "netValue", nav(x.fund)),
                    "bankCardNo", x.card, "feeDirectionUrl", "{root}h5/fee.html", "redeemTip", "预计T+2个工作日到账", "redeemToCashTip", "",
                    "tplusStruct", obj("couldRedeemAmount", money(x.shares), "redeemButtons", arr(), "redeemTips", "", "tradeDesc", "",
                            "tradeDialog", "", "minRedeemTip", "最低赎回1份"));
        });
        h.put("publicfunds/Trade/Redeem", c -> {
            Holding x = holding(c.user, c.need("productId", "基金"), c.need("bankCardNo", "银行卡"));
            double shares = amount(c, "amount");
            if (shares <= 0 || shares > x.shares + 0.005) {
                throw new ApiServer.Fail(ERR_PARAM, "赎回份额超过可赎回份额");
            }
            ApiServer.accounts.checkTradePassword(c.user, c.get("tradePassword"));
            Order o = new Order();
            o.id = id("R");
            o.type = "redeem";
            o.fund = s(x.fund, "fundCode");
            o.card = x.card;
            o.shares = Math.min(shares, x.shares);
            o.amount = o.shares * nav(x.fund) * 0.995;
            c.user.orders.add(o);
            ApiServer.accounts.message(c.user, "赎回已受理", "您赎回" + s(x.fund, "fundName") + " " + money(o.shares) + "份，扣除赎回费后"
                    + money(o.amount) + "元预计T+2个工作日到账。");
            return obj("successUrl", "{root}h5/trade/success.html", "errCode", "", "errMsg", "");
        });

        // plans
        h.put("publicfunds/pledge/queryNextPayDate", c -> obj("showLatestDate", nextPay(c.get("investPeriod"), c.get("investPeriodValue"))));
        h.put("publicfunds/pledge/pledgeAuth", c -> {
            JsonObject f = needFund(c.need("fundCode", "基金"));
            JsonObject data = authData(c.user, f, "");
            // an empty planDetail marks a new plan (TradeAuthInfo.isModify reads it)
            data.add("planDetail", new JsonObject());
            if (!c.get("planNo").isEmpty()) {
                JsonObject p = plan(c.user, c.get("planNo"));
                data.add("planDetail", obj("fundCode", s(p, "fundCode"), "fundName", s(f, "fundName"), "amount", p.get("amount"),
                        "bankCard", s(p, "bankCard"), "bankCardNo", s(p, "bankCard"), "nextInvestDate", nextPay(s(p, "investPeriod"), s(p, "investPeriodValue")),
                        "bankInfo", cardBean(card(c.user, s(p, "bankCard"))), "planNo", s(p, "planNo"),
                        "investPeriod", s(p, "investPeriod"), "investPeriodValue", s(p, "investPeriodValue")));
            }
            return obj("type", c.user.openStatus, "data", data);
        });
        h.put("publicfunds/pledge/saveApply", c -> {
            JsonObject f = needFund(c.need("data[fundCode]", "基金"));
            double amount = amount(c, "data[amount]");
            if (amount < f.get("minAmount").getAsDouble()) {
                throw new ApiServer.Fail(ERR_PARAM, "最低定投金额" + s(f, "minAmount") + "元");
            }
            card(c.user, c.need("data[bankCard]", "银行卡"));
            String applyId = id("P");
            c.user.pending.put(applyId, obj("fundCode", s(f, "fundCode"), "amount", amount, "bankCard", c.get("data[bankCard]"),
                    "investPeriod", c.need("data[investPeriod]", "定投周期"), "investPeriodValue", c.need("data[investPeriodValue]", "定投日"),
                    "strategyType", c.get("data[strategyType]"), "planNo", c.get("planNo")));
            return obj("uid", c.user.uid, "action", "3", "applyId", applyId, "amount", money(amount));
        });
        h.put("publicfunds/pledge/save", c -> {
            JsonObject apply = c.user.pending.get(c.get("applyId"));
            if (apply == null) {
                throw new ApiServer.Fail(ERR_PARAM, "申请已失效，请重新提交");
            }
            ApiServer.accounts.checkTradePassword(c.user, c.get("tradePassword"));
            c.user.pending.remove(c.get("applyId"));
            JsonObject p;
            if (s(apply, "planNo").isEmpty()) {
                p = apply;
                p.addProperty("planNo", id("N"));
                p.addProperty("status", 1);
                p.addProperty("created", day(System.currentTimeMillis()));
                c.user.plans.add(p);
            } else {
                p = plan(c.user, s(apply, "planNo"));
                for (String k : new String[]{"amount", "bankCard", "investPeriod", "investPeriodValue"}) {
                    p.add(k, apply.get(k));
                }
            }
            // status 0 is GxqFundPledgeSaveParams.PledgeSaveBean.SUCCESS
            return obj("status", 0, "planNo", s(p, "planNo"), "jump", jump(10035, "fundCode", s(p, "fundCode"), "planNo", s(p, "planNo"), "strategyType", s(p, "strategyType")));
        });
        h.put("publicfunds/pledge/lists", c -> {
            JsonArray a = new JsonArray();
            for (JsonObject p : c.user.plans) {
                if (!c.get("fundCode").isEmpty() && !c.get("fundCode").equals(s(p, "fundCode"))) {
                    continue;
                }
                JsonObject f = fund(s(p, "fundCode"));
                boolean on = p.get("status").getAsInt() == 1;
                a.add(obj("pledgePlanNo", s(p, "planNo"), "fundIcon", "{root}img/fund.png", "fundName", s(f, "fundName"),
                        "pledgeStatus", p.get("status").getAsInt() == 3 ? 0 : p.get("status").getAsInt(), // the list's 0 is an ended plan (PledgeItem.isEnd)
                        "amount", obj("desc", "每期定投(元)", "value", money(p.get("amount").getAsDouble())),
                        "nextPayInfo", on ? "下次扣款日 " + nextPay(s(p, "investPeriod"), s(p, "investPeriodValue")) : (p.get("status").getAsInt() == 2 ? "已暂停" : "已终止"),
                        "bankInfo", "尾号" + s(p, "bankCard").substring(s(p, "bankCard").length() - 4),
                        "pledgeDate", obj("desc", "定投周期", "value", periodName(s(p, "investPeriod"), s(p, "investPeriodValue"))),
                        "jump", jump(10035, "fundCode", s(p, "fundCode"), "planNo", s(p, "planNo"), "strategyType", s(p, "strategyType"))));
            }
            return a;
        });
        h.put("publicfunds/pledge/detail", c -> {
            JsonObject p = plan(c.user, c.need("planNo", "定投计划"));
            JsonObject f = fund(s(p, "fundCode"));
            int status = p.get("status").getAsInt();
            return obj("fundCode", s(f, "fundCode"), "fundName", s(f, "fundName"), "jump", detailJump(f),
                    "amount", obj("title", "每期定投(元)", "value", money(p.get("amount").getAsDouble())),
                    "nextPayDate", obj("title", "下次扣款日", "value", status == 1 ? nextPay(s(p, "investPeriod"), s(p, "investPeriodValue")) : "--"),
                    "totalPayAmount", obj("title", "累计定投(元)", "value", "0.00"),
                    "date", obj("title", "定投周期", "value", periodName(s(p, "investPeriod"), s(p, "investPeriodValue"))),
                    "payPeriodCount", obj("title", "已投期数", "value", "0"), "records", arr(), "popupTips", "",
                    "fundType", s(f, "fundType"), "riskLevel", f.get("riskLevel"), "status", status, "changeType", status == 1 ? 1 : 2,
                    "bankCardNumber", s(p, "bankCard"), "bank", s(bank(s(card(c.user, s(p, "bankCard")), "bankCode")), "bankName"));
        });
        h.put("publicfunds/pledge/terminate", c -> {
            JsonObject p = plan(c.user, c.need("planNo", "定投计划"));
            ApiServer.accounts.checkTradePassword(c.user, c.get("tradePassword"));
            p.addProperty("status", 3);
            // the plan's new status, which the detail screen's footer shows
            return obj("status", 3);
        });
        h.put("publicfunds/pledge/levelChangedTrade", c -> {
            JsonObject p = plan(c.user, c.need("planNo", "定投计划"));
            ApiServer.accounts.checkTradePassword(c.user, c.get("tradePassword"));
            if (p.get("status").getAsInt() == 3) {
                throw new ApiServer.Fail(ERR_PARAM, "计划已终止");
            }
            p.addProperty("status", "1".equals(c.get("changeType")) ? 2 : 1);
            return new JsonObject();
        });

        // assets
        h.put("user/Property/PropertySummary", c -> {
            double value = ApiServer.products.held(c.user), income = profit(c.user), daily = 0;
            for (Holding x : holdings(c.user).values()) {
                value += x.value();
                daily += daily(x);
            }
            String end = navDate();
            return obj("positionProperty", obj(
                    "totalAmount", obj("desc", "总资产(元)", "value", money(value), "tips", "", "endDate", end, "isCalculation", 0),
                    // the tab signs these incomes itself
                    "totalIncome", obj("desc", "昨日收益(元)", "value", money(daily),
                            "tips", "昨日收益为所持基金、现金宝和基智计划在最新净值日的收益之和，定期产品不计入", "endDate", end, "isCalculation", 0),
                    "accumulativeIncome", obj("desc", "累计收益(元)", "value", money(income),
                            "tips", "累计收益为所持基金、现金宝和基智计划的持有收益，加上已赎回部分的盈亏，定期产品不计入", "endDate", end, "isCalculation", 0),
                    "propertyList", ApiServer.assets.propertyList(c.user)),
                    "virtualProperty", obj("scoinCount", "0", "unusedCouponCount", "0", "hasNewCoupon", 0),
                    // the asset analysis tip (its tap opens 80002) is offered to a user who holds something
                    "isOpenAssetAnalysisJump", false, "isOpenSummaryJump", false, "p2pCloseButton", value > 0,
                    "popDesc", obj("picUrl", "", "content", "", "btnTitle", "", "shareTitle", "", "shareUrl", "", "shareContent", ""));
        });
        h.put("user/Property/FundPurchase", c -> {
            double value = 0, income = 0, daily = 0;
            JsonArray list = new JsonArray();
            for (Holding x : holdings(c.user).values()) {
                if (ApiServer.assets.isCash(s(x.fund, "fundCode")) || type(x.fund) != FUND) {
                    continue; // the cash treasure's and 基智's
                }
                value += x.value();
                income += x.value() - x.cost;
                daily += daily(x);
                list.add(holdingItem(x));
            }
            int running = 0;
            for (JsonObject p : c.user.plans) {
                running += p.get("status").getAsInt() == 3 ? 0 : 1;
            }
            return obj("jump", new JsonObject(), "mainInfo", obj("title", "基金总资产(元)", "subTitle", "", "value", money(value), "symbol", "", "color", "#333333"),
                    "pledgeTips", obj("tips", running > 0 ? running + "个定投计划进行中" : "暂无进行中的定投计划", "jump", jump(10046, "strategyType", "0"), "count", running),
                    "descriptor", arr(obj("title", "昨日收益", "value", signed(daily), "tips", "", "color", daily >= 0 ? "#ff5a5a" : "#2bb24c"),
                            obj("title", "持有收益", "value", signed(income), "tips", "", "color", income >= 0 ? "#ff5a5a" : "#2bb24c")),
                    "list", list, "tradeRecordJump", jump(10055, "tabId", "0"), "hasPledgeRecords", c.user.plans.isEmpty() ? "0" : "1");
        });
        h.put("user/Property/FundPropertyDetail", c -> {
            Holding x = holding(c.user, c.need("productId", "基金"), c.get("bankCardNo"));
            JsonObject f = x.fund;
            JsonArray trades = new JsonArray();
            for (Order o : orders(c.user, s(f, "fundCode"), x.card)) {
                trades.add(obj("id", o.id, "tradeType", o.buy() ? "买入" : "卖出", "statusName", o.status, "statusNameColor", "#999999",
                        "amount", o.buy() ? money(o.amount) + "元" : money(o.shares) + "份", "color", "#333333", "tradeTime", time(o.time), "cancelable", 0));
            }
            double income = x.value() - x.cost;
            JsonArray buttons = ((JsonObject) fill("_fundButtons", f)).getAsJsonArray("buttons");
            ApiServer.strategies.buyButton(buttons, s(f, "fundCode"));
            // the holding's redeem button (type 5) before the buy button
            JsonElement buy = buttons.remove(buttons.size() - 1);
            buttons.add(obj("type", 5, "text", "赎回", "bottomText", "", "number", 0, "fee", "", "discountFee", "", "cutDownTime", 0, "process", 0.0,
                    "rows", new JsonObject(), "fontSize", "", "processTip", "",
                    "jump", jump(10037, "productType", type(f), "fundCode", s(f, "fundCode"), "fundName", s(f, "fundName"), "bankCardNo", x.card)));
            buttons.add(buy);
            return obj("jump", detailJump(f), "yieldCurve", obj("title", "收益走势", "tabList", arr(obj("name", "近1月", "type", "1"), obj("name", "近3月", "type", "2"))),
                    "productInfo", obj("title", s(f, "fundName"), "subTitle", s(f, "fundCode"), "fundSellStatus", 1, "productType", type(f),
                            "productId", s(f, "fundCode"), "fundSellStatusToast", "", "riskLevel", f.get("riskLevel")),
                    "subscribeFund", "0", "subscribeInfo", "", "productIcon", "{root}img/fund.png",
                    "mainDescriptor", obj("title", "持有金额(元)", "value", money(x.value()), "unit", "元", "symbol", "", "desc", "", "color", "#333333"),
                    "subMainDescriptor", obj("title", "持有份额(份)", "value", money(x.shares), "unit", "份", "symbol", "", "desc", "", "color", "#333333"),
                    "currentIncome", obj("title", "持有收益(元)", "value", signed(income), "unit", "元", "symbol", "", "desc", "", "color", income >= 0 ? "#ff5a5a" : "#2bb24c"),
                    "descriptorList", arr(obj("name", "最新净值", "value", s(f, "nav"), "color", "#333333", "jumpType", 0, "jump", new JsonObject()),
                            obj("name", "昨日收益", "value", signed(daily(x)), "color", daily(x) >= 0 ? "#ff5a5a" : "#2bb24c", "jumpType", 1,
                                    "jump", jump(10041, "productType", String.valueOf(FUND), "productId", s(f, "fundCode"), "bankCardNo", x.card, "strategyType", "0"))),
                    "tradeList", obj("title", "交易记录", "list", trades, "jump", jump(10048, "bankCardNo", x.card, "fundCode", s(f, "fundCode"))),
                    "subFundDetail", obj("title", "", "name", "", "jump", new JsonObject()), "buttons", buttons,
                    "amountList", arr(obj("name", "持仓成本", "value", money(x.cost), "color", "#333333", "jumpType", 0, "jump", new JsonObject())),
                    "positionList", arr(obj("fundName", s(f, "fundName"), "shareAmount", money(x.shares), "color", "#ff5a5a")), "positionTip", "");
        });
        h.put("user/property/dailyProfit", c -> {
            JsonArray a = new JsonArray();
            for (Holding x : holdings(c.user).values()) {
                if (s(x.fund, "fundCode").equals(c.get("productId")) && (c.get("bankCardNo").isEmpty() || x.card.equals(c.get("bankCardNo")))) {
                    a.add(obj("dateTime", navDate(), "profit", signed(daily(x)), "color", daily(x) >= 0 ? "#ff5a5a" : "#2bb24c"));
                }
            }
            return a;
        });
        h.put("user/property/userTotalProfit", c -> {
            double total = 0;
            JsonArray items = new JsonArray();
            for (Holding x : booked(c.user).values()) {
                total += x.profit();
                items.add(obj("columnName", s(x.fund, "fundName"), "profit", money(x.profit())));
            }
            // the screen signs these itself
            return obj("topColumn", obj("profit", money(total), "tips", "累计收益含已卖出基金的收益"),
                    "dataList", arr(obj("topColumn", obj("columnName", "基金", "profit", money(total)), "list", items)));
        });
        h.put("user/Trade/PropertyList", c -> {
            double income = profit(c.user), principle = 0;
            JsonArray products = new JsonArray();
            for (Holding x : holdings(c.user).values()) {
                principle += x.cost;
                products.add(obj("productId", s(x.fund, "fundCode"), "productName", s(x.fund, "fundName"), "dailyIncomeDesc", "昨日收益",
                        "principal", money(x.value()), "principalDesc", "持有金额", "daily_income", Math.round(daily(x) * 100) / 100.0,
                        "income", signed(x.value() - x.cost), "fundCode", s(x.fund, "fundCode"), "prdStatus", "1", "platformType", 7, "productType", FUND));
            }
            return obj("totalIncome", Math.round(income * 100) / 100.0, "totalPrinciple", Math.round(principle * 100) / 100.0, "products", products,
                    "popDesc", obj("picUrl", "", "shareUrl", "", "content", "", "shareTitle", "", "shareContent", "", "btnTitle", ""),
                    "picData", arr(obj("color", "ff5a5a", "desc", "基金", "value", principle > 0 ? "100" : "0")));
        });
        h.put("user/Trade/GetProfit", c -> {
            JsonArray products = new JsonArray();
            for (Holding x : holdings(c.user).values()) {
                products.add(obj("prdType", FUND, "prdCode", s(x.fund, "fundCode"), "prdName", s(x.fund, "fundName"),
                        "income", Math.round((x.value() - x.cost) * 100) / 100.0));
            }
            return arr(obj("canShow", 1, "profitTypeName", "累计收益", "prdTypeName", "基金", "products", products));
        });
        h.put("user/Trade/GetProfitByPrdCode", c -> {
            double daily = 0, income = 0;
            for (Holding x : holdings(c.user).values()) {
                if (s(x.fund, "fundCode").equals(c.get("prdCode"))) {
                    daily += daily(x);
                    income += x.value() - x.cost;
                }
            }
            JsonObject f = needFund(c.need("prdCode", "基金"));
            return obj("profitList", arr(obj("income", Math.round(daily * 100) / 100.0, "endDate", navDate())), "profit", signed(income));
        });

        // records
        h.put("user/Property/TradeRecords", c -> {
            List<Order> all = orders(c.user, "", "");
            all.removeIf(o -> !c.get("type").isEmpty() && !c.get("type").equals(ApiServer.assets.isCash(o.fund) ? "6" : "7"));
            int offset = Accounts.num(c.get("offset"), 0), limit = Accounts.num(c.get("limit"), 20);
            Map<String, JsonArray> months = new LinkedHashMap<>();
            for (int i = offset; i < all.size() && i < offset + limit; i++) {
                JsonObject r = record(all.get(i));
                months.computeIfAbsent(s(r, "monthKey"), k -> new JsonArray()).add(r);
            }
            JsonArray list = new JsonArray();
            months.forEach((k, v) -> list.add(obj("title", k, "list", v)));
            return obj("recordList", list, "count", all.size());
        });
        h.put("user/trade/fundTradeList", c -> {
            List<Order> all = orders(c.user, c.get("fundCode"), c.get("bankCardNo"));
            int offset = Accounts.num(c.get("offset"), 0), limit = Accounts.num(c.get("limit"), 20);
            JsonArray data = new JsonArray();
            for (int i = offset; i < all.size() && i < offset + limit; i++) {
                data.add(record(all.get(i)));
            }
            JsonObject f = fund(c.get("fundCode"));
            return obj("data", data, "count", String.valueOf(all.size()), "fundCode", c.get("fundCode"), "fundName", f == null ? "" : s(f, "fundName"));
        });
        h.put("user/Trade/FundTransRecordDetailByPrdCode", c -> {
            JsonObject f = needFund(c.need("fundCode", "基金"));
            List<Order> all = orders(c.user, s(f, "fundCode"), "");
            JsonArray records = new JsonArray();
            double principle = 0;
            for (Order o : all) {
                principle += "确认成功".equals(o.status) ? (o.buy() ? o.amount : -o.amount) : 0;
                records.add(obj("date", day(o.time), "time", time(o.time).substring(11), "statusName", o.status, "actionName", o.buy() ? "申购" : "赎回",
                        "principle", money(o.amount), "cancelable", "0", "applySerial", o.id, "bankAccount", o.card, "bankId", s(card(c.user, o.card), "bankCode")));
            }
            double income = 0;
            for (Holding x : holdings(c.user).values()) {
                income += s(x.fund, "fundCode").equals(s(f, "fundCode")) ? x.value() - x.cost : 0;
            }
            return obj("count", all.size(), "records", "1".equals(c.get("countOnly")) ? arr() : records,
                    "productInfo", obj("productId", s(f, "fundCode"), "fundCode", s(f, "fundCode"), "productName", s(f, "fundName"), "productType", FUND,
                            "purchaseMethod", 1, "redeemState", 1, "sellState", 1, "tips", "", "platformType", 7),
                    "totalPrinciple", Math.round(principle * 100) / 100.0, "totalIncome", Math.round(income * 100) / 100.0);
        });
        h.put("user/trade/publicFundTradeDetail", c -> {
            Order o = order(c.user, c.need("tradeOrderId", "交易记录"));
            JsonObject f = fund(o.fund);
            String amount = o.buy() ? money(o.amount) + "元" : money(o.shares) + "份";
            return obj("bankCardNo", "尾号" + o.card.substring(o.card.length() - 4), "bankIcon", "{root}img/bank.png", "productName", s(f, "fundName"), "subProductName", s(f, "fundCode"),
                    "tradeAmount", amount,
                    "tradeDetailTable", arr(obj("value", o.buy() ? "买入" : "卖出", "desc", "交易类型", "tips", "", "popupTips", ""),
                            obj("value", amount, "desc", o.buy() ? "申购金额" : "赎回份额", "tips", "", "popupTips", ""),
                            obj("value", money(o.shares) + "份", "desc", "确认份额", "tips", "", "popupTips", "")),
                    "tradeRecord", arr(obj("tradeDesc", "提交申请", "tradeStatusName", "已受理", "tradeIcon", 1, "tradeTime", time(o.time), "tradeId", o.id, "isFocus", false),
                            obj("tradeDesc", "确认结果", "tradeStatusName", o.status, "tradeIcon", 2, "tradeTime", time(o.time), "tradeId", o.id, "isFocus", true)),
                    "extra", extra(o), "productJumpCommand", detailJump(f));
        });
        h.put("user/Property/TradeRecordDetail", c -> {
            Order o = order(c.user, c.need("tradeOrderId", "交易记录"));
            JsonObject f = fund(o.fund);
            String amount = o.buy() ? money(o.amount) + "元" : money(o.shares) + "份";
            return obj("tradeProductInfo", arr(obj("desc", "产品名称", "value", s(f, "fundName"), "textColor", "333333"),
                            obj("desc", o.buy() ? "申购金额" : "赎回份额", "value", amount, "textColor", "333333")),
                    "tradeRecord", arr(obj("tradeTime", day(o.time), "tradeTimeFormat", time(o.time), "tradeAmount", amount,
                            "tradeBank", "尾号" + o.card.substring(o.card.length() - 4), "tradeStatusName", o.status, "textColor", "333333", "isFocus", 1)),
                    "tradeSummary", arr(s(f, "fundName") + " " + (o.buy() ? "买入" : "卖出") + " " + amount), "tradeEnding", o.status, "extra", extra(o));
        });
    }
}
