/*
 * Shows several web pages under a row of header tabs: onRequestRefreshView takes a
 * MultiWebViewVHParams, builds one header tab per title and attaches a new pager adapter that
 * creates a GxqWebView page per url. A tap on a tab moves the pager, and a page change marks the
 * matching tab and stores the index in mSelectIndex, which a later refresh reuses so the rebuilt
 * pager stays on the same page. Back first steps back in the current page's WebView history, found
 * through the position tag each page's web view receives.
 */
package com.garvazo.viewhelpers;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.views.GxqGifView;
import com.garvazo.utils.views.OnTimerClickListener;
import com.garvazo.viewhelpers.activitiescenter.GxqWebView;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.melronix.app.util.JLog;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.ixmevio.eventflower.IEventFlower;

import java.util.List;

/**
 * 多个webView的tab页面, 顶部tab + ViewPager
 */
@JfzViewHelperKeyTag(eventId = GxqEventNormalModel.EVENT_NROMAL_MULTI_WEB_VIEW)
public class GxqMultiWebViewVH extends AbsGxqViewHelper {
	private static final String TAG = "GxqMultiWebViewVH";
	private View mMainView;
	private LinearLayout mHeaderContent;
	private ViewPager mViewPager;
	private MultiWebViewVHParams mParams;
	/**
	 * -1 means no page has been selected yet; any other value overrides defaultSelect on the next
	 * refresh.
	 */
	private int mSelectIndex = -1;
	
	@Override
	protected void onInit() {
		mMainView = inflate(R.layout.gxq_multi_web_view_vh, null);
		mHeaderContent = (LinearLayout) findViewById(R.id.gxq_multi_web_view_head);
		mViewPager = (ViewPager) findViewById(R.id.gxq_multi_pager);
		findViewById(R.id.gxq_message_center_back).setOnClickListener(new OnTimerClickListener() {
			@Override
			protected void onClicked(View v) {
				// Finishes only when backPress did not consume the press by going back in a
				// WebView.
				if (!backPress()) {
					finish();
				}
			}
		});
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// The index is stored and the tab marked before reporting, so both still take
				// effect if the uMeng lookup throws, e.g. when uMeng is null because the two-array
				// constructor was used.
				try {
					mSelectIndex = position;
					clearStatus();
					mHeaderContent.getChildAt(position).setSelected(true);
					reportEventToUmeng(mParams.uMeng[position]);
				} catch (Exception e) {}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
	}

	@Override
	protected void onRecycle() {
		
	}

	@Override
	protected void onRequestRefreshView(IEventFlower.IEventParam param) {
		// A null param finishes the activity; params of any other type are ignored.
		if (param == null) {
			mActivity.finish();
			JLog.e("Error param is nll");
		} else {
			if (param instanceof MultiWebViewVHParams) {
				mParams = (MultiWebViewVHParams) param;
				// E.g. if the user swiped to page 2 and a refresh arrives with defaultSelect 0,
				// both the tab and the pager come back on page 2.
				if (mSelectIndex != -1) {
					mParams.defaultSelect = mSelectIndex;
				}
				initHeader();
				mViewPager.setAdapter(new MultiPagerAdapter());
				mViewPager.setCurrentItem(mParams.defaultSelect);
			}
		}
	}
	
	private void initHeader() {
		// titles and urls must both be present and equal in length, because the tab count and the
		// page count come from them.
		if (mParams == null
				|| mParams.titles == null || mParams.urls == null
				|| mParams.titles.length != mParams.urls.length) {
			throw new IllegalArgumentException("参数为空了? 参数数量不等?");
		} else {
			mHeaderContent.removeAllViews();
			int len = mParams.titles.length;
			for (int index = 0; index < len; index++) {
				addHeaderItemView(index, len, mHeaderContent);
			}
		}
	}
	
