/*
 * Migrates and seeds the local greenDAO database. On first creation it copies rows from two older
 * standalone SQLite files into the new optional and tips tables, then fills the fund table from a
 * bundled CSV asset. Later calls to readCvsFile reload the fund table from a CSV on disk: the file
 * is backed up to a ".tmp" copy first and restored if parsing fails, and the CSV's version tag is
 * stored in default shared preferences. onUpgrade adds two columns to the fund table. Debug
 * messages go to logcat and are appended to database.log in the external cache directory through a
 * single-thread executor, which onDestory releases.
 */
package com.garvazo.utils.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.github.promeg.pinyinhelper.Pinyin;
import com.garvazo.utils.database.entity.DaoMaster;
import com.garvazo.utils.database.entity.DaoSession;
import com.garvazo.utils.database.entity.FundEntity;
import com.garvazo.utils.database.entity.FundEntityDao;
import com.garvazo.utils.database.entity.OptionalEntity;
import com.garvazo.utils.database.entity.TipsEntity;
import com.melronix.app.util.JLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.greendao.database.Database;

/**
 * The load flag and the log writer and executor are shared across threads; readCvsFile(Database,
 * String), toLog and onDestory synchronize on this instance to guard them.
 */
class GxqDatabaseUpgrade {
    private final Context mContext;
    private final GxqDBHelper mGxqDBHelper;
    /**
     * Preference key for the version tag of the last CSV that loaded fully; an empty value means
     * no CSV has been accepted yet.
     */
    private final String CVS_VERSION_CODE = "_c_v_code";
    private ExecutorService mWriteThread;
    private FileWriter mLogFileWriter;
    private final int DEAL_CHANNEL_CREATE = 1;
    private final int DEAL_CHANNEL_UPGRADE = 2;
    private final int DEAL_CHANNEL_NORMAL = 3;
    /**
     * Defaults to true, so messages are logged unless setDebug(false) is called; it also gates the
     * per-row logging in the two merge methods.
     */
    private boolean isDebug = true;
    /**
     * Set by readCvsFile(Database, String) for the length of one load; volatile so the wrapper
     * methods' resets are seen by other threads.
     */
    private volatile boolean isReadCSVFile = false;

    protected enum DEAL_OLD_STATUS {
        DEAL_OLD_DATABASE_SUCCESS,
        DEAL_OLD_DATABASE_EXISTS_EXCEPTION,
        DEAL_OLD_DATABASE_OPEN_EXCEPTION,
    }

    protected GxqDatabaseUpgrade(Context context, GxqDBHelper gxqDBHelper) {
        this.mContext = context;
        this.mGxqDBHelper = gxqDBHelper;
    }

    protected final void setDebug(boolean isDebug) {
        this.isDebug = isDebug;
    }

    protected final boolean isDebug() {
        return isDebug;
    }

    /**
     * Returns "" when no CSV has been accepted yet.
     */
    protected final String getCVSVersion() {
        return PreferenceManager.getDefaultSharedPreferences(mContext).getString(CVS_VERSION_CODE, "");
    }

    protected final void onCreate(Database db) {
        dLog("来源新建数据库");
        // This name is only used to find the app's database directory through
        // getDatabasePath(...).getParent(); the old files are looked up in that directory.
        String currentDatabaseName = "greendao-unittest-db.temp";
        dealWithOldDatabase(db, currentDatabaseName);
    }

