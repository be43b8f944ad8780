/*
 * Shows a three-page rules dialog inside GxqDialogActivity for EVENT_ZDB_MORE_RULE. onInit
 * inflates the main view and three prebuilt page views, attaches a list adapter to each page's
 * ListView, wires the close, free-play and buy buttons, and sets up the ViewPager and its dot
 * indicator. onRequestRefreshView stores the product detail from the parameter and takes its rules
 * template. setData then refreshes the adapters and page texts. The adapters read mRulesTpl at
 * call time, so they show whatever template the field holds when notified. Each page selection
 * moves the highlighted dot.
 */
package com.garvazo.viewhelpers.p2p;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvazo.activity.GxqDialogActivity;
import com.garvazo.activity.R;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventPrdModel;
import com.garvazo.utils.eventmodel.GxqEventTradeModel;
import com.garvazo.utils.requestparam.GxqPrdP2pDetail1Param;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogOneBtnViewHelper;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.vhmanager.activity.JfzViewHelperActivityTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.objects.IObject;

/**
 * 更多规则弹窗
 *
 */

@JfzViewHelperKeyTag(eventId = GxqEventNormalModel.EVENT_ZDB_MORE_RULE)
@JfzViewHelperActivityTag(activityCls = GxqDialogActivity.class)
public class GxqZDBMoreRuleDialogViewHelper extends AbsGxqViewHelper implements ViewPager.OnPageChangeListener{
    /**
     * These are the three page roots, built once in onInit. mPagerAdapter returns them by
     * position, and the array length is the pager's page count.
     */
    private View mViews[] = new View[3];
    private View mMainView;
    /**
     * Filled by Indicate.init with the three dot images, one per page.
     */
    private ImageView mImageViews[] = new ImageView[3];
    private ViewPager mPager;
    private ListsAdapter mListAdapter = new ListsAdapter();
    private List2Adapter mList2Adapter = new List2Adapter();
    private List3Adapter mList3Adapter = new List3Adapter();
    private JfzImageView mIv;
    private TextView page1TextView,page2TextView,page3TextView;
    private ListView page1Listview,page2Listview,page3Listview;
    private Indicate mIndicate;
    /**
     * Replaced in onRequestRefreshView. The buy and free-play handlers read this field when
     * clicked, so they act on the latest product detail.
     */
    private GxqPrdP2pDetail1Param.P2pPrdDetail1 detail = new GxqPrdP2pDetail1Param.P2pPrdDetail1();
    /**
     * All three adapters and setData read this template directly rather than keeping their own
     * copies.
     */
    private GxqPrdP2pDetail1Param.RulesTpl mRulesTpl = new GxqPrdP2pDetail1Param.RulesTpl();
    /**
     * PAGE_COUNT bounds the indicator loops and index check, so it must not exceed the three
     * entries of mViews and mImageViews.
     */
    public final static int PAGE_COUNT = 3 ;//一共3页
    @Override
	public View getMainView() {
		return mMainView;
	}

	@Override
	protected void onReceivedSucceed(AbsHttpRequestParam params) {
		
	}

