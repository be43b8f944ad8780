/*
 * A developer test screen whose buttons fire app events, open ranking, log and other activities,
 * start a chat, request a CSV update, and switch the server environment. The environment switch
 * runs as a chain: switchEnevtment shows a chooser, and switchEnvironment records the chosen flag,
 * shows a progress dialog and, after 500 ms, asks the user manager to switch its request client
 * id. When a logout with isExit arrives while that dialog is still showing, onUserLogout resets
 * the environment to the recorded flag, opens login, finishes this activity and deletes the files
 * under shared_prefs.
 */
package com.garvazo.viewhelpers;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.garvazo.activity.GxqAppLoginActivity;
import com.garvazo.activity.R;
import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.GxqLeadToFinancialUtils;
import com.garvazo.utils.MQUtils;
import com.garvazo.utils.database.GxqDatabaseManager;
import com.garvazo.utils.eventmodel.GxqEventAssetModel;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.garvazo.utils.eventmodel.GxqEventNewUserPlanModel;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqFundTradeModel;
import com.garvazo.utils.requestparam.fundpurchase.product.GxqUpdateCSVParams;
import com.garvazo.utils.views.OnTimerClickListener;
import com.garvazo.viewhelpers.fundpurchase.GxqFundDynamicServiceAgreementViewHelper;
import com.garvazo.viewhelpers.fundpurchase.GxqFundDynmicApplyTradeViewHelper;
import com.garvazo.viewhelpers.newuserplan.GxqNewUserProCardVH;
import com.melronix.app.util.JLog;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.renvavel.act.otherAct.GxqActionLogActivity;
import com.renvavel.act.otherAct.GxqErrorLogActivity;
import com.renvavel.act.rankingAct.achievementAct.AchievementRankActivity;
import com.renvavel.act.rankingAct.rankingAct.RankingActivity;
import com.renvavel.act.rankingAct.sellAndThemePageAct.HotSellAndThemePageActivity;
import com.renvavel.act.rankingAct.themeFundAct.ThemeFundActivity;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.AndroidUtils;

import java.io.File;

/**
 * Keys this helper to the EVENT_TEST event id through the view-helper annotation.
 */
@JfzViewHelperKeyTag(eventId = GxqEventNormalModel.EVENT_TEST)
public class GxqTestViewHelper extends AbsGxqActivityViewHelper {

	private static final String TAG = "GxqTestViewHelper";

	/**
	 * Root view inflated in onInit and returned by getBodyView. It stays null until onInit has
	 * run.
	 */
	private View mMain;

	/**
	 * Created on the first switch and reused afterwards. onUserLogout uses whether it is showing
	 * to tell a switch-triggered logout from an ordinary one.
	 */
	private ProgressDialog mSwitchEnvironmentDialg;
	/**
	 * Set to the current URL environment when the chooser opens, then overwritten with the chosen
	 * flag. onUserLogout passes this value to resetEnvironment.
	 */
	private String mCurrentEnvironment;


	@Override
	protected View getBodyView() {
		return mMain;
	}

