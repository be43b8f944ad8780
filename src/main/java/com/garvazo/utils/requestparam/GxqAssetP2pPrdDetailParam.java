/*
 * Requests the detail of one product held by the user from the user/Property/P2pPropertyDetail
 * action and declares the nested beans that describe it. setParams here also takes productId and
 * productType, which are added after uid and sid and before createMd5. The result root,
 * PrdInfoInfo, holds product identity strings, totals, a SummaryData block with summary rows and a
 * ZdbList table, a TradeRecord of dated trade lists, a GuessZdb whose ZdbPropertyTpl carries an
 * index table, extra texts and a row table, and a TransferInfo block. ProductSummaryItem is the
 * only nested type with behaviour: it builds styled text joining value and unit.
 */
package com.garvazo.utils.requestparam;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;
import com.ixmevio.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "user/Property/P2pPropertyDetail")
public class GxqAssetP2pPrdDetailParam extends GxqBaseRequestParam<GxqAssetP2pPrdDetailParam.PrdInfoInfo> {

	@SuppressWarnings("unchecked")
	public static class TradeDataListItem extends GxqBaseJsonBean {

		@JSONBeanField(name = "desc")
		public String desc;
		@JSONBeanField(name = "value")
		public String value;
	}

	@SuppressWarnings("unchecked")
	public static class RecordListItem extends GxqBaseJsonBean {

		@JSONBeanField(name = "tradeDate")
		public String tradeDate;
		@JSONBeanField(name = "tradeDataList")
		public List<TradeDataListItem> tradeDataList = new ArrayList<TradeDataListItem>();
	}

	@SuppressWarnings("unchecked")
	public static class TradeRecord extends GxqBaseJsonBean {
		@JSONBeanField(name = "title")
		public String title;
		@JSONBeanField(name = "tipCopy")
		public String tipCopy;
		@JSONBeanField(name = "recordList")
		public List<RecordListItem> recordList = new ArrayList<RecordListItem>();
	}

	@SuppressWarnings("unchecked")
	public static class IncomeSummaryItem extends GxqBaseJsonBean {
		@JSONBeanField(name = "desc")
		public String desc;
		@JSONBeanField(name = "value")
		public String value;
		@JSONBeanField(name = "tips")
		public String tips;
		/**
		 * A primitive int, so it reads 0 until set. ZdbPropertyTpl.tplId below is a boxed Integer
		 * that starts at 0 instead.
		 */
		@JSONBeanField(name = "tplId")
		public int tplId;
	}

	@SuppressWarnings("unchecked")
	public static class ProductSummaryItem extends GxqBaseJsonBean {

		@JSONBeanField(name = "desc")
		public String desc;
		@JSONBeanField(name = "value")
		public String value;
		@JSONBeanField(name = "unit")
		public String unit;//累计收益的单位
		//单位部分使用较小字号显示
		public CharSequence getCurrentTotalIncomeAndUnit(Context mContext){
			// value and unit are joined by string concatenation. A null unit is appended as the
			// text null, and a null value makes value.length() on the next line throw
			// NullPointerException.
			SpannableString ss = new SpannableString(value+unit);
			// The unit starts right after the value. For value 8.50 and unit %, the text is 8.50%,
			// startP is 4, and the span covers index 4 to 5, which is just the % sign.
			int startP = value.length();
			// AbsoluteSizeSpan with an int takes a size in pixels, so the 10 is passed through
			// sp2px with the given Context before the cast.
			AbsoluteSizeSpan span = new AbsoluteSizeSpan((int)AndroidUtils.sp2px(mContext, 10));
			// SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge out of the smaller
			// size. If unit is empty, startP equals the length and the span covers nothing.
			ss.setSpan(span, startP, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			return ss;
		}
	}

	@SuppressWarnings("unchecked")
	public static class FinalProfit extends GxqBaseJsonBean{
		@JSONBeanField(name = "betAmount")
		public String betAmount;
		@JSONBeanField(name = "fee")
		public String fee;
		@JSONBeanField(name = "getAmount")
		public String getAmount;
		@JSONBeanField(name = "winAmount")
		public String winAmount;
	}

	@SuppressWarnings("unchecked")
	public static class ZdbListItem extends GxqBaseJsonBean {
		@JSONBeanField(name = "date")
		public String date;
		@JSONBeanField(name = "betRes")
		public String betRes;
		@JSONBeanField(name = "bet")
		public String bet;
		@JSONBeanField(name = "betRate")
		public String betRate;
		@JSONBeanField(name = "betRateDesc")
		public String betRateDesc;
		@JSONBeanField(name = "finalProfit")
		public FinalProfit finalProfit = new FinalProfit();
	}

	@SuppressWarnings("unchecked")
	public static class ZdbList extends GxqBaseJsonBean {
		/**
		 * head is a list of plain strings, while list holds one ZdbListItem per row, and both
		 * start empty. ZdbTable further down has the same head/list shape but with ListItem rows
		 * of raw strings.
		 */
		@JSONBeanField(name = "head")
		public List<String> head = new ArrayList<>();
		@JSONBeanField(name = "list")
		public List<ZdbListItem> list = new ArrayList<>();
	}

