/*
 * Builds a paged request for a fund ranking list and declares the reply beans. The reply has the
 * info for the selected fund type, the offered and default profit types as value and name pairs,
 * and the ranked rows. Both overloads go through the five-argument setParams. That method sends
 * each number as a decimal string and leaves out fundType or profitType when the caller passes
 * Integer.MAX_VALUE.
 */
package com.garvazo.utils.requestparam.fundpurchase.product;

import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;

/**
 * 请求产品排行的 网络参数
 */

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "publicfunds/Product/GetPrdRankingList")
public class GxqGetHotPrdListParams extends GxqBaseRequestParam<GxqGetHotPrdListParams.FundHotResult>{

    /**
     *
     * @param fundType      基金类型，Integer.MAX_VALUE 表示不传此列
     * @param inComeType    排行类型，Integer.MAX_VALUE 表示不传此列
     * @param pager     页码
     */
    public void setParams(int fundType, int inComeType, int pager){
        // Uses 20 rows per page and incomeFlag 0. For example, setParams(1, 2, 3) sends
        // fundType=1, profitType=2, pageNo=3, pageSize=20 and incomeFlag=0.
        this.setParams(fundType, inComeType, pager, 20, 0);
    }

    /**
     *
     * @param fundType      基金类型，Integer.MAX_VALUE 表示不传此列
     * @param inComeType    排行类型，Integer.MAX_VALUE 表示不传此列
     * @param page      页码
     * @param pageSize  每页个数
     * @param showAll   incomeFlag 参数
     */
    public void setParams(int fundType, int inComeType, int page, int pageSize, int showAll){
        resetParams();
        GxqBaseApplication mApplication = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();

        // Integer.MAX_VALUE is the marker for leaving a filter out, so that exact value can never
        // be sent as a real type.
        if (fundType != Integer.MAX_VALUE){
            addParam("fundType", "" + fundType);
        }

        if (inComeType != Integer.MAX_VALUE){
            addParam("profitType", "" + inComeType);
        }

        // Concatenating with an empty string turns each int into its decimal text, so page 3
        // becomes "3". No range check is made, so a zero or negative page is sent as given.
        addParam("pageNo", "" + page);
        addParam("pageSize", "" + pageSize);

        addParam("incomeFlag", "" + showAll);

        createMd5();
    }


    /**
     * fundTypeInfo and each row's jump start as empty beans rather than null, but the three
     * ArrayList fields start as null.
     */
    public static class FundHotResult extends GxqBaseJsonBean{

        @JSONBeanField(name = "fundTypeInfo")
        public FundTypeInfo fundTypeInfo = new FundTypeInfo();


        @JSONBeanField(name = "profitType")
        public ArrayList<KV> profitType;

        @JSONBeanField(name = "defaultProfitType")
        public ArrayList<KV> defaultProfitType;

        @JSONBeanField(name = "dataList")
        public ArrayList<FundData> dataList;

    }

    public static class FundTypeInfo extends GxqBaseJsonBean{

        @JSONBeanField(name = "fundType")
        public String fundType;

        @JSONBeanField(name = "fundTypeName")
        public String fundTypeName;

        @JSONBeanField(name = "fundTypeDesc")
        public String fundTypeDesc;

    }


    /**
     * A numeric value paired with its display name. It is used for both the offered profit types
     * and the default ones.
     */
    public static class KV extends GxqBaseJsonBean{

        @JSONBeanField(name = "value")
        public Integer value;

        @JSONBeanField(name = "name")
        public String name;

    }


    public static class FundData extends GxqBaseJsonBean{
        @JSONBeanField(name = "fundName")
        public String fundName;

        @JSONBeanField(name = "fundCode")
        public String fundCode;

        @JSONBeanField(name = "profit")
        public String profit;

        @JSONBeanField(name = "jump")
        public AppJumpBean jump = new AppJumpBean();




    }



}
