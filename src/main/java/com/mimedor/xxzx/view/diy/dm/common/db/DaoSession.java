package com.mimedor.xxzx.view.diy.dm.common.db;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;

/**
 * greenDAO session of the sixin.db schema.
 */
public class DaoSession extends AbstractDaoSession {

    public DaoSession(Database db) {
        super(db);
    }

    /**
     * Clears the identity scopes of the schema's DAOs (there are none yet).
     */
    public void clear() {
    }
}
