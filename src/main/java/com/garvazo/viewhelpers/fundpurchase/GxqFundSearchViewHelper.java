/*
 * Drives a fund search screen with an input box, a toolbar and one RecyclerView. The list shows
 * either a default view of hot funds plus the user's recent search history, or live search results
 * from the local fund database. Each text change either rebuilds the default view (empty text) or
 * runs a database query, and both paths feed ListAdapter.addItem, which regroups the mixed objects
 * into header strings and typed rows. The hot list is fetched over HTTP on init and cached in
 * default shared preferences. History lives in the same preferences under a per-user key and is
 * written when a fund row is tapped. Row holders read the fund's watch-list state, send analytics
 * events by row source, toggle the watch-list entry through the user manager and open the product
 * detail event.
 */
package com.garvazo.viewhelpers.fundpurchase;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.annotation.ColorInt;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvazo.activity.R;
import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.database.GxqDatabaseManager;
import com.garvazo.utils.database.entity.FundEntity;
import com.garvazo.utils.database.entity.OptionalEntity;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.garvazo.utils.eventmodel.GxqEventPrdModel;
import com.garvazo.utils.requestparam.fundpurchase.optional.GxqAddOptionalFundParams;
import com.garvazo.utils.requestparam.fundpurchase.product.FundHotSearchListParams;
import com.garvazo.utils.requestparam.fundpurchase.product.FundReportHotSearchParams;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.melronix.app.util.JLog;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基金搜索页
 */
@JfzViewHelperKeyTag(eventId = GxqEventFundPurchaseModel.GXQ_FUND_SEARCH_MODEL_VH)
public class GxqFundSearchViewHelper extends AbsGxqViewHelper {

    private InputMethodManager mInputMethodManager;
    private RecyclerView mMainListView;
    private ViewGroup mMainView, mSearchEmptyView;
    private EditText mInputText;
    private Toolbar mToolbar;
    private ListAdapter mListAdapter;
    private FundHotSearchListParams mFundHotSearchListParams;
    private FundReportHotSearchParams mReportHotSearchParams;
    /**
     * Preference key for the cached hot-search JSON, written in onReceivedSucceed and read back in
     * showHistoryView.
     */
    private final String mHotSearchProduct = "_hot_pro";
    /**
     * History key used when there is no logged-in uid; a logged-in user gets uid + mLoginHistory
     * instead, e.g. uid "42" gives "42_name_key".
     */
    private final String mNoLoginHistory = "_uid_null";
    private final String mLoginHistory = "_name_key";
    /**
     * Applied in saveSearchHistory after sorting newest first, so only the ten most recent codes
     * are kept.
     */
    private final int mHistorySize = 10; // 历史记录保存10条数据
    @Override
    public View getMainView() {
        return mMainView;
    }

    public GxqFundSearchViewHelper() {
        // Both request objects are created once and reused for every request; onReceivedSucceed
        // tells replies apart by reference identity, so a fresh object per request would stop its
        // == check from matching.
        mFundHotSearchListParams = new FundHotSearchListParams();
        mReportHotSearchParams = new FundReportHotSearchParams();
    }

