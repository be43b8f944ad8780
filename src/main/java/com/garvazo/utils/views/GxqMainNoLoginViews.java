/*
 * Builds and fills the not-logged-in home screen inside a pull-to-refresh layout, using the owning
 * GxqMainMoneyViewHelper for the activity, HTTP requester, handler and event dispatch. init
 * inflates the layout, then renders the last cached home-page data and stored investor count
 * before any network reply. onResume and pull-to-refresh send the home-page request, and
 * onReceivedData routes each reply by which request object it is. A home-page reply is cached and
 * rendered. A popup reply either shows the popup once or triggers the newer-prize request, whose
 * reply may post the registration red-package dialog.
 */
package com.garvazo.utils.views;

import android.os.Build;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android5.view.pullrefresh.SwipyRefreshLayout;
import com.android5.view.pullrefresh.SwipyRefreshLayoutDirection;
import com.garvazo.activity.R;
import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.eventmodel.GxqEventNewUserPlanModel;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.requestparam.GxqGetNewerPrizeDescParams;
import com.garvazo.utils.requestparam.GxqMainPageParam;
import com.garvazo.utils.requestparam.GxqPostCheckUpgradeParam;
import com.garvazo.utils.requestparam.more.GxqHomepageNewPopupParams;
import com.garvazo.utils.requestparam.more.GxqHomepagePopupParams;
import com.garvazo.viewhelpers.main.GxqMainMoneyViewHelper;
import com.garvazo.viewhelpers.newuserplan.GxqNewUserRegRedPackageVH;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.selvavio.http.IHttpRequester;
import com.ixmevio.objects.IObject;

/**
 * Receives HTTP callbacks for all three request types and, as a CloseDialog, starts the popup
 * request again through close.
 */
public class GxqMainNoLoginViews implements IObject , View.OnClickListener, IHttpRequester.OnHttpRequestParamListener, GxqUtils.CloseDialog{

	private JfzImageView mHeadView;
	private TextView mLoginButton;
	private SwipyRefreshLayout mMainView;
	private TextView mMessageView;
    private RelativeLayout mHongbaoLayout;
    private TextView mTextView;
    private Button mJoinButton;
    private LinearLayout mLeadRootLayout;
    private LinearLayout mLeadLayout;

	/**
	 * One instance is reused for every home-page request, because onReceivedData and
	 * onDealingFailed recognise its replies by reference equality with this field.
	 */
	private GxqMainPageParam mMainPageParams=new GxqMainPageParam();
	private GxqMainMoneyViewHelper mContext;
    /**
     * SERVER_NUMBER keeps the last positive investor count so init can show it at once;
     * NEWER_POPUP defaults to true and is set false after the popup is first shown.
     */
    private final String SERVER_NUMBER = "__server_number";
    private final String NEWER_POPUP = "__newer_popup";
    /**
     * Reused for the same reference check in onReceivedData.
     */
    private GxqGetNewerPrizeDescParams mNewerParams = new GxqGetNewerPrizeDescParams();

	/**
	 * init runs inside the constructor, so the helper must already return a usable activity.
	 */
	public GxqMainNoLoginViews(GxqMainMoneyViewHelper context) {
		mContext=context;
		init();
	}

	public ViewGroup getMainView() {
		return mMainView;
	}

