/*
 * Completes a fetch started by AdvertManager.fetchAd: it stamps the manager's lastFetchTime,
 * parses the server reply into the manager's recommendList and cached response, and, when
 * showAfterFetch is set, calls showAd with no preselected ad so the list is searched again.
 */
package com.evnotor.ubk.sdk.core.advert;

import android.os.Message;

import com.evnotor.ubk.sdk.api.AdRequest;
import com.evnotor.ubk.sdk.base.net.HttpCallback2;
import com.evnotor.ubk.sdk.core.bean.AdResponse;
import com.evnotor.ubk.sdk.util.AdTimeUtil;
import com.evnotor.ubk.sdk.util.ConfigUtil;
import com.evnotor.ubk.sdk.util.Logger;
import com.evnotor.ubk.sdk.util.ResponseCode;

/**
 * Handles the response of the recommend list request.
 * 
 */
class RecommendCallback implements HttpCallback2 {
	final AdvertManager owner;
    final boolean showAfterFetch;
    final AdRequest request;

	RecommendCallback(AdvertManager owner, boolean showAfterFetch, AdRequest request) {
		this.owner = owner;
        this.showAfterFetch = showAfterFetch;
        this.request = request;
	}

    @Override
    public void onFail(int errorCode) {

        // A failure still counts as a fetch for isTimeout; the show falls back on whatever list is
        // already in memory.
        owner.lastFetchTime = System.currentTimeMillis();

        Logger.i("AdvertManager", "doGetAppRecommendList errorCode = " + errorCode);
        if (showAfterFetch) {
        	owner.showAd(request, null);
        }
    }

    @Override
	public void onSuccess(String value) {
        owner.lastFetchTime = System.currentTimeMillis();

        Logger.debug("AdvertManager", "doGetAppRecommendList length=" + value.length());
        AdResponse recommendData = new AdResponse();
        // 如果网络数据错
        boolean hasEnoughData = recommendData.parse(value);
        if (hasEnoughData) {

            int code = ResponseCode.parseCode(recommendData.getCode());
            Logger.debug("AdvertManager", "DoGetAppRecommendList Code = " + code + " , ErrMsg = "
                    + recommendData.getErrMsg() + " , 服务器响应 , Code是否等于 0 " + (code == ResponseCode.OK));

            if (code == ResponseCode.OK) {

                // A successful reply with no data empties the in-memory list but is still cached.
                if (recommendData.getData() == null) {
                    if (owner.recommendList.getAdGroups() != null && owner.recommendList.getAdGroups().size() > 0) {
                        Logger.debug("AdvertManager", "请求成功,返回没有推荐列表");
                        owner.recommendList.getAdGroups().clear();
                    }

                    AdTimeUtil.saveResponse(owner.adContext.getContext(), value);
                } else if (owner.updateRecommendList(recommendData.getData())) {
                    Logger.debug("AdvertManager", "请求成功,返回有推荐信息,ad info:" + recommendData.getData());
                    AdTimeUtil.saveResponse(owner.adContext.getContext(), value);
                    if (ConfigUtil.canPreloadImages(owner.adContext.getContext())) {
                        Message msg2 = new Message();
                        msg2.what = 307;
                        owner.handleMessage(msg2);
                    }
                }

                    // Reached for every OK reply, whether or not the list update succeeded.
                    if (showAfterFetch) {
                    	owner.showAd(request, null);
                    }
            } else if (code == ResponseCode.UNREGISTERED) {
            	// An unregistered code sends message 102 and shows nothing, even when
            	// showAfterFetch is set.
            	owner.adContext.sendEmptyMessage(102);
            } else if (showAfterFetch) {
            	owner.showAd(request, null);
            }
        } else if (showAfterFetch) {
        	owner.showAd(request, null);
        }
	}
}
