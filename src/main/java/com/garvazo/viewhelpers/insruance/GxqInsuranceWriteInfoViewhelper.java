/*
 * Builds the insurance order form from a pre-order bean. Each refresh rebuilds a vertical layout
 * with one input view for each info control of a recognised type, and redraws a list that shows
 * the bean's summary items two per row. The input views are kept in listLinearLayout in display
 * order, so the next button can walk them, validate each one, and collect its control and shown
 * value. Submitting raises one of three events: a notice dialog when the health radio has set a
 * blocking message, the confirm step when every field passes, or a toast with the first field's
 * error. onInit must run before any refresh, because the refresh writes into the layout that
 * onInit looks up.
 */
package com.garvazo.viewhelpers.insruance;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.GxqPostSafeTradePreOrder;
import com.garvazo.utils.views.GxqInsuranceAddressView;
import com.garvazo.utils.views.GxqInsuranceEditView;
import com.garvazo.utils.views.GxqInsuranceRadioView;
import com.garvazo.utils.views.GxqInsuranceSlectView;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.GxqToastViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogOneBtnTitleViewHelper;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventTradeInsutanceModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.objects.IObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 保险填写信息
 */
@JfzViewHelperKeyTag(eventId = GxqEventTradeInsutanceModel.APPLAY_INSURAN_ORDER_INFO)
public class GxqInsuranceWriteInfoViewhelper extends AbsGxqActivityViewHelper {
	
	/**
	 * Input views in the order they were added to mLinearLayout; doNext reads them back in this
	 * order.
	 */
	private List<IObject> listLinearLayout = new ArrayList<IObject>();
	private View mainView;
	private LinearLayout mLinearLayout;
	private ListAdapater mListAdapater;

	/**
	 * Replaced by the bean carried in each refresh param; the adapter reads its showInfo live, not
	 * from a copy.
	 */
	private GxqPostSafeTradePreOrder.Bean bean = new GxqPostSafeTradePreOrder.Bean();
	private ListView mListView;

	/**
	 * Rebuilt on every submit from the views that passed validation, then handed to the confirm
	 * event together with showInfoList.
	 */
	private List<GxqPostSafeTradePreOrder.InfoControl> listControl;
	
	private List<GxqPostSafeTradePreOrder.ItemShowInfo> showInfoList;
	/**
	 * Non-empty only after the health radio's left option was tapped; while set, it blocks
	 * submission whatever the field checks say.
	 */
	private String btnString;
	
	public GxqInsuranceWriteInfoViewhelper() {
		listControl = new ArrayList<GxqPostSafeTradePreOrder.InfoControl>();
		showInfoList = new ArrayList<GxqPostSafeTradePreOrder.ItemShowInfo>();
		mListAdapater = new ListAdapater();
		btnString = "";
	}

	/**
	 * Carries the bean into onRequestRefreshView, which casts any non-null param to this type and
	 * reads data directly.
	 */
	public static class GxqInsuranceInfoParam implements IEventFlower.IEventParam{
		private GxqPostSafeTradePreOrder.Bean data;
		public GxqInsuranceInfoParam(GxqPostSafeTradePreOrder.Bean data) {
			this.data = data;
		}
	}

	/**
	 * Matched case-sensitively against InfoControl.type to choose which input view to build.
	 */
	public static final String TEXT = "text";
	public static final String RADIO = "radio";
	public static final String ADDRESS = "address";
	public static final String SELECT = "select";

	@Override
	protected void onRequestRefreshView(IEventFlower.IEventParam param) {
		// A null param leaves the form as it is; a non-null param of any other class fails the
		// cast.
		if (param != null) {
			bean = ((GxqInsuranceInfoParam) param).data;
			//根据接口动态适配
			dynamicAdaptation();
			// The adapter sizes itself from the new bean on each call, so this redraws the summary
			// rows for the swapped data.
			mListAdapater.notifyDataSetChanged();
		}
	}

