/*
 * Maps the SyncAppData response into nested beans: service URLs and texts, the new-user guide
 * switch, per-product bank support, product tabs, cookie settings and festival skin assets. Each
 * field is filled from the JSON key named in its annotation, and nested beans are pre-created so
 * they are not null before a parse. After the base parse succeeds, GxqAppData.parserString builds
 * derived holders: the raw bank list goes into a GxqSupportBankList and the raw tab list into a
 * GxqProductFrame. Each BankDetailInfo marks itself supported when its own content parses and is
 * non-empty, and the bank lookups then filter on that flag.
 */
package com.garvazo.utils.requestparam;

import android.graphics.Color;
import android.text.TextUtils;

import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "common/Common/SyncAppData")
public class GxqCommonSyncAppData extends
		GxqBaseRequestParam<GxqCommonSyncAppData.GxqAppData> {

	/**
	 * One cookie config entry: the secret key comes from the "aesSecret" key, while the IV is a
	 * fixed string that does not depend on the response.
	 */
	public static class CookieItem extends GxqBaseJsonBean{
		@JSONBeanField(name = "domain")
		public String domain = "";

		@JSONBeanField(name = "aesSecret")
		private String aesSecretKeyPhp = "";

		public String getDesSecretKey() {
			return aesSecretKeyPhp;
		}

		public String getDesSceretIv() {
			return "%*$##$^k";
		}
	}

	/**当前tab对应的图片地址(上下两种状态)，有为节日tab，无为通用tab*/
	public static class TabLogoItem extends GxqBaseJsonBean{
		@JSONBeanField(name="up")
		private String up;
		@JSONBeanField(name="down")
		private String down;

		/**
		 * Returns up when isSelect is true and down otherwise; either may be null if its key was
		 * absent.
		 */
		public String getItemUrl(boolean isSelect){
			return isSelect ? up: down;
		}
	}

	/**首页tab中涉及到的节日素材链接地址*/
	public static class MainTabLogo extends GxqBaseJsonBean{
		@JSONBeanField(name="hot")
		public TabLogoItem hot = new TabLogoItem();
		@JSONBeanField(name="product")
		public TabLogoItem product = new TabLogoItem();
		@JSONBeanField(name="fund")
		public TabLogoItem fund = new TabLogoItem();
		@JSONBeanField(name="property")
		public TabLogoItem property = new TabLogoItem();
		@JSONBeanField(name="stock")
		public TabLogoItem stock = new TabLogoItem();
	}

	public static class FestivalLogo extends GxqBaseJsonBean{

		@JSONBeanField(name="hotFunctionBg")
		public String hotFunctionBg; //"功能区域背景"
		@JSONBeanField(name="morePersonalBg")
		public String morePersonalBg; //"遮阳板的节日素材链接"
		@JSONBeanField(name="mainTabLogo")
		public MainTabLogo mainTabLogo = new MainTabLogo(); //"底部tab中涉及到的节日素材链接"

	}


	public static class UseLead extends GxqBaseJsonBean{
		@JSONBeanField(name = "line_1")
		public String discription;
		@JSONBeanField(name = "line_2")
		public String notification;
		@JSONBeanField(name = "coupon_prd_id")
		public String coupon_prd_id;
		@JSONBeanField(name = "prd_type")
		public Integer prd_type;
	}
	
	public static class RegisterLead extends GxqBaseJsonBean{
		@JSONBeanField(name = "coupon_amount")
		public String coupon_amount;
		@JSONBeanField(name = "newLeadDesc")
		public String newLeadDesc;
	}
	
	public static class GxqNewLeader extends GxqBaseJsonBean{
		public static String OPEN = "1";
		public static String CLOSE = "0";
		@JSONBeanField(name="switch")
		public String control;
		@JSONBeanField(name = "reg_lead")
		public RegisterLead registerLead = new RegisterLead();
		@JSONBeanField(name = "use_lead")
		public UseLead useLead = new UseLead();
		
		/**
		 * True only when the switch is exactly "1"; a missing switch (null), "0" or any other
		 * value turns the guide off.
		 */
		public boolean IsStartNewUserGuide(){
			return OPEN.equals(control);
		}
	}

	public static class BankDetailInfo extends GxqBaseJsonBean{
		@JSONBeanField(name="icoAuthLog")//认证通过图标地址
		public String icoUrl;
		@JSONBeanField(name="icoColor")
		public String icoColor;
		
		/**
		 * Not read from JSON; set by parserString below and read by the product-type filters in
		 * GxqSupportBankList.
		 */
		public boolean isSupported = false;

		@JSONBeanField(name="dailyTransLimit")
		public Double dailyTransLimit = 0d;

		@JSONBeanField(name="oneTransLimit")
		public Double oneTransLimit = 0d;

		/**
		 * Prepends an opaque alpha to the server's hex color, e.g. "1A2B3C" becomes "#FF1A2B3C". A
		 * null or malformed value makes parseColor throw IllegalArgumentException, and the method
		 * then falls back to white.
		 */
		public int getIcoColor(){
			int result = Color.WHITE;
			try {
				result = Color.parseColor("#FF"+icoColor);
			} catch (IllegalArgumentException e) {
			}
			return result;
		}
		
		@Override
		public boolean parserString(String content) {
			boolean isSuc = super.parserString(content);
			// Support is decided by this product's own JSON fragment: a successful parse of
			// non-empty content marks it supported, an empty fragment marks it unsupported, and a
			// failed parse leaves the flag as it was.
			if(isSuc){
				// 判断是否支持，如果content为空则不支持
				isSupported = !TextUtils.isEmpty(content);
			}
			return isSuc;
		}
		
	}


	/**
	 * 支持的产品银行详情：
	 * key为产品类型，从1开始
	 * smInfo-1为省省盈，
	 * p2pInfo-2为省省投，
	 * xsInfo-3为省心投，
	 * ttInfo-6为天天基金，
	 * gmInfo-7为零钱理财
	 */
	public static class SupportedBankInfo extends GxqBaseJsonBean {
		/**
		 * The JSON keys are product type numbers, and getSupportedBankByType uses the same numbers
		 * 1, 2, 3, 6 and 7 to choose among these fields.
		 */
		@JSONBeanField(name = "1")
		public BankDetailInfo smInfo = new BankDetailInfo();

		@JSONBeanField(name = "2")
		public BankDetailInfo p2pInfo = new BankDetailInfo();

		@JSONBeanField(name = "3")
		public BankDetailInfo xsInfo = new BankDetailInfo();  //省心投

		@JSONBeanField(name = "6")
		public BankDetailInfo ttInfo = new BankDetailInfo(); //天天基金气泡

		@JSONBeanField(name = "7")
		public BankDetailInfo gmInfo = new BankDetailInfo(); //零钱理财气泡
	}
	

	public static class SupportedBank extends GxqBaseJsonBean{
		@JSONBeanField(name="id")
		public String id;
		
		@JSONBeanField(name="name")
		public String name;
		
		@JSONBeanField(name="iconUrl")
		public String iconUrl = "";
		
		@JSONBeanField(name="supportedPlatform")
		public SupportedBankInfo supportedProducts = new SupportedBankInfo();
	}

	public static class GxqSupportBankList extends GxqBaseJsonBean{
		@JSONBeanField(name="array")
		public ArrayList<SupportedBank> banks = new ArrayList<SupportedBank>();
		
		/**
		 * Id-to-bank index rebuilt together with the list by addBackList; a repeated id keeps the
		 * last bank in list order.
		 */
		private HashMap<String, SupportedBank> mSupportBanks = new HashMap<String, SupportedBank>();
		
		/**
		 * Replaces both the list and the index with the given banks, so repeated syncs do not
		 * accumulate entries; the index is cleared before being refilled.
		 */
		private void addBackList(ArrayList<SupportedBank> banks){
			this.banks.clear();
			mSupportBanks.clear();
			this.banks.addAll(banks);
			for(SupportedBank bank: this.banks){
				mSupportBanks.put(bank.id, bank);
			}
		}
		/**
		 * 获取支持该产品类型的银行
		 */
		public List<SupportedBank> getSupportedBankByType(int prdType){
			List<SupportedBank> supoortedBanks = new ArrayList<SupportedBank>();
			// Filters banks, in list order, by the isSupported flag of the product matching
			// prdType, e.g. 6 checks ttInfo. Any other type, such as 4 or 5, has no case and
			// yields an empty list.
			switch (prdType) {
			case 1:
				for(SupportedBank bank: banks){
					if(bank.supportedProducts.smInfo.isSupported){
						supoortedBanks.add(bank);
					}
				}
				break;
			case 2:
				for(SupportedBank bank: banks){
					if(bank.supportedProducts.p2pInfo.isSupported){
						supoortedBanks.add(bank);
					}
				}
				break;
			case 3:
				for(SupportedBank bank: banks){
					if(bank.supportedProducts.xsInfo.isSupported){
						supoortedBanks.add(bank);
					}
				}
				break;
			case 6:
				for(SupportedBank bank: banks){
					if(bank.supportedProducts.ttInfo.isSupported){
						supoortedBanks.add(bank);
					}
				}
				break;
			case 7:
				for(SupportedBank bank: banks){
					if(bank.supportedProducts.gmInfo.isSupported){
						supoortedBanks.add(bank);
					}
				}
				break;
			default:
				break;
			}
			return supoortedBanks;
		}
		
		/**
		 * 根据id得到对应的银行
		 */
		public SupportedBank getSupportedBank(String id){
			// Linear scan returning the first bank whose id equals the argument, or null when none
			// does; a null argument never matches.
			for(SupportedBank bank : banks){
				if(bank.id.equals(id)){
					return bank;
				}
			}
			return null;
		}

		/**
		 * 根据name得到对应的银行
		 */
		public SupportedBank getSupportedBankByName(String name){
			// Same scan by display name; null when no bank matches.
			for(SupportedBank bank : banks){
				if(bank.name.equals(name)){
					return bank;
				}
			}
			return null;
		}

		/**
		 * 拓展集合
		 * 1.中金购买专项授权需要银行id
		 * 2.中金购买专项授权需要银行名称
		 */
		public List<GxqTradeP2pPrdAuthParam.TradeAuthSupportBank> convertToTradeAuthSupportBank(List<SupportedBank> supportedBanks){
			List<GxqTradeP2pPrdAuthParam.TradeAuthSupportBank> resultBankList = new ArrayList<>();
			// A null or empty input yields an empty list rather than null; otherwise each bank
			// becomes one entry carrying only its id and name, in input order.
			if(supportedBanks != null && supportedBanks.size() > 0){
				GxqTradeP2pPrdAuthParam.TradeAuthSupportBank bankCard ;
				for (SupportedBank bank : supportedBanks) {
					bankCard = new GxqTradeP2pPrdAuthParam.TradeAuthSupportBank();
					bankCard.bankId = bank.id;
					bankCard.bankName = bank.name;
					resultBankList.add(bankCard);
				}
			}
			return resultBankList;
		}

	}
	
	/**首页tab中涉及到的产品类型等信息*/
	public static class PrdFrameItem extends GxqBaseJsonBean{
		@JSONBeanField(name="productMajorType")
		public Integer pageIndex;//产品类型枚举index
		
		@JSONBeanField(name="tabName")
		public String tabName;
	}
	
	public static class GxqProductFrame extends GxqBaseJsonBean{
		@JSONBeanField(name = "array")
		public List<PrdFrameItem> productFrames = new ArrayList<PrdFrameItem>();
		
		private void addProductFrames(List<PrdFrameItem> frames){
			// Clears before adding so a repeated sync replaces the tabs instead of appending to
			// them.
			productFrames.clear(); 
			productFrames.addAll(frames);
		}
	}

	public static class GuaranteeInfo extends GxqBaseJsonBean{
		@JSONBeanField(name="title")
		public String title;
		
		@JSONBeanField(name="url")
		public String url;
	}


	/**
	 * 天天基金相关协议
	 */
	public static class TTFundProtocol extends GxqBaseJsonBean {
		@JSONBeanField(name = "title")
		public String title;

		@JSONBeanField(name = "url")
		public String url;

		public boolean isEmpty(){
			// True when either the url or the title is null or empty.
			return TextUtils.isEmpty(url) || TextUtils.isEmpty(title);
		}
	}


	public static class GxqServerInfo extends GxqBaseJsonBean{
		
		@JSONBeanField(name="serviceHours")
		public String serviceHours; //服务时间
		
		@JSONBeanField(name="serviceTime")
		public String serviceTime;  //服务时间段字符串
		
		@JSONBeanField(name="phone")
		private String phone;  //客服电话
		
		@JSONBeanField(name="teamUrl")
		public String teamUrl; //关于股学球h5页面
		
		@JSONBeanField(name="inviteUrl")
		public String inviteUrl;  //推荐好友分享的url
		
		@JSONBeanField(name="invitateType")
		public Integer invitateType = 1;  //现金券推荐显示该值为1
		
		@JSONBeanField(name="calendarUrl")
		public String calendarUrl; //财经日历
		
		@JSONBeanField(name = "serviceAgreementNew")
		public String serviceAgreementNew; //服务协议
		
		@JSONBeanField(name = "bankCardHelpUrl")
		public String bankCardHelpUrl;  //银行卡帮助
		
		@JSONBeanField(name = "fundOpenAccountUrl")
		public String fundOpenAccountUrl;  //基金开户说明url

		@JSONBeanField(name = "fundAppThreeProUrl")
		public String fundAppThreeProUrl;  //基金产品风险说明

		@JSONBeanField(name = "fundInvestorsNoticeUrl")
		public String fundInvestorsNoticeUrl;  //基金投资者重要声明

		/**
		 * Parsed from this object's own key, but GxqAppData.parserString overwrites it afterwards
		 * with the top-level value of the same key, even when that one is null.
		 */
		@JSONBeanField(name = "anthBankCardNotice")  //中金渠道认证卡注意事项
		public String icbcBankCardNotice;

		@JSONBeanField(name = "guaranteeInfo")
		public GuaranteeInfo guaranteeInfo = new GuaranteeInfo();

		@JSONBeanField(name = "tfundInvestorTipUrl")
		public TTFundProtocol tfundInvestorTipUrl ;  // 天天基金投资者声明

		@JSONBeanField(name = "tfundBankTipUrl")
		public TTFundProtocol tfundBankTipUrl;   // 天天基金重要提醒（绑定银行卡页面）

		@JSONBeanField(name = "tfundSaleFundRuleUrl")
		public TTFundProtocol tfundSaleFundRuleUrl; //天天基金销售规则

		@JSONBeanField(name = "tfundRapidRedeemTipUrl")
		public TTFundProtocol tfundRapidRedeemTipUrl; //大额快赎-风险提升协议

		@JSONBeanField(name = "ttfundUnBindDesc")
		public String ttfundUnBindDesc; //天天基金解绑说明

		@JSONBeanField(name = "isUpgradeShumi")
		public Boolean isUpgradeShumi = false;

		public String getPhone(){
			// Falls back to a fixed number when the server sends no phone or an empty one.
			return TextUtils.isEmpty(phone) ? "400-000-0000" : phone;
		}
	}
	
	public static class PublicFunds extends GxqBaseJsonBean{
		@JSONBeanField(name = "safeInfo")
		public ArrayList<String> safeInfo = new ArrayList<String>();
		@JSONBeanField(name = "openAccountServiceDoc")
		public String openAccountServiceDoc;
		@JSONBeanField(name = "fundPledgeDoc")
		public String fundPledgeDoc;
		@JSONBeanField(name = "productUrl")
		public String productUrl;
	}
	
	public static class GxqAppData extends GxqBaseJsonBean {		
		@JSONBeanField(name = "serviceInfo")
		public GxqServerInfo serviceInfo = new GxqServerInfo();  //服务相关的信息
		
		@JSONBeanField(name="newLead")
		public GxqNewLeader newLeadInfo = new GxqNewLeader();
		
		@JSONBeanField(name = "invitateFriendShareData")
		public GxqPrdShare invitateFriendShareData = new GxqPrdShare();
		
		@JSONBeanField(name = "publicfunds")
		public PublicFunds publicFunds = new PublicFunds(); //公募基金
		
		@JSONBeanField(name = "propertyProductMajor")
		public List<PrdFrameItem> propertyProductMajor = new ArrayList<PrdFrameItem>(); //资产配置首页跳转处理
		
		/**
		 * Raw bank list; after each successful parse it is copied into mSupportBanksList, which
		 * carries the lookup helpers.
		 */
		@JSONBeanField(name = "supportedBankList")
		private ArrayList<SupportedBank> banks = new ArrayList<SupportedBank>();

		//支持的所有银行
		public GxqSupportBankList mSupportBanksList = new GxqSupportBankList();

		/**
		 * Not mapped to a JSON key; filled from productFrame by parserString.
		 */
		public GxqProductFrame productFrames = new GxqProductFrame();
		
		/**
		 * Private raw tab list, copied into productFrames after each successful parse.
		 */
		@JSONBeanField(name = "productMajor")
		private List<PrdFrameItem> productFrame = new ArrayList<PrdFrameItem>();

		/**
		 * Initial capacity 4 only presizes the list; the response may hold any number of entries.
		 */
		@JSONBeanField(name = "cookieConfig")
		public ArrayList<CookieItem> cookieItems = new ArrayList<CookieItem>(4);


		//资产遮阳版背景
		@JSONBeanField(name = "fundTabSupernatant")
		public String fundTabSupernatant;

		/** 省心投输入卡号后的tips */
		@JSONBeanField(name = "anthBankCardNotice")
		private String icbcBankCardNotice;

		/**
		 * Exposed read-only through isOpenFestivalSkin(); false unless the response sets it.
		 */
		@JSONBeanField(name = "isOpenFestivalSkin")
		private boolean isOpenFestivalSkin;

		public final boolean isOpenFestivalSkin(){ return isOpenFestivalSkin; }


		/**
		 * 节日素材实体类
		 */
		@JSONBeanField(name = "festivalLogo")
		public FestivalLogo festivalLogo= new FestivalLogo();

		//客服默认头像地址
		@JSONBeanField(name = "defaultServiceHeadImg")
		public String defaultServiceHeadImg;

		/**
		 * 现金券使用说明
		 */
		@JSONBeanField(name = "couponIntroduceUrl")
		public String couponIntroduceUrl;

		/**
		 * 风险评测地址
		 */
		@JSONBeanField(name="riskAssessmentUrl")
		public String riskAssessmentUrl;

		/**
		 * passportRootUrl 地址
		 */
		@JSONBeanField(name="passportRootUrl")
		public String passportRootUrl;
		
		@Override
		public boolean parserString(String content) {
			boolean isSuc = super.parserString(content);
			// The copies run only after the base parse has filled the raw fields. If parsing
			// fails, the bank list, tabs and notice keep their previous contents.
			if(isSuc){
				//同步支持的银行列表
				mSupportBanksList.addBackList(banks);
				//处理产品tab
				productFrames.addProductFrames(productFrame);
				serviceInfo.icbcBankCardNotice = icbcBankCardNotice;
			}
			
			return isSuc;
		}


		//股币新版商店url
		@JSONBeanField(name="scoinStoreUrl")
		public String scoinStoreUrl;


	}

}
