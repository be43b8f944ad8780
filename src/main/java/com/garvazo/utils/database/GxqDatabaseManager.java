/*
 * Gives the app one shared entry point to its local database: a synchronized lazy singleton owns a
 * GxqDBDelegate and forwards insert, delete, update, query, CSV and teardown calls to it. Most
 * public methods catch exceptions themselves, print the trace and return false, null or an empty
 * list, so callers see failures only through those values. On top of the generic layer sit
 * table-specific helpers for optional rows keyed by fund code and user id, for fund lookup by code
 * or name, and for tips keyed by a string; each builds a greenDAO query through queryBuilder and
 * turns rows into codes or single entities.
 */
package com.garvazo.utils.database;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.garvazo.utils.database.entity.FundEntity;
import com.garvazo.utils.database.entity.FundEntityDao;
import com.garvazo.utils.database.entity.OptionalEntity;
import com.garvazo.utils.database.entity.OptionalEntityDao;
import com.garvazo.utils.database.entity.TipsEntity;
import com.garvazo.utils.database.entity.TipsEntityDao;
import com.garvazo.utils.requestparam.fundpurchase.optional.GxqGetOptionalListParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 数据库操作管理单例
 */


public final class GxqDatabaseManager {

    private static GxqDatabaseManager ourInstance;

    private final Context mContext;

    private GxqDBDelegate mDelegate;

    /**
     * The first caller's Context decides the instance; later calls ignore their argument and
     * return the same object.
     */
    public static synchronized GxqDatabaseManager getInstance(@NonNull Context mContext) {
        if (ourInstance == null) {
            ourInstance = new GxqDatabaseManager(mContext);
        }
        return ourInstance;
    }

    private GxqDatabaseManager(Context context) {
        // The application context is kept instead of the caller's, so the process-wide singleton
        // does not hold on to an Activity.
        this.mContext = context.getApplicationContext();
        // The delegate is created eagerly, so its setup cost falls on the first getInstance call.
        getDelegate();
    }

    private GxqDBDelegate getDelegate() {
        if (mDelegate == null) {
            mDelegate = new GxqDBDelegate(mContext);
        }
        return mDelegate;
    }

    public final void setDebug(boolean isDebug) {
        getDelegate().setDebug(isDebug);
    }

