/*
 * Requests the option tables behind the alarm settings together with the user's current choices,
 * sending only uid and sid. The reply holds lists of rate entries, time types and per-key duration
 * lists, plus the user's selected duration, rate, time type and status. RateTable splits its
 * hyphen-separated text into a minimum and a maximum double, with fixed fallbacks.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.melronix.utils.FormatUtil;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "more/AlarmClock/GetInterestDuration")
public class GxqAlarmInterestParam extends GxqBaseRequestParam<GxqAlarmInterestParam.AlarmInterestInfo>{
	/**
	 * Object fields start as empty instances and lists as empty lists, while userStatus has no
	 * initializer and stays null until set.
	 */
	public static class AlarmInterestInfo extends GxqBaseJsonBean{
		@JSONBeanField (name = "interestDuration")
		public List<MapRateWithTime> lists = new ArrayList<MapRateWithTime>();
		@JSONBeanField (name = "interest")
		public List<RateTable> rate = new ArrayList<RateTable>();
		@JSONBeanField (name = "timeType")
		public List<TimeType> timeTypes = new ArrayList<TimeType>();
		@JSONBeanField (name = "userDuration")
		public BuyTime userDuration = new BuyTime();
		@JSONBeanField (name = "userInterest")
		public RateTable userInterestRate = new RateTable();
		@JSONBeanField(name = "userTimeType")
		public TimeType userTimeType = new TimeType();
		@JSONBeanField(name = "userStatus")
		public Integer userStatus;
	}
	
	public static class TimeType extends GxqBaseJsonBean{
		@JSONBeanField (name = "key")
		public Integer timeType;
		@JSONBeanField (name = "value")
		public String value;
		
		public Integer getTimeType(){
			return timeType;
		}
	}
	
	public static class RateTable extends GxqBaseJsonBean{
		@JSONBeanField (name = "key") 
		public Integer key;
		@JSONBeanField (name = "value")
		public String value;
		
		public RateTable(int key, String value){
			this.key = key;
			this.value = value;
		}
		public RateTable(){}
		/**
		 * Takes the text after the first hyphen; for example, "5.5-8.0" passes "8.0" to
		 * FormatUtil.getString2Double. With no hyphen, rate[1] is out of bounds, the exception is
		 * caught and 7.0 is returned, and the same happens if the parse throws.
		 */
		public double getMaxRate(){
			String [] rate = value.split("-");
			double rateString = 7.0;
			try{
				rateString = FormatUtil.getString2Double(rate[1]);
			}catch (Exception e) {
				rateString = 7.0;
			}
			return rateString;
		}
		/**
		 * Takes the part before the first hyphen, with 6.0 as the fallback; a value with no hyphen
		 * is passed whole, since split then returns the value as the only element.
		 */
		public double getMinRate(){
			String [] rate = value.split("-");
			double rateString = 6.0;
			try{
				rateString = FormatUtil.getString2Double(rate[0]);
			}catch (Exception e) {
				rateString = 6.0;
			}
			return rateString;
		}
	}
	
	public static class BuyTime extends GxqBaseJsonBean{
		@JSONBeanField (name = "key") 
		public Integer key;
		@JSONBeanField (name = "value")
		public String value;
		@JSONBeanField (name = "max")
		public Integer maxLimit;
		@JSONBeanField (name = "min")
		public Integer minLimit;
		public BuyTime(int key, String value, int max, int min){
			this.key = key;
			this.value = value;
			this.maxLimit = max;
			this.minLimit = min;
		}
		public BuyTime(){}
	}
	
	public static class MapRateWithTime extends GxqBaseJsonBean{
		@JSONBeanField (name = "key")
		public Integer key;
		/**
		 * Holds the JSON array found under "value", read into BuyTime entries.
		 */
		@JSONBeanField (name = "value")
		public List<BuyTime> mBuyDeadLine = new ArrayList<BuyTime>();
	}
	
	public void setParam(){
		resetParams();
		GxqBaseApplication app = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
		addParam("uid", app.getUserInfo().getUid());
		addParam("sid", app.getUserInfo().getSid());
		createMd5();
	}
}
