/*
 * Builds the request for one bond fund's detail and maps its JSON reply into GxqBondMoneyDetail1.
 * A caller sets the product through setProduct, which rebuilds the request parameters. The nested
 * bean holds the annotated reply fields. It also turns the profitsChart JSON string into two
 * parallel arrays on first access and keeps them for later calls, and it splits activityPrizeDesc
 * around its <$ and $> markers.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 债券基金详情
 * 
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "fund/Product/BondFundDetail")
public class GxqPrdBondMoneyDetail1Param extends GxqBaseRequestParam<GxqPrdBondMoneyDetail1Param.GxqBondMoneyDetail1>{

	/**
	 * 
	 * 对应产品的prdId进行 参数重置
	 * 
	 * @param prdId		对应产品的prdId
	 */
	public void setProduct(final String prdId) {

		// resetParams runs before the id is added and createMd5 only after it, so the prdId
		// parameter is already in place when createMd5 runs.
		resetParams();

		addParam("prdId", prdId);

		createMd5();
	}
	
	/**
	 * Reply bean; each field is tagged with a JSON key in JSONBeanField that can differ from its
	 * Java name, e.g. prdName is tagged fundName.
	 */
	public static class GxqBondMoneyDetail1 extends GxqBaseJsonBean{
      
		/**
		 * 基金名称
		 */
	    @JSONBeanField(name = "fundName")
		public String	prdName;

	    /**
		 * 基金代码
		 */
		@JSONBeanField(name = "fundCode")
		public String	fundCode;

		/**
		 * 基金ID
		 */
		@JSONBeanField(name = "prdId")
		public String	prdId;

	    /**
		 * 申购状态：1为"S"，其他为"P"
		 */
		@JSONBeanField(name = "subscribeState")
		public Integer	subscribeState;

		/**
		 * 安全信息URL
		 */
		@JSONBeanField(name = "securityInfoUrl")
		public String	securityInfoUrl;

		/**
		 * 安全信息
		 */
		@JSONBeanField(name = "securityInfo")
		public String	securityInfo;


		public String getApplyString(){
			// Unboxes subscribeState, so the field must be set before this is called; 1 gives "S",
			// any other value such as 0 or 2 gives "P".
			return 1 == this.subscribeState ? "S" : "P";
		}
		
		
		@Override
		public boolean parserString(String jsonString) {
			// Only forwards to the superclass parse; this override adds no behaviour of its own.
			return super.parserString(jsonString);
		}
		
        
        
		//收益图表的json数据
		@JSONBeanField(name="profitsChart")
		private String profitsChart;
		
		
		/**
		 * Filled by createDatas: profitDatas[i] is the value stored under key profitDates[i]. Both
		 * stay null until the first getDatas or getDates call.
		 */
		private float[] profitDatas;
		private String[] profitDates;
		/**
		 * 创建图表数据
		 */
		private void createDatas(){

			// A non-null profitDatas means the arrays were already built, so after one successful
			// build the chart string is not parsed again.
			if(null != profitDatas){
				return;
			}
			try {
				// If profitsChart cannot be parsed, this throws before either array is assigned,
				// so both stay null and the next getter call tries again.
				JSONObject obj 			= new JSONObject(profitsChart);
				int jsonLength 			= obj.length();
				profitDatas 			= new float[jsonLength];
				profitDates 			= new String[jsonLength];
				
				
				Iterator<?> iterator 	= obj.keys();
				// Keys are copied into a list because the object's key iteration order is not a
				// defined order; sorting the list fixes the order of both arrays.
				ArrayList<String> lists = new ArrayList<String>(jsonLength);
				
				//收集日期键并排序
				while(iterator.hasNext()){
					lists.add((String) iterator.next());
				}
				// Sorts by plain text order, so "b" comes before "c" whatever order they were read
				// in, but keys of unequal length sort by characters, e.g. "10" before "9".
				Collections.sort(lists);
				
				for( int i = 0; i < jsonLength;i++){
					profitDates[i] = lists.get(i);
					// optDouble yields NaN for a value that is not a number, and the cast to float
					// narrows the stored double.
					profitDatas[i] = (float)obj.optDouble(profitDates[i]);
				}
				
				
			} catch (Exception e) {
				// Failures are only printed; callers then get whatever arrays exist, which may be
				// null.
				e.printStackTrace();
			}
		}
		
		/**
		 * 获取图表纵坐标数据
		 */
		public float[] getDatas(){
			// getDatas and getDates share one build, so the two arrays always have the same length
			// and index order.
			createDatas();
			return profitDatas;
		}
		
		public String[] getDates(){
			createDatas();
			return profitDates;
		}
		
		
		/**
		 * 购买按钮标题
		 */
		@JSONBeanField(name = "buyButtonTitle")
		public String	buyButtonTitle;
		
		//一个月收益
		@JSONBeanField(name="oneMonthIncome")
		public String  oneMonthIncome;
		//一个月收益
		@JSONBeanField(name="oneMonthIncome")
		public Double  oneMonthIncomed;
		
		//额外收益
		@JSONBeanField(name="extraIncome")
		public String  extraIncome;
		
		//收益描述
		@JSONBeanField(name="incomeTitle")
		public String incomeTitle;
		
		/**
		 * 总收益
		 */
		@JSONBeanField(name = "totalIncome")
		public String totalIncome;

		/**
		 * 申购份额
		 */
		@JSONBeanField(name = "purchaseCount")
		public String purchaseCount;	
		
		/**
		 * 申购费率
		 */
		@JSONBeanField(name = "purchaseRate")
		public Double purchaseRate;
		
		/**
		 * 虚拟申购费率
		 */
		@JSONBeanField(name = "purchaseVirtualRate")
		public String purchaseVirtualRate;
		
		/**
		 * 申购状态文案
		 */
		@JSONBeanField(name = "purchaseState")
		public String purchaseState;
		
		/**
		 * 字段
		 */
		@JSONBeanField(name = "defineField")
		public List<GxqDefineField> definedFiled = new ArrayList<GxqDefineField>();		
		
		/**
		 * 售卖状态
		 */
		@JSONBeanField(name = "sellStatus")
		public Integer sellStatus;
		
		
		/**
		 * 
		 * <b> 活动奖励 </b>
		 * 
		 * 格式化活动奖励
		 * 
		 * @return 如果后台没有传,或传为空,则返回null;否则返回字符串数组3个元素 String[0]-"<$"前的文字   String[1]-"<$"与"$>"之间的文字   String[2]-"$>"后的文字
		 */
		public String[] getActivityPrizeDesc() {
			// A null or empty activityPrizeDesc returns null, not an empty array.
			if(null != activityPrizeDesc && !"".equals(activityPrizeDesc)) {
				String otherTxt[] = new String[3];
				
				int index;
				String activityStr = activityPrizeDesc;
				
				
				index = activityStr.indexOf("<$");
				int aTIndex = activityStr.indexOf("$>");
				// Splits only when "<$" is found and lies before the first "$>". For example,
				// "abc<$x$>def" gives index 3 and aTIndex 6, so the parts are "abc", "x" and
				// "def".
				if(index < aTIndex && index > -1) {
					otherTxt[0] = activityStr.substring(0,index);
					otherTxt[1] = activityStr.substring(index+2 , aTIndex); //<$与$>各占2个位,故+2
					otherTxt[2] = activityStr.substring(aTIndex+2);
				} else {
					// With no usable marker pair, as in "abc" or "x$>y<$z", the whole text becomes
					// part 0 and parts 1 and 2 are empty strings, never null.
					otherTxt[0] = activityPrizeDesc;
					otherTxt[1] = "";
					otherTxt[2] = "";
				}
				return otherTxt;
			}
			return null;
		}
		/**
		 * 特殊活动奖励
		 */
		@JSONBeanField(name = "activityPrizeDesc")
		public String activityPrizeDesc;
		
		/**
		 * 活动地址
		 */
		@JSONBeanField(name = "activityUrl")
		public String activityUrl;
		
		/**
		 * 分享用的实体
		 */
		@JSONBeanField(name = "share")
		public AppJumpBean appJumpBean = new AppJumpBean();
		
		
	}

}
