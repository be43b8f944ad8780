/*
 * Opens the greenDAO database under a fixed file name and exposes its three entity DAOs through
 * one lazily built, cached DaoSession. On creation and on a version change, the generated base
 * class builds the tables first, then the database goes to a GxqDatabaseUpgrade. That upgrade
 * object also receives the debug, logging, CSV and teardown calls. It is built on first use from
 * the Context that SQLiteOpenHelper keeps privately, read by reflection.
 */
package com.garvazo.utils.database;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.garvazo.utils.database.entity.DaoMaster;
import com.garvazo.utils.database.entity.DaoSession;
import com.garvazo.utils.database.entity.FundEntityDao;
import com.garvazo.utils.database.entity.OptionalEntityDao;
import com.garvazo.utils.database.entity.TipsEntityDao;
import com.melronix.app.util.JLog;

import java.lang.reflect.Field;

import org.greenrobot.greendao.database.Database;

/**
 * 重写DaoMaster.OpenHelper
 */

final class GxqDBHelper extends DaoMaster.OpenHelper {

    private static final String DB_NAME = "gxq_database.db";

    private DaoSession mDaoSession;

    private GxqDatabaseUpgrade mUpgrade;

    private boolean mClosed;

    public GxqDBHelper(Context context) {
        // Asking for the writable database here forces the open, so onCreate or onUpgrade runs
        // inside the constructor rather than on the first query.
        super(context, DB_NAME);
        JLog.d("Version: " + getWritableDatabase().getVersion());
    }


    private DaoSession getDaoSession() {
        if (mDaoSession == null) {
            // One session is built on first use and reused afterwards; onDestory does not clear
            // it, so the cached session outlives close().
            mDaoSession = new DaoMaster(this.getWritableDb()).newSession();
        }
        return mDaoSession;
    }

    @Override
    public void onCreate(Database db) {
        super.onCreate(db);      // 创建所有表
        dLog("新建数据库");
        getUpgrade().onCreate(db);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // A stored version above the code's version is rejected with an exception; equal versions
        // fall through and nothing runs.
        if (oldVersion > newVersion) {
            throw new RuntimeException("数据库不能进行降级操作，数据库版本不能低于当前版本");
        }
        if (oldVersion < newVersion) {
            dLog("开始数据库升级");
            getUpgrade().onUpgrade(db, newVersion);
        }
    }


    /*
     * 通过反射取得 SQLiteOpenHelper 中的 mContext 来创建升级管理类
     */
    private GxqDatabaseUpgrade getUpgrade() {
        if (mUpgrade == null) {
            try {
                Class clz = getClass();
                // Walks up from the runtime class until it reaches SQLiteOpenHelper, which
                // declares mContext; getDeclaredField only sees fields declared on the exact class
                // it is called on.
                while (!clz.isAssignableFrom(SQLiteOpenHelper.class)) {
                    clz = clz.getSuperclass();
                }
                Field field = clz.getDeclaredField("mContext");
                field.setAccessible(true);
                mUpgrade = new GxqDatabaseUpgrade((Context) field.get(this), this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mUpgrade;
    }

    protected final void setDebug(boolean isDebug) {
        getUpgrade().setDebug(isDebug);
    }

    protected final boolean isDebug() {
        return getUpgrade().isDebug();
    }

    protected final void dLog(String msg) {
        getUpgrade().dLog(msg);
    }

    protected final void eLog(String msg) {
        getUpgrade().eLog(msg);
    }

    protected final void wLog(String msg) {
        getUpgrade().wLog(msg);
    }

    protected final void onDestory() {
        if (getWritableDatabase().isOpen()) {
            close();
        }
        // The flag is set after closing so isOpen can answer false without touching the database
        // again.
        mClosed = true;
        getUpgrade().onDestory();
    }

    protected final boolean isOpen() {
        // mClosed is checked first, and && short-circuits, so after onDestory getWritableDatabase,
        // which would reopen a closed database, is not reached.
        return !mClosed && getWritableDatabase().isOpen();
    }

    protected final String getCVSVersion() {
        return getUpgrade().getCVSVersion();
    }

    protected final void readCvsFile(String cvsLocalPath) {
        getUpgrade().readCvsFile(cvsLocalPath);
    }

    protected final FundEntityDao getFundEntityDao() {
        return getDaoSession() != null ? getDaoSession().getFundEntityDao() : null;
    }

    protected final OptionalEntityDao getOptionalEntityDao() {
        return getDaoSession() != null ? getDaoSession().getOptionalEntityDao() : null;
    }

    protected final TipsEntityDao getTipsEntityDao() {
        return getDaoSession() != null ? getDaoSession().getTipsEntityDao() : null;
    }


}
