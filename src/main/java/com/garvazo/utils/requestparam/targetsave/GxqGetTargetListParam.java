/*
 * Builds the request for the tfund/TargetSave/GetTargetList action and describes its reply.
 * setParam fills a single page parameter, and the reply is read into Bean. Bean holds the list,
 * its title and the next page value. Its targetSettingRule nests one confirm box and two Item
 * rules, one for the amount input and one for the deadline input, each with tip texts and min/max
 * bounds kept as strings.
 */
package com.garvazo.utils.requestparam.targetsave;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

/**
 * The actionUri in the tag ties this class to its endpoint, and the type argument Bean names the
 * class the reply is read into.
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "tfund/TargetSave/GetTargetList")
public class GxqGetTargetListParam extends GxqBaseRequestParam<GxqGetTargetListParam.Bean> {

    /**
     * Unlike the other target-save requests in this package, this one adds no user info, only the
     * page. resetParams comes first and createMd5 last, so keep any new addParam call between
     * them.
     */
    public void setParam(String page) {
        this.resetParams();
        addParam("page", page);
        this.createMd5();
    }

    public static class Bean extends GxqBaseJsonBean {
        @JSONBeanField(name = "nextPage")
        public String nextPage;

        @JSONBeanField(name = "targetList")
        public List<String> targetList = new ArrayList<>();

        @JSONBeanField(name = "targetListTitle")
        public String targetListTitle;

        @JSONBeanField(name = "targetSettingRule")
        public TargetSettingRule targetSettingRule = new TargetSettingRule();
    }

    public static class TargetSettingRule extends GxqBaseJsonBean {

        @JSONBeanField(name = "comfirmBoxData")
        public ComfirmBoxDataItem comfirmBoxData = new ComfirmBoxDataItem();

        @JSONBeanField(name = "targetAmoutRule")
        public Item targetAmoutRule = new Item();

        @JSONBeanField(name = "targetDendlineRule")
        public Item targetDendlineRule = new Item();
    }

    public static class Item extends GxqBaseJsonBean {

        @JSONBeanField(name = "inputBoxRuleErrorTip")
        public String inputBoxRuleErrorTip;

        @JSONBeanField(name = "inputBoxRuleTip")
        public String inputBoxRuleTip;

        @JSONBeanField(name = "maxVal")
        public String maxVal;

        @JSONBeanField(name = "minVal")
        public String minVal;
    }

    public static class ComfirmBoxDataItem extends GxqBaseJsonBean {
        @JSONBeanField(name = "comfirmTip")
        public String comfirmTip;

        @JSONBeanField(name = "leftBtnDesc")
        public String leftBtnDesc;

        @JSONBeanField(name = "rightBtnDesc")
        public String rightBtnDesc;
    }
}
