/*
 * Handles the response to a native ad request for a NativeADView, and either passes one AdInfo to
 * onAdInfoLoaded or reports onNoAD with a code. A transport failure reports -6005, and an
 * unparseable body or an IOException reports 99. A non-OK code is passed on as it is, and missing
 * data or no usable entry reports -4102. Each onNoAD report is dropped when the view's mListener
 * is null.
 */
package com.evnotor.ubk.sdk.ui;

import com.evnotor.ubk.sdk.base.net.HttpCallback2;
import com.evnotor.ubk.sdk.core.AdContext;
import com.evnotor.ubk.sdk.core.bean.AdGroup;
import com.evnotor.ubk.sdk.core.bean.AdInfo;
import com.evnotor.ubk.sdk.core.bean.AdListResponse;
import com.evnotor.ubk.sdk.core.bean.AdResponse;
import com.evnotor.ubk.sdk.env.AdConstants;
import com.evnotor.ubk.sdk.util.Logger;
import com.evnotor.ubk.sdk.util.PackageUtil;
import com.evnotor.ubk.sdk.util.ResponseCode;

import java.io.IOException;
import java.util.List;

class NativeAdCallback implements HttpCallback2 {
    final NativeADView mView;

    NativeAdCallback(NativeADView view) {
        mView = view;
    }

    @Override
    public void onFail(int code) {
        // The incoming code is not passed on; -6005 is reported in every case.
        if (mView.mListener != null) {
            mView.mListener.onNoAD(-6005);
        }
    }

    @Override
    public void onSuccess(String response) {
        int code;

        try {
            AdResponse adResponse = new AdResponse();
            // parse recommend list data
            if (adResponse.parse(response)) {
                code = ResponseCode.parseCode(adResponse.getCode());
                Logger.i("NativeADView", "DoGetAppRecommendList Code = " + code + " , ErrMsg = " + adResponse.getErrMsg() + " , 服务器响应 , Code是否等于 0 " + (code == ResponseCode.OK));
                if (code != ResponseCode.OK) {
                    if (mView.mListener != null) {
                        mView.mListener.onNoAD(code);
                    }
                    return;
                }
                // A response with an OK code but no data counts as having no ad.
                if (adResponse.getData() == null) {
                    Logger.i("NativeADView", "请求成功,返回没有推荐列表");
                    if (mView.mListener != null) {
                        mView.mListener.onNoAD(-4102);
                    }
                    return;
                }

                AdListResponse listResponse = new AdListResponse();
                listResponse.setData(adResponse.getData());
                List<AdGroup> adGroups = listResponse.getAdGroups();
                // The first group must have entries; the loop skips later groups that have none.
                if ((adGroups == null) || (adGroups.size() == 0) || (adGroups.get(0).getAdInfos() == null) || (adGroups.get(0).getAdInfos().size() == 0)) {
                    Logger.i("NativeADView", "请求成功,返回没有推荐列表");
                    if (mView.mListener != null) {
                        mView.mListener.onNoAD(-4102);
                    }
                    return;
                } else {
                    Logger.i("NativeADView", "请求成功,返回有推荐信息,app 个数:" + adGroups.size());
                }

                // Only the first entry of each group is ever considered. info stays null if no
                // group qualifies, and the check below turns that into -4102.
                AdInfo info = null;
                for (int i = 0; i < adGroups.size(); i++) {
                    List<AdInfo> adList = adGroups.get(i).getAdInfos();
                    if (adList == null || adList.isEmpty()) {
                        continue;
                    }
                    info = adList.get(0);
                    // A nonzero SHOW_INSTALLED takes the first entry of the first non-empty group
                    // without checking whether it is installed.
                    if (AdConstants.SHOW_INSTALLED != 0) {
                        break;
                    }
                    // For example, with groups [[A], [], [B]] where A is installed and B is not: A
                    // is dropped, the empty group is skipped, and B is chosen.
                    if (PackageUtil.isInstalled(mView.mCtx, info.getPackageName())) {
                        // every candidate installed: nothing to show
                        info = null;
                        continue;
                    }
                    break;
                }

                if (info == null) {
                    if (mView.mListener != null) {
                        mView.mListener.onNoAD(-4102);
                    }
                    return;
                }

                // The status message goes out only once an ad has been chosen, and before the view
                // receives it.
                AdContext.getInstance(mView.mCtx).sendStatusMessage(mView.mAdType);

                // show ad infomation witch loaded
                mView.onAdInfoLoaded(info);
            } else {
                if (mView.mListener != null) {
                    mView.mListener.onNoAD(99);
                }
            }
        } catch (IOException e) {
            // An IOException from any call in the try block ends as code 99, the same code as a
            // body that does not parse.
            e.printStackTrace();
            if (mView.mListener != null) {
                mView.mListener.onNoAD(99);
            }
        }
    }
}