	@SuppressWarnings("unchecked")
	public static class SummaryData extends GxqBaseJsonBean {
		@JSONBeanField(name = "title")
		public String title;
		@JSONBeanField(name = "tipCopy")
		public String tipCopy;
		@JSONBeanField(name = "productSummary")
		public List<ProductSummaryItem> productSummary = new ArrayList<ProductSummaryItem>();
		@JSONBeanField(name = "incomeSummary")
		public List<IncomeSummaryItem> incomeSummary = new ArrayList<>();
		@JSONBeanField(name = "zdbList")
		public ZdbList zdbList = new ZdbList();
	}

	@SuppressWarnings("unchecked")
	public static class TotalIncome extends GxqBaseJsonBean {

		@JSONBeanField(name = "desc")
		public String desc;
		@JSONBeanField(name = "value")
		public String value;
	}

	@SuppressWarnings("unchecked")
	public static class TotalAmount extends GxqBaseJsonBean {

		@JSONBeanField(name = "desc")
		public String desc;
		@JSONBeanField(name = "value")
		public String value;
	}

	@SuppressWarnings("unchecked")
	public static class OddsValue extends GxqBaseJsonBean{
		@JSONBeanField(name = "waitDesc")
		public String waitDesc;
		@JSONBeanField(name = "guessIncrease")
		public String guessIncrease;
		@JSONBeanField(name = "guessDecrease")
		public String guessDecrease;
		/**
		 * A boxed Integer with no initializer, so it is null until set, and unboxing it to int
		 * throws NullPointerException while it is null.
		 */
		@JSONBeanField(name = "majorResult")
		public Integer majorResult;
	}

	@SuppressWarnings("unchecked")
	public static class IndexTable extends GxqBaseJsonBean{
		@JSONBeanField(name = "oddsDesc")
		public String oddsDesc;
		@JSONBeanField(name = "oddsValue")
		public OddsValue oddsValue = new OddsValue();
		@JSONBeanField(name = "nextTradeDateDesc")
		public String nextTradeDateDesc;
		@JSONBeanField(name = "nextTradeDateValue")
		public String nextTradeDateValue;
		@JSONBeanField(name = "nextTradeValue")
		public String nextTradeValue;
		@JSONBeanField(name = "lastTradeDateDesc")
		public String lastTradeDateDesc;
		@JSONBeanField(name = "lastTradeDateValue")
		public String lastTradeDateValue;
		@JSONBeanField(name = "lastTradeValue")
		public String lastTradeValue;
	}

	@SuppressWarnings("unchecked")
	public static class OverNotice extends GxqBaseJsonBean{
		/**
		 * Boxed like majorResult, so it is null until set, and unboxing it throws while it is
		 * null.
		 */
		@JSONBeanField(name = "isZdbOver")
		public Boolean isZdbOver;
		@JSONBeanField(name = "text")
		public String text;
	}

	@SuppressWarnings("unchecked")
	public static class DialogList extends GxqBaseJsonBean{
		@JSONBeanField(name = "noticeText")
		public String noticeText;
	}

	@SuppressWarnings("unchecked")
	public static class GuessItem extends GxqBaseJsonBean{
		@JSONBeanField(name = "title")
		public String title;
		@JSONBeanField(name = "value")
		public String value;
	}

	@SuppressWarnings("unchecked")
	public static class ProfitFormula extends GxqBaseJsonBean{
		@JSONBeanField(name = "originalProfit")
		public String originalProfit;
		@JSONBeanField(name = "winProfit")
		public String winProfit;
		@JSONBeanField(name = "fee")
		public String fee;
		@JSONBeanField(name = "finalProfit")
		public String finalProfit;
	}

	@SuppressWarnings("unchecked")
	public static class Rules extends GxqBaseJsonBean{
		@JSONBeanField(name = "title")
		public String title;
		@JSONBeanField(name = "content")
		public List<String> content = new ArrayList<String>();
	}

	public static class Extra extends GxqBaseJsonBean{
		/**
		 * Starts at 0L rather than null, so it can be unboxed before any value is set.
		 */
		@JSONBeanField(name = "remainSeconds")
		public Long remainSeconds = 0L;
		@JSONBeanField(name = "profitDesc")
		public String profitDesc;
		@JSONBeanField(name = "overNotice")
		public OverNotice overNotice = new OverNotice();
		@JSONBeanField(name = "upLine")
		public String upLine;
		/**
		 * The annotation name starts with a capital P and so differs from the field name
		 * profitFormula; the two spellings are not interchangeable.
		 */
		@JSONBeanField(name = "ProfitFormula")
		public ProfitFormula profitFormula = new ProfitFormula();
		@JSONBeanField(name = "detailText")
		public String detailText;
		@JSONBeanField(name = "dialogList")
		public DialogList dialogList = new DialogList();
		@JSONBeanField(name = "noticeText")
		public String noticeText;
		@JSONBeanField(name = "availableAmount")
		public String availableAmount;
		@JSONBeanField(name = "guessRes")
		public GuessItem guessRes = new GuessItem();
		@JSONBeanField(name = "guessBet")
		public GuessItem guessBet = new GuessItem();
		@JSONBeanField(name = "remainText")
		public String remainText;
		@JSONBeanField(name = "rules")
		public Rules rules = new Rules();
	}

