// Stands in for the API server's product business besides funds: target saving, P2P and ZDB products, creditor transfers, insurance, the new-user plan
// (its tasks also as 我的's treasure box and their snow coins) and T+0 funds; the user's fixed terms as held, paid back and traded, and the product list's rows and entries for them.
package stubs.apiserver;

import static stubs.apiserver.ApiServer.ERR_PARAM;
import static stubs.apiserver.ApiServer.arr;
import static stubs.apiserver.ApiServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/** Catalogue data comes from products.json; what a user posts is kept per uid and read back. */
final class Products {
    private static final long DAY = 24 * 3600 * 1000L;
    private static final int ONGOING = 1, REACHED = 2, CLOSED = 3;
    private static final String[] TARGET_STATUS = {"", "<font color=\"#ff9b39\">进行中</font>", "<font color=\"#ff5a5a\">已达成</font>", "已终止"};

    /** One saving target. */
    static final class Target {
        String id, name;
        double amount;
        long start, deadline;
        int status = ONGOING, warnDay = 1;
        boolean warnOpen, alerted;
    }

    /** An order of a P2P product or of a creditor transfer; paid once the SMS code comes back. */
    static final class P2pOrder {
        String id, product, transfer = "", bank, card, phone, name, idNo;
        double amount;
        long time = System.currentTimeMillis();
        boolean paid;
    }

    /** An insurance policy: ordered with the insured's details, paid by SMS code, then maybe withdrawn. */
    static final class Policy {
        String id, no, product, bank, card, name, idNo;
        int shares;
        double amount;
        final Map<String, String> insured = new LinkedHashMap<>();
        long time = System.currentTimeMillis();
        boolean paid, withdrawn;
    }

    /** What one user has posted. */
    static final class Mine {
        final List<Target> targets = new ArrayList<>();
        final List<JsonObject> p2pCards = new ArrayList<>();
        final List<P2pOrder> p2pOrders = new ArrayList<>();
        /** ZDB guesses: product id and day to "1" (rise) or "2" (fall). */
        final Map<String, String> bets = new HashMap<>();
        final List<JsonObject> safeCards = new ArrayList<>();
        final List<Policy> policies = new ArrayList<>();
        /** Transfers the user applied for: transfer id to the product and the order ids offered. */
        final Map<String, String[]> applied = new HashMap<>();
        /** Orders bought by another through a transfer: held no more, still in the trade records. */
        final List<P2pOrder> transferred = new ArrayList<>();
        /** The new-user tasks whose snow coins the user has taken. */
        final Set<String> rewarded = new HashSet<>();
    }

    private final JsonObject data;
    private final Map<String, Mine> users = new HashMap<>();
    /** Amounts paid per P2P product, and the transfers bought. */
    private final Map<String, Double> sold = new HashMap<>();
    private final Map<String, String> transferBuyer = new HashMap<>();
    private int seq;

