/*
 * Declares app-level services on top of IJfzAppInfoManager. Several postAppData and
 * postAppDataPassPort overloads send data for a named action. Getters return locally held app data
 * such as bank lists, product frame, upgrade info, cover, server info, text bundles and a
 * Typeface.
 */
package com.garvazo.utils.infos;

import android.graphics.Typeface;

import com.garvazo.utils.requestparam.GxqCommonSyncAppData;
import com.garvazo.utils.requestparam.GxqCommonSyncAppTextData;
import com.garvazo.utils.requestparam.GxqCommonTaxTextData;
import com.garvazo.utils.requestparam.GxqMoreGetCoverParam;
import com.garvazo.utils.requestparam.GxqPostCheckUpgradeParam;
import com.garvazo.utils.requestparam.GxqPrdShare;
import com.melronix.infos.IJfzAppInfoManager;

public interface IGxqAppInfoManager extends IJfzAppInfoManager{

    void postAppData(String action, String data, String formatType);

    void postAppData(String optAction, String params);

    void postAppData(String optAction);

    void postAppDataPassPort(String optAction, String params);

    void postAppDataPassPort(String optAction, String params, String extractedKey, String extractedValue);

    @Override
    void appStarted();

    @Override
    void appClosed();

    // local data
    GxqPrdShare getGxqShareInfo();

    /**
     * Looks up a single supported bank by its id.
     */
    GxqCommonSyncAppData.SupportedBank getSupportedBank(String bankId);

    GxqCommonSyncAppData.GxqProductFrame getProductFrame();

    GxqPostCheckUpgradeParam.UpdateInfo getUpdateInfo();

    GxqCommonSyncAppData.GxqSupportBankList getGxqSupportBankList();

    GxqCommonSyncAppData.GxqAppData getAppData();

    GxqMoreGetCoverParam.GxqCover getAppCover();
    GxqCommonSyncAppData.GxqServerInfo getGxqServerInfo();
    GxqCommonSyncAppData.GxqNewLeader getGxqNewLeaderInfo();

    GxqCommonSyncAppTextData.AppTextBean getAppTextData();

    GxqCommonTaxTextData.TaxTextBean getTaxTextData();

    Typeface getTypeface();
}
