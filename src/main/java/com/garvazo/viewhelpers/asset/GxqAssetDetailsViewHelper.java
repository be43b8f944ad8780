/*
 * Shows a user's asset breakdown: the total principal, a legend grid and pie chart of the asset
 * mix, and a clickable list of held products. Data first arrives as cached assets in the event
 * parameter. It is then refreshed by an HTTP request, both when the view opens and on a pull-down
 * from the top. Each path stores the result in Bean, which the grid adapter reads directly, and
 * then rebuilds the pie and the product list. A second pie made of two white slices is animated
 * once data is on screen, and an empty product list swaps the scroll view for an error page.
 */
package com.garvazo.viewhelpers.asset;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.utils.views.GxqMeasureListview;
import com.android.utils.views.GxqPieGraph;
import com.android.utils.views.GxqPieSlice;
import com.android5.view.pullrefresh.SwipyRefreshLayout;
import com.android5.view.pullrefresh.SwipyRefreshLayoutDirection;
import com.garvazo.activity.R;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.eventmodel.GxqEventUserModel;
import com.garvazo.utils.requestparam.GxqUserAssetParam;
import com.garvazo.utils.views.GxqErrorPageView;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.melronix.utils.FormatUtil;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.JavaUtils;

import java.util.ArrayList;
import java.util.List;

@JfzViewHelperKeyTag(eventId = 20101)
public class GxqAssetDetailsViewHelper extends AbsGxqActivityViewHelper
{
	private SwipyRefreshLayout mSwipyRefreshLayout;
	private PrdItemAdapter mAdapter = new PrdItemAdapter();
	private GridAdapater mGridAdapater = new GridAdapater();
	/**
	 * Current asset data. It is replaced wholesale on each refresh and read live by GridAdapater,
	 * so notifyDataSetChanged must follow every reassignment.
	 */
	private GxqUserAssetParam.UserAsset Bean = new GxqUserAssetParam.UserAsset();
	private TextView textView;
	private GxqMeasureListview mlv;
	private GridView mGridView;
	private GxqPieGraph mGxqPieGraph1;
	private GxqPieGraph mGxqPieGraph2;
	private ScrollView mPullToRefreshScrollView;
	/**
	 * One request object is reused for every fetch, and setParams is called on it before each
	 * send.
	 */
	private GxqUserAssetParam mAssetParam = new GxqUserAssetParam();
	private View BodyView;
	/**
	 * Set when data had to be requested with no cached assets, so the cover animation waits for
	 * the first successful response instead of running over an empty pie.
	 */
	private boolean pieAnimationPending = false;
    /**
     * Error page view, created on first need and kept for later toggles.
     */
    private View mErrPage;

    /** Parses a hex color; if no alpha is given, a default alpha of 0xe6 is applied. */
    public static int getLowValueColor(String separatorValue)
	{
		int color;
		// An empty string gives 0. For example, "ff0000" parses to 0x00ff0000, whose top byte is
		// zero, so the alpha is ORed in to give 0xe6ff0000. "80ff0000" is parsed as a long,
		// narrowed to a negative int, and its shifted top byte is nonzero, so it is kept. An
		// explicit "00" alpha is treated like a missing one.
		if (separatorValue.isEmpty()) {
			color = 0;
		} else {
			color = (int) Long.parseLong(separatorValue, 16);
			if (color >> 24 == 0) {
				color |= 0xe6000000;
			}
		}
		return color;
	}

    @Override
    protected View getBodyView() {
        return BodyView;
    }

    /**
     * The error page is built and installed as the header's background view only once. Showing it
     * hides the scroll view. Hiding it touches the background group only if the page was ever
     * built.
     */
    private void showErrorPage(boolean isShow)
    {
        if ( isShow ) {
            if ( mErrPage == null ) {
                GxqErrorPageView errorPage = new GxqErrorPageView(mActivity, R.drawable.gxq_ico_product, "暂无购买记录");
                errorPage.init();
                mErrPage = errorPage.getErrorPage();
                mHeader.replaceBgView(mErrPage);
            }
            mHeader.getBodyBgViewGroup().setVisibility(View.VISIBLE);
            mPullToRefreshScrollView.setVisibility(View.GONE);
        } else {
            mPullToRefreshScrollView.setVisibility(View.VISIBLE);
            if ( mErrPage != null ) {
                mHeader.getBodyBgViewGroup().setVisibility(View.INVISIBLE);
            }
        }
    }

