/*
 * Shows a titled dialog whose body is a web page loaded into a WebView, with one button below it.
 * onInit inflates the layout and finds the views. onRequestRefreshView sets the title and button
 * text and binds the button to end the flow event with code 4 and finish the activity. It then
 * installs a WebViewClient and loads the param's URL.
 */
package com.garvazo.viewhelpers.dialog;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.garvazo.activity.GxqDialogActivity;
import com.garvazo.activity.R;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.vhmanager.activity.JfzViewHelperActivityTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.AbsEventFlower;
import com.ixmevio.eventflower.IEventFlower;

/**
 * 带网页内容的弹框，只有一个按钮，见gxq_dialog_one_btn_web_height.xml
 *
 */
@JfzViewHelperKeyTag(eventId = GxqEventNormalModel.EVENT_ONE_BUTTON_WEB)
@JfzViewHelperActivityTag(activityCls = GxqDialogActivity.class)
public class GxqDialogOneBtnWebViewHelper extends AbsGxqViewHelper {
	
	/**
	 * The fields are private, but the enclosing helper reads them directly, as Java allows for
	 * nested classes.
	 */
	public static class GxqDialogOneBtnWebParam implements IEventFlower.IEventParam{

		private String title = "";
		private String btntext = "";
		private String url = "";
		
		public GxqDialogOneBtnWebParam(String title, String btntext, String url){
			this.btntext = btntext;
			this.title = title;
			this.url = url;
		}
		
		/**
		 * Uses the default button label and loads a page from the app's assets.
		 */
		public GxqDialogOneBtnWebParam(String title){
			this(title, "确定", "file:///android_asset/web/protocol.html");
		}
		
	}

	private TextView title;
	private TextView btntext;
	private WebView mWebView;
	
	private View mMainView;
	
	@Override
	public View getMainView() {
		
		return this.mMainView;
	}

	@Override
	protected void onInit() {
		
		this.mMainView = View.inflate(mActivity, R.layout.gxq_dialog_one_btn_web_height, null);
		this.title = (TextView) this.mMainView.findViewById(R.id.gxq_dialog_title);
		this.btntext = (TextView) this.mMainView.findViewById(R.id.gxq_dialog_btn);
		this.mWebView = (WebView) this.mMainView.findViewById(R.id.gxq_dialog_webview);
	}

	@Override
	protected void onRequestRefreshView(IEventFlower.IEventParam param) {
		
		final AbsEventFlower.Event event = mApplication.getFlowEvent(mEventId, true);
		GxqDialogOneBtnWebParam p = (GxqDialogOneBtnWebParam)param;
		title.setText(p.title);
		btntext.setText(p.btntext);
		btntext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mApplication.eventOver(event, null, 4);
				mActivity.finish();
			}
		});
		
		// Installed before loadUrl, so the first load and any link taps go through this client;
		// returning false lets the WebView load each URL itself instead of handing it to another
		// app.
		mWebView.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				return false;
			}
			
		});
		
		mWebView.loadUrl(p.url);
	}

	@Override
	protected void onReceivedSucceed(AbsHttpRequestParam params) {
		
	}

	@Override
	protected void onRecycle() {
		
	}

	@Override
	protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg) {
		
		return false;
	}

}
