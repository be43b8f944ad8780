/*
 * Lists the user's past saving targets. Each refresh sends a GxqUserHistoryParam request. On
 * success, the items of the parsed Historys bean are handed to the adapter, which maps each
 * HistoryItem onto the four text views of a row. The ListView itself serves as the body.
 */
package com.garvazo.viewhelpers.targetsave;

import android.view.View;
import android.widget.ListView;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.requestparam.targetsave.GxqUserHistoryParam;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.utils.eventmodel.GxqEventTargetSaveModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.view.utils.DataCoverUiController;
import com.melronix.view.utils.ResLayoutAdapter;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

@JfzViewHelperKeyTag(eventId = GxqEventTargetSaveModel.TARGET_HISTORY)
public class GxqHistoryViewHelper extends AbsGxqActivityViewHelper {

    private ListView mListView;
    /**
     * One request object is reused for every refresh, and onReceivedSucceed reads its parsed bean.
     */
    private GxqUserHistoryParam mUserHistoryParam = new GxqUserHistoryParam();
    private ResLayoutAdapter<GxqUserHistoryParam.HistoryItem> mAdapter = new ResLayoutAdapter<GxqUserHistoryParam.HistoryItem>(R.layout.gxq_list_item_6) {
        @Override
        protected void convertItemData(DataCoverUiController<GxqUserHistoryParam.HistoryItem> ctr, GxqUserHistoryParam.HistoryItem historyItem, int position, int itemType) {
            ctr.setTextToTextView(R.id.gxq_tv_left_top, historyItem.target);
            ctr.setTextToTextView(R.id.gxq_tv_left_bottom, historyItem.targetStart2Dendline);
            // Only the status description goes through createHtmlText. The other three fields are
            // set as plain text.
            ctr.setTextToTextView(R.id.gxq_tv_right_top, GxqUtils.createHtmlText(historyItem.targetStatusDesc));
            ctr.setTextToTextView(R.id.gxq_tv_right_bottom, historyItem.targetAmout);
        }
    };

    @Override
    protected View getBodyView() {
        return mListView;
    }

    @Override
    protected void onInit() {
        mHeader.setTitle("历史目标");
        mHeader.setBackgroundColor(0xFFF1F1F1);

        mListView = new ListView(mActivity);
        // A transparent selector, together with no divider, means taps and row boundaries leave no
        // visible marks.
        mListView.setSelector(garvazo.glibrary.R.color.gxq_color_00000000);
        mListView.setDivider(null);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        // The base refresh runs first, then the history is requested again on every refresh.
        super.onRequestRefreshView(param);
        mUserHistoryParam.setParam();
        requestHttpParam(mUserHistoryParam);
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        super.onReceivedSucceed(params);
        // This reads the bean from mUserHistoryParam whichever request succeeded, and expects it
        // to be a Historys.
        mAdapter.setItemDatas(((GxqUserHistoryParam.Historys) mUserHistoryParam.getStringBean()).historyItems);
    }

    @Override
    protected void onRecycle() {
    }
}
