/*
 * Gives entity-specific data classes a shared create, read, update and delete base on top of
 * greenDAO, with each subclass supplying the DAO for one entity type M with key K. One static open
 * helper and one static DaoSession are shared by every subclass, and initOpenHelper must run
 * before any operation so that the helper exists. Each operation first builds a fresh session from
 * that helper, writable for changes and readable for reads, and then delegates to the subclass's
 * DAO. Most mutating calls turn a SQLiteException into a false return, while several read calls
 * let exceptions propagate.
 */
package com.mimedor.xxzx.view.diy.dm.common.db.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mimedor.xxzx.view.diy.dm.common.db.DaoMaster;
import com.mimedor.xxzx.view.diy.dm.common.db.DaoSession;
import com.mimedor.xxzx.view.diy.dm.common.db.interfaces.IDatabase;

import java.util.Collection;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public abstract class DmManager<M, K> implements IDatabase<M, K> {

    private static final String DEFAULT_DATABASE_NAME = "sixin.db";

    /**
     * Shared by all subclasses and replaced by every open call, so a session obtained earlier can
     * differ from the current one.
     */
    protected static DaoSession daoSession;
    /**
     * Null until initOpenHelper runs and again after closeDbConnections; the open methods
     * dereference it without a check.
     */
    private static DaoMaster.DevOpenHelper mHelper;

    /**
     * 初始化数据库辅助类
     * 使用默认数据库名
     */
    public static void initOpenHelper(@NonNull Context context) {
        // Re-initialising is allowed: getOpenHelper first closes any previous helper and session
        // before the new helper is assigned.
        mHelper = getOpenHelper(context, DEFAULT_DATABASE_NAME);

        openWritableDb();
    }

    /**
     * 初始化数据库辅助类
     */
    public static void initOpenHelper(@NonNull Context context, @NonNull String databaseName) {
        mHelper = getOpenHelper(context, databaseName);

        openWritableDb();
    }

    /**
     * Subclasses return the DAO for their entity; every CRUD and query method below routes through
     * it.
     */
    public abstract AbstractDao<M, K> getAbstractDao();

    /*------------------------------------------- 数据库打开 -------------------------------------------*/

    protected static void openReadableDb() throws SQLiteException {
        // A new DaoMaster and session wrap whatever database the helper returns; the old session
        // is replaced without being cleared.
        daoSession = new DaoMaster(getReadableDatabase()).newSession();
    }

    protected static void openWritableDb() throws SQLiteException {
        daoSession = new DaoMaster(getWritableDatabase()).newSession();
    }

    private static SQLiteDatabase getWritableDatabase() {
        return mHelper.getWritableDatabase();
    }

    private static SQLiteDatabase getReadableDatabase() {
        return mHelper.getReadableDatabase();
    }

    @NonNull
    private static DaoMaster.DevOpenHelper getOpenHelper(@NonNull Context context, @Nullable String databaseName) {
        // Releasing the old helper here keeps repeated initOpenHelper calls from leaving earlier
        // connections open.
        closeDbConnections();

        // The null third argument is the cursor factory, so SQLite's default cursors are used.
        return new DaoMaster.DevOpenHelper(context, databaseName, null);
    }

    /**
     * 关闭数据库
     */
    public static void closeDbConnections() {
        if (null != mHelper) {
            mHelper.close();
            mHelper = null;
        }

        if (null != daoSession) {
            // Clearing the session drops its identity-scope cache, so entities loaded earlier are
            // no longer tracked by it.
            daoSession.clear();
            daoSession = null;
        }
    }

    /*------------------------------------------- 数据库操作 -------------------------------------------*/

    @Override
    public void clearDaoSession() {
        if (null != daoSession) {
            daoSession.clear();
            daoSession = null;
        }
    }

    @Override
    public boolean dropDatabase() {
        try {
            // Success only means that a writable session could be opened; any exception from
            // opening is reported as false.
            openWritableDb();

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /*------------------------------------------- 增 -------------------------------------------*/

    @Override
    public boolean insert(@NonNull M t) {
        // A null entity returns false before a database is opened, even though the parameter is
        // annotated non-null.
        if (t == null) {
            return false;
        }
        try {
            openWritableDb();

            getAbstractDao().insert(t);

            return true;
        } catch (SQLiteException e) {

            return false;
        }
    }

    @Override
    public boolean insertList(@NonNull List<M> list) {
        try {
            // A null or empty list returns false without opening the database, and false is also
            // returned if the batch insert throws SQLiteException.
            if (list != null && list.size() != 0) {
                openWritableDb();

                // The whole list is inserted in one transaction, so a SQLiteException leaves none
                // of it written.
                getAbstractDao().insertInTx(list);

                return true;
            } else {

                return false;
            }
        } catch (SQLiteException e) {

            return false;
        }
    }

    @Override
    public boolean insertOrReplace(@NonNull M t) {
        if (t == null) {
            return false;
        }
        try {
            openWritableDb();

            getAbstractDao().insertOrReplace(t);

            return true;
        } catch (SQLiteException e) {

            return false;
        }
    }

    @Override
    public boolean insertOrReplaceList(@NonNull List<M> list) {
        try {
            if (list != null && list.size() != 0) {
                openWritableDb();

                getAbstractDao().insertOrReplaceInTx(list);

                return true;
            } else {

                return false;
            }
        } catch (SQLiteException e) {

            return false;
        }
    }

    /*------------------------------------------- 删 -------------------------------------------*/

    @Override
    public boolean delete(@NonNull M t) {
        if (t == null) {
            return false;
        }
        try {
            openWritableDb();

            getAbstractDao().delete(t);

            return true;
        } catch (SQLiteException e) {

            return false;
        }
    }

    @Override
    public boolean deleteByKey(K id) {
        try {
            // Keys whose string form is empty are rejected. A null id throws NullPointerException,
            // which the SQLiteException handler does not catch.
            if (id.toString().isEmpty()) {

                return false;
            }
            openWritableDb();

            getAbstractDao().deleteByKey(id);

            return true;
        } catch (SQLiteException e) {

            return false;
        }
    }

    @Override
    public boolean deleteByKeyInTx(K... id) {
        try {
            openWritableDb();

            // An empty varargs array still opens the database and returns true.
            getAbstractDao().deleteByKeyInTx(id);

            return true;
        } catch (SQLiteException e) {

            return false;
        }
    }

    @Override
    public boolean deleteList(List<M> list) {
        try {
            // Returns false for a null or empty list before any database work.
            if (list == null || list.size() == 0) {
                return false;
            }

            openWritableDb();

            getAbstractDao().deleteInTx(list);

            return true;
        } catch (SQLiteException e) {

            return false;
        }
    }

    @Override
    public boolean deleteAll() {
        try {
            // Removes every row of this subclass's entity table only; other tables are untouched.
            openWritableDb();

            getAbstractDao().deleteAll();

            return true;
        } catch (SQLiteException e) {

            return false;
        }
    }

    /*------------------------------------------- 改 -------------------------------------------*/

    @Override
    public boolean update(@NonNull M t) {
        if (t == null) {
            return false;
        }
        try {
            openWritableDb();

            getAbstractDao().update(t);

            return true;
        } catch (SQLiteException e) {

            return false;
        }
    }

    @Override
    public boolean updateInTx(M... t) {
        // Only a null array is rejected; an empty array reaches updateInTx and returns true.
        if (t == null) {
            return false;
        }
        try {
            openWritableDb();

            getAbstractDao().updateInTx(t);

            return true;
        } catch (SQLiteException e) {

            return false;
        }
    }

    @Override
    public boolean updateList(List<M> list) {
        try {
            if (list == null || list.size() == 0) {
                return false;
            }

            openWritableDb();

            getAbstractDao().updateInTx(list);

            return true;
        } catch (SQLiteException e) {

            return false;
        }
    }

    /*------------------------------------------- 查 -------------------------------------------*/

    @Override
    public M selectByPrimaryKey(@NonNull K key) {
        try {
            // Returns null both when no row has the key and when a SQLiteException occurs, so
            // callers cannot tell the two apart.
            openReadableDb();

            return getAbstractDao().load(key);
        } catch (SQLiteException e) {

            return null;
        }
    }

    @Override
    public List<M> loadAll() {
        // Unlike most write methods, this call catches nothing, so open or query exceptions reach
        // the caller.
        openReadableDb();

        return getAbstractDao().loadAll();
    }

    @Override
    public List<M> loadPages(int page, int pageSize) {
        openReadableDb();

        // The page number is zero-based: page 2 with pageSize 10 skips 20 rows and returns rows 21
        // to 30.
        return getAbstractDao().queryBuilder()
                .offset(page * pageSize)
                .limit(pageSize)
                .list();
    }

    @Override
    public long getPages(int pageSize) {
        long pages;

        // Counts with the existing session without reopening it, so a prior open or initOpenHelper
        // call is required.
        long counts = getAbstractDao().queryBuilder()
                .count();
        // pageSize must be nonzero; long division by zero throws ArithmeticException.
        pages = counts / pageSize;

        // The result is the last zero-based page index. For example, 20 rows at 10 per page gives
        // 2, reduced to 1, and 25 rows gives 2; 0 rows gives 0.
        if (pages > 0 && (counts % pageSize) == 0) {
            return pages - 1;
        } else {
            return pages;
        }
    }

    @Override
    public boolean refresh(@NonNull M t) {
        if (t == null) {
            return false;
        }
        try {
            // Refresh reloads the entity's fields from its database row, overwriting unsaved
            // changes in the object.
            openWritableDb();

            getAbstractDao().refresh(t);

            return true;
        } catch (SQLiteException e) {

            return false;
        }
    }

    @Override
    public void runInTx(Runnable runnable) {
        try {
            openWritableDb();

            // The runnable executes inside one transaction on the fresh session; a SQLiteException
            // is swallowed without any result reaching the caller.
            daoSession.runInTx(runnable);
        } catch (SQLiteException e) {

        }
    }

    /*------------------------------------------- query -------------------------------------------*/

    @Override
    public QueryBuilder<M> getQueryBuilder() {
        openReadableDb();

        // The builder is bound to the DAO of the session opened here; queries run later use
        // whatever the database holds at that point.
        return getAbstractDao().queryBuilder();
    }

    @Override
    public List<M> queryRaw(String where, String... selectionArgs) {
        openReadableDb();

        // The where string is appended to the DAO's own SELECT of this entity's columns, with
        // selectionArgs binding its placeholders.
        return getAbstractDao().queryRaw(where, selectionArgs);
    }

    public Query<M> queryRawCreate(String sql, Object... selectionArgs) {
        openReadableDb();

        // Returns a reusable Query rather than results, so parameters can be rebound before each
        // list call.
        return getAbstractDao().queryRawCreate(sql, selectionArgs);
    }

    public Query<M> queryRawCreateListArgs(String sql, Collection<Object> values) {
        openReadableDb();

        return getAbstractDao().queryRawCreateListArgs(sql, values);
    }
}