	@Override
	protected void onInit() {
		// Inflated with a null parent. findViewById below relies on this having run first.
		mMain = inflate(R.layout.gxq_test_vh_layout, null);
		mHeader.setTitle("新手专区");


		findViewById(R.id.environment).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchEnevtment();
			}
		});

		findViewById(R.id.button).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the new-user registration callback event with the fixed argument "656".
				doEvent(GxqEventNewUserPlanModel.NEW_USER_REG_CALLBACK_V39_VH, new GxqNewUserProCardVH.NewUserPrdParams("656"));
			}
		});
		findViewById(R.id.button2).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		findViewById(R.id.action_log).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.startActivity(new Intent(mActivity.getApplicationContext(), GxqActionLogActivity.class));
			}
		});

		findViewById(R.id.button3).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.startActivity(new Intent(mActivity.getApplicationContext(), GxqErrorLogActivity.class));
			}
		});
		findViewById(R.id.button4).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doEvent(GxqEventFundPurchaseModel.EVENT_USER_TOTAL_PROFIT);
			}
		});
		findViewById(R.id.button5).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MQUtils.getInstance(mActivity).startChat();
			}
		});
		findViewById(R.id.button6).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doEvent(GxqEventFundPurchaseModel.EVENT_BEST_FUND);
			}
		});
		findViewById(R.id.button7).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		findViewById(R.id.button8).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doEvent(10512,
						new GxqFundDynamicServiceAgreementViewHelper.GxqDynamicServiceAgreementParam("88888", "710", ""));

			}
		});
		findViewById(R.id.button11).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doEvent(10513,
						new GxqFundDynmicApplyTradeViewHelper.GxqFundDynmicApplyTradeParam("", ""));
			}
		});
		findViewById(R.id.button10).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		findViewById(R.id.button9).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doEvent(GxqFundTradeModel.FUND_BALANCE_REDEEM_VH);
			}
		});
		findViewById(R.id.button12).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses GxqLeadToFinancialUtils, bound to this helper, to jump to the financial app
				// with a fixed URL.
				new GxqLeadToFinancialUtils(GxqTestViewHelper.this).jumpFinancialApp("https://www.baidu.com");
			}
		});
		findViewById(R.id.button13).setOnClickListener(new OnTimerClickListener() {
			@Override
			protected void onClicked(View v) {
				doEvent(GxqEventNormalModel.WX_LOGIN_TEST);
			}
		});
		findViewById(R.id.button14).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doEvent(GxqEventAssetModel.FUND_ASSET_ANALYSIS);
			}
		});
		findViewById(R.id.button14).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		findViewById(R.id.button15).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The callback only logs the state the risk dialog event finishes with, then
				// returns false.
				doEvent(GxqEventNormalModel.EVENT_RISK_DIALOG, new IEventFlower.OnEventCallback() {
					@Override
					public boolean onEventOver(int eventId, boolean isSucceed, int state, IEventFlower.IEventParam param) {
						JLog.d("State: " +state);
						return false;
					}
				});
			}
		});
		findViewById(R.id.button16).setOnClickListener(view -> {
			mActivity.startActivity(new Intent(getActivity(), RankingActivity.class));
		});
		findViewById(R.id.button17).setOnClickListener(view -> {
			mActivity.startActivity(new Intent(getActivity(), AchievementRankActivity.class));
		});
		findViewById(R.id.button18).setOnClickListener(view -> {
			mActivity.startActivity(new Intent(getActivity(), HotSellAndThemePageActivity.class));
		});
		findViewById(R.id.button19).setOnClickListener(view -> {
			mActivity.startActivity(new Intent(getActivity(), ThemeFundActivity.class));
		});
		findViewById(R.id.button20).setOnClickListener(view -> {
			// The result arrives in onReceivedSucceed, which picks this request out by its type.
			GxqUpdateCSVParams params = new GxqUpdateCSVParams();
			params.setParams("");
			requestHttpParam(params);
		});
		findViewById(R.id.button21).setOnClickListener(view -> {
			doEvent(501);
		});
	}

    @Override
    public void onPermissionResult(String[] permission, int[] status) {
        super.onPermissionResult(permission, status);
        AndroidUtils.DEBUG(TAG,"Status " + status);
    }
    @Override
	protected void onReceivedSucceed(AbsHttpRequestParam httpParam) {
		// Success callbacks for any other request type are ignored here.
		if (httpParam instanceof GxqUpdateCSVParams) {
			// This expects getStringBean() to return a CSVBean for this request type.
			String csvUrl = ((GxqUpdateCSVParams) httpParam).getStringBean().url;
			// A null or empty URL skips the database import.
			if (!TextUtils.isEmpty(csvUrl)) {
				GxqDatabaseManager.getInstance(mActivity).dealWithRequestCVSFile(csvUrl);
			}
		}
	}

	@Override
	protected boolean onReceivedFailed(AbsHttpRequestParam httpParam, int errorCode, String errorMsg) {
		AndroidUtils.DEBUG(TAG,"请求失败");
		// Logs the failure, then leaves the return value to the base class.
		return super.onReceivedFailed(httpParam, errorCode, errorMsg);
	}

	@Override
	protected void onRecycle() {

	}

	@Override
	protected void onRequestRefreshView(IEventFlower.IEventParam param) {

		super.onRequestRefreshView(param);

		// Re-attaches the body view after the base refresh has run.
		setToBodyView();
	}

	@Override
	public void onUserLogout(boolean isExit) {
		super.onUserLogout(isExit);
		// All three conditions must hold, so this cleanup only runs for an exiting logout while
		// the switch dialog is still up. An ordinary logout only reaches the super call.
		if (isExit && mSwitchEnvironmentDialg != null && mSwitchEnvironmentDialg.isShowing()) {
			// The listener is attached before dismiss() so that the dismissal itself finishes the
			// activity.
			mSwitchEnvironmentDialg.setOnDismissListener(dialog -> {
				mActivity.finish();
			});
			mSwitchEnvironmentDialg.dismiss();
			mApplication.getGxqEnvironment().resetEnvironment(mCurrentEnvironment);
			mActivity.startActivity(new Intent(getActivity().getApplicationContext(), GxqAppLoginActivity.class));

			// Delete every file in the app's shared_prefs directory
			try {
				// On Android the parent of the cache directory is the app's data directory, whose
				// children include cache and shared_prefs.
				File file = mActivity.getCacheDir().getParentFile();
				for (String child : file.list()) {
					// Matches by substring and stops at the first matching child, thanks to the
					// break below.
					if (child.contains("shared_prefs")) {
						File dirFile = new File(file.getAbsolutePath() + "/" + child);
						for (String innerChild : dirFile.list()) {
							File delFile = new File(dirFile.getAbsolutePath() + "/" + innerChild);

							// Logs each path with the boolean from delete(), so files that could
							// not be removed show up as false.
							JLog.d("删除文件： " + delFile.getAbsolutePath() + ", is " + delFile.delete());
						}
						break;
					}
				}
			} catch (Exception e) {
				// Any exception ends the remaining deletions, but the logout handling itself still
				// completes.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onUserInfoChanged(int listFlag) {
		super.onUserInfoChanged(listFlag);
	}

	private void switchEnevtment() {
		GxqBaseApplication application = GxqBaseApplication.getInstance();
		AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
		dialog.setTitle("请选择");
		// Read before the list is built, so the current environment can be preselected.
		mCurrentEnvironment = application.getGxqEnvironment().getUrlEnvironment();
		String[] choose = new String[]{
				"线下环境", "测试环境", "预发环境", "线上环境",
				"模拟炒股测试环境"};
		String[] chooseFlag = new String[]{
				"offline", "test", "sandbox", "online",
				"stock_test"};
		// Stays 0 when no flag matches. For example, an unrecognised environment preselects
		// "offline".
		int selectIndex = 0;
		// choose and chooseFlag are parallel arrays, so label i maps to flag i. For example, a
		// current value of "sandbox" gives selectIndex 2.
		for (int i = 0; i < choose.length; i++) {
			if (chooseFlag[i].equals(mCurrentEnvironment)) {
				selectIndex = i;
				break;
			}
		}


		dialog.setSingleChoiceItems(choose, selectIndex,
				(dialog1, which) -> {
					// Picking the environment already in use only logs. The dialog is dismissed
					// either way.
					if (chooseFlag[which].equals(mCurrentEnvironment)) {
						JLog.d("Same Environment...");
					} else {
						switchEnvironment(chooseFlag[which]);
					}
					dialog1.dismiss();
				});
		// The positive button, labelled "cancel", only closes the dialog.
		dialog.setPositiveButton("取消", (dialog12, which) -> {
			dialog12.dismiss();
		}).create();

		mHandler.post(() -> dialog.show());
	}

	private void switchEnvironment(String environmentFlag) {
		JLog.d("Switch environment: " + environmentFlag);
		// Recorded before the switch starts, so a later logout resets to the new flag rather than
		// the old one.
		mCurrentEnvironment = environmentFlag;


		// Not cancelable and not closed by an outside touch, so it stays up until onUserLogout
		// dismisses it.
		if (mSwitchEnvironmentDialg == null) {
			mSwitchEnvironmentDialg = new ProgressDialog(mActivity);
			mSwitchEnvironmentDialg.setCanceledOnTouchOutside(false);
			mSwitchEnvironmentDialg.setCancelable(false);
		}
		mSwitchEnvironmentDialg.setTitle("正在切换环境");
		mHandler.post(() -> {
			mSwitchEnvironmentDialg.show();
		});

		// Runs 500 ms after the show is posted, so the progress dialog is already on screen when
		// the client id switch begins.
		mHandler.postDelayed(() -> {
			GxqBaseApplication application = GxqBaseApplication.getInstance();
			application.getUserManager().switchRequestClientId();
		}, 500);
	}

}
