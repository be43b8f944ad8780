/*
 * Keeps one last-activity time per username in a JSON-mapped list. saveItem updates an existing
 * entry in place instead of adding a duplicate, and getPasttime returns 0 for a name it does not
 * find.
 */
package com.garvazo.utils;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

public class GxqGestureTimeBean extends GxqBaseJsonBean {

	public static class Bean extends GxqBaseJsonBean {
		
		/*
		 * 用户登陆名
		 */
		@JSONBeanField(name = "username")
		public String username = "";
		
		/*
		 * 用户上次活动时间
		 */
		@JSONBeanField(name = "pasttime")
		public Long pasttime = 0L;

	}
	
	/*
	 * 保存手势时间的bean
	 */
	@JSONBeanField(name = "bean")
	public List<Bean> bean = new ArrayList<Bean>();
	
	/*
	 * 保存一个用户手势设置的时间
	 */
	public void saveItem(String username,long pasttime){
		// The first entry with an equal name is overwritten and the loop stops. A new entry is
		// appended only when no name matched, so this method never creates a second entry for one
		// name.
		boolean isHasValue = false;
		for(Bean b : bean){
			if(b.username.equals(username)){
				isHasValue = true;
				b.pasttime = pasttime;
				break;
			}
		}
		if(!isHasValue){
			Bean token = new Bean();
			token.username = username;
			token.pasttime = pasttime;
			bean.add(token);
		}
	}
	
	/*
	 * 获取一个用户手势设置的时间
	 */
	public long getPasttime(String username){
		// 0 doubles as the result for "never recorded", so it cannot be told apart from a stored
		// time of 0.
		long result = 0;
		for(Bean b : bean){
			if(b.username.equals(username)){
				result = b.pasttime;
				break;
			}
		}
		return result;
	}
}
