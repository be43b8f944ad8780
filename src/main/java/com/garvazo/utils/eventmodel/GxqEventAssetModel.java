/*
 * Event id constants for the asset block, offset from GXQ_ASSET_MODEL (80000); for example,
 * ASSET_DETAILS is 80001.
 */
package com.garvazo.utils.eventmodel;

public class GxqEventAssetModel {
    private static final String TAG = "GxqEventAssetModel";
    private static final int ASSET_MODEL = GxqEventManager.GXQ_ASSET_MODEL;

    public static final int ASSET_DETAILS = ASSET_MODEL+1;

    /**
     * 定投资产详情
     */
    public static final int FUND_ASSET_ANALYSIS = ASSET_MODEL+2;


}
