package com.biz.offline.db;

import com.biz.db.CREDbUtils;
import com.biz.db.helper.BaseDatabaseHelper;
import com.biz.offline.QueueEntity;
import com.biz.offline.QueueEntityDao;
import com.biz.offline.QueueEntityDao.Properties;
import com.biz.offline.QueueTypeEnum;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * The stored offline queue. Status 0 waits, 2 failed, 9 done; a task that failed 6 times is not run again
 * until its count is reset.
 */
public class QueueEntityHelper extends BaseDatabaseHelper<QueueEntity, QueueEntityDao> {

    private static final int MAX_ERRORS = 6;

    private QueueEntityHelper() {
        dao = CREDbUtils.getDaoSession().getQueueEntityDao();
    }

    public static QueueEntityHelper getInstance() {
        return new QueueEntityHelper();
    }

    public void addData(QueueEntity entity) {
        dao.insert(entity);
    }

    public void deleteData(Long id) {
        dao.deleteByKey(id);
    }

    /** Tasks not done yet, in the order they were queued. */
    public List<QueueEntity> queryList() {
        return dao.queryBuilder().where(Properties.Status.notEq(9)).orderAsc(Properties.Id).list();
    }

    public List<QueueEntity> querySuccessList() {
        return dao.queryBuilder().where(Properties.Status.eq(9)).orderAsc(Properties.Id).list();
    }

    /** The next waiting task under the error limit: highest priority first, then the oldest. */
    public QueueEntity queryExecRequest() {
        QueryBuilder<QueueEntity> qb = dao.queryBuilder();
        return qb.where(Properties.Status.eq(0), qb.or(Properties.QueueTs.isNull(), Properties.QueueTs.lt(MAX_ERRORS)))
                .orderDesc(Properties.Priority).orderAsc(Properties.Id).limit(1).unique();
    }

    /** True while a task not done is under the error limit, i.e. still to be run or retried. */
    public boolean hasWaiting() {
        QueryBuilder<QueueEntity> qb = dao.queryBuilder();
        return qb.where(Properties.Status.notEq(9), qb.or(Properties.QueueTs.isNull(), Properties.QueueTs.lt(MAX_ERRORS)))
                .count() > 0;
    }

    public void updateStatus(Long id, int status) {
        QueueEntity entity = dao.load(id);
        if (entity != null) {
            entity.setStatus(status);
            dao.update(entity);
        }
    }

    public void updateErrorNum(Long id, Long errorNum) {
        QueueEntity entity = dao.load(id);
        if (entity != null) {
            entity.setQueueTs(errorNum);
            dao.update(entity);
        }
    }

    public void updateErrorToZero(Long id) {
        updateErrorNum(id, 0L);
    }

    /** Failed tasks under the error limit wait again, to be retried. */
    public void updateErrorStatus() {
        List<QueueEntity> failed = dao.queryBuilder()
                .where(Properties.Status.eq(2), Properties.QueueTs.lt(MAX_ERRORS)).list();
        for (QueueEntity entity : failed) {
            entity.setStatus(0);
        }
        dao.updateInTx(failed);
    }

    /** Every failed task waits again with its error count cleared, those over the limit too. */
    public void resetErrorStatus() {
        List<QueueEntity> failed = dao.queryBuilder().where(Properties.Status.eq(2)).list();
        for (QueueEntity entity : failed) {
            entity.setStatus(0);
            entity.setQueueTs(0L);
        }
        dao.updateInTx(failed);
    }

    /** Drops the rows of images uploaded earlier. */
    public void deleteHisImage() {
        dao.deleteInTx(dao.queryBuilder()
                .where(Properties.Status.eq(9), Properties.Type.eq(QueueTypeEnum.IMAGE.name())).list());
    }
}
