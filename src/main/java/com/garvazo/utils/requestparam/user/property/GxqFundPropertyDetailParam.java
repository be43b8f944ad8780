/*
 * Builds the request for the user/Property/FundPropertyDetail action for one product and bank
 * card, and describes the JSON reply used for a held fund's detail page. The reply bean gathers
 * descriptors, income figures, a trade list, a suspended-fund block, bottom buttons and position
 * rows, mostly as nested beans created with empty defaults. getListItems flattens the reply into
 * typed rows for a list view: five header rows that point back at the whole reply, then one row
 * per trade. ButtonStatus turns the server's numeric button type into a BottomButtonStatus through
 * a switch, and isEnable builds on that result.
 */
package com.garvazo.utils.requestparam.user.property;

import android.text.TextUtils;

import com.android.utils.IntegerColor;
import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.garvazo.utils.requestparam.fundpurchase.product.GxqFundProductDetailParams;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;
import com.ixmevio.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * FundPropertyDetail
 *
 * @API user/Property/FundPropertyDetail
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "user/Property/FundPropertyDetail")
public class GxqFundPropertyDetailParam extends GxqBaseRequestParam<GxqFundPropertyDetailParam.FundPropertyDetailBean> {

	/**
	 * Takes uid and sid directly from the application's user info, so the cast to
	 * GxqBaseApplication must hold for the running application or a ClassCastException is thrown.
	 * resetParams comes first and createMd5 comes after the last addParam.
	 */
	public void setParams(String productId,String bankCardNo) {
		resetParams();
		GxqBaseApplication application = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
		addParam("uid", application.getUserInfo().getUid());
		addParam("sid", application.getUserInfo().getSid());
		addParam("productId", productId);
		addParam("bankCardNo", bankCardNo);
		createMd5();
	}

	/**
	 * Before parsing, nested beans and lists start as empty instances and strings start as fixed
	 * defaults such as "0" for subscribeFund; jumpBean is the only field here left null.
	 */
	public static class FundPropertyDetailBean extends GxqBaseJsonBean {
		// 跳转行为
		@JSONBeanField(name = "jump")
		public AppJumpBean jumpBean;
		// 收益曲线数据
		@JSONBeanField(name = "yieldCurve")
		public GxqFundProductDetailParams.YieldCurveBean yieldCurve = new GxqFundProductDetailParams.YieldCurveBean();
		// 产品信息
		@JSONBeanField(name = "productInfo")
		public ProductInfo productInfo = new ProductInfo();
		// 订阅年化
		@JSONBeanField(name = "subscribeFund")
		public String subscribeFund = "0";
		// 产品信息
		@JSONBeanField(name = "subscribeInfo")
		public String subscribeInfo = "";
		// 产品头像
		@JSONBeanField(name = "productIcon")
		public String productIcon = "";
		// 主描述符
		@JSONBeanField(name = "mainDescriptor")
		public CurrentIncome mainDescriptor = new CurrentIncome();
		// 副主描述符
		@JSONBeanField(name = "subMainDescriptor")
		public CurrentIncome subMainDescriptor = new CurrentIncome();
		// 当前收益
		@JSONBeanField(name = "currentIncome")
		public CurrentIncome currentIncome = new CurrentIncome();
		// 信息列表
		@JSONBeanField(name = "descriptorList")
		public List<DescriptorList> descriptorListBean = new ArrayList<DescriptorList>();
		// 交易列表
		@JSONBeanField(name = "tradeList")
		public TradeObject tradeList = new TradeObject();
		// 停牌基金信息
		@JSONBeanField(name = "subFundDetail")
		public StopFundInfo subFundDetail = new StopFundInfo();
		// 底部按键属性
		@JSONBeanField(name = "buttons")
		public List<ButtonStatus> buttons = new ArrayList<ButtonStatus>();
		// 信息列表
		@JSONBeanField(name = "amountList")
		public List<DescriptorList> amountListBean = new ArrayList<DescriptorList>();
		// 持仓列表-存量赎回弹窗
		@JSONBeanField(name = "positionList")
		public List<PositionListBean> positionListBean = new ArrayList<PositionListBean>();
		// 持仓列表提示语
		@JSONBeanField(name = "positionTip")
		public String positionTip = "";

