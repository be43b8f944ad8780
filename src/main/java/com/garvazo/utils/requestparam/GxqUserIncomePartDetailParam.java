/*
 * Requests one product's profit history for the current user, sending prdType and prdCode, and
 * parses the reply into IncomePartDetail. After a successful parse the daily profit list is sorted
 * by endDate in descending string order, and getMaxIncome derives the largest daily income from
 * that list.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "user/Trade/GetProfitByPrdCode")
public class GxqUserIncomePartDetailParam extends GxqBaseRequestParam<GxqUserIncomePartDetailParam.IncomePartDetail> {
    public void setParams(int prdType, String prdCode) {
        resetParams();
        GxqBaseApplication app = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
        addParam("uid", app.getUserInfo().getUid());
        addParam("sid", app.getUserInfo().getSid());
        addParam("prdType", Integer.toString(prdType));
        addParam("prdCode", prdCode);
        createMd5();
    }

    public static class DailyProfit extends GxqBaseJsonBean {
        @JSONBeanField(name = "income")
        public Double income = 0.0;

        @JSONBeanField(name = "endDate")
        public String endDate;

    }

    public static class IncomePartDetail extends GxqBaseJsonBean {
        @JSONBeanField(name = "profitList")
        public List<DailyProfit> profitList = new ArrayList<DailyProfit>();

        @JSONBeanField(name = "profit")
        public String profit;

        private Double maxIncome;

        /**
         * Computed once and cached; it starts from 0.0, so an empty list or all-negative incomes
         * yield 0.0, while incomes 1.5, 3.2 and 2.0 yield 3.2.
         */
        public double getMaxIncome() {
            if (maxIncome == null) {
                maxIncome = 0.0;
                for (DailyProfit income : profitList) {
                    if (income.income > maxIncome) {
                        maxIncome = income.income;
                    }
                }
            }
            return maxIncome;
        }

        @Override
        public boolean parserString(String string) {
            // The list is sorted only after the base parse succeeds, so a failed parse leaves it
            // in its prior order.
            boolean flag = super.parserString(string);
            if (flag) {
                Collections.sort(profitList, new Comparator<DailyProfit>() {
                    @Override
                    public int compare(DailyProfit lhs, DailyProfit rhs) {
                        // The arguments are reversed to sort in descending string order, so an
                        // endDate of "b" comes before "a".
                        return rhs.endDate.compareTo(lhs.endDate);
                    }
                });
            }
            return flag;
        }
    }
}
