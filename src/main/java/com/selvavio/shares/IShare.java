/*
 * Defines a share channel: share receives a typed parameter object and returns whether this
 * channel claimed it, and the outcome goes to the OnShareListener set beforehand.
 */
package com.selvavio.shares;

import com.ixmevio.objects.IObject;

/**
 * 分享接口
 */

public interface IShare extends IObject {
	String IGNORE = "IGNORE";

	/**
	 * getType is the value each channel compares against when deciding whether to claim a request.
	 */
	public interface IShareParams {
		/**
		 * 分享参数保持唯一
		 * @return 分享类型
		 */
		int getType();
		/**
		 * 获取分享名称
		 * @return 分享名称
		 */
		String getName();
	}
	
	abstract class AbsShareParams implements IShareParams {
		public Object objMessage;
	}

	public interface OnShareListener {
		void onShareFail(IShare share, IShareParams shareParams, String error);

		void onShareSucceed(IShare share, IShareParams shareParams);
	}

	/**
	 * 分享
	 * 
	 * @param shareParams
	 *            分享参数
	 * @return 是否处理了该分享参数
	 */
	boolean share(IShareParams shareParams);

	void setOnShareListener(OnShareListener listener);
}
