/*
 * Builds the request for one fund's yield-curve data and holds the reply, which has the fund's own
 * profit line and an hs300 line, each a list of time and rate points. The equals overrides chain
 * downward. A reply equals another only when both lines are present and equal. A line equals
 * another when its title, colour and every point match in order. A point compares only its time
 * and rate.
 */
package com.garvazo.utils.requestparam.fundpurchase.product;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线图 请求参数
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "publicfunds/product/getYieldCurveData")
public class GxqFundTrendParams extends GxqBaseRequestParam<GxqFundTrendParams.FundTradeProfitBean> {

    /**
     * resetParams runs first, then the user info and the four fields are added, and createMd5 runs
     * last, after every parameter is in place.
     */
    public void setParams(String fundCode, String fundType, boolean isShowLable, String bankNo) {
        resetParams();
        addUserInfo();
        addParam("fundCode", fundCode);
        addParam("type", fundType);
        // The boolean is sent as an int, so true gives showLabel=1 and false gives 0.
        addParam("showLabel", isShowLable ? 1 : 0);
        addParam("bankCardNo", bankNo);
        createMd5();
    }

    public static class FundTradeProfitBean extends GxqBaseJsonBean {

        @JSONBeanField(name = "fundCode")
        public String fundCode;

        @JSONBeanField(name = "type")
        public String type;

        @JSONBeanField(name = "selfProfit")
        public Profit selfProfit;

        @JSONBeanField(name = "hs300Profit")
        public Profit hsProfit;


        /**
         * If either line is null on either side, the result is false, so two replies that both
         * lack hs300Profit are not equal. fundCode and type are ignored in the comparison.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof FundTradeProfitBean) {
                FundTradeProfitBean other = (FundTradeProfitBean) obj;
                if (hsProfit != null && selfProfit != null && other.hsProfit != null && other.selfProfit != null &&
                        hsProfit.equals(other.hsProfit) && selfProfit.equals(other.selfProfit))
                    return true;
            }
            return false;
        }
    }


    public static class Profit extends GxqBaseJsonBean {
        @JSONBeanField(name = "lineColor")
        public String lineColor;

        @JSONBeanField(name = "title")
        public String title;

        @JSONBeanField(name = "history")
        public List<Coordinate> dataListBean = new ArrayList<>();

        /**
         * 历史数据少于2个点时视为空
         */
        public boolean isEmpty() {
            // An empty history and a single point both count as empty, because two points are the
            // fewest that can be joined into a line.
            return dataListBean.size() < 2;
        }


        @Override
        public boolean equals(Object obj) {
            if (obj instanceof Profit) {
                Profit other = (Profit) obj;
                // title and lineColor must be non-null on both sides and equal. A line with a null
                // title is therefore not equal even to itself.
                if (title != null && other.title != null && lineColor != null && other.lineColor != null && title.equals(other.title) && lineColor.equals(other.lineColor)) {

                    int size = dataListBean.size();
                    // Lists of different lengths are unequal. For lists of the same length, points
                    // are compared pairwise by index and the first mismatch returns false. Two
                    // empty histories with the same title and colour are equal.
                    if (size == other.dataListBean.size()) {

                        for (int index = 0; index < size; index++) {
                            boolean equalsResult = dataListBean.get(index).equals(other.dataListBean.get(index));

                            if (!equalsResult)
                                return false;
                        }
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * One chart point: time on the x axis and rate on the y axis, plus an optional marker type,
     * label and colour.
     */
    public static class Coordinate extends GxqBaseJsonBean {

        /**
         * 坐标轴 X
         */
        @JSONBeanField(name = "time")
        public Long timeX;


        /**
         * 坐标轴 Y
         */
        @JSONBeanField(name = "rate")
        public Float valueY;

        @JSONBeanField(name = "tradeType")
        public Integer tradeType; // 点类型

        @JSONBeanField(name = "label")
        public String text;  // 点备注

        @JSONBeanField(name = "color")
        public String pointColor;  // 点颜色


        @Override
        public boolean equals(Object obj) {
            if (obj instanceof Coordinate) {
                Coordinate other = (Coordinate) obj;
                // Only time and rate decide equality, and null matches null. tradeType, label and
                // pointColor are ignored, so a point whose label changes still counts as equal.
                if ((timeX == null ? other.timeX == null : timeX.equals(other.timeX))
                        && (valueY == null ? other.valueY == null : valueY.equals(other.valueY)))
                    return true;
            }
            return false;
        }


    }


}