	/**
	 * Clears both the view list and the layout first, so a refresh replaces the fields instead of
	 * adding to them.
	 */
	private void dynamicAdaptation() {
		listLinearLayout.clear();
		mLinearLayout.removeAllViews();
		// A non-empty health title adds a RADIO control to the bean's own list, so it is drawn
		// last, after the server-sent controls.
		if (!TextUtils.isEmpty(bean.safeData.healthDoc.title)){
			GxqPostSafeTradePreOrder.InfoControl mInfoControl = new GxqPostSafeTradePreOrder.InfoControl();
			mInfoControl.setType(RADIO);
			bean.safeData.autoOrderInfoControl.add(mInfoControl);
		}
		// With no controls, not even the outer dividers are drawn. For three controls the layout
		// is: line_one, c1, line_two, c2, line_two, c3, line_one.
		if (bean.safeData.autoOrderInfoControl.size() > 0){
			mLinearLayout.addView(addView(R.layout.gxq_insurance_write_info_line_one));
			for (int i = 0; i < bean.safeData.autoOrderInfoControl.size(); i++) {
				GxqPostSafeTradePreOrder.InfoControl mInfoControls = bean.safeData.autoOrderInfoControl.get(i);
				if (mInfoControls.type.equals(ADDRESS)) {
					// Address and select views receive this helper as well as the activity; edit
					// views receive only the activity.
					GxqInsuranceAddressView mGxqInsuranceAddressView = new GxqInsuranceAddressView(mActivity,this);
					mGxqInsuranceAddressView.init();
					mGxqInsuranceAddressView.setData(mInfoControls,mInfoControls.title,mInfoControls.storeData,mInfoControls.notice,mInfoControls.id,mInfoControls.reg);
					mLinearLayout.addView(mGxqInsuranceAddressView.getView());
					listLinearLayout.add(mGxqInsuranceAddressView);
				}else if (bean.safeData.autoOrderInfoControl.get(i).type.equals(TEXT)) {
					GxqInsuranceEditView mGxqInsuranceEditView = new GxqInsuranceEditView(mActivity);
					mGxqInsuranceEditView.init();
					mGxqInsuranceEditView.setData(mInfoControls,mInfoControls.title,mInfoControls.storeData,mInfoControls.notice,mInfoControls.id,mInfoControls.reg);
					mLinearLayout.addView(mGxqInsuranceEditView.getView());
					listLinearLayout.add(mGxqInsuranceEditView);
				}else if (bean.safeData.autoOrderInfoControl.get(i).type.equals(SELECT)) {
					GxqInsuranceSlectView mGxqInsuranceSlectView = new GxqInsuranceSlectView(mActivity,this);
					mGxqInsuranceSlectView.init();
					mGxqInsuranceSlectView.setData(mInfoControls,mInfoControls.title,mInfoControls.storeData,mInfoControls.notice,mInfoControls.id,mInfoControls.reg,mInfoControls.data);
					mLinearLayout.addView(mGxqInsuranceSlectView.getView());
					listLinearLayout.add(mGxqInsuranceSlectView);
				}else if (bean.safeData.autoOrderInfoControl.get(i).type.equals(RADIO)) {
					// The radio view always uses healthDoc's title, url and the first two radio
					// entries, so healthDoc.radio needs at least two items here.
					GxqInsuranceRadioView mGxqInsuranceRadioView = new GxqInsuranceRadioView(mActivity, new GxqInsuranceRadioView.Onclick() {
						@Override
						public void rightOnclick() {
							btnString = "";
						}
						@Override
						public void leftOnclick() {
							btnString = "亲爱的用户，如果您存在《健康及其他声明信息》中所询问事项，您就不能继续购买，详细情况请致电阳光人寿保险客服热线95510。";
						}
					}, this);
					mGxqInsuranceRadioView.init();
					mGxqInsuranceRadioView.setData(mInfoControls,bean.safeData.healthDoc.title,bean.safeData.healthDoc.radio.get(0),bean.safeData.healthDoc.radio.get(1),"isAgree",bean.safeData.healthDoc.url);
					mLinearLayout.addView(mGxqInsuranceRadioView.getView());
					listLinearLayout.add(mGxqInsuranceRadioView);
				}
				// A control whose type matches none of the four constants adds no view, but it
				// still gets a divider.
				if (i != bean.safeData.autoOrderInfoControl.size() - 1) {
					mLinearLayout.addView(addView(R.layout.gxq_insurance_write_info_line_two));
				}
			}
			mLinearLayout.addView(addView(R.layout.gxq_insurance_write_info_line_one));
		}
	}

