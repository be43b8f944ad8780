/*
 * Shows a pull-to-refresh list of fund strategy cards with a footer text row, plus a drop-down
 * chooser that picks which profit key the list is fetched for. A request goes out with a key (null
 * on first load); a success hands the parsed bean to refreshViews, which rebuilds the chooser
 * options, the card list and the footer, then closes the loading dialog and refresh spinner.
 * Responses are kept per option name, so picking an option again reuses the stored bean instead of
 * requesting. The chooser text acts as the shared state: option matching, highlighting and cache
 * storage all compare against it.
 */
package com.garvazo.viewhelpers.fundpurchase;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android5.view.pullrefresh.SwipyRefreshLayout;
import com.android5.view.pullrefresh.SwipyRefreshLayout2;
import com.android5.view.pullrefresh.SwipyRefreshLayoutDirection;
import com.garvazo.activity.R;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.decoration.DividerItemDecoration;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.requestparam.fundpurchase.strategy.GxqFundSmartMoewVoteParams;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.GxqLoadingViewHelper;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.melronix.app.util.JLog;
import com.melronix.utils.FormatUtil;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * The helper is tagged with the smart-vote view-more event id from the fund purchase event model;
 * the body view, loading dialog and HTTP callbacks come from the base helper.
 */
@JfzViewHelperKeyTag(eventId = GxqEventFundPurchaseModel.EVENT_FUND_SMART_VOTE_VIEW_MORE)
public class GxqFundSmartVoteMoreViewHelper extends AbsGxqActivityViewHelper {

    private View mMainView;
    private LinearLayout mSubtitleLayout;
    private SwipyRefreshLayout2 mSwipyRefreshLayout;
    private RecyclerView mListView;
    private TextView mChooseView;
    /**
     * Dimming mask shown behind the chooser menu; its visibility is what the chooser click uses to
     * decide between opening and closing.
     */
    private FrameLayout mMarskLayout;
    private LinearLayout mChooseLayout;

    private GxqFundSmartMoewVoteParams mGxqFundSmartMoewVoteParams = new GxqFundSmartMoewVoteParams();
    private MyAdapter mAdapter;

    /**
     * Options from the latest response, in server order; the first one becomes the default choice
     * on the first successful load.
     */
    private List<GxqFundSmartMoewVoteParams.ProfitKeyList> mProfitKeyMap = new ArrayList<>();
    /**
     * Beans keyed by option name; a key missing here, including one the weak map has dropped, just
     * leads to a fresh request.
     */
    private WeakHashMap<String, GxqFundSmartMoewVoteParams.Bean> mRequestCache = new WeakHashMap<>();

    /**
     * Stays false until the first success has been rendered, so only that first render sets the
     * chooser to the first option.
     */
    private boolean isFirstSuccess = false;
    /**
     * True while a show or hide animation runs; both menu methods do nothing while it is set.
     */
    private boolean isAnimator = false;

    @Override
    protected View getBodyView() {
        return mMainView;
    }

