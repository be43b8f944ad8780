/*
 * A deprecated web page helper that reuses the activity center helper. Before a refresh, it turns
 * a new-user-plan behaviour param into an activity center param that carries only newUserAreaUrl.
 * All other params pass through unchanged, and onInit adds just a debug log.
 */
package com.garvazo.viewhelpers;

import com.garvazo.utils.eventmodel.GxqEventNewUserPlanModel;
import com.garvazo.viewhelpers.activitiescenter.GxqActivityCenterViewHelper;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.AndroidUtils;

/**
 * Bound to the NEW_USER_PLAN_DETAIL_WEB event id.
 */
@JfzViewHelperKeyTag(eventId = GxqEventNewUserPlanModel.NEW_USER_PLAN_DETAIL_WEB)
@Deprecated
public class GxqNewUserRegPrizeViewHelper extends GxqActivityCenterViewHelper {

    @Override
    protected void onInit() {
        super.onInit();
        AndroidUtils.DEBUG("ViewHelper", "GxqNewUserRegPrizeViewHelper");
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        // Only GxqBehaviorParam is translated. The base class then loads newUserAreaUrl as if it
        // had been given directly.
        if (param instanceof GxqEventNewUserPlanModel.GxqBehaviorParam) {
            GxqEventNewUserPlanModel.GxqBehaviorParam bparam = (GxqEventNewUserPlanModel.GxqBehaviorParam) param;
            param = new GxqActivityCenterViewHelper.GxqActivityCenterParam(bparam.newUserAreaUrl);
        }
        super.onRequestRefreshView(param);
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        // Adds nothing to the base handling.
        super.onReceivedSucceed(params);
    }
}
