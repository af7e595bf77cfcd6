/*
 * Defines a database schema of four entity tables and builds sessions over it. The constructor
 * registers each DAO class, so the inherited config map holds one DaoConfig per table, and
 * newSession hands that map to DaoSession. DevOpenHelper creates every table on first open. When
 * the stored version differs from SCHEMA_VERSION, it drops and rebuilds them, so a version bump
 * erases all stored rows.
 */
package com.qianmo.greendaotest.gen;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the app's database schema (written in the form greenDAO generates).
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this number triggers onUpgrade on existing installs, and onUpgrade wipes every
     * table.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * With ifNotExists false the CREATE fails if a table already exists, so onCreate relies on the
     * database being fresh.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        LoginDao.createTable(db, ifNotExists);
        RsaPublicKeyDao.createTable(db, ifNotExists);
        FriendBeanDao.createTable(db, ifNotExists);
        RedPacketDaoDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        LoginDao.dropTable(db, ifExists);
        RsaPublicKeyDao.dropTable(db, ifExists);
        FriendBeanDao.dropTable(db, ifExists);
        RedPacketDaoDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each DAO must be registered here, or DaoSession's lookup of its config returns null.
        registerDaoClass(LoginDao.class);
        registerDaoClass(RsaPublicKeyDao.class);
        registerDaoClass(FriendBeanDao.class);
        registerDaoClass(RedPacketDaoDao.class);
    }

    public DaoSession newSession() {
        // Session scope caches loaded entities per session, so the same row yields the same object
        // within one session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the tables on first use; drops and creates them again on a schema upgrade. */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // ifExists true lets the drop succeed even if a table was never created.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
