/*
 * Builds the smart-investment screen from one HTTP response. onInit inflates the layout and caches
 * its views, onResume sends the request each time the screen resumes, and onReceivedSucceed hands
 * the parsed bean to refreshViews. refreshViews fills a banner image, a list of product cards and
 * a list of question links, building each card and question row in code and appending it to its
 * container. Taps on the banner, a card, its button or a question run the jump object carried in
 * the bean. The view-more link raises its own event instead.
 */
package com.garvazo.viewhelpers.fundpurchase;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.garvazo.utils.requestparam.fundpurchase.strategy.GxqFundSmartVoteParams;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.melronix.utils.FormatUtil;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

/**
 * 智定投展示页
 */
@JfzViewHelperKeyTag(eventId = GxqEventFundPurchaseModel.EVENT_FUND_SMART_VOTE)
public class GxqFundSmartVoteViewHelper extends AbsGxqActivityViewHelper {
    private JfzImageView mImageView;
    private LinearLayout mCardLayout;
    private TextView mViewMore;
    private TextView mQuestionTitle;
    private LinearLayout mQuestionLayout;
    private View mMainView;
    /**
     * One request object is reused for every load, and the response bean is read back from this
     * same instance in onReceivedSucceed.
     */
    private GxqFundSmartVoteParams mGxqFundSmartVoteParams = new GxqFundSmartVoteParams();

    @Override
    protected View getBodyView() {
        return mMainView;
    }

