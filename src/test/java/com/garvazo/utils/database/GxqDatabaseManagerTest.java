/*
 * Exercises the fund database manager against data it builds in a fresh Robolectric app: the fund
 * list read from a CSV, per-user favourites, red-dot tips, the merge of older database files, the
 * schema upgrade from version 1, the background log writer, and a CSV load that must run again
 * after failing. Each test gets the manager from getInstance. The @After method destroys the
 * manager and clears the cached instance, so the next test starts from a new manager over its own
 * data folder. Several tests put files on disk before the first getInstance call, and their checks
 * run right after it. The last two tests build GxqDatabaseUpgrade and GxqDBHelper directly.
 */
package com.garvazo.utils.database;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garvazo.utils.database.entity.FundEntity;
import com.garvazo.utils.database.entity.FundEntityDao;
import com.garvazo.utils.database.entity.OptionalEntity;
import com.garvazo.utils.database.entity.TipsEntity;
import com.garvazo.utils.requestparam.fundpurchase.optional.GxqGetOptionalListParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GxqDatabaseManagerTest {

    /**
     * Robolectric's application for the running test; both the manager and the files the tests
     * write use its folders.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void closeDatabase() throws Exception {
        // The manager is a process-wide singleton; each test gets a new app data folder.
        GxqDatabaseManager.getInstance(app).onDestory();
        // Clearing the private static ourInstance by reflection keeps the next getInstance from
        // handing back the manager just destroyed.
        Field instance = GxqDatabaseManager.class.getDeclaredField("ourInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Keeps the order of the query result, so the assertions below check order as well as
     * membership.
     */
    private static List<String> codes(List<FundEntity> funds) {
        List<String> codes = new ArrayList<>();
        for (FundEntity f : funds) {
            codes.add(f.getCode());
        }
        return codes;
    }

    @Test
    public void fundListFromCsvIsSearchedByCodePinyinAndName() {
        GxqDatabaseManager db = GxqDatabaseManager.getInstance(app);

        // The version comes from the CSV the manager loads on its first start.
        assertEquals("20240101", db.getCVSVersion());
        // Mode 0 matches codes: "000" finds the two codes that begin with it, in this order.
        assertEquals(Arrays.asList("000001", "000961"), codes(db.queryFundByString("000", 0)));
        // The search screen upper-cases letters and looks them up in the pinyin of the short name.
        assertEquals(Arrays.asList("000961"), codes(db.queryFundByString("TIANHONGHUSHEN", 1)));
        // Mode 2 matches the fund name.
        assertEquals(Arrays.asList("161725"), codes(db.queryFundByString("白酒", 2)));
        FundEntity fund = db.getFundByCode("110022");
        assertEquals("易方达消费行业", fund.getShortName());
        assertEquals("股票型", fund.getFundTypeCn());
    }

    @Test
    public void favouritesAreAddedListedByUserPagedAndRemoved() {
        GxqDatabaseManager db = GxqDatabaseManager.getInstance(app);
        // Each server row carries a time string, and the expected pages below list u1's funds in
        // ascending time order (100, 200, 300).
        ArrayList<GxqGetOptionalListParams.FundData> fromServer = new ArrayList<>();
        for (String[] row : new String[][]{{"000001", "300"}, {"110022", "100"}, {"161725", "200"}}) {
            GxqGetOptionalListParams.FundData data = new GxqGetOptionalListParams.FundData();
            data.fundCode = row[0];
            data.time = row[1];
            fromServer.add(data);
        }
        db.addOptionalEntity("u1", fromServer);
        // A fund added locally for another user; it sorts after the three server rows.
        assertTrue(db.insertOrUpdateOptional("u2", "519066", true));

        // Pages span every user's favourites. The page index starts at 0, so page 1 of size 2
        // begins at the third row.
        assertEquals(Arrays.asList("110022", "161725"), db.queryOptionalCodeByPage(0, 2));
        assertEquals(Arrays.asList("000001", "519066"), db.queryOptionalCodeByPage(1, 2));
        // getLocalOptionalFund filters by user, unlike the paged query.
        assertEquals(Arrays.asList("519066"), db.getLocalOptionalFund("u2"));

        // Removing keeps the row with status 0: out of the favourites pages, still the user's.
        assertTrue(db.insertOrUpdateOptional("u1", "110022", false));
        assertEquals(0, db.hasFundEntityInOptional("110022").getStatus());
        // A page size of 10 covers every row; 110022 drops out while the rest keep their order.
        assertEquals(Arrays.asList("161725", "000001", "519066"), db.queryOptionalCodeByPage(0, 10));

        db.clearAllDatas(true);
        assertTrue(db.getLocalOptionalFund("u1").isEmpty());
    }

    @Test
    public void tipsAreSavedReplacedByKeyAndDeleted() {
        GxqDatabaseManager db = GxqDatabaseManager.getInstance(app);
        // As DealDatabase stores them: an Object[] of entities.
        assertTrue(db.insert(new Object[]{new TipsEntity("fund_new", "u1", "1", "新基金", 1L)}));
        // A second insert with the same key replaces the row instead of adding one, as the list
        // size below shows.
        assertTrue(db.insert(new Object[]{new TipsEntity("fund_new", "u1", "0", "已读", 2L)}));

        TipsEntity tip = db.getTipsByKey("fund_new");
        assertEquals("已读", tip.getTip());
        // queryBuilder lists the whole tips table, and one row remains after the two inserts.
        assertEquals(1, db.queryBuilder(TipsEntity.class).list().size());
        assertTrue(db.deleteTipsByKey("fund_new"));
        assertNull(db.getTipsByKey("fund_new"));
    }

    @Test
    public void oldFavouritesAndTipsDatabasesAreMergedOnCreation() {
        // The parent of any database path is the app's databases folder, where the older files
        // must sit; mkdirs is needed because a fresh app may not have that folder yet.
        File dir = app.getDatabasePath("x").getParentFile();
        dir.mkdirs();
        // The older favourites file names its time column inputTime.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(new File(dir, "gxq_fund.db"), null);
        old.execSQL("CREATE TABLE gxq_optional_fund (uid TEXT, code TEXT, inputTime INTEGER, status INTEGER)");
        old.execSQL("INSERT INTO gxq_optional_fund VALUES (?, ?, ?, ?)", new Object[]{"u1", "000961", 50, 1});
        old.close();
        SQLiteDatabase tips = SQLiteDatabase.openOrCreateDatabase(new File(dir, "tips"), null);
        tips.execSQL("CREATE TABLE gxq_tips (key TEXT, uid TEXT, dot TEXT, tip TEXT, date INTEGER)");
        tips.execSQL("INSERT INTO gxq_tips VALUES (?, ?, ?, ?, ?)", new Object[]{"k", "u1", "1", "旧提示", 7});
        tips.close();

        // Both older files exist before the manager is first created here.
        GxqDatabaseManager db = GxqDatabaseManager.getInstance(app);

        OptionalEntity kept = db.hasFundEntityInOptional("000961");
        assertEquals("u1", kept.getUid());
        // The old inputTime value 50 comes back as the entity's date.
        assertEquals(50L, kept.getDate());
        assertEquals("旧提示", db.getTipsByKey("k").getTip());
        assertTrue(!new File(dir, "gxq_fund.db").exists() && !new File(dir, "tips").exists());
    }

    @Test
    public void versionOneDatabaseGetsTheTypeAndPinyinColumns() {
        // The manager opens this same file name. The tables are written by hand in the version-1
        // layout, without the fundTypeCn and china columns.
        File file = app.getDatabasePath("gxq_database.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(file, null);
        v1.execSQL("CREATE TABLE \"gxq_fund_table\" (\"id\" TEXT PRIMARY KEY NOT NULL, \"name\" TEXT,"
                + " \"shortName\" TEXT, \"type\" INTEGER NOT NULL, \"tpl\" INTEGER NOT NULL, \"code\" TEXT)");
        ContentValues row = new ContentValues();
        row.put("id", "000001");
        row.put("shortName", "华夏成长混合");
        row.put("type", 1);
        row.put("tpl", 0);
        row.put("code", "000001");
        v1.insert("gxq_fund_table", null, row);
        v1.execSQL("CREATE TABLE \"gxq_optional_fund\" (\"uid\" TEXT, \"code\" TEXT PRIMARY KEY NOT NULL,"
                + " \"inputTime\" INTEGER NOT NULL, \"status\" INTEGER NOT NULL)");
        v1.execSQL("CREATE TABLE \"gxq_tips\" (\"key\" TEXT PRIMARY KEY NOT NULL, \"uid\" TEXT, \"dot\" TEXT,"
                + " \"tip\" TEXT, \"date\" INTEGER NOT NULL)");
        // Stamped as version 1, below the version 2 the file must report once the manager has
        // opened it.
        v1.setVersion(1);
        v1.close();

        GxqDatabaseManager db = GxqDatabaseManager.getInstance(app);

        FundEntity fund = db.getFundByCode("000001");
        assertEquals("华夏成长混合", fund.getShortName());
        // The new china column is empty for the row that existed before the upgrade.
        assertNull(fund.getChina());
        SQLiteDatabase upgraded = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // Selecting the two new columns would fail if the upgrade had not added them. A count of 1
        // shows the old row survived and no other rows were added.
        Cursor c = upgraded.rawQuery("SELECT fundTypeCn, china FROM gxq_fund_table", null);
        assertEquals(1, c.getCount());
        c.close();
        assertEquals(2, upgraded.getVersion());
        upgraded.close();
    }

    @Test
    public void logLinesStillQueuedAtDestroyAreWritten() throws Exception {
        // The log writer is built directly, with null as its second argument.
        GxqDatabaseUpgrade upgrade = new GxqDatabaseUpgrade(app, null);
        upgrade.dLog("first");
        // mWriteThread is private; reflection fetches its executor so the test can block it.
        Field thread = GxqDatabaseUpgrade.class.getDeclaredField("mWriteThread");
        thread.setAccessible(true);
        ExecutorService logThread = (ExecutorService) thread.get(upgrade);
        CountDownLatch hold = new CountDownLatch(1);
        // This task holds the executor's thread until the latch opens, so the next dLog line is
        // still queued when onDestory runs.
        logThread.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException ignored) {
            }
        });
        upgrade.dLog("queued at destroy");
        upgrade.onDestory();
        // Opening the latch only after onDestory lets the queued write proceed.
        hold.countDown();

        // awaitTermination returns true only after a shutdown and once every queued task has
        // finished, so this shows that onDestory shut the executor down.
        assertTrue(logThread.awaitTermination(10, TimeUnit.SECONDS));
        // The log is the file database.log in the app's external cache folder.
        File log = new File(app.getExternalCacheDir(), "database.log");
        assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("queued at destroy"));
    }

    @Test
    public void csvLoadRunsAgainAfterALoadWhoseWriteFailed() throws Exception {
        // The helper is used without the manager, so it is closed at the end by its own onDestory.
        GxqDBHelper helper = new GxqDBHelper(app);
        File csv = new File(app.getFilesDir(), "20240202");
        // The first line carries the version 20240202. The second line is one fund row whose
        // second field is the short name checked below.
        Files.write(csv.toPath(), "20240202,1\n000002,华夏债券,华夏债券基金,701,0,债券型\n".getBytes(StandardCharsets.UTF_8));
        // Without the fund table, the load's write fails.
        helper.getWritableDb().execSQL("DROP TABLE gxq_fund_table");
        helper.readCvsFile(csv.getPath());
        // After the failed write, the stored version stays at 20240101, the one loaded at start,
        // so the same file is read again on the next try.
        assertEquals("20240101", helper.getCVSVersion());

        // Recreates the fund table so the second load can write.
        FundEntityDao.createTable(helper.getWritableDb(), false);
        helper.readCvsFile(csv.getPath());
        assertEquals("20240202", helper.getCVSVersion());
        assertEquals("华夏债券", helper.getFundEntityDao().load("000002").getShortName());
        helper.onDestory();
    }
}
