package com.renvavel.model.rankingBean;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.garvazo.utils.requestparam.bean.AppJumpBean;

/**
 * A jump as the ranking answers carry it, {"viewId":..,"viewProperty":{..}}; doJump hands it to the
 * app's jump action, the same way an AppJumpBean of the older requests does.
 */
public class JumpBean {
    private int viewId;
    private JsonObject viewProperty;

    public void doJump() {
        AppJumpBean jump = new AppJumpBean();
        jump.parserString(new Gson().toJson(this));
        jump.doAppJumpAction();
    }
}
