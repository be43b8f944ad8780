/*
 * Shows the default saving-target screen: an icon, a declaration title and a tip taken from
 * UserTargetSaveData, plus a button that opens the target list. onInit builds the view and
 * registers a "target_finished" callbacker that unregisters itself and finishes this screen.
 * onRecycle unregisters the same instance again. onRequestRefreshView fills the views only when a
 * param is supplied.
 */
package com.garvazo.viewhelpers.targetsave;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.requestparam.targetsave.GxqUserLatestTargetDataParam;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.utils.eventmodel.GxqEventTargetSaveModel;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.ixmevio.eventflower.IEventCallBackerManager;
import com.ixmevio.eventflower.IEventFlower;

@JfzViewHelperKeyTag(eventId = GxqEventTargetSaveModel.DEF_MY_TARGET_VH)
public class GxqDefMyTargetViewHelper extends AbsGxqActivityViewHelper {

    private View mBodyView;
    private JfzImageView mIcon;
    private TextView title;
    private TextView text;
    private Button btn;
    /**
     * The reference is kept so onRecycle can unregister the same instance that onInit registered.
     */
    private IEventCallBackerManager.IEventCallBacker mTargetFinishedCallBacker;

    @Override
    protected View getBodyView() {
        return mBodyView;
    }

    @Override
    protected void onInit() {
        mHeader.setTitle("目标理财");

        mBodyView = View.inflate(mActivity, R.layout.gxq_def_target, null);
        mIcon = (JfzImageView) mBodyView.findViewById(R.id.gxq_def_target_icon);
        title = (TextView) mBodyView.findViewById(R.id.gxq_def_target_title);
        text = (TextView) mBodyView.findViewById(R.id.gxq_def_target_text);
        btn = (Button) mBodyView.findViewById(R.id.gxq_def_target_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doEvent(GxqEventTargetSaveModel.LIST_MY_TARGET_VH);
                reportEventToUmeng("V3_T1_EVENT_07_001");
            }
        });

        regiestEventCallBacker("target_finished", mTargetFinishedCallBacker = new IEventCallBackerManager.IEventCallBacker() {
            @Override
            public void onEventCallBack(String action, Message msg) {
                // The callbacker removes itself before finishing, so it acts at most once.
                unregiestEventCallBacker("target_finished", this);
                finish();
            }
        });

        // The body is attached in onInit, before any data arrives, so the layout shows even when
        // the refresh param is null.
        setToBodyView();
    }

    @Override
    protected void onRecycle() {
        unregiestEventCallBacker("target_finished", mTargetFinishedCallBacker);
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        // A null param leaves the inflated layout as it is. Otherwise obj must be a
        // UserTargetSaveData.
        if (param != null) {
            IEventFlower.DefaultEventParam p = (IEventFlower.DefaultEventParam) param;
            setData((GxqUserLatestTargetDataParam.UserTargetSaveData) p.obj);
        }

    }

    private void setData(GxqUserLatestTargetDataParam.UserTargetSaveData bean) {
        mIcon.showImage(new ImageLoaderOptions.Builder().setLoadObj(bean.declarationData.icon).build());
        // The title and tip are stored as lists and are turned into display text by
        // GxqUtils.getStringForList.
        title.setText(GxqUtils.getStringForList(bean.declarationData.declaration));
        text.setText(GxqUtils.getStringForList(bean.declarationData.declarationTip));

    }

}
