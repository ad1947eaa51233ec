/*
 * Per-session holder of the AdsHistoryDao. The constructor clones the master's config so each
 * session gets its own identity scope of the requested type, then registers the dao under
 * AdsHistoryRecord for the session's generic entity methods.
 */
package com.melrevik.os.adshistory;

import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class AdsHistorySession extends AbstractDaoSession {

    private final DaoConfig adsHistoryDaoConfig;

    private final AdsHistoryDao adsHistoryDao;

    public AdsHistorySession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);
        adsHistoryDaoConfig = daoConfigMap.get(AdsHistoryDao.class).clone();
        adsHistoryDaoConfig.initIdentityScope(type);
        adsHistoryDao = new AdsHistoryDao(adsHistoryDaoConfig, this);
        registerDao(AdsHistoryRecord.class, adsHistoryDao);
    }

    /**
     * Drops cached entities so later loads read fresh rows.
     */
    public void clearIdentityScope() {
        adsHistoryDaoConfig.clearIdentityScope();
    }

    public AdsHistoryDao getAdsHistoryDao() {
        return adsHistoryDao;
    }
}
