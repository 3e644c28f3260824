/*
 * Holds the greenDAO session for the offline queue table. The constructor clones the
 * QueueEntityDao config from the supplied map, applies the requested identity scope, builds the
 * DAO and registers it for QueueEntity. clear() empties that config's identity-scope cache.
 */
package com.biz.offline;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig     queueEntityDaoConfig;

    private final QueueEntityDao queueEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?,
            ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity scope and leaves the shared map entry
        // untouched. The map must hold a QueueEntityDao entry, or clone is called on null.
        queueEntityDaoConfig = daoConfigMap.get(QueueEntityDao.class)
                                           .clone();
        queueEntityDaoConfig.initIdentityScope(type);

        queueEntityDao = new QueueEntityDao(queueEntityDaoConfig, this);

        registerDao(QueueEntity.class, queueEntityDao);
    }

    public void clear() {
        queueEntityDaoConfig.clearIdentityScope();
    }

    public QueueEntityDao getQueueEntityDao() {
        return queueEntityDao;
    }

}