	@Override
	protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg) {
		return false;
	}

	@Override
	protected void onRequestRefreshView(IEventFlower.IEventParam param) {
		GxqZDBMoreRuleDialogParam p = (GxqZDBMoreRuleDialogParam)param;
		// The detail must be stored before its extra.rulesTpl is read, and both must be set before
		// setData runs, because the adapters pull from mRulesTpl.
		detail = p.bean;
		mRulesTpl = detail.extra.rulesTpl;
		setData();
	}

	@Override
	protected void onInit() {
	    mMainView = View.inflate(mActivity, R.layout.gxq_zdb_more_rule, null);
	    
	    mViews[0] = View.inflate(mActivity,R.layout.gxq_zdb_more_rule_page1, null);
	    mIv = (JfzImageView)mViews[0].findViewById(R.id.gxq_more_rule_page1_top);
	    page1TextView = (TextView)mViews[0].findViewById(R.id.gxq_more_rule_page1_text);
		page1Listview = (ListView)mViews[0].findViewById(R.id.gxq_more_rule_page1_listview);
		page1Listview.setDivider(null);
		// Page 1 and page 2 lists are disabled, so their rows do not react to touches. The page 3
		// list stays enabled.
		page1Listview.setEnabled(false);
		page1Listview.setAdapter(mListAdapter);
	    
	    mViews[1] = View.inflate(mActivity,R.layout.gxq_zdb_more_rule_page2, null);
	    page2TextView = (TextView)mViews[1].findViewById(R.id.gxq_zdb_more_rule_page2_title);
		page2Listview = (ListView)mViews[1].findViewById(R.id.gxq_more_rule_page2_listview);
		page2Listview.setDivider(null);
		page2Listview.setEnabled(false);
		page2Listview.setAdapter(mList2Adapter);
	    
	    mViews[2] = View.inflate(mActivity,R.layout.gxq_zdb_more_rule_page3, null);
	    page3TextView = (TextView)mViews[2].findViewById(R.id.gxq_zdb_more_rule_page3_title);
		page3Listview = (ListView)mViews[2].findViewById(R.id.gxq_zdb_free_page3_list);
		page3Listview.setDivider(null);
		// The value 2 is View.OVER_SCROLL_NEVER, which turns off the over-scroll effect on the
		// page 3 list.
		page3Listview.setOverScrollMode(2);
		page3Listview.setAdapter(mList3Adapter);
	   
	    mMainView.findViewById(R.id.gxq_more_rule_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.finish();
			}
		});
	    
	    mViews[2].findViewById(R.id.gxq_zdb_free_play).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                reportEventToUmeng("V3_T2_EVENT_04_002");
                // The current product detail is passed to the free-play event, so the event works
                // with whatever onRequestRefreshView last stored.
                doEvent(GxqEventPrdModel.PRD_GXQ_ZDB_FREE_PLAY, new GxqZDBFreePlayViewHelper.ZDBFreeplayEventParam(detail));
            }
        });
	    mViews[2].findViewById(R.id.gxq_zdb_buy).setOnClickListener(new View.OnClickListener() {
	        
            @Override
            public void onClick(View v) {
                if(detail != null){
                    reportEventToUmeng("V3_T2_EVENT_04_001");
                    // The branch depends on sellStatus. A status of 1 opens the buy order with the
                    // product's name, id and type. A status of 5 shows a one-button notice whose
                    // callback just returns true. Any other status, for example 3, goes to
                    // PRD_BUY_STATE_CHECK carrying that same value 3.
                    if(detail.sellStatus.intValue() == 1){
                        doEvent(GxqEventTradeModel.BUY_PRD, new GxqP2pOrderViewHelper.GxqP2pTradeOrderParam(detail.productName,detail.productId,detail.prdType.intValue()));
                    }else if(detail.sellStatus.intValue() == 5){
                        doEvent(GxqEventNormalModel.EVENT_ONE_BUTTON, new GxqDialogOneBtnViewHelper.GxqDialogOneBtnParam("有用户下单暂未付款，请返回详情刷新!"), new IEventFlower.OnEventCallback() {

                            @Override
                            public boolean onEventOver(int eventId, boolean isSucceed, int state, IEventFlower.IEventParam param) {
                                return true;
                            }
                        });
                    }else {
                        doEvent(GxqEventPrdModel.PRD_BUY_STATE_CHECK,new GxqEventPrdModel.BuyStateCheckParam(detail.sellStatus.intValue()));
                    }
                }
                
            }
        });

		// 初始化点
		mIndicate = new Indicate();
		// Indicate.init must run before any page is selected, because showView uses the dot images
		// and the container view that init looks up.
		mIndicate.init();
		mPager = (ViewPager)mMainView.findViewById(R.id.gxq_more_rule_vp);
		mPager.setAdapter(mPagerAdapter);
		mPager.setOnPageChangeListener(this);
	}
	
	/**
	 * The adapters are notified first so the lists re-read mRulesTpl. Then the page titles are
	 * set, page 1's final text is joined from a list by getStringForList, and the top image is
	 * loaded from the page 1 background URL.
	 */
	private void setData(){
	    mListAdapter.notifyDataSetChanged();
		mList2Adapter.notifyDataSetChanged();
		mList3Adapter.notifyDataSetChanged();
		
		page2TextView.setText(mRulesTpl.p2.title);
		page3TextView.setText(mRulesTpl.p3.title);
		page1TextView.setText(GxqUtils.getStringForList(mRulesTpl.p1.finalText));
		mIv.showImage(new ImageLoaderOptions.Builder().setLoadObj(mRulesTpl.p1.bgUrl).build());
	}

	@Override
	protected void onRecycle() {
		
	}
	
	/**
	 * The adapter returns the prebuilt page views instead of inflating new ones. A view can only
	 * have one parent, so destroyItem must remove a page from the container before instantiateItem
	 * can add it again.
	 */
	private PagerAdapter mPagerAdapter = new PagerAdapter() {
        
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mViews[position];
            // The page is inserted at index 0 of the container, and the view itself is returned as
            // the page key.
            container.addView(view, 0);
            return view;
        }

        @Override
        public int getCount() {
            return mViews.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison is enough because instantiateItem returns the page view itself
            // as its key.
            return view == object;
        }
    } ;
	
	/**
	 * Lists page 1's description strings, one row each, with coloring applied by
	 * GxqUtils.setColorText.
	 */
	private class ListsAdapter extends BaseAdapter{
		private class VHolder{
			private TextView textView;
			
			public void setItem(String text){
				GxqUtils.setColorText(textView, text);
			}
		}

		@Override
		public int getCount() {
			return mRulesTpl.p1.descText.size();
		}

		@Override
		public String getItem(int position) {
			return mRulesTpl.p1.descText.get(position);
		}

		@Override
		public long getItemId(int positon) {
			return positon;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated only when there is no recycled view. Its holder is stored as
			// the tag so reused rows skip the findViewById calls.
			if(convertView == null){
				convertView = View.inflate(mActivity, R.layout.gxq_zdb_item_text, null);
				VHolder hodler = new VHolder();
				hodler.textView = (TextView)convertView.findViewById(R.id.gxq_zdb_vp_text);
				convertView.setTag(hodler);
			}
			VHolder holder = (VHolder)convertView.getTag();
			holder.setItem(getItem(position));
			return convertView;

		}
		
	}
	
	private class List2Adapter extends BaseAdapter{
		
		private class VHolder{
			
			private TextView titleTextView,textView;
			private View view,upView,downView;
			/**
			 * There is one step background per row position, so only positions 0 to 2 have an
			 * image to index.
			 */
			private int[] bg = new int[]{R.drawable.gxq_zdb_rule_step1,R.drawable.gxq_zdb_rule_step2,R.drawable.gxq_zdb_rule_step3};
			public void setItems(int position,String title,String text){
				view.setBackgroundResource(bg[position]);
				textView.setText(text);
				titleTextView.setText(title);
				
				// The up connector appears only on the first row and the down connector only on
				// the last. With three steps, row 0 shows up only, row 1 shows neither, and row 2
				// shows down only. A single step shows both.
				if(position == 0){
					upView.setVisibility(View.VISIBLE);
				}else{
					upView.setVisibility(View.INVISIBLE);
				}
				
				if(position == getCount()-1){
					downView.setVisibility(View.VISIBLE);
				}else{
					downView.setVisibility(View.INVISIBLE);
				}
			}
		}

		@Override
		public int getCount() {
			return mRulesTpl.p2.stepList.size();
		}

		@Override
		public GxqPrdP2pDetail1Param.StepListitem getItem(int position) {
			return mRulesTpl.p2.stepList.get(position);
		}

		@Override
		public long getItemId(int positon) {
			return positon;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = View.inflate(mActivity, R.layout.gxq_zdb_more_rule_page2_item, null);
				VHolder hodler = new VHolder();
				hodler.titleTextView = (TextView)convertView.findViewById(R.id.gxq_zdb_title);
				hodler.textView = (TextView)convertView.findViewById(R.id.gxq_zdb_content);
				hodler.upView = convertView.findViewById(R.id.gxq_zdb_up_view);
				hodler.downView = convertView.findViewById(R.id.gxq_zdb_down_view);
				hodler.view = convertView.findViewById(R.id.gxq_zdb_view);
				convertView.setTag(hodler);
			}
			VHolder holder = (VHolder)convertView.getTag();
			// The step's description list is joined into one string before it is bound.
			holder.setItems(position,getItem(position).title,GxqUtils.getStringForList(getItem(position).stepDesc));
			return convertView;

		}
		
	}
	
	/**
	 * Lists page 3's steps. The last entry uses a second layout that shows only its date and time,
	 * and every earlier entry shows title, HTML content and date.
	 */
	private class List3Adapter extends BaseAdapter{
		
		private class VHolder{
			private TextView textView,titleTextView,dataTextView;
			private View view;
			
			public void setItems(int position,String title,String text,String data){
				GxqUtils.setColorText(textView, text);
				titleTextView.setText(title);
				dataTextView.setText(data);
				// This hides the item area on the last row that uses the full layout. With four
				// steps, rows 0 to 2 use the full layout, row 2 hides its area, and row 3 uses the
				// date-only layout.
				if(position == getCount()-2){
					view.setVisibility(View.GONE);
				}else{
					view.setVisibility(View.VISIBLE);
				}
			}
			
			public void setItem(String data){
				dataTextView.setText(data);
			}
		}

		@Override
		public int getCount() {
			return mRulesTpl.p3.stepList.size();
		}

		@Override
		public GxqPrdP2pDetail1Param.StepListitem getItem(int position) {
			return mRulesTpl.p3.stepList.get(position);
		}

		@Override
		public long getItemId(int positon) {
			return positon;
		}

		@Override
		public int getItemViewType(int position) {
			// Only the final position gets view type 1.
			if(position == getCount()-1){
				return 1;
			}
			return 0;
		}

		@Override
		public int getViewTypeCount() {
			// Reporting two types makes ListView recycle each layout only into rows of the same
			// type. The holder found in a row's tag therefore always matches its layout.
			return 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int modelType = getItemViewType(position);
			VHolder holder = null;
			switch (modelType) {
			case 0:
				if(convertView == null){
					holder = new VHolder();
					convertView = View.inflate(mActivity, R.layout.gxq_zdb_rule_page3_item, null);
					holder.titleTextView = (TextView)convertView.findViewById(R.id.gxq_zdb_item_title);
					holder.textView = (TextView)convertView.findViewById(R.id.gxq_zdb_item_content);
					holder.dataTextView = (TextView)convertView.findViewById(R.id.gxq_zdb_rule_data);
					holder.view = convertView.findViewById(R.id.gxq_zdb_item_area);
					convertView.setTag(holder);
				}
				holder = (VHolder)convertView.getTag();
				// Date and time descriptions are joined with a newline. The step text goes through
				// getHtmlStringForList before coloring.
				holder.setItems(position,getItem(position).title,GxqUtils.getHtmlStringForList(getItem(position).stepDesc),getItem(position).dateDesc+"\n"+getItem(position).timeDesc);
				break;

			case 1:
				if(convertView == null){
					holder = new VHolder();
					convertView = View.inflate(mActivity, R.layout.gxq_zdb_rule_page3_style2_item, null);
					holder.dataTextView = (TextView)convertView.findViewById(R.id.gxq_zdb_rule_data);
					convertView.setTag(holder);
				}
				holder = (VHolder)convertView.getTag();
				// The date-only layout finds just dataTextView, so only setItem may be called on
				// its holder.
				holder.setItem(getItem(position).dateDesc+"\n"+getItem(position).timeDesc);
				break;
			}
			return convertView;

		}
		
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int index, float offset, int offsetPixel) {
		
	}

	@Override
	public void onPageSelected(int index) {
		// The dot indicator follows each page change from the ViewPager.
		mIndicate.showView(index);
	}
	
	private class Indicate implements IObject {
	    
	    private View mIdicateView;
	    
        @Override
        public void init() {
            mIdicateView = mMainView.findViewById(R.id.gxq_more_rule_indicate);
            mImageViews[0] = (ImageView)mMainView.findViewById(R.id.gxq_more_rule_indicate1);
            mImageViews[1] = (ImageView)mMainView.findViewById(R.id.gxq_more_rule_indicate2);
            mImageViews[2] = (ImageView)mMainView.findViewById(R.id.gxq_more_rule_indicate3);
        }

        @Override
        public void recycle() {
            
        }
        
        /**
         * An index below PAGE_COUNT shows the indicator, resets all dots and highlights that one.
         * Any larger index hides the whole indicator.
         */
        private void showView(int index){
            if(index < PAGE_COUNT){
                show();
                defaultView();
                mImageViews[index].setImageResource(R.drawable.gxq_more_rule_circle_selected);
            }else{
                hide();
            }
        }
        
        /**
         * Every dot is set back to unselected so that only the newly chosen one ends up
         * highlighted.
         */
        private void defaultView(){
            for(int index = 0; index < PAGE_COUNT; index++){
                mImageViews[index].setImageResource(R.drawable.gxq_more_rule_circle_unselected);
            }
        }
        
        public void hide(){
            mIdicateView.setVisibility(View.INVISIBLE);
        }
        
        public void show(){
            mIdicateView.setVisibility(View.VISIBLE);
        }
	    
	}
	
	/**
	 * Carries the product detail into the dialog. onRequestRefreshView reads its extra.rulesTpl
	 * for the page contents.
	 */
	public static class GxqZDBMoreRuleDialogParam implements IEventFlower.IEventParam{
	    private GxqPrdP2pDetail1Param.P2pPrdDetail1 bean;
	    public GxqZDBMoreRuleDialogParam(GxqPrdP2pDetail1Param.P2pPrdDetail1 s){
	        bean = s;
	    }
	}
}
