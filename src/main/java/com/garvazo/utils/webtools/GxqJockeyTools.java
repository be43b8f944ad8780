/*
 * Connects a hosting screen's WebView to the app. init builds a GxqJockeyEvtApi on the adapter's
 * WebView and main-thread Handler, gives it a fixed set of web actions, and sets a file-backed H5
 * resource cache. After that, the public methods pass commands, clients and lookups on to that API
 * or to the adapter. A user-info listener passes a successful login on to the login action. init
 * must run before any method that uses the event API, and recycle unregisters the listener and
 * recycles the API.
 */
package com.garvazo.utils.webtools;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.webtool.CacheWebViewClient;
import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.webtools.actions.AppJumpAction;
import com.garvazo.utils.webtools.actions.ClearHistory;
import com.garvazo.utils.webtools.actions.CloseWebView;
import com.garvazo.utils.webtools.actions.ExecActionWithCommand;
import com.garvazo.utils.webtools.actions.FinishRiskAssessment;
import com.garvazo.utils.webtools.actions.GetAppEnvironmentAction;
import com.garvazo.utils.webtools.actions.GetSession;
import com.garvazo.utils.webtools.actions.LoginWithRedirectUrl;
import com.garvazo.utils.webtools.actions.RegisterFunction;
import com.garvazo.utils.webtools.actions.SingleShare2SNS;
import com.garvazo.utils.webtools.actions.UserLogout;
import com.garvazo.utils.webtools.actions.Web2AppFileAccesseCommand;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.melronix.infos.IJfzUserInfoManager;
import com.selvavio.stringbean.IStringBean;
import com.ixmevio.objects.IObject;

/**
 * 为了和Web交互而添加;
 *
 */
public class GxqJockeyTools implements IObject {

    private GxqApplication mApp;
    private JockeyToolAdapter mToolsAdapter;
    private GxqJockeyEvtApi mGxqJockeyEvetApi;
    private LoginWithRedirectUrl mLoginAction;
    private SingleShare2SNS mSingleShare2SNS;

    /**
     * Only onUserLogin(boolean) with a successful result does anything: it notifies the login
     * action stored in init; the other callbacks are empty.
     */
    private IJfzUserInfoManager.OnUserInfoChangedListener mUserInfoChangedListener = new IJfzUserInfoManager.OnUserInfoChangedListener() {
        @Override
        public void onUserLogin(boolean isSucceed, Message msg) {
        }

        @Override
        public void onUserLogin(boolean isSucceed) {
            if (isSucceed) {
                mLoginAction.notifyUserLogin();
            }
        }

        @Override
        public void onUserLogout(boolean isSucceed) {

        }

        @Override
        public void onUserInfoChanged(int bitWiseKeys) {

        }
    };

    /**
     * Implemented by the hosting screen. It supplies the WebView and Handler the event API is
     * built on and the view helper several actions use, and it receives the URL-stack requests
     * that stocksPostUrl and stocksClearHistory forward.
     */
    public interface JockeyToolAdapter {
        void stocksPostUrl(String preUrl, String postUrl);

        void stocksClearHistory(String url);

        WebView getWebView();

        AbsGxqViewHelper getViewHelper();

        Handler getMainHandler();
    }

    /**
     * Only stores its arguments; the event API and actions are not created until init.
     */
    public GxqJockeyTools(GxqApplication app, JockeyToolAdapter adapter) {
        this.mToolsAdapter = adapter;
        this.mApp = app;
    }

