// Stands in for the API server's asset actions beyond the fund holdings of Trades: the total asset detail with its
// pie chart, the income list, and the cash treasure (money funds: holdings, seven-day yield trend, product page).
package stubs.apiserver;

import static stubs.apiserver.ApiServer.ERR_PARAM;
import static stubs.apiserver.ApiServer.arr;
import static stubs.apiserver.ApiServer.obj;
import static stubs.apiserver.Trades.daily;
import static stubs.apiserver.Trades.jump;
import static stubs.apiserver.Trades.money;
import static stubs.apiserver.Trades.s;
import static stubs.apiserver.Trades.signed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Assets {
    /** The product type of a cash treasure money fund (main type 6). */
    static final int CASH = 601;
    private static final long DAY = 24 * 3600 * 1000L;

    private final List<JsonObject> cash = new ArrayList<>();
    private final double bankRate;

    Assets(JsonObject data) {
        for (JsonElement e : data.getAsJsonArray("cashFunds")) {
            cash.add(e.getAsJsonObject());
        }
        bankRate = data.get("bankYearProfitRate").getAsDouble();
    }

    JsonObject cashFund(String code) {
        for (JsonObject f : cash) {
            if (s(f, "fundCode").equals(code)) {
                return f;
            }
        }
        return null;
    }

    boolean isCash(String code) {
        return cashFund(code) != null;
    }

    private static String day(long t) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(t));
    }

    private static String tail(String card) {
        return "尾号" + card.substring(Math.max(0, card.length() - 4));
    }

    private List<Trades.Holding> holdings(Accounts.User u, boolean cashOnes) {
        List<Trades.Holding> l = new ArrayList<>();
        for (Trades.Holding h : ApiServer.trades.holdings(u).values()) {
            if (isCash(s(h.fund, "fundCode")) == cashOnes) {
                l.add(h);
            }
        }
        return l;
    }

    /** Days since the first confirmed buy of the holding. */
    private static long days(Accounts.User u, Trades.Holding h) {
        long first = System.currentTimeMillis();
        for (Trades.Order o : u.orders) {
            if (o.buy() && "确认成功".equals(o.status) && o.fund.equals(s(h.fund, "fundCode")) && o.card.equals(h.card)) {
                first = Math.min(first, o.time);
            }
        }
        return (System.currentTimeMillis() - first) / DAY;
    }

    /** What a holding has earned: its gain in value, and for a money fund the profit of each day held. */
    private double income(Accounts.User u, Trades.Holding h) {
        return h.value() - h.cost + (isCash(s(h.fund, "fundCode")) ? daily(h) * days(u, h) : 0);
    }

    private static String[] rates(JsonObject f) {
        return s(f, "sevenDayRates").split(",");
    }

    /** The last seven days' annualised seven-day yields, as the chart reads them: a JSON text of date to rate. */
    private static JsonObject rateItem(JsonObject f) {
        String[] r = rates(f);
        JsonObject data = new JsonObject();
        for (int i = 0; i < r.length; i++) {
            data.addProperty(day(System.currentTimeMillis() - (r.length - i) * DAY).substring(5), Double.parseDouble(r[i]));
        }
        return obj("dataTitle", "七日年化收益率(%)", "unit", "%", "data", data.toString(),
                "dataFrom", "数据来源：" + s(f, "company"), "dataFromTip", "过往业绩不预示未来表现");
    }

    private static String lastRate(JsonObject f) {
        String[] r = rates(f);
        return r[r.length - 1];
    }

    private JsonObject needCash(String code) {
        JsonObject f = code.isEmpty() ? cash.get(0) : cashFund(code);
        if (f == null) {
            throw new ApiServer.Fail(ERR_PARAM, "产品不存在");
        }
        return f;
    }

    private static JsonObject recordsJump(Trades.Holding h) {
        return jump(10054, "fundCode", s(h.fund, "fundCode"), "bankCardNo", h.card, "isDividend", false);
    }

    private static JsonObject tradeState(boolean held) {
        return obj("redeemState", held ? 1 : 0, "redeemDesc", "取现", "sellState", 1, "sellDesc", "充值");
    }

    /**
     * The rows of the asset tab, in its order: cash treasure, funds, strategies, fixed terms; each the sum of the
     * user's holdings of that kind and their day's income, unsigned (the tab adds the sign); the 基智 products held are
     * the strategies'. The P2P and ZDB products pay at their end, not by the day.
     */
    JsonArray propertyList(Accounts.User u) {
        JsonArray a = new JsonArray();
        for (boolean cashOnes : new boolean[]{true, false}) {
            double value = 0, daily = 0;
            for (Trades.Holding x : holdings(u, cashOnes)) {
                if (Trades.type(x.fund) == Trades.FUND) {
                    value += x.value();
                    daily += daily(x);
                }
            }
            a.add(obj("title", cashOnes ? "现金宝" : "基金", "amount", money(value), "income", money(daily), "newerLeadTip", "",
                    "jump", jump(cashOnes ? 10052 : 10005)));
        }
        double value = 0, daily = 0;
        for (Trades.Holding x : Strategies.held(u)) {
            value += x.value();
            daily += daily(x);
        }
        a.add(obj("title", "基智计划", "amount", money(value), "income", money(daily), "newerLeadTip", "", "jump", jump(10053)));
        a.add(obj("title", "定期", "amount", money(ApiServer.products.held(u)), "income", "0.00", "newerLeadTip", "", "jump", jump(10003)));
        return a;
    }

    private static JsonObject profit(String title, double value, double cost) {
        return obj("title", title, "value", money(value), "profitRate", cost > 0 ? Math.round(value / cost * 10000) / 100.0 : 0.0);
    }

    /**
     * One point of the asset analysis (80002): the income of the funds and of the cash treasure over a day, a month (tab 1)
     * or since the first buy (tab 2), each a day's gain of what was held that day; the 基智 products' are the strategies'.
     */
    private JsonObject analysisPoint(Accounts.User u, long day, String tab) {
        double fund = 0, hq = 0, strategy = 0, cost = 0;
        for (Trades.Holding x : ApiServer.trades.holdings(u).values()) {
            long held = Math.max(0, (day - (System.currentTimeMillis() - days(u, x) * DAY)) / DAY + 1);
            long n = "2".equals(tab) ? held : "1".equals(tab) ? Math.min(held, Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) : Math.min(held, 1);
            double gain = daily(x) * n;
            cost += held > 0 ? x.cost : 0;
            if (isCash(s(x.fund, "fundCode"))) {
                hq += gain;
            } else if (Trades.type(x.fund) != Trades.FUND) {
                strategy += gain;
            } else {
                fund += gain;
            }
        }
        return obj("profitDate", String.valueOf(day / 1000), "strategyProfit", profit("策略收益(元)", strategy, cost), "fundProfit", profit("基金收益(元)", fund, cost),
                "hqProfit", profit("现金宝收益(元)", hq, cost),
                "currentProfitRate", obj("title", "收益率", "value", cost > 0 ? Math.round((fund + hq + strategy) / cost * 10000) / 100.0 : 0.0),
                "currentProfit", obj("title", "1".equals(tab) ? "本月收益(元)" : "2".equals(tab) ? "累计收益(元)" : "当日收益(元)", "value", money(fund + hq + strategy)));
    }

    // ---------------------------------------------------------------- handlers

    void register(Map<String, ApiServer.Handler> h) {
        h.put("user/Property/PurchaseList", c -> {
            double total = 0, income = 0, cashTotal = 0;
            JsonArray funds = new JsonArray();
            for (Trades.Holding x : holdings(c.user, false)) {
                total += x.value();
                income += income(c.user, x);
                funds.add(obj("productId", s(x.fund, "fundCode"), "productType", String.valueOf(Trades.FUND), "productName", s(x.fund, "fundName"),
                        "purchaseAmount", obj("value", money(x.value()), "desc", "持有金额(元)"),
                        "currentIncome", obj("value", signed(income(c.user, x)), "desc", "持有收益(元)"),
                        "purchaseDate", "", "singleLine", "0", "singleLineDesc", "", "detailShowType", "1", "showTypeValue", "",
                        "bankinfo", obj("bankCode", "", "bankName", tail(x.card), "bankIcon", "{root}img/bank.png"),
                        "isRepeatedly", obj("value", "0", "desc", ""), "dailyIncome", signed(0), "rightBtnText", "",
                        "financialPeriod", "", "financialPeriodDesc", "", "remainingTerm", "", "purchaseTimes", ""));
            }
            for (Trades.Holding x : holdings(c.user, true)) {
                cashTotal += x.value();
                income += income(c.user, x);
            }
            JsonArray charts = new JsonArray();
            double all = total + cashTotal;
            if (all > 0) {
                charts.add(obj("sliceKey", "7", "sliceName", "基金", "sliceColor", "ff5a5a", "sliceValue", money(total / all * 100),
                        "sliceLegend", "基金 " + money(total / all * 100) + "%"));
                charts.add(obj("sliceKey", "6", "sliceName", "现金宝", "sliceColor", "3cc1cd", "sliceValue", money(cashTotal / all * 100),
                        "sliceLegend", "现金宝 " + money(cashTotal / all * 100) + "%"));
            }
            return obj("summary", obj("totalAmount", money(all), "currentTotalIncome", signed(income), "purchaseTotalTimes", "",
                    "experienceAmount", "0.00", "isShowArrivalListEnter", "0", "experienceAmountIsJumpDetail", "", "currentTotalIncomeIsJumpDetail", "1"),
                    "charts", charts,
                    "purchase", all > 0 ? arr(obj("tabKey", "1", "tabName", "固收", "tabList", arr()), obj("tabKey", "2", "tabName", "基金险", "tabList", funds)) : arr());
        });
        h.put("user/property/assetAnalysis", c -> {
            long first = System.currentTimeMillis();
            for (Trades.Holding x : ApiServer.trades.holdings(c.user).values()) {
                first = Math.min(first, System.currentTimeMillis() - days(c.user, x) * DAY);
            }
            JsonArray points = new JsonArray();
            double min = 0, max = 0;
            for (long d = Math.max(first, System.currentTimeMillis() - 29 * DAY); !ApiServer.trades.holdings(c.user).isEmpty() && d <= System.currentTimeMillis(); d += DAY) {
                JsonObject point = analysisPoint(c.user, d, c.get("tabId"));
                double rate = point.getAsJsonObject("currentProfitRate").get("value").getAsDouble();
                min = Math.min(min, rate);
                max = Math.max(max, rate);
                points.add(point);
            }
            JsonObject last = points.size() == 0 ? analysisPoint(c.user, System.currentTimeMillis(), c.get("tabId")) : points.get(points.size() - 1).getAsJsonObject();
            JsonObject detail = last.deepCopy();
            if ("2".equals(c.get("tabId"))) {
                // the total tab shows the date as it comes
                detail.addProperty("profitDate", "截至" + day(System.currentTimeMillis()));
            }
            return obj("profitDetail", detail, "tableStruct", obj("dataList", points,
                    "xAxis", obj("min", points.size() == 0 ? "" : s(points.get(0).getAsJsonObject(), "profitDate"), "max", s(last, "profitDate")),
                    "yAxis", obj("min", money(min), "max", money(max))), "tipJump", new JsonObject());
        });
        h.put("user/Property/IncomeList", c -> {
            double total = 0;
            JsonArray list = new JsonArray();
            for (boolean cashOnes : new boolean[]{false, true}) {
                for (Trades.Holding x : holdings(c.user, cashOnes)) {
                    double income = income(c.user, x);
                    total += income;
                    list.add(obj("productName", s(x.fund, "fundName"), "productType", cashOnes ? CASH : Trades.FUND, "productId", s(x.fund, "fundCode"),
                            "purchaseDate", day(System.currentTimeMillis() - days(c.user, x) * DAY), "expectedIncome", "--",
                            "currentIncome", signed(income), "hasDetailPage", "1"));
                }
            }
            return obj("currentTotalIncome", signed(total), "currentTotalIncomeTips", "当前收益为持有中产品的收益",
                    "incomeList", arr(obj("tabKey", "1", "tabName", "持有中", "tabList", list)));
        });

        // cash treasure
        h.put("user/property/hqPurchase", c -> {
            double total = 0, daily = 0, income = 0;
            JsonArray list = new JsonArray();
            for (Trades.Holding x : holdings(c.user, true)) {
                total += x.value();
                daily += daily(x);
                income += income(c.user, x);
                list.add(obj("productId", s(x.fund, "fundCode"), "label", "七日年化" + lastRate(x.fund) + "%", "productName", s(x.fund, "fundName"),
                        "confirmTip", "", "amountSlice", obj("descriptor", "昨日收益(元)", "value", signed(daily(x)), "updating", 0, "color", daily(x) >= 0 ? "#ff5a5a" : "#2bb24c"),
                        "incomeSlice", obj("descriptor", "持有金额(元)", "value", money(x.value()), "updating", 0, "color", "#333333"),
                        "atRightLabel", obj("name", "交易记录", "jump", recordsJump(x)), "bankCardNo", x.card,
                        "bankInfo", obj("bankName", tail(x.card), "bankIcon", "{root}img/bank.png"), "recordTpl", 1));
            }
            JsonObject f = cash.get(0);
            return obj("tplId", "1", "marketProductId", s(f, "fundCode"),
                    "mainInfo", obj("title", "总资产(元)", "subTitle", "", "value", money(total), "symbol", "", "color", "#333333"),
                    "descriptor", arr(obj("title", "昨日收益(元)", "value", signed(daily), "tips", "", "color", ""),
                            obj("title", "累计收益(元)", "value", signed(income), "tips", "累计收益为持有期间每日收益之和", "color", "")),
                    "list", list, "hqbPurchase", new JsonObject(), "tradeState", tradeState(list.size() > 0),
                    "tradeRecordJump", jump(10055, "tabId", "6"));
        });
        h.put("user/property/cashTreasurePropertyDetail", c -> {
            JsonObject f = needCash(c.need("productId", "产品"));
            double value = 0, daily = 0, income = 0;
            JsonObject records = jump(10054, "fundCode", s(f, "fundCode"), "bankCardNo", "", "isDividend", false);
            for (Trades.Holding x : holdings(c.user, true)) {
                if (x.fund == f) {
                    value += x.value();
                    daily += daily(x);
                    income += income(c.user, x);
                    records = recordsJump(x);
                }
            }
            return obj("productId", s(f, "fundCode"), "productName", s(f, "fundName"), "marketProductId", s(f, "fundCode"),
                    "mainInfo", obj("title", "持有金额(元)", "value", money(value)),
                    "descriptor", arr(obj("title", "昨日收益(元)", "value", signed(daily), "tips", "", "jump", new JsonObject()),
                            obj("title", "累计收益(元)", "value", signed(income), "tips", "累计收益为持有期间每日收益之和", "jump", new JsonObject())),
                    "productData", arr(obj("title", "七日年化(%)", "value", Double.parseDouble(lastRate(f)), "subLine", ""),
                            obj("title", "万份收益(元)", "value", f.get("perWanProfit").getAsDouble(), "subLine", Trades.navDate())),
                    "tradeState", tradeState(value > 0), "tradeList", obj("title", "交易记录", "jump", records),
                    "profitRateList", arr(rateItem(f)),
                    "h5MoreDetail", obj("tabTitle", "查看更多", "tabUrl", "{root}h5/fund/" + s(f, "fundCode") + ".html"));
        });
        h.put("user/Property/Hqb", c -> {
            double total = 0, daily = 0, income = 0;
            JsonArray list = new JsonArray();
            for (Trades.Holding x : holdings(c.user, true)) {
                total += x.value();
                daily += daily(x);
                income += income(c.user, x);
                list.add(obj("productId", s(x.fund, "fundCode"), "productName", s(x.fund, "fundName"), "productType", CASH,
                        "purchaseAmount", obj("value", money(x.value()), "desc", "持有金额(元)", "popupTips", ""),
                        "currentIncome", obj("value", signed(income(c.user, x)), "desc", "累计收益(元)", "popupTips", ""),
                        "expectedIncome", "", "dailyIncome", signed(daily(x)), "purchaseTimes", "", "label", arr("货币型"),
                        "singleLineDesc", "", "tips", ""));
            }
            return obj("propertyHead", arr(obj("value", money(total), "desc", "总资产(元)", "popupTips", ""),
                            obj("value", signed(daily), "desc", "昨日收益(元)", "popupTips", ""),
                            obj("value", signed(income), "desc", "累计收益(元)", "popupTips", "累计收益为持有期间每日收益之和")),
                    "fundList", list, "fundSpecialInfo", arr(), "tradeState", tradeState(list.size() > 0),
                    "marketProductId", s(cash.get(0), "fundCode"), "fundActConfig", new JsonObject());
        });
        h.put("tfund/Product/GetPrdDetail", c -> {
            JsonObject f = needCash(c.get("prdId"));
            JsonArray others = new JsonArray();
            for (JsonObject o : cash) {
                others.add(obj("productId", s(o, "fundCode"), "fundCode", s(o, "fundCode"), "fundName", s(o, "fundName"),
                        "perWanProfit", s(o, "perWanProfit"), "sevenDaysPerYearProfitRate", lastRate(o)));
            }
            return obj("productId", s(f, "fundCode"), "fundName", s(f, "fundName"), "fundCode", s(f, "fundCode"), "activityUrl", "",
                    "banner", new JsonObject(), "fundProductListInfo", obj("tabDesc", arr("基金名称", "万份收益", "七日年化"), "fundProductList", others),
                    "isOpenSelectFundList", "1".equals(c.get("isOpenSelectFundList")), "activityPrizeDesc", "",
                    "perWanProfit", s(f, "perWanProfit"), "perWanProfitPublishDate", Trades.navDate(),
                    "sevenDaysPerYearProfitRate", Double.parseDouble(lastRate(f)), "bankYearProfitRate", bankRate, "shenGouCount", "",
                    "prdType", CASH, "isNeedCalculator", true, "sellStatus", 1,
                    "h5MoreDetail", obj("tabTitle", "查看更多", "tabUrl", "{root}h5/fund/" + s(f, "fundCode") + ".html"),
                    "incomeTitle", "七日年化收益率", "extraIncome", "", "totalIncome", "",
                    "share", Products.share(s(f, "fundCode"), s(f, "fundName"), "七日年化收益率" + lastRate(f) + "%", "{root}h5/fund/" + s(f, "fundCode") + ".html"), "defineField", arr(),
                    "profitRateList", arr(rateItem(f)), "fundSpecialInfo", arr(), "buyButtonTitle", "立即充值",
                    "buyBtnJump", jump(10022, "productId", s(f, "fundCode"), "productType", CASH, "productName", s(f, "fundName"), "riskLevel", 1),
                    "securityInfo", "", "securityInfoUrl", "");
        });
    }
}
