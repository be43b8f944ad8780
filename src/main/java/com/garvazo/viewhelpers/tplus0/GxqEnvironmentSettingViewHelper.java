/*
 * Builds, in code rather than from a layout, a screen listing the selectable back-end
 * environments. A vertical LinearLayout gets a toolbar first, then one white, centred TextView for
 * each entry of data, each tagged with its environment value. Tapping an entry passes that tag to
 * the application's environment object through resetEnvironment and closes the screen. initData
 * must run before addView, because addView renders only what data already holds.
 */
package com.garvazo.viewhelpers.tplus0;

import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.ixmevio.eventflower.IEventFlower;

import java.util.ArrayList;
import java.util.List;

@JfzViewHelperKeyTag(eventId = GxqEventFundPurchaseModel.EVENT_ENVIRONMENT_SETTING)
public class GxqEnvironmentSettingViewHelper extends AbsGxqViewHelper implements View.OnClickListener {

	LinearLayout mainView;
	Toolbar mToolbar;
	/**
	 * Pairs of display name and value, filled by initData; each value becomes a row's view tag.
	 */
	List<EnvironmentBean> data = new ArrayList<>();
	@Override
	protected void onInit() {
		mainView = new LinearLayout(getActivity());
		mainView.setOrientation(LinearLayout.VERTICAL);
		addTitleBar();
		initData();
		addView();
	}
	/**
	 * Runs before the rows are added so the toolbar is the layout's first child.
	 */
	private void addTitleBar(){
		mToolbar = new Toolbar(getActivity());
		mainView.addView(mToolbar);
		mToolbar.setTitle("切换环境");
		mActivity.setSupportActionBar(mToolbar);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			// Lollipop
			mToolbar.setNavigationIcon(R.drawable.gxq_main_md_black_back);
		} else {
			mToolbar.setNavigationIcon(R.drawable.gxq_main_back_btn_normal_new);
		}
		mToolbar.setNavigationOnClickListener(v -> finish());
	}
	private void addView(){
		// One shared params object gives every row full width and a 5px bottom margin.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0,0,0,5 );
		for (EnvironmentBean item:data) {
			TextView textView = new TextView(getActivity());
			textView.setText(item.name);
			textView.setBackgroundColor(Color.WHITE);
			textView.setGravity(Gravity.CENTER);
			textView.setTag(item.value);
			textView.setTextColor(Color.BLACK);
			textView.setPadding(0,20,0,20);
			mainView.addView(textView,layoutParams);
			textView.setOnClickListener(this);
		}

	}
	private void initData(){

		data.add(new EnvironmentBean("线上", "online"));
		data.add(new EnvironmentBean("线下", "offline"));
		data.add(new EnvironmentBean("测试", "test"));
		data.add(new EnvironmentBean("预发", "sandbox"));
		data.add(new EnvironmentBean("模拟炒股测试环境", "stock_test"));
	}
	/**
	 * Pairs the label shown to the user with the key passed to resetEnvironment.
	 */
	private static class EnvironmentBean{
		private String name;
		private String value;

		EnvironmentBean(String name, String value) {
			this.name = name;
			this.value = value;
		}
	}

	@Override
	protected void onRecycle() {

	}

	@Override
	protected void onRequestRefreshView(IEventFlower.IEventParam param) {
	}

	@Override
	public View getMainView() {
		return mainView;
	}
	
	@Override
	public void onClick(View view) {
		// The cast relies on addView having set a String tag on every row that uses this listener.
		mApplication.getGxqEnvironment().resetEnvironment((String) view.getTag());
		finish();
	}

}
