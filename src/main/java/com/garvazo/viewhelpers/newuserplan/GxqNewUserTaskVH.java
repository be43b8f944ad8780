/*
 * Shows a grid of new-user tasks, each with its name, its reward and an action button. Each
 * refresh request sends a fresh GxqNewerTaskParams request. A successful reply hands that
 * request's task list to the adapter the grid was given in onInit. The adapter binds each row's
 * text and wires the button to the task's own jump action.
 */
package com.garvazo.viewhelpers.newuserplan;

import android.view.View;
import android.widget.GridView;

import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.newuser.GxqNewerTaskParams;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.utils.eventmodel.GxqEventNewUserPlanModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.view.utils.DataCoverUiController;
import com.melronix.view.utils.ResLayoutAdapter;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

@JfzViewHelperKeyTag(eventId = GxqEventNewUserPlanModel.NRE_USER_TASK)
public class GxqNewUserTaskVH extends AbsGxqActivityViewHelper {
    private static final String TAG = GxqNewUserTaskVH.class.getSimpleName();
    private View mView;
    private GridView mGridView;
    /**
     * Created with the instance, so the same adapter object is attached in onInit and fed in
     * onReceivedSucceed.
     */
    private NewerAdapter mAdapter = new NewerAdapter();
    @Override
    protected View getBodyView() {
        return mView;
    }

    @Override
    protected void onInit() {
        mView = inflate(R.layout.gxq_new_user_task_vh , null);
        mGridView = (GridView) mView.findViewById(R.id.gxq_new_user_task_grid);
        mHeader.setTitle("新手任务");
        mGridView.setAdapter(mAdapter);
    }

    @Override
    protected void onRecycle() {

    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        super.onRequestRefreshView(param);
        // A new params object per refresh, with initPrams called before it is sent.
        GxqNewerTaskParams rqParams = new GxqNewerTaskParams();
        rqParams.initPrams();
        requestHttpParam(rqParams);
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        super.onReceivedSucceed(params);
        // Only replies to the task request fill the grid; any other params type gets just the
        // super handling.
        if(params instanceof GxqNewerTaskParams) {
            GxqNewerTaskParams.NewerTask task = ((GxqNewerTaskParams)params).getStringBean();
            mAdapter.setItemDatas(task.taskList);
        }
    }

    private class NewerAdapter extends ResLayoutAdapter<GxqNewerTaskParams.NewerTask.TaskListBean>{
        public NewerAdapter() {
            // Every row is inflated from this item layout.
            super(R.layout.gxq_new_user_task_item);
        }

        @Override
        protected void convertItemData(DataCoverUiController<GxqNewerTaskParams.NewerTask.TaskListBean> ctr, GxqNewerTaskParams.NewerTask.TaskListBean taskListBean, int position, int viewType) {
            ctr.setTextToTextView(R.id.gxq_new_user_task_name, taskListBean.name);
            // For example, an earnCount of 20 shows as "+20雪币".
            ctr.setTextToTextView(R.id.gxq_new_user_task_earn, "+" + taskListBean.earnCount + "雪币");
            // Final so the click listener below can capture this row's button data.
            final GxqNewerTaskParams.NewerTask.TaskListBean.ButtonBean button = taskListBean.button;
            ctr.setTextToTextView(R.id.gxq_new_user_task_btn, button.desc);
            // A finished task's button stays, but no longer jumps.
            ctr.findView(R.id.gxq_new_user_task_btn).setEnabled(!"1".equals(button.isFinished));
            // The listener is set again on every bind, so a reused row view always jumps with the
            // task it currently shows.
            ctr.findView(R.id.gxq_new_user_task_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    button.jump.doAppJumpAction();
                }
            });
        }
    }
}
