/*
 * Requests gold price data for the trend chart. TrendData holds a list of DataTrendBean points,
 * each a date and a price as strings, plus a DetailBean with the current price and its change. One
 * setParams overload sends a type alone and the other sends a type with a product id; neither adds
 * user info.
 */
package com.garvazo.utils.requestparam.gold;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "p2p/product/getGoldPrice")
public class GxqGoldTrendParams extends GxqBaseRequestParam<GxqGoldTrendParams.TrendData> {
	
	public static class DataTrendBean extends GxqBaseJsonBean{
		@JSONBeanField(name = "priceDate")
		public String priceDate;//黄金走势data数据x轴
		@JSONBeanField(name = "goldPrice")
		public String goldPrice;//data数据y轴
		@JSONBeanField(name = "isOpen")
		public String isOpen;//是否营业，0休市、1开市，前端需要根据此字段，在底部显示文案
		@JSONBeanField(name = "isShowLabel")
		public boolean showNum;
	}
	
	public static class DetailBean extends GxqBaseJsonBean{
		@JSONBeanField(name = "goldPriceFloat")
		public String goldPriceFloat;//黄金当前环比,用来判断升降和展示升降
		@JSONBeanField(name = "nowGoldPrice")
		public String nowGoldPrice;//黄金当前交易价,现货黄金当前实时的交易价格
	}
	
	public static class TrendData extends GxqBaseJsonBean{
		@JSONBeanField(name = "data")
		public List<DataTrendBean> data;
		@JSONBeanField(name = "detail")
		public DetailBean detail = new DetailBean();
	}
	
	public void setParams(String type) {
		resetParams();
		addParam("type", type);
		createMd5();
	}
	
	public void setParams(String type, String prdId) {
		resetParams();
		addParam("type", type);
		addParam("prdId", prdId);
		createMd5();
	}
}
