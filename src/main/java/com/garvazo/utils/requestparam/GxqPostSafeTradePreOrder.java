/*
 * Sends the pre-order step and parses the reply into Bean. setParams sends uid, sid and the
 * applicant and bank-card values under data[...] keys, keeps copies of most of them on public
 * fields, and calls createMd5 last. The reply's SafeData carries echoed values in Data, display
 * blocks in ShowInfo, a HealthDoc and a list of InfoControl fields. Each InfoControl's id and
 * storeData are what GxqPostSafeTradeOrderParam later sends as data[id]. The fixed keys of that
 * order request match the fields of Data.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

// *************************************************************************************
// Explain:
// 投保下单发送的请求
// *************************************************************************************
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "safe/Trade/PreOrder", requestType = 18)
public class GxqPostSafeTradePreOrder extends GxqBaseRequestParam<GxqPostSafeTradePreOrder.Bean>
{
	/**
	 * Copies of the setParams arguments for the caller to read; bankPhoneNum is sent but not
	 * copied.
	 */
	public String identityCardNumber;
	public String name;
	public String productId;
	public String bankCode;
	public String cardNum;
	public String bankProvinceAndCity;
	public String bankBranchName;
	public String amount;
	
	//--------------------------------------
	//    Function:
	//    Explain:   设置参数
	//--------------------------------------
	public void setParams(String idcard,String name ,
			String bankCode,String productId,String cardNum ,
			String bankPhoneNum ,String bankProvinceAndCity,
			String bankBranchName ,String amount)
	{
		resetParams();
		GxqBaseApplication application = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
		addParam("uid", application.getUserInfo().getUid());
		addParam("sid", application.getUserInfo().getSid());
		
		addParam("data[identityCardNumber]",idcard); //身份证号码
		addParam("data[name]",name); //持卡人姓名
		addParam("data[bankCode]",bankCode); //银行编码
		addParam("data[productId]",productId); //产品id
		addParam("data[cardNum]",cardNum); //银行卡号
		addParam("data[bankPhoneNum]",bankPhoneNum); //银行预留手机号
		// Province and city go in one combined value here. The order request and Data use separate
		// bankProvince and bankCity.
		addParam("data[bankProvinceAndCity]",bankProvinceAndCity); //银行地址：省、市
		addParam("data[bankBranchName]",bankBranchName); //银行地址：银行支行名字
		addParam("data[amount]",amount); //金额
		this.identityCardNumber = idcard;
		this.name = name;
		
		this.productId =productId;
		this.bankCode = bankCode;
		
		this.cardNum = cardNum;
		this.bankProvinceAndCity = bankProvinceAndCity;
		this.bankBranchName = bankBranchName;
		this.amount = amount;
		// createMd5 comes after the last addParam; the field copies above it add no parameters.
		createMd5();
	}
	
	/**
	 * A key and value pair, used as the options in HealthDoc.radio and InfoControl.data.
	 */
	public static class ItemRadio extends GxqBaseJsonBean
	{
		@JSONBeanField(name = "value")
		public String value;
		
		@JSONBeanField(name = "key")
		public String key;
	}
	
	public static class HealthDoc extends GxqBaseJsonBean
	{
		@JSONBeanField(name = "title")
		public String title;
		
		@JSONBeanField(name = "url")
		public String url;
		
		@JSONBeanField(name = "radio")
		public List<ItemRadio> radio = new ArrayList<ItemRadio>();
	}
	
	/**
	 * One input field of the order form as given by the reply. storeData comes from the reply or
	 * from setStoreData, and it is the value the order request sends under data[id].
	 */
	public static class InfoControl extends GxqBaseJsonBean
	{
		@JSONBeanField(name = "id")
		public String id;
		
		@JSONBeanField(name = "title")
		public String title;
		
		@JSONBeanField(name = "type")
		public String type;
		
		/**
		 * A Boolean object, so callers must allow for null.
		 */
		@JSONBeanField(name = "isShowOn")
		public Boolean isShowOn;
		
		@JSONBeanField(name = "notice")
		public String notice;
		
		@JSONBeanField(name = "reg")
		public String reg;
		
		@JSONBeanField(name = "data")
		public List<ItemRadio> data = new ArrayList<ItemRadio>();
		
		@JSONBeanField(name = "storeData")
		public String storeData;

		/**
		 * Setters for filling an entry in code instead of from the reply, for example before
		 * SafeData.addItemControl.
		 */
		public void setType(String type)
		{
			this.type = type;
		}
		public void setId(String id)
		{
			this.id = id;
		}
		public void setTitle(String title)
		{
			this.title = title;
		}
		public void setStoreData(String storeData)
		{
			this.storeData = storeData;
		}
	}
	
	/**
	 * One row inside a ShowInfo block; its setters fill flag, fieldName and fieldValue in code.
	 */
	public static class ItemShowInfo extends GxqBaseJsonBean
	{
		@JSONBeanField(name = "color")
		public String color; //提示标签颜色
		
		@JSONBeanField(name = "flag")
		public Integer flag; //是否显示右边有webView
		
		@JSONBeanField(name = "fieldValue")
		public String fieldValue;
		
		@JSONBeanField(name = "fieldName")
		public String fieldName;
		
		@JSONBeanField(name = "key")
		public String key;
		
		@JSONBeanField(name = "value")
		public String value;

		public void setFlag(Integer flag)
		{
			this.flag = flag;
		}
		
		public void setFieldName(String title)
		{
			this.fieldName = title;
		}
		
		public void setFieldValue(String title)
		{
			this.fieldValue = title;
		}
	}
	
	public static class ShowInfo extends GxqBaseJsonBean
	{
		@JSONBeanField(name = "brief")
		public String brief;
		
		@JSONBeanField(name = "style")
		public Integer style; //显示行数
		
		/**
		 * The JSON key data maps to showInfoList, which starts as an empty list.
		 */
		@JSONBeanField(name = "data")
		public List<ItemShowInfo> showInfoList = new ArrayList<ItemShowInfo>();

		public void setBrief(String brief)
		{
			this.brief = brief;
		}
		public void setStyle(Integer style)
		{
			this.style = style;
		}
		/**
		 * Replaces the list reference, so later changes to ls show up in this block.
		 */
		public void setList(List<ItemShowInfo> ls)
		{
			this.showInfoList = ls;
		}
	}
	
	/**
	 * The first group's keys, plus PhoneNum, are the same names as the fixed data[...] keys of
	 * GxqPostSafeTradeOrderParam.
	 */
	public static class Data extends GxqBaseJsonBean
	{
		//         start     获取临时添加的数据
		@JSONBeanField(name = "bankBranchName")
		public String bankBranchName;
		
		@JSONBeanField(name = "bankCity")
		public String bankCity;
		
		@JSONBeanField(name = "bankCode")
		public String bankCode;
		
		@JSONBeanField(name = "productId")
		public String productId;
		
		@JSONBeanField(name = "bankPhoneNum")
		public String bankPhoneNum;
		
		@JSONBeanField(name = "bankProvince")
		public String bankProvince;
		
		@JSONBeanField(name = "cardNum")
		public String cardNum;
		
		@JSONBeanField(name = "identityCardNumber")
		public String identityCardNumber;
		
		@JSONBeanField(name = "name")
		public String name;
		
		@JSONBeanField(name = "amount")
		public String amount;
		//         end     获取临时添加的数据
		
		//start    获取用户输入的数据
		
		@JSONBeanField(name = "address")
		public String address;
		
		@JSONBeanField(name = "area")
		public String area;
		
		@JSONBeanField(name = "city")
		public String city;
		
		@JSONBeanField(name = "email")
		public String email;
		
		@JSONBeanField(name = "postcode")
		public String postcode;
		
		@JSONBeanField(name = "province")
		public String province;
		
		@JSONBeanField(name = "PhoneNum")
		public String PhoneNum;
		
		public void setBankPhoneNum(String bankPhoneNums)
		{
			this.bankPhoneNum = bankPhoneNums;
		}
		//end    获取用户输入的数据
	}
	
	/**
	 * Every member starts non-null, so the lists can be iterated without a null check.
	 */
	public static class SafeData extends GxqBaseJsonBean
	{
		@JSONBeanField(name = "data")
		public Data data = new Data();
		
		@JSONBeanField(name = "showInfo")
		public List<ShowInfo> showInfo = new ArrayList<ShowInfo>();

		@JSONBeanField(name = "autoOrderInfoControl")
		public List<InfoControl> autoOrderInfoControl = new ArrayList<InfoControl>();
		
		@JSONBeanField(name = "healthDoc")
		public HealthDoc healthDoc = new HealthDoc();
		/**
		 * Appends at the end without checking whether the entry is already present.
		 */
		public void addItemControl(InfoControl ls)
		{
			autoOrderInfoControl.add(ls);
		}
		public void setList(ShowInfo ls)
		{
			// Inserts at index 1 only when at least two blocks exist. [A, B] becomes [A, ls, B];
			// with zero or one block, ls is dropped.
			if(showInfo.size() > 1) showInfo.add(1, ls);
		}
		public boolean getIsDeal()
		{
			// Stays true when no block's brief equals the fixed Chinese text, including for an
			// empty list. The loop stops at the first match.
			boolean flag = true;
			for(ShowInfo item : showInfo)
			{
				if(item.brief.equals("投保人详细信息"))
				{
					flag = false;
					break;
				}
			} 
			return flag;
		}
	}

	/**
	 * Top-level reply: action takes the values named by the ACTION_TYPE constants below, and
	 * safeData starts as an empty SafeData rather than null.
	 */
	public static class Bean extends GxqBaseJsonBean
	{
		@JSONBeanField(name = "action")
		public Integer action;

		@JSONBeanField(name = "phone")
		public String phone;
		
		@JSONBeanField(name = "safeData")
		public SafeData safeData = new SafeData();
		
		public void setPhone(String phone)
		{
			this.phone = phone;
		}
		
		public static final int ACTION_TYPE_APP_NO_PHONE = 1;
		public static final int ACTION_TYPE_APP_PHONE = 2;
	}

}
