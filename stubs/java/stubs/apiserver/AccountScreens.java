// Stands in for the API server's actions behind the account screens that Accounts and Trades leave out: the SMS check of
// a bound bank card and the open-account report that shares its address, coupons (product coupons, redeem codes, the
// new-user plan's red packet, use and donation), snow coins (tasks, prizes, records, 发现's check-in state), the price
// alarm, the push settings and help. All of it is kept per user.
package stubs.apiserver;

import static stubs.apiserver.ApiServer.ERR_PARAM;
import static stubs.apiserver.ApiServer.arr;
import static stubs.apiserver.ApiServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AccountScreens {

    /** What the account screens keep for one user. */
    private static final class Box {
        final List<JsonObject> coupons = new ArrayList<>();
        final List<JsonObject> records = new ArrayList<>();
        int scoin;
        String signedOn = "";
        int interest, duration, timeType, alarmStatus;
        final Map<String, Boolean> push = new LinkedHashMap<>();

        Box() {
            push.put("1", true);
            push.put("2", false);
        }
    }

    /** The coupons the server hands out: by product, by redeem code and as the snow coin prize. */
    private static final JsonObject[] COUPONS = {
            coupon("C1", "1", "抵扣券", "申购费抵扣券", "5", "元", "ff5a5a", "满100元可用", "仅限基金申购"),
            coupon("C2", "2", "加息券", "0.5%加息券", "0.5", "%", "f5a623", "单笔满1000元可用", "有效期30天")};
    /** The asset screens' help (GxqFaqSecondViewHelper): what is held (1000) and income (1001). */
    private static final JsonArray ASSET_FAQ = arr(faq("101", "1000", "资产", "总资产包含哪些？", "总资产是您持有的基金、现金宝和定期产品的市值之和。"),
            faq("102", "1000", "资产", "买入后多久计入资产？", "份额确认后按最新净值计入资产。"),
            faq("103", "1001", "收益", "昨日收益何时更新？", "每个交易日净值公布后更新，一般在次日上午。"),
            faq("104", "1001", "收益", "累计收益如何计算？", "累计收益是已卖出的盈亏与持有产品的浮动盈亏之和。"));
    private static final Map<String, String> REDEEM_CODES = Map.of("GXQ2024", "C2");
    private static final int PRIZE_COST = 10, SIGN_UP_GAIN = 10;

    private final Map<String, Box> boxes = new HashMap<>();
    private final Map<String, JsonObject> cardChecks = new HashMap<>();
    private int next = 1;

    private static JsonObject coupon(String id, String type, String typeText, String name, String amount, String unit,
            String color, String... limits) {
        return obj("couponId", id, "couponType", type, "couponTypeText", typeText, "couponName", name, "couponAmount", amount,
                "couponAmountUnit", unit, "couponColor", color, "couponLimitInfo", List.of(limits),
                "couponDescription", String.join("，", limits), "couponFailure", "2030-12-31到期",
                "couponDetailUrl", "{root}h5/coupon.html");
    }

    private static JsonObject faq(String id, String cate, String name, String title, String content) {
        return obj("faqId", id, "parentCateId", cate, "cateName", name, "parentCateName", name, "faqCateId", cate,
                "faqTitle", title, "faqContent", content);
    }

    private static JsonObject template(String id) {
        for (JsonObject c : COUPONS) {
            if (c.get("couponId").getAsString().equals(id)) {
                return c;
            }
        }
        throw new ApiServer.Fail(ERR_PARAM, "优惠券不存在");
    }

    private Box box(Accounts.User u) {
        return boxes.computeIfAbsent(u.uid, k -> new Box());
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    private JsonObject give(Accounts.User u, String couponId, boolean given) {
        return give(u, template(couponId).deepCopy(), given);
    }

    /** The new-user plan's red packet (its products.json entry), given once when give is set: tells whether the user has it. */
    boolean newerGift(Accounts.User u, JsonObject p, boolean give) {
        String id = p.get("couponId").getAsString();
        if (give && !has(u, id)) {
            give(u, coupon(id, "3", "红包", p.get("name").getAsString(), p.get("amount").getAsString(), "元", "ff5a5a",
                    "投资满" + p.get("minBuy").getAsString() + "元可用", "仅限新手专享产品"), false);
        }
        return has(u, id);
    }

    private JsonObject give(Accounts.User u, JsonObject c, boolean given) {
        c.addProperty("couponUniqueId", "U" + next++);
        c.addProperty("couponStatus", "1");
        c.addProperty("couponStatusText", "");
        c.addProperty("isGivenCoupon", given ? "1" : "0");
        box(u).coupons.add(0, c);
        return c;
    }

    private boolean has(Accounts.User u, String couponId) {
        for (JsonObject c : box(u).coupons) {
            if (c.get("couponId").getAsString().equals(couponId)) {
                return true;
            }
        }
        return false;
    }

    void record(Accounts.User u, String what, int value) {
        box(u).scoin += value;
        // the app puts the sign before the amount by type (2: spent)
        box(u).records.add(0, obj("behaviorName", what, "date", now("MM-dd HH:mm"), "tradingValue", String.valueOf(Math.abs(value)),
                "type", value > 0 ? "1" : "2"));
    }

    private static JsonObject alarmConfig() {
        return obj("interestDuration", arr(
                        obj("key", 1, "value", arr(obj("key", 1, "value", "3个月以内", "max", 3, "min", 0), obj("key", 2, "value", "3-6个月", "max", 6, "min", 3))),
                        obj("key", 2, "value", arr(obj("key", 3, "value", "6-12个月", "max", 12, "min", 6), obj("key", 4, "value", "12个月以上", "max", 36, "min", 12)))),
                "interest", arr(obj("key", 1, "value", "5-6"), obj("key", 2, "value", "6-7")),
                "timeType", arr(obj("key", 1, "value", "上旬"), obj("key", 2, "value", "中旬"), obj("key", 3, "value", "下旬")));
    }

    /** The user's alarm in the AlarmInterestInfo shape: the choices and what the user picked. */
    private JsonObject alarm(Accounts.User u) {
        Box b = box(u);
        JsonObject a = alarmConfig();
        a.add("userInterest", pick(a.getAsJsonArray("interest"), b.interest));
        JsonObject durations = pick(a.getAsJsonArray("interestDuration"), b.interest);
        a.add("userDuration", durations.has("value") ? pick(durations.getAsJsonArray("value"), b.duration) : new JsonObject());
        a.add("userTimeType", pick(a.getAsJsonArray("timeType"), b.timeType));
        a.addProperty("userStatus", b.alarmStatus);
        return a;
    }

    private static JsonObject pick(JsonArray items, int key) {
        for (JsonElement e : items) {
            if (e.getAsJsonObject().get("key").getAsInt() == key) {
                return e.getAsJsonObject().deepCopy();
            }
        }
        return new JsonObject();
    }

    void register(Map<String, ApiServer.Handler> h) {
        // a bound card checked with an SMS code sent to its phone
        h.put("user/BankCard/BankCardSubmitIdentity", c -> {
            String no = c.need("data[cardNum]", "银行卡号").replace(" ", "");
            JsonObject card = null;
            for (JsonObject x : c.user.cards) {
                card = no.equals(x.get("bankCardNo").getAsString()) ? x : card;
            }
            if (card == null) {
                throw new ApiServer.Fail(ERR_PARAM, "请选择已绑定的银行卡");
            }
            String phone = c.get("data[bankPhoneNum]").isEmpty() ? card.get("phone").getAsString() : c.get("data[bankPhoneNum]");
            String orderId = "V" + next++;
            cardChecks.put(orderId, obj("uid", c.user.uid, "phone", phone, "card", no));
            ApiServer.accounts.sendSms(phone);
            return obj("action", 1, "order_id", orderId, "phone", phone, "smsType", "1", "data", obj("req_data", "", "payUrl", ""));
        });
        h.put("user/BankCard/SendSms", c -> {
            ApiServer.accounts.sendSms(cardCheck(c).get("phone").getAsString());
            return new JsonObject();
        });
        h.put("user/BankCard/BankCardConfirmIdentity", c -> {
            // the same address takes the open-account report of jump 10027 (GxqUploadOpenAccountRecords): a positionId, no SMS code
            if (c.p.containsKey("positionId")) {
                if (c.user.openStatus != 1) {
                    throw new ApiServer.Fail(ERR_PARAM, "请先开通基金账户");
                }
                c.user.openReports.add(c.get("positionId"));
                return new JsonObject();
            }
            JsonObject check = cardCheck(c);
            ApiServer.accounts.checkSms(check.get("phone").getAsString(), c.get("sms_code"));
            cardChecks.remove(c.get("data[order_id]"));
            return new JsonObject();
        });

        // coupons
        h.put("user/coupon/getproductcouponlist", c -> {
            JsonArray list = new JsonArray();
            for (JsonObject t : COUPONS) {
                boolean got = has(c.user, t.get("couponId").getAsString());
                list.add(obj("couponId", t.get("couponId"), "name", t.get("couponName"), "description", t.get("couponLimitInfo"),
                        "amount", t.get("couponAmount"), "amountUnit", t.get("couponAmountUnit"), "type", t.get("couponType"),
                        "typeName", t.get("couponTypeText"), "isReceived", got ? 1 : 0, "receivedBtnName", got ? "已领取" : "立即领取"));
            }
            return obj("getCouponInfo", obj("from", "product", "fromDetail", c.get("productId")), "list", list);
        });
        h.put("user/coupon/getcoupon", c -> {
            String id = c.need("couponId", "优惠券");
            if (has(c.user, id)) {
                return obj("received", false, "message", "您已领取过该优惠券");
            }
            give(c.user, id, false);
            return obj("received", true, "message", "领取成功");
        });
        h.put("more/RedeemCode/Exchange", c -> {
            String id = REDEEM_CODES.get(c.get("redeemCode").trim().toUpperCase());
            if (id == null) {
                return obj("exchangeRes", false, "exchangeResInfo", "兑换码无效，请核对后重新输入");
            }
            give(c.user, id, false);
            return obj("exchangeRes", true, "exchangeResInfo", "兑换成功");
        });
        h.put("user/Coupon/GetUserCoupon", c -> {
            JsonArray list = new JsonArray();
            int offset = Accounts.num(c.get("offset"), 0), limit = Accounts.num(c.get("limit"), 100), i = 0;
            for (JsonObject x : box(c.user).coupons) {
                if (x.get("couponStatus").getAsString().equals(c.get("status")) && i++ >= offset && list.size() < limit) {
                    list.add(x);
                }
            }
            return obj("data", obj("array", list), "emptyJump", new JsonObject());
        });
        h.put("user/Coupon/GetUserCouponUseful", c -> {
            JsonArray useful = new JsonArray();
            for (JsonObject x : box(c.user).coupons) {
                if ("1".equals(x.get("couponStatus").getAsString())) {
                    JsonObject d = x.deepCopy();
                    d.addProperty("couponStatus", true);
                    d.addProperty("isGivenCoupon", "1".equals(x.get("isGivenCoupon").getAsString()));
                    d.addProperty("couponErrorTip", "");
                    useful.add(d);
                }
            }
            return arr(obj("key", "useful", "count", useful.size(), "title", "可用优惠券", "data", useful),
                    obj("key", "useless", "count", 0, "title", "不可用优惠券", "data", arr()));
        });
        h.put("user/Coupon/PresentCoupon", c -> {
            JsonObject mine = null;
            for (JsonObject x : box(c.user).coupons) {
                mine = x.get("couponUniqueId").getAsString().equals(c.get("uniqueId")) ? x : mine;
            }
            if (mine == null || !"1".equals(mine.get("couponStatus").getAsString())) {
                return obj("status", "0", "message", "该优惠券不可转赠");
            }
            Accounts.User to = ApiServer.accounts.userByPhone(c.get("toUser"));
            if (to == null) {
                return obj("status", "0", "message", "该手机号未注册");
            }
            if (to == c.user) {
                return obj("status", "0", "message", "不能转赠给自己");
            }
            mine.addProperty("couponStatus", "3");
            mine.addProperty("couponStatusText", "已转赠");
            give(to, mine.get("couponId").getAsString(), true);
            ApiServer.accounts.message(to, "收到优惠券", "好友转赠给您一张" + mine.get("couponName").getAsString() + "。");
            return obj("status", "1", "message", "转赠成功");
        });

        // snow coins: the daily sign-up task, the prize they buy and the record
        h.put("common/User/AssetTaskList", c -> {
            boolean done = now("yyyy-MM-dd").equals(box(c.user).signedOn);
            return arr(obj("taskName", "每日签到", "taskType", "signup", "taskId", "1", "imgUrl", "{root}img/signup.png", "jumpUrl", "",
                    "gainScoinNum", "+" + SIGN_UP_GAIN, "taskOperName", "签到", "isFinishTask", done ? 1 : 0, "finishOperName", "已签到"));
        });
        // 发现's check-in: signed today or not, and the jump to the snow coin tasks (10018) where the sign-up is
        h.put("more/discover/homePage", c -> {
            JsonObject o = ApiServer.data("more/discover/homePage").getAsJsonObject();
            JsonObject sign = o.getAsJsonObject("sign");
            sign.addProperty("status", c.user != null && now("yyyy-MM-dd").equals(box(c.user).signedOn));
            sign.add("jump", obj("viewId", 10018, "viewProperty", obj()));
            return o;
        });
        h.put("common/User/FinishUserScoinTask", c -> {
            Box b = box(c.user);
            if (!"1".equals(c.get("taskId"))) {
                throw new ApiServer.Fail(ERR_PARAM, "任务不存在");
            }
            if (now("yyyy-MM-dd").equals(b.signedOn)) {
                throw new ApiServer.Fail(ERR_PARAM, "今天已经签到过了");
            }
            b.signedOn = now("yyyy-MM-dd");
            record(c.user, "每日签到", SIGN_UP_GAIN);
            return obj("snowCoin", "签到成功", "snowCoinValue", "+" + SIGN_UP_GAIN);
        });
        h.put("user/SnowCoin/UserSnowCoinActivity", c -> obj("count", String.valueOf(box(c.user).scoin), "list", arr(
                obj("name", "兑换" + template("C1").get("couponName").getAsString(), "subName", "", "id", "C1", "virAssertTypeId", "1",
                        "img", "{root}img/prize.png", "url", "", "amount", PRIZE_COST + "雪币", "showType", 1, "next", 1,
                        "alertMsg", "确定使用" + PRIZE_COST + "雪币兑换" + template("C1").get("couponName").getAsString() + "？"))));
        h.put("user/SnowCoin/UseXueBiPay", c -> {
            if (box(c.user).scoin < PRIZE_COST) {
                throw new ApiServer.Fail(ERR_PARAM, "雪币不足");
            }
            JsonObject prize = give(c.user, c.need("info[id]", "兑换项"), false);
            record(c.user, "兑换" + prize.get("couponName").getAsString(), -PRIZE_COST);
            return obj("xuebi", String.valueOf(box(c.user).scoin));
        });
        h.put("user/SnowCoin/GetXueBiList", c -> {
            Box b = box(c.user);
            int in = 0, out = 0;
            JsonArray details = new JsonArray();
            for (JsonObject r : b.records) {
                int v = Integer.parseInt(r.get("tradingValue").getAsString());
                in += "2".equals(r.get("type").getAsString()) ? 0 : v;
                out += "2".equals(r.get("type").getAsString()) ? v : 0;
                details.add(r);
            }
            JsonArray months = b.records.isEmpty() ? arr()
                    : arr(obj("monthName", now("yyyy年MM月"), "in", String.valueOf(in), "out", String.valueOf(out), "detail", details));
            return obj("tip", "雪币可用于兑换优惠券", "xuebi", String.valueOf(b.scoin), "list", months);
        });

        // help: the categories under a parent and the questions of a category (cateId "0": all, as the hot list)
        h.put("more/fAQ/getCategory", c -> {
            String parent = c.get("parent").isEmpty() ? "0" : c.get("parent");
            JsonObject all = ApiServer.data("more/fAQ/getCategory").getAsJsonObject();
            JsonArray cates = new JsonArray();
            String title = all.get("title").getAsString();
            for (JsonElement e : all.getAsJsonArray("cateList")) {
                JsonObject x = e.getAsJsonObject();
                if (parent.equals(x.get("parentId").getAsString())) {
                    cates.add(x);
                } else if (parent.equals(x.get("cateId").getAsString())) {
                    title = x.get("cateName").getAsString();
                }
            }
            return obj("cateList", cates, "title", title);
        });
        h.put("more/FAQ/GetFAQList", c -> {
            String cate = c.get("cateId");
            int offset = Accounts.num(c.get("offset"), 0), limit = Accounts.num(c.get("limit"), 20), i = 0;
            JsonArray found = new JsonArray(), all = ApiServer.data("more/FAQ/GetFAQList").getAsJsonArray();
            all.addAll(ASSET_FAQ);
            for (JsonElement e : all) {
                JsonObject q = e.getAsJsonObject();
                boolean in = cate.isEmpty() || "0".equals(cate) || cate.equals(q.get("faqCateId").getAsString())
                        || cate.equals(q.get("parentCateId").getAsString());
                if (in && i++ >= offset && found.size() < limit) {
                    found.add(q);
                }
            }
            return found;
        });

        // the price alarm and the push switches
        h.put("more/AlarmClock/GetInterestDuration", c -> alarm(c.user));
        h.put("more/AlarmClock/EditUserAlarmRule", c -> {
            Box b = box(c.user);
            if (!c.get("interest").isEmpty()) {
                JsonObject durations = pick(alarmConfig().getAsJsonArray("interestDuration"), Accounts.num(c.get("interest"), 0));
                if (!durations.has("value") || pick(durations.getAsJsonArray("value"), Accounts.num(c.get("duration"), 0)).size() == 0
                        || pick(alarmConfig().getAsJsonArray("timeType"), Accounts.num(c.get("timeType"), 0)).size() == 0) {
                    throw new ApiServer.Fail(ERR_PARAM, "提醒条件不正确");
                }
                b.interest = Accounts.num(c.get("interest"), 0);
                b.duration = Accounts.num(c.get("duration"), 0);
                b.timeType = Accounts.num(c.get("timeType"), 0);
            }
            b.alarmStatus = Accounts.num(c.get("status"), 0);
            return obj("res", 1);
        });
        h.put("more/Setting/PushSettingList", c -> {
            JsonArray switches = new JsonArray();
            for (Map.Entry<String, Boolean> e : box(c.user).push.entrySet()) {
                switches.add(obj("title", "1".equals(e.getKey()) ? "交易提醒" : "活动推送", "settingId", e.getKey(), "tips", "",
                        "currentSetting", e.getValue(), "data", obj()));
            }
            return arr(obj("type", "clock", "list", arr(obj("title", "理财小闹钟", "settingId", "alarm", "currentSetting", false,
                            "tips", "设定心仪的收益率和期限，有合适的产品时提醒您", "data", obj("userSetting", alarm(c.user), "config", alarmConfig())))),
                    obj("type", "list", "list", switches));
        });
        h.put("more/Setting/SetPushSetting", c -> {
            Box b = box(c.user);
            if (!b.push.containsKey(c.get("settingId"))) {
                throw new ApiServer.Fail(ERR_PARAM, "设置项不存在");
            }
            b.push.put(c.get("settingId"), "1".equals(c.get("settingValue")));
            return new JsonObject();
        });
    }

    private JsonObject cardCheck(ApiServer.Call c) {
        JsonObject check = cardChecks.get(c.get("data[order_id]"));
        if (check == null || !c.user.uid.equals(check.get("uid").getAsString())) {
            throw new ApiServer.Fail(ERR_PARAM, "认证已失效，请重新提交");
        }
        return check;
    }
}
