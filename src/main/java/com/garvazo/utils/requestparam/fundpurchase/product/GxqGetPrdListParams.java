/*
 * Builds a batch request for several funds by code and reuses the optional-list reply type.
 * listToJson turns the codes into a JSON array string by hand. setParams adds profitType only when
 * it is not Integer.MAX_VALUE, then the encoded codes, and calls createMd5 last.
 */
package com.garvazo.utils.requestparam.fundpurchase.product;

import android.util.Log;

import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.garvazo.utils.requestparam.fundpurchase.optional.GxqGetOptionalListParams;
import com.selvavio.http.AbsHttpRequestParam;

import java.util.List;

/**
 * 批量请求自选基金的参数
 */

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "publicfunds/Product/GetPrdList")
public class GxqGetPrdListParams extends GxqBaseRequestParam<GxqGetOptionalListParams.OptionalList> {

    /**
     *
     * @param lists  基金代码列表
     * @param type   收益类型，Integer.MAX_VALUE 表示不传此列
     */
    public void setParams(List<String> lists, int type){
        resetParams();
        if(type != Integer.MAX_VALUE){
            addParam("profitType", type);
        }

        addParam("fundCodeArr", listToJson(lists));

        createMd5();
    }


    private String listToJson(List<String> data){

        String result = "[]";

        // A null or empty list returns "[]" without building anything, so the request always
        // carries a valid array.
        if(data != null && data.size() != 0){
            StringBuilder mStringBuilder = new StringBuilder();
            mStringBuilder.append("[");

            for(String fundCode : data){
                mStringBuilder.append("\"" + fundCode + "\",");
            }

            // Each code is appended as a quoted value followed by a comma, so the builder always
            // ends in one extra comma, which is removed here. For example, the codes A and B give
            // ["A","B"].
            mStringBuilder = mStringBuilder.deleteCharAt(mStringBuilder.length() -1 );
            mStringBuilder.append("]");
            Log.i("CancelOptionalFund", "listToJson: " + mStringBuilder.toString());

            result = mStringBuilder.toString();
        }



        return result;
    }

}
