/*
 * Callback interface; implementers receive a GxqPayVH.FundPayPwdEvent through onPassWord.
 */
package com.garvazo.utils;

import com.garvazo.viewhelpers.dialog.GxqPayVH;

public interface AbsGxqPayPwdEventAction {
    void onPassWord(GxqPayVH.FundPayPwdEvent evt);
}