	@Override
	public void init() {
		mMainView= (SwipyRefreshLayout) View.inflate(mContext.getActivity(), R.layout.gxq_main_money_no_login_layout, null);
		mHeadView = (JfzImageView) mMainView.findViewById(R.id.my_money_head);
		mLoginButton = (TextView) mMainView.findViewById(R.id.login_button);
		mMessageView = (TextView) mMainView.findViewById(R.id.text_message);
        mHongbaoLayout = (RelativeLayout) mMainView.findViewById(R.id.hongbao_layout);
        mTextView = (TextView) mMainView.findViewById(garvazo.glibrary.R.id.text);
        mJoinButton = (Button) mMainView.findViewById(R.id.join);
        mLeadRootLayout = (LinearLayout) mMainView.findViewById(R.id.main_lead_layout);
        mLeadLayout = (LinearLayout) mMainView.findViewById(R.id.main_lead);
		// JSON cached by an earlier successful home-page reply; it is rendered only when non-empty
		// and parsed, so a first launch keeps the layout defaults.
		String json = GxqBaseApplication.getInstance().getUserManager().getMainTmpString();
		GxqMainPageParam.Info info = new GxqMainPageParam.Info();
		if (!TextUtils.isEmpty(json) && info.parserString(json)) {
			setMainInfo(info);
		}

		mHeadView.showImage(new ImageLoaderOptions.Builder().setImageType(1).setPlaceHolder(R.drawable.gxq_no_login_header).build());
		setOnClickListener( mHeadView, mLoginButton);

        // A stored value of 0, meaning nothing saved yet, is ignored by setServerNumber and the
        // text view keeps its layout text.
        setServerNumber(PreferenceManager.getDefaultSharedPreferences(mContext.getActivity()).getInt(SERVER_NUMBER, 0));
		mMainView.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                mMainPageParams.setOnHttpRequestParamListener(GxqMainNoLoginViews.this);
                mMainPageParams.setParams(GxqBaseApplication.getInstance().getUserManager().getUserInfo().getLastUid(mContext.getActivity()));
                mContext.getHttpRequester().request(mMainPageParams);
            }
        });

        ((ScrollBottomScrollView)(mMainView.findViewById(R.id.scroll_view))).setScrollBottomListener(new ScrollBottomScrollView.ScrollBottomListener() {
            @Override
            public void scrollBottom() {
                mContext.doEvent(GxqEventNormalModel.EVENT_NROMAL_MAIN_FUND);
            }
        });

        // Below API 21 the tips view is hidden.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mMainView.findViewById(R.id.gxq_more_tips).setVisibility(View.GONE);
        }
	}

    /**
     * Starts the chain popup request, then popup or newer-prize request, then possibly the
     * red-package dialog.
     */
    public void start() {
        doAdParams();
    }

    private void doAdParams() {
        GxqHomepageNewPopupParams popupParams = new GxqHomepageNewPopupParams();
        popupParams.setOnHttpRequestParamListener(this);
        popupParams.setParams(GxqBaseApplication.getInstance().getGxqEnvironment().getChannelId());
        mContext.getHttpRequester().request(popupParams);
    }

    private void doNewerRequest() {
        mNewerParams.setParams();
        mNewerParams.setOnHttpRequestParamListener(this);
        mContext.getHttpRequester().request(mNewerParams);
    }

    /**
     * Only positive counts are saved and shown, so zero or negative values leave the previous
     * text. formatTextViewNumber writes the formatted number first, and that text is then read
     * back and wrapped in the label, so the two steps must stay in this order.
     */
    private void setServerNumber(int number) {
    	if(number > 0) {
            PreferenceManager.getDefaultSharedPreferences(mContext.getActivity()).edit().putInt(SERVER_NUMBER, number).apply();
			if (mMessageView != null) {
				GxqUtils.formatTextViewNumber(mMessageView, number);
				mMessageView.setText(String.format("平台累计投资人数：%s人"
						, mMessageView.getText().toString()));
			}
		}
    }

	/**
	 * After a successful logout the refresh spinner is turned on 1000 ms later; enableRefresh only
	 * sets the spinner state.
	 */
	public void onUserLogout(boolean isSucceed) {
		if (isSucceed) {
					mContext.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            enableRefresh(true);
                        }
                    }, 1000);
        }
	}

	/**
	 * Acts only on a real change. Becoming visible schedules the refresh spinner 1000 ms later.
	 */
	public void setVisibility(int visibility) {
		if(getMainView().getVisibility() != visibility) {
			getMainView().clearAnimation();
			getMainView().setVisibility(visibility);
			if(visibility == View.VISIBLE) {
				mContext.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        enableRefresh(true);
                    }
                }, 1000);
			}
		}
	}

	/**
	 * Every resume sends the home-page request again, and clears a visible spinner first.
	 */
	public void onResume() {
        if(mMainView.isVisible()) {
            mMainView.setRefreshing(false);
        }
		mMainPageParams.setOnHttpRequestParamListener(GxqMainNoLoginViews.this);
		mMainPageParams.setParams(GxqBaseApplication.getInstance().getUserManager().getUserInfo().getLastUid(mContext.getActivity()));
		mContext.getHttpRequester().request(mMainPageParams);
	}

	/**
	 * Null entries are skipped.
	 */
	private void setOnClickListener(View... views) {
		for(View v : views){
			if(v != null) {
				v.setOnClickListener(this);
			}
		}
	}

	@Override
	public void onReceivedData(final IHttpRequester.IHttpRequestParam params) {
		if(params == mMainPageParams){
            mMainView.findViewById(R.id.middle_layout).setVisibility(View.VISIBLE);
			final GxqMainPageParam.Info info = mMainPageParams.getStringBean();
			// Packed and stored so the next init can render this data before the network answers.
			GxqBaseApplication.getInstance().getUserManager().putMainTmpString(info.packString());
			setMainInfo(info);
			if(mMainView.isRefreshing()) {
				mMainView.setRefreshing(false);
			}
		} else if (params == mNewerParams) {
            // showDialog is true and rightNow false, so only the dialog path or the fallback event
            // can run here.
            dealRegResult(true, false);
        } else if (params instanceof GxqHomepageNewPopupParams && !GxqPostCheckUpgradeParam.UpdateInfo.isShowUpdateDialog) {
            GxqHomepagePopupParams.HomepagePopupBean bean = ((GxqHomepageNewPopupParams) params).getStringBean();
            // The popup is shown only once; otherwise fall back to the newer prize request
            if (!TextUtils.isEmpty(bean.title)
                    && PreferenceManager.getDefaultSharedPreferences(mContext.getActivity()).getBoolean(NEWER_POPUP, true)) {
                mContext.showPopUpWindows(bean);
                PreferenceManager.getDefaultSharedPreferences(mContext.getActivity()).edit().putBoolean(NEWER_POPUP, false).apply();
            } else {
                doNewerRequest();
            }
        }
	}

	private void setMainInfo(final GxqMainPageParam.Info info) {
        // Template id 1 shows the red-packet block with the prize amount in a coloured span, and
        // any other id hides it. The join listener is set again on each render.
        if (info.tplId == 1) {
            mHongbaoLayout.setVisibility(View.VISIBLE);
            mTextView.setText(Html.fromHtml("完成新手任务<br>领取雪币即可兑换<font color=\"#FF5E34\">"
                    + info.tplData.newerInfo.prizeAmount + "</font>现金红包"));
            mJoinButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.doEvent(20001);
                }
            });
        } else {
            mHongbaoLayout.setVisibility(View.GONE);
        }

        // A count of 0 passes this check but is then ignored by setServerNumber.
        if (info.serviceNumber >= 0) {
            setServerNumber(info.serviceNumber);
        }
		setLeadView(info);
	}

    private void setLeadView(GxqMainPageParam.Info info) {
		// An empty list hides the guide section. Otherwise every row is rebuilt from scratch, so
		// repeated renders never duplicate items.
		if (info.tplData.newerLead.list.isEmpty()) {
			if (mLeadRootLayout.getVisibility() == View.VISIBLE) {
				mLeadRootLayout.setVisibility(View.GONE);
			}
		} else {
			if (mLeadRootLayout.getVisibility() != View.VISIBLE) {
				mLeadRootLayout.setVisibility(View.VISIBLE);
			}
			mLeadLayout.removeAllViews();
			int size = info.tplData.newerLead.list.size();
			// Rows are size/2 rounded up: for 5 items, 5/2 = 2 and the remainder 1 makes 3. The
			// third row gets item index 4 labelled 5, and its right check 5 > 5 fails, leaving
			// that row with one item.
			int column = size / 2;
			if (size % 2 != 0) {
				++column;
			}
			for (int i = 0; i < column; ++i) {
				LinearLayout columnLayout = new LinearLayout(mContext.getActivity());
				columnLayout.setOrientation(LinearLayout.HORIZONTAL);
				mLeadLayout.addView(columnLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				TextView line = new TextView(mContext.getActivity());
				line.setBackgroundResource(garvazo.glibrary.R.color.gxq_color_fff0f4f4);
				// A divider of height gxq_ui_size_2 follows each row, the last one included.
				mLeadLayout.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mContext.getActivity().getResources().getDimensionPixelOffset(R.dimen.gxq_ui_size_2)));
				if (size > i * 2) {
					GxqMainPageParam.Navigation leftNavigation = info.tplData.newerLead.list.get(i * 2);
					// Labels are 1-based: row i shows numbers 2i+1 and 2i+2.
					addLeadTextView(columnLayout, leftNavigation, i * 2 + 1);
				}
				if (size > i * 2 + 1) {
					GxqMainPageParam.Navigation rightNavigation = info.tplData.newerLead.list.get(i * 2 + 1);
					addLeadTextView(columnLayout, rightNavigation, i * 2 + 2);
				}
			}

            TextView numberText = (TextView) mMainView.findViewById(R.id.number_read);
            // The tip line is shown only when the tip text is non-empty and is parsed as HTML.
            if (!TextUtils.isEmpty(info.tplData.newerLead.navigationTip)) {
                numberText.setVisibility(View.VISIBLE);
                numberText.setText(Html.fromHtml(info.tplData.newerLead.navigationTip));
            } else {
                numberText.setVisibility(View.GONE);
            }
		}
	}

	/**
	 * Width 0 with weight 1 lets two items share a row equally, and a lone item takes the full
	 * row.
	 */
	private void addLeadTextView(LinearLayout columnLayout, final GxqMainPageParam.Navigation navigation, int index) {
		ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(mContext.getActivity()).inflate(R.layout.gxq_main_money_no_login_lead_item_layout, null);
		TextView icon = (TextView) viewGroup.findViewById(R.id.number);
		icon.setText("" + index);
		TextView text = (TextView) viewGroup.findViewById(garvazo.glibrary.R.id.text);
		text.setText(navigation.title);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.weight = 1f;
		columnLayout.addView(viewGroup, lp);
		// Items without a jump action get no click listener.
		if (!navigation.jump.isEmpty()) {
			viewGroup.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					navigation.jump.doAppJumpAction();
				}
			});
		}
	}

	@Override
	public boolean onDealingFailed(IHttpRequester.IHttpRequestParam params, int error,
			String errorMsg) {
		// Only a failed home-page request writes the fixed count and hides the middle section.
		// Every failure shows an error toast and stops the spinner.
		if(params == mMainPageParams){
			// Fallback investor count shown when the home page request fails
			setServerNumber(1867082);
            mMainView.findViewById(R.id.middle_layout).setVisibility(View.GONE);
		}
		mContext.showErrorToast(params);
		if(mMainView.isRefreshing()) {
			mMainView.setRefreshing(false);
		}
		return true;
	}

	/**
	 * Changes the spinner only when its state differs from the request; in this class it is only
	 * called with true.
	 */
	private void enableRefresh(boolean enable) {
		if(enable) {
			if(!mMainView.isRefreshing()) {
				mMainView.setRefreshing(true);
			}
		} else {
			if(mMainView.isRefreshing()) {
				mMainView.setRefreshing(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The head image and the login button share one path: report the event, then dispatch
		// event 20001.
		switch (v.getId()) {
		case R.id.my_money_head:
		case R.id.login_button:
			mContext.reportEventToUmeng("V3_T3_EVENT_00");
			mContext.doEvent(20001);
			break;
		}
	}

    /**
     * With no newer-prize bean, event 20001 is dispatched. With a bean, the dialog is posted after
     * 300 ms only when showDialog is set, needShow allows it and the user name is empty; otherwise
     * rightNow selects the callback event carrying the bean's jump.
     */
    private void dealRegResult(boolean showDialog, boolean rightNow) {
        if (mNewerParams != null && mNewerParams.getStringBean() != null) {
            final GxqGetNewerPrizeDescParams.RegBean bean = mNewerParams.getStringBean();
            String phone = ((GxqBaseApplication) mContext.getActivity().getApplication()).getUserInfo().getUserName();
            if (showDialog && GxqNewUserRegRedPackageVH.needShow(mContext.getActivity())
                    && TextUtils.isEmpty(phone)) {
                mContext.postDelayRunnable(new Runnable() {
                    @Override
                    public void run() {
                        mContext.doEvent(GxqEventNewUserPlanModel.NEW_USER_REG_RED_PACKAGE_DIALOG, new GxqNewUserRegRedPackageVH.RegRedPackageParams(bean));
                    }
                }, 300);
            } else if (rightNow) {
                mContext.doEvent(GxqEventNewUserPlanModel.NEW_USER_REG_CALLBACK_V39, new GxqEventNewUserPlanModel.GxqBehaviorParam(bean.jump, 1));
            }
        } else {
            mContext.doEvent(20001);
        }
    }

    /**
     * No resources are released here.
     */
    @Override
	public void recycle() {

	}

    /**
     * Closing a dialog re-runs the popup request; after NEWER_POPUP is cleared that reply leads to
     * the newer-prize request.
     */
    @Override
    public void close() {
        doAdParams();
    }
}
