/*
 * Front end for GxqDBHelper covering two jobs. downloadCVSFile fetches a CSV file into the app's
 * files directory through OkHttp, writes it to a .tmp file, renames it into place and hands the
 * path to the helper's readCvsFile. A file already present is read without a download. The insert,
 * update, delete, query and Rx methods pick one of three greenDAO DAOs by entity type through
 * getEntityDao, return false or null while the database is not open, and throw for any other type.
 */
package com.garvazo.utils.database;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garvazo.utils.database.entity.FundEntity;
import com.garvazo.utils.database.entity.OptionalEntity;
import com.garvazo.utils.database.entity.TipsEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.rx.RxDao;

/**
 * 数据库代理
 */

final class GxqDBDelegate {
    /**
     * Database state and logging all go through this helper.
     */
    private final GxqDBHelper mGxqDBHelper;

    public GxqDBDelegate(Context cnt) {
        mGxqDBHelper = new GxqDBHelper(cnt);
    }

    /**
     * If the database is not open yet the read is skipped, but the file stays at saveFile, so a
     * later downloadCVSFile call for the same name reads it from the existing-file branch.
     */
    private void downloadSuccess(String saveFile){
        if(mGxqDBHelper.isOpen()){
            mGxqDBHelper.readCvsFile(saveFile);
        }
    }

    /**
     * Only logs the reason through the helper; nothing is retried.
     */
    private void downloadFailure(String msg, String saveFile){
        mGxqDBHelper.eLog("下载失败："+msg);
    }

