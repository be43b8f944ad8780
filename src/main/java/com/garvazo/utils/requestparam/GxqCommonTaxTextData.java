/*
 * Describes the request that fetches the tax-resident declaration texts, and the nested JSON bean
 * tree its response is parsed into. TaxTextBean is the top of the tree and holds a version pair
 * and one TaxConfigBean. That bean in turn holds the first-tips dialog, the declaration statement
 * with its three choices, the blocking pop-up and the success page texts. Every nested bean field
 * is created by its initializer, so a fresh TaxTextBean can be filled by chained assignments
 * without null checks. getDefaultBean builds such a tree locally from built-in texts, giving
 * callers a complete value without any request.
 */
package com.garvazo.utils.requestparam;

import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "common/common/getTaxResidentDetailConfig")
public class GxqCommonTaxTextData extends GxqBaseRequestParam<GxqCommonTaxTextData.TaxTextBean> {

    /**
     * Clears earlier parameters and then calls createMd5 directly, adding nothing
     * endpoint-specific, unlike the setters below that add uid and sid first.
     */
    public void setParams() {
        resetParams();
        createMd5();
    }

    /**
     * Returns a new bean on each call, so callers may edit it freely. The assignments rely on the
     * field initializers: bean.taxResidentConfig.firstTips.relevantProvision, for example, already
     * exists, and only its desc and url are set here.
     */
    public static TaxTextBean getDefaultBean() {
        TaxTextBean bean = new TaxTextBean();
        bean.version = "5.8.0";
        bean.versionId = "2e5bed556b6c0d9e18ce36167124e3e4";
        bean.taxResidentConfig.firstTips.title = "温馨提示";
        bean.taxResidentConfig.firstTips.content = "  亲爱的球友，为贯彻落实《非居民金融账户涉税信息尽职调查管理办法》，需对您的涉税信息进行采集。请在交易前完成税收居民身份声明。";
        bean.taxResidentConfig.firstTips.relevantProvision.desc = "相关规定";
        bean.taxResidentConfig.firstTips.relevantProvision.url = "http://appweb.example/act/app/relatedRules";
        bean.taxResidentConfig.firstTips.confirmButtonDesc = "去完成";
        bean.taxResidentConfig.firstTips.giveUpButtonDesc = "下次完成并放弃本次购买";

        bean.taxResidentConfig.statement.title = "声明";
        // The braces mark placeholders such as {userName} and {idCard}; nothing here replaces
        // them, so the text is stored verbatim.
        bean.taxResidentConfig.statement.content = "本人姓名{userName}，证件号码{idCard}，现声明:";
        // Each choice's type number matches its JSON key in Select: f1 is key "1" with type 1, f2
        // is "2" with 2, and f3 is "3" with 3.
        bean.taxResidentConfig.statement.select.f1.type = 1;
        bean.taxResidentConfig.statement.select.f1.desc = "仅为中国税收居民";
        bean.taxResidentConfig.statement.select.f2.type = 2;
        bean.taxResidentConfig.statement.select.f2.desc = "仅为非居民";
        bean.taxResidentConfig.statement.select.f3.type = 3;
        bean.taxResidentConfig.statement.select.f3.desc = "既是中国税收居民又是其他国家(地区)税收居民";
        // The tip states that only type 1, sole Chinese tax residence, may trade online.
        bean.taxResidentConfig.statement.tips = "提示：仅支持税收居民类型为“仅为中国税收居民”的客户进行在线交易";
        bean.taxResidentConfig.statement.explanation.desc = "《税收居民类型说明》";
        bean.taxResidentConfig.statement.explanation.url = "http://appweb.example/act/app/taxTypeDes";
        bean.taxResidentConfig.statement.requiredDesc = "本人确认上述信息的真实性，且当这些信息变更时，将再30日内通知贵机构，否则本人承担由此带造成的不利后果。";
        bean.taxResidentConfig.statement.buttonDesc = "提交";

        bean.taxResidentConfig.popTips.title = "温馨提示";
        // {taxResidentDesc} is another unreplaced placeholder, reused in successDesc.type below;
        // the \n breaks split the text into two paragraphs.
        bean.taxResidentConfig.popTips.content = "  亲爱的球友，您的税收居民类型为{taxResidentDesc}，暂不支持在线交易，请通过“发现-客服”联系示例理财客服进行柜台交易。\n  如果您的税收居民类型发生改变，请修改您的税收居民类型。";
        bean.taxResidentConfig.popTips.updateDesc = "修改税收居民类型";
        bean.taxResidentConfig.popTips.connectDesc = "联系客服";

        bean.taxResidentConfig.updateDesc = "请确认是否要修改您的税收居民类型";

        bean.taxResidentConfig.successDesc.title = "您的税收居民类型为";
        bean.taxResidentConfig.successDesc.type = "{taxResidentDesc}";
        bean.taxResidentConfig.successDesc.content = "  如果您仅为非居民或者既是中国税收居民又是其他国家(地区)税收居民，请在交易前通过“发现－客服”联系示例理财客服进行柜台交易，谢谢配合！\n\n  如果您的税收居民类型发生改变，请在30日内重新提供声明信息，否则将由本人承担由此造成的不利后果。";
        bean.taxResidentConfig.successDesc.buyDesc = "继续购买";
        bean.taxResidentConfig.successDesc.updateDesc = "更新税收居民类型信息";
        bean.taxResidentConfig.successDesc.explanation.desc = "《税收居民类型说明》";
        bean.taxResidentConfig.successDesc.explanation.url = "http://appweb.example/act/app/taxTypeDes";
        return bean;
    }

