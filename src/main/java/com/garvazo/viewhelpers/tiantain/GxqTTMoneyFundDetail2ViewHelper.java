/*
 * Shows a fund product detail screen for TT_PRD_DETAIL_2 on top of the shared detail layout. A
 * refresh shows the line, sets the header title and requests detail data for the product id from
 * the event. The reply fills one list section from the fund's brief, briefExt, banks and
 * defineField values.
 */
package com.garvazo.viewhelpers.tiantain;

import com.garvazo.utils.eventmodel.GxqEventPrdModel;
import com.garvazo.utils.requestparam.tiantian.GxqTianTianMoneyFundDetail2Param;
import com.garvazo.viewhelpers.AbsGxqPrdDetial2S1ViewHelper;
import com.garvazo.utils.eventmodel.GxqEventTradeTianTianModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

@JfzViewHelperKeyTag(eventId = GxqEventTradeTianTianModel.TT_PRD_DETAIL_2)
public class GxqTTMoneyFundDetail2ViewHelper extends AbsGxqPrdDetial2S1ViewHelper {
    private GxqTianTianMoneyFundDetail2Param mGxqMoneyFundDetail2Param = new GxqTianTianMoneyFundDetail2Param();

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        super.onRequestRefreshView(param);
        visibleLine();
        // The cast expects a ProductDetailEventParam. The param is read after the base refresh has
        // already run.
        GxqEventPrdModel.ProductDetailEventParam productParam = (GxqEventPrdModel.ProductDetailEventParam)param;
        mHeader.setTitle("产品详情");
        mGxqMoneyFundDetail2Param.setProduct(productParam.prdId);
        requestHttpParam(mGxqMoneyFundDetail2Param);
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        super.onReceivedSucceed(params);
        // The single request field gives this reply, after the base class has handled it first.
        GxqTianTianMoneyFundDetail2Param.MoneyFundDeatial2 detail = mGxqMoneyFundDetail2Param.getStringBean();
        // Fills the 基金概况 section. detail.bankList has to be present, because four of the five
        // arguments come from it.
        setListInfos("基金概况", detail.bankList.brief, detail.bankList.briefExt, detail.bankList.banks, detail.defineField);
    }
}
