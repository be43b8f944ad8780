/*
 * Builds the common/User/AssetTaskList request and reads the reply's array of tasks into
 * UserTaskList. Unlike most requests here, the user fields come from addUserInfo rather than
 * explicit uid and sid calls. Callers find a task by id through getTaskByTaskId and read its
 * completion state through the UserTask accessors. UserTask also holds a set of TASK_ string
 * constants.
 */
package com.garvazo.utils.requestparam;

import android.text.TextUtils;

import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "common/User/AssetTaskList")
public class GxqUserSnowCoinTaskParam extends GxqBaseRequestParam<GxqUserSnowCoinTaskParam.UserTaskList> {
	public void setParams() {
		resetParams();
		addUserInfo();
		createMd5();
	}

	public static class UserTaskList extends GxqBaseJsonBean {
		public @JSONBeanField(name = "array") List<UserTask> tasks;

		public UserTaskList() {
			tasks = new ArrayList<UserTask>();
		}

		/**
		 * Walks the list in order and returns the first task whose taskId equals the argument.
		 * Returns null when nothing matches or the list is empty.
		 */
		public UserTask getTaskByTaskId(String taskId) {
			for (UserTask task : tasks) {
				if (task.taskId.equals(taskId))
					return task;
			}
			return null;
		}
	}

	public static class UserTask extends GxqBaseJsonBean {
		public @JSONBeanField(name = "taskName") String taskName;
		public @JSONBeanField(name = "taskType") String taskType;
		public @JSONBeanField(name = "imgUrl") String imgUrl;
		public @JSONBeanField(name = "jumpUrl") String jumpUrl;
		public @JSONBeanField(name = "gainScoinNum") String gainScoinNum;
		public @JSONBeanField(name = "taskOperName") String taskOperName;
		public @JSONBeanField(name = "taskId") String taskId;
		public @JSONBeanField(name = "shareData") GxqPrdShare shareData;

		/**
		 * Private and read only through isFinishTask; it starts at 0, so a task reads as
		 * unfinished until the reply sets another value.
		 */
		@JSONBeanField(name = "isFinishTask")
		private Integer isFinishTask = 0;

		@JSONBeanField(name = "finishOperName")
		private String finishOperName;

		public static final String TASK_XLWB = "auto_concern_sinawb"; // 关注新浪微博
		public static final String TASK_DAILY_SIGNUP = "signup"; // 每日签到
		public static final String TASK_ACTIVITY = "activity"; // 活动
		public static final String TASK_JUMP = "jump_task_type"; // 跳转
		public static final String TASK_BUY_PRODUCT = "redirect_product"; // 购买产品
		public static final String TASK_IN_MARKET = "redirect_product_market"; // 站内市场
		public static final String TASK_SHARE_FIREND_CYCLE = "share_friend_cycle"; // 分享朋友圈

		public UserTask(){
			shareData = new GxqPrdShare();
		}
		
		/**
		 * 0 means unfinished; any other value, such as 1 or 2, counts as finished.
		 */
		public boolean isFinishTask() {
			return isFinishTask == 0 ? false : true;
		}

		/**
		 * Falls back to a fixed label when the reply gave no finishOperName or an empty one.
		 */
		public String getFinishOperName(){
			return !TextUtils.isEmpty(finishOperName) ? finishOperName : "已完成";
		}
	}
}