    @Override
    protected void onInit() {
        // Every view below must be found before any listener or request can use it.
        mMainView = View.inflate(mActivity, R.layout.gxq_fund_smart_vote_more_layout, null);

        mSubtitleLayout = (LinearLayout) mMainView.findViewById(R.id.sub_title_layout);
        mChooseView =  (TextView) mMainView.findViewById(R.id.choose);
        mSwipyRefreshLayout = (SwipyRefreshLayout2) mMainView.findViewById(R.id.swipy_layout);
        mListView = (RecyclerView) mMainView.findViewById(R.id.list_view);
        mMarskLayout = (FrameLayout) mMainView.findViewById(R.id.marsk);
        mChooseLayout = (LinearLayout)mMainView.findViewById(R.id.choose_layout);

        mHeader.setTitle("智定投");

        mListView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mListView.setItemAnimator(new DefaultItemAnimator());
        mListView.addItemDecoration(new DividerItemDecoration(mActivity, 1));
        mAdapter = new MyAdapter();
        mListView.setAdapter(mAdapter);

        mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only a pull from the top reloads; other directions are ignored here.
                if(direction == SwipyRefreshLayoutDirection.TOP) {
                    // The refresh has no key of its own. It finds the key whose display value
                    // matches the chooser text. If no option matches, the request is sent without a key.
                    for (final GxqFundSmartMoewVoteParams.ProfitKeyList index : mProfitKeyMap) {
                        if(mChooseView.getText().toString().equals(index.value)) {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    requestFundSmartMoewVote(index.name);
                                }
                            }, 100);
                            // Returning stops the keyless fallback request below from also firing
                            // after a match.
                            return;
                        }
                    }
                    requestFundSmartMoewVote(null);
                }
            }
        });

        mChooseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mMarskLayout.getVisibility() != View.VISIBLE) {
                    showChooseMenu();
                } else  {
                    hideChooseMenu();
                }
            }
        });

        mMarskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideChooseMenu();
            }
        });
    }

    /**
     * Runs after a network success and after a cache hit alike, so it must leave the loading
     * dialog and spinner closed in both cases.
     */
    private void refreshViews(GxqFundSmartMoewVoteParams.Bean bean) {
        mProfitKeyMap.clear();
        mProfitKeyMap.addAll(bean.profitKeyList);

        // isFirstSuccess is still false here during the first network success, because
        // onReceivedSucceed flips it only after this returns.
        if(!isFirstSuccess && mProfitKeyMap.size() > 0) {
            setText(mChooseView, mProfitKeyMap.get(0).value);
        }

        // Options are rebuilt from scratch each time, so their highlight always reflects the
        // current chooser text.
        mChooseLayout.removeAllViews();
        for (GxqFundSmartMoewVoteParams.ProfitKeyList profit : mProfitKeyMap) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.gxq_fund_smart_vote_more_choose_layout, null);
            setItemAttri(view, profit);
            mChooseLayout.addView(view, new LinearLayout.LayoutParams(-1, -2));

            // Only the bean for the option currently shown is stored, under that option's name; a
            // bean fetched with no key is cached under the name of the first option once the
            // chooser shows it.
            if(mChooseView.getText().toString().equals(profit.value)) {
                mRequestCache.put(profit.name , bean);
            }
        }

        mAdapter.datas.clear();
        mAdapter.datas.addAll(bean.cardList);
        for (GxqFundSmartMoewVoteParams.CardList card : bean.cardList) {
            JLog.d(card.normalPledgeValue + ", " + card.wisdomPledgeValue);
        }
        // The footer is appended after the cards, so it is always the last item, which
        // getItemViewType relies on.
        mAdapter.datas.add(bean.bottom);
        mAdapter.notifyDataSetChanged();

        doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam(GxqLoadingViewHelper.GxqLoadingDialogParam.STATE_CLOSE));
        if(mSwipyRefreshLayout.isRefreshing()) {
            mSwipyRefreshLayout.setRefreshing(false);
        }
    }

    private void setItemAttri(View view, final GxqFundSmartMoewVoteParams.ProfitKeyList profit) {
        TextView text = (TextView) view.findViewById(R.id.category);
        // The option whose value equals the chooser text is highlighted; all others get the grey
        // color.
        if(mChooseView.getText().toString().equals(profit.value)) {
            text.setTextColor(mActivity.getResources().getColor(garvazo.glibrary.R.color.gxq_color_ff42cfc8));
        } else {
            text.setTextColor(mActivity.getResources().getColor(R.color.gxq_color_ff989898));
        }
        text.setText(profit.value);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chooser text is updated before the request so that, when the response
                // arrives, refreshViews finds the match and caches the bean under this option's
                // name. Picking the current option only closes the menu.
                if(!mChooseView.getText().toString().equals(profit.value)) {
                    mChooseView.setText(profit.value);
                    requestFundSmartMoewVote(profit.name);
                }
                hideChooseMenu();
            }
        });
    }

    /**
     * Null or empty strings leave the view's existing text in place rather than blanking it.
     */
    private void setText(TextView text, String string) {
        if(!TextUtils.isEmpty(string)) {
            text.setText(string);
        }
    }

    /**
     * A cache hit renders synchronously with no dialog; a miss stores the key in the shared params
     * object and sends it, and the result comes back through onReceivedSucceed or
     * onReceivedFailed.
     */
    private void requestFundSmartMoewVote(String key) {
        if(mRequestCache.containsKey(key)) {
            // The params object's data is cleared before the cached bean is shown.
            mGxqFundSmartMoewVoteParams.clearData();
            refreshViews(mRequestCache.get(key));
        } else {
            // The loading dialog opens only for a named key; keyless loads (first load, or a
            // refresh with no matching option) rely on the page or refresh spinner instead.
            if(!TextUtils.isEmpty(key)) {
                doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam("正在请求"));
            }
            mGxqFundSmartMoewVoteParams.setParams(key);
            requestHttpParam(mGxqFundSmartMoewVoteParams);
        }

    }

    private void showChooseMenu() {
        // Ignoring calls while an animation runs keeps a fast double tap from starting show and
        // hide at once.
        if (!isAnimator) {
            mChooseView.setCompoundDrawablesWithIntrinsicBounds(null, null  ,
                    mActivity.getResources().getDrawable(R.drawable.fund_profit_up), null);
            AnimatorSet set = new AnimatorSet();
            // Over 300 ms the mask fades in and the menu slides from one menu-height above its
            // place down to its resting position.
            set.playTogether(ObjectAnimator.ofFloat(mMarskLayout, "alpha", 0.0F, 1.0F).setDuration(300),
                    ObjectAnimator.ofFloat(mChooseLayout, "translationY", -mChooseLayout.getHeight(), 0).setDuration(300));
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isAnimator = true;
                    // Views are made visible at the start so the fade and slide can be seen; on
                    // hide they are gone only at the end.
                    mMarskLayout.setVisibility(View.VISIBLE);
                    mChooseLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isAnimator = false;
                }
            });
            set.start();
        }

    }

    private void hideChooseMenu() {
        if (!isAnimator) {
            mChooseView.setCompoundDrawablesWithIntrinsicBounds(null, null  ,
                    mActivity.getResources().getDrawable(R.drawable.fund_profit_down), null);
            AnimatorSet set = new AnimatorSet();
            // Reverse of the show animation: mask fades out while the menu slides back up by its
            // own height.
            set.playTogether(ObjectAnimator.ofFloat(mMarskLayout, "alpha", 1.0F, 0.0F).setDuration(300),
                    ObjectAnimator.ofFloat(mChooseLayout, "translationY", 0, -mChooseLayout.getHeight()).setDuration(300));
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isAnimator = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Hiding after the animation lets the fade-out finish before the mask stops
                    // catching clicks.
                    mMarskLayout.setVisibility(View.GONE);
                    mChooseLayout.setVisibility(View.GONE);
                    isAnimator = false;
                }
            });
            set.start();
        }
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        super.onRequestRefreshView(param);
        // The first load of the page sends no key, so the server's default result is shown and its
        // first option becomes the chooser text.
        requestFundSmartMoewVote(null);
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        super.onReceivedSucceed(params);
        // The bean is read from the same params object the request was sent with.
        refreshViews(mGxqFundSmartMoewVoteParams.getStringBean());
        if(!isFirstSuccess) {
            isFirstSuccess = true;
        }
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg) {
        // Failure mirrors the end of refreshViews so neither the dialog nor the refresh spinner
        // stays stuck open.
        doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam(GxqLoadingViewHelper.GxqLoadingDialogParam.STATE_CLOSE));
        if(mSwipyRefreshLayout.isRefreshing()) {
            mSwipyRefreshLayout.setRefreshing(false);
        }
        return super.onReceivedFailed(params, errorCode, errorMsg);
    }

    @Override
    protected void onRecycle() {
        // Dropping stored beans on recycle means a later use of this helper starts with network
        // requests again.
        mRequestCache.clear();
    }

    private class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Holds card entries followed by one footer object; mixed types are why it is a list of
         * Object.
         */
        private List<Object> datas = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType == 0 ? new CardHold(LayoutInflater.from(mActivity).inflate(R.layout.gxq_fund_smart_vote_more_item_layout, parent, false))
                    : new TextHold(new TextView(mActivity));
        }

        @Override
        public int getItemViewType(int position) {
            // The last position is the footer (type 1); every other position is a card (type 0).
            // With 3 cards plus the footer, size is 4, so position 3 is type 1.
            return position == datas.size() - 1 ? 1 : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Object data = datas.get(position);
            // Binding goes by the item's runtime type; anything that is not a card is shown
            // through its toString.
            if(data instanceof GxqFundSmartMoewVoteParams.CardList) {
                final GxqFundSmartMoewVoteParams.CardList card = (GxqFundSmartMoewVoteParams.CardList) data;
                CardHold h = (CardHold) holder;

                setText(h.name, card.strategyName);
                setText(h.code, card.strategyCode);
                // A positive value gets a "+" prefix, for example "3.5" becomes "+3.5%". A
                // negative value already carries its sign, so "-2.1" becomes "-2.1%". Zero yields
                // an empty string, which clears the view.
                try {
                    String normalValue = "";
                    float nValue = FormatUtil.getString2Float(card.normalPledgeValue);
                    if(nValue > 0) {
                        normalValue = "+" + card.normalPledgeValue + "%";
                    }
                    else if(nValue < 0) {
                        normalValue = card.normalPledgeValue + "%";
                    }
                    h.normalProfit.setText(normalValue);
                }
                catch (Exception e) {
                    e.printStackTrace();
                    setText(h.normalProfit, card.normalPledgeValue);
                }
                try {
                    String wisdomValue = "";
                    float sValue = FormatUtil.getString2Float(card.wisdomPledgeValue);
                    if(sValue > 0) {
                        wisdomValue = "+" + card.wisdomPledgeValue + "%";
                    }
                    else if(sValue < 0) {
                        wisdomValue = card.wisdomPledgeValue + "%";
                    }
                    // Unlike the normal column, the smart value goes through
                    // GxqUtils.setTextViewColor instead of a plain setText.
                    GxqUtils.setTextViewColor(mActivity, h.smartProfit, wisdomValue);
                }
                catch (Exception e) {
                    e.printStackTrace();
                    setText(h.smartProfit, card.wisdomPledgeValue);
                }
                h.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cards without a jump action, or with an empty one, do nothing when
                        // tapped.
                        if(card.jump != null && !card.jump.isEmpty()) {
                            card.jump.doAppJumpAction(GxqFundSmartVoteMoreViewHelper.this);
                        }
                    }
                });
            } else {
                TextHold h = (TextHold) holder;
                h.textView.setText(data.toString());
            }
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        /**
         * Holds the four text fields of one card row, looked up once when the holder is created.
         */
        class CardHold extends RecyclerView.ViewHolder {
            TextView name, code, normalProfit, smartProfit;

            public CardHold(View itemView) {
                super(itemView);

                name = (TextView) itemView.findViewById(R.id.name);
                code = (TextView) itemView.findViewById(R.id.code);
                normalProfit = (TextView) itemView.findViewById(R.id.normal_profit);
                smartProfit = (TextView) itemView.findViewById(R.id.smart_profit);
            }
        }

        /**
         * The footer view is a TextView built in code, so all of its padding, background, spacing,
         * centering, color and size are set here rather than in a layout file.
         */
        class TextHold extends RecyclerView.ViewHolder {
            private TextView textView;
            public TextHold(View itemView) {
                super(itemView);
                textView = (TextView) itemView;
                textView.setPadding(mActivity.getResources().getDimensionPixelOffset(R.dimen.gxq_ui_size_114), mActivity.getResources().getDimensionPixelOffset(R.dimen.gxq_ui_size_68),
                        mActivity.getResources().getDimensionPixelOffset(R.dimen.gxq_ui_size_114), mActivity.getResources().getDimensionPixelOffset(R.dimen.gxq_ui_size_68));
                textView.setBackgroundResource(garvazo.glibrary.R.color.gxq_color_ffeeeeee);
                textView.setLineSpacing(mActivity.getResources().getDimension(R.dimen.gxq_ui_size_9), 1.0f);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(mActivity.getResources().getColor(garvazo.glibrary.R.color.gxq_color_ff999999));
                // The size is given in pixels because the dimension resource is already resolved
                // to pixels.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mActivity.getResources().getDimensionPixelSize(R.dimen.gxq_text_size_35));
            }

        }
    }
}
