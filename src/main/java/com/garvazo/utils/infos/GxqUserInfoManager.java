/*
 * Keeps one in-memory record of the signed-in user, saves it through the application after each
 * change, and runs the client-id, login, profile-sync and logout requests. Login is a chain: the
 * login reply starts a profile sync, a sync with state 1 stores the profile and asks for the
 * favourite fund list, and only the list reply announces login success and clears the failure
 * counter. Reused request objects share this class as listener, so replies are told apart by
 * reference. It also gates purchases and plan changes by account status, risk level and tax
 * residency, showing two-button dialogs through application events. init must run first, since it
 * restores the saved record and creates the DealDatabase that the login sync uses.
 */
package com.garvazo.utils.infos;

import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.GxqErrorUtils;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.database.GxqDatabaseManager;
import com.garvazo.utils.database.entity.OptionalEntity;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.requestparam.GxqCommonGetClientIDParam;
import com.garvazo.utils.requestparam.GxqCommonSyncAppTextData;
import com.garvazo.utils.requestparam.GxqCommonSyncUserDataParam;
import com.garvazo.utils.requestparam.GxqCommonTaxTextData;
import com.garvazo.utils.requestparam.fundpurchase.optional.GxqAddOptionalFundParams;
import com.garvazo.utils.requestparam.fundpurchase.optional.GxqCancelOptionalFundParams;
import com.garvazo.utils.requestparam.fundpurchase.optional.GxqGetOptionalListParams;
import com.garvazo.utils.requestparam.fundpurchase.user.GxqRiskChangedReportParam;
import com.garvazo.utils.requestparam.passport.GxqServiceLoginParam;
import com.garvazo.utils.requestparam.passport.GxqServiceLogoutParam;
import com.garvazo.utils.webtools.GxqCookieManager;
import com.garvazo.viewhelpers.AbsTransparentVH;
import com.garvazo.viewhelpers.GxqLoadingViewHelper;
import com.garvazo.viewhelpers.GxqToastViewHelper;
import com.garvazo.viewhelpers.activitiescenter.GxqActivityCenterViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogTwoBtnTitleViewHelper;
import com.melronix.app.util.JLog;
import com.melronix.infos.IJfzUserInfoManager;
import com.melronix.infos.JfzAbsUserInfoManager;
import com.renvavel.GxqConnectsWithOldSystem;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.http.IHttpRequester;
import com.selvavio.stringbean.IStringBean;
import com.ixmevio.eventflower.AbsEventFlower;
import com.ixmevio.eventflower.IEventFlower;
import com.umeng.analytics.MobclickAgent;

import garvazo.glibrary.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the listener for its own request objects, so each reply reaches onReceivedData or
 * onDealingFailed, which compare the param by reference to pick a branch.
 */
