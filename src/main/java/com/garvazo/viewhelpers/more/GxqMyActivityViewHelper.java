/*
 * Shows a paged list of the user's activities, with a pull-down to reload and a pull-up to load
 * more. A single GxqMyActivityParams is reused for every request, and mPage holds the next page to
 * ask for: it starts at 1, a top pull resets it to 1, and it grows by one after each page that
 * returns items. The success callback clears the adapter when mPage is 1, appends the new items
 * and allows bottom pulls only while the last page was non-empty. Rows use one of two layouts
 * chosen by each item's type, and tapping a row with a URL opens the activity center.
 */
package com.garvazo.viewhelpers.more;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android5.view.pullrefresh.SwipyRefreshLayout;
import com.android5.view.pullrefresh.SwipyRefreshLayoutDirection;
import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.more.GxqMyActivityParams;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.activitiescenter.GxqActivityCenterViewHelper;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.view.utils.DataCoverUiController;
import com.melronix.view.utils.ResLayoutAdapter;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

import java.util.ArrayList;

/**
 * 我的活动
 */
@JfzViewHelperKeyTag(eventId = GxqEventNormalModel.EVENT_USER_MY_ACTIVITY)
public class GxqMyActivityViewHelper extends AbsGxqActivityViewHelper {
    private View mMainView;
    private ListView mHistoryActivityLv;
    private MyActivityListAdapter mAdapter = null;
    private GxqMyActivityParams.MyActivityBean mActivityBean;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private GxqMyActivityParams mActivityParam = new GxqMyActivityParams();
    private int mPage =1;

    @Override
    protected View getBodyView() {
        return mMainView;
    }

    @Override
    protected void onInit() {
        mMainView= View.inflate(mActivity, R.layout.gxq_my_activity_layout,null);
        mHistoryActivityLv =(ListView)mMainView.findViewById(R.id.user_history_activity_lv);
        mSwipyRefreshLayout =(SwipyRefreshLayout)mMainView.findViewById(R.id.gxq_my_activity_srfl);
        mAdapter = new MyActivityListAdapter();
        mHistoryActivityLv.setAdapter(mAdapter);
        mHistoryActivityLv.setOnItemClickListener(mAdapter);
        mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A bottom pull asks for mPage as it stands, which already points past the last
                // loaded page. A top pull resets it to 1 so that the success handler replaces the
                // list.
                if(direction == SwipyRefreshLayoutDirection.BOTTOM){
                    mActivityParam.setParams(mPage);
                    requestHttpParam(mActivityParam);
                }else if(direction == SwipyRefreshLayoutDirection.TOP){
                    mPage = 1;
                    mActivityParam.setParams(mPage);
                    requestHttpParam(mActivityParam);
                }
            }
        });
    }

    @Override
    protected void onRecycle() {

    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg) {
        // Stops the spinner on failure; mPage is unchanged, so the next pull asks for the same
        // page again.
        mSwipyRefreshLayout.setRefreshing(false);
        return super.onReceivedFailed(params, errorCode, errorMsg);
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        super.onReceivedSucceed(params);
        if(mActivityParam != null){
            mActivityBean = mActivityParam.getStringBean();
            mSwipyRefreshLayout.setRefreshing(false);
            // Page 1 means a fresh load, so the old rows are dropped before appending. Example:
            // pages 1 and 2 return items, taking mPage to 3. Page 3 comes back empty, so mPage
            // stays 3 and only top pulls remain until a reload resets it.
            if(mPage == 1){
                mAdapter.setItemDatas(new ArrayList<GxqMyActivityParams.MyActivityListBean>());
            }
            if(mActivityBean.historyActivity.size() > 0){
                mPage ++ ;
                mAdapter.addToLast(mActivityBean.historyActivity);
                mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
            }else{
                mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
            }
        }
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        // Uses the current mPage rather than resetting it; on the first refresh that is 1.
        super.onRequestRefreshView(param);
        mHeader.setTitle("热门活动");
        mActivityParam.setParams(mPage);
        requestHttpParam(mActivityParam);
    }

    private class MyActivityListAdapter extends ResLayoutAdapter<GxqMyActivityParams.MyActivityListBean>{

        MyActivityListAdapter(){
            super(new int[]{R.layout.gxq_my_activity_item, R.layout.gxq_my_activity_item_blank});
        }

        /**
         * The item's type field is the view type. convertItemData fills type 0 as an activity card
         * and type 1 as a text-only row, and any other value gets no data.
         */
        @Override
        public int getItemViewType(int position) {
            GxqMyActivityParams.MyActivityListBean myActivityListBean = (GxqMyActivityParams.MyActivityListBean) getItem(position);
            return myActivityListBean.type;
        }

        @Override
        protected void convertItemData(DataCoverUiController<GxqMyActivityParams.MyActivityListBean> ctr, GxqMyActivityParams.MyActivityListBean myActivityBean, int position, int viewType) {
            if (viewType == 0) {
                TextView textView = (TextView) ctr.findView(R.id.my_activity_title);
                textView.setText(myActivityBean.title);
                ImageView statusImage = (ImageView) ctr.findView(R.id.my_activity_status);
                // Status 1 and 2 each have their own badge; any other value, including 0, uses the
                // third.
                if (myActivityBean.status == 1) {
                    statusImage.setBackgroundResource(R.drawable.gxq_my_activity_status1);
                } else if (myActivityBean.status == 2) {
                    statusImage.setBackgroundResource(R.drawable.gxq_my_activity_status2);
                } else {
                    statusImage.setBackgroundResource(R.drawable.gxq_my_activity_status3);
                }

                JfzImageView image = (JfzImageView) ctr.findView(R.id.my_activity_imgs);
                image.showImage(
                        new ImageLoaderOptions.Builder()
                                .setLoadObj(myActivityBean.thumb)
                                .setPlaceHolder(R.drawable.gxq_activity_default_bg).build());

            } else if(viewType == 1){
                ctr.setTextToTextView(R.id.whole_activity,myActivityBean.msg);
            }
        }

        @Override
        protected boolean onItemClicked(AdapterView<?> parent, View view, int position, long id) {
            GxqMyActivityParams.MyActivityListBean item = (GxqMyActivityParams.MyActivityListBean)getItem(position);
            // Only rows with a non-empty URL open the activity center and report the click as
            // handled; all other rows go to the base adapter's handling.
            if (item != null && !TextUtils.isEmpty(item.url)){
                doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER, new GxqActivityCenterViewHelper.GxqActivityCenterParam(item.url));
                return true;
            }
            return super.onItemClicked(parent, view, position, id);
        }


    }
}