		/**
		 * 把Bean 转化为 listview 需要的数据
		 * 
		 * @return
		 */
		public List<Bean> getListItems() {
			// 最终返回的实体内容
			List<Bean> msgs = new ArrayList<Bean>();

			// 0 position为头部图表
			// 1 position为历史收益
			// 2 position为最近成交list
			// 3 数据 定投基金 显示信息。
			// 4 分割线
			for (int i = 0; i < 5; i++) {
				// Each header row holds this whole reply rather than a slice, so the view for
				// types 0 to 4 reads its own fields from it. There are always five headers, even
				// when a section has no data.
				Bean b = new Bean();
				b.bean = this;
				b.type = i;
				msgs.add(b);
			}

			// 交易记录
			for (TradeList item : tradeList.tradeListBean) {
				// Trade rows follow the headers in list order and use TRADE_RECORD_ITEM. Example:
				// three trades give eight rows with types 0,1,2,3,4,5,5,5; an empty trade list
				// gives only the five headers.
				Bean b = new Bean();
				b.bean = item;
				b.type = Bean.TRADE_RECORD_ITEM;
				msgs.add(b);
			}
			return msgs;
		}
		
		public static class Bean {
			public Object bean;
			public int type;
			/**
			 * Must stay outside 0 to 4, the header types that getListItems assigns by loop index;
			 * adding more headers would make that range reach this value.
			 */
			public static final int TRADE_RECORD_ITEM = 5;
		}

		/**
		 * Adds nothing to the base parse and returns its result unchanged.
		 */
		@Override
		public boolean parserString(String string) {
			return super.parserString(string);
		}
	}
	
	// 主描述符实体
	public static class CurrentIncome extends GxqBaseJsonBean {
		// 标题
		@JSONBeanField(name = "title")
		public String title = "";
		// 价格
		@JSONBeanField(name = "value")
		public String value = "";
		// 价格单位
		@JSONBeanField(name = "unit")
		public String unit = "";
		// 标识
		@JSONBeanField(name = "symbol")
		public String symbol = "";
		// 描述
		@JSONBeanField(name = "desc")
		public String desc = "";
		// 颜色
		@JSONBeanField(name = "color")
		public IntegerColor.IntegerColor16 color = new IntegerColor.IntegerColor16();
	}
	
	// 信息列表
	public static class DescriptorList extends GxqBaseJsonBean {
		// Title
		@JSONBeanField(name = "name")
		public String name = "";
		// value值
		@JSONBeanField(name = "value")
		public String value = "";
		// 字体颜色(默认绿色，0xFF56CD66)
		// 根据{ “2”:“0xFF56CD66”，“0”:“0xFF666666”, "1":“0xFFFF5833”}来判断
		@JSONBeanField(name = "color")
		public String color;

		/**
		 * @Field: pareJumpType 判断是否右侧显示 <br>
		 * <b>1</b>内部浏览器 <br>
		 * <b>2</b>弹窗 <br>
		 * <b>3</b>跳转至其他app 使用默认浏览器 <br>
		 * <b>4</b>不显示<br>
		 */
		@JSONBeanField(name = "jumpType")
		public Integer jumpType;
		/**
		 * jumpType is an Integer with no default, so any code reading it must allow null; jump, by
		 * contrast, starts as an empty AppJumpBean.
		 */
		@JSONBeanField(name = "jump")
		public AppJumpBean jump = new AppJumpBean();

		// 输出原始数据后解析
		@Override
		public boolean parserString(String string) {
			// The raw string is logged before the base parse runs, so it appears in the log even
			// when parsing then fails.
			AndroidUtils.DEBUG(string);
			return super.parserString(string);
		}
	}

	// 交易列表
	public static class TradeObject extends GxqBaseJsonBean {
		// 标题
		@JSONBeanField(name = "title")
		public String title = "";
		/**
		 * getListItems iterates this list directly, so it must not be null when rows are built.
		 */
		@JSONBeanField(name = "list")
		public List<TradeList> tradeListBean = new ArrayList<TradeList>();
		// 进入交易列表的跳转
		@JSONBeanField(name = "jump")
		public AppJumpBean jump;
	}

	// 交易单
	public static class TradeList extends GxqBaseJsonBean {
		// id
		@JSONBeanField(name = "id")
		public String id = "";
		// 产品类型：1 申购，2 赎回，3 撤单（延期提现相关）
		@JSONBeanField(name = "tradeType")
		public String tradeType = "";
		// 当前状态名称：交易失败，持有金额-未确认时需要
		@JSONBeanField(name = "statusName")
		public String statusName = "";
		// 当前状态名称颜色值：交易失败，持有金额-未确认时需要
		@JSONBeanField(name = "statusNameColor")
		public String statusNameColor = "";
		// 金额
		@JSONBeanField(name = "amount")
		public String amount = "";
		// 颜色相关(订单状态相关)
		@JSONBeanField(name = "color")
		public String color = "";
		// 交易时间
		@JSONBeanField(name = "tradeTime")
		public String tradeTime = "";
		// 当前是否可撤单
		@JSONBeanField(name = "cancelable")
		public Integer cancelable;

