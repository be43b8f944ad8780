/*
 * Builds the user/Property/FundPurchase request, which needs only the user's uid and sid, and
 * describes the JSON reply listing fixed-investment holdings. The reply bean carries the
 * total-asset header, pledge tips, descriptor rows, one ProductAssetItem per held product and
 * several jumps. hasPledge turns the string pledge flag into a boolean. The DescriptorList used
 * here is this file's own type, with title, value, tips and color, separate from the one in
 * GxqFundPropertyDetailParam.
 */
package com.garvazo.utils.requestparam.user.property;

import android.text.TextUtils;

import com.android.utils.IntegerColor;
import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.melronix.utils.FormatUtil;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

/**
 * 定投属性交易详情
 *
 * @API /user/Property/FundPurchase
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "user/Property/FundPurchase")
public class GxqFundPurchaseParam extends GxqBaseRequestParam<GxqFundPurchaseParam.GxqFundPurchaseInfo> {

    /**
     * Follows the same order as the other requests: resetParams first, then uid and sid from the
     * application's user info, then createMd5 last. The cast to GxqBaseApplication must hold for
     * the running application.
     */
    public void setParams() {
        resetParams();
        GxqBaseApplication application = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
        addParam("uid", application.getUserInfo().getUid());
        addParam("sid", application.getUserInfo().getSid());
        createMd5();
    }

    public static class GxqFundPurchaseInfo extends GxqBaseJsonBean {
        // 存在质押记录时 hasPledgeRecords 的取值
        private static final int HAS_PLEDEG_RECORDS = 1;
        // 跳转
        @JSONBeanField(name = "jump")
        public AppJumpBean jumpAction = new AppJumpBean();
        // 展示的总资产信息
        @JSONBeanField(name = "mainInfo")
        public GxqMainInfo mainInfo = new GxqMainInfo();
        // 质押记录
        @JSONBeanField(name = "pledgeTips")
        public PledgeTips pledgeTips = new PledgeTips();
        // 描述信息
        @JSONBeanField(name = "descriptor")
        public List<DescriptorList> bean = new ArrayList<DescriptorList>();
        // 产品资产记录信息
        @JSONBeanField(name = "list")
        public List<ProductAssetItem> productBean = new ArrayList<ProductAssetItem>();
        // 跳转
        @JSONBeanField(name = "tradeRecordJump")
        public AppJumpBean tradeRecordJump = new AppJumpBean();
        // 是否含有质押记录
        @JSONBeanField(name = "hasPledgeRecords")
        public String hasPledgeRecords;

        /**
         * 当前是否含有质押记录
         */
        public boolean hasPledge() {
            // True only when hasPledgeRecords converts to exactly 1, and any other number gives
            // false. If FormatUtil.getString2Int throws, for example on text it cannot convert,
            // the exception is caught and the result is also false.
            try {
                return FormatUtil.getString2Int(hasPledgeRecords) == HAS_PLEDEG_RECORDS;
            } catch (Exception e) {
                // 无法解析时视为没有质押记录
            }
            return false;
        }
    }

    /**
     * Header for the total assets; every string starts as "" and color as an empty IntegerColor16
     * before parsing.
     */
    public static class GxqMainInfo extends GxqBaseJsonBean {

        // 右侧主显示标题
        @JSONBeanField(name = "title")
        public String title = "";
        // 右侧副显示标题
        @JSONBeanField(name = "subTitle")
        public String subTitle = "";
        // 显示数据
        @JSONBeanField(name = "value")
        public String value = "";
        // 标识
        @JSONBeanField(name = "symbol")
        public String symbol = "";
        // 显示数据的颜色
        @JSONBeanField(name = "color")
        public IntegerColor.IntegerColor16 color = new IntegerColor.IntegerColor16();
    }

    /**
     * count is the only field here without a default and may be null.
     */
    public static class PledgeTips extends GxqBaseJsonBean {

        // 显示文字
        @JSONBeanField(name = "tips")
        public String tips = "";
        // 跳转
        @JSONBeanField(name = "jump")
        public AppJumpBean jump = new AppJumpBean();
        // 数量
        @JSONBeanField(name = "count")
        public Integer count;
    }

    /**
     * One held product row. Its two DailyIncome fields are filled from the keys amountSlice and
     * incomeSlice, whose names differ from the Java fields, so match the reply by key rather than
     * by field name. recordTpl defaults to 0.
     */
    public static class ProductAssetItem extends GxqBaseJsonBean {

        // 产品名字
        @JSONBeanField(name = "productName")
        public String productName = "";
        // 产品标签
        @JSONBeanField(name = "label")
        public String label = "";
        // 产品头像
        @JSONBeanField(name = "productIco")
        public String productIco = "";
        // 产品Id
        @JSONBeanField(name = "productId")
        public String productId = "";
        // 资产切片
        @JSONBeanField(name = "amountSlice")
        public DailyIncome dailyIncome = new DailyIncome();
        // 收益计划切片
        @JSONBeanField(name = "incomeSlice")
        public DailyIncome purchaseIncome = new DailyIncome();
        // 确认中提示文字
        @JSONBeanField(name = "confirmTip")
        public String confirmTip = "";
        // 资产详情右侧跳转
        @JSONBeanField(name = "atRightLabel")
        public RightLabel atRightLabel = new RightLabel();
        // 银行卡号
        @JSONBeanField(name = "bankCardNo")
        public String bankCardNo = "";
        //　银行信息
        @JSONBeanField(name = "bankInfo")
        public BankInfo bankInfo = new BankInfo();
        //　类型　当前标识符
        @JSONBeanField(name = "recordTpl")
        public int recordTpl = 0;
    }

    /**
     * Shared by both slices of a product row; updating is an Integer with no default, so any check
     * on it must allow null.
     */
    public static class DailyIncome extends GxqBaseJsonBean {
        // 文字描述
        @JSONBeanField(name = "descriptor")
        public String descriptor = "";
        // 显示值
        @JSONBeanField(name = "value")
        public String value = "";
        // 颜色相关
        @JSONBeanField(name = "color")
        public IntegerColor.IntegerColor16 color = new IntegerColor.IntegerColor16();
        // 是否在更新中
        @JSONBeanField(name = "updating")
        public Integer updating;
    }

    public static class RightLabel extends GxqBaseJsonBean {
        // 显示名字
        @JSONBeanField(name = "name")
        public String name = "";
        // 比较特殊,后面添加空格
        public String getName() {
            // Appends a single space to the raw name for display, so "Details" becomes "Details "
            // and a null name becomes "null "; read the field directly when the unpadded text is
            // needed.
            return name + " ";
        }
        // 跳转
        @JSONBeanField(name = "jump")
        public AppJumpBean jump = new AppJumpBean();
    }

    public static class DescriptorList extends GxqBaseJsonBean {
        // 标题
        @JSONBeanField(name = "title")
        public String title = "";
        // 显示数据
        @JSONBeanField(name = "value")
        public String value = "";
        // 提示
        @JSONBeanField(name = "tips")
        public String tips = "";
        // 颜色相关
        @JSONBeanField(name = "color")
        public IntegerColor.IntegerColor16 color = new IntegerColor.IntegerColor16();
    }
    
    public static class BankInfo extends GxqBaseJsonBean {
    	
    	@JSONBeanField(name = "bankName")
    	public String bankName = "";

    	@JSONBeanField(name = "bankIcon")
    	public String bankIcon = "";
    	
    	public boolean isEmpty() {
    		 // TextUtils.equals compares against "" exactly, so a null field does not count as
    		 // empty. The result is true only when the name or the icon is the empty string, which
    		 // is also each field's default before parsing.
    		 return TextUtils.equals(bankName,"") || TextUtils.equals(bankIcon,"");
		}
    }
}