	//添加viwe
	private View addView(int id) {
		// Inflating with a null parent drops the XML root's layout params, so width and height are
		// set here explicitly.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(	LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		View view = LayoutInflater.from(mActivity).inflate(id, null);
		view.setLayoutParams(lp);
		return view;
	}

	/**
	 * Lays out the summary items in two columns: list row n shows flat items 2n and 2n+1.
	 */
	private class ListAdapater extends BaseAdapter{
		// 每行显示两项
		@Override
		public int getCount() {
			int size = getShowInfoForGridView().size();
			// Rounds up so that an odd last item still gets a row; 5 items give 2 + 1 = 3 rows.
			return (size % 2 == 0) ? size / 2 : size / 2 + 1;
		}

		@Override
		public Object getItem(int position) {
			 // Takes a flat item index, not a row index, and returns null past the end; getView
			 // relies on this for a missing second column.
			 return (position < getShowInfoForGridView().size()) ? getShowInfoForGridView().get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			VHolder hodler;
			if (null == convertView) {
				convertView = View.inflate(mActivity, R.layout.gxq_insurance_user_info_item, null);
				hodler = new VHolder();
				hodler.name1 = (TextView) convertView.findViewById(R.id.gxq_insurance_item_name);
				hodler.vault1 = (TextView) convertView.findViewById(R.id.gxq_insurance_item_vault);
				hodler.view1 = convertView.findViewById(R.id.gxq_insurance_item_icon);
				hodler.name2 = (TextView) convertView.findViewById(R.id.gxq_insurance_item_name2);
				hodler.vault2 = (TextView) convertView.findViewById(R.id.gxq_insurance_item_vault2);
				hodler.view2 = convertView.findViewById(R.id.gxq_insurance_item_icon2);
				convertView.setTag(hodler);
			}else {
				hodler = (VHolder) convertView.getTag();
			}
			
			// For row 2 this reads items 4 and 5; with 5 items, item 5 is null and the second
			// column is blanked below.
			GxqPostSafeTradePreOrder.ItemShowInfo item1 = (GxqPostSafeTradePreOrder.ItemShowInfo) getItem(position * 2);
			GxqPostSafeTradePreOrder.ItemShowInfo item2 = (GxqPostSafeTradePreOrder.ItemShowInfo) getItem(position * 2 + 1);
			
			if (item1 != null) {
				// Pads the field name to at least four characters so the colons line up in a
				// column.
				hodler.name1.setText(getFormatString(item1.fieldName, 4) + " :");
				hodler.vault1.setText(item1.fieldValue);
				hodler.view1.setOnClickListener(new lvButtonListener(position * 2));
				// The icon shows only for flag 2; items built in doNext use flag 1, so they never
				// show it.
				if (item1.flag == 2) {
					hodler.view1.setVisibility(View.VISIBLE);
				}else {
					hodler.view1.setVisibility(View.GONE);
				}
			}
			
			if (item2 != null) {
				hodler.name2.setText(getFormatString(item2.fieldName, 4) + " :");
				hodler.vault2.setText(item2.fieldValue);
				hodler.view2.setOnClickListener(new lvButtonListener(position * 2 + 1));
				if (item2.flag == 2) {
					hodler.view2.setVisibility(View.VISIBLE);
				}else {
					hodler.view2.setVisibility(View.GONE);
				}
			} else {
				hodler.name2.setText("");
				hodler.vault2.setText("");
				hodler.view2.setVisibility(View.GONE);
			}
			return convertView;
		}
		
		private class VHolder{
			public TextView name1, vault1, name2, vault2;
			public View view1, view2;
		}

