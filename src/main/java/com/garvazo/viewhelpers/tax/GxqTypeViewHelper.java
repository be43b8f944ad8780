/*
 * Shows the user's tax resident type screen. onInit inflates the layout, binds its views and fills
 * the title, type and content from the application's tax text data and user info. Each refresh
 * then sets up the button and instruction text according to Params.from. With 0, the button opens
 * a dialog that can dispatch event 503, and the instructions open a statement URL. With 1, the
 * button only closes the screen; with 2, both are hidden; any other value closes the screen at
 * once.
 */
package com.garvazo.viewhelpers.tax;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.GxqCommonTaxTextData;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.activitiescenter.GxqActivityCenterViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogTwoBtnViewHelper;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.ixmevio.eventflower.IEventFlower;

@JfzViewHelperKeyTag(eventId = 502)
public final class GxqTypeViewHelper extends AbsGxqActivityViewHelper {

    /**
     * Refresh parameter. onRequestRefreshView casts its argument to this type, so the caller must
     * pass a non-null Params.
     */
    public static class Params implements IEventFlower.IEventParam {
        public final int from;//页面来源: 0, 1, 2

        public Params(int from) {
            this.from = from;
        }
    }
    private View mBodyView;
    @BindView(R.id.textView)        TextView mTitleView;
    @BindView(R.id.textView2)       TextView mTypeView;
    @BindView(R.id.textView3)       TextView mContentView;
    @BindView(R.id.button)          Button   mButton;
    @BindView(R.id.textView4)       TextView mInstructions;

    @Override
    protected View getBodyView() {
        return mBodyView;
    }

    @Override
    protected void onInit() {
        // Inflation must come before ButterKnife.bind below, and binding must come before the
        // setText calls, because the bound fields stay null until then.
        mBodyView = View.inflate(mActivity, R.layout.gxq_tax_type_layout, null);
        mHeader.setTitle("税收居民类型");
        ButterKnife.bind(this, mBodyView);
        GxqCommonTaxTextData.TaxTextBean taxTextData = mApplication.getTaxTextData();
        mTitleView.setText(taxTextData.taxResidentConfig.successDesc.title);
        mTypeView.setText(mApplication.getUserInfo().getTaxResidentDesc());
        mContentView.setText(taxTextData.taxResidentConfig.successDesc.content);
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        setToBodyView();
        Params p = ((Params) param);
        if(p.from == 0){
            mButton.setText("更新税收居民类型信息");
            mInstructions.setText(mApplication.getTaxTextData().taxResidentConfig.successDesc.explanation.desc);
            mButton.setOnClickListener(v -> {
                // The two-button dialog shows the update description with cancel and confirm
                // labels. Its callback acts only on button index 0, where it dispatches event 503
                // and closes this screen; it returns true for every button.
                doEvent(GxqEventNormalModel.EVENT_TWO_BUTTON, new GxqDialogTwoBtnViewHelper.GxqDialogTwoBtnParam(mApplication.getTaxTextData().taxResidentConfig.updateDesc, "取消", "确认"), (eventId, isSucceed, selectButton, eventParam) -> {
                    if(selectButton == 0){
                        doEvent(503, (eventId1, isSucceed1, whichReason, eventParam1) -> {
                            // Re-reads the description so the type view matches the user info when
                            // event 503 reports back.
                            mTypeView.setText(mApplication.getUserInfo().getTaxResidentDesc());
                            return true;
                        });
                        finish();
                    }
                    return true;
                });
            });
            mInstructions.setOnClickListener(v -> {
                doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER, new GxqActivityCenterViewHelper.GxqActivityCenterParam(mApplication.getTaxTextData().taxResidentConfig.statement.explanation.url));
            });
        }else if(p.from == 1) {
            mButton.setText("继续购买");
            mButton.setOnClickListener(v -> finish());
            mInstructions.setVisibility(View.GONE);
        }else if(p.from == 2){
            mButton.setVisibility(View.GONE);
            mInstructions.setVisibility(View.GONE);
        }else{
            finish();
        }
    }

    @Override
    protected void onRecycle() {}
}
