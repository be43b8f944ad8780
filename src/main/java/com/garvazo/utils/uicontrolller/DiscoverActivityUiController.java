/*
 * Shows a titled carousel of activity images in a RecyclerView that uses a center-enlarging layout
 * manager, and advances it on a timer. init builds the list and hides the whole view.
 * onConvertData fills it from a DataBean, shows or hides it, and starts the timer. loop posts
 * mRunnable on the helper's main handler with a 3000 ms delay; each run moves one position and
 * posts again, and a touch on the list restarts the delay. onPause stops the timer and saves the
 * position, which the next onConvertData restores; onResume starts the timer again.
 */
package com.garvazo.utils.uicontrolller;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.adapter.DiscoverActivityAdapter;
import com.garvazo.utils.layoutmanager.CenterEnlargeLayoutManger;
import com.garvazo.utils.layoutmanager.CenterScrollListener;
import com.garvazo.utils.layoutmanager.CustomLayoutManager;
import com.garvazo.utils.requestparam.discover.GxqDiscoverParams;
import com.garvazo.utils.views.NoFastScrollerRecyclerView;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.melronix.view.utils.DataCoverUiController;
import com.ixmevio.utils.AndroidUtils;

import java.util.List;

/**
 * 活动控制器
 */
public class DiscoverActivityUiController extends DataCoverUiController<DiscoverActivityUiController.DataBean> {
	private CustomLayoutManager mLayoutManager;
	private NoFastScrollerRecyclerView mRecycleView;
	private DiscoverActivityAdapter mAdapter;
	private AbsGxqViewHelper mVh;
	/**
	 * -1 means no position has been saved yet, so onConvertData picks its own starting point.
	 */
	private int mCurrentPosition = -1;

	public DiscoverActivityUiController(AbsGxqViewHelper vh) {
		super(vh.getActivity(), R.layout.gxq_discover_activity_controller);
		mVh = vh;
	}


	@Override
	public void init() {
		super.init();
		mRecycleView = (NoFastScrollerRecyclerView) findView(R.id.gxq_discover_recycle);
		mLayoutManager = new CenterEnlargeLayoutManger(mVh.getActivity(), AndroidUtils.dip2px(mVh.getActivity(), 10));
		mRecycleView.setLayoutManager(mLayoutManager);
		mRecycleView.addOnScrollListener(new CenterScrollListener());
		mAdapter = new DiscoverActivityAdapter(mVh);
		mRecycleView.setAdapter(mAdapter);
		// Stays hidden until onConvertData receives a non-empty image list.
		getView().setVisibility(View.GONE);

		mRecycleView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Each touch event pushes the next automatic advance 3 s later. Returning false
				// leaves the event to the list so that it still scrolls by hand.
				loop();
				return false;
			}
		});
	}

	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			mRecycleView.nextPosition();
			// Posting again after each advance keeps the cycle going until onPause removes the
			// callback.
			loop();
		}
	};


	private void loop() {
		// Drops only the pending advance: the helper's handler also carries its request results.
		// This leaves exactly one pending advance.
		mVh.getMainHandler().removeCallbacks(mRunnable);
		mVh.getMainHandler().postDelayed(mRunnable, 3000);
	}

	public void onResume(){
		loop();
	}

	public void onPause(){
		mVh.getMainHandler().removeCallbacks(mRunnable);
		// Saved so that the next onConvertData returns to this item instead of the default start.
		mCurrentPosition = mLayoutManager.getCurrentPosition();
	}

	@Override
	protected void onConvertData(DataBean dataBean) {
		if (dataBean == null || dataBean.img == null || dataBean.img.size() == 0) {
			getView().setVisibility(View.GONE);
			return;
		}
		getView().setVisibility(View.VISIBLE);
		setTextToTextView(R.id.gxq_discover_activity_title, dataBean.title);
		mAdapter.setData(dataBean.img);
		// With no saved position, starts at a large multiple of the image count; for example, 4
		// images give position 20000.
		mRecycleView.scrollToPosition(mCurrentPosition == -1 ? dataBean.img.size() * 5000 : mCurrentPosition);
		TextView tv = (TextView) findView(R.id.gxq_activity_more);
		// The header click is wired only when a listener is given. Otherwise it is set to null so
		// that a listener from earlier data does not remain.
		if (dataBean.moreListener != null) {
			tv.setVisibility(View.VISIBLE);
			findView(R.id.gxq_activity_header).setOnClickListener(dataBean.moreListener);
			} else {
			tv.setVisibility(View.GONE);
			findView(R.id.gxq_activity_header).setOnClickListener(null);
		}
		// Restarts the timer for the new data.
		loop();
	}

	@Override
	public void recycle() {
		super.recycle();
	}

	public static class DataBean {
		private View.OnClickListener moreListener;
		private List<GxqDiscoverParams.DiscoverActivity> img;
		private String title;

		public DataBean(String title, List<GxqDiscoverParams.DiscoverActivity> imgs, View.OnClickListener listener) {
			this.title = title;
			this.img = imgs;
			this.moreListener = listener;
		}
	}
}