		/**
		 * Holds the flat item index so that a click resolves to that item even after the row view
		 * is reused.
		 */
		class lvButtonListener implements View.OnClickListener {
			private int position;

			lvButtonListener(int pos) {
				position = pos;
			}

			@Override
			public void onClick(View v) {
				final GxqPostSafeTradePreOrder.ItemShowInfo itemData = (GxqPostSafeTradePreOrder.ItemShowInfo) getItem(position);
				// Only an item keyed "beneficiaries" reacts: it reports an event and opens a
				// one-button dialog with the item's value as its message.
				if ("beneficiaries".equals(itemData.key))
				{
					reportEventToUmeng("V3_T2_EVENT_05_007");
					doEvent(GxqEventNormalModel.EVENT_ONE_BUTTON_TITLE,new GxqDialogOneBtnTitleViewHelper.GxqDialogOneBtnTitleParam("提示", itemData.value,"我知道了"));
				}
			}
		}
		
	}
	
	/**
	 * Returns the item list of the first showInfo entry with style 3, or a new empty list when
	 * showInfo is null, empty, or has no such entry.
	 */
	private List<GxqPostSafeTradePreOrder.ItemShowInfo> getShowInfoForGridView(){
		List<GxqPostSafeTradePreOrder.ItemShowInfo>  showInfo = new ArrayList<GxqPostSafeTradePreOrder.ItemShowInfo>();
		List<GxqPostSafeTradePreOrder.ShowInfo> info = bean.safeData.showInfo;
		do 
		{
			if (info == null || info.size() <= 0)
			{
				break;
			}
			for (GxqPostSafeTradePreOrder.ShowInfo element : info)
			{
				if (element.style == 3)
				{
					showInfo = element.showInfoList;
					break;
				}
			}
		} while (false);	
		return showInfo;
	}

	/**
	 * Appends the blank string resource once for each missing character; "ab" with len 4 gets two
	 * blanks, and names already at len or longer are returned unchanged.
	 */
	private String getFormatString(String name, int len) {
		String name2 = new String(name);
		String kongGe = mActivity.getResources().getString(R.string.gxq_insurance_write_info_blank);
		if (name.length() < len) {
			for (int i = name.length(); i < len; i++) {
				name2 += kongGe;
			}
		}
		return name2;
	}

	@Override
	protected View getBodyView() {
		return mainView;
	}

	@Override
	protected void onInit() {
		// Pans rather than resizes when the keyboard opens, and keeps it hidden on entry;
		// onRecycle restores resize and visible.
		mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		mHeader.setTitle("填写保单");
		// Passing the header's body group as root attaches the inflated layout to it.
		mainView = View.inflate(mActivity, R.layout.gxq_insurance_write, mHeader.getBodyViewGroup());
		mListView = (ListView) mainView.findViewById(R.id.gxq_insurance_write_listView);
		mListView.setAdapter(mListAdapater);
		mListView.setSelector(garvazo.glibrary.R.drawable.gxq_list_item_white_selector);
		mLinearLayout = (LinearLayout) mainView.findViewById(R.id.gxq_insurance_write_info_layout);
		// Forces a vertical stack, since dynamicAdaptation adds fields and dividers one after
		// another.
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		uiInit();
	}

