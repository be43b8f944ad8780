/*
 * Builds one DAO per table for a single session from the master's configs and registers each under
 * its entity class, so both the typed getters and the session's generic entity methods reach the
 * same DAO.
 */
package com.garvazo.utils.database.entity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;


/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig fundEntityDaoConfig;
    private final DaoConfig optionalEntityDaoConfig;
    private final DaoConfig tipsEntityDaoConfig;

    private final FundEntityDao fundEntityDao;
    private final OptionalEntityDao optionalEntityDao;
    private final TipsEntityDao tipsEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Each config is cloned before its identity scope is set, so sessions do not share one
        // entity cache; a DAO class missing from the map would throw here.
        fundEntityDaoConfig = daoConfigMap.get(FundEntityDao.class).clone();
        fundEntityDaoConfig.initIdentityScope(type);

        optionalEntityDaoConfig = daoConfigMap.get(OptionalEntityDao.class).clone();
        optionalEntityDaoConfig.initIdentityScope(type);

        tipsEntityDaoConfig = daoConfigMap.get(TipsEntityDao.class).clone();
        tipsEntityDaoConfig.initIdentityScope(type);

        fundEntityDao = new FundEntityDao(fundEntityDaoConfig, this);
        optionalEntityDao = new OptionalEntityDao(optionalEntityDaoConfig, this);
        tipsEntityDao = new TipsEntityDao(tipsEntityDaoConfig, this);

        // Maps entity class to DAO, which lets generic calls such as insert(entity) find the right
        // table.
        registerDao(FundEntity.class, fundEntityDao);
        registerDao(OptionalEntity.class, optionalEntityDao);
        registerDao(TipsEntity.class, tipsEntityDao);
    }

    /**
     * Returns the same DAO on every call for this session.
     */
    public FundEntityDao getFundEntityDao() {
        return fundEntityDao;
    }

    public OptionalEntityDao getOptionalEntityDao() {
        return optionalEntityDao;
    }

    public TipsEntityDao getTipsEntityDao() {
        return tipsEntityDao;
    }

}
