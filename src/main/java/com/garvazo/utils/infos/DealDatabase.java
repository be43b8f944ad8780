/*
 * Keeps local database tables in step with the server: it requests the red-dot tip list, asks
 * about the CSV fund file using the stored version, and uploads the user's optional funds in
 * batches. Each request goes through the application's HTTP requester with this object as
 * listener, so onReceivedData and onDealingFailed receive the replies and act by param type. Tip
 * replies become TipsEntity rows, and a CSV reply with a non-empty URL is handed to the database
 * manager. The volatile flag isSynchronizedTips blocks overlapping tip requests. The context must
 * be the GxqBaseApplication, since request and saveTipsToLocal cast it.
 */
package com.garvazo.utils.infos;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.database.GxqDatabaseManager;
import com.garvazo.utils.database.entity.OptionalEntity;
import com.garvazo.utils.database.entity.TipsEntity;
import com.garvazo.utils.requestparam.fundpurchase.optional.GxqAddOptionalFundParams;
import com.garvazo.utils.requestparam.fundpurchase.product.GxqUpdateCSVParams;
import com.garvazo.utils.requestparam.more.PointMsgParams;
import com.melronix.app.util.JLog;
import com.selvavio.http.IHttpRequester;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 数据库更新管理器（用于请求小红点信息，一页的基金信息<需要缓存CSV文件时用到>和自选基金的同步）
 */

final class DealDatabase implements IHttpRequester.OnHttpRequestParamListener {

    private final Context mContext;

    /**
     * Delay in milliseconds before the tips flag is cleared after a failed tips request.
     */
    private final int mDelayedTime = 2000;

    private final Handler mHandler;

    /**
     * True while a tips request is outstanding; written both from synchronized synTips and from a
     * main-thread handler runnable, hence volatile.
     */
    private volatile boolean isSynchronizedTips = false;

    DealDatabase(Context context) {
        mContext = context;
        // Bound to the context's main looper, so the delayed flag reset runs on the main thread.
        mHandler = new Handler(mContext.getMainLooper());
        // A tips request starts as soon as the object is built, provided a user is logged in.
        synTips();
    }


    /**
     * 请求更新或下载CSV文件
     */
    public void requestCVSFile() {
        GxqUpdateCSVParams params = new GxqUpdateCSVParams();
        // The locally stored CSV version is the only parameter sent.
        params.setParams(GxqDatabaseManager.getInstance(mContext).getCVSVersion());
        request(params);
    }


    /**
     * 尝试同步用户收藏的基金（异步）
     */
    public synchronized void uploadOptionals() {
        // Nothing is uploaded without a login; a null query builder or an empty table also ends
        // the call with no request.
        if (!GxqBaseApplication.getInstance().getUserInfo().isLogin()) {
            JLog.d("未登录");
            return;
        }
        QueryBuilder<OptionalEntity> query = GxqDatabaseManager.getInstance(mContext).queryBuilder(OptionalEntity.class);
        if (query != null) {
            List<OptionalEntity> list = query.list();
            if (!list.isEmpty()) {
                //提交用户添加的基金从数据库取出来上传至服务器
                Observable.fromIterable(list)
                        .flatMap(new Function<OptionalEntity, ObservableSource<GxqAddOptionalFundParams.FundTime>>() {
                            @Override
                            public ObservableSource<GxqAddOptionalFundParams.FundTime> apply(@NonNull OptionalEntity optionalEntity) throws Exception {
                                GxqAddOptionalFundParams.FundTime fundTime = new GxqAddOptionalFundParams.FundTime();
                                fundTime.code = optionalEntity.getCode();
                                fundTime.time = optionalEntity.getDate() + "";
                                return Observable.just(fundTime);
                            }
                        })
                        .buffer(50)
                        .subscribe(new Consumer<List<GxqAddOptionalFundParams.FundTime>>() {
                            @Override
                            public void accept(List<GxqAddOptionalFundParams.FundTime> fundTimes) throws Exception {
                                JLog.d("同步已收藏" + fundTimes);
                                if (!fundTimes.isEmpty()) {
                                    GxqAddOptionalFundParams params = new GxqAddOptionalFundParams();
                                    params.setParams(fundTimes);
                                    request(params);
                                }
                            }
                        });
            }
        }
    }

    /**
     * 获取小红点消息，防止因频繁小红点消息请求网络
     */
    public synchronized void synTips() {
        if (!GxqBaseApplication.getInstance().getUserInfo().isLogin()) {
            JLog.d("未登录");
            return;
        }
        // A call made while a tips request is pending returns here without touching the network.
        if(isSynchronizedTips){//防止因频繁小红点消息请求网络
            JLog.d("正在请求小红点");
            return;
        }
        isSynchronizedTips = true;
        PointMsgParams params = new PointMsgParams();
        params.setParams();
        request(params);
    }

    private void request(IHttpRequester.IHttpRequestParam params) {
        // Registering this object routes the reply to onReceivedData or onDealingFailed below.
        params.setOnHttpRequestParamListener(this);
        ((GxqBaseApplication) mContext).getHttpRequester().request(params);
    }


    /**
     * 储存小红点信息
     *
     * @param list 小红点信息
     */
    private void saveTipsToLocal(List<PointMsgParams.PointObj> list) {
        List<TipsEntity> entities = new ArrayList<>();
        // Each tip row is tagged with the logged-in user's uid and the time of saving, and all
        // rows are inserted with one call.
        String uid = ((GxqBaseApplication) mContext).getUserInfo().getUid();
        for (PointMsgParams.PointObj obj : list) {
            entities.add(new TipsEntity(obj.dotKey, uid, obj.dot, obj.tip, System.currentTimeMillis()));
        }
        GxqDatabaseManager.getInstance(mContext).insert(entities.toArray());
    }

    @Override
    public void onReceivedData(IHttpRequester.IHttpRequestParam params) {
        if (params instanceof PointMsgParams) {// 小红点消息请求
            // The reply bean is cast to the type matching its param class; for tips it is a
            // PointList whose lists field is saved.
            PointMsgParams.PointList bean = (PointMsgParams.PointList) ((PointMsgParams) params).getStringBean();
            saveTipsToLocal(bean.lists);
        } else if (params instanceof GxqUpdateCSVParams) {// 下载或解析CSV文件
            GxqUpdateCSVParams.CSVBean bean = (GxqUpdateCSVParams.CSVBean) ((GxqUpdateCSVParams) params).getStringBean();
            String url = bean.url;
            // A null or empty url leaves the database manager untouched.
            if (!TextUtils.isEmpty(url)) {
                GxqDatabaseManager.getInstance(mContext).dealWithRequestCVSFile(url);
            }
        }
    }

    @Override
    public boolean onDealingFailed(IHttpRequester.IHttpRequestParam params, int code, String msg) {
        // Only tip failures are handled here: the flag is cleared after mDelayedTime, so synTips
        // calls within those 2000 ms still return early.
        if (params instanceof PointMsgParams) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isSynchronizedTips = false;
                }
            }, mDelayedTime);
        }
        return true;
    }


}