	public static class ListItem extends GxqBaseJsonBean{
		@JSONBeanField(name = "rowData")
		public List<String> rowData = new ArrayList<String>();
		/**
		 * A boxed Boolean with no initializer, so it is null until set, unlike rowData, which
		 * starts as an empty list.
		 */
		@JSONBeanField(name = "rowTag")
		public Boolean rowTag;
	}

	public static class ZdbTable extends GxqBaseJsonBean{
		@JSONBeanField(name = "head")
		public List<String> head = new ArrayList<String>();
		@JSONBeanField(name = "list")
		public List<ListItem> list = new ArrayList<ListItem>();
	}

	public static class ZdbPropertyTpl extends GxqBaseJsonBean{
		/**
		 * tplId starts at 0, and indexTable, extra and zdbTable start as empty beans, so the whole
		 * template can be walked without null checks before any value arrives.
		 */
		@JSONBeanField(name = "tplId")
		public Integer tplId = 0;
		@JSONBeanField(name = "indexTable")
		public IndexTable indexTable  = new IndexTable();
		@JSONBeanField(name = "extra")
		public Extra extra = new Extra();
		@JSONBeanField(name = "zdbTable")
		public ZdbTable zdbTable = new ZdbTable();
	}

	public static class GuessZdb extends GxqBaseJsonBean{
		@JSONBeanField(name = "title")
		public String title;
		@JSONBeanField(name = "zdbPropertyTpl")
		public ZdbPropertyTpl zdbPropertyTpl = new ZdbPropertyTpl();
	}

	public static class InterestInfo extends GxqBaseJsonBean{
		/**
		 * All three income entries reuse ProductSummaryItem, so getCurrentTotalIncomeAndUnit works
		 * on them with the same non-null value requirement.
		 */
		@JSONBeanField(name = "currentIncome")
		public ProductSummaryItem currentIncome = new ProductSummaryItem();
		@JSONBeanField(name = "excessIncome")
		public ProductSummaryItem excessIncome = new ProductSummaryItem();
		@JSONBeanField(name = "annualYield")
		public ProductSummaryItem annualYield = new ProductSummaryItem();
	}

	public static class TransferInfo extends GxqBaseJsonBean{
		/**
		 * transferState starts at 0 and transferStateCopywriter at an empty string. The other
		 * scalar fields, including the boxed scoinCount, start null.
		 */
		@JSONBeanField(name = "transferState")
		public Integer transferState = 0;
		@JSONBeanField(name = "transferStateCopywriter")
		public String transferStateCopywriter = "";
		@JSONBeanField(name = "transferOrderIds")
		public String transferOrderIds;
		@JSONBeanField(name = "scoinCount")
		public Integer scoinCount;
		@JSONBeanField(name = "repaymentAmount")
		public String repaymentAmount;
		@JSONBeanField(name = "remainingTerm")
		public String remainingTerm;
		@JSONBeanField(name = "claimsValue")
		public String claimsValue;
		@JSONBeanField(name = "interestInfo")
		public InterestInfo interestInfo = new InterestInfo();
		@JSONBeanField(name = "transferSummary")
		public List<ProductSummaryItem> transferSummary = new ArrayList<>();
	}

	public static class PrdInfoInfo extends GxqBaseJsonBean {
		@JSONBeanField(name = "productId")
		public String productId;
		@JSONBeanField(name = "productName")
		public String productName;
		@JSONBeanField(name = "productType")
		public String productType;
		/**
		 * totalAmount, totalIncome, summaryData and tradeRecord have no initializer and start
		 * null, unlike guessZdb and transferInfo, which start as empty beans. TotalAmount and
		 * TotalIncome have the same two fields but are separate types.
		 */
		@JSONBeanField(name = "totalAmount")
		public TotalAmount totalAmount;
		@JSONBeanField(name = "totalIncome")
		public TotalIncome totalIncome;
		@JSONBeanField(name = "agreementUrl")
		public String agreementUrl;
		@JSONBeanField(name = "summaryData")
		public SummaryData summaryData;
		@JSONBeanField(name = "tradeRecord")
		public TradeRecord tradeRecord;
		@JSONBeanField(name = "guessZdb")
		public GuessZdb guessZdb = new GuessZdb();
		@JSONBeanField(name = "transferInfo")
		public TransferInfo transferInfo = new TransferInfo();
	}

	/**
	 * Keeps the shared order of resetParams first and createMd5 last. productId and productType
	 * are passed through as given, and nothing here checks them for null or empty.
	 */
	public void setParams(String productId, String productType) {
		resetParams();
		GxqBaseApplication app = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
		addParam("uid", app.getUserInfo().getUid());
		addParam("sid", app.getUserInfo().getSid());
		addParam("productId", productId);
		addParam("productType", productType);
		createMd5();
	}
}
