/*
 * Requests one page of conversion records for a fund and bank card, using an offset and a limit,
 * and declares the reply. The reply has the record list and a total count. Each record carries
 * names, shares and a conversion structure with a status, failure tips and a document link. The
 * request also keeps its own offset, so the caller can read it back after the reply arrives.
 */
package com.garvazo.utils.requestparam.fundpurchase.strategy;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

/**
 *  获取 智投券 转换记录
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "publicfunds/strategy/getConversionRecord")
public class GxqFundTranslatedRecordParam extends GxqBaseRequestParam<GxqFundTranslatedRecordParam.TranslatedRecordList> {

    /**
     * Set only by setParams, and read through getOffset.
     */
    private int offset;

    /**
     *
     * @param fundCode 所转换的基金代码
     * @param bankCardNo 用户银行卡号
     * @param offset  偏移量
     * @param limit 单页展示个数
     */
    public void setParams(String fundCode, String bankCardNo, Integer offset, Integer limit) {
        // offset and limit must be non-null, because unboxing offset here or calling toString on
        // either one throws NullPointerException before any parameter is added.
        this.offset = offset;
        resetParams();
        addUserInfo();
        addParam("fundCode", fundCode);
        addParam("bankCardNo", bankCardNo);
        // Both values are sent as decimal strings. For example, offset 20 and limit 10 give
        // offset="20" and limit="10".
        addParam("offset", offset.toString());
        addParam("limit", limit.toString());
        createMd5();
    }

    /**
     * Returns the offset from the last setParams call, or 0 if setParams was never called.
     */
    public int getOffset() {
        return offset;
    }

    /**
     * The list starts empty, but count is a boxed Integer with no default and may be null.
     */
    public static class TranslatedRecordList extends GxqBaseJsonBean{

        /**
         * 转换记录列表
         */
        @JSONBeanField(name = "list")
        public List<TranslatedRecordItem> translatedRecordList = new ArrayList<>();

        /**
         * 转换记录个数
         */
        @JSONBeanField(name = "count")
        public Integer count;
    }

    public static class TranslatedRecordItem extends GxqBaseJsonBean{

        @JSONBeanField(name = "date")
        public String date;

        @JSONBeanField(name = "oldFundName")
        public String oldFundName;

        @JSONBeanField(name = "newFundName")
        public String newFundName;

        @JSONBeanField(name = "confirmShare")
        public String confirmShare;

        @JSONBeanField(name = "applyShare")
        public String applyShare;

        /**
         * conversionStruct and its document start as new beans, so a chain like
         * conversionStruct.document.jump does not meet a null parent unless the reply sets one to
         * null.
         */
        @JSONBeanField(name = "conversionStruct")
        public ConversionStruct conversionStruct = new ConversionStruct();
    }

    public static class ConversionStruct extends GxqBaseJsonBean{
        /**
         * 转换状态
         */
        @JSONBeanField(name = "status")
        public Integer status;

        /**
         * failTips is a plain string from the reply with no default, so it may be null.
         */
        @JSONBeanField(name = "failTips")
        public String failTips;

        @JSONBeanField(name = "document")
        public DocumentBean document = new DocumentBean();
    }

    public static class DocumentBean extends GxqBaseJsonBean{

        @JSONBeanField(name = "docName")
        public String docName;

        @JSONBeanField(name = "jump")
        public AppJumpBean jump = new AppJumpBean();
    }
}