    /**
     * newVersion is not read. Both ALTER statements share one transaction, so if either throws
     * (for example, when the column already exists), the transaction is never marked successful
     * and neither column is kept.
     */
    protected final void onUpgrade(Database db, int newVersion) {
        dLog("来源升级数据库");
        db.beginTransaction();
        try {
            String addType = "ALTER TABLE gxq_fund_table ADD COLUMN fundTypeCn TEXT";
            String allPinyin = "ALTER TABLE gxq_fund_table ADD COLUMN china TEXT";
            db.execSQL(addType);
            db.execSQL(allPinyin);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs on both paths because the catch swallows every Exception; it commits only if
        // setTransactionSuccessful was reached.
        db.endTransaction();
    }

    protected final void dLog(String message) {
        toLog(message, "d");
    }

    protected final void eLog(String message) {
        toLog(message, "e");
    }

    protected final void wLog(String message) {
        toLog(message, "w");
    }

    /**
     * After this the writer and executor are null, so the next log call opens new ones. The
     * writer is closed on the log thread, after the lines already queued are written.
     */
    protected final synchronized void onDestory() {
        if (mLogFileWriter != null) {
            FileWriter writer = mLogFileWriter;
            mLogFileWriter = null;
            mWriteThread.execute(() -> {
                try {
                    writer.flush();
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            });
        }
        if (mWriteThread != null && !mWriteThread.isShutdown()) {
            mWriteThread.shutdown();
            mWriteThread = null;
        }
    }

    /**
     * Uses the helper's DAO, and exceptions from the load are printed and do not block the next
     * load.
     */
    protected final void readCvsFile(String cvsLocalPath) {
        try {
            readCvsFile(null, cvsLocalPath);
        } catch (Exception e) {
            e.printStackTrace();
            isReadCSVFile = false;
        }
    }

    /**
     * The two merges run before the CSV load, and each runs only when its old file exists in the
     * database directory. The database being created is passed along so every write goes through
     * it rather than through the helper.
     */
    private final void dealWithOldDatabase(Database db, String currentDatabaseName) {
        String databaseRootPath = mContext.getDatabasePath(currentDatabaseName).getParent();
        File fundFile = new File(databaseRootPath + "/gxq_fund.db");
        File tipsFile = new File(databaseRootPath + "/tips");
        if (fundFile.exists()) {
            mergeOptionalTable(db, fundFile);
        }
        if (tipsFile.exists()) {
            mergeTipsTable(db, tipsFile);
        }
        try {
            // A null path selects the bundled asset, which is read only when no version tag is
            // stored yet.
            readCvsFile(db, null);
        } catch (Exception e) {
            e.printStackTrace();
            isReadCSVFile = false;
        }
    }

    private final synchronized void readCvsFile(Database db, String csvLocalPath) throws Exception {
        // This flag stops a second load from starting while one is running. Every early return
        // below must reset it, or all later loads are refused; the callers' catch resets it when
        // the load throws.
        if (isReadCSVFile) {
            wLog("Is reading cvs file, " + (TextUtils.isEmpty(csvLocalPath) ? "NULL " : csvLocalPath) + " cann't read");
            return;
        }
        isReadCSVFile = true;
        String code = PreferenceManager.getDefaultSharedPreferences(mContext).getString(CVS_VERSION_CODE, "");
        CVSBean cvsBean = null;
        // A null or empty path means the asset; otherwise the file at csvLocalPath is used. If a
        // branch decides to skip, cvsBean stays null and control falls through to the "CVS对象为null"
        // error log.
        if (TextUtils.isEmpty(csvLocalPath)) {
            if (TextUtils.isEmpty(code)) {
                try {
                    cvsBean = readCVSByReader(new BufferedReader(new InputStreamReader(mContext.getAssets().open("gxqFund/Fund.csv"))));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (cvsBean == null) {
                    eLog("读取assets中的cvs文件失败");
                    isReadCSVFile = false;
                    return;
                }
            } else {
                dLog("CVS版本号存在，不用重新写入");
            }
        } else {
            // The comparison is between the file name and the stored tag. For example, with
            // "a/b/v2" and stored "v2", the substring after the last "/" is "v2", so the load is
            // skipped. The stored tag comes from the CSV's two-cell header line, so the two match
            // only if the file is named after its own header version.
            if (TextUtils.isEmpty(code) || !csvLocalPath.substring(csvLocalPath.lastIndexOf("/") + 1).equals(code)) { // 缓存中没有CSV版本号或者需要装载的版本和缓存中的版本不一样
                // If the backup cannot be made, the file is not read at all and cvsBean stays
                // null.
                if (copyDatabaseFile(csvLocalPath)) {
                    try {
                        cvsBean = readCVSByReader(new BufferedReader(new FileReader(new File(csvLocalPath))));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (cvsBean == null) {
                        eLog("升级数据库时出现异常，还原数据库文件");
                        // Replaces the file with its ".tmp" copy, which was taken just before the
                        // read.
                        reductionDatabaseFile(csvLocalPath);
                        isReadCSVFile = false;
                        return;
                    }
                }
            } else {
                dLog("cvs版本号存在并和请求的cvs版本号一致，不用重新写入");
            }
        }
        if (cvsBean != null) {
            FundEntityDao entityDao;
            if (db != null) {
                // Builds a session directly on the database being created, because the helper's
                // DAO is used only when db is null.
                entityDao = new DaoMaster(db).newSession().getFundEntityDao(); // 第一次建立数据库时
            } else {
                entityDao = mGxqDBHelper.getFundEntityDao();
            }
            // An empty row list leaves the existing table untouched.
            if (entityDao != null && cvsBean.list.size() > 0) {
                dLog("清空并写入新的数据到数据库中");
                // Clearing first ensures that rows missing from the new CSV do not survive the
                // reload.
                entityDao.deleteAll();
                entityDao.insertOrReplaceInTx(cvsBean.list);
                int size = entityDao.queryBuilder().list().size();
                dLog("成功写入" + size + "条数据");
                // Allows one missing row: with a header total of 100, 99 stored rows pass and 98
                // do not. If the check fails, the tag is not saved, so the same file is accepted
                // again next time, and its ".tmp" backup is kept. A CSV with no header leaves
                // totle at 0, so any non-empty load passes and an empty tag is stored.
                if (size >= cvsBean.totle - 1) {
                    removeBackUpDatabaseFile(csvLocalPath);
                    PreferenceManager.getDefaultSharedPreferences(mContext)
                            .edit().putString(CVS_VERSION_CODE, cvsBean.cvsVersion).commit();
                    dLog("CVS Version: " + cvsBean.cvsVersion);
                    dLog("CVS Number: " + cvsBean.totle);
                    dLog("CVS Insert: " + size);
                }
            } else {
                eLog("读取csv文件失败，因为FundEntityDao没找到，集合个数： " + cvsBean.list.size());
            }
        } else {
            eLog("CVS对象为null");
        }
        isReadCSVFile = false;
    }

    /**
     * Each line is split on commas. Six cells make a fund row, and a row that fails to parse is
     * dropped. Two cells form the header "version,total"; if several header lines appear, the last
     * one wins. Any other count is logged and skipped. Note that String.split drops trailing empty
     * cells, so "a,b,c,1,2," gives five cells and is skipped.
     */
    private CVSBean readCVSByReader(BufferedReader reader) {
        if (reader != null) {
            String line;
            CVSBean bean = new CVSBean();
            List<FundEntity> listEntity = new ArrayList<>();
            FundEntity entity;
            try {
                while ((line = reader.readLine()) != null) {
                    String cells[] = line.split(",");
                    if (cells.length == 6) {
                        if ((entity = getEntityFrmoLine(cells)) != null) {
                            listEntity.add(entity);
                        }
                    } else if (cells.length == 2) {
                        bean.cvsVersion = cells[0];
                        try {
                            // A non-numeric total, such as "v3,abc", discards the whole parse
                            // rather than just that line.
                            bean.totle = Integer.parseInt(cells[1]);
                        } catch (Exception e) {
                            e.printStackTrace();
                            eLog("读取cvs时转型错误： " + cells[1]);
                            return null;
                        }
                    } else {
                        eLog("读取cvs错误： " + line);
                    }
                }
                reader.close();
                bean.list = listEntity;
                return bean;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
        dLog("数据流错误，无法写入数据");
        return null;
    }

    /**
     * Copies the file byte for byte to filePath + ".tmp", overwriting any earlier backup. It
     * returns true only when the whole copy has been written and closed.
     */
    private boolean copyDatabaseFile(String filePath) {
        boolean result = false;
        dLog("备份数据库");
        File oldfile = new File(filePath);
        if (oldfile.exists() && oldfile.isFile() && oldfile.canRead()) {
            InputStream inStream = null;
            try {
                inStream = new FileInputStream(oldfile);
                FileOutputStream fs = new FileOutputStream(filePath + ".tmp");
                int byteread;
                byte[] buffer = new byte[1444];
                while ((byteread = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.flush();
                fs.close();
                result = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (!result) {
                eLog("备份数据库时失败");
            }
        } else {
            eLog("数据库文件备份时不存在或不可读");
        }
        return result;
    }

    /**
     * Deletes the current file and then renames the ".tmp" backup onto its path. If the delete
     * fails, both files are left as they are.
     */
    private void reductionDatabaseFile(String filePath) {
        dLog("还原数据库");
        File oldfile = new File(filePath);
        if (oldfile.exists() && oldfile.canRead()) {
            File newFile = new File(filePath + ".tmp");
            if (newFile.exists() && newFile.canRead()) {
                if (oldfile.delete()) {
                    newFile.renameTo(oldfile);
                } else {
                    eLog("还原数据库文件备份时删除错误文件失败");
                }
            } else {
                eLog("还原数据库文件备份时不存在或不可读");
            }
        } else {
            eLog("还原数据库文件备份时不存在或不可读");
        }
    }

    /**
     * Called after a load is accepted, with the same path that was passed to readCvsFile.
     */
    private void removeBackUpDatabaseFile(String filePath) {
        File backupFile = new File(filePath + ".tmp");
        if (backupFile.exists() && backupFile.canRead()) {
            dLog("删除备份的数据库文件： " + backupFile.delete());
        } else {
            eLog("备份文件不可读或不存在，无法删除");
        }
    }

    /**
     * Cell 0 is passed both first and last, and cells 1 and 2 are swapped in the argument order.
     * The seventh argument is the pinyin of cell 1 with no separator between syllables. If cell 3
     * or 4 is not an integer, the method returns null and the row is dropped.
     */
    private FundEntity getEntityFrmoLine(String[] cells) {
        FundEntity entity = null;
        try {
            if (cells.length == 6) {
                entity = new FundEntity(cells[0], cells[2], cells[1], Integer.parseInt(cells[3]),
                        Integer.parseInt(cells[4]), cells[5], Pinyin.toPinyin(cells[1], ""), cells[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            eLog("读取cvs文件解析出错：" + e.getLocalizedMessage());
        }
        return entity;
    }

    /**
     * Reads every row of gxq_optional_fund from the old file and inserts or replaces it into the
     * new database's optional table. The old file is deleted only when the whole sequence finishes
     * without an exception. A missing table or column throws inside the try, which returns
     * EXISTS_EXCEPTION and keeps the file.
     */
    private DEAL_OLD_STATUS mergeOptionalTable(Database db, File fundFile) {
        DEAL_OLD_STATUS dealOldStatus;
        SQLiteDatabase fundDatabase = SQLiteDatabase.openOrCreateDatabase(fundFile, null);
        if (fundDatabase != null && fundDatabase.isOpen()) {
            try {
                Cursor cursor = fundDatabase.query("gxq_optional_fund", null, null, null, null, null, null);
                List<OptionalEntity> listEntity = new ArrayList<>();
                while (cursor.moveToNext()) {
                    OptionalEntity entity = new OptionalEntity(
                            cursor.getString(cursor.getColumnIndex("uid")),
                            cursor.getString(cursor.getColumnIndex("code")),
                            cursor.getLong(cursor.getColumnIndex("inputTime")),
                            cursor.getInt(cursor.getColumnIndex("status"))
                    );
                    listEntity.add(entity);
                }
                DaoSession daoSession = new DaoMaster(db).newSession();
                // An empty old table writes nothing, but the old file is still deleted below.
                if (!listEntity.isEmpty() && daoSession != null) {
                    if (isDebug()) {
                        for (OptionalEntity entity : listEntity) {
                            dLog("InsertOrReplace: " + entity.toString());
                        }
                    }
                    daoSession.getOptionalEntityDao().insertOrReplaceInTx(listEntity);
                }
                dLog("合并自选数据库： " + listEntity.size());
                fundFile.delete();
                cursor.close();
                fundDatabase.close();
                dealOldStatus = DEAL_OLD_STATUS.DEAL_OLD_DATABASE_SUCCESS;
            } catch (Exception e) {
                e.printStackTrace();
                dealOldStatus = DEAL_OLD_STATUS.DEAL_OLD_DATABASE_EXISTS_EXCEPTION; // 打开成功，但是不存在数据表
            }
        } else {
            dealOldStatus = DEAL_OLD_STATUS.DEAL_OLD_DATABASE_OPEN_EXCEPTION; // 打开异常
        }
        return dealOldStatus;
    }

    /**
     * Follows the same steps as mergeOptionalTable, for the gxq_tips table and its five columns,
     * writing into the tips table.
     */
    private DEAL_OLD_STATUS mergeTipsTable(Database db, File tipsFilt) {
        DEAL_OLD_STATUS dealOldStatus;
        SQLiteDatabase tipsDatabase = SQLiteDatabase.openOrCreateDatabase(tipsFilt, null);
        if (tipsDatabase != null && tipsDatabase.isOpen()) {
            try {
                Cursor cursor = tipsDatabase.query("gxq_tips", null, null, null, null, null, null);
                List<TipsEntity> listEntity = new ArrayList<>();
                while (cursor.moveToNext()) {
                    TipsEntity entity = new TipsEntity(
                            cursor.getString(cursor.getColumnIndex("key")),
                            cursor.getString(cursor.getColumnIndex("uid")),
                            cursor.getString(cursor.getColumnIndex("dot")),
                            cursor.getString(cursor.getColumnIndex("tip")),
                            cursor.getLong(cursor.getColumnIndex("date"))
                    );
                    listEntity.add(entity);
                }
                DaoSession daoSession = new DaoMaster(db).newSession();
                if (!listEntity.isEmpty() && daoSession != null) {
                    if (isDebug()) {
                        for (TipsEntity entity : listEntity) {
                            dLog("InsertOrReplace: " + entity.toString());
                        }
                    }
                    daoSession.getTipsEntityDao().insertOrReplaceInTx(listEntity);
                }
                dLog("合并小红点数据库： " + listEntity.size());
                tipsFilt.delete();
                cursor.close();
                tipsDatabase.close();
                dealOldStatus = DEAL_OLD_STATUS.DEAL_OLD_DATABASE_SUCCESS;
            } catch (Exception e) {
                e.printStackTrace();
                dealOldStatus = DEAL_OLD_STATUS.DEAL_OLD_DATABASE_EXISTS_EXCEPTION; // 打开成功，但是不存在数据表
            }
        } else {
            dealOldStatus = DEAL_OLD_STATUS.DEAL_OLD_DATABASE_OPEN_EXCEPTION; // 打开异常
        }
        return dealOldStatus;
    }

    /**
     * Holds one parse result. totle and cvsVersion come from the header line and stay 0 and ""
     * when the CSV has none.
     */
    class CVSBean {
        List<FundEntity> list = new ArrayList<>();
        long totle;
        String cvsVersion = "";
    }

    /**
     * Opens the log file on first use and whenever onDestory has cleared the writer. If the file
     * is over 10 MiB, it is deleted and started fresh; otherwise new lines are appended to it.
     */
    private synchronized void toLog(String massagr, String level) {
        if (isDebug && !TextUtils.isEmpty(massagr)) {
            if (mLogFileWriter == null) {
                try {
                    File file = new File(mContext.getExternalCacheDir().getAbsolutePath() + "/database.log");
                    if (file.length() > 10L * 1024 * 1024) {
                        file.delete();
                    }
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    mLogFileWriter = new FileWriter(file, true);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Recreated lazily, so logging still works after onDestory has shut the previous
            // executor down.
            if (mWriteThread == null) {
                mWriteThread = Executors.newSingleThreadExecutor();
            }
            if (mLogFileWriter != null) {
                // The writer is captured in a local variable, so entries already queued still
                // write to it after onDestory sets the field to null. One thread keeps the entries
                // in call order.
                FileWriter writer = mLogFileWriter;
                mWriteThread.execute(() -> {
                    // The timestamp is taken when the task runs on the log thread, not when toLog
                    // is called.
                    String data = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                    try {
                        String up = level.toUpperCase();
                        JLog.d(up + " : " + massagr);
                        writer.write(data + "\t" + up + " --->>>" + "\n");
                        writer.write("\t" + massagr + "\n");
                        writer.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                });
            }
        }
    }
}
