/*
 * Runs a swipeable guide of full-screen image pages with a row of dots and an enter button on the
 * last page. onInit inflates and wires the views, saves the leader bean and sets up a full-screen
 * window. onRequestRefreshView then picks new-user or returning-user mode from preferences, builds
 * the pages, attaches the adapter and highlights dot 0. Page changes decide which dot row and
 * which enter button are visible, and either button posts an event and finishes the activity.
 */
package com.garvazo.viewhelpers.leaderviews;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqLeaderContentBean;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.ixmevio.eventflower.IEventFlower;

@JfzViewHelperKeyTag(eventId = GxqEventNormalModel.EVENT_NROMAL_VIEW_LEADER)
public class GxqLeaderViewHelper extends AbsGxqViewHelper implements View.OnClickListener
{
	private ViewGroup mRootView;
	private LinearLayout mPointLayout;
	private LinearLayout mNewPointLayout;
	private ViewPager mViewPager;
	private Button mEnterButton;
	private Button mNewEnterButton;

	/**
	 * Sized for four dots, but a mode fills only its first three or two slots, and setSelectPoint
	 * skips the empty ones.
	 */
	private ImageView[] mPoints = new ImageView[4];

	/**
	 * Set in onRequestRefreshView and read by the page listener and setSelectPoint to pick the dot
	 * row, the button and the drawables.
	 */
	private boolean isNewUser;
	private GxqViewPagerItem mViewList;
	private boolean isBack = false;

	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener()
	{
		@Override
		public void onPageSelected(int position)
		{
			setSelectPoint(position);
			// The last page swaps the current mode's dot row for its enter button; a new user has
			// three pages, so position 2 shows mNewEnterButton.
			if (position == mPagerAdapter.getCount() - 1)
			{
				if (isNewUser)
				{
					mNewEnterButton.setVisibility(View.VISIBLE);
					mNewPointLayout.setVisibility(View.INVISIBLE);
				}
				else
				{
					mEnterButton.setVisibility(View.VISIBLE);
					mPointLayout.setVisibility(View.INVISIBLE);
				}
			}
			else
			{
				// Both buttons are hidden here, so swiping back from the last page removes
				// whichever one was shown.
				mNewEnterButton.setVisibility(View.INVISIBLE);
				mEnterButton.setVisibility(View.INVISIBLE);

				if (isNewUser)
				{
					mNewPointLayout.setVisibility(View.VISIBLE);
				}
				else
				{
					mPointLayout.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
		}

		@Override
		public void onPageScrollStateChanged(int arg0)
		{
		}
	};

	/**
	 * Pages are the prebuilt ImageViews in mViewList, so each view is its own page key and is
	 * added or removed, never recreated. getCount dereferences mViewList, which is only assigned
	 * in onRequestRefreshView.
	 */
	private PagerAdapter mPagerAdapter = new PagerAdapter()
	{

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}

		@Override
		public int getCount()
		{
			return mViewList.getViewList().size();
		}

		@Override
		public void destroyItem(ViewGroup viewGroup, int pos, Object obj)
		{
			viewGroup.removeView(mViewList.getViewList().get(pos));
		}

		@Override
		public Object instantiateItem(ViewGroup viewGroup, int pos)
		{
			View view = mViewList.getViewList().get(pos);
			viewGroup.addView(view);
			return view;
		}
	};

	@Override
	protected void onInit()
	{
		// requestWindowFeature only takes effect before the activity's content is added, so it
		// runs first.
		mActivity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mRootView = (ViewGroup) View.inflate(mActivity, R.layout.gxq_leader_main_layout, null);
		mPointLayout = (LinearLayout) mRootView.findViewById(R.id.point_layout);
		mNewPointLayout = (LinearLayout) mRootView.findViewById(R.id.new_point_layout);
		mViewPager = (ViewPager) mRootView.findViewById(R.id.view_pager);
		mViewPager.addOnPageChangeListener(mOnPageChangeListener);
		mEnterButton = (Button) mRootView.findViewById(R.id.start_bt);
		mNewEnterButton = (Button) mRootView.findViewById(R.id.new_start_bt);
		mEnterButton.setOnClickListener(this);
		mNewEnterButton.setOnClickListener(this);
		// Reads the saved bean or starts a new one, then saves it with isAppLeader set and the
		// current APK version code.
		GxqLeaderContentBean leaderContentBean = mApplication.readStringBean(GxqLeaderContentBean.class);
		if (leaderContentBean == null)
		{
			leaderContentBean = new GxqLeaderContentBean();
		}
		leaderContentBean.isAppLeader = true;
		leaderContentBean.setVersioncode(mApplication.getPhoneInfo().getApkVersionCode());
		mApplication.saveStringBean(leaderContentBean);
		// 透明状态栏并全屏显示
		Window window = mActivity.getWindow();

		// API 21 and up lays content out behind transparent system bars, API 19–20 only gets a
		// translucent status bar, and FLAG_FULLSCREEN below applies on every level.
		if (Build.VERSION.SDK_INT >= 21)
		{
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);

		}
		else if (Build.VERSION.SDK_INT >= 19)
		{
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	public void onClick(View arg0)
	{
		// Both enter buttons share this handler: it posts EVENT_NROMAL_MAIN_HOT, then finishes the
		// activity.
		doEvent(GxqEventNormalModel.EVENT_NROMAL_MAIN_HOT);
		mActivity.finish();
	}

	@Override
	protected void onRecycle()
	{
		mViewList.onRecycle();
	}

	@Override
	protected void onRequestRefreshView(IEventFlower.IEventParam param)
	{
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mActivity);
		// A user counts as new when the default preferences hold no "VERSION_CURRENT" key; this
		// class never writes that key.
		isNewUser = !sp.contains("VERSION_CURRENT");
		if (isNewUser)
		{
			reportEventToUmeng("V5_ACTIVATE_01");
		}
		if (isNewUser)
		{
			// New users get three dot slots and the new dot row shown; returning users get two
			// slots and the new row removed from layout.
			mPoints[0] = (ImageView) mRootView.findViewById(R.id.new_point_1);
			mPoints[1] = (ImageView) mRootView.findViewById(R.id.new_point_2);
			mPoints[2] = (ImageView) mRootView.findViewById(R.id.new_point_3);
			mNewPointLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			mPoints[0] = (ImageView) mRootView.findViewById(R.id.point_1);
			mPoints[1] = (ImageView) mRootView.findViewById(R.id.point_2);
			mNewPointLayout.setVisibility(View.GONE);
		}
		// The page list must exist before the adapter is attached, since getCount reads it, and
		// the dots must be stored before setSelectPoint(0).
		mViewList = new GxqViewPagerItem(this, isNewUser);
		mViewPager.setAdapter(mPagerAdapter);
		mPagerAdapter.notifyDataSetChanged();
		setSelectPoint(0);
		if (isNewUser)
		{
			mEnterButton.setBackgroundResource(R.drawable.gxq_leader_new_bt);
		}
	}

	@Override
	public View getMainView()
	{
		return mRootView;
	}

	@Override
	public boolean backPress()
	{
		// Returns true on the first press, with a toast, and false on a second press made before
		// the posted 2000 ms runnable clears isBack.
		boolean isBacked;
		if (!isBack)
		{
			isBack = true;
			isBacked = true;
			Toast.makeText(mActivity, "再按一次，暂别滚雪球", Toast.LENGTH_SHORT).show();
			mHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					isBack = false;
				}

			}, 2000);
		}
		else
		{
			isBacked = false;
		}
		return isBacked;
	}

	/**
	 * 设置选中的tip的背景
	 * 
	 * @param selectItems 选中的位置
	 */
	private void setSelectPoint(int selectItems)
	{
		for (int i = 0; i < mPoints.length; i++)
		{
			// Skips slots left null by the current mode and dots whose own visibility flag is not
			// VISIBLE.
			if (mPoints[i] == null || mPoints[i].getVisibility() != View.VISIBLE)
			{
				continue;
			}

			// For a returning user on position 1, slot 0 gets the normal drawable, slot 1 the
			// selected one, and slots 2 and 3 are null and skipped.
			if (i != selectItems)
			{
				mPoints[i].setImageResource(isNewUser ? R.drawable.gxq_leader_new_point_nromal : R.drawable.gxq_leader_point_nromal);
			}
			else
			{
				mPoints[i].setImageResource(isNewUser ? R.drawable.gxq_leader_new_point_select : R.drawable.gxq_leader_point_select);
			}
		}
	}
}
