/*
 * Holds one DownloadsDao per session, built from a cloned copy of the master's config. Each
 * session therefore keeps its own identity cache of DownloadInfo entities, which
 * clearIdentityScope empties.
 */
package com.melrevik.os.download.dao;

import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DownloadsDaoSession extends org.greenrobot.greendao.AbstractDaoSession {

    private final DownloadsDao downloadsDao;

    private final DaoConfig daoConfig;

    public DownloadsDaoSession(Database db, IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // daoConfigMap must contain DownloadsDao, which DownloadsDaoMaster registers in its
        // constructor.
        daoConfig = daoConfigMap.get(DownloadsDao.class).clone();
        this.daoConfig.initIdentityScope(type);

        downloadsDao = new DownloadsDao(this.daoConfig, this);

        registerDao(DownloadInfo.class, downloadsDao);
    }
    
    public void clearIdentityScope() {
        daoConfig.clearIdentityScope();
    }

    public DownloadsDao getDownloadsDao() {
        return downloadsDao;
    }

}