	/**
	 * addHeaderView
	 * @param index
	 * @param length
	 * @param parent
	 */
	private void addHeaderItemView(final int index, int length, ViewGroup parent) {
		int resId;
		// For three tabs this gives left, center, right; with a single tab, index 0 takes the left
		// layout.
		if (index == 0) {
			// left
			resId = R.layout.gxq_multi_web_view_header_left;
		} else if (index == length - 1) {
			// right
			resId = R.layout.gxq_multi_web_view_header_right;
		} else {
			// center
			resId = R.layout.gxq_multi_web_view_header_center;
		}
		
		TextView headerItem = (TextView) LayoutInflater.from(mActivity).inflate(resId, null, false);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		headerItem.setLayoutParams(params);
		parent.addView(headerItem);
		
		headerItem.setText(mParams.titles[index]);
		if (index == mParams.defaultSelect) {
			headerItem.setSelected(true);
		}
		
		headerItem.setOnClickListener(new OnTimerClickListener() {
			@Override
			protected void onClicked(View v) {
				clearStatus();
				v.setSelected(true);
				// The pager's page-change listener then records the new index and reports it.
				mViewPager.setCurrentItem(index, true);
			}
		});
	}
	
	private void clearStatus() {
		int childCount = mHeaderContent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			mHeaderContent.getChildAt(i).setSelected(false);
		}
	}
	
	@Override
	public View getMainView() {
		return mMainView;
	}
	
	@Override
	public boolean backPress() {
		try {
			// The lookup works because instantiateItem tags each web view with its Integer
			// position, which findViewWithTag matches by equals.
			WebView webView = (WebView) mViewPager.findViewWithTag(mViewPager.getCurrentItem());
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
				return true;
			}
		} catch (Exception e) {
			return super.backPress();
		}
		return super.backPress();
	}
	
	/**
	 * viewPager adapter
	 *
	 */
	private class MultiPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// Equals the url count, since initHeader rejects unequal arrays before the adapter is
			// set.
			return mParams.titles.length;
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return (view == object);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Each page is a fresh frame holding the web view and a loading overlay with an
			// animated gif, shown until the first load finishes.
			final FrameLayout rootView = (FrameLayout) inflate(R.layout.gxq_mutli_web_view_pager_item, null);
			GxqWebView webView = (GxqWebView) rootView.findViewById(R.id.gxq_mutli_web_view);
			final View loadingView = rootView.findViewById(R.id.gxq_activity_center_loadding);
			GxqGifView gif = (GxqGifView) rootView.findViewById(R.id.gxq_activity_loadding_gif);
			gif.setMovieResource("gif/loading.gif");
			
			webView.setOnGxqWebViewListener(new GxqWebView.OnGxqWebViewListener() {
				
				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					// The error view is added as the frame's last child, so the retry click
					// removes exactly that child before refreshing again.
					view.setVisibility(View.GONE);
					View errorView = getErrorView(rootView, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							rootView.removeView(rootView.getChildAt(rootView.getChildCount() - 1));
							reRequestRefreshView();
						}
					});
					rootView.addView(errorView, -1, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
				}
				
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					if (loadingView.isShown()) {
						loadingView.setVisibility(View.GONE);
					}
				}
			});
			webView.setViewHelper(GxqMultiWebViewVH.this);
			webView.loadUrl(mParams.urls[position]);
			webView.setTag(position);
			container.addView(rootView);
			return rootView;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The web view is recycled before its page is detached from the pager.
			GxqWebView webView = (GxqWebView) ((View)object).findViewById(R.id.gxq_mutli_web_view);
			if (webView != null) {
				webView.recycle();
			}
			container.removeView((View) object);
		}
	}
	
	public static class MultiWebViewVHParams implements IEventFlower.IEventParam {
		String[] titles;
		String[] urls;
		String[] uMeng;
		int defaultSelect = 0;
		
		/**
		 * The three lists are copied to arrays; eventId supplies one uMeng event name per page, by
		 * position.
		 */
		public MultiWebViewVHParams(List<String> titles, List<String> urls, List<String> eventId) {
			this.titles = titles.toArray(new String[]{});
			this.urls = urls.toArray(new String[]{});
			uMeng = eventId.toArray(new String[]{});
		}
		
		/**
		 * uMeng stays null here, so page changes reach the catch block instead of reporting.
		 */
		public MultiWebViewVHParams(String[] titles, String[] urls) {
			this.titles = titles;
			this.urls = urls;
		}
	}

}
