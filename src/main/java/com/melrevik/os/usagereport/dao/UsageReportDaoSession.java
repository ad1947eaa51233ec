package com.melrevik.os.usagereport.dao;

import com.app.cache.qe;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Session exposing the one UsageReport DAO with its own copy of the config.
 */
public class UsageReportDaoSession extends AbstractDaoSession {

    private final qe daoConfig;

    private final UsageReportDao usageReportDao;

    public UsageReportDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, qe> daoConfigMap) {
        super(db);

        // The config is copied so setting the identity scope does not touch the master's shared
        // map; this fails if UsageReportDao was not registered.
        daoConfig = daoConfigMap.get(UsageReportDao.class).O000000o();
        daoConfig.O000000o(type);

        usageReportDao = new UsageReportDao(daoConfig, this);

        O000000o(UsageReport.class, usageReportDao);
    }

    /**
     * Clears cached entities of this session's config only.
     */
    public void clearSession() {
        daoConfig.O00000o0();
    }

    public UsageReportDao getUsageReportDao() {
        return usageReportDao;
    }

}