    @Override
    public void init() {
        // Registered here and removed in recycle with the same listener instance.
        mApp.getJfzUserInfoManager().registOnUserInfoChangedListener(mUserInfoChangedListener);
        mGxqJockeyEvetApi = new GxqJockeyEvtApi(mToolsAdapter.getWebView(), mToolsAdapter.getMainHandler());
        // The API is initialized before any command is added to it.
        mGxqJockeyEvetApi.init();
        // Kept in a field so the login listener can notify it.
        mLoginAction = new LoginWithRedirectUrl(mToolsAdapter);
        mGxqJockeyEvetApi.addCommand(mLoginAction);
        mGxqJockeyEvetApi.addCommand(new AppJumpAction(mToolsAdapter.getViewHelper()));
        mGxqJockeyEvetApi.addCommand(new ClearHistory(mToolsAdapter));
        mGxqJockeyEvetApi.addCommand(new GetSession(mGxqJockeyEvetApi));
        mGxqJockeyEvetApi.addCommand(new UserLogout(mGxqJockeyEvetApi));
        mGxqJockeyEvetApi.addCommand(new GetAppEnvironmentAction(mGxqJockeyEvetApi));
        mGxqJockeyEvetApi.addCommand(new CloseWebView(mToolsAdapter.getViewHelper()));
        mGxqJockeyEvetApi.addCommand(new ExecActionWithCommand(mGxqJockeyEvetApi, mApp, mToolsAdapter.getViewHelper()));
        mGxqJockeyEvetApi.addCommand(new Web2AppFileAccesseCommand(mApp, mGxqJockeyEvetApi));
        mGxqJockeyEvetApi.addCommand(new RegisterFunction(mGxqJockeyEvetApi));
        mGxqJockeyEvetApi.addCommand(new FinishRiskAssessment(mToolsAdapter.getViewHelper()));
        // Kept in a field because onActivityResult passes results on to this action.
        mSingleShare2SNS = new SingleShare2SNS(mToolsAdapter.getViewHelper(), mGxqJockeyEvetApi);
        mGxqJockeyEvetApi.addCommand(mSingleShare2SNS);

        // Runs last, once the event API exists.
        setResourceCache();
    }

    public void setResourceCache() {
        // Cached H5 resources are read through the application's file getter under
        // "/garvazo/h5".
        GxqApplication app = (GxqApplication) GxqApplication.getPackageApplication();
        mGxqJockeyEvetApi.setWebResourceCache(
                new CacheWebViewClient.FileGetterResourceCache(app.getHttpFileGetter(), "/garvazo/h5"));
    }

    /**
     * Returns whatever the event API finds for this action name, typed as the caller's expected
     * action class; InnerRegisterFunction fetches "registerFunction" this way.
     */
    public final <T extends AbsWebAction> T getCommand(String actName) {
        return mGxqJockeyEvetApi.findCommand(actName);
    }

    public void stocksPostUrl(String preUrl, String postUrl) {
        mToolsAdapter.stocksPostUrl(preUrl, postUrl);
    }

    public void stocksClearHistory(String url) {
        mToolsAdapter.stocksClearHistory(url);
    }

    public final void addCommand(AbsWebAction action) {
        mGxqJockeyEvetApi.addCommand(action);
    }

    /**
     * Sends a named command from the app to the page with a bean payload; the overload below sends
     * a plain string instead.
     */
    public final void app2WebCommand(String actName, IStringBean argument) {
        mGxqJockeyEvetApi.app2WebCommand(actName, argument);
    }

    public final void app2WebCommand(String actName, String argument) {
        mGxqJockeyEvetApi.app2WebCommand(actName, argument);
    }

    /**
     * Tells the page it is shown again by sending onShow with an empty argument.
     */
    public void resume() {
        app2WebCommand("onShow", "");
    }

    /**
     * 设置WebChromeClient
     *
     * @param co WebChromeClient。
     */
    public void setWebChromeClient(WebChromeClient co) {
        mGxqJockeyEvetApi.setWebChromeClient(co);
    }


    public void setWebViewClient(WebViewClient co) {
        mGxqJockeyEvetApi.setWebViewClient(co);
    }

    /**
     * Returns true only when the share action exists and reports the result as handled; before
     * init the field is null and this returns false.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mSingleShare2SNS != null)
            return mSingleShare2SNS.onActivityResult(requestCode, resultCode, data);
        else
            return false;
    }

    @Override
    public void recycle() {
        // Unregisters the listener that init registered, then recycles the event API.
        mApp.getJfzUserInfoManager().unregistOnUserInfoChangedListener(mUserInfoChangedListener);
        mGxqJockeyEvetApi.recycle();
    }
}
