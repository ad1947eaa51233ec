/*
 * Session over UsageReportDao. It clones the master's configuration for that DAO and gives the
 * clone its own identity scope of the requested type. It then registers the DAO for UsageReport
 * entities.
 */
package com.melrevik.os.usagereport.dao;

import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class UsageReportDaoSession extends AbstractDaoSession {

    private final DaoConfig daoConfig;

    private final UsageReportDao usageReportDao;

    public UsageReportDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity cache apart from other sessions built from the
        // same master.
        daoConfig = daoConfigMap.get(UsageReportDao.class).clone();
        daoConfig.initIdentityScope(type);

        usageReportDao = new UsageReportDao(daoConfig, this);

        registerDao(UsageReport.class, usageReportDao);
    }

    public void clearSession() {
        // Clears the cached entities only; database rows are untouched.
        daoConfig.clearIdentityScope();
    }

    public UsageReportDao getUsageReportDao() {
        return usageReportDao;
    }

}
