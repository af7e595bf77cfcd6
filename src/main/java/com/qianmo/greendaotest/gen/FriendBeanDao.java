/*
 * Maps FriendBean objects to rows of the FRIEND_BEAN table and back. Properties, the CREATE TABLE
 * statement, the bind positions and the cursor offsets all follow one column order: the
 * auto-increment _id key first, then six text columns. greenDAO calls bindValues to fill insert
 * and update statements and readEntity to build objects from query rows. It calls
 * updateKeyAfterInsert to store the new row id in the entity. Changing a column therefore means
 * editing all of these together and raising the schema version.
 */
package com.qianmo.greendaotest.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.selnelix.deliwallet.Bean.FriendBean;

/**
 * DAO for table "FRIEND_BEAN" (written in the form greenDAO generates).
 */
public class FriendBeanDao extends AbstractDao<FriendBean, Long> {

    public static final String TABLENAME = "FRIEND_BEAN";

    /**
     * Each Property's first argument is its column index, which must match the column's position
     * in createTable and the offset used in readEntity. The fourth argument marks the primary key.
     */
    public static class Properties {
        public final static Property Frid = new Property(0, Long.class, "frid", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property Fuid = new Property(2, String.class, "fuid", false, "FUID");
        public final static Property UserName = new Property(3, String.class, "userName", false, "USER_NAME");
        public final static Property NickName = new Property(4, String.class, "nickName", false, "NICK_NAME");
        public final static Property HeadPic = new Property(5, String.class, "headPic", false, "HEAD_PIC");
        public final static Property Remark = new Property(6, String.class, "remark", false, "REMARK");
    }

    public FriendBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT lets SQLite choose the _id when the insert leaves it NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"FRIEND_BEAN\" (" + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT" + ", " + "\"ID\" TEXT" + ", " + "\"FUID\" TEXT" + ", " + "\"USER_NAME\" TEXT" + ", " + "\"NICK_NAME\" TEXT" + ", " + "\"HEAD_PIC\" TEXT" + ", " + "\"REMARK\" TEXT" + ");");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FRIEND_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FriendBean entity) {
        // Clearing first matters because statements are reused. A null field is skipped below, so
        // without clearing it would keep the previous entity's value instead of binding NULL.
        stmt.clearBindings();
        Long frid = entity.getFrid();
        if (frid != null) {
            // Statement parameters start at 1, so the field with ordinal n binds at n+1; for
            // example, userName with ordinal 3 binds at 4.
            stmt.bindLong(1, frid);
        }
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
        String fuid = entity.getFuid();
        if (fuid != null) {
            stmt.bindString(3, fuid);
        }
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(5, nickName);
        }
        String headPic = entity.getHeadPic();
        if (headPic != null) {
            stmt.bindString(6, headPic);
        }
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(7, remark);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FriendBean entity) {
        stmt.clearBindings();
        Long frid = entity.getFrid();
        if (frid != null) {
            stmt.bindLong(1, frid);
        }
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
        String fuid = entity.getFuid();
        if (fuid != null) {
            stmt.bindString(3, fuid);
        }
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(5, nickName);
        }
        String headPic = entity.getHeadPic();
        if (headPic != null) {
            stmt.bindString(6, headPic);
        }
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(7, remark);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column sits at offset, the start of this entity's columns in the row; a NULL
        // there yields a null key.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public FriendBean readEntity(Cursor cursor, int offset) {
        FriendBean entity = new FriendBean();
        // Delegates to the three-argument form, so fresh and reused entities are filled the same
        // way.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FriendBean entity, int offset) {
        // offset lets the entity's columns start anywhere in a wider row. Each field reads offset
        // plus its ordinal; for example, remark is read at offset + 6.
        entity.setFrid(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFuid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNickName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHeadPic(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRemark(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(FriendBean entity, long rowId) {
        // Writes the database row id back, so a later update or delete of this object targets the
        // inserted row.
        entity.setFrid(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FriendBean entity) {
        // A null entity gives a null key instead of throwing.
        return entity == null ? null : entity.getFrid();
    }

    @Override
    public boolean hasKey(FriendBean entity) {
        // Throws on a null entity, unlike getKey; a null frid counts as having no key.
        return entity.getFrid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update() on these entities.
        return true;
    }
}