		/**
		 * 当前是否可撤单
		 */
		public boolean canCancle() {
			// True only when cancelable is exactly 1. Every other number, or a missing value, means
			// the trade cannot be cancelled.
			return cancelable != null && cancelable.intValue() == 1;
		}

	}

	// 停牌基金描述信息(对于普通基金，判断有无此字段来进行处理)
	public static class StopFundInfo extends GxqBaseJsonBean {
		// Title
		@JSONBeanField(name = "title")
		public String title = "";
		// 关联标的名（此字段可为空）
		@JSONBeanField(name = "name")
		public String name = "";
		// 跳转
		@JSONBeanField(name = "jump")
		public AppJumpBean jump = new AppJumpBean();

		// 判断是否为空
		public boolean isEmpty() {
			// Reports empty when any one of the three parts is missing, not only when all are;
			// TextUtils.isEmpty treats null and "" alike. Example: a title and jump present with
			// an empty name still returns true.
			return TextUtils.isEmpty(title) || TextUtils.isEmpty(name) || jump.isEmpty();
		}
	}

	// 底部按键状态
	public static class ButtonStatus extends GxqBaseJsonBean {
		// 状态标识，对应 BottomButtonStatus
		@JSONBeanField(name = "type")
		public int type = 0;
		// 按钮文字
		@JSONBeanField(name = "text")
		public String text = "";
		// 附加文字说明
		@JSONBeanField(name = "bottomText")
		public String bottomText = "";
		// 附加文字说明更新字段
		@JSONBeanField(name = "number")
		public Integer number = 0;
		// 按钮跳转逻辑
		@JSONBeanField(name = "jump")
		public AppJumpBean jump = new AppJumpBean();
		// 申购费用(不含优惠)
		@JSONBeanField(name = "fee")
		public String fee = "";
		// 优惠后申购费用
		@JSONBeanField(name = "discountFee")
		public String discountFee = "";
		// 倒数时间(毫秒)
		@JSONBeanField(name = "cutDownTime")
		public Long cutDownTime = 0l;
		// 进度条比例
		@JSONBeanField(name = "process")
		public float process = 0;
		// 百宝箱模板展示内容
		@JSONBeanField(name = "rows")
		public VoteAttri rows = new VoteAttri();
		// 按钮文字字号
		@JSONBeanField(name = "fontSize")
		public String fontSize;
		// 进度条文案
		@JSONBeanField(name = "processTip")
		public String processTip;

		// 处理状态
		public BottomButtonStatus getButtonStatus() {
			// The cases mirror each constant's own type number, but the switch does not read
			// getType, so a new BottomButtonStatus needs its own case here. Any other value,
			// including 0 and 13 to 19, falls to ERROR. Example: type 12 gives NEW_VOTE and type
			// 15 gives ERROR.
			BottomButtonStatus buttonStatus;
			switch (type) {
			case 1:
				buttonStatus = BottomButtonStatus.COLL;
				break;
			case 2:
				buttonStatus = BottomButtonStatus.SUBSCRIPTION;
				break;
			case 3:
				buttonStatus = BottomButtonStatus.PURCHASE;
				break;
			case 4:
				buttonStatus = BottomButtonStatus.VOTE;
				break;
			case 5:
				buttonStatus = BottomButtonStatus.REDEMPTION;
				break;
			case 6:
				buttonStatus = BottomButtonStatus.STOP_PURCHASE;
				break;
			case 7:
				buttonStatus = BottomButtonStatus.STOP_REDEMPTION;
				break;
			case 8:
				buttonStatus = BottomButtonStatus.STOP_TRANSACTION;
				break;
			case 9:
				buttonStatus = BottomButtonStatus.CLOSED_PERIOD;
				break;
			case 10:
				buttonStatus = BottomButtonStatus.PURCHASE_FEE;
				break;
			case 11:
				buttonStatus = BottomButtonStatus.CUSTOMER_SERVICE;
				break;
			case 12:
				buttonStatus = BottomButtonStatus.NEW_VOTE;
				break;
			case 20:
				buttonStatus = BottomButtonStatus.ACTIVITY_PROGRESS_BAR;
				break;
			default:
				buttonStatus = BottomButtonStatus.ERROR;
				break;
			}
			return buttonStatus;
		}
		
		public boolean isEnable() {
			// NEW_VOTE buttons are enabled even without a jump; every other status, ERROR
			// included, is enabled only when jump is non-null and not empty.
			return getButtonStatus() == BottomButtonStatus.NEW_VOTE || (jump != null && !jump.isEmpty());
		}
	}