    @Override
    protected void onInit() {
        reportEventToUmeng("V5_T3_EVENT_03");
        // Every view field is null until this runs, so refreshViews must not be reached before
        // onInit.
        mMainView = View.inflate(mActivity, R.layout.gxq_fund_smart_vote_layout, null);
        mImageView = (JfzImageView) mMainView.findViewById(R.id.top_image);
        mCardLayout = (LinearLayout) mMainView.findViewById(R.id.pro_layout);
        mViewMore = (TextView) mMainView.findViewById(R.id.view_more);
        mQuestionTitle = (TextView) mMainView.findViewById(R.id.question_title);
        mQuestionLayout = (LinearLayout) mMainView.findViewById(R.id.question_layout);
        mHeader.setTitle("智定投");
        // This link does not depend on the response, so it is wired once here rather than in
        // refreshViews.
        mViewMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportEventToUmeng("V5_T3_EVENT_03_03");
                doEvent(GxqEventFundPurchaseModel.EVENT_FUND_SMART_VOTE_VIEW_MORE);
            }
        });
    }

    /**
     * Expects bean.banner, bean.cardList, bean.question and its questionList to be non-null,
     * because none of them is checked here.
     */
    private void refreshViews(final GxqFundSmartVoteParams.Bean bean) {
        //图片
        mImageView.showImage(new ImageLoaderOptions.Builder().setLoadObj(bean.banner.img).build());
        //增加图片的跳转
        if (bean.banner.jump != null && !bean.banner.jump.isEmpty()) {
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bean.banner.jump.doAppJumpAction(GxqFundSmartVoteViewHelper.this);
                }
            });
        }
        // Cleared before rebuilding because every resume loads the data again, and appending alone
        // would duplicate the cards.
        mCardLayout.removeAllViews();
        for (int i = 0; i < bean.cardList.size(); i++) {
            //添加产品条目动态布局
            addCardItemLayout(bean.cardList.get(i));
        }
        // 定投锦囊
        setText(mQuestionTitle,bean.question.moduleName);
        mQuestionLayout.removeAllViews();
        for (int k = 0; k < bean.question.questionList.size(); k++) {
            //添加定投锦囊
            addQuestionItemLayout(bean.question.questionList.get(k));
        }
    }

    private void requestData() {
        // Parameters are set before each request, so the reused object is prepared again on every
        // resume.
        mGxqFundSmartVoteParams.setParams();
        this.requestHttpParam(mGxqFundSmartVoteParams);
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        super.onRequestRefreshView(param);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Data is reloaded on every resume, including the first display, so returning to the
        // screen refreshes it.
        requestData();
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        super.onReceivedSucceed(params);
        // The base handler runs first, then the bean parsed into the shared request object is
        // rendered. No check is made on which request succeeded, since this helper sends only this
        // one.
        refreshViews(mGxqFundSmartVoteParams.getStringBean());
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int errType, String msg) {
        return super.onReceivedFailed(params, errType, msg);
    }

    @Override
    protected void onRecycle() {

    }


    /**
     * 添加产品条目
     */
    private void addCardItemLayout(final GxqFundSmartVoteParams.CardBean bean) {
        // Each call inflates a fresh card view and appends it, so the order of cardList is the
        // display order.
        View itemView = View.inflate(mActivity, R.layout.gxq_fund_smart_vote_item_layout, null);
        TextView cardTitle = (TextView) itemView.findViewById(R.id.card_title);
        TextView cardExplain = (TextView) itemView.findViewById(R.id.card_explain);
        TextView cardLeftTitle = (TextView) itemView.findViewById(R.id.card_left_title);
        TextView cardLeftExplain = (TextView) itemView.findViewById(R.id.card_left_explain);
        TextView cardRightTitle = (TextView) itemView.findViewById(R.id.card_right_title);
        TextView cardRightExplain = (TextView) itemView.findViewById(R.id.card_right_explain);
        TextView cardConfirm = (TextView) itemView.findViewById(R.id.card_confirm);

        //主标题
        setText(cardTitle,bean.productName);
        //副标题
        setText(cardExplain,bean.productDetail);
        // Only the first two attributes are shown: index 0 goes to the left column and index 1 to
        // the right, and any further entries are ignored.
        if (bean.attributes.size() >= 1) {
            //左标题
            setText(cardLeftTitle,bean.attributes.get(0).name);
            //左副标题
            String ex="";
            ex=bean.attributes.get(0).value;
            try{
                // A value that parses above zero gets a plus sign. For example "3.2" becomes
                // "+3.2%", while "-1.5" and "0" keep their text with only "%" added. A parse
                // failure is caught, and the left value keeps its layout text.
                float exFloat= FormatUtil.getString2Float(ex);
                if (exFloat>0){
                    ex= "+" + bean.attributes.get(0).value;
                }
                SpannableString spanStr = new SpannableString(ex + "%");
                // The span covers only the trailing "%" (from ex.length() to one past it) and sets
                // it to half of cardRightExplain's text size, so a 40px value text gets a 20px
                // percent sign.
                spanStr.setSpan(new AbsoluteSizeSpan((int) cardRightExplain.getTextSize() / 2), ex.length(), ex.length() +1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                cardLeftExplain.setText(spanStr);
            }catch(Exception e){
                e.printStackTrace();
            }

        }
        if (bean.attributes.size() >= 2) {
            //右标题
            setText(cardRightTitle,bean.attributes.get(1).name);
            //右副标题
            String ex2="";
            ex2=bean.attributes.get(1).value;
            // The right value is coloured from its raw text before the sign is added. The left
            // value gets no colouring call.
            GxqUtils.setTextViewColor(mActivity, cardRightExplain, ex2);
            try{
                float exFloat2= FormatUtil.getString2Float(ex2);
                if (exFloat2>0){
                    ex2= "+" + bean.attributes.get(1).value;
                }
                SpannableString spanStr2 = new SpannableString(ex2 + "%");
                // Same half-size percent span as the left column, again sized from
                // cardRightExplain.
                spanStr2.setSpan(new AbsoluteSizeSpan((int) cardRightExplain.getTextSize() / 2), ex2.length(), ex2.length() +1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                cardRightExplain.setText(spanStr2);
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        //立即定投
        setText(cardConfirm,bean.button.title);
        //立即定投点击事件
        cardConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The jump is checked at tap time, so the button always takes clicks but does
                // nothing when no jump is present.
                if (bean.button.jump != null && !bean.button.jump.isEmpty()) {
                    bean.button.jump.doAppJumpAction(GxqFundSmartVoteViewHelper.this);
                }
            }
        });

        // The whole card is clickable only when cardJump is present. A tap on the confirm button
        // is handled by the button's own listener.
        if (bean.cardJump != null && !bean.cardJump.isEmpty()) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bean.cardJump.doAppJumpAction(GxqFundSmartVoteViewHelper.this);
                }
            });
        }

        mCardLayout.addView(itemView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Builds one question row in code: grey text, at most two lines with an ending ellipsis, and
     * horizontal and vertical padding taken from dimension resources.
     */
    private void addQuestionItemLayout(final GxqFundSmartVoteParams.QuestionItemBean bean) {
        TextView question = new TextView(mActivity);
        question.setTextColor(mActivity.getResources().getColor(R.color.gxq_color_ff606060));
        question.setTextSize(TypedValue.COMPLEX_UNIT_PX,mActivity.getResources().getDimensionPixelSize(R.dimen.gxq_text_size_44));
        question.setMaxLines(2);
        question.setEllipsize(TextUtils.TruncateAt.END);
        question.setPadding(mActivity.getResources().getDimensionPixelOffset(R.dimen.gxq_ui_size_50),
                mActivity.getResources().getDimensionPixelOffset(R.dimen.gxq_ui_size_47),
                mActivity.getResources().getDimensionPixelOffset(R.dimen.gxq_ui_size_50),
                mActivity.getResources().getDimensionPixelOffset(R.dimen.gxq_ui_size_47));
        setText(question,bean.title);
        if (bean.jump != null && !bean.jump.isEmpty()) {
            question.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bean.jump.doAppJumpAction(GxqFundSmartVoteViewHelper.this);
                }
            });
        }

        // A thin coloured view (height gxq_ui_size_2) is added before every question, so the first
        // question also has a divider above it.
        TextView lineView = new TextView(mActivity);
        lineView.setBackgroundResource(R.color.gxq_color_ffeeeeee);
        mQuestionLayout.addView(lineView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                mActivity.getResources().getDimensionPixelOffset(R.dimen.gxq_ui_size_2)));

        mQuestionLayout.addView(question, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Null and empty strings are both skipped, so the view keeps its earlier text rather than
     * being blanked.
     */
    private void setText(TextView textView, String message) {
        if (!TextUtils.isEmpty(message)) {
            textView.setText(message);
        }
    }

}