	// 下一步按钮
	private void uiInit() {
		mainView.findViewById(R.id.gxq_insurance_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				doNext();
			}
		});
	}

	private void doNext() {
		// 检查数据是否正确
		String RODialogTips = null;
		// Both lists are cleared on each tap, so earlier partial results never reach the confirm
		// event.
		listControl.clear();
		showInfoList.clear();
		// Stops at the first view that fails validation and keeps its error text; the views after
		// it are not checked.
		for (int i = 0; i < listLinearLayout.size(); i++) {
			if (listLinearLayout.get(i) instanceof GxqInsuranceAddressView) {
				if(((GxqInsuranceAddressView) listLinearLayout.get(i)).isRegular()){
					GxqPostSafeTradePreOrder.InfoControl infoControl = ((GxqInsuranceAddressView) listLinearLayout.get(i)).getInfoControl();
					listControl.add(infoControl);
					// Only controls marked isShowOn go into the summary; select views report their
					// display text rather than the stored value.
					if(infoControl.isShowOn){
						GxqPostSafeTradePreOrder.ItemShowInfo mItemShowInfo = new GxqPostSafeTradePreOrder.ItemShowInfo();
						mItemShowInfo.setFlag(1);
						mItemShowInfo.setFieldName(infoControl.title);
						mItemShowInfo.setFieldValue(((GxqInsuranceAddressView) listLinearLayout.get(i)).getValue());
						showInfoList.add(mItemShowInfo);
					}
				}else{
					RODialogTips = ((GxqInsuranceAddressView) listLinearLayout.get(i)).getErrorString();
					break;
				}
			}else if(listLinearLayout.get(i) instanceof GxqInsuranceEditView) {
				if (((GxqInsuranceEditView) listLinearLayout.get(i)).isRegular()) {
					GxqPostSafeTradePreOrder.InfoControl infoControl = ((GxqInsuranceEditView) listLinearLayout.get(i)).getInfoControl();
					listControl.add(infoControl);
					if(infoControl.isShowOn){
						GxqPostSafeTradePreOrder.ItemShowInfo mItemShowInfo = new GxqPostSafeTradePreOrder.ItemShowInfo();
						mItemShowInfo.setFlag(1);
						mItemShowInfo.setFieldName(infoControl.title);
						mItemShowInfo.setFieldValue(((GxqInsuranceEditView) listLinearLayout.get(i)).getValue());
						showInfoList.add(mItemShowInfo);
					}
				} else {
					RODialogTips = ((GxqInsuranceEditView) listLinearLayout.get(i)).getErrorString();
					break;
				}
			}else if(listLinearLayout.get(i) instanceof GxqInsuranceSlectView) {
				if (((GxqInsuranceSlectView) listLinearLayout.get(i)).isRegular()) {
					GxqPostSafeTradePreOrder.InfoControl infoControl = ((GxqInsuranceSlectView) listLinearLayout.get(i)).getInfoControl();
					listControl.add(infoControl);
					if(infoControl.isShowOn){
						GxqPostSafeTradePreOrder.ItemShowInfo mItemShowInfo = new GxqPostSafeTradePreOrder.ItemShowInfo();
						mItemShowInfo.setFlag(1);
						mItemShowInfo.setFieldName(infoControl.title);
						mItemShowInfo.setFieldValue(((GxqInsuranceSlectView) listLinearLayout.get(i)).getTextValue());
						showInfoList.add(mItemShowInfo);
					}
				} else {
					RODialogTips = ((GxqInsuranceSlectView) listLinearLayout.get(i)).getErrorString();
					break;
				}
			} else if(listLinearLayout.get(i) instanceof GxqInsuranceRadioView){
				// The radio view is never validated here; its answer is checked through btnString
				// below.
				listControl.add(((GxqInsuranceRadioView) listLinearLayout.get(i)).getInfoControl());
			}
		}

		// The blocking health notice outranks any field error, and it blocks the confirm step even
		// when every field is valid.
		if (!TextUtils.isEmpty(btnString)){
			doEvent(GxqEventNormalModel.EVENT_ONE_BUTTON_TITLE,new GxqDialogOneBtnTitleViewHelper.GxqDialogOneBtnTitleParam("温馨提示", btnString));
		}else if (RODialogTips == null) {
			doEvent(GxqEventTradeInsutanceModel.APPLAY_INSURAN_ORDER_INFO_CONFIRM, new GxqInsuranceInfoConfirmViewHelper.GxqInsuranceInfoConfirmParam(bean,listControl,showInfoList));
		} else {
			doEvent(GxqEventNormalModel.EVENT_TOAST, new GxqToastViewHelper.GxqToastDialogParam(RODialogTips));
		}
	}

	@Override
	protected void onRecycle() {
		mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		// Drops the body view so it can be freed; the helper needs onInit again before it shows
		// anything.
		mainView = null;
	}
}
