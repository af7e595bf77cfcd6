/*
 * Maps RedPacketDao objects to the two-column RED_PACKET_DAO table, which has an auto-increment
 * _id key and a text REDPACKETID column. Properties, createTable, both bindValues overloads and
 * readEntity share that column order, with the key at position 0. greenDAO binds entity fields
 * into insert and update statements and builds entities from cursor rows. After an insert it
 * writes the new row id back through updateKeyAfterInsert.
 */
package com.qianmo.greendaotest.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.selnelix.deliwallet.Bean.RedPacketDao;

/**
 * DAO for table "RED_PACKET_DAO" (written in the form greenDAO generates).
 */
public class RedPacketDaoDao extends AbstractDao<RedPacketDao, Long> {

    public static final String TABLENAME = "RED_PACKET_DAO";

    public static class Properties {
        /**
         * redid is the primary key held in _id; redpacketid is stored as text at ordinal 1.
         */
        public final static Property Redid = new Property(0, Long.class, "redid", true, "_id");
        public final static Property Redpacketid = new Property(1, String.class, "redpacketid", false, "REDPACKETID");
    }

    public RedPacketDaoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"RED_PACKET_DAO\" (" + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT" + ", " + "\"REDPACKETID\" TEXT" + ");");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RED_PACKET_DAO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RedPacketDao entity) {
        // Clearing ensures a null redpacketid binds NULL instead of a value left from the previous
        // entity.
        stmt.clearBindings();
        Long redid = entity.getRedid();
        if (redid != null) {
            // Skipping a null redid lets SQLite pick the key on insert.
            stmt.bindLong(1, redid);
        }
        String redpacketid = entity.getRedpacketid();
        if (redpacketid != null) {
            stmt.bindString(2, redpacketid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RedPacketDao entity) {
        // Performs the same two bindings as the DatabaseStatement overload.
        stmt.clearBindings();
        Long redid = entity.getRedid();
        if (redid != null) {
            stmt.bindLong(1, redid);
        }
        String redpacketid = entity.getRedpacketid();
        if (redpacketid != null) {
            stmt.bindString(2, redpacketid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the key column is NULL.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public RedPacketDao readEntity(Cursor cursor, int offset) {
        RedPacketDao entity = new RedPacketDao();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RedPacketDao entity, int offset) {
        // offset is this entity's first column in the row; redpacketid follows at offset + 1.
        entity.setRedid(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setRedpacketid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(RedPacketDao entity, long rowId) {
        // Copies the assigned row id into redid, so later updates find the row.
        entity.setRedid(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RedPacketDao entity) {
        return entity == null ? null : entity.getRedid();
    }

    @Override
    public boolean hasKey(RedPacketDao entity) {
        // Throws on a null entity, whereas getKey returns null instead.
        return entity.getRedid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
