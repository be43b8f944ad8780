/*
 * Runs a statement screen where the user picks one of three tax resident options and ticks an
 * agreement box before submitting. onInit inflates and binds the layout, fills every text from the
 * application's tax text config, and pre-checks the option matching the stored resident type. One
 * shared checked-change listener enables the commit button only while an option and the agreement
 * are both checked. After a successful commit the returned type is saved, and 300 ms later event
 * 502 fires with a flag taken from buy before the screen finishes.
 */
package com.garvazo.viewhelpers.tax;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvazo.activity.R;
import com.garvazo.utils.infos.GxqUserInfo;
import com.garvazo.utils.requestparam.GxqCommitTaxTextData;
import com.garvazo.utils.requestparam.GxqCommonTaxTextData;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.activitiescenter.GxqActivityCenterViewHelper;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

/**
 * @use 声明
 */
@JfzViewHelperKeyTag(eventId = 503)
public final class GxqStatementViewHelper extends AbsGxqActivityViewHelper
{
	private View mBodyView;
	@BindView(R.id.textView) TextView mTitleView;
	@BindView(R.id.type1) RadioButton mType1;
	@BindView(R.id.type2) RadioButton mType2;
	@BindView(R.id.type3) RadioButton mType3;
	@BindView(R.id.textView4) TextView mTips;
	@BindView(R.id.checkBox) CheckBox mAgree;
	@BindView(R.id.button) Button mComit;
	@BindView(R.id.textView5) TextView mInstructions;
	/**
	 * Set only by onRequestRefreshView when its param carries a Boolean, otherwise keeps its last
	 * value (false at first); picks Params(1) or Params(0) for event 502 after a successful
	 * commit.
	 */
	private boolean buy;
	
	/* ************************************************************************************** */
	
	@Override
	protected View getBodyView()
	{
		return mBodyView;
	}
	
