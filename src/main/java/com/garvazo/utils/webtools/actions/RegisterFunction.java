/*
 * Lets the web page register named callbacks, keyed by type, that native code can trigger later.
 * onDoAction stores each ActionBean in a map, gives it the event API so it can send its callback,
 * and tells any listener set with setOnActionRegiestListener. doActionCallback looks up a type and
 * fires that bean's callback. doLifeCallBack turns a resume state into a page refresh command.
 */
package com.garvazo.utils.webtools.actions;

import android.text.TextUtils;

import com.garvazo.utils.webtools.AbsWebAction;
import com.garvazo.utils.webtools.GxqJockeyEvtApi;
import com.selvavio.stringbean.IStringBean;
import com.selvavio.stringbean.JSONBean;
import com.selvavio.stringbean.JSONBeanField;

import java.util.HashMap;

/**
 * 注册网页端的函数
 */
public class RegisterFunction extends AbsWebAction<RegisterFunction.ActionBean> {
	public static final String ACTION = "registerFunction";
	public static final String ACTION_TYPE_NAVIGATION_LEFT_BUTTON = "navigationLeftButton";
	public static final String ACTION_TYPE_NAVIGATION_RIGHT_BUTTON = "navigationRightButton";
	public static final String ACTION_TYPE_WEB_LIFE_CALLBACK = "webLifeCallback";
	private GxqJockeyEvtApi mEvtApi;
	public RegisterFunction(GxqJockeyEvtApi evtApi) {
		super(ACTION);
		mEvtApi = evtApi;
	}
	@Override
	protected void onDoAction(ActionBean data) {
		// 注册一个新的事件到事件列表里面
		if (!TextUtils.isEmpty(data.type)) {
			mActionBeans.put(data.type, data);
			// Only beans registered here receive the API, and ActionBean.doCallback relies on it
			// being set.
			data.setGxqJockeyEventApi(mEvtApi); // 注入到数据类，方便类后期内部使用
			if (mOnActionRegiestListener != null) {
				mOnActionRegiestListener.onRegiestFunction(this, data);
			}
		}
	}
	
	private HashMap<String, ActionBean> mActionBeans = new HashMap<String, ActionBean>(8);
	/**
	 * 获取action
	 * @param actionType
	 * @return
	 */
	public ActionBean getActionBean(String actionType) {
		return mActionBeans.get(actionType);
	}
	
	private OnActionRegiestListener mOnActionRegiestListener;
	public void setOnActionRegiestListener(OnActionRegiestListener l) {
		mOnActionRegiestListener = l;
		// Beans registered before a listener is attached are replayed to it, so it does not matter
		// which comes first. The replay follows the map's iteration order.
		if (!mActionBeans.isEmpty() && mOnActionRegiestListener != null) {
			for (ActionBean actBean : mActionBeans.values()) {
				mOnActionRegiestListener.onRegiestFunction(this, actBean);
			}
		}
	}
	
	public static interface OnActionRegiestListener {
		/**
		 * WebView注册新的函数
		 * 
		 * @param actBean
		 *            函数数据
		 */
		public void onRegiestFunction(RegisterFunction action, ActionBean actBean);
	}
	
	/**
	 * 根据类型，触发动作<br>
	 * 这里就是在调用对应类型的左右按钮点击事件
	 * 
	 * @param actionType
	 *            动作事件
	 */
	public boolean doActionCallback(String actionType) {
		return doActionCallback(actionType, null);
	}

	/**
	 * Returns true whenever a bean is registered for the type, even if its callback name is empty
	 * and nothing is sent. params may be null.
	 */
	public boolean doActionCallback(String actionType, IStringBean params) {
		ActionBean actBean = getActionBean(actionType);
		boolean result = false;
		if (actBean != null) {
			actBean.doCallback(params);
			result = true;
		}
		return result;
	}
	

	public void doLifeCallBack(int status) {
		// Only STATE_RESUME (2) produces a command, flushPage, which is sent without a payload.
		// All other states do nothing.
		if (status == WebLifeCallbackBean.STATE_RESUME) {
			WebLifeCallbackBean bean = new WebLifeCallbackBean();
			bean.state = status;
			mEvtApi.app2WebCommand("flushPage");
		}
	}
	
	/**
	 * 通知Web 活动状态改变
	 *
	 */
	public static class WebLifeCallbackBean extends JSONBean {
		public final static int STATE_INIT = 1;
		public final static int STATE_RESUME = 2;
		public final static int STATE_PAUSE = 3;
		public final static int STATE_RECYCLE = 4;
		@JSONBeanField(name = "state")
		public int state = 0; // 1: 启动, 2: 进入, 3: 离开, 4: 退出
	}

	public static class ActionBean extends JSONBean {
		@JSONBeanField(name = "type")
		public String type = ""; // 显示按钮的类型<br>navigationRightButton  右侧按钮<br>navigationLeftButton  左侧按钮<br>webLifeCallback Activity回调通知
		@JSONBeanField(name = "params")
		public String params = ""; // if type is navigationRightButton or navigationLeftButton, text param used
		@JSONBeanField(name = "callBack")
		public String callback = ""; // 回调的函数名

		private GxqJockeyEvtApi mApi;
		/**
		 * 添加Web 回调接口
		 * @param api
		 */
		private void setGxqJockeyEventApi(GxqJockeyEvtApi api) {
			mApi = api;
		}
		
		public void doCallback() {
			doCallback(null);
		}
		
		/**
		 * 调用回调
		 */
		public void doCallback(IStringBean bean) {
			// With an empty callback name, nothing is sent.
			if (!TextUtils.isEmpty(callback)) {
				mApi.app2WebCommand(callback, bean);
			}
		}
	}
}
