/*
 * Builds the request for a bond fund's product information and maps the reply into a tree of
 * beans. GxqBondMoneyDetail2 holds the fund's ids, the support bank list, the defineField list and
 * a BondFundInfo. BondFundInfo holds a brief and a BondFundInfoData, and that lists
 * BondFundManagerList entries, each with its own list of BondFundManagerExp records. setProduct
 * rebuilds the parameters around one prdId in the same order as the other detail requests.
 */
package com.garvazo.utils.requestparam;

import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

/**
 *  债券基金详情
 * 
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "fund/Product/BondFundPrdInfo")
public class GxqPrdBondMoneyDetail2Param extends GxqBaseRequestParam<GxqPrdBondMoneyDetail2Param.GxqBondMoneyDetail2> {

	/**
	 * 对应产品的prdId进行 参数重置
	 * 
	 * @param prdId		对应产品的prdId
	 */
	public void setProduct(final String prdId) {

		// resetParams comes first and createMd5 last, so createMd5 runs after the id is added
		// under the key "prdId".
		resetParams();

		addParam("prdId", prdId);

		createMd5();
	}
	
	/**
	 * 
	 * 展示债券型基金主体
	 * 
	 */
	public static class GxqBondMoneyDetail2 extends GxqBaseJsonBean{
      
		/**
		 * 基金名称
		 */
		@JSONBeanField(name = "fundName")
		public String prdName;
		
		/**
		 * 基金ID
		 */
		@JSONBeanField(name = "prdId")
		public String prdId;	
		
		
		/**
		 * 基金代码
		 */
		@JSONBeanField(name = "fundCode")
		public String fundCode;
		
		/**
		 * 安全信息URL
		 */
		@JSONBeanField(name = "securityInfoUrl")
		public String securityInfoUrl;

		/**
		 * 安全信息
		 */
		@JSONBeanField(name = "securityInfo")
		public String securityInfo;

		/**
		 * 支持银行对象
		 */
		@JSONBeanField(name = "supportBank")
		public PrdSupportBankList bankList;
		
		/**
		 * 字段
		 */
		@JSONBeanField(name = "defineField")
		public List<GxqDefineFieldLn> fields = new ArrayList<GxqDefineFieldLn>();
		
		/**
		 * 基金信息
		 */
		@JSONBeanField(name = "fundInfo")
		public BondFundInfo fundInfo;
	}
	
	/**
	 * 基金信息实体
	 */
	public static class BondFundInfo extends GxqBaseJsonBean {
		/**
		 * 简介
		 */
		@JSONBeanField(name="brief")
        public String brief;
		/**
		 * 基金信息Data
		 */
		@JSONBeanField(name="data")
        public BondFundInfoData bondFundInfoData;

		/**
		 * Only forwards to the superclass parse; the override adds no behaviour, so BondFundInfo
		 * parses like the other beans here.
		 */
		@Override
		public boolean parserString(String jsonString) {
			return super.parserString(jsonString);
		}
        
	}
	
	/**
	 * 基金信息Data
	 */
	public static class BondFundInfoData extends GxqBaseJsonBean {
		/**
		 * 基金管理者
		 */
		@JSONBeanField(name="fundManager")
        public String fundManager;
		/**
		 * 基金公司
		 */
		@JSONBeanField(name="fundCompany")
        public String fundCompany;
		/**
		 * 基金管理者列表
		 */
		@JSONBeanField(name="managerList")
		public List<BondFundManagerList> managerList = new ArrayList<GxqPrdBondMoneyDetail2Param.BondFundManagerList>();

		/**
		 * Same plain forwarding as in BondFundInfo. managerList starts as an empty list, so it is
		 * non-null before any parse.
		 */
		@Override
		public boolean parserString(String jsonString) {
			return super.parserString(jsonString);
		}
        
	}
	
	/**
	 * 基金管理者列表实体
	 */
	public static class BondFundManagerList extends GxqBaseJsonBean {
		/**
		 * 基金管理者名字
		 */
		@JSONBeanField(name="managerName")
        public String managerName;
		/**
		 * 基金管理者信息
		 */
		@JSONBeanField(name="managerInfo")
        public String managerInfo;
		/**
		 * 基金管理列表数组
		 */
		@JSONBeanField(name="managerExp")
		public List<BondFundManagerExp> exps = new ArrayList<GxqPrdBondMoneyDetail2Param.BondFundManagerExp>();

		/**
		 * Forwards unchanged; each manager entry carries its own exps list, which also starts
		 * empty.
		 */
		@Override
		public boolean parserString(String jsonString) {
			return super.parserString(jsonString);
		}
        
	}
	
	/**
	 * 基金经理
	 */
	public static class BondFundManagerExp extends GxqBaseJsonBean {
		/**
		 * 基金产品
		 */
		@JSONBeanField(name="expFundName")
        public String expFundName;
		/**
		 * 基金类型
		 */
		@JSONBeanField(name="expFundType")
        public String expFundType;
		/**
		 * 基金期限
		 */
		@JSONBeanField(name="expDuration")
        public String expDuration;
		/**
		 * 任职回报
		 */
		@JSONBeanField(name="expRequite")
        public String expRequite;

		/**
		 * Leaf of the tree: it forwards unchanged and holds only string fields.
		 */
		@Override
		public boolean parserString(String jsonString) {
			return super.parserString(jsonString);
		}
        
	}
    
}