	@Override
	protected void onInit()
	{
		this.mBodyView = View.inflate(this.mActivity , R.layout.gxq_tax_statement_layout , null);
		this.mHeader.setTitle("声明");
		// Must follow the inflate and precede every use of the bound fields below, which stay null
		// until this assigns them.
		ButterKnife.bind(this , this.mBodyView);
		
		GxqCommonTaxTextData.TaxTextBean data = this.mApplication.getTaxTextData();
		GxqUserInfo userInfo = this.mApplication.getUserInfo();
		String idCard = userInfo.getIdNumber();
		// 隐藏证件号中间部分
		if (!TextUtils.isEmpty(idCard)  &&  idCard.length() > 8)
		{
			// Keeps the first six and last two characters with nine asterisks between them, so an
			// 18-character number becomes 17 characters; a 9-character one still gets nine
			// asterisks for its single hidden character.
			StringBuilder temp = new StringBuilder(idCard.substring(0, 6));
			temp.append("*********");
			temp.append(idCard.substring(idCard.length()-2, idCard.length()));
			idCard = temp.toString();
		}
		this.mHeader.setTitle(data.taxResidentConfig.statement.title);
		// String.replace rejects a null replacement, so the real name and the id number must both
		// be non-null here.
		this.mTitleView.setText(data.taxResidentConfig.statement.content.replace("{userName}", userInfo.getRealName()).replace("{idCard}", idCard));
		this.mType1.setText(data.taxResidentConfig.statement.select.f1.desc);
		this.mType2.setText(data.taxResidentConfig.statement.select.f2.desc);
		this.mType3.setText(data.taxResidentConfig.statement.select.f3.desc);
		this.mTips.setText(data.taxResidentConfig.statement.tips);
		this.mAgree.setText(data.taxResidentConfig.statement.requiredDesc);
		this.mComit.setText(data.taxResidentConfig.statement.buttonDesc);
		this.mInstructions.setText(data.taxResidentConfig.statement.explanation.desc);
		
		// Listeners are attached before the pre-check below so that checking the stored option
		// already runs enableButton and sets the button's first state.
		this.mType1.setOnCheckedChangeListener(this.mCheckedChangeListener);
		this.mType2.setOnCheckedChangeListener(this.mCheckedChangeListener);
		this.mType3.setOnCheckedChangeListener(this.mCheckedChangeListener);
		this.mAgree.setOnCheckedChangeListener(this.mCheckedChangeListener);
		// A stored type other than 1, 2 or 3 leaves all three options unchecked and triggers no
		// listener.
		switch (userInfo.getTaxResidentType())
		{
			case 1:	this.mType1.setChecked(true);	break;
			case 2:	this.mType2.setChecked(true);	break;
			case 3:	this.mType3.setChecked(true);	break;
		}
		
		this.mComit.setOnClickListener((v) -> request());
		this.mInstructions.setOnClickListener((v) ->
		{
			this.doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER, new GxqActivityCenterViewHelper.GxqActivityCenterParam(data.taxResidentConfig.statement.explanation.url));
		});
	}
	private CompoundButton.OnCheckedChangeListener mCheckedChangeListener = (buttonView, isChecked) ->
	{
		enableButton();
	};
	/**
	 * Runs on every change of any of the four buttons; for example, option 2 checked but the
	 * agreement cleared disables commit.
	 */
	private void enableButton()
	{
		boolean select = this.mType1.isChecked() || this.mType2.isChecked() || this.mType3.isChecked();
		boolean agree = this.mAgree.isChecked();
		this.mComit.setEnabled(select  &&  agree);
	}
	
	private void request()
	{
		// Stays -1 only if no option is checked, which enableButton keeps from happening while the
		// button is enabled; the value sent is the option's configured type, not its position.
		int type = -1;
		GxqCommonTaxTextData.TaxTextBean data = this.mApplication.getTaxTextData();
		if (this.mType1.isChecked())
			type = data.taxResidentConfig.statement.select.f1.type;
		else if (this.mType2.isChecked())
			type = data.taxResidentConfig.statement.select.f2.type;
		else if (this.mType3.isChecked())
			type = data.taxResidentConfig.statement.select.f3.type;
		GxqCommitTaxTextData request = new GxqCommitTaxTextData();
		request.setParams(String.valueOf(type));
		this.requestHttpParam(request);
		this.controlLoaddingView(true);
	}
	
	private void save(int type)
	{
		// Maps the server-returned type to a description by position 1 to 3; any other type, or an
		// empty configured description, leaves the user info unchanged.
		GxqCommonTaxTextData.Select data = this.mApplication.getTaxTextData().taxResidentConfig.statement.select;
		String desc = "";
		switch (type)
		{
			case 1:	desc = data.f1.desc;	break;
			case 2:	desc = data.f2.desc;	break;
			case 3:	desc = data.f3.desc;	break;
		}
		if (!TextUtils.isEmpty(desc))
		{
			this.mApplication.getUserInfo().setTaxResidentDesc(desc);
			this.mApplication.getUserInfo().setTaxResidentType(type);
		}
	}
	
	@Override
	protected void onRecycle()
	{
	}
    
    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param)
    {
    	if (param != null  &&  param instanceof IEventFlower.DefaultEventParam
    			&&  ((IEventFlower.DefaultEventParam) param).obj instanceof Boolean)
    		buy = (Boolean) ((IEventFlower.DefaultEventParam) param).obj;
    	this.setToBodyView();
    }
    
    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params)
    {
    	// Assumes the response belongs to a GxqCommitTaxTextData request, the only kind request
    	// sends.
    	GxqCommitTaxTextData request = (GxqCommitTaxTextData) params;
		GxqCommitTaxTextData.Result result = request.getStringBean();
		// A false result only hides the loading view, with no message or navigation.
		if (result.result)
		{
			save(result.type);
			this.showToast("更新成功");
			// Posted on a view so it runs on the UI thread 300 ms later, after the loading view
			// below has already been hidden.
			this.mTitleView.postDelayed(()->
			{
				if (buy)
					this.doEvent(502, new GxqTypeViewHelper.Params(1), null);
				else
					this.doEvent(502, new GxqTypeViewHelper.Params(0), null);
				this.finish();
			} , 300L);
		}
    	this.controlLoaddingView(false);
    }
    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg)
    {
    	this.controlLoaddingView(false);
    	this.showErrorToast(errorMsg);
    	return true;
    }
}
