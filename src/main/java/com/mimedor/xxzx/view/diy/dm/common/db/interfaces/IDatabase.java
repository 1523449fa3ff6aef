package com.mimedor.xxzx.view.diy.dm.common.db.interfaces;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * Operations of a greenDAO entity store (M entity, K primary key).
 */
public interface IDatabase<M, K> {
    void clearDaoSession();

    boolean dropDatabase();

    boolean insert(M m);

    boolean insertList(List<M> list);

    boolean insertOrReplace(M m);

    boolean insertOrReplaceList(List<M> list);

    boolean delete(M m);

    boolean deleteByKey(K key);

    boolean deleteByKeyInTx(K... keys);

    boolean deleteList(List<M> list);

    boolean deleteAll();

    boolean update(M m);

    boolean updateInTx(M... m);

    boolean updateList(List<M> list);

    M selectByPrimaryKey(K key);

    List<M> loadAll();

    List<M> loadPages(int page, int pageSize);

    long getPages(int pageSize);

    boolean refresh(M m);

    void runInTx(Runnable runnable);

    QueryBuilder<M> getQueryBuilder();

    List<M> queryRaw(String where, String... selectionArgs);
}
