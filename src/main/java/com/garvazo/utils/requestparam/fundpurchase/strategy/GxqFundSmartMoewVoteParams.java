/*
 * Builds the request for a strategy market list, optionally filtered by a profit key, and declares
 * the reply. The reply holds the available profit keys as name and value pairs, a list of strategy
 * cards with two pledge values and a jump each, and a bottom string. Lists and strings start
 * non-null, but each card's jump does not.
 */
package com.garvazo.utils.requestparam.fundpurchase.strategy;

import android.text.TextUtils;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "strategy/wisdom/wisdomPledgeMarket")
public class GxqFundSmartMoewVoteParams extends GxqBaseRequestParam<GxqFundSmartMoewVoteParams.Bean> {


    public void setParams(String category) {
        resetParams();
        // profitKey is sent only when category is non-empty. TextUtils.isEmpty treats both null
        // and "" as empty, so either one leaves the filter out.
        if (!TextUtils.isEmpty(category)) {
            addParam("profitKey", category);
        }
        // The user info is added after the optional filter, and createMd5 runs last, after both.
        addUserInfo();
        createMd5();
    }

    public static class Bean extends GxqBaseJsonBean {
        @JSONBeanField(name = "profitKeyList")
        public List<ProfitKeyList> profitKeyList = new ArrayList<>();
        @JSONBeanField(name = "cardList")
        public List<CardList> cardList = new ArrayList<>();
        @JSONBeanField(name = "bottom")
        public String bottom = "";
    }

    public static class ProfitKeyList extends GxqBaseJsonBean {

        @JSONBeanField(name = "name")
        public String name = "";

        @JSONBeanField(name = "value")
        public String value = "";
    }

    public static class CardList extends GxqBaseJsonBean {

        @JSONBeanField(name = "strategyCode")
        public String strategyCode = "";

        @JSONBeanField(name = "strategyName")
        public String strategyName = "";

        @JSONBeanField(name = "normalPledgeValue")
        public String normalPledgeValue = "";

        @JSONBeanField(name = "wisdomPledgeValue")
        public String wisdomPledgeValue = "";

        /**
         * Unlike the string fields, jump has no default, so it stays null when a card omits it.
         */
        @JSONBeanField(name = "jump")
        public AppJumpBean jump;
    }


}