    /**
     * Texts of the page shown after a declaration is saved; explanation starts as an empty UrlBean
     * so its desc and url can be assigned directly.
     */
    public static class SuccessDesc extends com.garvazo.utils.requestparam.GxqBaseJsonBean {
        public SuccessDesc() {
            super();
        }
        @JSONBeanField(name = "title")
        public String title;
        @JSONBeanField(name = "type")
        public String type;
        @JSONBeanField(name = "content")
        public String content;
        @JSONBeanField(name = "buyDesc")
        public String buyDesc;
        @JSONBeanField(name = "updateDesc")
        public String updateDesc;
        @JSONBeanField(name = "explanation")
        public UrlBean explanation = new UrlBean();
    }

    public static class PopTips extends com.garvazo.utils.requestparam.GxqBaseJsonBean {
        public PopTips() {
            super();
        }
        @JSONBeanField(name = "title")
        public String title;
        @JSONBeanField(name = "content")
        public String content;
        @JSONBeanField(name = "updateDesc")
        public String updateDesc;
        @JSONBeanField(name = "connectDesc")
        public String connectDesc;
    }

    /**
     * One declaration choice: the numeric type and its label.
     */
    public static class SelectBean extends com.garvazo.utils.requestparam.GxqBaseJsonBean {
        public SelectBean() {
            super();
        }
        @JSONBeanField(name = "type")
        public int type;
        @JSONBeanField(name = "desc")
        public String desc;
    }

    /**
     * Holds the three choices under JSON keys "1", "2" and "3". These are not valid Java names, so
     * the fields f1 to f3 are mapped to them by annotation.
     */
    public static class Select extends com.garvazo.utils.requestparam.GxqBaseJsonBean {
        public Select() {
            super();
        }
        @JSONBeanField(name = "1")
        public SelectBean f1 = new SelectBean();
        @JSONBeanField(name = "2")
        public SelectBean f2 = new SelectBean();
        @JSONBeanField(name = "3")
        public SelectBean f3 = new SelectBean();
    }

    public static class Statement extends com.garvazo.utils.requestparam.GxqBaseJsonBean {
        public Statement() {
            super();
        }
        @JSONBeanField(name = "title")
        public String title;
        @JSONBeanField(name = "content")
        public String content;
        @JSONBeanField(name = "select")
        public Select select = new Select();
        @JSONBeanField(name = "tips")
        public String tips;
        @JSONBeanField(name = "explanation")
        public UrlBean explanation = new UrlBean();

        @JSONBeanField(name = "requiredDesc")
        public String requiredDesc;


        @JSONBeanField(name = "buttonDesc")
        public String buttonDesc;
    }

    /**
     * A label paired with a link, shared by relevantProvision and both explanation fields.
     */
    public static class UrlBean extends com.garvazo.utils.requestparam.GxqBaseJsonBean {
        public UrlBean() {
            super();
        }
        @JSONBeanField(name = "desc")
        public String desc;
        @JSONBeanField(name = "url")
        public String url;
    }

    public static class TaxFirstTips extends com.garvazo.utils.requestparam.GxqBaseJsonBean {
        public TaxFirstTips() {
            super();
        }
        @JSONBeanField(name = "title")
        public String title;
        @JSONBeanField(name = "content")
        public String content;

        @JSONBeanField(name = "giveUpButtonDesc")
        public String giveUpButtonDesc;

        @JSONBeanField(name = "confirmButtonDesc")
        public String confirmButtonDesc;

        @JSONBeanField(name = "relevantProvision")
        public UrlBean relevantProvision = new UrlBean();
    }

    /**
     * Groups the five parts of the configuration; updateDesc is a plain string, while the other
     * four are beans created up front.
     */
    public static class TaxConfigBean extends com.garvazo.utils.requestparam.GxqBaseJsonBean {
        public TaxConfigBean() {
            super();
        }
        @JSONBeanField(name = "updateDesc")
        public String updateDesc;
        @JSONBeanField(name = "firstTips")
        public TaxFirstTips firstTips = new TaxFirstTips();

        @JSONBeanField(name = "statement")
        public Statement statement = new Statement();
        @JSONBeanField(name = "popTips")
        public PopTips popTips = new PopTips();

        @JSONBeanField(name = "successDesc")
        public SuccessDesc successDesc = new SuccessDesc();
    }

    /**
     * Top-level response bean; version and versionId are plain strings read from JSON keys of the
     * same names and are not checked here.
     */
    public static class TaxTextBean extends com.garvazo.utils.requestparam.GxqBaseJsonBean {

        public TaxTextBean() {
            super();
        }

        @JSONBeanField(name = "taxResidentConfig")
        public TaxConfigBean taxResidentConfig = new TaxConfigBean();

        @JSONBeanField(name = "version")
        public String version;
        @JSONBeanField(name = "versionId")
        public String versionId;
    }

}
