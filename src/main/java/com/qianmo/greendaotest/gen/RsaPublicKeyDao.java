/*
 * Maps RsaPublicKey objects to the RSA_PUBLIC_KEY table, which has an auto-increment _id key and
 * one text column holding the key string. Properties, createTable, the bindValues overloads and
 * readEntity share this column order, with the key first at position 0. greenDAO uses bindValues
 * for insert and update statements and readEntity to turn cursor rows into entities. It uses
 * updateKeyAfterInsert to copy the new row id into keyId.
 */
package com.qianmo.greendaotest.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.selnelix.deliwallet.Bean.RsaPublicKey;

/**
 * DAO for table "RSA_PUBLIC_KEY" (written in the form greenDAO generates).
 */
public class RsaPublicKeyDao extends AbstractDao<RsaPublicKey, Long> {

    public static final String TABLENAME = "RSA_PUBLIC_KEY";

    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark keyId as the primary key in _id; publicKey follows at
         * ordinal 1.
         */
        public final static Property KeyId = new Property(0, Long.class, "keyId", true, "_id");
        public final static Property PublicKey = new Property(1, String.class, "publicKey", false, "PUBLIC_KEY");
    }

    public RsaPublicKeyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // PUBLIC_KEY is TEXT, so the key is kept as a string, not as bytes.
        db.execSQL("CREATE TABLE " + constraint + "\"RSA_PUBLIC_KEY\" (" + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT" + ", " + "\"PUBLIC_KEY\" TEXT" + ");");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RSA_PUBLIC_KEY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RsaPublicKey entity) {
        // Clears old bindings so that a null publicKey is written as NULL.
        stmt.clearBindings();
        Long keyId = entity.getKeyId();
        if (keyId != null) {
            stmt.bindLong(1, keyId);
        }
        String publicKey = entity.getPublicKey();
        if (publicKey != null) {
            stmt.bindString(2, publicKey);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RsaPublicKey entity) {
        stmt.clearBindings();
        Long keyId = entity.getKeyId();
        if (keyId != null) {
            // Parameter indexes are one-based: keyId binds at 1 and publicKey at 2.
            stmt.bindLong(1, keyId);
        }
        String publicKey = entity.getPublicKey();
        if (publicKey != null) {
            stmt.bindString(2, publicKey);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset; a NULL there gives a null key.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public RsaPublicKey readEntity(Cursor cursor, int offset) {
        RsaPublicKey entity = new RsaPublicKey();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RsaPublicKey entity, int offset) {
        // Reads keyId at offset and publicKey at offset + 1, mapping NULL to null.
        entity.setKeyId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setPublicKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(RsaPublicKey entity, long rowId) {
        // Copies the assigned row id into keyId.
        entity.setKeyId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RsaPublicKey entity) {
        return entity == null ? null : entity.getKeyId();
    }

    @Override
    public boolean hasKey(RsaPublicKey entity) {
        // Unlike getKey, throws when the entity is null.
        return entity.getKeyId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