    @Override
    protected void onInit() {
        mMainView = (ViewGroup) inflate(R.layout.gxq_fund_search_v2_layout, null);
        mToolbar = (Toolbar) mMainView.findViewById(R.id.toolbar);
        mInputText = (EditText) mMainView.findViewById(R.id.input);
        mSearchEmptyView = (ViewGroup) mMainView.findViewById(R.id.fund_search_empty);
        mMainListView = (RecyclerView) mMainView.findViewById(R.id.main_list);

        mToolbar.setTitle("");
        mActivity.setSupportActionBar(mToolbar);
        if(Build.VERSION.SDK_INT >= 21) {
            mToolbar.setNavigationIcon(R.drawable.gxq_main_md_black_back);
        } else {
            mToolbar.setNavigationIcon(R.drawable.gxq_main_back_btn_normal_new);
        }
        mToolbar.setNavigationOnClickListener((v) -> finish());

        // Clearing the text fires afterTextChanged with empty input, which restores the hot and
        // history view and hides this button again.
        mMainView.findViewById(R.id.clear).setOnClickListener( v->{mInputText.setText("");});
        mInputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so each keystroke triggers a synchronous database query
                // through startSearch; an empty box returns to the default lists instead.
                if(TextUtils.isEmpty(s)) {
                    showHistoryView();
                    mMainView.findViewById(R.id.clear).setVisibility(View.GONE);
                } else {
                    mMainView.findViewById(R.id.clear).setVisibility(View.VISIBLE);
                    startSearch(s.toString());
                }
            }
        });

        mInputMethodManager = (InputMethodManager) mActivity.getSystemService(mActivity.INPUT_METHOD_SERVICE);
        mMainListView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Draws a thin line under each row, starting at the given left offset and using the given
        // height; see DividerLine.
        mMainListView.addItemDecoration(new DividerLine(mActivity.getResources()
                .getColor(garvazo.glibrary.R.color.gxq_color_ffeeeeee),
                mActivity.getResources().getDimensionPixelSize(R.dimen.gxq_ui_size_2),
                mActivity.getResources().getDimensionPixelSize(R.dimen.gxq_ui_size_44)));
        mMainListView.setItemAnimator(new DefaultItemAnimator());
        mMainListView.setAdapter(mListAdapter = new ListAdapter());
        mMainListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Last state reported by onScrollStateChanged; 1 is
            // RecyclerView.SCROLL_STATE_DRAGGING, so the keyboard hides only while the user drags
            // the list, not while it settles or scrolls by code.
            private int scrollState;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(scrollState == 1) { // list 被拖动时，隐藏输入键盘
                    mInputMethodManager.hideSoftInputFromWindow(mInputText.getWindowToken(),0);
                }
            }
        });

        // Shows cached or built-in hot entries and stored history right away, before the network
        // reply; the fresh hot list then refreshes the view through onReceivedSucceed.
        showHistoryView();
        // 获取新的热搜榜单
        mFundHotSearchListParams.setParams();
        requestHttpParam(mFundHotSearchListParams);
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        // Only the hot-list reply is handled here; the report request for a tapped fund needs no
        // follow-up.
        if(params == mFundHotSearchListParams) {
            // 更新数据
            String nowHot = new Gson().toJson(mFundHotSearchListParams.getStringBean());
            // Serialized with Gson so showHistoryView can parse it back as a HotSearchBean; commit
            // writes synchronously, so the read right after sees the new list.
            PreferenceManager.getDefaultSharedPreferences(mActivity).edit().putString(mHotSearchProduct, nowHot).commit();
            if(TextUtils.isEmpty(mInputText.getText())) { // 输入框内容为空就刷新视图
                showHistoryView();
            }
        }
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {

    }

    @Override
    protected void onResume() {
        // Refreshes the default list on each resume, so a history entry saved by a tap shows up
        // when the user comes back from the detail page; the keyboard is then requested 300 ms
        // later through mHandler rather than right away.
        super.onResume();
        if(TextUtils.isEmpty(mInputText.getText())) { // 输入框内容为空就刷新视图
            showHistoryView();
        }

        // 拉起键盘
        mHandler.postDelayed(()->mInputMethodManager.showSoftInput(mInputText,0),300);

    }

    /*
    * 显示历史搜索
    * */
    synchronized private void showHistoryView(){
        // Undoes the empty-result layout that startSearch may have left visible.
        mSearchEmptyView.setVisibility(View.GONE);
        mMainListView.setVisibility(View.VISIBLE);
        List<SearchHistoryBean> historyBeen  = new ArrayList<>();
        // This key must match the one built in saveSearchHistory; an empty uid falls back to the
        // shared logged-out key.
        String uid = mApplication.getUserInfo().isLogin() ? mApplication.getUserInfo().getUid() : "";
        String history = PreferenceManager.getDefaultSharedPreferences(mActivity)
                .getString(!TextUtils.isEmpty(uid) ? uid + mLoginHistory : mNoLoginHistory, null);
        if (!TextUtils.isEmpty(history)) {
            try {
                // Parses with org.json the list that Gson wrote in saveSearchHistory, whose field
                // names supply the "code" and "time" keys; on a JSONException the trace is printed
                // and entries read before the error are kept.
                JSONArray jsonArray = new JSONArray(history);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    SearchHistoryBean bean  = new SearchHistoryBean();
                    bean.code = jsonObject.getString("code");
                    bean.time = jsonObject.getLong("time");
                    historyBeen.add(bean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        List<FundHotSearchListParams.ProductBean> hotSearchBean = new ArrayList<>();
        // 从缓存中获取热搜榜单
        String hotlist = PreferenceManager.getDefaultSharedPreferences(mActivity).getString(mHotSearchProduct, "");
        if(!TextUtils.isEmpty(hotlist)) {
            // If the cached JSON yields a null bean, hotSearchBean stays the empty list and no hot
            // header is shown.
            FundHotSearchListParams.HotSearchBean bean = new Gson().fromJson(hotlist, FundHotSearchListParams.HotSearchBean.class);
            if(bean != null) {
                hotSearchBean = bean.dataList;
            }
        } else {
            // With nothing cached yet, three built-in entries are used so the hot section has
            // content before the first successful request.
            hotSearchBean = new ArrayList<>();
            FundHotSearchListParams.ProductBean bean = new FundHotSearchListParams.ProductBean();
            bean.fundCode = "000311";
            bean.fundName = "景顺长城沪深300指数增强";
            hotSearchBean.add(bean);
            FundHotSearchListParams.ProductBean bean1 = new FundHotSearchListParams.ProductBean();
            bean1.fundCode = "001837";
            bean1.fundName = "前海开源沪港深蓝筹精选混合";
            hotSearchBean.add(bean1);
            FundHotSearchListParams.ProductBean bean2 = new FundHotSearchListParams.ProductBean();
            bean2.fundCode = "630009";
            bean2.fundName = "华商稳定增利债券A";
            hotSearchBean.add(bean2);
        }
        addData(hotSearchBean, historyBeen);
    }

    private void addData(List<FundHotSearchListParams.ProductBean> hotSearchBean, List<SearchHistoryBean> historyBeen) {
        // The order here does not decide the display: addItem regroups by type and inserts the
        // header rows itself.
        List<Object> list = new ArrayList<>();
        list.addAll(hotSearchBean);
        list.addAll(historyBeen);
        mListAdapter.addItem(list.toArray());
    }

    /*
    * 查询数据库
    * */
    private void startSearch(String text){
        int flag;
        // Picks the query mode passed to queryFundByString: "000311" gives 0, "abc" gives 1, and
        // mixed text such as "a1" or any non-ASCII text gives 2.
        if(Pattern.compile("[0-9]*").matcher(text).matches()) { // 数字
            flag = 0;
        } else if(Pattern.compile("[a-zA-Z]*").matcher(text).matches()){  // 字母
            flag = 1;
        } else { // 其它
            flag = 2;
        }
        // The query text is upper-cased first, so "abc" is looked up as "ABC"; digits are
        // unaffected.
        List<FundEntity> funds = GxqDatabaseManager.getInstance(mActivity).queryFundByString(text.toUpperCase(), flag);
        // On no match only visibility changes; the adapter keeps its old rows, hidden behind the
        // empty view until the next addItem.
        if(funds == null || funds.isEmpty()){
            mSearchEmptyView.setVisibility(View.VISIBLE);
            mMainListView.setVisibility(View.GONE);
        } else {
            mSearchEmptyView.setVisibility(View.GONE);
            mMainListView.setVisibility(View.VISIBLE);
            mListAdapter.addItem(funds.toArray());
        }
    }
    /*
    * 保存历史记录
    * */
    private void saveSearchHistory(String code) {
        // Same key rule as showHistoryView, so reads and writes hit the same preference entry.
        String uid = mApplication.getUserInfo().isLogin() ? mApplication.getUserInfo().getUid() : "";
        String date_key = !TextUtils.isEmpty(uid) ? uid + mLoginHistory : mNoLoginHistory ;
        String history = PreferenceManager.getDefaultSharedPreferences(mActivity).getString(date_key, "");
        Gson gson = new Gson();
        List<SearchHistoryBean> beens = new ArrayList<>();
        if (!TextUtils.isEmpty(history)) {
            // Gson rebuilds SearchHistoryBean objects directly from the stored field names.
            beens = gson.fromJson(history, new TypeToken<List<SearchHistoryBean>>() {
            }.getType());
        }
        SearchHistoryBean bean = new SearchHistoryBean();
        bean.time = System.currentTimeMillis();
        bean.code = code;
        int index ;
        // equals compares only the code, so a repeat tap replaces the old entry in place with one
        // carrying the new time rather than adding a duplicate.
        if (!beens.contains(bean)) {
            beens.add(bean);
        } else { // 更新时间
            beens.set(beens.indexOf(bean), bean);
        }
        // 筛选过期的记录(超过31天的不再保存)
        int totalSize = beens.size();
        List<SearchHistoryBean> oldData = new ArrayList<>();
        for (int i = 0; i < totalSize; i++) {
            SearchHistoryBean b = beens.get(i);
            // The constant is 31 × 86,400,000 ms; an entry whose time is older than that many
            // milliseconds before now is dropped.
            if (b.time < (System.currentTimeMillis() - 2678400000L)) {
                oldData.add(b);
            }
        }
        beens.removeAll(oldData);
        // Sorts newest first by comparing the Long times in reverse.
        Collections.sort(beens, (o1, o2) -> o2.time.compareTo(o1.time));
        // 限制list的大小
        if(beens.size() > mHistorySize) {
            index = mHistorySize;
        } else {
            index = beens.size();
        }

        List<SearchHistoryBean> newList = new ArrayList<>();
        for(int i = 0; i < index; i ++) {
            newList.add(beens.get(i));
        }
        String json = gson.toJson(newList);
        // Gson renders even an empty list as "[]", so this write happens whenever the code reaches
        // it.
        if(!TextUtils.isEmpty(json)) {
            PreferenceManager.getDefaultSharedPreferences(mActivity).edit().putString(date_key, json).commit();
        }
    }

    /**
     * A history entry as stored in JSON; its identity is the fund code alone, so contains and
     * indexOf in saveSearchHistory find an older entry for the same code whatever its time.
     */
    public static final class SearchHistoryBean{
        String code;
        Long time;

        @Override
        public boolean equals(Object obj) {
            if(obj != null && obj instanceof SearchHistoryBean) {
                return code.equals(((SearchHistoryBean) obj).code);
            }
            return false;
        }
        @Override
        public int hashCode() {
            // Sums each byte of the code shifted left by one, which depends only on the code and
            // so agrees with equals; e.g. "01" has bytes 48 and 49, giving 96 + 98 = 194.
            int result = 0;
            byte[] val = code.getBytes();
            for(int i = 0; i < val.length; i++) {
                result += (val[i] << 1);
            }
            return result;
        }
    }

    final class ListAdapter extends RecyclerView.Adapter<MyViewHolder> {
        private List<Object> datas;
        public ListAdapter() {
            datas = new ArrayList<>();
        }

        /**
         * Replaces the whole list on each call rather than appending, then notifies a full data
         * change.
         */
        protected void addItem(Object... items) {
            datas.clear();
            for(Object object : items) {
                // Only the three row types the holders can bind are accepted; any other object
                // throws before the list is rebuilt.
                if ((!(object instanceof SearchHistoryBean))
                        && !(object instanceof FundHotSearchListParams.ProductBean)
                        && !(object instanceof FundEntity)) { // 校验数据类型
                    throw new RuntimeException("不支持其它类型的数据对象插入");
                }
                datas.add(object);
            }
            // 分类
            List<SearchHistoryBean> searchHistoryBeens = new ArrayList<>();
            List<FundHotSearchListParams.ProductBean> hotSearchBeans = new ArrayList<>();
            List<FundEntity> fundEntitys = new ArrayList<>();
            for(Object object : datas) {
                if (object instanceof SearchHistoryBean) {
                    searchHistoryBeens.add((SearchHistoryBean)object);
                }

                if(object instanceof FundHotSearchListParams.ProductBean) {
                    hotSearchBeans.add((FundHotSearchListParams.ProductBean)object);
                }

                if(object instanceof FundEntity) {
                    fundEntitys.add((FundEntity)object);
                }
            }

            // The list is emptied again and refilled below in display order with header strings
            // added.
            datas.clear();
            // 基金搜索结果
            if(!fundEntitys.isEmpty()) {
                datas.addAll(fundEntitys);
            } else {
                // 热搜基金
                Collections.sort(searchHistoryBeens, (o1, o2) -> o2.time.compareTo(o1.time));
                if(!hotSearchBeans.isEmpty()) {
                    // Header strings become view type 0 rows, so the first hot fund sits at
                    // position 1, which the hot analytics position numbers depend on.
                    datas.add("热搜基金");
                    datas.addAll(hotSearchBeans);
                }

                // 历史记录
                if(!searchHistoryBeens.isEmpty()) {
                    datas.add("历史记录");
                    datas.addAll(searchHistoryBeens);
                }
            }
            notifyDataSetChanged();
        }

        public void onDestory() {

        }

        /**
         * Type numbers follow getItemViewType: 0 header, 1 hot fund, 2 history, 3 search result;
         * the three fund types share one item layout and differ only in their holder.
         */
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            MyViewHolder viewHolder;
            switch (type) {
                case 0:
                    viewHolder = new StringHolder(LayoutInflater.from(mActivity).inflate(R.layout.gxq_fund_search_item_0, viewGroup, false));
                    break;
                case 1:
                    viewHolder = new HotSearchHolder(LayoutInflater.from(mActivity).inflate(R.layout.gxq_fund_search_item_1, viewGroup, false));
                    break;
                case 2:
                    viewHolder = new HistoryHolder(LayoutInflater.from(mActivity).inflate(R.layout.gxq_fund_search_item_1, viewGroup, false));
                    break;
                case 3:
                    viewHolder = new SearchResultHolder(LayoutInflater.from(mActivity).inflate(R.layout.gxq_fund_search_item_1, viewGroup, false));
                    break;
                default:
                    throw new RuntimeException("不支持其它类型的数据对象");
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
            myViewHolder.setDatas(datas.get(position), position);
        }

        @Override
        public int getItemViewType(int position) {
            // Any object outside the four supported types throws, matching the checks in addItem.
            Object object = datas.get(position);
            if (object instanceof String) {
                return 0;
            } else if (object instanceof FundHotSearchListParams.ProductBean) {
                return 1;
            } else if (object instanceof SearchHistoryBean) {
                return 2;
            } else if (object instanceof FundEntity) {
                return 3;
            } else {
                throw new RuntimeException("不支持其它类型的数据对象");
            }
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }
    }

    private abstract class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View view) {
            super(view);
        }
        abstract void setDatas(Object object, int position);
    }

    private final class StringHolder extends MyViewHolder {
        TextView title, space;
        public StringHolder(View itemView) {
            super(itemView);
            title = (TextView)itemView.findViewById(garvazo.glibrary.R.id.title);
            space = (TextView)itemView.findViewById(R.id.space);
        }

        @Override
        void setDatas(Object object, int position) {
            // Hides the spacer for the header at position 0, so only a header lower in the list
            // gets a gap above it.
            space.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            title.setText(object.toString());
        }
    }

    abstract class FundItemHolder extends MyViewHolder {
        /**
         * Views shared by all three fund row types; each subclass hides the ones its row does not
         * use.
         */
        protected TextView name, code, type, profit, time;
        protected ImageView image;
        public FundItemHolder(View itemView) {
            super(itemView);
            name = (TextView)itemView.findViewById(R.id.short_name);
            code = (TextView)itemView.findViewById(R.id.code);
            type = (TextView)itemView.findViewById(R.id.search_result_type);
            profit = (TextView)itemView.findViewById(R.id.profit_text);
            time = (TextView)itemView.findViewById(R.id.profit_time);
            image = (ImageView)itemView.findViewById(R.id.coll_icon);
        }

        /**
         * @param code 基金代码
         * @param from 来源于哪里 {@link #HISTORY} or {@link #SEARCH} or {@link #HOT}
         * @param position 列表中的位置
         */
        protected void setClickListener(final String code, final int from, final int position) {
            // Looks up a stored watch-list entry for this code each time a row is bound.
            OptionalEntity entry = GxqDatabaseManager.getInstance(mActivity).hasFundEntityInOptional(code);
            if(entry == null) {
                // With no stored entry, a placeholder is built with the current uid, the time in
                // seconds and status 0, so the row shows the not-collected icon.
                entry = new OptionalEntity(mApplication.getUserInfo().getUid(), code, System.currentTimeMillis() / 1000, 0);
            }
            final OptionalEntity optionalEntity = entry;
            // Status 1 counts as collected and selects the pressed icon.
            boolean isCollected = optionalEntity.getStatus() == 1;
            image.setImageResource(isCollected ? R.drawable.gxq_fund_like_press : R.drawable.gxq_fund_like_normal);
            // Tapping the icon sends an analytics event chosen by the row source, then uploads the
            // watch-list change for this one code.
            image.setOnClickListener( v -> {
                switch (from) { // 友盟事件上报
                    case HOT:
                        reportHotOptional(position);
                        break;
                    case HISTORY:
                        reportHistory(false);
                        break;
                    case SEARCH:
                        reportSearchResult(false);
                        break;
                }
                List<GxqAddOptionalFundParams.FundTime> arrayList = new ArrayList<>();
                GxqAddOptionalFundParams.FundTime item = new GxqAddOptionalFundParams.FundTime();
                item.code = code;
                // Sends the entry's stored date, or the placeholder's creation time in seconds, as
                // a string.
                item.time = optionalEntity.getDate() + "";
                arrayList.add(item);
                // The flag is true when the entry's status is not 1; the callback redraws every
                // row, so setClickListener reads the stored status again and updates the icon.
                GxqBaseApplication.getInstance().getUserManager()
                        .uploadOptionals(arrayList, !(optionalEntity.getStatus() == 1), result -> mListAdapter.notifyDataSetChanged());
            });
            itemView.setOnClickListener((v) -> {
                switch (from) { // 友盟事件上报
                    case HOT:
                        reportHotSearch(position);
                        break;
                    case HISTORY:
                        reportHistory(true);
                        break;
                    case SEARCH:
                        reportSearchResult(true);
                        break;
                }
                // A tap acts only when the code is in the local fund table; otherwise it just
                // logs, and no history is saved.
                FundEntity fundEntity = GxqDatabaseManager.getInstance(mActivity).getFundByCode(code);
                if (fundEntity != null) {
                    // History is saved before the detail page opens, so onResume shows it on
                    // return.
                    saveSearchHistory(code);// 保存用户的历史记录
                    mReportHotSearchParams.setParams(code);
                    requestHttpParam(mReportHotSearchParams); // 上传用户使用过记录
                    // 打开产品详情
                    doEvent(GxqEventPrdModel.PRD_DETAIL_1,
                            new GxqEventPrdModel.ProductDetailEventParam(fundEntity.getCode(),
                                    fundEntity.getType(),
                                    fundEntity.getShortName(),
                                    new GxqEventFundPurchaseModel.FundExtraInfo("" + fundEntity.getTpl(),"")));
                } else {
                    JLog.d("查询到的数据为空");
                }

            });
        }

        private void reportHotSearch(int position) {
            // Positions other than 1, 2 and 3 send no event. The position counts the header row at 0.
            switch (position) {
                case 1:
                    reportEventToUmeng("V5_search_top_01");
                    break;
                case 2:
                    reportEventToUmeng("V5_search_top_02");
                    break;
                case 3:
                    reportEventToUmeng("V5_search_top_03");
                    break;
            }
        }

        /**
         * Same position scheme as reportHotSearch, but for taps on the watch-list icon of the
         * first three hot rows.
         */
        private void reportHotOptional(int position) {
            switch (position) {
                case 1:
                    reportEventToUmeng("V5_search_top_04");
                    break;
                case 2:
                    reportEventToUmeng("V5_search_top_05");
                    break;
                case 3:
                    reportEventToUmeng("V5_search_top_06");
                    break;
            }
        }

        /**
         * The flag tells a row tap (true) from a tap on the watch-list icon (false), each sending
         * its own event.
         */
        private void reportHistory(boolean isItem) {
            if (isItem) { // 点击item
                reportEventToUmeng("V5_search_history_01");
            } else { // 收藏按钮
                reportEventToUmeng("V5_search_history_02");
            }

        }

        private void reportSearchResult(boolean isItem) {
            if (isItem) { // 点击item
                reportEventToUmeng("V5_search_result_01");
            } else { // 收藏按钮
                reportEventToUmeng("V5_search_result_02");
            }

        }
    }

    /**
     * 历史搜索
     */
    private final class HistoryHolder extends FundItemHolder {
        public HistoryHolder(View itemView) {
            super(itemView);
        }

        @Override
        void setDatas(Object object, int position) {
            // History rows show only name, code and the watch-list icon.
            type.setVisibility(View.GONE);
            profit.setVisibility(View.GONE);
            time.setVisibility(View.GONE);
            SearchHistoryBean mSearchHistoryBean = (SearchHistoryBean) object;
            // Name and code come from the local fund table, not from the stored history entry.
            FundEntity fundEntity = GxqDatabaseManager.getInstance(mActivity).getFundByCode(mSearchHistoryBean.code);
            if(fundEntity != null) {
                if (!TextUtils.isEmpty(fundEntity.getShortName())) {
                    name.setText(fundEntity.getShortName());
                }
                if (!TextUtils.isEmpty(fundEntity.getCode())) {
                    code.setText(fundEntity.getCode());
                }
            } else {
                // For a code missing from the table, the stored code is shown with a blank name.
                name.setText("");
                code.setText(mSearchHistoryBean.code);
            }
            setClickListener(mSearchHistoryBean.code, HISTORY, position);
        }
    }

    private final class HotSearchHolder extends FundItemHolder {
        public HotSearchHolder(View itemView) {
            super(itemView);
        }


        @Override
        void setDatas(Object object, int position) {
            // Hot rows hide the type label; profit and its label are shown only when the server
            // sent them.
            type.setVisibility(View.GONE);

            FundHotSearchListParams.ProductBean bean = (FundHotSearchListParams.ProductBean) object;
            if(!TextUtils.isEmpty(bean.fundName)) {
                name.setText(bean.fundName);
            }

            if(!TextUtils.isEmpty(bean.fundCode)) {
                code.setText(bean.fundCode);
            }

            // The profit text is passed through GxqUtils.toSymbolString and then set, with its
            // color, by GxqUtils.setTextViewColor.
            if(!TextUtils.isEmpty(bean.profit)) {
                profit.setVisibility(View.VISIBLE);
                GxqUtils.setTextViewColor(mActivity, profit, GxqUtils.toSymbolString(bean.profit));
            } else {
                profit.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(bean.profitLabel)) {
                time.setVisibility(View.VISIBLE);
                time.setText(bean.profitLabel);
            } else {
                time.setVisibility(View.GONE);
            }
            setClickListener(bean.fundCode, HOT, position);
        }
    }

    private final class SearchResultHolder extends FundItemHolder {
        /**
         * The 13 single-character regex metacharacters that setColorFormateString escapes before
         * splitting.
         */
        List<String> patterkey= new ArrayList<>();
        public SearchResultHolder(View itemView) {
            super(itemView);
            patterkey.addAll(Arrays.asList("^", "$", "(", ")", "[", "]", "{", "}", ".", "?", "+", "*", "|"));
        }


        @Override
        void setDatas(Object object, int position) {
            // Result rows show the fund type label and hide profit fields.
            type.setVisibility(View.VISIBLE);
            profit.setVisibility(View.GONE);
            time.setVisibility(View.GONE);
            FundEntity fundEntity = (FundEntity)object;
            if(!TextUtils.isEmpty(fundEntity.getShortName())) {
                // Highlights against the input text as typed, not the upper-cased query text.
                setColorFormateString(name, fundEntity.getShortName(), mInputText.getText().toString());
            }

            if(!TextUtils.isEmpty(fundEntity.getCode())) {
                setColorFormateString(code, fundEntity.getCode(), mInputText.getText().toString());
            }
            type.setText(fundEntity.getFundTypeCn());
            setClickListener(fundEntity.getCode(), SEARCH, position);
        }

        // 高亮显示内容中第一次出现的关键字
        private void setColorFormateString(TextView textView, String string, String s) {
            if(TextUtils.isEmpty(string)) {
                string = "";
            }
            // The contains check is case-sensitive, so a keyword is highlighted only where its
            // casing matches the field; otherwise the plain text is shown.
            if(!TextUtils.isEmpty(s) &&  string.contains(s)) {
                if(patterkey.contains(s)) {
                    // A keyword that is a single regex metacharacter is escaped with a backslash
                    // before splitting. The limit of 2 splits only at the first occurrence and
                    // keeps a trailing empty part. Example: "AB." with "." gives ["AB", ""], so
                    // parts[1] always exists after the contains check.
                    String[] parts = string.split(String.format("%s" + s, "\\"), 2);
                    textView.setText(Html.fromHtml(parts[0] + "<font color=\"#42cfc8\">" + s + "</font>" + parts[1]));
                } else {
                    // Pattern.quote makes the keyword match literally and quoteReplacement keeps $
                    // or \ in it from being read as group references; e.g. "Growth Fund" with
                    // "Fund" becomes "Growth <font color=\"#42cfc8\">Fund</font>".
                    textView.setText(Html.fromHtml(string.replaceFirst(Pattern.quote(s),
                            Matcher.quoteReplacement("<font color=\"#42cfc8\">" + s + "</font>"))));
                }
            } else {
                textView.setText(string);
            }
        }
    }


    @Override
    protected void onRecycle() {
        // Forwards the helper's recycle callback to the adapter.
        mListAdapter.onDestory();
    }

    /**
     * Item decoration that paints a horizontal bar of the given color and height under each
     * visible child; it reserves no item offsets, so the bar is drawn over the top of the next
     * row's area.
     */
    public class DividerLine extends RecyclerView.ItemDecoration {
        private int color;
        private int size;
        private Paint paint;
        private int leftPadd;
        public static final int VERTICAL = 1; // 目前只用横线，不处理其他方向线条
        public DividerLine(@ColorInt int color, int size, int left) {
            paint = new Paint();
            this.color = color;
            this.size = size;
            leftPadd = left;
            paint.setColor(color);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);
            drawHorizontal(c, parent);
        }

        protected void drawHorizontal(Canvas c, RecyclerView parent) {
            // Starts at the fixed left offset instead of the parent's left padding, so lines begin
            // inset from the row's left edge.
            int left = leftPadd;
            int right = parent.getWidth() - parent.getPaddingRight();
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                        .getLayoutParams();
                // Each bar starts just below the child's bottom margin and is size pixels tall.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + this.size;
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    /**
     * Row source codes passed to setClickListener to choose which analytics events a tap sends.
     */
    private static final int HISTORY = 1; // 搜索历史
    private static final int HOT = 0; // 热搜榜
    private static final int SEARCH = 2; // 默认搜索数据
}