    // CVS映射文件的处理
    public final void dealWithRequestCVSFile(@Nullable String cvsUrl) {
        // Null or empty URLs are ignored; download errors are printed and swallowed.
        if (!TextUtils.isEmpty(cvsUrl)) {
            try {
                getDelegate().downloadCVSFile(mContext, cvsUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 返回当前CVS映射表版本号
     */
    @Nullable
    public final String getCVSVersion() {
        return getDelegate().getCVSVersion();
    }

    /**
     * 增
     *
     * @param entitys 实体类
     * @param <T>     Entity
     * @return true/false
     */
    @SafeVarargs
    public final <T> boolean insert(@NonNull T... entitys) {
        boolean status = false;
        try {
            // status stays false when the delegate throws, so false covers both a reported failure
            // and an exception; delete, deleteAllData and update follow the same pattern.
            status = getDelegate().insert(entitys);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }


    /**
     * 删
     *
     * @param clz  表对应类
     * @param keys 主键
     * @param <T>  Entity
     * @return true/false
     */
    @SafeVarargs
    public final <T> boolean delete(@NonNull Class<T> clz, @NonNull Object... keys) {
        boolean status = false;
        try {
            status = getDelegate().delete(clz, keys);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * 删除当前表所有数据
     */
    public final <T> boolean deleteAllData(Class<T> clz) {
        boolean status = false;
        try {
            status = getDelegate().deleteAllData(clz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * 改
     *
     * @param entitys 实体类
     * @param <T>     Entity
     * @return true/false
     */
    @SafeVarargs
    public final <T> boolean update(@NonNull T... entitys) {
        boolean status = false;
        try {
            status = getDelegate().update(entitys);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }


    /**
     * 查
     *
     * @param clz 表对应类
     * @param <T> Entity
     * @return QueryBuilder
     */
    @Nullable
    public final <T> QueryBuilder<T> queryBuilder(Class<T> clz) {
        QueryBuilder<T> builder = null;
        try {
            // On failure the result is null, which every query helper below checks before building
            // its query.
            builder = getDelegate().queryBuilder(clz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder;
    }

    @Nullable
    public final <T> boolean isOpen() {
        boolean status = false;
        try {
            status = getDelegate().isOpen();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }


    /*
     * 销毁数据库相关资源
     */
    public final void onDestory() {
        try {
            // The delegate receives the application context stored at construction.
            getDelegate().onDestory(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*
     * 清除自选表或提示表的所有数据
     */
    public final void clearAllDatas(boolean isOptional) {
        try {
            // true clears the optional table, false the tips table; deleteAllData already catches
            // errors, and its boolean result is dropped here.
            if (isOptional) {
                deleteAllData(OptionalEntity.class);
            } else {
                deleteAllData(TipsEntity.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 分页获取数据
     *
     * @param pageIndex 当前页0
     * @param pageCount 每页数据
     */
    public final List<String> queryOptionalCodeByPage(int pageIndex, int pageCount) {
        List<String> codes = new ArrayList<>();
        try {
            // 添加过滤条件为未删除数据
            QueryBuilder<OptionalEntity> builder = queryBuilder(OptionalEntity.class);

            List<OptionalEntity> programs = new ArrayList<>();
            if (builder != null) {
                // Only status-1 rows are paged, oldest date first; the offset is pageIndex *
                // pageCount, so pageIndex 2 with pageCount 20 skips 40 rows and returns up to rows
                // 41 to 60, and a page past the end yields an empty list.
                programs = builder
                        .where(OptionalEntityDao.Properties.Status.eq(1))
                        .limit(pageCount)
                        .offset(pageIndex * pageCount)
                        .orderAsc(OptionalEntityDao.Properties.Date)
                        .list();
            }
            for (OptionalEntity optionEntity : programs) {
                codes.add(optionEntity.getCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return codes;
    }

    public final void addOptionalEntity(String uid, ArrayList<GxqGetOptionalListParams.FundData> list) {
        try {
            // A null list throws and is caught; an empty list or empty uid inserts nothing.
            if (!TextUtils.isEmpty(uid) && list.size() > 0) {
                List<OptionalEntity> entities = new ArrayList<>();
                for (GxqGetOptionalListParams.FundData mData : list) {
                    // time must parse as a decimal long; one bad value throws
                    // NumberFormatException before insert runs, so no row of the batch is written.
                    // Every new row gets status 1.
                    entities.add(new OptionalEntity(uid, mData.fundCode, Long.parseLong(mData.time), 1));
                }
                // toArray yields Object[], so insert runs with T as Object and the delegate
                // receives the entities as a plain varargs array.
                this.insert(entities.toArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final List<FundEntity> queryFundByString(String string, int style) {
        try {
            QueryBuilder<FundEntity> builder = queryBuilder(FundEntity.class);
            if (builder != null) {
                WhereCondition condistion = null;
                // style 0 matches codes starting with the text, 1 matches China starting with it,
                // 2 matches ShortName containing it anywhere; "00" under style 0 becomes the
                // pattern "00%". Results are sorted by code ascending.
                switch (style) {
                    case 0:
                        condistion = FundEntityDao.Properties.Code.like(string + "%");
                        break;
                    case 1:
                        condistion = FundEntityDao.Properties.China.like(string + "%");
                        break;
                    case 2:
                        condistion = FundEntityDao.Properties.ShortName.like("%" + string + "%");
                        break;
                }
                return builder.where(condistion).orderAsc(FundEntityDao.Properties.Code).list();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public final FundEntity getFundByCode(String code) {
        try {
            QueryBuilder<FundEntity> builder = queryBuilder(FundEntity.class);
            if (builder != null) {
                // When several rows share the code the first returned is used; no match gives
                // null.
                List<FundEntity> mList = builder.where(FundEntityDao.Properties.Code.eq(code)).list();
                if (!mList.isEmpty()) {
                    return mList.get(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 判断数据库中有没有该基金数据
     */
    public final OptionalEntity hasFundEntityInOptional(String code) {
        try {
            QueryBuilder<OptionalEntity> builder = queryBuilder(OptionalEntity.class);
            if (builder != null) {
                // Matches on code alone, ignoring uid and status, so a row left by another user or
                // with status 0 is still found and reused.
                List<OptionalEntity> mList = builder.where(OptionalEntityDao.Properties.Code.eq(code)).list();
                if (mList.size() > 0) {
                    return mList.get(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public final boolean insertOrUpdateOptional(String uid, String code, boolean isCollection) {
        boolean insert = false;
        try {

            OptionalEntity entity = hasFundEntityInOptional(code);
            if (entity == null) {
                // The timestamp is stored in whole seconds, e.g. 5,250 ms becomes 5; isCollection
                // true maps to status 1, false to 0.
                entity = new OptionalEntity(uid, code, (System.currentTimeMillis() / 1000), isCollection ? 1 : 0);
                insert = insert(entity);
            } else {
                // An existing row is taken over by the given uid and its status set to match
                // isCollection; the return value then reports the update's success rather than an
                // insert.
                entity.setUid(uid);
                if (isCollection) {
                    if (entity.getStatus() != 1) {
                        entity.setStatus(1);
                    }
                } else {
                    if (entity.getStatus() != 0) {
                        entity.setStatus(0);
                    }
                }
                insert = update(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return insert;
    }


    /**
     * 获取指定用户本地自选基金数据
     */
    public final List<String> getLocalOptionalFund(String uid) {
        List<String> localCodes = new ArrayList<>();
        try {
            QueryBuilder<OptionalEntity> builder = queryBuilder(OptionalEntity.class);
            if (builder != null) {
                // Filters on uid only, so codes with status 0 are returned along with status-1
                // codes.
                List<OptionalEntity> localList = builder.where(OptionalEntityDao.Properties.Uid.eq(uid)).list();
                if (localList != null && !localList.isEmpty()) {
                    for (OptionalEntity mEntity : localList) {
                        localCodes.add(mEntity.getCode());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localCodes;
    }

    public final TipsEntity getTipsByKey(String key) {
        try {
            QueryBuilder<TipsEntity> builder = queryBuilder(TipsEntity.class);
            if (builder != null) {
                // The first row with the key is returned; none found, or an error, gives null.
                List<TipsEntity> entities = builder.where(TipsEntityDao.Properties.Key.eq(key)).list();
                if (entities.size() > 0) {
                    return entities.get(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public final boolean deleteTipsByKey(String key) {
        // The key is passed as the primary-key value to the generic delete, so false means a
        // failure or a caught exception.
        return delete(TipsEntity.class, key);
    }


    public static class TipsConstance {
    }

}
