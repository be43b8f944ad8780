/*
 * Shows a three-step password strength indicator. init inflates the layout and finds the tip texts
 * and the plain and selected underlines for each level, and it must run before setLevel or
 * setVisibility. setLevel first returns every level to gray text with the plain underline, then
 * colors the one chosen level and shows its selected underline. At most one level is highlighted
 * at a time.
 */
package com.garvazo.utils.views;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.ixmevio.objects.IObject;
import com.ixmevio.utils.AndroidUtils;

public class GxqPassWordLevelView implements IObject{
	private Activity mActivity;
	private AbsGxqViewHelper viewHelper;

	private View mMainView;

	private LinearLayout LvLevel1Layout;
	private LinearLayout LvLevel2Layout;
	private LinearLayout LvLevel3Layout;
	private View VLevel1;
	private View VLevel2;
	private View VLevel3;
	private TextView tvLevel1;
	private TextView tvLevel2;
	private TextView tvLevel3;
	private View VLevel1Select;
	private View VLevel2Select;
	private View VLevel3Select;


	public GxqPassWordLevelView(AbsGxqViewHelper viewHelper) {
		this.viewHelper = viewHelper;
		this.mActivity = viewHelper.getActivity();
	}

	private void initView() {
		mMainView = View.inflate(mActivity, R.layout.gxq_password_level_check, null);
	}

	public View getMainView() {
		return mMainView;
	}

	/**
	 * Returns null instead of throwing when the layout has not been inflated yet.
	 */
	private View findViewById(int resId) {
		return mMainView != null ? mMainView.findViewById(resId) : null;
	}

	@Override
	public void init() {
		initView();
		findView();
	}
	/**
	 * Requires init first, since mMainView is null until then.
	 */
	public void setVisibility(int visibility){
		mMainView.setVisibility(visibility);
	}
	private void findView() {
		LvLevel1Layout = (LinearLayout)findViewById(R.id.gxq_password_level1);
		LvLevel2Layout = (LinearLayout)findViewById(R.id.gxq_password_level2);
		LvLevel3Layout = (LinearLayout)findViewById(R.id.gxq_password_level3);
		tvLevel1 = (TextView)findViewById(R.id.gxq_password_level1_up_tips);
		tvLevel2 = (TextView)findViewById(R.id.gxq_password_level2_up_tips);
		tvLevel3 = (TextView)findViewById(R.id.gxq_password_level3_up_tips);
		VLevel1 = (View)findViewById(R.id.gxq_password_level1_down_line);
		VLevel2 = (View)findViewById(R.id.gxq_password_level2_down_line);
		VLevel3 = (View)findViewById(R.id.gxq_password_level3_down_line);
		VLevel1Select = (View)findViewById(R.id.gxq_password_level1_down_line_select);
		VLevel2Select = (View)findViewById(R.id.gxq_password_level2_down_line_select);
		VLevel3Select = (View)findViewById(R.id.gxq_password_level3_down_line_select);
		
	}

	/**
	 * Baseline state that setLevel starts from: gray tips, plain underlines visible, selected
	 * underlines gone.
	 */
	private void hiddenAllTips(){
		tvLevel1.setTextColor(Color.parseColor("#FF999999"));
		tvLevel2.setTextColor(Color.parseColor("#FF999999"));
		tvLevel3.setTextColor(Color.parseColor("#FF999999"));
		VLevel1.setVisibility(View.VISIBLE);
		VLevel2.setVisibility(View.VISIBLE);
		VLevel3.setVisibility(View.VISIBLE);
		VLevel1Select.setVisibility(View.GONE);
		VLevel2Select.setVisibility(View.GONE);
		VLevel3Select.setVisibility(View.GONE);
	}
	/**
	 * Levels 1 to 3 highlight in red, blue and green. Any other value, such as 0, leaves all three
	 * levels gray.
	 */
	public void setLevel(int level){
		hiddenAllTips();
		LinearLayout.LayoutParams LpSelect = new LinearLayout.LayoutParams(AndroidUtils.dip2px(mActivity, 56.6f),AndroidUtils.dip2px(mActivity, 3.3f));
		switch (level){
			case 1 :
				tvLevel1.setTextColor(Color.parseColor("#FFEB4A4A"));
				VLevel1Select.setVisibility(View.VISIBLE);
				break;
			case 2:
				tvLevel2.setTextColor(Color.parseColor("#FF69b0ff"));
				VLevel2Select.setVisibility(View.VISIBLE);
				break;
			case 3:
				tvLevel3.setTextColor(Color.parseColor("#FF56ca1d"));
				VLevel3Select.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * Holds nothing that needs releasing.
	 */
	@Override
	public void recycle() {

	}
}