    /**
     * Runs on OkHttp's callback thread. It copies the body in 2048-byte chunks into the .tmp file,
     * renames it to localPath and reads it. Any IOException deletes the .tmp file and reports a
     * failure, so a partial copy never sits under the final name.
     */
    private void writeToLoaclFile(Response response, File localFile, String localPath){
        InputStream in = null;
        byte[] buf = new byte[2048];
        FileOutputStream out = null;
        int len;
        try {
            if(!localFile.exists()) {
                localFile.createNewFile();
            }
            in = response.body().byteStream();
            out = new FileOutputStream(localFile);
            while((len=in.read(buf))!=-1){
                out.write(buf,0,len);
            }
            out.flush();
            localFile.renameTo(new File(localPath));
            downloadSuccess(localPath);
        } catch (IOException e) {
            if(localFile.exists()){
                localFile.delete();
            }
            downloadFailure(e.getLocalizedMessage(), localPath);
        }
        finally {
            // A failure while closing also deletes the .tmp file and is reported as a download
            // failure.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                if(localFile.exists()){
                    localFile.delete();
                }
                downloadFailure(e.getLocalizedMessage(), localPath);
            }
        }
    }

    /**
     * @param isDebug 是否是debug模式
     */
    public final void setDebug(boolean isDebug){
        mGxqDBHelper.setDebug(isDebug);
    }

    public final void eLog(String log){
        mGxqDBHelper.eLog(log);
    }

    /**
     * 下载frame_code的文件下来并存储到本地，它的存储位置固定为/Files/{file_name}
     * 其中：
     * {file_name}是该url的最后一段
     * 如："https://files.example/test/code"的{file_name}则为"code"
     *
     * @param context 上下文环境对象
     * @param frame_code 下载文件的地址
     */
    public final void downloadCVSFile(@NonNull final Context context, @NonNull String frame_code){
        //通过url加载"frame_code"数据
        final String localPath = context.getFilesDir().getAbsolutePath()+ "/" + frame_code.substring(frame_code.lastIndexOf("/")+1);
        // localPath is the files directory plus everything after the last '/' in frame_code; one
        // ending in '/b.csv' gives <filesDir>/b.csv, and a string with no '/' uses the whole
        // string because lastIndexOf returns -1.
        File file = new File(localPath);
        // An existing file is never downloaded again; it is only read, and only while the database
        // is open.
        if(file.exists()){
            if(mGxqDBHelper.isOpen()){
                mGxqDBHelper.readCvsFile(localPath);
            }
        }else {
            // Before downloading, this download's temp file in the files directory is deleted,
            // which clears a leftover from an interrupted download of the same file.
            File f[] = context.getFilesDir().listFiles();
            for (File fl : f) {
                String name = fl.getName();
                if (name.equals(file.getName() + ".tmp")) {
                    fl.delete();
                }
            }
            // The download is written under a .tmp name so the final path exists only after a
            // complete copy, which is what the existence check above relies on.
            final File localFile = new File(localPath+".tmp");
            Request request = new Request.Builder().url(frame_code).build();
            OkHttpClient client = new OkHttpClient();
            // A new client is built per call, with connect, read and write each limited to 20
            // seconds.
            OkHttpClient mOkHttpClient = client.newBuilder().connectTimeout(20, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).writeTimeout(20, TimeUnit.SECONDS).build();
            final Call call = mOkHttpClient.newCall(request);
            // enqueue returns at once; the result arrives only as a readCvsFile call or a failure
            // log, on OkHttp's background thread.
            call.enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    // Removes any partial .tmp file so the next call starts from scratch.
                    if(localFile.exists()){
                        localFile.delete();
                    }
                    downloadFailure(e.getLocalizedMessage(), localPath);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Non-2xx responses close the body and log the status code without touching
                    // the files.
                    if(!response.isSuccessful()){
                        response.body().close();
                        downloadFailure("HTTP " + response.code(), localPath);
                        return;
                    }
                    writeToLoaclFile(response, localFile, localPath);
                }
            });
        }
    }

    public final String getCVSVersion(){
        return mGxqDBHelper.getCVSVersion();
    }

    /**
     * 插入数据
     *
     * 使用方法：mDelegate.insert(entity1, entity2);
     *
     * @param entitys 必须是FundEntity、OptionalEntity或TipsEntity
     * @param <T> 针对{@param entity}的数据类
     * @return true表示处理得到执行，false表示没有执行
     */
    @SafeVarargs
    public final <T> boolean insert(@NonNull T... entitys){
        // Empty input returns false before any DAO lookup.
        if(entitys == null || entitys.length < 1){
            return false;
        }

        // The DAO is picked from the first element only, so all entities must share one type; a
        // null or unsupported first element throws RuntimeException rather than returning false.
        AbstractDao abstractDao = getEntityDao(entitys[0]);
        if(abstractDao != null) {
            if(mGxqDBHelper.isDebug()) {
                for (T t : entitys) {
                    mGxqDBHelper.dLog("InsertOrReplace " + t.toString());
                }
            }
            // insertOrReplaceInTx writes the whole batch in one transaction, replacing rows that
            // have the same key.
            abstractDao.insertOrReplaceInTx(entitys);
            return true;
        }

        return false;
    }

    /**
     * 删除单个或多个数据
     *
     * 使用方法：mDelegate.delete(Class clz, 1L, entity2.getId(), entity3 ...);
     *
     * @param clz 指定所有指定的数据
     * @param keys 删除的主键
     * @param <T> 针对{@param entity}的数据类
     * @return true表示处理得到执行，false表示没有执行
     */
    @SafeVarargs
    public final <T> boolean delete(@NonNull Class<T> clz, @NonNull Object... keys){
        if(clz == null || keys.length < 1){
            return false;
        }

        AbstractDao abstractDao = getEntityDao(clz);
        if(abstractDao != null) {
            if(mGxqDBHelper.isDebug()) {
                for (Object key : keys) {
                    mGxqDBHelper.dLog("Delete " + clz.getName() + " by " + key);
                }
            }
            // All keys are deleted in one transaction.
            abstractDao.deleteByKeyInTx(keys);
            return true;
        }

        return false;
    }

    /**
     * 删除所有指定单个或多个数据
     *
     * 使用方法：mDelegate.deleteAllData(Class clz);
     *
     * @param clz 指定删除所有指定的数据
     * @param <T> 针对{@param entity}的数据类
     * @return true表示处理得到执行，false表示没有执行
     */
    public final <T> boolean deleteAllData(Class<T> clz){
        AbstractDao abstractDao = getEntityDao(clz);
        if(abstractDao != null) {
            if(mGxqDBHelper.isDebug()) {
                mGxqDBHelper.dLog("Clear all: " + clz.getName());
            }
            abstractDao.deleteAll();
            return true;
        }

        return false;
    }

    /**
     * 获取某个表的数据对应的Dao对象
     *
     * @param entity 它对应的数据表的Dao对象
     * @param <T> 它对应的数据表的Dao对象的其对应的数据类
     * @return null表示数据库未打开
     */
    private final <T> AbstractDao getEntityDao(T entity){
        // instanceof is false for null, so a null entity reaches the else branch and throws.
        if(entity instanceof FundEntity){
            if(mGxqDBHelper.isOpen()) {
                return mGxqDBHelper.getFundEntityDao();
            }
        }
        else if(entity instanceof OptionalEntity){
            if(mGxqDBHelper.isOpen()) {
                return mGxqDBHelper.getOptionalEntityDao();
            }
        }
        else if(entity instanceof TipsEntity){
            if(mGxqDBHelper.isOpen()) {
                return mGxqDBHelper.getTipsEntityDao();
            }
        }
        else {
            throw new RuntimeException("不支持其它数据类型的操作");
        }

        // Null here means a supported type while the database is closed; callers turn it into
        // false or null.
        return null;
    }

    /**
     * 获取某个表的数据对应的Dao对象
     *
     * @param clz 它对应的数据表的Dao对象
     * @param <T> 它对应的数据表的Dao对象的其对应的数据类
     * @return null表示数据库未打开
     */
    private final <T> AbstractDao getEntityDao(Class<T> clz){
        // isAssignableFrom matches clz itself or any supertype, e.g. Object.class passes this
        // first test and gets the FundEntity DAO.
        if(clz.isAssignableFrom(FundEntity.class)){
            if(mGxqDBHelper.isOpen()) {
                return mGxqDBHelper.getFundEntityDao();
            }
        }
        else if(clz.isAssignableFrom(OptionalEntity.class)){
            if(mGxqDBHelper.isOpen()) {
                return mGxqDBHelper.getOptionalEntityDao();
            }
        }
        else if(clz.isAssignableFrom(TipsEntity.class)){
            if(mGxqDBHelper.isOpen()) {
                return mGxqDBHelper.getTipsEntityDao();
            }
        }
        else {
            throw new RuntimeException("不支持其它数据类型的操作");
        }

        return null;
    }

    /**
     * 更新数据
     *
     * 使用方法：mDelegate.update(entity1, entity2);
     *
     * @param entitys 必须是FundEntity、OptionalEntity或TipsEntity
     * @param <T> 针对{@param entity}的数据类
     * @return true表示处理得到执行，false表示没有执行
     */
    @SafeVarargs
    public final <T> boolean update(@NonNull T... entitys){
        if(entitys == null || entitys.length < 1){
            return false;
        }

        AbstractDao abstractDao = getEntityDao(entitys[0]);
        if(abstractDao != null) {
            if(mGxqDBHelper.isDebug()) {
                for (T t : entitys) {
                    mGxqDBHelper.dLog("Update " + t.toString());
                }
            }
            // updateInTx updates all given entities in one transaction, matched by their keys.
            abstractDao.updateInTx(entitys);
            return true;
        }

        return false;
    }

    /**
     * 查询数据
     *
     * 使用方法：mDelegate.queryBuilder(Class);
     *
     * @param clz 要查询的数据类类型
     * @param <T> 针对{@param clz}的数据类
     *
     * @return null表示数据库未打开
     */
    public final synchronized <T> QueryBuilder<T> queryBuilder(Class<T> clz){
        // Returns a new greenDAO query builder, or null while the database is closed.
        AbstractDao abstractDao = getEntityDao(clz);
        if(abstractDao != null) {
            return abstractDao.queryBuilder();
        }

        return null;
    }

    /**
     * 数据库是否建立成功
     *
     * @return true表示打开，false表示关闭
     */
    public final synchronized boolean isOpen(){
        return mGxqDBHelper.isOpen();
    }

    /**
     * 获取数据类对应的Rx模式的Dao操作对象{@link RxDao}
     * @see RxDao
     *
     * @param clz 获取该类对应的RxDao对象
     * @param <T> 针对{@param clz}的数据类
     *
     * @return null表示指定的T没有对应的RxDao对象
     */
    public final synchronized <T> RxDao<T, String> getRxDao(Class<T> clz){
        AbstractDao abstractDao = getEntityDao(clz);
        if(abstractDao != null) {
            // rx() gives the DAO's RxJava-style wrapper.
            return abstractDao.rx();
        }

        return null;
    }

    public final void onDestory(@NonNull Context context){
        // Hands teardown to the helper.
        mGxqDBHelper.onDestory();
    }
}
