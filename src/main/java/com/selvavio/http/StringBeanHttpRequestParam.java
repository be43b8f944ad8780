/*
 * Parses each response string into a new bean of the subclass's generic type and keeps the latest
 * bean for getStringBean. A failed parse leaves an earlier good bean in place.
 */
package com.selvavio.http;

import com.selvavio.stringbean.IStringBean;
import com.ixmevio.utils.ClassUtils;

import java.io.InputStream;

public class StringBeanHttpRequestParam<T extends IStringBean> extends AbsHttpRequestParam {

	private Class<T> mBeanCls;
	
	private T mStringBean;
	
	@Override
	public final boolean parserData(String data) {
		T bean = createStringBean();
		boolean isParsered = onParserData(bean, data);
		if(mStringBean == null || isParsered) {//保证能一直获取到错误信息, 防止最开始就解析错误了， 一直NULL　
			mStringBean = bean;
		}
		return isParsered;
	}
	
	protected boolean onParserData(T stringBean, String data) {
		return stringBean != null && stringBean.parserString(data);
	}
	
	public T getStringBean() {
		return mStringBean;
	}
	
	/**
	 * The bean class is resolved once from the runtime class through ClassUtils and cached in
	 * mBeanCls.
	 */
	protected T createStringBean() {
		if(mBeanCls == null) {
			mBeanCls = (Class<T>) ClassUtils.getParameterizedClassClass(getClass());
		}
		return (T) ClassUtils.newInstanceofClass(mBeanCls);
	}
	
	/**
	 * Always returns UNPARSER_STREAM, marking the stream as not handled here; parsing happens only
	 * in parserData.
	 */
	@Override
	@Deprecated
	public final int parserStream(InputStream input) {
		return IHttpRequester.IHttpRequestParam.UNPARSER_STREAM;
	}
	
	public void clearData() {
		mStringBean = null;
	}
	
}
