/*
 * Requests one page of the user's coupons, filtered by status, and parses the reply into
 * MyCouponDetailList, which wraps the coupon array and the reply's emptyJump entry as an
 * AppJumpBean. Pages hold 100 coupons. setParams turns a page number into a record offset and
 * keeps the status and page number for getStatus and getOffset. Each coupon formats its own color
 * string, and draws its amount and unit as one text with the unit smaller.
 */
package com.garvazo.utils.requestparam;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;
import com.ixmevio.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "user/Coupon/GetUserCoupon")
public class GxqUserMyCouponParam extends GxqBaseRequestParam<GxqUserMyCouponParam.MyCouponDetailList>
{
    /**
     * Status and page number from the last setParams call, not the record offset that was sent.
     */
    private int status ;
    private int offset ;

    public void setParams(int type,int offest)
    {
        resetParams();

        final GxqBaseApplication app = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
        addParam("uid", app.getUserInfo().getUid());
        addParam("sid", app.getUserInfo().getSid());
        addParam("status", type);
        // offest is a page index, so page 0 sends offset 0 and page 2 sends offset 200, always
        // with a limit of 100.
        addParam("offset",offest*100);
        addParam("limit",100);
        createMd5();

        this.status = type ;
        // getOffset returns this page number, not the offest*100 sent to the server.
        this.offset = offest ;
    }

    public int getStatus(){
        return status ;
    }

    public int getOffset()
    {
        return offset ;
    }
    public static class MyCouponData extends GxqBaseJsonBean
    {
        /** 券分类 */
        @JSONBeanField(name = "couponType")
        public String couponType ;

        /** 券分类 */
        @JSONBeanField(name = "couponTypeText")
        public String couponTypeText ;

        /** 优惠券id，单个优惠券的数据表中的唯一识别码 */
        @JSONBeanField(name = "couponUniqueId")
        public String couponUniqueId;

        /** 优惠券唯一识别码 */
        @JSONBeanField(name = "couponId")
        public String couponId ;

        /** 券名称 */
        @JSONBeanField(name = "couponName")
        public String couponName ;

        /** 券面值数字 */
        @JSONBeanField(name = "couponAmount")
        private String couponAmount ;

        /** 券面值 */
        @JSONBeanField(name = "couponAmountUnit")
        private String couponAmountUnit ;

        /** ‘指定产品’或者‘限制产品’ */
        @JSONBeanField(name = "couponStatusText")
        public String couponStatusText ;

        /** 已失效/失败的是否是‘已使用’状态 */
        @JSONBeanField(name = "couponStatus")
        public String couponStatus ;

        /** 到期日 */
        @JSONBeanField(name = "couponFailure")
        public String couponFailure ;

        /** 转赠券编号 */
        @JSONBeanField(name = "isGivenCoupon")
        public String isGivenCoupon ;

        /** 券颜色 */
        @JSONBeanField(name = "couponColor")
        public String couponColor ;

        /** 券描述 */
        @JSONBeanField(name = "couponDescription")
        public String couponDescription ;

        /** 券使用规则 */
        @JSONBeanField(name = "couponLimitInfo")
        public List<String> couponLimitInfo = new ArrayList<String>();

        @JSONBeanField(name = "couponDetailUrl")
        public String couponDetailUrl ;

        public String getColorFormat(String color){
            // Prefixes "#" without checking the input, so "ff8800" becomes "#ff8800" and a value
            // that already starts with "#" gets a second one.
            color = "#"+color;
            return color ;
        }

        public CharSequence getCouponAmountAndUnit(Context contex)
        {
            // Amount and unit are joined, and only the unit part, from couponAmount.length() to
            // the end, is drawn at 12sp; with amount "50" and a two-character unit the span covers
            // positions 2 to 4.
            final SpannableString text = new SpannableString(couponAmount+couponAmountUnit);
            text.setSpan(new AbsoluteSizeSpan((int)AndroidUtils.sp2px(contex,12)),couponAmount.length(),text.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return text ;
        }
    }

    public static class CouponList extends GxqBaseJsonBean
    {
        @JSONBeanField(name = "array")
        public List<MyCouponData> couponDetails = new ArrayList<MyCouponData>();
    }

    public static class MyCouponDetailList extends GxqBaseJsonBean {
        @JSONBeanField(name = "data")
        public CouponList coupon = new CouponList();

        @JSONBeanField(name = "emptyJump")
        public AppJumpBean jump = new AppJumpBean();
    }
}
