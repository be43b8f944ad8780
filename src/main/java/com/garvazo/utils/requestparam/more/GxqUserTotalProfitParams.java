/*
 * Requests the user's total profit up to an endDate. The reply nests three levels. TotalProfitBean
 * holds a title column with a GxqTextViewSymbol profit and tips, then a dataList of DataListBean
 * groups. Each group has its own topColumn row and a list of ListBean rows, and each row pairs a
 * column name with a GxqTextViewColor profit.
 */
package com.garvazo.utils.requestparam.more;

import com.garvazo.utils.GxqTextViewColor;
import com.garvazo.utils.GxqTextViewSymbol;
import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "user/property/userTotalProfit")
public class GxqUserTotalProfitParams extends GxqBaseRequestParam<GxqUserTotalProfitParams.TotalProfitBean> {
	public static class TopColumnBeanTitle extends GxqBaseJsonBean{
		@JSONBeanField(name = "profit")
		public GxqTextViewSymbol profit = new GxqTextViewSymbol();
		@JSONBeanField(name = "tips")
		public String tips;
	}
	/**
	 * Has the same fields as ListBean. The JSON key topColumn maps to TopColumnBeanTitle at the
	 * top level but to this class inside DataListBean.
	 */
	public static class TopColumnBean extends GxqBaseJsonBean{
		@JSONBeanField(name = "columnName")
		public String columnName = "";//内容item
		@JSONBeanField(name = "profit")
		public GxqTextViewColor profit = new GxqTextViewColor();//收益明细item
	}
	public static class ListBean extends GxqBaseJsonBean{
		@JSONBeanField(name = "columnName")
		public String columnName = "";//内容item
		@JSONBeanField(name = "profit")
		public GxqTextViewColor profit = new GxqTextViewColor();//收益明细item
	}
	public static class DataListBean extends GxqBaseJsonBean{
		@JSONBeanField(name = "topColumn")
		public TopColumnBean topColumn = new TopColumnBean();
		@JSONBeanField(name = "list")
		public List<ListBean> list = new ArrayList<ListBean>();
	}
	public static class TotalProfitBean extends GxqBaseJsonBean{
		/**
		 * Every field in these beans starts non-null except tips, so the nested parts of a fresh
		 * bean can be walked without null checks.
		 */
		@JSONBeanField(name = "topColumn")
		public TopColumnBeanTitle topColumns = new TopColumnBeanTitle();
		@JSONBeanField(name = "dataList")
		public List<DataListBean> dataList = new ArrayList<DataListBean>();//dataList就是头view下面各多少条的产品
	}
	public void setParams(String endDate) {
        resetParams();
        addUserInfo();
        addParam("endDate", endDate);
        createMd5();
    }
}
