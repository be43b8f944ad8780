/*
 * Declares the application-wide services: main-activity tracking and exit, the two generic info
 * managers, the HTTP requester and file getter, the main-thread handler, the bitmap loader,
 * string-bean persistence and app start/close notifications. It also inherits the key-value object
 * store and the package-application contract with Integer as its type argument.
 */
package com.melronix.context;

import android.app.Activity;
import android.os.Handler;

import com.selvavio.http.IHttpRequester;
import com.selvavio.http.filegetter.IHttpFileGetter;
import com.selvavio.stringbean.IStringBean;
import com.ixmevio.bmploadder.auto.AutoBmpLoader;
import com.ixmevio.context.IPackageApplication;

/**
 * Class Description
 * Application的基础功能接口
 *
 * @param <JfzAppManager>
 * @param <JfzUserManager>
 */
public interface IJfzApplication<JfzAppManager, JfzUserManager> extends
        IPackageApplication<Integer>, IKeyObejctSaver {
    /**
     * 设置主Activity
     *
     * @param act
     */
    public void setMainActivity(Activity act);

    /**
     * 获取主Activity
     *
     * @return
     */
    public Activity getMainActivity();

    /**
     * 退出app
     */
    public void exitApp();

    /**
     * 退出app
     *
     * @param activity
     */
    public void exitApp(Activity activity);

    /**
     * 获取JfzAppManager
     *
     * @return
     */
    public JfzAppManager getJfzAppInfoManager();

    /**
     * 获取JfzUserManager
     *
     * @return
     */
    public JfzUserManager getJfzUserInfoManager();

    /**
     * 获取http请求器
     *
     * @return
     */
    public IHttpRequester getHttpRequester();

    /**
     * 获取http文件请求器
     *
     * @return
     */
    public IHttpFileGetter getHttpFileGetter();

    /**
     * 获取主线的handler
     *
     * @return
     */
    public Handler getMainThreadHandler();

    /**
     * 获取AutoBmpLoadder加载器
     *
     * @return
     */
    public AutoBmpLoader getAutoBmpLoadder();

    /**
     * Beans are stored so that the read and remove calls below can find them by class alone.
     */
    public void saveStringBean(IStringBean bean);

    /**
     * JfzApplication returns null here when no string store has been set.
     */
    public <T extends IStringBean> T readStringBean(Class<T> cls);

    /**
     * Returns whether a bean was removed; JfzApplication returns false when no store exists.
     */
    public <T extends IStringBean> boolean removeStringBean(Class<T> cls);

    /**
     * app启动了
     */
    public void appStarted();

    /**
     * app关闭了
     */
    public void appClosed();
}
