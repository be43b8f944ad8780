/*
 * JSON-mapped bean that holds one evaluation timestamp in epoch milliseconds, which setTime fills
 * with the current time.
 */
package com.garvazo.utils;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.selvavio.stringbean.JSONBeanField;

public class GxqEvaluateBean extends GxqBaseJsonBean {
	
	/*
	 * 评测时间
	 */
	@JSONBeanField(name = "time")
	private Long time;
	
	/*
	 * 设置评测时间
	 */
	public void setTime(){
		this.time = System.currentTimeMillis();
	}
	
	/**
	 * Unboxes the Long field, so setTime (or a parsed value) must come before this call.
	 */
	public long getTime(){
		return time;
	}
	
	public static class GxqAssetCouponView extends GxqBaseJsonBean{
			
		}
}
