/*
 * Service that queues trade log entries in SharedPreferences and uploads them to the
 * app/order/uploadActionLog endpoint. Each start turns the intent extras into a PostNode, appends
 * it to the stored PostNodeList and saves. It then sends an upload request for every queued node
 * that has data. A successful response removes that node and saves again. A failed request leaves
 * its node queued, so it is sent again on the next start. The store, list and requester are
 * created on the first start; onDestroy releases the store and requester.
 */
package com.garvazo.utils;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.garvazo.utils.infos.GxqUserInfo;
import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.http.IHttpRequester;
import com.selvavio.stores.StringBeanClsStore;
import com.selvavio.stores.android.SharedPerferenceStringStore;
import com.selvavio.stringbean.IStringBean;
import com.selvavio.stringbean.JSONBean;
import com.selvavio.stringbean.JSONBeanField;
import com.ixmevio.garbage.IGarbageCollector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GxqShumiTradePosterService extends Service implements IHttpRequester.OnHttpRequestParamListener {

    /**
     * Stores the queue under the preference name 'TradePoster.lists'; null until the first
     * onStartCommand.
     */
    private StringBeanClsStore mClsStore;
    /**
     * One queued log entry as string key/value pairs, stored in the text form of HashMap.toString,
     * such as {k1=v1, k2=v2}, which parserString reads back.
     */
    public static class PostNode implements IStringBean{
        private HashMap<String,String> datas;
        public PostNode(){
            datas = new HashMap<String, String>();
        }

        @Override
        public boolean parserString(String string) {
            boolean result = true;
            datas.clear();
            // Null, empty and '{}' input all give an empty node and still return true.
            if (string!=null && !"".equals(string) && !"{}".equals(string)) {
                try {
                    String s = string;
                    // Strips the braces, splits on ', ' and cuts each pair at its first '='. For
                    // example, '{type=buy, amount=100}' gives type->buy and amount->100, and
                    // 'a=b=c' gives key a with value 'b=c'.
                    s = s.substring(1,s.length()-1);
                    String[] kvs = s.split(", ");
                    for (String kv:kvs) {
                        datas.put(kv.substring(0,kv.indexOf('=')),kv.substring(kv.indexOf('=')+1));
                    }
                } catch (Exception e) {
                    // A pair without '=' makes indexOf return -1, so substring throws; the whole
                    // node is emptied and false is returned.
                    datas.clear();
                    e.printStackTrace();
                    result = false;
                }
            }
            return result;
        }

        @Override
        public Object packToObject() {
            return null;
        }

        @Override
        public String packString() {
            // Null values are written as the text 'null' and come back from parserString as that
            // string.
            return datas.toString();
        }
    }

    /**
     * Persisted as JSON with the queued nodes under the key 'array'.
     */
    private class PostNodeList extends JSONBean{
        @JSONBeanField(name = "array")
        List<PostNode> nodes = new LinkedList<GxqShumiTradePosterService.PostNode>();
    }

    private PostNodeList mPostNodeList;
    private IHttpRequester mRequester;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Built first, but a start with no extras still reaches the resend loop below with node
        // left null.
        PostNode node = createPostNode(intent);
        if (mClsStore == null) {
            mClsStore = new StringBeanClsStore(new SharedPerferenceStringStore(this, "TradePoster.lists"));
            mClsStore.init();
        }

        // Loaded from storage on the first start, then kept in memory.
        if (mPostNodeList == null) {
            mPostNodeList = mClsStore.getStringBean(PostNodeList.class);
        }
        if (mPostNodeList == null) {
            mPostNodeList = new PostNodeList();
        }

        if (node!=null) {
            mPostNodeList.nodes.add(node);
            // Saved at once, so the new entry is stored before any upload is tried.
            savePostNodeList();
        }

        if (mPostNodeList.nodes.size() > 0) {
            if (mRequester == null) {
                GxqApplication app = (GxqApplication) GxqApplication.getPackageApplication();
                mRequester = app.getHttpRequester();
            }
            // Loops over a copy because the else branch removes from nodes; removing from the list
            // being iterated would throw ConcurrentModificationException.
            List<PostNode> ps = new ArrayList<PostNode>(mPostNodeList.nodes);
            for (PostNode n : ps) {
                if (n.datas.size()>0) {
                    // Every queued node is requested again on each start, whether or not an
                    // earlier request for it has answered.
                    GxqAppTradeLoggerParam param = new GxqAppTradeLoggerParam();
                    param.setOnHttpRequestParamListener(this);
                    param.setParams(n);
                    mRequester.request(param);
                }else{
                    // An empty node has nothing to upload, so it is dropped and the queue saved.
                    mPostNodeList.nodes.remove(n);
                    savePostNodeList();
                }
            }
        }
        // START_STICKY asks the system to restart the service after it is killed; that restart can
        // bring a null intent, which gives no new node, so only the resend runs.
        return Service.START_STICKY;
    }

    private void savePostNodeList(){
        // Stores run while holding the list object's monitor.
        synchronized (mPostNodeList) {
            mClsStore.storeStringBean(mPostNodeList);
        }
    }

    /**
     * Copies each extra with getString, which returns null for non-string extras, so those keys
     * are kept with a null value. Returns null when there is no intent, no extras or an empty
     * bundle.
     */
    private PostNode createPostNode(Intent intent) {
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                Set<String> keys = bundle.keySet();
                if (keys.size() > 0) {
                    PostNode node = new PostNode();
                    for (String key : keys) {
                        node.datas.put(key, bundle.getString(key));
                    }
                    return node;
                }
            }
        }
        return null;
    }

    @Override
    public void onDestroy() {
        // Released and nulled, so a later start on the same instance creates a new store and
        // requester.
        if (mClsStore != null) {
            mClsStore.recycle();
            mClsStore = null;
        }
        if (null != mRequester) {
            mRequester.recycle();
            mRequester = null;
        }
        super.onDestroy();
    }

    /**
     * Binds this parameter class to the upload endpoint path and request type.
     */
    @AbsHttpRequestParam.HttpRequestParamTag(actionUri = "app/order/uploadActionLog", requestType = 2)
    private class GxqAppTradeLoggerParam extends GxqBaseRequestParam<GxqBaseJsonBean> implements IGarbageCollector.IGarbage{
        /**
         * The queued node this request carries, used by onReceivedData to remove it.
         */
        private PostNode mNode;

        public void setParams(PostNode node) {
            mNode = node;
            resetParams();
            // Works on a copy, so removing 'sign' and 'type' below leaves the stored node
            // unchanged.
            HashMap<String,String> params = new HashMap<String, String>(node.datas);

            GxqApplication app = (GxqApplication) GxqApplication.getPackageApplication();
            GxqUserInfo info = app.getUserInfo();
            addParam("uid", info.getUid());// 用户id
            addParam("sid", info.getSid());// 用户sid
            addParam("type", params.get("type")); // 日志类型
            // Serial id is the device IMEI followed by the current time in milliseconds, so
            // requests made in different milliseconds get different ids.
            addParam("serialId", app.getPhoneInfo().getIMEI() + System.currentTimeMillis()); // 流水号

            // These keys are removed from a copy, not the node's own map. "type" is sent as its
            // own parameter; each remaining entry becomes cond[key], e.g. amount=100 is sent as
            // cond[amount]=100.
            params.remove("sign");
            params.remove("type");

            Set<Map.Entry<String,String>> set = params.entrySet();
            for (Map.Entry<String,String> entry_kv : set) {
                addParam("cond[" + entry_kv.getKey() + "]", entry_kv.getValue());
            }
            // Runs after every addParam call.
            createMd5();
        }

        @Override
        public void recycle() {
            mNode = null;
        }

        @Override
        public void reset() {
            mNode = null;
        }
    }

    @Override
    public void onReceivedData(IHttpRequester.IHttpRequestParam params) {
        GxqAppTradeLoggerParam p = (GxqAppTradeLoggerParam) params;
        // PostNode does not override equals, so remove matches this exact node object; if it is
        // already gone, nothing is removed and the unchanged list is saved.
        mPostNodeList.nodes.remove(p.mNode);
        savePostNodeList();
    }

    @Override
    public boolean onDealingFailed(IHttpRequester.IHttpRequestParam params, int errorCode, String errorMsg) {
        // Does not touch the queue, so the node is requested again on the next start.
        return true;
    }
}
