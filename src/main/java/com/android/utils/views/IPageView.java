package com.android.utils.views;

import android.view.View;

/**
 * 自定义可以设置数据的View
 */
public interface IPageView {
	
	/**初始化View*/
	public void init();
	
	/**给View传输数据*/
	public void setData();
	
	/**回收View*/
	public void recycle();
	
	/**得到View 对象*/
	public View getView();
}
