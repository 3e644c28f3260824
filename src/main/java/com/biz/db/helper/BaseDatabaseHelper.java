/*
 * Generic base for table helpers that passes save, update, load-all and delete-all straight to a
 * greenDAO DAO. A subclass must assign `dao` before any call, since the field starts null.
 */
package com.biz.db.helper;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * <p/>
 * Description : 数据库操作基类
 */
public abstract class BaseDatabaseHelper<T, V extends AbstractDao> {

    protected V dao;

    /**
     * 保存
     *
     * @param t
     */
    public void save(T t) {
        // Inserts the row, or replaces the row that already has the same key.
        dao.insertOrReplace(t);
    }

    /**
     * 更新
     *
     * @param t
     */
    public void update(T t) {
        dao.updateInTx(t);
    }

    /**
     * 加载全部
     *
     * @return
     */
    public List<T> loadAll() {
        return dao.loadAll();
    }

    /**
     * 删除全部
     */
    public void deleteAll() {
        dao.deleteAll();
    }
}