    Products() throws IOException {
        data = JsonParser.parseReader(new InputStreamReader(ApiServer.resource("products.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private Mine mine(ApiServer.Call c) {
        if (c.user == null) {
            throw new ApiServer.Fail(ApiServer.ERR_SESSION, "登录已失效，请重新登录");
        }
        return users.computeIfAbsent(c.user.uid, k -> new Mine());
    }

    private String id(String prefix) {
        return prefix + System.currentTimeMillis() % 100000000 + (++seq);
    }

    private static String day(long t) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(t));
    }

    private static double number(ApiServer.Call c, String key, String what) {
        try {
            return Double.parseDouble(c.need(key, what).replace(",", ""));
        } catch (NumberFormatException e) {
            throw new ApiServer.Fail(ERR_PARAM, what + "格式不正确");
        }
    }

    /** A copy of an entry of products.json. */
    private JsonObject data(String key) {
        return data.get(key).deepCopy().getAsJsonObject();
    }

    // ---------------------------------------------------------------- target saving

    private Target latest(Mine m) {
        return m.targets.isEmpty() ? null : m.targets.get(m.targets.size() - 1);
    }

    private Target target(Mine m, String id) {
        for (Target t : m.targets) {
            if (t.id.equals(id)) {
                return t;
            }
        }
        throw new ApiServer.Fail(ERR_PARAM, "目标不存在");
    }

    /** What the user has saved into the target's fund since the target was set. */
    private static double saved(Accounts.User u, Target t, String fund) {
        double sum = 0;
        for (Trades.Order o : u.orders) {
            if (o.fund.equals(fund) && "确认成功".equals(o.status) && o.time >= t.start) {
                sum += o.buy() ? o.amount : -o.amount;
            }
        }
        return Math.max(0, sum);
    }

    private JsonObject latestTarget(ApiServer.Call c) {
        Mine m = mine(c);
        JsonObject rule = data("targetSave");
        String fund = rule.getAsJsonObject("fund").get("ttFundCode").getAsString();
        Target t = latest(m);
        JsonObject res = rule.getAsJsonObject("latest");
        res.addProperty("isEverSetTarget", t != null);
        if (t != null) {
            double saved = saved(c.user, t, fund);
            if (t.status == ONGOING && saved >= t.amount) {
                t.status = REACHED;
            }
            JsonObject d = res.getAsJsonObject("targetData");
            d.addProperty("isShowHistoryTargetBtn", m.targets.size());
            d.addProperty("targetId", t.id);
            d.addProperty("target", t.name);
            d.add("targetDesc", arr("目标金额" + Trades.money(t.amount) + "元", "目标日期" + day(t.deadline)));
            d.addProperty("savePercent", (int) Math.min(100, saved * 100 / t.amount));
            d.addProperty("targetStatus", t.status);
            d.addProperty("saveAmount", Trades.money(saved));
            d.addProperty("saveAmountTip", t.status == ONGOING ? "还需存入<font color=\"#ff9b39\">" + Trades.money(t.amount - saved) + "</font>元" : "");
            d.addProperty("isLatestTargetFinish", t.status != ONGOING);
            d.addProperty("isNeedShowFinishTargetAlert", t.status == REACHED && !t.alerted);
            t.alerted |= t.status == REACHED;
            JsonObject warn = d.getAsJsonObject("targetWarnData");
            warn.addProperty("isTargetWarnOpen", t.warnOpen);
            warn.addProperty("targetWarnDayEachMonth", t.warnDay);
            warn.addProperty("targetWarnBtnDesc", t.warnOpen ? "每月" + t.warnDay + "日提醒" : "设置提醒");
            d.add("ttFundProductData", rule.get("fund"));
            res.getAsJsonObject("settingNewTargetData").addProperty("isFullTarget", t.status == ONGOING);
        }
        return res;
    }

    private void targets(Map<String, ApiServer.Handler> h) {
        h.put("tfund/TargetSave/GetTargetList", c -> {
            JsonObject rule = data("targetSave");
            JsonArray all = rule.getAsJsonArray("targets");
            int per = 9, pages = (all.size() + per - 1) / per;
            int page = Math.floorMod(Accounts.num(c.get("page"), 1) - 1, pages);
            JsonArray list = new JsonArray();
            for (int i = page * per; i < Math.min(all.size(), page * per + per); i++) {
                list.add(all.get(i));
            }
            JsonObject settings = rule.getAsJsonObject("targetSettingRule");
            JsonObject deadline = settings.getAsJsonObject("targetDendlineRule");
            long now = System.currentTimeMillis() / 1000;
            deadline.addProperty("minVal", String.valueOf(now + 30 * 24 * 3600L));
            deadline.addProperty("maxVal", String.valueOf(now + 10 * 366 * 24 * 3600L));
            return obj("nextPage", String.valueOf((page + 1) % pages + 1), "targetList", list,
                    "targetListTitle", rule.get("targetListTitle"), "targetSettingRule", settings);
        });
        h.put("tfund/TargetSave/SaveTargetData", c -> {
            Mine m = mine(c);
            JsonObject amountRule = data("targetSave").getAsJsonObject("targetSettingRule").getAsJsonObject("targetAmoutRule");
            String name = c.need("target", "您的目标");
            double amount = number(c, "targetAmout", "目标金额");
            if (amount < amountRule.get("minVal").getAsDouble() || amount > amountRule.get("maxVal").getAsDouble()) {
                throw new ApiServer.Fail(ERR_PARAM, amountRule.get("inputBoxRuleErrorTip").getAsString());
            }
            long deadline;
            try {
                deadline = new SimpleDateFormat("yyyy-M-d", Locale.ROOT).parse(c.need("targetDendline", "目标日期")).getTime();
            } catch (ParseException e) {
                throw new ApiServer.Fail(ERR_PARAM, "目标日期格式不正确");
            }
            if (deadline < System.currentTimeMillis()) {
                throw new ApiServer.Fail(ERR_PARAM, "目标日期须晚于今天");
            }
            Target last = latest(m);
            if (last != null && last.status == ONGOING) {
                throw new ApiServer.Fail(ERR_PARAM, "您还有进行中的目标");
            }
            Target t = new Target();
            t.id = id("T");
            t.name = name;
            t.amount = amount;
            t.start = System.currentTimeMillis();
            t.deadline = deadline;
            m.targets.add(t);
            return new JsonObject();
        });
        h.put("tfund/TargetSave/GetUserLatestTargetData", this::latestTarget);
        h.put("tfund/TargetSave/CloseTarget", c -> {
            Target t = target(mine(c), c.need("targetId", "目标"));
            if (t.status == ONGOING) {
                t.status = CLOSED;
            }
            return new JsonObject();
        });
        h.put("tfund/TargetSave/SettingWarnDay", c -> {
            Target t = target(mine(c), c.need("targetId", "目标"));
            int day = Accounts.num(c.get("targetWarnDay"), 0);
            if (day < 1 || day > 31) {
                throw new ApiServer.Fail(ERR_PARAM, "请选择提醒日期");
            }
            t.warnDay = day;
            t.warnOpen = "1".equals(c.get("isAlarm"));
            return new JsonObject();
        });
        h.put("tfund/TargetSave/GetUserHistoryTargetData", c -> {
            JsonArray list = new JsonArray();
            for (Target t : mine(c).targets) {
                list.add(obj("id", t.id, "target", t.name, "targetStatusDesc", TARGET_STATUS[t.status],
                        "targetAmout", Trades.money(t.amount) + "元", "targetStart2Dendline", day(t.start) + "至" + day(t.deadline)));
            }
            return obj("total", list.size(), "data", list);
        });
    }


    // ---------------------------------------------------------------- P2P products and transfers

    private JsonObject find(String list, String key, String id) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(id)) {
                return e.getAsJsonObject().deepCopy();
            }
        }
        throw new ApiServer.Fail(ERR_PARAM, "产品不存在");
    }

    private double remaining(JsonObject p) {
        return p.get("totalAmount").getAsDouble() - sold.getOrDefault(p.get("productId").getAsString(), 0d);
    }

    /** A P2P product's detail with what is left of it. */
    private JsonObject p2pDetail(String id) {
        JsonObject p = find("p2p", "productId", id);
        double left = remaining(p);
        p.addProperty("remainingAmount", left);
        p.addProperty("sellStatus", left >= p.get("lowestBuyPrice").getAsDouble() ? 1 : 3);
        p.add("share", share(id, s(p, "productName"), s(p, "incomeTitle") + s(p, "expectYearProfitRate") + "%", s(p.getAsJsonObject("h5MoreDetail"), "tabUrl")));
        return p;
    }

    /** A page's share (jump 10028): the sheet, titled 分享 and the page's name, and what it sends: the name, a line and the page's link. */
    static JsonObject share(String key, String name, String line, String url) {
        return Trades.jump(10028, "channelID", arr(6, 1, 2, 7), "report", true, "key", key, "viewTitle", "分享" + name, "callBack", "",
                "data", obj("title", name, "content", line, "icon", "{root}img/share.png", "url", url));
    }

    /** A transfer with its state: 1 on sale, 5 ordered by someone and not paid yet, 3 transferred. */
    private JsonObject transfer(String id) {
        JsonObject t = find("transfers", "transferId", id);
        String buyer = transferBuyer.get(id);
        int state = buyer == null ? 1 : buyer.startsWith("paid:") ? 3 : 5;
        t.addProperty("transferState", state);
        t.addProperty("buttonTitle", state == 1 ? "立即购买" : state == 5 ? "转让中" : "已转让");
        t.getAsJsonObject("transferLabel").addProperty("rightCorner", state == 3 ? "已转让" : "");
        return t;
    }

    private static JsonObject authBank(JsonObject b, JsonObject card) {
        String no = card == null ? "" : card.get("bankCardNo").getAsString();
        return obj("bankCardNo", no, "bank_name", b == null ? "" : s(b, "bankName"), "bankPhoneNum", card == null ? "" : card.get("phone").getAsString(),
                "bank_code", b == null ? "" : s(b, "bankCode"), "bank_serial", "", "bank_name_abbr", b == null ? "" : s(b, "bankName"),
                "bank_ename_abbr", b == null ? "" : s(b, "bankCode"),
                "amountLimit", b == null ? "" : "单笔" + s(b, "oneLimit") + "元，单日" + s(b, "dayLimit") + "元",
                "dailyTradeLimitTips", b == null ? "" : "单日限额" + s(b, "dayLimit") + "元",
                "singlePayLimitTips", b == null ? "" : "单笔限额" + s(b, "oneLimit") + "元",
                "singleTradeLimitTips", b == null ? "" : "单笔限额" + s(b, "oneLimit") + "元",
                "bank_pic", b == null ? "" : "{root}img/bank_" + s(b, "bankCode") + ".png", "isBind", card != null, "isBindP2P", card != null,
                "bindCardExplainH5", obj("desc", b == null ? "" : "银行无卡支付攻略", "url", "{root}h5/bank-help.html"));
    }

    static String s(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private static JsonObject bank(String code) {
        for (JsonElement e : ApiServer.data("_banks").getAsJsonArray()) {
            if (code.equals(s(e.getAsJsonObject(), "bankCode"))) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiServer.Fail(ERR_PARAM, "暂不支持该银行");
    }

    /** The user's cards, supported banks and the last used card, as the order screens read them. */
    private JsonObject bankInfo(Mine m) {
        JsonArray bound = new JsonArray();
        for (JsonObject card : m.p2pCards) {
            bound.add(authBank(bank(s(card, "bankCode")), card));
        }
        JsonArray support = new JsonArray();
        for (JsonElement e : ApiServer.data("_banks").getAsJsonArray()) {
            support.add(authBank(e.getAsJsonObject(), null));
        }
        JsonObject last = bound.size() == 0 ? authBank(null, null) : bound.get(bound.size() - 1).getAsJsonObject();
        return obj("bindCard", bound, "lastCard", last, "supportBank", support);
    }

    /** p2p/User/Auth and TransferAuth: type 1 a message, type 2 the native order screen. */
    private JsonObject p2pAuth(ApiServer.Call c) {
        Mine m = mine(c);
        JsonObject extra;
        if (c.get("transferId").isEmpty()) {
            JsonObject p = p2pDetail(c.need("prdId", "产品"));
            if (p.get("sellStatus").getAsInt() != 1) {
                return obj("type", 1, "data", obj("message", "该产品已售罄，请关注其他产品"));
            }
            double max = Math.min(p.get("maxAmount").getAsDouble(), remaining(p));
            extra = obj("prdType", p.get("prdType"), "minAmount", p.get("lowestBuyPrice"), "maxAmount", max,
                    "baseAmount", p.get("baseAmount"), "shareUnit", p.getAsJsonObject("extra").getAsJsonObject("computeRule").get("shareUnit"),
                    "extraInfo", obj("inputShareNotice", p.get("amountNotice"), "startIncomeDesc", "起息日 " + p.get("startPayInterestDate").getAsString()));
        } else {
            JsonObject t = transfer(c.get("transferId"));
            if (t.get("transferState").getAsInt() != 1) {
                return obj("type", 1, "data", obj("message", "该债权已被他人购买"));
            }
            double value = t.getAsJsonObject("transferValue").get("value").getAsDouble();
            extra = obj("prdType", t.getAsJsonObject("productInfo").get("productType"), "minAmount", value, "maxAmount", value,
                    "baseAmount", value, "shareUnit", 0, "extraInfo", obj("inputShareNotice", "债权转让须全额购买", "startIncomeDesc", ""));
        }
        Accounts.User u = c.user;
        // the order view keeps the digits of what it is given and checks their count: the number in full
        return obj("type", 2, "data", obj("realName", u.realName, "idNumber", u.idNo, "isOpenAccount", !m.p2pCards.isEmpty(),
                "message", "", "isBankBranchNeed", false, "url", "", "serviceUrl", "{root}h5/service.html", "bankInfo", bankInfo(m),
                "couponData", obj("couponCount", 0, "couponName", "", "couponDesc", ""), "idCardShowSwitch", u.realName.isEmpty() ? 1 : 0,
                "showExtraInfo", extra));
    }

    /** Checks the buyer, card and amount the order screens post; the checks of PreOrder and Order. */
    private P2pOrder p2pOrder(ApiServer.Call c) {
        Accounts.User u = c.user;
        P2pOrder o = new P2pOrder();
        o.transfer = c.get("transferId");
        o.name = c.need("data[name]", "姓名");
        o.idNo = c.need("data[identityCardNumber]", "身份证号").toUpperCase(Locale.ROOT);
        if (!u.realName.isEmpty()) {
            if (!u.realName.equals(o.name) || !(u.idNo.equals(o.idNo) || Accounts.mask(u.idNo).equals(o.idNo))) {
                throw new ApiServer.Fail(ERR_PARAM, "姓名和身份证号须与实名信息一致");
            }
            o.idNo = u.idNo;
        } else if (!o.idNo.matches("\\d{17}[\\dX]")) {
            throw new ApiServer.Fail(ERR_PARAM, "身份证号格式不正确");
        }
        o.bank = s(bank(c.need("data[bankCode]", "银行")), "bankCode");
        o.card = c.need("data[cardNum]", "银行卡号").replace(" ", "");
        if (!o.card.matches("\\d{16,19}")) {
            throw new ApiServer.Fail(ERR_PARAM, "银行卡号格式不正确");
        }
        o.amount = number(c, "data[amount]", "购买金额");
        if (o.transfer.isEmpty()) {
            JsonObject p = p2pDetail(c.need("prdId", "产品"));
            o.product = s(p, "productId");
            double min = p.get("lowestBuyPrice").getAsDouble(), base = p.get("baseAmount").getAsDouble();
            if (o.amount < min || o.amount > Math.min(p.get("maxAmount").getAsDouble(), remaining(p))
                    || Math.round((o.amount - min) * 100) % Math.round(base * 100) != 0) {
                throw new ApiServer.Fail(ERR_PARAM, "购买金额须在" + Trades.money(min) + "元以上，按" + Trades.money(base) + "元递增，且不超过剩余额度");
            }
        } else {
            JsonObject t = transfer(o.transfer);
            o.product = s(t.getAsJsonObject("productInfo"), "productId");
            if (t.get("transferState").getAsInt() != 1) {
                throw new ApiServer.Fail(ERR_PARAM, "该债权已被他人购买");
            }
            if (Math.abs(o.amount - t.getAsJsonObject("transferValue").get("value").getAsDouble()) > 0.005) {
                throw new ApiServer.Fail(ERR_PARAM, "债权转让须全额购买");
            }
        }
        o.phone = u.phone;
        return o;
    }

    private P2pOrder unpaid(Mine m, String id) {
        for (P2pOrder o : m.p2pOrders) {
            if (o.id.equals(id) && !o.paid) {
                return o;
            }
        }
        throw new ApiServer.Fail(ERR_PARAM, "订单不存在或已支付");
    }

    /** The GxqActionOrderBean of an order: the SMS goes to the buyer's phone, data names the order. */
    private static JsonObject payment(P2pOrder o) {
        return obj("action", 1, "smsType", 0, "phone", o.phone, "orderId", o.id, "amount", Trades.money(o.amount),
                "data", obj("req_data", "", "payUrl", "", "param", obj("orderId", o.id).toString()));
    }

    private JsonObject p2pPay(ApiServer.Call c) {
        Mine m = mine(c);
        P2pOrder o = unpaid(m, c.need("data[orderId]", "订单"));
        try {
            ApiServer.accounts.checkSms(o.phone, c.get("sms_code"));
        } catch (ApiServer.Fail f) {
            // GxqP2pPayNativeViewHelper shows 10038 under the code box
            throw new ApiServer.Fail(10038, f.getMessage());
        }
        o.paid = true;
        o.time = System.currentTimeMillis();
        if (o.transfer.isEmpty()) {
            sold.merge(o.product, o.amount, Double::sum);
        } else {
            transferBuyer.put(o.transfer, "paid:" + c.user.uid);
            // a holding another user offered leaves the seller
            for (Mine seller : users.values()) {
                String[] a = seller.applied.remove(o.transfer);
                if (a != null) {
                    seller.p2pOrders.removeIf(x -> List.of(a[1].split(",")).contains(x.id) && seller.transferred.add(x));
                }
            }
        }
        boolean known = false;
        for (JsonObject card : m.p2pCards) {
            known |= s(card, "bankCardNo").equals(o.card);
        }
        if (!known) {
            m.p2pCards.add(obj("bankCode", o.bank, "bankCardNo", o.card, "phone", o.phone));
        }
        if (c.user.realName.isEmpty()) {
            c.user.realName = o.name;
            c.user.idNo = o.idNo;
        }
        String name = o.transfer.isEmpty() ? s(find("p2p", "productId", o.product), "productName")
                : s(find("transfers", "transferId", o.transfer), "transferProductName");
        ApiServer.accounts.message(c.user, "购买成功", "您已成功购买" + name + " " + Trades.money(o.amount) + "元。");
        return obj("successUrl", "{root}h5/p2p/success.html?orderId=" + o.id, "taskDesc", arr(), "buy_amount", o.amount,
                "prize_desc", "", "middlePage", obj("confirmNotice", "购买成功", "confirmContent", name, "effectiveNotice", "起息日",
                        "effectiveDate", day(System.currentTimeMillis() + DAY), "endNotice", "到期日", "endDate", "", "prdType", 0, "prdCode", o.product,
                        "platformType", 4));
    }

    private void p2p(Map<String, ApiServer.Handler> h) {
        h.put("p2p/product/getPrdDetail", c -> p2pDetail(c.need("prd_id", "产品")));
        h.put("p2p/Product/GetPrdSecurity", c -> {
            JsonObject p = find("p2p", "productId", c.need("productId", "产品"));
            return obj("productId", p.get("productId"), "productName", p.get("productName"), "defineField", p.get("defineField"),
                    "imageField", arr());
        });
        h.put("p2p/User/Auth", this::p2pAuth);
        h.put("p2p/Trade/TransferAuth", this::p2pAuth);
        ApiServer.Handler preOrder = c -> {
            Mine m = mine(c);
            P2pOrder o = p2pOrder(c);
            JsonObject last = new JsonObject();
            for (P2pOrder x : m.p2pOrders) {
                if (!x.paid && x.product.equals(o.product) && x.transfer.equals(o.transfer)) {
                    last = obj("orderId", x.id, "orderDesc", "您有一笔" + Trades.money(x.amount) + "元的订单尚未支付");
                }
            }
            return obj("action", 1, "lastOrder", last, "phone", o.phone);
        };
        h.put("p2p/Trade/PreOrder", preOrder);
        h.put("p2p/Trade/TransferPreOrder", preOrder);
        ApiServer.Handler order = c -> {
            Mine m = mine(c);
            P2pOrder o = p2pOrder(c);
            o.id = id("P");
            m.p2pOrders.add(o);
            if (!o.transfer.isEmpty()) {
                transferBuyer.put(o.transfer, c.user.uid);
            }
            ApiServer.accounts.sendSms(o.phone);
            return payment(o);
        };
        h.put("p2p/Trade/Order", order);
        h.put("p2p/Trade/TransferOrder", order);
        ApiServer.Handler sms = c -> {
            ApiServer.accounts.sendSms(unpaid(mine(c), c.need("data[orderId]", "订单")).phone);
            return new JsonObject();
        };
        h.put("p2p/Trade/SendSms", sms);
        h.put("p2p/Trade/TransferSendSms", sms);
        h.put("p2p/Trade/Payment", this::p2pPay);
        h.put("p2p/Trade/TransferPayment", this::p2pPay);
        h.put("p2p/Trade/GetLastUnpaidOrder", c -> {
            P2pOrder o = unpaid(mine(c), c.need("orderId", "订单"));
            JsonObject p = find("p2p", "productId", o.product);
            long left = Math.max(0, 15 * 60 - (System.currentTimeMillis() - o.time) / 1000);
            ApiServer.accounts.sendSms(o.phone);
            return obj("paymentData", payment(o), "orderDetail", arr(obj("fieldName", "产品名称", "fieldValue", s(p, "productName")),
                    obj("fieldName", "购买金额", "fieldValue", Trades.money(o.amount) + "元"),
                    obj("fieldName", "支付银行卡", "fieldValue", s(bank(o.bank), "bankName") + "(" + o.card.substring(o.card.length() - 4) + ")")),
                    "prdId", o.product, "prdType", String.valueOf(p.get("prdType").getAsInt()), "bankId", o.bank, "bankCardNo", o.card,
                    "paidAmount", Trades.money(o.amount), "prdName", s(p, "productName"), "remainPayTime", left,
                    "remainPayTimeDesc", "剩余支付时间", "notice", "请在15分钟内完成支付，超时订单将自动取消");
        });
        h.put("p2p/Product/TransferMarket", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("transfers")) {
                if (c.user != null && mine(c).applied.containsKey(s(e.getAsJsonObject(), "transferId"))) {
                    continue; // the seller's own offer is on sale to the others
                }
                JsonObject t = transfer(s(e.getAsJsonObject(), "transferId"));
                list.add(obj("transferId", t.get("transferId"), "expectProfit", t.get("expectProfit"), "transferState", t.get("transferState"),
                        "transferLabel", t.get("transferLabel"), "transferProductName", t.get("transferProductName"),
                        "transferValue", t.get("transferValue"), "remainingTerm", t.get("remainingTerm")));
            }
            return obj("data", list, "banner", obj("imageUrl", "{root}img/creditor_banner.png", "jumpUrl", "{root}h5/creditor.html"));
        });
        h.put("p2p/Product/TransferDetail", c -> transfer(c.need("transferId", "债权")));
        h.put("p2p/product/getGoldPrice", c -> {
            JsonArray a = new JsonArray();
            double price = 275.3;
            for (int i = 29; i >= 0; i--) {
                price += Math.sin(i) * 0.8;
                a.add(obj("priceDate", day(System.currentTimeMillis() - i * DAY), "goldPrice", Trades.money(price), "isOpen", true, "isShowLabel", i % 7 == 0));
            }
            return obj("data", a, "detail", obj("goldPriceFloat", "+0.35%", "nowGoldPrice", Trades.money(price)));
        });
    }

    // ---------------------------------------------------------------- ZDB guesses and P2P holdings

    private static double held(Mine m, String product) {
        double sum = 0;
        for (P2pOrder o : m.p2pOrders) {
            if (o.paid && o.product.equals(product)) {
                sum += o.amount;
            }
        }
        return sum;
    }

    /** What the user holds of fixed terms: the paid orders of P2P and ZDB products and transfers, and the policies in force. */
    double held(Accounts.User u) {
        Mine m = users.getOrDefault(u.uid, new Mine());
        double sum = 0;
        for (P2pOrder o : m.p2pOrders) {
            sum += o.paid ? o.amount : 0;
        }
        for (Policy o : m.policies) {
            sum += o.paid && !o.withdrawn ? o.amount : 0;
        }
        return sum;
    }

    /** The guess panel: tplId 1 lets the user guess today, tplId 2 shows today's guess. */
    private JsonObject guessZdb(Mine m, JsonObject p) {
        String id = s(p, "productId");
        double amount = held(m, id);
        String bet = m.bets.get(id + "|" + day(System.currentTimeMillis()));
        long close = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, String> e : new TreeMap<>(m.bets).descendingMap().entrySet()) {
            if (e.getKey().startsWith(id + "|")) {
                rows.add(obj("rowData", arr(e.getKey().substring(id.length() + 1), "1".equals(e.getValue()) ? "猜涨" : "猜跌",
                        Trades.money(amount), "待揭晓", "--"), "rowTag", false));
            }
        }
        String guess = "1".equals(bet) ? "涨" : "跌";
        JsonObject extra = obj("remainSeconds", (close - System.currentTimeMillis()) / 1000, "profitDesc", "猜中年化8%，未猜中年化5%",
                "overNotice", obj("isZdbOver", false, "text", ""), "upLine", "",
                "ProfitFormula", obj("originalProfit", "", "winProfit", "", "fee", "", "finalProfit", ""), "detailText", "",
                "dialogList", obj("noticeText", "竞猜提交后当日不可更改"),
                "noticeText", bet == null ? "今日竞猜进行中" : "您今日已猜<font color=\"#fb4d4d\">" + guess + "</font>",
                "availableAmount", Trades.money(amount), "guessRes", obj("title", "今日竞猜", "value", bet == null ? "" : "猜" + guess),
                "guessBet", obj("title", "竞猜金额", "value", Trades.money(amount)), "remainText", bet == null ? "距竞猜截止" : "距结果揭晓",
                "rules", obj("title", "竞猜规则", "content", arr("每个交易日可竞猜一次", "猜中当日按年化8%计息")));
        return obj("title", "竞猜", "zdbPropertyTpl", obj("tplId", bet == null ? 1 : 2,
                "indexTable", obj("oddsDesc", "今日猜涨:猜跌", "oddsValue", obj("waitDesc", "", "guessIncrease", "56%", "guessDecrease", "44%", "majorResult", 1),
                        "nextTradeDateDesc", "下一交易日", "nextTradeDateValue", day(close), "nextTradeValue", "--",
                        "lastTradeDateDesc", "上一交易日", "lastTradeDateValue", day(System.currentTimeMillis() - DAY), "lastTradeValue", "3986.52"),
                "extra", extra, "zdbTable", obj("head", arr("日期", "竞猜", "金额", "结果", "收益"), "list", rows)));
    }

    private JsonObject p2pProperty(ApiServer.Call c) {
        Mine m = mine(c);
        String asked = c.need("productId", "产品");
        // a bought transfer is a holding of its own, asked for by its transfer id, with the transfer's term and rate
        JsonObject t = isTransfer(asked) ? find("transfers", "transferId", asked) : null;
        String id = t == null ? asked : t.getAsJsonObject("productInfo").get("productId").getAsString();
        JsonObject p = find("p2p", "productId", id);
        JsonArray records = new JsonArray();
        List<String> ids = new ArrayList<>();
        long first = System.currentTimeMillis();
        double amount = 0;
        for (P2pOrder o : m.p2pOrders) {
            if (o.paid && (t == null ? o.product.equals(id) && o.transfer.isEmpty() : o.transfer.equals(asked))) {
                ids.add(o.id);
                amount += o.amount;
                first = Math.min(first, o.time);
                records.add(obj("tradeDate", day(o.time), "tradeDataList", arr(obj("desc", "买入", "value", Trades.money(o.amount) + "元"))));
            }
        }
        if (amount <= 0) {
            throw new ApiServer.Fail(ERR_PARAM, "您未持有该产品");
        }
        String rate = t == null ? s(p, "expectYearProfitRate") : t.getAsJsonObject("expectProfit").get("value").getAsString();
        long term = t == null ? p.get("financingTimeLimit").getAsLong() : t.getAsJsonObject("remainingTerm").get("value").getAsLong();
        long left = term - (System.currentTimeMillis() - first) / DAY;
        double expected = amount * Double.parseDouble(rate) / 100 * term / 365;
        // 1: the user's own purchase may be offered for transfer (not a ZDB, not a bought transfer), 6: offered, waiting for a buyer
        int state = t != null || p.get("prdType").getAsInt() == 409 ? 0 : appliedFor(m, id) != null ? 6 : 1;
        return obj("productId", id, "productName", t == null ? p.get("productName") : t.get("transferProductName"), "productType", String.valueOf(p.get("prdType").getAsInt()),
                "totalAmount", obj("desc", "持有金额(元)", "value", Trades.money(amount)), "totalIncome", obj("desc", "累计收益(元)", "value", "0.00"),
                "agreementUrl", "{root}h5/agreement.html", "summaryData", obj("title", "详情", "tipCopy", "",
                        "productSummary", arr(obj("desc", t == null ? "投资期限" : "剩余期限", "value", String.valueOf(term), "unit", "天"),
                                obj("desc", "预期年化收益率", "value", rate, "unit", "%"),
                                obj("desc", "到期日", "value", day(first + term * DAY), "unit", "")),
                        "incomeSummary", arr(), "zdbList", obj("head", arr(), "list", arr())),
                "tradeRecord", obj("title", "交易记录", "tipCopy", "", "recordList", records), "guessZdb", guessZdb(m, p),
                "transferInfo", obj("transferState", state, "transferStateCopywriter", state == 6 ? "转让申请中" : state == 1 ? "申请转让" : "",
                        "transferOrderIds", String.join(",", ids), "scoinCount", snowCoins(c),
                        "repaymentAmount", Trades.money(amount + expected), "remainingTerm", "剩余" + Math.max(0, left) + "天", "claimsValue", Trades.money(amount),
                        "interestInfo", obj("annualYield", obj("desc", "预期年化收益率", "value", rate, "unit", "%"),
                                "currentIncome", obj("desc", "当前收益(元)", "value", "0.00", "unit", "元"),
                                "excessIncome", obj("desc", "到期收益(元)", "value", Trades.money(expected), "unit", "元")),
                        "transferSummary", arr(obj("desc", "债权价值", "value", Trades.money(amount) + "元", "unit", ""),
                                obj("desc", "转让手续费", "value", "0.00元", "unit", ""),
                                obj("desc", "预计到账", "value", Trades.money(amount) + "元", "unit", ""))));
    }

    /** A held P2P offered for transfer, on sale to the others as the data file's transfers are: the amount held for the term left. */
    private JsonObject offer(Mine m, String id, String product) {
        JsonObject p = find("p2p", "productId", product), t = data.getAsJsonArray("transfers").get(0).deepCopy().getAsJsonObject();
        long term = p.get("financingTimeLimit").getAsLong(), first = System.currentTimeMillis();
        double amount = 0;
        for (P2pOrder o : m.p2pOrders) {
            if (o.paid && o.product.equals(product) && o.transfer.isEmpty()) {
                amount += o.amount;
                first = Math.min(first, o.time);
            }
        }
        long kept = (System.currentTimeMillis() - first) / DAY, left = term - kept;
        t.addProperty("transferId", id);
        t.addProperty("transferProductName", s(p, "productName") + "-转让");
        t.add("transferLabel", obj("rightCorner", "", "leftTips", ""));
        t.add("productInfo", obj("productId", product, "productName", p.get("productName"), "productType", p.get("prdType")));
        t.getAsJsonObject("expectProfit").add("value", p.get("expectYearProfitRate"));
        t.getAsJsonObject("transferMainInfo").add("value", p.get("expectYearProfitRate"));
        t.getAsJsonObject("transferValue").addProperty("value", Trades.money(amount));
        t.add("remainingTerm", obj("title", "剩余期限", "value", String.valueOf(left), "unit", "天", "cornerLabel", "剩余" + left + "天"));
        t.add("purchaseSchedule", obj("leftLabel", "已持有" + kept + "天", "rightLabel", "剩余" + left + "天", "schedule", (double) kept / term));
        t.add("transferDescriptor", arr(t.get("transferValue"), t.get("remainingTerm"), t.get("expectProfit")));
        return t;
    }

    private boolean isTransfer(String id) {
        for (JsonElement e : data.getAsJsonArray("transfers")) {
            if (s(e.getAsJsonObject(), "transferId").equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** The user's snow coins, as the snow coin screen counts them. */
    private static int snowCoins(ApiServer.Call c) {
        return Integer.parseInt(ApiServer.HANDLERS.get("user/SnowCoin/GetXueBiList").handle(c).getAsJsonObject().get("xuebi").getAsString());
    }

    /** The transfer id the user applied for with a product, or null. */
    private static String appliedFor(Mine m, String product) {
        for (Map.Entry<String, String[]> e : m.applied.entrySet()) {
            if (e.getValue()[0].equals(product)) {
                return e.getKey();
            }
        }
        return null;
    }

    /** CheckApplyTransfer and ApplyTransfer: the orders offered must be all the user's own purchases of the product, not yet offered. */
    private String checkTransfer(ApiServer.Call c) {
        Mine m = mine(c);
        String id = c.need("productId", "产品");
        List<String> ids = new ArrayList<>();
        for (P2pOrder o : m.p2pOrders) {
            if (o.paid && o.product.equals(id) && o.transfer.isEmpty()) {
                ids.add(o.id);
            }
        }
        if (ids.isEmpty() || !String.join(",", ids).equals(c.get("orderIds"))) {
            throw new ApiServer.Fail(ERR_PARAM, "没有可转让的投资");
        }
        if (appliedFor(m, id) != null) {
            throw new ApiServer.Fail(ERR_PARAM, "该产品已在转让中");
        }
        if (!c.get("scoin").isEmpty() && (!c.get("scoin").matches("\\d{1,9}") || Integer.parseInt(c.get("scoin")) > snowCoins(c))) {
            throw new ApiServer.Fail(ERR_PARAM, "雪币余额不足");
        }
        return id;
    }

    /** The transfer a queue request names, by its id or else by its order ids. */
    private static String queued(Mine m, ApiServer.Call c) {
        for (Map.Entry<String, String[]> e : m.applied.entrySet()) {
            if (e.getKey().equals(c.get("transferId")) || e.getValue()[1].equals(c.get("orderIds"))) {
                return e.getKey();
            }
        }
        throw new ApiServer.Fail(ERR_PARAM, "转让申请不存在");
    }

    /** A paid P2P, ZDB or transfer order as a row of the held lists (定期理财, 涨跌宝). */
    private JsonObject purchaseRow(P2pOrder o) {
        JsonObject p = find("p2p", "productId", o.product);
        JsonObject b = bank(o.bank);
        JsonObject t = o.transfer.isEmpty() ? null : find("transfers", "transferId", o.transfer);
        String days = t == null ? p.get("financingTimeLimit").getAsString() : t.getAsJsonObject("remainingTerm").get("value").getAsString();
        double rate = t == null ? p.get("expectYearProfitRate").getAsDouble() : t.getAsJsonObject("expectProfit").get("value").getAsDouble();
        return obj("productId", t == null ? o.product : o.transfer, "productName", t == null ? p.get("productName") : t.get("transferProductName"),
                "productType", String.valueOf(p.get("prdType").getAsInt()), "purchaseDate", day(o.time), "detailShowType", "1",
                "showTypeValue", "", "expectedIncome", Trades.money(o.amount * rate / 100 * Integer.parseInt(days) / 365),
                "dailyIncome", "0.00", "currentIncome", obj("value", "0.00", "desc", "当前收益(元)"),
                "purchaseAmount", obj("value", Trades.money(o.amount), "desc", "投资金额(元)"), "isRepeatedly", obj("value", "", "desc", ""),
                "financialPeriod", days + "天", "financialPeriodDesc", t == null ? "期限" : "剩余期限",
                "remainingTerm", (Long.parseLong(days) - (System.currentTimeMillis() - o.time) / DAY) + "天",
                "purchaseTimes", "1", "singleLine", "", "singleLineDesc", "", "rightBtnText", "",
                "bankinfo", obj("bankCode", o.bank, "bankName", s(b, "bankName"), "bankIcon", "{root}img/bank_" + o.bank + ".png"));
    }

    private void zdb(Map<String, ApiServer.Handler> h) {
        h.put("user/Property/P2pPropertyDetail", this::p2pProperty);
        h.put("user/Property/CheckApplyTransfer", c -> {
            checkTransfer(c);
            return new JsonObject();
        });
        h.put("user/Property/ApplyTransfer", c -> {
            String product = checkTransfer(c), id = id("T");
            mine(c).applied.put(id, new String[] {product, c.get("orderIds")});
            data.getAsJsonArray("transfers").add(offer(mine(c), id, product));
            return obj("transferId", id);
        });
        h.put("user/Property/GetTransferQueue", c -> {
            Mine m = mine(c);
            String id = queued(m, c);
            return obj("title", "转让申请已提交", "description", "有人买下后，转让所得将转入您的银行卡", "rank", "0",
                    "cancelTips", "撤回后可再次申请转让，确定撤回吗？", "orderIds", m.applied.get(id)[1], "transferIds", id);
        });
        h.put("user/Property/CancelTransfer", c -> {
            Mine m = mine(c);
            String id = queued(m, c);
            if (transferBuyer.containsKey(id)) {
                throw new ApiServer.Fail(ERR_PARAM, "该债权已有人下单，不能撤回");
            }
            m.applied.remove(id);
            data.getAsJsonArray("transfers").asList().removeIf(e -> s(e.getAsJsonObject(), "transferId").equals(id));
            return obj("message", "转让申请已撤回");
        });
        h.put("user/Property/GetZdbList", c -> {
            JsonArray list = new JsonArray();
            for (P2pOrder o : mine(c).p2pOrders) {
                if (o.paid && find("p2p", "productId", o.product).get("prdType").getAsInt() == 409) {
                    list.add(purchaseRow(o));
                }
            }
            return obj("title", "我的涨跌宝", "purchase", list);
        });
        // the orders whose term has ended, paid back with their income
        h.put("user/Property/ArrivalList", c -> {
            JsonArray list = new JsonArray();
            double amount = 0, income = 0;
            for (P2pOrder o : mine(c).p2pOrders) {
                JsonObject p = find("p2p", "productId", o.product);
                long days = p.get("financingTimeLimit").getAsLong();
                if (o.paid && System.currentTimeMillis() - o.time >= days * DAY) {
                    double earned = o.amount * p.get("expectYearProfitRate").getAsDouble() / 100 * days / 365;
                    amount += o.amount + earned;
                    income += earned;
                    list.add(obj("productId", o.product, "productName", s(p, "productName"), "label", "已到期", "purchaseDate", day(o.time),
                            "productType", String.valueOf(p.get("prdType").getAsInt()), "purchaseAmount", obj("value", Trades.money(o.amount), "desc", "投资金额(元)"),
                            "investmentDays", obj("value", String.valueOf(days), "desc", "投资天数"), "currentIncome", obj("value", Trades.money(earned), "desc", "收益(元)"),
                            "isRepeatedly", obj("value", "", "desc", ""), "bankinfo", obj("bankCode", o.bank, "bankName", s(bank(o.bank), "bankName"),
                                    "bankIcon", "{root}img/bank_" + o.bank + ".png")));
                }
            }
            return obj("arrivalSummary", obj("arrivalAmount", obj("value", Trades.money(amount), "desc", "已回款(元)"),
                    "totalHistoryIncome", obj("value", Trades.money(income), "desc", "历史收益(元)"),
                    "arrivalProductCount", obj("value", String.valueOf(list.size()), "desc", "已到期产品(个)")), "arrivalList", list);
        });
        // the stand-in gives no experience money: the totals say so, and the list is empty
        h.put("user/Property/ExperienceAmountList", c -> obj("dataList", arr(),
                "totalAmount", obj("desc", "体验金(元)", "value", "0.00", "subDesc", "暂无体验金"),
                "expectIncome", obj("desc", "预计收益(元)", "value", "0.00")));
        h.put("common/User/UserIdentity", c -> obj("shumi", obj("isOpenAccount", false),
                "tfund", obj("isOpenAccount", c.user.openStatus == 1), "p2p", obj("isOpenAccount", !mine(c).p2pCards.isEmpty())));
        h.put("user/Property/P2pPurchase", c -> {
            Mine m = mine(c);
            JsonArray list = new JsonArray();
            double total = 0;
            for (P2pOrder o : m.p2pOrders) {
                if (o.paid) {
                    total += o.amount;
                    list.add(purchaseRow(o));
                }
            }
            for (Policy o : m.policies) {
                if (o.paid && !o.withdrawn) {
                    JsonObject p = find("insurance", "productId", o.product);
                    JsonObject b = bank(o.bank);
                    total += o.amount;
                    list.add(obj("productId", o.product, "productName", p.get("productName"), "productType", s(p, "prdType"), "purchaseDate", day(o.time),
                            "detailShowType", "1", "showTypeValue", "", "expectedIncome", "", "dailyIncome", "0.00",
                            "currentIncome", obj("value", Trades.money(income(p, o)), "desc", "累计收益(元)"),
                            "purchaseAmount", obj("value", Trades.money(o.amount), "desc", "保费(元)"), "isRepeatedly", obj("value", "", "desc", ""),
                            "financialPeriod", s(p, "insPeriod"), "financialPeriodDesc", "保障期限", "remainingTerm", s(p, "insPeriod"), "purchaseTimes", "1",
                            "singleLine", "", "singleLineDesc", "", "rightBtnText", "",
                            "bankinfo", obj("bankCode", o.bank, "bankName", s(b, "bankName"), "bankIcon", "{root}img/bank_" + o.bank + ".png")));
                }
            }
            return obj("summary", obj("isShowArrivalListEnter", false, "totalAmount", Trades.money(total), "currentTotalIncome", "0.00",
                    "currentTotalIncomeIsJumpDetail", "0", "experienceAmount", "0.00", "experienceAmountIsJumpDetail", "0",
                    "purchaseTotalTimes", String.valueOf(list.size())), "purchaseList", list);
        });
        h.put("user/Property/GetZdbStatusInfo", c -> obj("guessZdb", guessZdb(mine(c), find("p2p", "productId", c.need("productId", "产品")))));
        h.put("user/Property/BetGamblingRecord", c -> {
            Mine m = mine(c);
            JsonObject p = find("p2p", "productId", c.need("productId", "产品"));
            String bet = c.need("betType", "竞猜方向");
            if (!bet.equals("1") && !bet.equals("2")) {
                throw new ApiServer.Fail(ERR_PARAM, "请选择猜涨或猜跌");
            }
            if (held(m, s(p, "productId")) <= 0) {
                throw new ApiServer.Fail(ERR_PARAM, "持有涨跌宝后才能竞猜");
            }
            String key = s(p, "productId") + "|" + day(System.currentTimeMillis());
            if (m.bets.containsKey(key)) {
                throw new ApiServer.Fail(ERR_PARAM, "今日已竞猜");
            }
            m.bets.put(key, bet);
            return obj("resultText", "您已猜" + ("1".equals(bet) ? "涨" : "跌") + "，竞猜金额" + Trades.money(held(m, s(p, "productId"))) + "元",
                    "noticeText", "结果将于下一交易日收盘后揭晓");
        });
    }

    // ---------------------------------------------------------------- insurance

    private JsonObject safeBank(JsonObject b, JsonObject card) {
        JsonObject a = authBank(b, card);
        a.addProperty("isBind", card == null ? "0" : "1");
        return a;
    }

    private JsonObject safeAuth(ApiServer.Call c) {
        Mine m = mine(c);
        JsonObject p = find("insurance", "productId", c.need("prdId", "产品"));
        JsonArray bound = new JsonArray();
        for (JsonObject card : m.safeCards) {
            bound.add(safeBank(bank(s(card, "bankCode")), card));
        }
        JsonArray support = new JsonArray();
        for (JsonElement e : ApiServer.data("_banks").getAsJsonArray()) {
            support.add(safeBank(e.getAsJsonObject(), null));
        }
        JsonObject rule = p.getAsJsonObject("buyRule");
        return obj("type", 2, "data", obj("url", "", "isBankBranchNeed", false, "message", "", "idNumber", c.user.idNo,
                "realName", c.user.realName, "idCardShowSwitch", c.user.realName.isEmpty() ? 1 : 0,
                "showExtraInfo", obj("prdType", p.get("prdType").getAsString(), "baseAmount", 1, "maxAmount", rule.get("maxShares"),
                        "minAmount", 1, "shareUnit", rule.get("shareUnit"),
                        "extraInfo", obj("inputShareNotice", "每份" + rule.get("shareUnit").getAsString() + "元", "maxShareDesc", "单笔最多" + rule.get("maxShares") + "份")),
                "bankInfo", obj("supportBank", support, "bindCard", bound,
                        "lastCard", bound.size() == 0 ? safeBank(null, null) : bound.get(bound.size() - 1))));
    }

    /** The buyer, card and shares the insurance order screens post (PreOrder and Order). */
    private Policy policy(ApiServer.Call c) {
        Accounts.User u = c.user;
        Policy o = new Policy();
        JsonObject p = find("insurance", "productId", c.need("data[productId]", "产品"));
        o.product = s(p, "productId");
        o.name = c.need("data[name]", "姓名");
        o.idNo = c.need("data[identityCardNumber]", "身份证号").toUpperCase(Locale.ROOT);
        if (!u.realName.isEmpty()) {
            if (!u.realName.equals(o.name) || !(u.idNo.equals(o.idNo) || Accounts.mask(u.idNo).equals(o.idNo))) {
                throw new ApiServer.Fail(ERR_PARAM, "姓名和身份证号须与实名信息一致");
            }
            o.idNo = u.idNo;
        } else if (!o.idNo.matches("\\d{17}[\\dX]")) {
            throw new ApiServer.Fail(ERR_PARAM, "身份证号格式不正确");
        }
        o.bank = s(bank(c.need("data[bankCode]", "银行")), "bankCode");
        o.card = c.need("data[cardNum]", "银行卡号").replace(" ", "");
        if (!o.card.matches("\\d{16,19}")) {
            throw new ApiServer.Fail(ERR_PARAM, "银行卡号格式不正确");
        }
        JsonObject rule = p.getAsJsonObject("buyRule");
        double shares = number(c, "data[amount]", "购买份数");
        if (shares != Math.rint(shares) || shares < 1 || shares > rule.get("maxShares").getAsInt()) {
            throw new ApiServer.Fail(ERR_PARAM, "购买份数须为1至" + rule.get("maxShares").getAsInt() + "的整数");
        }
        o.shares = (int) shares;
        o.amount = o.shares * rule.get("shareUnit").getAsDouble();
        return o;
    }

    private void insurance(Map<String, ApiServer.Handler> h) {
        h.put("safe/Product/GetPrdList", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("insurance")) {
                JsonObject p = e.getAsJsonObject();
                list.add(obj("tplId", 1, "position", list.size(), "tplData", obj("productId", p.get("productId"), "prdType", p.get("prdType"),
                        "productName", p.get("productName"), "expectProfitRate", p.get("expectYearProfitRate").getAsString(),
                        "expectProfitDesc", p.get("incomeTitle"), "fieldDesc", p.get("insPeriod"), "financingTimeLimit", p.get("insPeriod"),
                        "financingTimeLimitDesc", "保障期限", "sellStatus", 1, "label", p.get("companyName"), "platformType", "3",
                        "lowestBuyPrice", p.getAsJsonObject("buyRule").get("shareUnit"), "prizeDesc", "", "extraIncome", "", "isGrayProduct", false,
                        "jump", Trades.jump(10016, "productId", s(p, "productId"), "productType", p.get("prdType").getAsInt(), "productName", s(p, "productName")),
                        "extra", obj("logo", "{root}img/insurance.png", "logoDesc", p.get("companyName"), "showInfo", arr(), "profitStartVal", "",
                                "profitEndVal", "", "schedule", "", "sell_time", ""))));
            }
            return obj("isShowSearchPublicFundsEntranceBtn", false, "productMajorType", "3",
                    "productMarketTabData", arr(obj("productMajorType", "3", "tabName", "保险")), "productData", arr(obj("productList", list)));
        });
        h.put("safe/Product/GetPrdDetail", c -> {
            JsonObject p = find("insurance", "productId", c.need("productId", "产品"));
            p.remove("buyRule");
            p.remove("form");
            p.add("share", share(s(p, "productId"), s(p, "productName"), s(p, "incomeTitle") + s(p, "expectYearProfitRate") + "%", s(p, "prdDetailUrl")));
            return p;
        });
        h.put("safe/User/Auth", this::safeAuth);
        h.put("safe/Trade/PreOrder", c -> {
            Policy o = policy(c);
            JsonObject p = find("insurance", "productId", o.product);
            JsonObject form = p.getAsJsonObject("form");
            JsonObject d = obj("bankBranchName", c.get("data[bankBranchName]"), "bankCity", "", "bankCode", o.bank, "productId", o.product,
                    "bankPhoneNum", c.user.phone, "bankProvince", "", "cardNum", o.card, "identityCardNumber", o.idNo, "name", o.name,
                    "amount", String.valueOf(o.shares), "address", "", "area", "", "city", "", "email", "", "postcode", "", "province", "",
                    "PhoneNum", c.user.phone);
            JsonArray summary = arr(obj("fieldName", "产品名称", "fieldValue", s(p, "productName"), "flag", 1, "color", "", "key", "", "value", ""),
                    obj("fieldName", "投保份数", "fieldValue", o.shares + "份", "flag", 1, "color", "", "key", "", "value", ""),
                    obj("fieldName", "保费", "fieldValue", Trades.money(o.amount) + "元", "flag", 1, "color", "", "key", "", "value", ""),
                    obj("fieldName", "投保人", "fieldValue", o.name, "flag", 1, "color", "", "key", "", "value", ""));
            return obj("action", 1, "phone", c.user.phone, "safeData", obj("data", d,
                    "showInfo", arr(obj("brief", "投保信息", "style", 3, "data", summary), obj("brief", "保单说明", "style", 2, "data", form.get("notes"))),
                    "autoOrderInfoControl", form.get("controls"), "healthDoc", form.has("health") ? form.get("health") : obj("title", "", "url", "", "radio", arr())));
        });
        h.put("safe/Trade/Order", c -> {
            Mine m = mine(c);
            Policy o = policy(c);
            JsonObject form = find("insurance", "productId", o.product).getAsJsonObject("form");
            for (JsonElement e : form.getAsJsonArray("controls")) {
                JsonObject control = e.getAsJsonObject();
                String value = c.get("data[" + s(control, "id") + "]").trim();
                // an empty pattern: the field may stay empty
                if (!s(control, "reg").isEmpty() && !value.matches(s(control, "reg"))) {
                    throw new ApiServer.Fail(ERR_PARAM, s(control, "notice"));
                }
                // a choice is sent by its key and kept by its words
                for (JsonElement choice : control.getAsJsonArray("data")) {
                    value = s(choice.getAsJsonObject(), "key").equals(value) ? s(choice.getAsJsonObject(), "value") : value;
                }
                if (!value.isEmpty()) {
                    o.insured.put(s(control, "title"), value);
                }
            }
            // the health declaration: its first answer says the insured has a declared condition
            if (form.has("health") && s(form.getAsJsonObject("health").getAsJsonArray("radio").get(0).getAsJsonObject(), "key").equals(c.get("data[isAgree]"))) {
                throw new ApiServer.Fail(ERR_PARAM, "被保险人存在健康告知事项，不能投保");
            }
            o.id = id("S");
            m.policies.add(o);
            ApiServer.accounts.sendSms(c.user.phone);
            return obj("action", 1, "phone", c.user.phone, "amount", Trades.money(o.amount), "smsType", 0,
                    "data", obj("payUrl", "", "req_data", "", "param", obj("orderId", o.id).toString()));
        });
        h.put("safe/Trade/SendSms", c -> {
            policy(mine(c), c.need("data[orderId]", "订单"), false);
            ApiServer.accounts.sendSms(c.user.phone);
            return new JsonObject();
        });
        h.put("safe/Trade/Payment", c -> {
            Mine m = mine(c);
            Policy o = policy(m, c.need("data[orderId]", "订单"), false);
            try {
                ApiServer.accounts.checkSms(c.user.phone, c.get("sms_code"));
            } catch (ApiServer.Fail f) {
                throw new ApiServer.Fail(10038, f.getMessage());
            }
            o.paid = true;
            o.time = System.currentTimeMillis();
            o.no = "PL" + o.id.substring(1);
            boolean known = false;
            for (JsonObject card : m.safeCards) {
                known |= s(card, "bankCardNo").equals(o.card);
            }
            if (!known) {
                m.safeCards.add(obj("bankCode", o.bank, "bankCardNo", o.card, "phone", c.user.phone));
            }
            if (c.user.realName.isEmpty()) {
                c.user.realName = o.name;
                c.user.idNo = o.idNo;
            }
            String name = s(find("insurance", "productId", o.product), "productName");
            ApiServer.accounts.message(c.user, "投保成功", "您已投保" + name + " " + o.shares + "份，保单号" + o.no + "。");
            return obj("buy_amount", o.amount, "prize_desc", "", "taskDesc", arr(), "successUrl", "{root}h5/safe/success.html?orderId=" + o.id,
                    "middlePage", obj("prdType", 301, "platformType", 3, "prdCode", o.product, "effectiveDate", day(o.time + DAY),
                            "effectiveNotice", "保单生效", "endDate", "", "endNotice", "", "confirmNotice", "投保成功", "confirmContent", name));
        });
        h.put("user/Trade/GetUserSafeRedeemInfoList", c -> {
            JsonArray list = new JsonArray();
            for (Policy o : mine(c).policies) {
                if (o.paid && !o.withdrawn && (c.get("prdCode").isEmpty() || c.get("prdCode").equals(o.product))) {
                    list.add(held(o));
                }
            }
            return obj("redeemList", list);
        });
        // a product's held policies: their premiums, and the income at the product's yearly rate since each was paid
        h.put("user/Trade/SafeTransRecordDetailByPrdCode", c -> {
            JsonObject p = find("insurance", "productId", c.need("prdCode", "产品"));
            double principle = 0, income = 0;
            JsonArray list = new JsonArray();
            for (Policy o : mine(c).policies) {
                if (o.paid && !o.withdrawn && o.product.equals(s(p, "productId"))) {
                    principle += o.amount;
                    income += income(p, o);
                    list.add(held(o));
                }
            }
            return obj("totalPrinciple", Trades.money(principle), "totalIncome", Trades.money(income), "recordList", list,
                    "redeemState", list.size() > 0, "sellState", p.get("sellStatus").getAsInt() == 1);
        });
        h.put("safe/Trade/GetWithdrawPolicyInfo", c -> {
            Policy o = policy(mine(c), c.need("orderId", "保单"), true);
            JsonArray fields = arr(obj("fieldName", "保单号", "fieldValue", o.no, "flag", 0, "color", ""),
                    obj("fieldName", "退保金额", "fieldValue", Trades.money(o.amount) + "元", "flag", 0, "color", ""),
                    obj("fieldName", "到账银行卡", "fieldValue", s(bank(o.bank), "bankName") + "(" + o.card.substring(o.card.length() - 4) + ")", "flag", 0, "color", ""));
            for (Map.Entry<String, String> e : o.insured.entrySet()) {
                fields.add(obj("fieldName", e.getKey(), "fieldValue", e.getValue(), "flag", 0, "color", ""));
            }
            return obj("rules", obj("title", "退保须知", "lines", arr("退保后保障终止", "退保金额将退回原银行卡")), "withdraw", fields);
        });
        h.put("safe/Trade/SafeWithdrawPolicy", c -> {
            Policy o = policy(mine(c), c.need("orderId", "保单"), true);
            if (!ApiServer.md5(ApiServer.md5(c.user.pwd)).equalsIgnoreCase(c.get("passwd"))) {
                throw new ApiServer.Fail(ERR_PARAM, "密码错误，请重新输入");
            }
            o.withdrawn = true;
            long now = System.currentTimeMillis();
            ApiServer.accounts.message(c.user, "退保已受理", "保单" + o.no + "已退保，" + Trades.money(o.amount) + "元将退回银行卡。");
            return obj("withdrawMoney", Trades.money(o.amount), "productName", s(find("insurance", "productId", o.product), "productName"),
                    "bankNo", o.card, "bankCode", o.bank, "withDrawTime", day(now), "withdrawSuccessTime", "预计" + day(now + 3 * DAY) + "到账");
        });
    }

    /** A policy's income at the product's yearly rate since it was paid. */
    private static double income(JsonObject p, Policy o) {
        return o.amount * p.get("expectYearProfitRate").getAsDouble() / 100 * ((System.currentTimeMillis() - o.time) / DAY) / 365;
    }

    /** A paid policy as the held lists show it. */
    private static JsonObject held(Policy o) {
        return obj("policyNo", o.no, "date", day(o.time), "time", new SimpleDateFormat("HH:mm:ss", Locale.ROOT).format(new Date(o.time)),
                "principle", Trades.money(o.amount), "holdOnDays", String.valueOf((System.currentTimeMillis() - o.time) / DAY),
                "bankId", o.bank, "bankCardNo", o.card, "orderId", o.id);
    }

    /** A policy of the user: an unpaid order, or a paid one not withdrawn yet. */
    private static Policy policy(Mine m, String id, boolean paid) {
        for (Policy o : m.policies) {
            if (o.id.equals(id) && o.paid == paid && !o.withdrawn) {
                return o;
            }
        }
        throw new ApiServer.Fail(ERR_PARAM, paid ? "保单不存在或已退保" : "订单不存在或已支付");
    }

    // ---------------------------------------------------------------- new-user plan

    /** 0: no identity, no card; 2: identified, no card; 1: identified with a P2P card. */
    private static int authType(Accounts.User u, Mine m) {
        return !m.p2pCards.isEmpty() ? 1 : u.realName.isEmpty() ? 0 : 2;
    }

    private boolean paidAny(Mine m) {
        for (P2pOrder o : m.p2pOrders) {
            if (o.paid) {
                return true;
            }
        }
        return false;
    }

    /** Each new-user task of products.json done or not: 实名绑卡 (a P2P card), 首次投资 (a paid P2P order). */
    private boolean[] newerDone(Accounts.User u, Mine m) {
        return new boolean[]{authType(u, m) == 1, paidAny(m)};
    }

    /** The call's new-user task, refused when it is unknown or not yet done. */
    private JsonObject doneNewerTask(ApiServer.Call c) {
        JsonArray list = data("newerPlan").getAsJsonArray("tasks");
        for (int i = 0; i < list.size(); i++) {
            JsonObject t = list.get(i).getAsJsonObject();
            if (s(t, "taskId").equals(c.get("taskId")) && s(t, "typeId").equals(c.get("typeId"))) {
                if (!newerDone(c.user, mine(c))[i]) {
                    throw new ApiServer.Fail(ERR_PARAM, "任务未完成");
                }
                return t;
            }
        }
        throw new ApiServer.Fail(ERR_PARAM, "任务不存在");
    }

    private void newerPlan(Map<String, ApiServer.Handler> h) {
        h.put("newerplan/Product/GetPrdDetail", c -> {
            Mine m = mine(c);
            JsonObject plan = data("newerPlan");
            int type = authType(c.user, m);
            JsonObject d = plan.getAsJsonObject("detail");
            d.addProperty("userP2pAuthType", type);
            d.getAsJsonObject("tab1").addProperty("btnTip", type == 1 ? "查看新手红包" : "实名绑卡领红包");
            JsonArray activities = d.getAsJsonObject("tab2").getAsJsonArray("activity");
            activities.get(0).getAsJsonObject().addProperty("isFinished", type == 1);
            activities.get(1).getAsJsonObject().addProperty("isFinished", paidAny(m));
            JsonArray products = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("p2p")) {
                JsonObject p = p2pDetail(s(e.getAsJsonObject(), "productId"));
                products.add(obj("expectProfitDesc", "预期年化", "expectProfitRate", p.get("expectYearProfitRate"),
                        "extra", obj("schedule", (float) (1 - remaining(p) / p.get("totalAmount").getAsDouble()) * 100, "sell_time", "", "isNewerPrd", "1"),
                        "extraIncome", "", "financingTimeLimit", p.get("financingTimeLimit").getAsString() + "天", "financingTimeLimitDesc", "期限",
                        "isGrayProduct", false, "label", "新手专享", "lowestBuyPrice", p.get("lowestBuyPrice"), "platformType", "4",
                        "prdType", String.valueOf(p.get("prdType").getAsInt()), "prizeDesc", "首投送红包", "productId", p.get("productId"),
                        "productName", p.get("productName"), "sellStatus", p.get("sellStatus"), "tplId", 1));
            }
            d.getAsJsonObject("tab3").add("data", products);
            return d;
        });
        // a new-user plan product held (20109): the user's paid orders of it, with the income each brings at its term's end
        h.put("user/Trade/NewPlanTransRecordDetailByPrdCode", c -> {
            JsonObject p = find("p2p", "productId", c.need("prdCode", "产品"));
            double principle = 0, income = 0;
            JsonArray list = new JsonArray();
            for (P2pOrder o : mine(c).p2pOrders) {
                if (o.paid && o.transfer.isEmpty() && o.product.equals(s(p, "productId"))) {
                    double earned = o.amount * p.get("expectYearProfitRate").getAsDouble() / 100 * p.get("financingTimeLimit").getAsInt() / 365;
                    principle += o.amount;
                    income += earned;
                    list.add(obj("date", day(o.time), "time", new SimpleDateFormat("HH:mm:ss", Locale.ROOT).format(new Date(o.time)), "bankId", o.bank,
                            "bankCardNo", o.card, "principle", Trades.money(o.amount), "return", Trades.money(earned),
                            "accountingDate", day(o.time + p.get("financingTimeLimit").getAsLong() * DAY)));
                }
            }
            return obj("productName", s(p, "productName"), "totalPrinciple", Trades.money(principle), "totalIncome", Trades.money(income),
                    "protocolUrl", "{root}h5/agreement.html", "recordList", list);
        });
        // the new-user gift: the red packet that binding a card gives
        h.put("user/Coupon/GetCouponInfoByUid", c -> {
            JsonObject coupon = data("newerPlan").getAsJsonObject("card").getAsJsonArray("coupons").get(0).getAsJsonObject();
            boolean bound = c.user != null && ApiServer.accountScreens.newerGift(c.user, coupon, false);
            return obj("coupon_amount", bound ? s(coupon, "amount") : "0", "notice", bound ? s(coupon, "name") + "已发放，可在我的优惠券中查看"
                    : "实名绑卡即送" + s(coupon, "amount") + "元" + s(coupon, "name"));
        });
        h.put("newerplan/Product/Userp2pauthtype", c -> obj("userP2pAuthType",
                obj("realName", c.user.realName, "idNumber", c.user.idNo, "userP2pAuthType", authType(c.user, mine(c)))));
        h.put("p2p/User/OpenAccountUserInfo", c -> {
            Mine m = mine(c);
            JsonArray support = new JsonArray();
            for (JsonElement e : ApiServer.data("_banks").getAsJsonArray()) {
                JsonObject b = e.getAsJsonObject();
                support.add(obj("bank_code", s(b, "bankCode"), "bank_name", s(b, "bankName"), "bankCardNo", "", "isBindP2P", false));
            }
            JsonArray bound = new JsonArray();
            for (JsonObject card : m.p2pCards) {
                bound.add(obj("bank_code", s(card, "bankCode"), "bank_name", s(bank(s(card, "bankCode")), "bankName"),
                        "bankCardNo", s(card, "bankCardNo"), "isBindP2P", true));
            }
            return obj("realName", c.user.realName, "idNumber", Accounts.mask(c.user.idNo), "isBankBranchNeed", false,
                    "bankInfo", obj("supportBank", support, "bindCard", bound));
        });
        h.put("newerplan/Product/BankCardSubmitIdentity", c -> {
            Mine m = mine(c);
            Accounts.User u = c.user;
            String name = c.need("data[name]", "姓名");
            String idNo = c.need("data[identityCardNumber]", "身份证号").toUpperCase(Locale.ROOT);
            if (!u.realName.isEmpty() && (!u.realName.equals(name) || !u.idNo.equals(idNo))) {
                throw new ApiServer.Fail(ERR_PARAM, "姓名和身份证号须与实名信息一致");
            }
            if (!idNo.matches("\\d{17}[\\dX]")) {
                throw new ApiServer.Fail(ERR_PARAM, "身份证号格式不正确");
            }
            String code = s(bank(c.need("data[bankCode]", "银行")), "bankCode");
            String card = c.need("data[cardNum]", "银行卡号");
            if (!card.matches("\\d{16,19}")) {
                throw new ApiServer.Fail(ERR_PARAM, "银行卡号格式不正确");
            }
            String phone = c.need("data[bankPhoneNum]", "银行预留手机号");
            if (!phone.matches("1\\d{10}")) {
                throw new ApiServer.Fail(ERR_PARAM, "银行预留手机号格式不正确");
            }
            for (JsonObject x : m.p2pCards) {
                if (s(x, "bankCardNo").equals(card)) {
                    throw new ApiServer.Fail(ERR_PARAM, "该银行卡已绑定");
                }
            }
            u.realName = name;
            u.idNo = idNo;
            m.p2pCards.add(obj("bankCode", code, "bankCardNo", card, "phone", phone));
            ApiServer.accountScreens.newerGift(u, data("newerPlan").getAsJsonObject("card").getAsJsonArray("coupons").get(0).getAsJsonObject(), true);
            ApiServer.accounts.message(u, "绑卡成功", "新手红包已发放，可在我的优惠券中查看。");
            String order = id("B");
            return obj("action", 2, "data", obj("req_data", "", "payUrl", "{root}h5/newer/bind.html?order=" + order), "order_id", order,
                    "phone", phone, "smsType", "");
        });
        h.put("newer/product/getNewerProduct", c -> {
            JsonObject card = data("newerPlan").getAsJsonObject("card");
            JsonObject coupon = null;
            for (JsonElement e : card.getAsJsonArray("coupons")) {
                if (s(e.getAsJsonObject(), "couponId").equals(c.get("couponId"))) {
                    coupon = e.getAsJsonObject();
                }
            }
            if (coupon == null) {
                throw new ApiServer.Fail(ERR_PARAM, "红包不存在");
            }
            JsonObject p = p2pDetail(s(coupon, "productId"));
            JsonObject jump = Trades.jump(10016, "productId", s(p, "productId"), "productType", p.get("prdType").getAsInt(), "productName", s(p, "productName"));
            return obj("jump", jump, "packet", obj("packetTop", obj("couponAmount", coupon.get("amount"), "couponMessage", "投资满" + s(coupon, "minBuy") + "元可用，最高返",
                    "couponName", coupon.get("name"), "extraProfit", coupon.get("amount")),
                    "packetBottom", obj("button", obj("desc", "立即使用", "jump", jump), "describe", arr(s(p, "lowestBuyPrice") + "元起投"),
                            "expectProfitRate", p.get("expectYearProfitRate"), "labelList", arr(p.get("financingTimeLimit").getAsString() + "天", "新手专享"),
                            "productName", p.get("productName"), "extraActivity", obj("desc", "", "jump", new JsonObject()))));
        });
        h.put("newer/product/getNewerTask", c -> {
            Mine m = mine(c);
            boolean[] done = newerDone(c.user, m);
            JsonArray list = data("newerPlan").getAsJsonArray("tasks");
            int finished = 0, unrewarded = 0;
            for (int i = 0; i < list.size(); i++) {
                JsonObject button = list.get(i).getAsJsonObject().getAsJsonObject("button");
                button.addProperty("isFinished", done[i] ? "1" : "0");
                if (done[i]) {
                    button.addProperty("desc", "已完成");
                    finished++;
                    unrewarded += m.rewarded.contains(s(list.get(i).getAsJsonObject(), "taskId")) ? 0 : 1;
                }
            }
            return obj("finishedCount", String.valueOf(finished), "finishedWithoutRewordCount", String.valueOf(unrewarded),
                    "notFinished", String.valueOf(list.size() - finished), "taskList", list);
        });
        // 我的's treasure box: the finished tasks whose reward is not taken (a tap claims the first), else the unfinished ones (type 1) with the new-user plan
        h.put("more/treasureBox/taskList", c -> {
            Mine m = mine(c);
            boolean[] done = newerDone(c.user, m);
            JsonArray list = data("newerPlan").getAsJsonArray("tasks");
            JsonArray claims = new JsonArray();
            int unfinished = 0;
            for (int i = 0; i < list.size(); i++) {
                JsonObject t = list.get(i).getAsJsonObject();
                if (done[i] && !m.rewarded.contains(s(t, "taskId"))) {
                    claims.add(obj("params", obj("taskId", s(t, "taskId"), "typeId", s(t, "typeId"), "isShowMoreTaskBtn", "1")));
                }
                unfinished += done[i] ? 0 : 1;
            }
            if (claims.size() > 0) {
                return obj("type", 0, "count", claims.size(), "jump", obj(), "list", arr(obj("showInfo", arr(), "actionInfo", claims)));
            }
            return obj("type", 1, "count", unfinished, "jump", Trades.jump(10019), "list", arr());
        });
        // a finished task's snow coins, once, with a 收入 record in the snow coin records
        h.put("more/treasureBox/getTaskPrize", c -> {
            JsonObject t = doneNewerTask(c);
            if (!mine(c).rewarded.add(s(t, "taskId"))) {
                throw new ApiServer.Fail(ERR_PARAM, "奖励已领取");
            }
            int coins = t.get("earnCount").getAsInt();
            ApiServer.accountScreens.record(c.user, "新手任务：" + s(t, "name"), coins);
            return obj("showInfo", obj("title", "领取成功", "desc", "完成" + s(t, "name") + "，获得" + coins + "雪币", "tplId", 1,
                    "redirectInfo", "1".equals(c.get("isShowMoreTaskBtn")) ? obj("desc", "更多雪币任务", "jump", Trades.jump(10018)) : obj()));
        });
        h.put("more/treasureBox/finishTask", c -> {
            doneNewerTask(c);
            return obj();
        });
    }

    // ---------------------------------------------------------------- T+0 funds

    private boolean tPlus0(String fund) {
        for (JsonElement e : data.getAsJsonObject("tPlus0").getAsJsonArray("funds")) {
            if (e.getAsString().equals(fund)) {
                return true;
            }
        }
        return false;
    }

    /** Funds that take T+0 top-ups and fast cash-outs: the fund business' answers, with the T+0 parts. */
    private void tPlus0(Map<String, ApiServer.Handler> h) {
        JsonObject rule = data.getAsJsonObject("tPlus0");
        double fastMax = rule.get("fastMax").getAsDouble();
        ApiServer.Handler auth = h.get("publicfunds/User/Auth");
        h.put("publicfunds/User/Auth", c -> {
            JsonObject res = auth.handle(c).getAsJsonObject();
            if ("1".equals(c.get("isTPlus0")) && tPlus0(c.get("prdId"))) {
                JsonObject d = res.getAsJsonObject("data");
                d.addProperty("isTPlus0", true);
                d.getAsJsonObject("showExtraInfo").getAsJsonObject("extraInfo").addProperty("makeIncomeTip", rule.get("incomeTip").getAsString());
            }
            return res;
        });
        ApiServer.Handler redeemAuth = h.get("publicfunds/Trade/RedeemAuth");
        h.put("publicfunds/Trade/RedeemAuth", c -> {
            JsonObject res = redeemAuth.handle(c).getAsJsonObject();
            if (tPlus0(s(res, "productId"))) {
                double shares = res.getAsJsonObject("amount").get("max").getAsDouble();
                String fast = Trades.money(Math.min(shares, fastMax)), all = Trades.money(shares);
                res.addProperty("isTplus0", "1");
                res.add("tplusStruct", obj("couldRedeemAmount", all, "redeemTips", "", "tradeDesc", rule.get("tradeDesc"), "tradeDialog", rule.get("tradeDialog"),
                        "minRedeemTip", "最少取现1.00份", "redeemButtons", arr(
                                obj("title", "快速取现", "desc", "实时到账，单日最多" + Trades.money(fastMax) + "份", "max", fast, "redeemType", 2,
                                        "maxRedeemTip", "本次最多可快速取现<font color=\"#ff9b39\">" + fast + "</font>份", "status", 1, "isRecommend", true),
                                obj("title", "普通取现", "desc", "T+2个工作日到账", "max", all, "redeemType", 1,
                                        "maxRedeemTip", "本次最多可取现<font color=\"#ff9b39\">" + all + "</font>份", "status", 1, "isRecommend", false))));
            } else {
                // a plain fund is redeemed the ordinary way; the client reads any isTplus0 text as T+0
                res.addProperty("isTplus0", "");
            }
            return res;
        });
        // the cash treasure tops up and cashes out the T+0 funds: they are among its holdings and its withdraw list
        ApiServer.Handler redeemList = h.get("user/Trade/GetUserFundRedeemInfoList");
        h.put("user/Trade/GetUserFundRedeemInfoList", c -> {
            JsonObject res = redeemList.handle(c).getAsJsonObject();
            JsonArray kept = new JsonArray();
            for (JsonElement e : res.getAsJsonArray("fund")) {
                String code = s(e.getAsJsonObject(), "fundCode");
                boolean fast = tPlus0(code);
                if (!"1".equals(c.get("isCashFund")) || fast || ApiServer.assets.isCash(code)) {
                    e.getAsJsonObject().getAsJsonArray("buyBankList").forEach(b -> b.getAsJsonObject().addProperty("isTPlus0", fast));
                    e.getAsJsonObject().addProperty("tips", fast ? rule.get("tradeDesc").getAsString() : "");
                    kept.add(e);
                }
            }
            res.add("fund", kept);
            return res;
        });
        ApiServer.Handler hq = h.get("user/property/hqPurchase");
        h.put("user/property/hqPurchase", c -> {
            JsonObject res = hq.handle(c).getAsJsonObject();
            double total = Double.parseDouble(s(res.getAsJsonObject("mainInfo"), "value"));
            JsonArray descriptor = res.getAsJsonArray("descriptor");
            for (Trades.Holding x : ApiServer.trades.holdings(c.user).values()) {
                if (tPlus0(s(x.fund, "fundCode"))) {
                    total += x.value();
                    // the T+0 holding's day's gain and its gain so far join the cash treasure's
                    for (int i = 0; i < 2; i++) {
                        JsonObject d = descriptor.get(i).getAsJsonObject();
                        d.addProperty("value", Trades.signed(d.get("value").getAsDouble() + (i == 0 ? Trades.daily(x) : x.value() - x.cost)));
                    }
                    res.getAsJsonArray("list").add(obj("productId", s(x.fund, "fundCode"), "label", "T+0快速取现", "productName", s(x.fund, "fundName"),
                            "confirmTip", "", "amountSlice", obj("descriptor", "昨日收益(元)", "value", Trades.signed(Trades.daily(x)), "updating", 0,
                                    "color", Trades.daily(x) >= 0 ? "#ff5a5a" : "#2bb24c"),
                            "incomeSlice", obj("descriptor", "持有金额(元)", "value", Trades.money(x.value()), "updating", 0, "color", "#333333"),
                            "atRightLabel", obj("name", "交易记录", "jump", Trades.jump(10048, "bankCardNo", x.card, "fundCode", s(x.fund, "fundCode"))),
                            "bankCardNo", x.card, "bankInfo", obj("bankName", "尾号" + x.card.substring(x.card.length() - 4), "bankIcon", "{root}img/bank.png"),
                            "recordTpl", 2));
                    res.add("tradeState", obj("redeemState", 1, "redeemDesc", "取现", "sellState", 1, "sellDesc", "充值"));
                }
            }
            res.getAsJsonObject("mainInfo").addProperty("value", Trades.money(total));
            return res;
        });
        ApiServer.Handler hqDetail = h.get("user/property/cashTreasurePropertyDetail");
        h.put("user/property/cashTreasurePropertyDetail", c -> {
            if (!tPlus0(c.get("productId"))) {
                return hqDetail.handle(c);
            }
            double value = 0, daily = 0, income = 0, cost = 0;
            long first = System.currentTimeMillis() - DAY;
            JsonObject f = ApiServer.trades.fund(c.get("productId")), records = new JsonObject();
            for (Trades.Order o : c.user.orders) {
                first = o.fund.equals(s(f, "fundCode")) && o.buy() && "确认成功".equals(o.status) ? Math.min(first, o.time) : first;
            }
            for (Trades.Holding x : ApiServer.trades.holdings(c.user).values()) {
                if (x.fund == f) {
                    cost += x.cost;
                    value += x.value();
                    daily += Trades.daily(x);
                    income += x.value() - x.cost;
                    records = Trades.jump(10048, "bankCardNo", x.card, "fundCode", s(f, "fundCode"));
                }
            }
            return obj("productId", s(f, "fundCode"), "productName", s(f, "fundName"), "marketProductId", s(f, "fundCode"),
                    "mainInfo", obj("title", "持有金额(元)", "value", Trades.money(value)),
                    "descriptor", arr(obj("title", "昨日收益(元)", "value", Trades.signed(daily), "tips", "", "jump", new JsonObject()),
                            obj("title", "持有收益(元)", "value", Trades.signed(income), "tips", "", "jump", new JsonObject())),
                    "productData", arr(obj("title", "近一年涨幅(%)", "value", f.get("yearRate").getAsDouble(), "subLine", ""),
                            obj("title", "单位净值(元)", "value", f.get("nav").getAsDouble(), "subLine", Trades.navDate())),
                    "tradeState", obj("redeemState", value > 0 ? 1 : 0, "redeemDesc", "取现", "sellState", 1, "sellDesc", "充值"),
                    "tradeList", obj("title", "交易记录", "jump", records),
                    // the holding's return: nothing on the day of the first top-up, then what it is today
                    "profitRateList", arr(obj("dataTitle", "持有收益率(%)", "unit", "%", "data", obj(day(first).substring(5), 0,
                            day(System.currentTimeMillis()).substring(5), cost > 0 ? Math.round(income / cost * 10000) / 100.0 : 0).toString(),
                            "dataFrom", "数据来源：" + s(f, "company"), "dataFromTip", "过往业绩不预示未来表现")),
                    "h5MoreDetail", obj("tabTitle", "查看更多", "tabUrl", "{root}h5/fund/" + s(f, "fundCode") + ".html"));
        });
        ApiServer.Handler redeem = h.get("publicfunds/Trade/Redeem");
        h.put("publicfunds/Trade/Redeem", c -> {
            boolean fast = "2".equals(c.get("redeemType")) && tPlus0(c.get("productId"));
            if (fast && number(c, "amount", "取现份额") > fastMax) {
                throw new ApiServer.Fail(ERR_PARAM, "快速取现单日最多" + Trades.money(fastMax) + "份");
            }
            JsonElement res = redeem.handle(c);
            if (fast) {
                // the fast cash-out takes no fee (tradeDesc) and is paid at once, so it cannot be cancelled: the shares' full value,
                // in place of the redemption's
                Trades.Order o = c.user.orders.get(c.user.orders.size() - 1);
                o.type = "fast";
                JsonObject f = ApiServer.trades.fund(o.fund);
                o.amount = o.shares * Trades.nav(f);
                c.user.msgs.remove(0);
                ApiServer.accounts.message(c.user, "取现成功", "您已快速取现" + s(f, "fundName") + " " + Trades.money(o.shares) + "份，"
                        + Trades.money(o.amount) + "元实时到账。");
            }
            return res;
        });
    }

    // ---------------------------------------------------------------- the product list

    /** A row of the product list (tplId 1): a name, its rate and facts; a tap does the jump. */
    private static JsonObject row(int position, Object prdType, Object name, Object rate, Object rateDesc, Object label, JsonArray facts,
            String schedule, JsonObject jump) {
        return obj("tplId", 1, "position", position, "tplData", obj("prdType", prdType, "productName", name, "expectProfitRate", rate,
                "expectProfitDesc", rateDesc, "label", label, "sellStatus", 1, "prizeDesc", "", "extraIncome", "", "jump", jump,
                "extra", obj("logo", "{root}img/p2p.png", "logoDesc", "", "showInfo", facts, "schedule", schedule)).toString());
    }

    private static JsonObject fact(String name, String value) {
        return obj("fieldName", name, "fieldValue", value);
    }

    /**
     * The product list's market shape (the fund tab reads it): after the funds, the P2P and ZDB
     * products, then the insurance list and the creditor transfers on sale, each row with its jump.
     */
    private void productList(Map<String, ApiServer.Handler> h) {
        ApiServer.Handler funds = h.get("common/Product/PrdList");
        h.put("common/Product/PrdList", c -> {
            JsonObject res = funds.handle(c).getAsJsonObject();
            if (!res.has("productMarketTabData")) {
                return res;
            }
            JsonArray rows = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("p2p")) {
                JsonObject p = p2pDetail(s(e.getAsJsonObject(), "productId"));
                rows.add(row(rows.size(), p.get("prdType"), p.get("productName"), p.get("expectYearProfitRate"), p.get("incomeTitle"),
                        p.getAsJsonObject("lable").getAsJsonArray("rightLabel").get(0),
                        arr(fact("期限", s(p, "financingTimeLimit") + "天"), fact("起投", s(p, "lowestBuyPrice") + "元")),
                        String.valueOf(Math.round(100 - remaining(p) * 100 / p.get("totalAmount").getAsDouble())),
                        Trades.jump(10016, "productId", s(p, "productId"), "productType", p.get("prdType").getAsInt(), "productName", s(p, "productName"))));
            }
            JsonObject best = null;
            for (JsonElement e : data.getAsJsonArray("insurance")) {
                JsonObject p = e.getAsJsonObject();
                best = best != null && best.get("expectYearProfitRate").getAsDouble() >= p.get("expectYearProfitRate").getAsDouble() ? best : p;
            }
            if (best != null) {
                rows.add(row(rows.size(), 0, "保险理财", best.get("expectYearProfitRate"), "最高" + s(best, "incomeTitle"), "",
                        arr(fact("在售", data.getAsJsonArray("insurance").size() + "款")), "", Trades.jump(10010)));
            }
            int onSale = 0;
            double rate = 0;
            for (JsonElement e : data.getAsJsonArray("transfers")) {
                if (c.user != null && mine(c).applied.containsKey(s(e.getAsJsonObject(), "transferId"))) {
                    continue; // the seller's own offer is on sale to the others
                }
                JsonObject t = transfer(s(e.getAsJsonObject(), "transferId"));
                if (t.get("transferState").getAsInt() == 1) {
                    onSale++;
                    rate = Math.max(rate, t.getAsJsonObject("expectProfit").get("value").getAsDouble());
                }
            }
            rows.add(row(rows.size(), 0, "债权转让", Trades.money(rate), "最高预期年化收益率", "", arr(fact("可购", onSale + "笔")), "", Trades.jump(10011)));
            rows.add(obj("tplId", 12, "position", rows.size(), "tplData", obj("array", entries(c)).toString()));
            res.getAsJsonArray("productData").add(obj("productList", rows));
            return res;
        });
    }

    private static JsonObject entry(String name, String tip, String rate, String icon, JsonObject jump) {
        return obj("productId", "", "productType", 0, "expectProfitRate", rate, "productMajorIcon", "{root}img/" + icon + ".png",
                "productMajorTypeDesc", name, "productTipIcon", "", "productMajorTypeDescTip", tip, "jump", jump, "productToastTip", "");
    }

    /** The entries bar (tplId 12): target saving, the new-user plan, the favourites and the smart plans, each with what the user has there. */
    private JsonArray entries(ApiServer.Call c) {
        Accounts.User u = c.user;
        Mine m = u == null ? new Mine() : mine(c);
        Target t = latest(m);
        String fund = data.getAsJsonObject("targetSave").getAsJsonObject("fund").get("ttFundCode").getAsString();
        String target = u == null ? "登录后设定目标" : t == null ? "还没有目标" : t.status == ONGOING ? "已存" + Trades.money(saved(u, t, fund)) + "元"
                : TARGET_STATUS[t.status].replaceAll("<[^>]*>", "");
        int tasks = u == null ? 0 : (authType(u, m) == 1 ? 1 : 0) + (paidAny(m) ? 1 : 0);
        double best = 0;
        for (JsonElement e : data.getAsJsonArray("p2p")) {
            best = Math.max(best, e.getAsJsonObject().get("expectYearProfitRate").getAsDouble());
        }
        int smart = u == null ? 0 : Strategies.running(u);
        return arr(entry("目标存钱", target, "", "target_save", Trades.jump(10017)),
                entry("新手专享", "新手任务已完成" + tasks + "/2", Trades.money(best), "newer_plan", Trades.jump(10019)),
                entry("收藏", u == null ? "登录后查看" : "已收藏" + u.optional.size() + "只", "", "favourites", Trades.jump(10015)),
                entry("我的智定投", u == null ? "登录后查看" : smart + "个进行中", "", "smart_plans", Trades.jump(10056)));
    }

    // ---------------------------------------------------------------- trade records

    /** One paid order of a fixed term (P2P, ZDB, transfer or policy) as a row of the trade records. */
    private static JsonObject record(String id, String name, Object type, double amount, long time, String status, String card) {
        String day = day(time);
        return obj("tradeDetail", "买入", "tradeDetailColor", "#ff5a5a", "tradeTypeCn", "买入", "tradeTypeCnColor", "#ff5a5a",
                "tradeStatusName", status, "tradeTimeFormat", day + new SimpleDateFormat(" HH:mm:ss", Locale.ROOT).format(new Date(time)),
                "tradeTime", day, "productName", name, "bankId", card, "tradeAmount", Trades.money(amount) + "元", "tradeAmountColor", "#ff5a5a",
                "productId", "", "productType", String.valueOf(type), "monthKey", day.substring(0, 7), "tradeOrderId", id);
    }

    /** The user's paid fixed-term orders, latest first. */
    private List<JsonObject> records(Mine m) {
        List<JsonObject> l = new ArrayList<>();
        List<P2pOrder> orders = new ArrayList<>(m.p2pOrders);
        orders.addAll(m.transferred);
        for (P2pOrder o : orders) {
            if (o.paid) {
                JsonObject p = find("p2p", "productId", o.product);
                String name = o.transfer.isEmpty() ? s(p, "productName") : s(find("transfers", "transferId", o.transfer), "transferProductName");
                JsonObject r = record(o.id, name, p.get("prdType").getAsInt(), o.amount, o.time, m.transferred.contains(o) ? "已转让" : "购买成功", o.card);
                r.addProperty("productId", o.product);
                l.add(r);
            }
        }
        for (Policy o : m.policies) {
            if (o.paid) {
                JsonObject p = find("insurance", "productId", o.product);
                JsonObject r = record(o.id, s(p, "productName"), s(p, "prdType"), o.amount, o.time, o.withdrawn ? "已退保" : "投保成功", o.card);
                r.addProperty("productId", o.product);
                l.add(r);
            }
        }
        l.sort((a, b) -> s(b, "tradeTimeFormat").compareTo(s(a, "tradeTimeFormat")));
        return l;
    }

    /** The 定期 tab (type 4) of the trade records lists the fixed terms; a tap on one opens its detail. */
    private void tradeRecords(Map<String, ApiServer.Handler> h) {
        ApiServer.Handler funds = h.get("user/Property/TradeRecords");
        h.put("user/Property/TradeRecords", c -> {
            if (!"4".equals(c.get("type"))) {
                return funds.handle(c);
            }
            List<JsonObject> all = records(mine(c));
            int offset = Accounts.num(c.get("offset"), 0), limit = Accounts.num(c.get("limit"), 20);
            Map<String, JsonArray> months = new LinkedHashMap<>();
            for (int i = offset; i < all.size() && i < offset + limit; i++) {
                months.computeIfAbsent(s(all.get(i), "monthKey"), k -> new JsonArray()).add(all.get(i));
            }
            JsonArray list = new JsonArray();
            months.forEach((k, v) -> list.add(obj("title", k, "list", v)));
            return obj("recordList", list, "count", all.size());
        });
        ApiServer.Handler fundDetail = h.get("user/Property/TradeRecordDetail");
        h.put("user/Property/TradeRecordDetail", c -> {
            for (JsonObject r : records(mine(c))) {
                if (s(r, "tradeOrderId").equals(c.get("tradeOrderId"))) {
                    String card = s(r, "bankId");
                    return obj("tradeProductInfo", arr(obj("desc", "产品名称", "value", s(r, "productName"), "textColor", "333333"),
                                    obj("desc", "购买金额", "value", s(r, "tradeAmount"), "textColor", "333333")),
                            "tradeRecord", arr(obj("tradeTime", s(r, "tradeTime"), "tradeTimeFormat", s(r, "tradeTimeFormat"), "tradeAmount", s(r, "tradeAmount"),
                                    "tradeBank", "尾号" + card.substring(card.length() - 4), "tradeStatusName", s(r, "tradeStatusName"), "textColor", "333333", "isFocus", 1)),
                            "tradeSummary", arr(s(r, "productName") + " 买入 " + s(r, "tradeAmount")), "tradeEnding", s(r, "tradeStatusName"),
                            "extra", obj("cancelable", false, "originId", s(r, "tradeOrderId"), "productId", s(r, "productId"), "tradeType", ""));
                }
            }
            return fundDetail.handle(c);
        });
    }

    /** Registered after the fund business, whose T+0 answers, product list and trade records it adds to. */
    void register(Map<String, ApiServer.Handler> h) {
        productList(h);
        tradeRecords(h);
        targets(h);
        p2p(h);
        zdb(h);
        insurance(h);
        newerPlan(h);
        tPlus0(h);
    }
}
