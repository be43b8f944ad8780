/*
 * Test screen in which the first link opens the activity center with the text of the first field
 * as its parameter, while the second field gets a fixed test page address and the other two links
 * do nothing.
 */
package com.garvazo.viewhelpers;

import android.view.View;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.viewhelpers.activitiescenter.GxqActivityCenterViewHelper;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.ixmevio.eventflower.IEventFlower;

@JfzViewHelperKeyTag(eventId = GxqEventNormalModel.EVENT_NROMAL_GXQWEBVIEW)
public class GxqWebviewTest extends AbsGxqActivityViewHelper {

	private View mBodyView;
	private TextView test1;
	private TextView test2;
	@Override
	protected View getBodyView() {
		// Returns null until onInit has inflated the layout.
		return mBodyView;
	}

	@Override
	protected void onRequestRefreshView(IEventFlower.IEventParam param) {

	}

	@Override
	protected void onInit() {
		mBodyView = View.inflate(mActivity, R.layout.gxq_webview_test, null);
		test1 = (TextView) mBodyView.findViewById(R.id.gxq_webview_test_1);
		test2 = (TextView) mBodyView.findViewById(R.id.gxq_webview_test_2);
		// The second field is filled with a fixed test page address, but its link has an empty
		// handler.
		test2.setText("http://test.example:8081/common/html/jockeyTest.html");
		mBodyView.findViewById(R.id.gxq_webview_test_text1).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER,new GxqActivityCenterViewHelper.GxqActivityCenterParam(test1.getText().toString()));
			}
		});
		mBodyView.findViewById(R.id.gxq_webview_test_text2).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		// Called after inflation so that getBodyView has a view to supply.
		setToBodyView();
		mBodyView.findViewById(R.id.gxq_kh).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	protected void onRecycle() {

	}
}