	@Override
	protected void onInit()
	{
	    mHeader.setTitle("资产明细");

		// The body is a refresh layout wrapping a ScrollView, and the details layout is inflated
		// separately and added into that ScrollView.
		BodyView = View.inflate(mActivity, R.layout.gxq_asset_purefresh_scrowview, null);

		View assetDetailsView = View.inflate(mActivity, R.layout.gxq_asset_details_view, null);
		mPullToRefreshScrollView = (ScrollView) BodyView.findViewById(R.id.gxq_asset_purefresh_swip_scrollview);
		mPullToRefreshScrollView.addView(assetDetailsView);

		mSwipyRefreshLayout = (SwipyRefreshLayout) BodyView.findViewById(R.id.gxq_asset_purefresh_swip);
		mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(SwipyRefreshLayoutDirection direction) {
				// Only a pull from the top triggers a reload; other swipe directions are ignored.
				if (direction == SwipyRefreshLayoutDirection.TOP) {
					mAssetParam.setParams();
					requestHttpParam(mAssetParam);
				}
			}
		});

		mlv = (GxqMeasureListview) assetDetailsView.findViewById(R.id.gxq_asset_details_listView);

		mlv.setDivider(null);
		mlv.setSelector(R.drawable.gxq_list_item_selector);
		mlv.setAdapter(mAdapter);
        mlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem returns null when no list has been set, so clicks before data arrives do
                // nothing.
                GxqUserAssetParam.AssetPrd prd = (GxqUserAssetParam.AssetPrd)mAdapter.getItem(position);
                if ( prd != null ) {
                    String prdCode = prd.productId;
                    // Products with platform type 1 are identified by fund code, and all others by
                    // product ID.
                    if ( 1 == prd.platformType.intValue() ) {
                        prdCode = prd.fundCode;
                    }
                    doEvent(GxqEventUserModel.USER_ASSET_PRD_DETAIL,
                            new GxqEventUserModel.UserAssetPrdDetailParam(prd.productName, prdCode, prd.productType.intValue(), prd.principal, prd.income, prd.platformType.intValue()));
                }
            }
        });

		textView = (TextView) assetDetailsView.findViewById(R.id.gxq_asset_details_total_limit);

		mGxqPieGraph1 = (GxqPieGraph) assetDetailsView.findViewById(R.id.gxq_asset_details_gxqpiepraph1);
		mGxqPieGraph2 = (GxqPieGraph) assetDetailsView.findViewById(R.id.gxq_asset_details_gxqpiepraph2);

		mGridView = (GridView) assetDetailsView.findViewById(R.id.gxq_asset_details_gridView);
		mGridView.setAdapter(mGridAdapater);
        mGridView.setSelector(garvazo.glibrary.R.drawable.gxq_list_item_white_selector);

		// Gives the overlay pie exactly two white slices, with values 0 and 1, which pieGraphRote
		// later addresses by index.
		initpieGraph(mGxqPieGraph2, 1);
	}

	@Override
	protected void onRequestRefreshView(IEventFlower.IEventParam param) {
		setToBodyView();
		// Assumes the event parameter is always a UserAssetDetailParam, and a different type fails
		// the cast.
		GxqEventUserModel.UserAssetDetailParam p = (GxqEventUserModel.UserAssetDetailParam) param;
		Bean = p.asset;
		// With cached assets present, the view renders them at once, starts the animation, and
		// still requests fresh data. With none, it only requests and defers the animation to
		// onReceivedSucceed through pieAnimationPending.
		if ( Bean.assetList.size() > 0 ) {
			textView.setText(GxqUtils.exchangeDecimal(Bean.totalPrincipled.doubleValue()));

			// The grid reads Bean.picData directly, so this refresh picks up the Bean just
			// assigned.
			mGridAdapater.notifyDataSetChanged();
			initpieGraph(mGxqPieGraph1, Bean, 1);
			mAdapter.setProductList(Bean.assetList);

			showErrorPage(mAdapter.getCount() > 0 ? false : true);

			mAssetParam.setParams();
			requestHttpParam(mAssetParam);
			pieGraphRote();
		} else {
			mAssetParam.setParams();
			requestHttpParam(mAssetParam);
			pieAnimationPending = true;
		}
	}

	@Override
	protected boolean onReceivedFailed(AbsHttpRequestParam params, int respState, String errmsg) {
		// Stops the pull-to-refresh spinner before the base class handles the error.
		mSwipyRefreshLayout.setRefreshing(false);
		return super.onReceivedFailed(params, respState, errmsg);
		
	}
	
	@Override
	protected void onReceivedSucceed(AbsHttpRequestParam params) {
		super.onReceivedSucceed(params);
		// The fresh response replaces Bean, so the grid, total and pie all reflect the server data
		// rather than the cached copy.
		Bean = mAssetParam.getStringBean();
		textView.setText(GxqUtils.exchangeDecimal(Bean.totalPrincipled.doubleValue()));
		mGridAdapater.notifyDataSetChanged();

		initpieGraph(mGxqPieGraph1, mAssetParam.getStringBean(), 1);
		mAdapter.setProductList(mAssetParam.getStringBean().assetList);

		mSwipyRefreshLayout.setRefreshing(false);

		showErrorPage(mAdapter.getCount() > 0 ? false : true);
		
		// The flag is cleared before animating, so later refreshes do not replay the animation.
		if (pieAnimationPending) {
			pieAnimationPending = false;
			pieGraphRote();
		}
	}
	
	@Override
	protected void onRecycle() {

	}

	/**
	 * Adds colour slices of value 0 and then one slice of value 1, all opaque white. With colour 1
	 * that makes two slices, so the pie starts fully covered in white.
	 */
	public void initpieGraph(GxqPieGraph picGraphView, int colour) {
		for (int i = 0; i < colour; i++) {
			GxqPieSlice slice = new GxqPieSlice();
			slice.setColor(0xffffffff);
			slice.setValue(0);
			picGraphView.addSlice(slice);
		}
		GxqPieSlice slice = new GxqPieSlice();
		slice.setColor(0xffffffff);
		slice.setValue(1);
		picGraphView.addSlice(slice);
	}

	/**
	 * Builds one slice per picData entry, parsing each value string to a float.
	 */
	public void initpieGraph(GxqPieGraph picGraphView, GxqUserAssetParam.UserAsset jsonBean, int colour) {
		// Existing slices are cleared first, so every call rebuilds the pie from picData and later
		// refreshes replace the old slice colours and values.
		picGraphView.getSlices().clear();
		if (picGraphView.getSlices().size() < jsonBean.picData.size()) {
			for (int i = 0; i < jsonBean.picData.size(); i++) {

				GxqPieSlice slice = new GxqPieSlice();
				// The colour argument picks the colour parser: 1 uses GxqUtils.getValueColor, and
				// 2 uses getLowValueColor, which adds a default alpha. Any other value leaves the
				// slice's default colour.
				if (colour == 1) {
					slice.setColor(GxqUtils.getValueColor(jsonBean.picData.get(i).color));
				} else if (colour == 2) {
					slice.setColor(getLowValueColor(jsonBean.picData.get(i).color));

				}
				slice.setValue(FormatUtil.getString2Float(jsonBean.picData.get(i).value));
				picGraphView.addSlice(slice);
			}
		}
	}

	/**
	 * Needs at least two slices on mGxqPieGraph2, as set up in onInit. Over 500 ms, the first
	 * slice turns transparent and grows to 1 while the white second slice shrinks to 0, uncovering
	 * what lies beneath.
	 */
	public void pieGraphRote() {
		ArrayList<GxqPieSlice> list = mGxqPieGraph2.getSlices();
		list.get(0).setColor(0x00ffffff);
		list.get(0).setGoalValue(1);
		list.get(1).setGoalValue(0);
		mGxqPieGraph2.setDuration(500);
		mGxqPieGraph2.setAnimationListener(getAnimationListener());
		mGxqPieGraph2.animateToGoalValues();
	}

	/**
	 * Animator exists only from API level 11, hence the annotation. Every callback is empty, so
	 * the listener reacts to nothing.
	 */
	@TargetApi(11)
	public Animator.AnimatorListener getAnimationListener() {
		return new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		};
	}

    /**
     * Backs the product list. mProducts stays null until setProductList is first called, and
     * getCount and getItem treat null as empty.
     */
    private class PrdItemAdapter extends BaseAdapter
    {
        private List<GxqUserAssetParam.AssetPrd> mProducts;

        public PrdItemAdapter()
        {
        }

        public void setProductList(List<GxqUserAssetParam.AssetPrd> products) {
            // Keeps the caller's list reference rather than copying it, then redraws the rows.
            mProducts = products;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if ( mProducts == null ) {
                return 0;
            }
            return mProducts.size();
        }

        @Override
        public Object getItem(int position) {
            if ( mProducts != null ) {
                return mProducts.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: the Holder is created only with a new view and reused through the
            // view tag.
            if ( convertView == null ) {
                convertView = View.inflate(mActivity, R.layout.gxq_asset_total_asset_detail_item, null);
                Holder holder = new Holder();
                holder.prdName = (TextView)convertView.findViewById(R.id.gxq_main_asset_all_asset_prd_name);
                holder.holdAsset = (TextView)convertView.findViewById(R.id.gxq_main_asset_all_asset_prd_hold_asset);
                holder.income = (TextView)convertView.findViewById(R.id.gxq_main_asset_all_asset_prd_income);
                holder.incomeTitle = (TextView)convertView.findViewById(R.id.gxq_main_asset_all_asset_prd_income_title);
                holder.noIncome = (TextView)convertView.findViewById(R.id.gxq_main_asset_all_asset_prd_no_income);
                holder.incomeBody = convertView.findViewById(R.id.gxq_main_asset_all_asset_prd_income_body);
                holder.iTvIncomeTitle = (TextView)convertView.findViewById(R.id.gxq_main_asset_all_asset_prd_hold_asset_title);
                convertView.setTag(holder);
            }
            Holder holder = (Holder)convertView.getTag();
            holder.setProduct(mProducts.get(position));
            return convertView;
        }

        private class Holder
        {
            TextView prdName;
            
            TextView holdAsset;
            
            TextView income;
            
            TextView incomeTitle;
            
            TextView noIncome;
            
            View incomeBody;
            
            TextView iTvIncomeTitle;
            
            void setProduct(GxqUserAssetParam.AssetPrd product)
            {
                prdName.setText(product.productName);
                holdAsset.setText(product.principal);
                iTvIncomeTitle.setText(product.principalDesc);
                // A nonzero daily income shows its title and value rounded to 2 decimals. Zero
                // income hides that block and shows the product status instead. INVISIBLE keeps
                // both blocks' space in the row layout.
                if ( product.daily_income.doubleValue() != 0.0 ) {
                    incomeBody.setVisibility(View.VISIBLE);
                    noIncome.setVisibility(View.INVISIBLE);
                    incomeTitle.setText(product.dailyIncomeDesc);
                    income.setText(JavaUtils.getCalculateDecimal(product.daily_income.doubleValue(), 2));
                } else {
                    incomeBody.setVisibility(View.INVISIBLE);
                    noIncome.setVisibility(View.VISIBLE);
                    noIncome.setText(product.prdStatus);
                }
            }
        }
    }

	/**
	 * Drives the legend grid from Bean.picData, one cell per pie segment.
	 */
	private class GridAdapater extends BaseAdapter
	{
		public GridAdapater() {
		}
		@Override
		public int getCount() {
			return Bean.picData.size();
		}

		@Override
		public GxqUserAssetParam.picData getItem(int position) {
			return Bean.picData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(mActivity, R.layout.gxq_asset_details_view_iteam, null);
				VHolder hodler = new VHolder();
				hodler.textView = (TextView) convertView.findViewById(R.id.gxq_asset_detail_iteam_text);
				hodler.viewBg = convertView.findViewById(R.id.gxq_asset_detail_iteam_view);
				convertView.setTag(hodler);
			}

			VHolder holder = (VHolder) convertView.getTag();
			GxqUserAssetParam.picData item = getItem(position);
			// For example, desc "Fund" with value "40" renders as "Fund (40%)". The swatch uses
			// the same colour parser as pie slices built with colour 1.
			holder.setTextItem(item.desc + " (" + item.value + "%)");
			holder.setBackGroup(GxqUtils.getValueColor(item.color));
			return convertView;
		}

		private class VHolder
		{
			private TextView textView;
			private View viewBg;

			public void setTextItem(String textStr) {
				textView.setText(textStr);
			}

			public void setBackGroup(int color) {
				viewBg.setBackgroundColor(color);
			}
		}
	}
}
