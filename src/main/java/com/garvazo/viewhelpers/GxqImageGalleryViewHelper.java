/*
 * Shows a full-screen, swipeable gallery of zoomable images given either as URLs or as local file
 * paths. Each refresh builds one TouchImageView per source and tags it with an auto bitmap dealer
 * keyed by that URL or path. It then hands the list to the pager, jumps to the requested page and
 * loads it. Other pages load as they are selected, and tapping any image backs out of the
 * activity.
 */
package com.garvazo.viewhelpers;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.android.utils.views.GalleryViewPager;
import com.android.utils.views.TouchImageView;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.view.utils.ImageViewAutoBmpDealer;
import com.ixmevio.bmploadder.auto.AbsAutoBmpDealer;
import com.ixmevio.eventflower.IEventFlower;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;

/**图片查看ViewHelper*/
@JfzViewHelperKeyTag(eventId = GxqEventNormalModel.EVENT_NROMAL_SCALE_IMG)
public class GxqImageGalleryViewHelper extends AbsGxqActivityViewHelper {

	private GalleryViewPager mGallery;
	/**
	 * Rebuilt on each refresh, one view per image; each view's tag holds its
	 * ImageViewAutoBmpDealer, which loadPage reads back.
	 */
	private List<TouchImageView> mTouchImageViews;
	
	@Override
	public boolean isMultiMotionEvent() {
		return true;
	}
	
	@Override
	protected void onInit() {
		mGallery = new GalleryViewPager(mActivity);
		// Keeps up to three pages on each side of the current one attached to the pager.
		mGallery.setOffscreenPageLimit(3);
		mGallery.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Bitmaps are requested on demand: here when a page becomes selected, and in
				// onRequestRefreshView for the starting page.
				loadPage(position);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
		mGallery.setOnItemClickListener(new GalleryViewPager.OnItemClickListener() {
			@Override
			public void onItemClicked(View view, int position) {
				mActivity.onBackPressed();
			}
		});
		
		mHeader.setTitle("图片浏览");
	}
	
	private void loadPage(int idx) {
		// Only indices below the list size are loaded, e.g. a pageIndex of 5 with three images
		// loads nothing.
		if (idx < mTouchImageViews.size()) {
			loadBmpDealer((ImageViewAutoBmpDealer)mTouchImageViews.get(idx).getTag());
		}
	}

	@Override
	protected void onRecycle() {
	}
	
	@Override
	protected void onRequestRefreshView(IEventFlower.IEventParam p) {
		int idx = 0;
		
		// A JIGvhUrlParam builds URL keys; any other param is cast to JIGvhPathParam and builds
		// file-path keys, so a different type throws ClassCastException.
		if(p instanceof JIGvhUrlParam) {
			JIGvhUrlParam param = (JIGvhUrlParam) p;
			idx = param.pageIndex;
			mTouchImageViews = new ArrayList<TouchImageView>(param.urls.size());
			
			for (String url : param.urls) {
				TouchImageView t = new TouchImageView(mActivity);
				ImageViewAutoBmpDealer dealer = new ImageViewAutoBmpDealer(t);
				t.setTag(dealer);
				dealer.setAutoBmpDealerKey(new AbsAutoBmpDealer.UrlAutoBmpDealerKey(url));
				mTouchImageViews.add(t);
			}
			
			// The title replaces the header text only when it is non-empty.
			if (!TextUtils.isEmpty(param.title)) {
				mHeader.setTitle(param.title);
			}
		} else {
			JIGvhPathParam param = (JIGvhPathParam) p;
			idx = param.pageIndex;
			mTouchImageViews = new ArrayList<TouchImageView>(param.pathes.size());
			
			for (String url : param.pathes) {
				TouchImageView t = new TouchImageView(mActivity);
				ImageViewAutoBmpDealer dealer = new ImageViewAutoBmpDealer(t);
				t.setTag(dealer);
				dealer.setAutoBmpDealerKey(new AbsAutoBmpDealer.PathAutoBmpDealerKey(url));
				mTouchImageViews.add(t);
			}
			
			if (!TextUtils.isEmpty(param.title)) {
				mHeader.setTitle(param.title);
			}
		}
		
		// The explicit loadPage is needed because the pager's page-selected callback may not fire
		// when the initial item is already current, e.g. index 0.
		mGallery.setPagerVeiws(mTouchImageViews);
		mGallery.setCurrentItem(idx, false);
		loadPage(idx);
		setToBodyView();
	}

	@Override
	protected View getBodyView() {
		return mGallery;
	}
	
	/**
	 * Copies the given paths into its own list, so later changes to the caller's collection or
	 * array do not reach the gallery; the one-argument constructors use page 0, and title stays
	 * null unless setTitle is called.
	 */
	public static class JIGvhPathParam implements IEventFlower.IEventParam {
		private String title;
		private final List<String> pathes = new ArrayList<String>();
		private final int pageIndex;

		public JIGvhPathParam(Collection<String> pathes, int pageIndex) {
			this.pathes.addAll(pathes);
			this.pageIndex = pageIndex;
		}
		
		public JIGvhPathParam(String[] pathes, int pageIndex) {
			for (String path : pathes) {
				this.pathes.add(path);
			}
			
			this.pageIndex = pageIndex;
		}

		public JIGvhPathParam(String[] pathes) {
			this(pathes, 0);
		}

		public JIGvhPathParam(Collection<String> pathes) {
			this(pathes, 0);
		}
		
		public void setTitle(String title) {
			this.title = title;
		}
	}
	
	/**
	 * Same copying and defaults as JIGvhPathParam, but the entries become URL keys.
	 */
	public static class JIGvhUrlParam implements IEventFlower.IEventParam {
		private String title;
		private final List<String> urls = new ArrayList<String>();
		private final int pageIndex;

		public JIGvhUrlParam(Collection<String> urls, int pageIndex) {
			this.urls.addAll(urls);
			this.pageIndex = pageIndex;
		}
		
		public JIGvhUrlParam(String[] urls, int pageIndex) {
			for (String url : urls) {
				this.urls.add(url);
			}
			
			this.pageIndex = pageIndex;
		}
		
		public JIGvhUrlParam(Collection<String> urls) {
			this(urls, 0);
		}
		
		public JIGvhUrlParam(String[] urls) {
			this(urls, 0);
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}
}
