/*
 * Gives a session its own DownloadPointTaskDao: the constructor copies that DAO's shared config,
 * sets its identity scope to the requested type and registers the DAO for the entity class. clear
 * empties only this session's cache of loaded entities.
 */
package com.melrevik.os.download.pointtask;

import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoSession extends AbstractDaoSession {

    private final DownloadPointTaskDao downloadPointTaskDao;

    private final DaoConfig daoConfig;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set next from being shared with other sessions built
        // from the same map.
        daoConfig = daoConfigMap.get(DownloadPointTaskDao.class).clone();
        daoConfig.initIdentityScope(type);

        downloadPointTaskDao = new DownloadPointTaskDao(daoConfig, this);

        registerDao(DownloadPointTask.class, downloadPointTaskDao);
    }

    public void clear() {
        daoConfig.clearIdentityScope();
    }

    public DownloadPointTaskDao getDownloadPointTaskDao() {
        return downloadPointTaskDao;
    }

}
