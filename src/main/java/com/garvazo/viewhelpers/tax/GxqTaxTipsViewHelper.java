/*
 * Shows a first-tips screen for tax resident information whose title, content, provision link and
 * both button labels come from the application's tax text config. Tapping the provision text opens
 * its configured URL through the activity center event, the confirm button fires event 503, which
 * is the key of GxqStatementViewHelper, and the give-up button just finishes. onRequestRefreshView
 * attaches the body view and may relabel the give-up button.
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
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.ixmevio.eventflower.IEventFlower;

@JfzViewHelperKeyTag(eventId = 501)
public final class GxqTaxTipsViewHelper extends AbsGxqActivityViewHelper
{
	private View mBodyView;
	@BindView(R.id.textView) TextView mTitleView;
	@BindView(R.id.textView2) TextView mContentView;
	@BindView(R.id.textView3) TextView mRegulationView;
	@BindView(R.id.go_finish) Button mFinishView;
	@BindView(R.id.give_up) Button mGiveUp;
	
	/* ************************************************************************************** */
	
	@Override
	protected View getBodyView()
	{
		return this.mBodyView;
	}
	
	@Override
	protected void onInit()
	{
		this.mBodyView = View.inflate(this.mActivity , R.layout.gxq_tax_info_collcetion_layout , null);
		this.mHeader.setTitle("温馨提示");
		// Binding must follow the inflate so the five bound fields are set before the texts below
		// use them.
		ButterKnife.bind(this , this.mBodyView);
		
		GxqCommonTaxTextData.TaxTextBean data = this.mApplication.getTaxTextData();
		this.mTitleView.setText(data.taxResidentConfig.firstTips.title);
		this.mContentView.setText(data.taxResidentConfig.firstTips.content);
		this.mRegulationView.setText(data.taxResidentConfig.firstTips.relevantProvision.desc);
		this.mRegulationView.setOnClickListener((v) ->
		{
			this.doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER, new GxqActivityCenterViewHelper.GxqActivityCenterParam(data.taxResidentConfig.firstTips.relevantProvision.url));
		});
		this.mFinishView.setText(data.taxResidentConfig.firstTips.confirmButtonDesc);
		this.mGiveUp.setText(data.taxResidentConfig.firstTips.giveUpButtonDesc);
		
		this.mFinishView.setOnClickListener((v) ->
		{
			this.doEvent(503);
		});
		this.mGiveUp.setOnClickListener((v) -> this.finish());
	}
	
	@Override
	protected void onRecycle()
	{
	}
    
    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param)
    {
    	this.setToBodyView();
    	// Any DefaultEventParam, whatever it carries, replaces the configured give-up label with a
    	// fixed one; this runs after onInit, so it overrides that label.
    	if (param != null  &&  param instanceof IEventFlower.DefaultEventParam)
    		this.mGiveUp.setText("下次完成");
    }
}