	/**
	 * @ClassName VoteAttri
	 * @Description 百宝箱模板展示 <br>
	 *              <b>1</b> 稳健投资型 <br>
	 *              <b>2</b> 进取投资型 <br>
	 */
	public static class VoteAttri extends GxqBaseJsonBean {
		// 稳健投资型
		@JSONBeanField(name = "wisdomPledge")
		public VoteAttriItem wisdomPledge = new VoteAttriItem();
		// 进取投资型
		@JSONBeanField(name = "pledge")
		public VoteAttriItem pledge = new VoteAttriItem();
	}

	/**
	 * @ClassName VoteAttriItem
	 * @Description 投票展示
	 */
	public static class VoteAttriItem extends GxqBaseJsonBean {
		// 测评进度条标题
		@JSONBeanField(name = "title")
		public String title = "";
		// 标签数据
		@JSONBeanField(name = "tags")
		public List<String> tags = new ArrayList<String>();
		// 状态判断: <br>
		// <b>without</b> 没有投票 <br>
		// <b>already</b> 已经投票 <br>
		// <b>finish</b> 已测评，但不满足购买条件 <br>
		@JSONBeanField(name = "status")
		public String status = "";
		// 进入投票的行为判断：<br>
		// 进入百宝箱，只有左侧类型添加模板ID：<br>
		// <b>1</b> 基金的整体行为：<br>
		// <b>2</b> 稳健性策略选择<br>
		// <b>3</b> 进取型策略：<br>
		@JSONBeanField(name = "tagTplId")
		public String tagTplId = "";
		// 状态判断：finish 则展示
		// 当前需要弹出提示：当前您的风险承受能力为：4，低于此产品购买所需的风险承受能力：5。无法进行下一步操作，是否
		// 重新测评?
		@JSONBeanField(name = "alertMsg")
		public String alertMsg = "";
		// 跳转
		@JSONBeanField(name = "jump")
		public AppJumpBean jump = new AppJumpBean();
	}

	public enum BottomButtonStatus {
		// 默认状态
		ERROR(0),
		// 收藏
		COLL(1),
		// 订阅
		SUBSCRIPTION(2),
		// 买入
		PURCHASE(3),
		// 投票
		VOTE(4),
		// 赎回
		REDEMPTION(5),
		// 停止认购
		STOP_PURCHASE(6),
		// 停止赎回
		STOP_REDEMPTION(7),
		// 停止交易
		STOP_TRANSACTION(8),
		// 处于封闭期
		CLOSED_PERIOD(9),
		// 申购费用
		PURCHASE_FEE(10),
		// 联系客服
		CUSTOMER_SERVICE(11),
		// 去投票
		NEW_VOTE(12),
		// 进度条(用类型 20表示)
		ACTIVITY_PROGRESS_BAR(20);

		/**
		 * The number the server sends for this status; getButtonStatus maps numbers to constants
		 * through its own switch, not through this field.
		 */
		private final int type;

		private BottomButtonStatus(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}

		@Override
		public String toString() {
			// Prints the number rather than the constant name, e.g. BottomButtonStatus{type=12}
			// for NEW_VOTE.
			return "BottomButtonStatus{" + "type=" + type + '}';
		}
	}
	
	// 产品信息
	public static class ProductInfo extends GxqBaseJsonBean {
		// 标题
		@JSONBeanField(name = "title")
		public String title = "";
		// 基金名字
		@JSONBeanField(name = "subTitle")
		public String subTitle = "";
		// 判断是否有更多操作选项，非0为有，0或者不返回为无
		@JSONBeanField(name = "fundSellStatus")
		public Integer fundSellStatus;
		// 是否是 百宝箱属性产品： 0为普通基金，还需要底部显示右箭头的产品
		@JSONBeanField(name = "productType")
		public Integer productType;
		// 自定义产品Id
		@JSONBeanField(name = "productId")
		public String productId = "";
		// 默认显示：点我进行更多操作
		@JSONBeanField(name = "fundSellStatusToast")
		public String fundSellStatusToast = "";
		// 风险等级
		@JSONBeanField(name = "riskLevel")
		public Integer riskLevel;
	}

	/**
	 * 持仓列表-存量弹窗
	 */
	public static class PositionListBean extends GxqBaseJsonBean {

		/**
		 * Each position row pairs a fund name with its share amount, both kept as strings, plus a
		 * display color; nothing here converts the amount to a number.
		 */
		@JSONBeanField(name = "fundName")
		public String fundName = "";// 持仓基金名字
		@JSONBeanField(name = "shareAmount")
		public String shareAmount = "";// 持仓基金的份额
		@JSONBeanField(name = "color")
		public IntegerColor.IntegerColor16 color = new IntegerColor.IntegerColor16();// 持仓基金的颜色
	}
}
