/*
 * Builds a strategy list request that takes no caller values apart from the user info, and
 * declares the reply page model. The page model has product cards, a banner, and a question
 * module. Each card has a code, a name, a detail line, a button, name and value attribute pairs
 * and a card-level jump. The question module holds titled entries, each with a jump. Lists,
 * strings and nested beans start non-null, but every AppJumpBean field starts as null.
 */
package com.garvazo.utils.requestparam.fundpurchase.strategy;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "strategy/wisdom/wisdomPledgeList")
public class GxqFundSmartVoteParams extends GxqBaseRequestParam<GxqFundSmartVoteParams.Bean> {


    /**
     * resetParams runs first, then addUserInfo, and createMd5 runs last.
     */
    public void setParams() {
        resetParams();
        addUserInfo();
        createMd5();
    }

    /**
     * banner and question start as empty beans, so reading their fields never meets a null parent
     * unless the parser writes one.
     */
    public static class Bean extends GxqBaseJsonBean {
        @JSONBeanField(name = "cardList")
        public List<CardBean> cardList = new ArrayList<>();
        @JSONBeanField(name = "banner")
        public BannerBean banner = new BannerBean();
        @JSONBeanField(name = "question")
        public QuestionBean question = new QuestionBean();
    }


    public static class CardBean extends GxqBaseJsonBean {

        @JSONBeanField(name = "productCode")
        public String productCode = "";

        @JSONBeanField(name = "productName")
        public String productName = "";

        @JSONBeanField(name = "productDetail")
        public String productDetail = "";

        @JSONBeanField(name = "button")
        public CardButton button = new CardButton();

        @JSONBeanField(name = "attributes")
        public List<CardAttributes> attributes = new ArrayList<>();

        /**
         * cardJump has no default and stays null when absent, so check it for null before use, as
         * with the button's jump.
         */
        @JSONBeanField(name = "cardJump")
        public AppJumpBean cardJump;


    }

    public static class CardAttributes extends GxqBaseJsonBean {

        @JSONBeanField(name = "name")
        public String name = "";

        @JSONBeanField(name = "value")
        public String value = "";
    }

    public static class CardButton extends GxqBaseJsonBean {

        @JSONBeanField(name = "title")
        public String title = "";

        @JSONBeanField(name = "jump")
        public AppJumpBean jump;
    }


    public static class QuestionBean extends GxqBaseJsonBean {

        @JSONBeanField(name = "moduleName")
        public String moduleName = "";

        /**
         * The JSON key is "list" but the field is named questionList, and the annotation decides
         * which key is read.
         */
        @JSONBeanField(name = "list")
        public List<QuestionItemBean> questionList = new ArrayList<>();

    }


    public static class QuestionItemBean extends GxqBaseJsonBean {

        @JSONBeanField(name = "title")
        public String title = "";

        @JSONBeanField(name = "jump")
        public AppJumpBean jump;
    }


    public static class BannerBean extends GxqBaseJsonBean {
        @JSONBeanField(name = "img")
        public String img = "";

        /**
         * Both the img url and its jump come from the reply. img defaults to "", while jump
         * defaults to null.
         */
        @JSONBeanField(name = "jump")
        public AppJumpBean jump;
    }


}
