/*
 * Holds one DownloadReportDao bound to a private copy of the master's config. The session's
 * identity scope therefore lives in that copy. The DAO is registered for LogReportRecord, so the
 * session's generic entity methods find it.
 */
package com.melrevik.os.download.logreport.dao;

import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DownloadReportDaoSession extends AbstractDaoSession {

    private final DaoConfig daoConfig;
    private final DownloadReportDao downloadReportDao;

    public DownloadReportDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);
        // The config is cloned so that each session gets its own identity scope rather than
        // sharing state held in the master's map.
        daoConfig = daoConfigMap.get(DownloadReportDao.class).clone();
        daoConfig.initIdentityScope(type);

        downloadReportDao = new DownloadReportDao(daoConfig, this);

        registerDao(LogReportRecord.class, downloadReportDao);
    }

    /**
     * Empties the cached entities of this session's own config copy; other sessions are not
     * affected.
     */
    public void clearIdentityScope() {
        daoConfig.clearIdentityScope();
    }

    public DownloadReportDao getDownloadReportDao() {
        return downloadReportDao;
    }

}
