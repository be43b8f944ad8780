/*
 * Adds funds to the user's watch list through publicfunds/Optional/AddOptionalFund. Each fund code
 * goes out with its time inside one JSON object in the codeJson parameter. The reply uses the
 * DataList bean from the cancel request.
 */
package com.garvazo.utils.requestparam.fundpurchase.optional;

import android.text.TextUtils;
import android.util.Log;

import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.selvavio.http.AbsHttpRequestParam;

import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "publicfunds/Optional/AddOptionalFund")
public class GxqAddOptionalFundParams extends GxqBaseRequestParam<GxqCancelOptionalFundParams.DataList> {

    public void setParams(List<FundTime> codeList) {
        resetParams();
        addUserInfo();
        addParam("codeJson", listToJson(codeList));
        createMd5();
    }

    /**
     * Builds the object by hand: codes become quoted keys and times are written raw as values. A
     * single FundTime with code 000001 and time 1600 gives {"000001":1600}, and an empty list
     * gives {}.
     */
    public static String listToJson(List<FundTime> codeList) {
        String result = "{}";
        if (codeList.size() != 0) {
            StringBuilder string = new StringBuilder();
            string.append("{");
            for (FundTime code : codeList) {
                string.append("\"" + code.code + "\":" + code.time + ",");
            }
            // Only reached with at least one entry, so there is always a trailing comma here to
            // drop.
            string = string.deleteCharAt(string.length() - 1);
            string.append("}");
            Log.i("AddOptionalFund","listToJson: " + string.toString());
            result = string.toString();
        }
        return result;
    }

    public static class FundTime {
        public String code;
        public String time;

        @Override
        public String toString() {
            return "FundTime: " + (TextUtils.isEmpty(code) ? " null " : code);
        }
    }
}