public class GxqUserInfoManager extends JfzAbsUserInfoManager implements IGxqUserInfoManager<GxqUserInfo>,
		IHttpRequester.OnHttpRequestParamListener {

	/**
	 * The single user record for this manager. Sync results, resets and reads write into this
	 * instance, and saveUserInfo persists this same object.
	 */
	private GxqUserInfo mGxqUserInfo = new GxqUserInfo();

	/**
	 * Each request object is created once and reused, so a reply can be matched with == against
	 * these fields in onReceivedData.
	 */
	private GxqCommonGetClientIDParam mGetClientIDParam = new GxqCommonGetClientIDParam();
	private GxqServiceLoginParam mLoginParam = new GxqServiceLoginParam();
	private GxqServiceLogoutParam mLogoutParam = new GxqServiceLogoutParam();
	private GxqCommonSyncUserDataParam mComSyncUserInfoParam = new GxqCommonSyncUserDataParam();

	/**
	 * Set only by checkUserLoginForListener, and only while logged in. It is called after a
	 * refresh sync confirms the login, or in the delayed step of userLogout. checkUserLogin passes
	 * null, which replaces any earlier listener.
	 */
	private OnSyncUserInfoListener mOnSyncUserInfoListener;

	/**
	 * Requested after a successful login sync. Its reply is the last step of the login chain.
	 */
	private GxqGetOptionalListParams mSynOptionalsParams = new GxqGetOptionalListParams();

	private GxqBaseApplication mApp;
	private IHttpRequester mRequester;
	/**
	 * Created in init and dropped in recycle. The state-1 sync branch calls it while logged in, so
	 * init must run before a login completes.
	 */
	private DealDatabase mDealDatabase;

	/**
	 * Stores collaborators only. Nothing is read or requested until init.
	 */
	public GxqUserInfoManager(GxqBaseApplication app, IHttpRequester requester) {
		mApp = app;
		mRequester = requester;
	}

	@Override
	public void init() {
		// Order matters: the saved record is read before requestClientId, so a client id that is
		// already stored skips the request.
		super.init();
		readUserInfo();
		requestClientId();

		mDealDatabase = new DealDatabase(mApp);
		mDealDatabase.requestCVSFile();
	}

	/**
	 * Unlike requestClientId, this always fetches a new client id. isLogout true makes the reply
	 * handler store the id and then run userLogout(true).
	 */
	public void switchRequestClientId() {
		mGetClientIDParam.isLogout = true;
		mGetClientIDParam.setOnHttpRequestParamListener(this);
		mGetClientIDParam.setParams();
		mRequester.request(mGetClientIDParam);
	}

	@Override
	public void recycle() {
		// After this, init must run again to recreate DealDatabase before the next login sync.
		if (mDealDatabase != null) {
			mDealDatabase = null;
		}
		super.recycle();
	}

	@Override
	public void setUserName(String userName) {
		mGxqUserInfo.setUserName(userName);
		// Status 5 is passed on to notifyUserInfoChanged, so listeners can tell a name change from
		// other saves.
		saveUserInfo(5);
	}

	@Override
	public void appStarted() {
		// Starts a server sync only when the saved record says the user is logged in.
		checkUserLogin();
	}

	@Override
	public void appClosed() {
	}

	@Override
	public boolean checkAppropriatenessManagement(int eventId, AbsEventFlower.Event event) {

		// With the admittance switch off, this always returns true. Otherwise status 0 falls to
		// the default and passes, and each failure code starts the matching flow and returns false
		// so the caller stops.
		if (mGxqUserInfo.isAdmittanceSwitch()) {
			int status = checkUserInfoStatus();
			switch (status) {
				//未登录，需要进行登录，登录完成后重新检查
				case -1:
					// Event 20001 runs with a callback. When it reports state 5, the whole check
					// runs again. The result of that re-run is discarded, because the callback
					// returns true whatever happens.
					mApp.doEvent(20001, (int eventId1, boolean isSucceed, int state, IEventFlower.IEventParam param) -> {
						if (state == 5) {
							checkAppropriatenessManagement(eventId, event);
						}
						return true;
					});
					return false;
				//未开户，需要进行开户
				case -2:
					mApp.doEvent(GxqEventFundPurchaseModel.EVENT_NROMAL_FUND_OPEN_ANCCOUNT);
					return false;
				//未进行风险测评，需要跳转到风险测评页面
				case -3:
					mApp.doEvent(GxqEventNormalModel.EVENT_RISK_DIALOG);
					return false;
				default:
					break;
			}
		}
		return true;
	}

	@Override
	public int checkUserInfoStatus() {
		// Checks run in order: logged out gives -1, account status 0 gives -2, risk level 0 or
		// lower gives -3, otherwise 0. Example: logged in, account status 1, risk level 0 gives
		// -3.
		return !mGxqUserInfo.isLogin() ? //
				-1 : //
				mGxqUserInfo.openAccountStatus.intValue() == 0 ? //
						-2 : //
						mGxqUserInfo.userRiskLevel.intValue() <= 0 ? //
								-3 : //
								0;
	}

	@Override
	public boolean checkRiskLevel(int proRiskLevel, boolean pledge, int event_Id, IEventFlower.IEventParam _param,
			boolean isShowDialog) {
		// Returns true when the purchase may go ahead. Risk level is read from the application's
		// user info, not from mGxqUserInfo. Branch order decides the case. Example: user 1 with
		// product 5 lands in the first branch, not the level-5 branch. User 3 with product 4
		// passes neither of the first two, fails 3 >= 4, and gets the mismatch dialog.
		if (!mGxqUserInfo.isAdmittanceSwitch) {
			return true;
		}
		GxqCommonSyncAppTextData.AppTextBean bean = GxqBaseApplication.getInstance().getAppTextData();
		int userRiskLevel = GxqBaseApplication.getInstance().getUserInfo().getUserRiskLevel();
		//保守型或未测评用户购买高于保守等级的产品
		if (userRiskLevel <= 1 && proRiskLevel > 1) {
			// The dialog runs asynchronously and false is returned at once. A callback state of 0
			// opens the risk assessment page from the app info manager's URL. Both outcomes are
			// reported to analytics under different ids.
			if (isShowDialog) {
				mApp.doEvent(GxqEventNormalModel.EVENT_TWO_BUTTON_TITLE, //
						new GxqDialogTwoBtnTitleViewHelper.GxqDialogTwoBtnTitleParam("温馨提示", GxqUtils
										.getCharSequenceByRisk(bean.suitablyConfig.purchaseTips.conservative.content,
												proRiskLevel, userRiskLevel,
												mApp.getResources().getColor(R.color.gxq_color_ffff5e34),
												mApp.getResources().getColor(R.color.gxq_color_ffff9125)), "返回", "风险测评"), //
						(int event_Id1, boolean isSucceed, int state, IEventFlower.IEventParam param) -> {
							if (state == 0) {
								//跳转到风险测评界面
								GxqApplication appInfo = (GxqApplication) GxqApplication.getPackageApplication();
								GxqAppInfoManager appInfoManager = appInfo.getJfzAppInfoManager();
								mApp.doEvent(
										GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER_CHECK_USER,
										new GxqActivityCenterViewHelper.GxqActivityCenterParam(appInfoManager.getRiskAssessmentUrl(), "风险测评"),
										null);
								reportEventToUmeng("V5_OTHER_EVENT_SAFE_04_02");
							} else {
								reportEventToUmeng("V5_OTHER_EVENT_SAFE_04_01");
							}
							return true;
						});
			}
			return false;
		}
		//产品风险等级不低于5
		else if (proRiskLevel >= 5) {
			if (isShowDialog) {
				mApp.doEvent(GxqEventNormalModel.EVENT_TWO_BUTTON_TITLE, //
						new GxqDialogTwoBtnTitleViewHelper.GxqDialogTwoBtnTitleParam("温馨提示", GxqUtils
										.getCharSequenceByRisk(bean.suitablyConfig.purchaseTips.productMaxRisk.content,
												-1, userRiskLevel, //
												mApp.getResources().getColor(R.color.gxq_color_ffff5e34),
												mApp.getResources().getColor(R.color.gxq_color_ffff9125)), //
										"否", "是", mApp.getResources()
										.getDimensionPixelOffset(com.garvazo.activity.R.dimen.gxq_ui_size_14)), //
						(int event_Id1, boolean isSucceed, int state, IEventFlower.IEventParam param) -> {
							// On state 0, a risk-changed report with argument 2 is sent and the
							// caller's original event is replayed with its param, so the purchase
							// continues after confirmation.
							if (state == 0) {
								GxqRiskChangedReportParam report = new GxqRiskChangedReportParam();
								report.setParams(2);
								mApp.getHttpRequester().request(report);
								mApp.doEvent(event_Id, _param);
								reportEventToUmeng("V5_OTHER_EVENT_SAFE_04_04");
							} else {
								reportEventToUmeng("V5_OTHER_EVENT_SAFE_04_03");
							}
							return true;
						});
			}
			return false;
		}
		//正常测评等级
		else if (userRiskLevel >= proRiskLevel) {
			return true;
		}
		//不符合用户风险等级要求的
		else {
			// Same confirmation and replay as the level-5 branch, but no analytics event is
			// reported.
			if (isShowDialog) {
				mApp.doEvent(GxqEventNormalModel.EVENT_TWO_BUTTON_TITLE, //
						new GxqDialogTwoBtnTitleViewHelper.GxqDialogTwoBtnTitleParam("温馨提示", GxqUtils
										.getCharSequenceByRisk(bean.suitablyConfig.purchaseTips.userRiskLower.content,
												proRiskLevel, userRiskLevel,
												mApp.getResources().getColor(R.color.gxq_color_ffff5e34),
												mApp.getResources().getColor(R.color.gxq_color_ffff9125)), "否",
										"是", mApp.getResources()
										.getDimensionPixelOffset(com.garvazo.activity.R.dimen.gxq_ui_size_14)),
						(int event_Id1, boolean isSucceed, int state, IEventFlower.IEventParam param) -> {
							if (state == 0) {
								GxqRiskChangedReportParam report = new GxqRiskChangedReportParam();
								report.setParams(2);
								mApp.getHttpRequester().request(report);
								mApp.doEvent(event_Id, _param);
							}
							return true;
						});
			}
			return false;
		}
	}

	@Override
	public boolean checkTax(boolean buy) {
		// Returns true only when a tax residency type is set and it is neither select.f2's nor
		// select.f3's type. A type of 0 or lower fires event 501 and returns false. For the two
		// listed types, a dialog is shown and false is returned.
		GxqUserInfo info = GxqBaseApplication.getInstance().getUserInfo();
		GxqCommonTaxTextData.TaxConfigBean taxBean = GxqBaseApplication.getInstance().getTaxTextData().taxResidentConfig;
		GxqCommonTaxTextData.Select select = taxBean.statement.select;
		int taxType = info.getTaxResidentType();
		//未填写税身份
		if (taxType <= 0) {
			GxqConnectsWithOldSystem.doEvent(501, null, null);
		}
		//需要提示的税收居民类型
		else if (taxType == select.f2.type || taxType == select.f3.type) {
			GxqConnectsWithOldSystem.doEvent(GxqEventNormalModel.EVENT_TWO_BUTTON_TITLE, //
					new GxqDialogTwoBtnTitleViewHelper.GxqDialogTwoBtnTitleParam( //
							taxBean.popTips.title, //
							taxBean.popTips.content.replace("{taxResidentDesc}", info.getTaxResidentDesc()), //
							taxBean.popTips.connectDesc, taxBean.popTips.updateDesc), //
					(int event_Id, boolean isSucceed, int state, IEventFlower.IEventParam param) -> {
						// State 0 fires event 503 with the buy flag. Any other state opens the
						// custom service view on the main looper after 300 ms and reports it to
						// analytics.
						if (state == 0) {
							GxqConnectsWithOldSystem.doEvent(503, new IEventFlower.DefaultEventParam(Boolean.valueOf(buy)), null);
						} else {
							new Handler(mApp.getMainLooper()).postDelayed(() -> {
								GxqConnectsWithOldSystem.doEvent(GxqEventNormalModel.EVENT_CUSTOM_SERVER_VH, new AbsTransparentVH.TransparentParams(), null);
								reportEventToUmeng("V4_T4_DISCOVER_10");
							}, 300L);
						}
						return true;
					});
		} else {
			return true;
		}
		return false;
	}

	/**
	 * 检查下单时的风险等级，弹出了风险提示时返回 true
	 */
	@Override
	public boolean checkOrderRiskLevel(int proRiskLevel, boolean pledge, IEventFlower.OnEventCallback riskCallback) {
		// This mirrors checkRiskLevel with the opposite meaning: false lets the order proceed. The
		// dialog result goes to the caller's riskCallback instead of replaying an event, except in
		// the conservative branch, which handles the result itself. The pledge flag only chooses
		// between pledge and purchase wording.
		if (!mGxqUserInfo.isAdmittanceSwitch) {
			return false;
		}
		GxqCommonSyncAppTextData.AppTextBean bean = GxqBaseApplication.getInstance().getAppTextData();
		int userRiskLevel = GxqBaseApplication.getInstance().getUserInfo().getUserRiskLevel();
		//保守型或未测评用户购买高于保守等级的产品
		if (userRiskLevel <= 1 && proRiskLevel > 1) {
			mApp.doEvent(GxqEventNormalModel.EVENT_TWO_BUTTON_TITLE, //
					new GxqDialogTwoBtnTitleViewHelper.GxqDialogTwoBtnTitleParam("温馨提示", GxqUtils
									.getCharSequenceByRisk(bean.suitablyConfig.purchaseTips.conservative.content,
											proRiskLevel, userRiskLevel,
											mApp.getResources().getColor(R.color.gxq_color_ffff5e34),
											mApp.getResources().getColor(R.color.gxq_color_ffff9125)), "返回", "风险测评"), //
					(int event_Id1, boolean isSucceed, int state, IEventFlower.IEventParam param) -> {
						if (state == 0) {
							//跳转到风险测评界面
							GxqApplication appInfo = (GxqApplication) GxqApplication.getPackageApplication();
							GxqAppInfoManager appInfoManager = appInfo.getJfzAppInfoManager();
							mApp.doEvent(
									GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER_CHECK_USER,
									new GxqActivityCenterViewHelper.GxqActivityCenterParam(appInfoManager.getRiskAssessmentUrl(), "风险测评"),
									null);
							reportEventToUmeng("V5_OTHER_EVENT_SAFE_04_02");
						} else {
							reportEventToUmeng("V5_OTHER_EVENT_SAFE_04_01");
						}
						return true;
					});
			return true;
		}
		//产品风险等级不低于5
		else if (proRiskLevel >= 5) {
			mApp.doEvent(GxqEventNormalModel.EVENT_TWO_BUTTON_TITLE, //
					new GxqDialogTwoBtnTitleViewHelper.GxqDialogTwoBtnTitleParam("温馨提示", GxqUtils
									.getCharSequenceByRisk(pledge ? bean.suitablyConfig.pledgeTips.productMaxRisk.content :
													bean.suitablyConfig.purchaseTips.productMaxRisk.content, -1, userRiskLevel, //
											mApp.getResources().getColor(R.color.gxq_color_ffff5e34),
											mApp.getResources().getColor(R.color.gxq_color_ffff9125)), //
									"否", "是", mApp.getResources()
									.getDimensionPixelOffset(com.garvazo.activity.R.dimen.gxq_ui_size_14)), //
					riskCallback);
			return true;
		}
		//正常测评等级
		else if (userRiskLevel >= proRiskLevel) {
			return false;
		}
		//不符合用户风险等级要求的
		else {
			// This branch uses the productMaxRisk wording but passes the real product level. The
			// level-5 branch passes -1.
			mApp.doEvent(GxqEventNormalModel.EVENT_TWO_BUTTON_TITLE, //
					new GxqDialogTwoBtnTitleViewHelper.GxqDialogTwoBtnTitleParam("温馨提示", GxqUtils
									.getCharSequenceByRisk(pledge ? bean.suitablyConfig.pledgeTips.productMaxRisk.content :
													bean.suitablyConfig.purchaseTips.productMaxRisk.content, proRiskLevel, userRiskLevel,
											mApp.getResources().getColor(R.color.gxq_color_ffff5e34),
											mApp.getResources().getColor(R.color.gxq_color_ffff9125)), "否", "是", mApp.getResources()
									.getDimensionPixelOffset(com.garvazo.activity.R.dimen.gxq_ui_size_14)),
					riskCallback);
			return true;
		}
	}

	/**
	 * 检查定投修改协议相关的风险，弹出了风险提示时返回 true
	 */
	@Override
	public boolean checkDingtouManagement(int status, int proRiskLevel, IEventFlower.OnEventCallback riskAbout,
			IEventFlower.OnEventCallback riskBlow) {
		// Only status 2 shows a dialog. When the switch is off, or for any other status, false is
		// returned with no dialog. Above level 1 the result goes to riskAbout, whatever the
		// product level. At level 1 or lower it goes to riskBlow.
		if (!mGxqUserInfo.isAdmittanceSwitch) {
			return false;
		} else if (status == 2) {
			GxqCommonSyncAppTextData.AppTextBean bean = GxqBaseApplication.getInstance().getAppTextData();
			int userRiskLevel = GxqBaseApplication.getInstance().getUserInfo().getUserRiskLevel();
			if (userRiskLevel > 1) {
				mApp.doEvent(GxqEventNormalModel.EVENT_TWO_BUTTON_TITLE, //
						new GxqDialogTwoBtnTitleViewHelper.GxqDialogTwoBtnTitleParam("温馨提示", GxqUtils
										.getCharSequenceByRisk(bean.suitablyConfig.pledgeModifyTips.userRiskLower.content, proRiskLevel, userRiskLevel,
												mApp.getResources().getColor(R.color.gxq_color_ffff5e34),
												mApp.getResources().getColor(R.color.gxq_color_ffff9125)), "终止协议", "继续定投",
										mApp.getResources().getDimensionPixelOffset(com.garvazo.activity.R.dimen.gxq_ui_size_14)),
						riskAbout);
			}
			//保守型或未认证的用户
			else {
				String content;
				// Exactly 1 uses the conservative wording. 0 or a negative level uses the
				// not-certified wording.
				if (userRiskLevel == 1) {
					content = bean.suitablyConfig.pledgeModifyTips.conservative.content;
				} else {
					content = bean.suitablyConfig.pledgeModifyTips.notCertifiedUser.content;
				}
				mApp.doEvent(GxqEventNormalModel.EVENT_TWO_BUTTON_TITLE, //
						new GxqDialogTwoBtnTitleViewHelper.GxqDialogTwoBtnTitleParam("温馨提示", GxqUtils
										.getCharSequenceByRisk(content, proRiskLevel, userRiskLevel,
												mApp.getResources().getColor(R.color.gxq_color_ffff5e34),
												mApp.getResources().getColor(R.color.gxq_color_ffff9125)), "终止协议", "风险测评"),
						riskBlow);
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * When logged in, the server is updated first and local rows are written only after success.
	 * When logged out, only local rows are written, under whatever uid the current record holds.
	 * An empty list writes nothing, leaves result true and shows the success toast.
	 */
	public void uploadOptionals(final List<GxqAddOptionalFundParams.FundTime> list, final boolean isCollection, OptionalsCallback callback) {
		final List<String> codes = new ArrayList<>();
		for (GxqAddOptionalFundParams.FundTime fund : list) {
			codes.add(fund.code);
		}
		final boolean isFirstUser;
		// Read before the key is written below. The longer hint toast is shown only while the key
		// is absent, and every call writes it, so later calls get the short text.
		if (!PreferenceManager.getDefaultSharedPreferences(mApp).contains("_first_user_optional")) {
			isFirstUser = true;
		} else {
			isFirstUser = false;
		}
		PreferenceManager.getDefaultSharedPreferences(mApp).edit().putBoolean("_first_user_optional", true).commit();
		if (getUserInfo().isLogin()) {
			AbsHttpRequestParam params;
			// Adding sends the full FundTime list, with times. Cancelling sends only the codes.
			if (isCollection) {
				params = new GxqAddOptionalFundParams();
				((GxqAddOptionalFundParams) params).setParams(list);
			} else {
				params = new GxqCancelOptionalFundParams();
				((GxqCancelOptionalFundParams) params).setParams(codes);
			}
			params.setOnHttpRequestParamListener(new IHttpRequester.OnHttpRequestParamListener() {
				@Override
				public void onReceivedData(IHttpRequester.IHttpRequestParam params) {
					GxqApplication.getPackageApplication()//
							.doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam(GxqLoadingViewHelper.GxqLoadingDialogParam.STATE_CLOSE));
					GxqToastViewHelper.GxqToastDialogParam param = new GxqToastViewHelper.GxqToastDialogParam(isCollection ?
							(isFirstUser ? "收藏已添加，可在“基金”—“收藏”中查看" : "收藏已添加") : "收藏已删除");
					param.setToastType(GxqToastViewHelper.GxqToastDialogParam.TOAST_TYPE_SUCCEED);
					GxqConnectsWithOldSystem.doEvent(GxqEventNormalModel.EVENT_TOAST, param, null);
					// &= keeps the loop going after a failed write, so every code is still
					// written. The result is true only if all writes succeed.
					boolean result = true;
					for (String code : codes) {
						result &= GxqDatabaseManager.getInstance(mApp)//
								.insertOrUpdateOptional(getUserInfo().getUid(), code, isCollection);
					}
					if (callback != null) {
						callback.dealResult(result);
					}
				}

				@Override
				public boolean onDealingFailed(IHttpRequester.IHttpRequestParam params, int errorCode, String errorMsg) {
					if (callback != null) {
						callback.dealResult(false);
					}
					GxqApplication.getPackageApplication()//
							.doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam(GxqLoadingViewHelper.GxqLoadingDialogParam.STATE_CLOSE));
					GxqToastViewHelper.GxqToastDialogParam param = new GxqToastViewHelper.GxqToastDialogParam(isCollection ? "收藏失败" : "收藏删除失败");
					param.setToastType(GxqToastViewHelper.GxqToastDialogParam.TOAST_TYPE_FIALED);
					GxqConnectsWithOldSystem.doEvent(GxqEventNormalModel.EVENT_TOAST, param, null);
					return true;
				}
			});
			// The loading dialog opens before the request. Both reply handlers close it.
			GxqLoadingViewHelper.GxqLoadingDialogParam param = new GxqLoadingViewHelper.GxqLoadingDialogParam(isCollection ? "正在收藏" : "正在删除收藏");
			GxqConnectsWithOldSystem.doEvent(GxqEventNormalModel.EVENT_LOAD, param, null);
			mRequester.request(params);
		} else {
			boolean result = true;
			for (String code : codes) {
				result &= GxqDatabaseManager.getInstance(mApp)//
						.insertOrUpdateOptional(getUserInfo().getUid(), code, isCollection);
			}
			GxqToastViewHelper.GxqToastDialogParam param;
			if (result) {
				GxqApplication.getPackageApplication()//
						.doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam(GxqLoadingViewHelper.GxqLoadingDialogParam.STATE_CLOSE));
				param = new GxqToastViewHelper.GxqToastDialogParam(isCollection ?
						(isFirstUser ? "收藏已添加，可在“基金”—“收藏”中查看" : "收藏已添加") : "收藏已删除");
			} else {
				GxqApplication.getPackageApplication()//
						.doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam(GxqLoadingViewHelper.GxqLoadingDialogParam.STATE_CLOSE));
				param = new GxqToastViewHelper.GxqToastDialogParam(isCollection ? "收藏失败" : "收藏删除失败");
			}
			if (param != null) {
				GxqConnectsWithOldSystem.doEvent(GxqEventNormalModel.EVENT_TOAST, param, null);
			}
			if (callback != null) {
				callback.dealResult(result);
			}
		}
	}

	public void reportEventToUmeng(String eventId) {
		// Null or empty ids are skipped. Other ids are logged, then sent to Umeng analytics with
		// the application as context.
		if (!TextUtils.isEmpty(eventId)) {
			JLog.d("report", eventId);
			MobclickAgent.onEvent(mApp, eventId);
		}
	}

	@Override
	public void userLogin(IJfzUserInfoManager.UserKey userKey) {
		// Throttling is per username. A blocked user gets a login-failure notice and a toast, and
		// no request is sent.
		if (mUserLoginControl.canUserLogin(userKey.getUserName())) {
			GxqApplication.getPackageApplication()
					.doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam("正在登录"));
			// Reuses the shared login param. Its reply continues the chain in onReceivedData or
			// ends in onDealingFailed.
			mLoginParam.setParam(userKey.getUserName(), userKey.getPsw());
			mLoginParam.setOnHttpRequestParamListener(this);
			mRequester.request(mLoginParam);
		} else {
			notifyUserLogin(false);
			GxqApplication.getPackageApplication()
					.doEvent(GxqEventNormalModel.EVENT_TOAST, new GxqToastViewHelper.GxqToastDialogParam("密码输入次数过多，请稍候再登录"));
		}
	}

	@Override
	public void userLogout() {
		userLogout(true);
	}

	private void userLogout(boolean showDialog) {
		// Local data is cleared at once: database rows, the in-memory record and cookies (clear,
		// then reset). The reset record is saved only in the delayed step below.
		GxqDatabaseManager.getInstance(mApp).clearAllDatas(true);
		mLogoutParam.setParam();
		mGxqUserInfo.resetUserInfoForLogout();

		// 同步cookie到http，删除cookie
		GxqCookieManager.sendSyncCookies("clear_cookies");
		// 同步cookie到http，重置cookie
		GxqCookieManager.sendSyncCookies("reset_cookies");

		if (showDialog) {
			GxqApplication.getPackageApplication()
					.doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam("正在退出登录", true));
		}
		// The delayed step runs after 1000 ms when a dialog is shown and immediately otherwise. It
		// saves with status 3, closes the loading dialog and notifies listeners. An exception from
		// any listener skips the rest of the listeners and the sync listener.
		new Handler(mApp.getBaseContext().getMainLooper()).postDelayed(() -> {
			saveUserInfo(3);
			GxqApplication.getPackageApplication().doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam(GxqLoadingViewHelper.GxqLoadingDialogParam.STATE_CLOSE));
			// 退出登录通过 UserInfoChangedListener 通知
			try {
				for (IJfzUserInfoManager.OnUserInfoChangedListener l : mUserListeners) {
					l.onUserLogout(true);
				}
				if (mOnSyncUserInfoListener != null) {
					mOnSyncUserInfoListener.onSyncUserInfoSussedLogout();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}, showDialog ? 1000L : 0L);
		// The logout request and the app-data posts go out without waiting for the delayed step.
		// onReceivedData has no branch for the logout param.
		mRequester.request(mLogoutParam);
		mApp.postAppData("5");
		mApp.postAppDataPassPort("5", "0");
	}

	@Override
	public void saveShumiInfo(GxqUserInfo.ShumiInfo info) {
		mGxqUserInfo.setShumiInfo(info);
		// Status 4 tells listeners that only this info changed.
		saveUserInfo(4);
	}

	@Override
	public void requestClientId() {
		// Skipped when a client id is already stored. isLogout false means the reply only stores
		// the id.
		if (!mGxqUserInfo.hasClientId()) {
			mGetClientIDParam.isLogout = false;
			mGetClientIDParam.setOnHttpRequestParamListener(this);
			mGetClientIDParam.setParams();
			mRequester.request(mGetClientIDParam);
		}
	}

	@Override
	public void checkUserLogin() {
		checkUserLoginForListener(null);
	}

	public void checkUserLoginForListener(OnSyncUserInfoListener listener) {
		// When logged out, nothing happens and the listener is not stored, so it is never called
		// for this attempt.
		if (mApp.getUserInfo().isLogin()) {
			mOnSyncUserInfoListener = listener;
			// The no-argument setParams is used here. Login passes state 1, which onReceivedData
			// treats as the login path.
			mComSyncUserInfoParam.setParams();
			mComSyncUserInfoParam.setOnHttpRequestParamListener(this);
			mRequester.request(mComSyncUserInfoParam);
		}
	}

	@Override
	public void reloadUserInfoFromServer() {
		// Also replaces any stored sync listener with null, but only while logged in.
		checkUserLogin();
	}

	@Override
	public GxqUserInfo getUserInfo() {
		return mGxqUserInfo;
	}

	private void readUserInfo() {
		// Copies the saved bean into the existing instance, so references returned earlier by
		// getUserInfo stay current.
		mGxqUserInfo.setGxqUserInfo(mApp.readStringBean(GxqUserInfo.class));
	}

	@Override
	public void setUserStringBeanInfo(IStringBean bean) {
		mGxqUserInfo.setUserStringBeanInfo(bean);
	}

	@Override
	public void onReceivedData(IHttpRequester.IHttpRequestParam params) {
		// Trace of a login: the mLoginParam reply requests a sync with state 1. That sync stores
		// the profile and requests the favourite list. The list reply saves the favourites and
		// announces success.
		if (params == mGetClientIDParam) {
			mGxqUserInfo.clientId = ((GxqCommonGetClientIDParam.ClientIDBean) mGetClientIDParam.getStringBean()).cid;
			saveUserInfo(1);
			if (mGetClientIDParam.isLogout) {
				// Only switchRequestClientId sets isLogout, so only that path logs out after
				// storing the new id.
				userLogout(true);
			}
		} else if (params == mLoginParam) {
			// The login reply does not fill the record itself. Its uid and sid start the full
			// profile sync with state 1.
			mComSyncUserInfoParam.setParams(((GxqServiceLoginParam.Bean) mLoginParam.getStringBean()).uid,
					((GxqServiceLoginParam.Bean) mLoginParam.getStringBean()).sid, 1);
			mComSyncUserInfoParam.setOnHttpRequestParamListener(this);
			mRequester.request(mComSyncUserInfoParam);
		} else if (params == mComSyncUserInfoParam) {
			GxqCommonSyncUserDataParam.GxqCheckUserBean bean = mComSyncUserInfoParam.getStringBean();
			// The loading dialog stays open through this branch, and login is not yet announced.
			// The favourite-list reply does both. The list is requested with -1 and
			// Integer.MAX_VALUE limits.
			if (mComSyncUserInfoParam.state == 1) {
				mApp.postAppData("4", "", bean.uid);
				mApp.postAppDataPassPort(bean.uid, bean.sid, "2", "0");
				mGxqUserInfo.setUserStringBeanInfo(bean);
				saveUserInfo(2);
				// remember the last logged-in uid
				mGxqUserInfo.setLastUid(mApp, bean.uid);
				// Local favourites and tips are uploaded through DealDatabase only when the stored
				// profile counts as logged in.
				if (mGxqUserInfo.isLogin()) {
					mDealDatabase.uploadOptionals();
					mDealDatabase.synTips();
				}
				mSynOptionalsParams.setParams(-1, Integer.MAX_VALUE, Integer.MAX_VALUE);
				mSynOptionalsParams.setOnHttpRequestParamListener(this);
				mRequester.request(mSynOptionalsParams);
				return;
			} else {
				// Refresh path. When the server still reports a login, the nested userInfo bean is
				// stored with status 6 and the listener is told. Otherwise the user is logged out
				// with no dialog and no delay, and the main hot event is fired.
				GxqApplication.getPackageApplication().doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam(GxqLoadingViewHelper.GxqLoadingDialogParam.STATE_CLOSE));
				if (bean.isLogin) {
					mGxqUserInfo.setUserStringBeanInfo(bean.userInfo);
					saveUserInfo(6);
					if (mOnSyncUserInfoListener != null) {
						mOnSyncUserInfoListener.onSyncUserInfoSussedLogin();
					}
				} else {
					userLogout(false);
					GxqApplication.getPackageApplication().doEvent(GxqEventNormalModel.EVENT_NROMAL_MAIN_HOT);
				}
			}
		} else if (params == mSynOptionalsParams) {
			// Favourites are saved before notifyUserLogin, so listeners find them stored. The
			// failure counter is then cleared for the phone number sent with the login.
			saveOptionalToLocal(((GxqGetOptionalListParams.OptionalList) mSynOptionalsParams.getStringBean()).dataList);
			notifyUserLogin(true);
			mUserLoginControl.notifyUserSucceed(mLoginParam.getPhoneParam(), true);
			GxqApplication.getPackageApplication().doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam(GxqLoadingViewHelper.GxqLoadingDialogParam.STATE_CLOSE));

			// One-time tax prompt. The key is written whatever the account status, so the check
			// runs once until the preference is cleared. After 500 ms the tax type is read again,
			// and event 501 fires only if it is still 0.
			if (!PreferenceManager.getDefaultSharedPreferences(mApp).contains("tax")) {
				if (getUserInfo().getOpenAccountStatus().intValue() == 1) {
					new Handler(mApp.getMainLooper()).postDelayed(() -> {
						if (getUserInfo().getTaxResidentType() == 0) {
							GxqConnectsWithOldSystem.doEvent(501, new IEventFlower.DefaultEventParam(), null);
						}
					}, 500L);
				}
				PreferenceManager.getDefaultSharedPreferences(mApp).edit().putString("tax", "1").apply();
			}
		}
	}

	private void saveOptionalToLocal(List<GxqGetOptionalListParams.FundData> dataList) {
		// Each server item becomes a row under the current uid with status 1 and a date parsed
		// from its time string. A non-numeric time throws NumberFormatException before anything is
		// inserted. All rows go in with one insert call.
		List<OptionalEntity> result = new ArrayList<>();
		String uid = getUserInfo().getUid();
		for (GxqGetOptionalListParams.FundData bean : dataList) {
			OptionalEntity optionalEntity = new OptionalEntity();
			optionalEntity.setUid(uid);
			optionalEntity.setStatus(1);
			optionalEntity.setDate(Long.parseLong(bean.time));
			optionalEntity.setCode(bean.fundCode);
			result.add(optionalEntity);
		}
		GxqDatabaseManager.getInstance(mApp).insert(result.toArray());
	}

	/**
	 * 主界面临时数据的保存 key
	 */
	private final String LAST_MAIN_TMP_INFO = "_main_temp_info";

	public String getMainTmpString() {
		// Returns "" when nothing is stored.
		return PreferenceManager.getDefaultSharedPreferences(mApp).getString(LAST_MAIN_TMP_INFO, "");
	}

	public void putMainTmpString(String json) {
		// Null or empty JSON is ignored, so a stored value cannot be cleared this way. commit
		// writes synchronously.
		if (!TextUtils.isEmpty(json)) {
			PreferenceManager.getDefaultSharedPreferences(mApp).edit().putString(LAST_MAIN_TMP_INFO, json).commit();
		}
	}

	/*********************************************
	 * 用户登录相关
	 *********************************************/

	private UserLoginControl mUserLoginControl = new UserLoginControl();

	private class UserLoginControl {

		/**
		 * Failures are counted per user. The first failure stamps firstTime, and the third stamps
		 * failedTime and starts the lockout.
		 */
		private class LoginCounter {
			private static final long FAILED_TIME = 1000 * 60;
			private static final long INTERNAL_TIME = 1000 * 60 * 5;
			private static final int LOGIN_ERR_COUNT_MAX = 3;

			private int logingCounts;
			private long firstTime;
			private long failedTime;

			private void reset() {
				logingCounts = 0;
				firstTime = 0;
				failedTime = 0;
			}

			public boolean canUserLogin() {
				// Below 3 failures, login is allowed. At 3 or more, the counter resets when over 5
				// minutes have passed since the first failure or over 60 s since the third.
				// Example: failures at 0, 10 s and 20 s block until past 80 s. Failures at 0, 100
				// s and 290 s unblock just after 300 s through the 5-minute rule.
				if (logingCounts >= LOGIN_ERR_COUNT_MAX) {
					if (System.currentTimeMillis() - firstTime > INTERNAL_TIME) {
						reset();
					} else if (System.currentTimeMillis() - failedTime > FAILED_TIME) {
						reset();
					} else {
						return false;
					}
				}
				return true;
			}

			int getLeftFailedTime() {
				// The cast to int applies before the division. Example: 45,000 ms left gives 45.
				// The value turns negative once the minute has passed.
				long t = FAILED_TIME - (System.currentTimeMillis() - failedTime);
				return (int) t / 1000;
			}

			void notifySucceed(boolean succeed) {
				// Success clears every count and time. A failure only stamps times at counts 1 and
				// 3.
				if (succeed) {
					reset();
				} else {
					logingCounts++;
					if (logingCounts == 1) {
						firstTime = System.currentTimeMillis();
					} else if (logingCounts == LOGIN_ERR_COUNT_MAX) {
						failedTime = System.currentTimeMillis();
					}
				}
			}
		}

		/**
		 * An entry is created only on a user's first failure, and stays afterwards. Success resets
		 * the counter rather than removing it.
		 */
		private HashMap<String, LoginCounter> mLoginCounters = new HashMap<>();

		public boolean canUserLogin(String username) {
			LoginCounter counter = mLoginCounters.get(username);
			// Users with no entry have never failed here, so login is allowed.
			return counter != null ? counter.canUserLogin() : true;
		}

		public void notifyUserSucceed(String username, boolean succeed) {
			LoginCounter counter = mLoginCounters.get(username);
			if (counter != null) {
				counter.notifySucceed(succeed);
			} else if (!succeed) {
				counter = new LoginCounter();
				mLoginCounters.put(username, counter);
				counter.notifySucceed(succeed);
			}
		}

		// 获取该用户剩余的登录锁定秒数
		public int getUserFailedLeftTime(String username) {
			// Returns 0 for a user with no entry.
			return mLoginCounters.get(username) != null ? mLoginCounters.get(username).getLeftFailedTime() : 0;
		}
	}

	private void saveUserInfo(int status) {
		// Persists the whole record, then passes the status to listeners. Codes used here are 1
		// client id, 2 login sync, 3 logout, 4 Shumi info, 5 user name and 6 refresh sync.
		mApp.saveStringBean(mGxqUserInfo);
		notifyUserInfoChanged(status);
	}

	@Override
	public boolean onDealingFailed(IHttpRequester.IHttpRequestParam params, int errorCode, String errorMsg) {
		// A login failure closes the loading dialog, announces the failure and counts it against
		// the phone number. The toast uses the error code when GxqErrorUtils knows it, otherwise
		// the server message with an error icon.
		if (params == mLoginParam) {
			GxqApplication.getPackageApplication().doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam(GxqLoadingViewHelper.GxqLoadingDialogParam.STATE_CLOSE));
			notifyUserLogin(false);
			mUserLoginControl.notifyUserSucceed(mLoginParam.getPhoneParam(), false);
			if (GxqErrorUtils.isContainError(mLoginParam.getErrorCode())) {
				GxqApplication.getPackageApplication().doEvent(GxqEventNormalModel.EVENT_TOAST, new GxqToastViewHelper.GxqToastDialogParam(mLoginParam.getErrorCode()));
			} else {
				GxqApplication.getPackageApplication().doEvent(GxqEventNormalModel.EVENT_TOAST, new GxqToastViewHelper.GxqToastDialogParam(com.garvazo.activity.R.drawable.gxq_toast_ico_error,
						mLoginParam.getErrorMsg()));
			}
		} else if (params == mComSyncUserInfoParam) {
			// Only a login-path sync (state 1) closes the loading dialog and shows a toast.
			// Refresh failures and replies to other params get no handling. Every failure returns
			// true.
			if (mComSyncUserInfoParam.state == 1) {
				GxqApplication.getPackageApplication().doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam(GxqLoadingViewHelper.GxqLoadingDialogParam.STATE_CLOSE));
				GxqApplication.getPackageApplication().doEvent(GxqEventNormalModel.EVENT_TOAST,
						new GxqToastViewHelper.GxqToastDialogParam(com.garvazo.activity.R.drawable.gxq_toast_ico_error, mComSyncUserInfoParam.getErrorMsg()));
			}
		}
		return true;
	}

	/**
	 * Login fires when a refresh sync confirms the session. Logout fires in the delayed step of
	 * userLogout.
	 */
	public interface OnSyncUserInfoListener {
		void onSyncUserInfoSussedLogin();

		void onSyncUserInfoSussedLogout();
	}

	/**
	 * Receives true only when every local write succeeds, after server success when logged in.
	 */
	public interface OptionalsCallback {
		void dealResult(boolean isSucceed);
	}
}
