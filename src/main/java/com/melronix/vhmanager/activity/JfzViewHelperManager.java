/*
 * Launches a helper's screen by event id. The varargs startViewHelper unpacks a Context and an
 * Intent and delegates to the three-argument form. That form tags the intent with the event id.
 * When the intent has no component, it targets the activity named by the registered class's
 * JfzViewHelperActivityTag, or else the class given to setDefaultActivityCls. hookStartActivity
 * runs just before targeting, and overridePendingTransition runs after starting from an activity;
 * both are empty here for subclasses to fill.
 */
package com.melronix.vhmanager.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.melronix.vhmanager.JfzAbsViewHelperManager;
import com.ixmevio.utils.AndroidUtils;

public class JfzViewHelperManager extends JfzAbsViewHelperManager {
	private static final String TAG = "JfzViewHelperManager";

	private Class<?> defaultActCls;

	protected void setDefaultActivityCls(final Class<?> cls) {
		defaultActCls = cls;
	}

	@Override
	@Deprecated
	public boolean startViewHelper(Context ctx, Integer eventId, Intent intent) {
		boolean flag = false;
		final ComponentName cn = intent.getComponent();
		// The extra is added before any check, so the caller's intent is changed even when the
		// method returns false.
		intent.putExtra("ap_event_id_key", eventId);
		// Target resolution happens only when the intent has no explicit component; an explicit
		// component is started as given.
		if (null == cn || null == cn.getClass()) {
			// 没有指定启动哪个界面，从类自身中取出指定
			final Class<?> mainCls = getViewHelperCls(eventId);
			// An event id with no registered class starts nothing and returns false.
			if (null == mainCls) {
				return flag;
			}
			final JfzViewHelperActivityTag annocation = mainCls
					.getAnnotation(JfzViewHelperActivityTag.class);
			if (null != annocation) {
				// 优先启动在注解标注的类
				hookStartActivity(annocation.activityCls());
				intent.setClass(ctx, annocation.activityCls());
			} else if (null != defaultActCls) {
				// 在没有注解标注的情况下，启动默认类
				hookStartActivity(defaultActCls);
				intent.setClass(ctx, defaultActCls);
			} else {
				// 指定类也没有，跳出方法，不执行下面启动动画，直接返回失败通知
				return flag;
			}
		}
		// From an activity the intent starts in the current task and the transition hook gets the
		// event id. Other contexts need NEW_TASK, which is ORed into the existing flags so those
		// are kept, and there the transition hook is not called.
		if (ctx instanceof Activity) {
			AndroidUtils.DEBUG(TAG, "startViewHelper:  from activity");
			final Activity act = (Activity) ctx;
			act.startActivity(intent);
			overridePendingTransition(act, eventId);
		} else {
			AndroidUtils.DEBUG(TAG, "startViewHelper:  from application");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | intent.getFlags());
			ctx.startActivity(intent);
		}
		flag = true;
		return flag;
	}

	public void hookStartActivity(Class cls) {

	}

	public void overridePendingTransition(Activity act, int eventId) {
	}

	@Override
	public boolean startViewHelper(Integer eventId, Object... objects) {
		// Needs a Context at index 0 and an Intent at index 1; extra elements are ignored and
		// wrong types throw ClassCastException.
		if (null == objects || objects.length < 2) {
			return false;
		}
		return startViewHelper((Context) objects[0], eventId,
				(Intent) objects[1]);
	}

	public void shareComponentAnimation() {
	}
}
