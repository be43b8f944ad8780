// Stands in for the API server's product business besides funds: target saving, P2P and ZDB products, creditor transfers, insurance and the new-user plan.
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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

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

    /** What one user has posted. */
    static final class Mine {
        final List<Target> targets = new ArrayList<>();
    }

    private final JsonObject data;
    private final Map<String, Mine> users = new HashMap<>();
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

    void register(Map<String, ApiServer.Handler> h) {
        targets(h);
    }
}
