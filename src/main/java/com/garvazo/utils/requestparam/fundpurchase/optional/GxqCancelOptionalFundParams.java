/*
 * Removes funds from the watch list through publicfunds/Optional/CancelOptionalFund. setParams
 * encodes the codes as a JSON array of strings in codeJson. The reply is read into DataList, a
 * list of code and time pairs that the add request also uses as its reply type.
 */
package com.garvazo.utils.requestparam.fundpurchase.optional;

import android.util.Log;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>取消自选基金请求参数</b></br>
 * 
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "publicfunds/Optional/CancelOptionalFund")
public class GxqCancelOptionalFundParams extends GxqBaseRequestParam<GxqCancelOptionalFundParams.DataList> {

    public void setParams(List<String> codeList) {
        resetParams();
        addUserInfo();
        addParam("codeJson", listToJson(codeList));
        createMd5();
    }


    /**
     * Returns [] for a null or empty list. Otherwise each code is quoted and joined, so 000001 and
     * 000002 become ["000001","000002"].
     */
    private String listToJson(List<String> codeList) {
        String result = "[]";
        if (codeList == null) {
            return result;
        }
        if (codeList.size() != 0) {
            StringBuilder string = new StringBuilder();
            string.append("[");
            for (String code : codeList) {
                string.append("\"" + code + "\",");
            }
            // Removes the comma after the final code before closing the array.
            string = string.deleteCharAt(string.length() - 1);
            string.append("]");
            Log.i("CancelOptionalFund","listToJson: " + string.toString());
            result = string.toString();
        }
        return result;
    }


    /**
     * <b>查看对应基金代码的自选时间</b></br>
     * 
     */
    public static class DataList extends GxqBaseJsonBean {
        /** 取消列表 */
        @JSONBeanField(name = "dataList")
        public ArrayList<DataItem> dataList;
    }

    /** 自选信息 {code, time} */
    public static class DataItem extends GxqBaseJsonBean {
        @JSONBeanField(name = "code")
        public String code;
        /**
         * Time is read back as a Long here, while the add request writes it unquoted from a String
         * field.
         */
        @JSONBeanField(name = "time")
        public Long time;
    }
}
