/*
 * Maps Login objects to rows of the LOGIN table and back. The column order is the auto-increment
 * _id key first, then eleven text columns. Properties, the CREATE TABLE text, the bind positions
 * and the readEntity offsets all share that order, so they must change together. greenDAO fills
 * insert and update statements through bindValues and builds entities from query cursors with
 * readEntity. After an insert it passes the new row id to updateKeyAfterInsert.
 */
package com.qianmo.greendaotest.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.selnelix.deliwallet.Bean.Login;

/**
 * DAO for table "LOGIN" (written in the form greenDAO generates).
 */
public class LoginDao extends AbstractDao<Login, Long> {

    public static final String TABLENAME = "LOGIN";

    /**
     * Property ordinals run from 0 to 11 and match the column order in createTable. Field names
     * such as user_name and head_pic map to the upper-case columns USER_NAME and HEAD_PIC.
     */
    public static class Properties {
        /**
         * loginId is the primary key and is stored in the _id column.
         */
        public final static Property LoginId = new Property(0, Long.class, "loginId", true, "_id");
        public final static Property Token = new Property(1, String.class, "token", false, "TOKEN");
        public final static Property Uid = new Property(2, String.class, "uid", false, "UID");
        public final static Property User_name = new Property(3, String.class, "user_name", false, "USER_NAME");
        public final static Property Mobile = new Property(4, String.class, "mobile", false, "MOBILE");
        public final static Property Nickname = new Property(5, String.class, "nickname", false, "NICKNAME");
        public final static Property Head_pic = new Property(6, String.class, "head_pic", false, "HEAD_PIC");
        public final static Property Level = new Property(7, String.class, "level", false, "LEVEL");
        public final static Property Qrcodepic = new Property(8, String.class, "qrcodepic", false, "QRCODEPIC");
        public final static Property Realname = new Property(9, String.class, "realname", false, "REALNAME");
        public final static Property Email = new Property(10, String.class, "email", false, "EMAIL");
        public final static Property Area = new Property(11, String.class, "area", false, "AREA");
    }

    public LoginDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * ifNotExists true adds IF NOT EXISTS, so the call does nothing when the table is already
     * there; DaoMaster's onCreate passes false.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every non-key column is TEXT with no NOT NULL constraint, so any field may be stored as
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"LOGIN\" (" + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT" + ", " + "\"TOKEN\" TEXT" + ", " + "\"UID\" TEXT" + ", " + "\"USER_NAME\" TEXT" + ", " + "\"MOBILE\" TEXT" + ", " + "\"NICKNAME\" TEXT" + ", " + "\"HEAD_PIC\" TEXT" + ", " + "\"LEVEL\" TEXT" + ", " + "\"QRCODEPIC\" TEXT" + ", " + "\"REALNAME\" TEXT" + ", " + "\"EMAIL\" TEXT" + ", " + "\"AREA\" TEXT" + ");");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true avoids an error when the table is missing, which the upgrade path relies
        // on.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOGIN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Login entity) {
        // Reused statements keep their old bindings. Clearing them makes each skipped null field
        // bind as NULL rather than inherit the previous row's value.
        stmt.clearBindings();
        Long loginId = entity.getLoginId();
        // A null loginId leaves parameter 1 unbound, so SQLite assigns the next key on insert.
        if (loginId != null) {
            stmt.bindLong(1, loginId);
        }
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(2, token);
        }
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }
        String user_name = entity.getUser_name();
        if (user_name != null) {
            stmt.bindString(4, user_name);
        }
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(5, mobile);
        }
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(6, nickname);
        }
        String head_pic = entity.getHead_pic();
        if (head_pic != null) {
            stmt.bindString(7, head_pic);
        }
        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(8, level);
        }
        String qrcodepic = entity.getQrcodepic();
        if (qrcodepic != null) {
            stmt.bindString(9, qrcodepic);
        }
        String realname = entity.getRealname();
        if (realname != null) {
            stmt.bindString(10, realname);
        }
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(11, email);
        }
        String area = entity.getArea();
        if (area != null) {
            // The last column, area, has ordinal 11 and binds at 12, since statement parameters
            // count from 1.
            stmt.bindString(12, area);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Login entity) {
        stmt.clearBindings();
        Long loginId = entity.getLoginId();
        if (loginId != null) {
            stmt.bindLong(1, loginId);
        }
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(2, token);
        }
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }
        String user_name = entity.getUser_name();
        if (user_name != null) {
            stmt.bindString(4, user_name);
        }
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(5, mobile);
        }
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(6, nickname);
        }
        String head_pic = entity.getHead_pic();
        if (head_pic != null) {
            stmt.bindString(7, head_pic);
        }
        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(8, level);
        }
        String qrcodepic = entity.getQrcodepic();
        if (qrcodepic != null) {
            stmt.bindString(9, qrcodepic);
        }
        String realname = entity.getRealname();
        if (realname != null) {
            stmt.bindString(10, realname);
        }
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(11, email);
        }
        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(12, area);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key column at offset and returns null when it holds NULL.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Login readEntity(Cursor cursor, int offset) {
        Login entity = new Login();
        // Fills a new Login through the shared field-by-field reader.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Login entity, int offset) {
        // Each field reads offset plus its Property ordinal; with offset 0, email is read at 10
        // and area at 11. NULL columns become null fields rather than empty strings.
        entity.setLoginId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setToken(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUser_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMobile(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNickname(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHead_pic(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLevel(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setQrcodepic(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRealname(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setEmail(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setArea(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    @Override
    protected final Long updateKeyAfterInsert(Login entity, long rowId) {
        // Stores the row id SQLite assigned, so the in-memory object and the row share one key.
        entity.setLoginId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Login entity) {
        // Returns null for a null entity; otherwise returns loginId, which may itself be null
        // before insert.
        return entity == null ? null : entity.getLoginId();
    }

    @Override
    public boolean hasKey(Login entity) {
        // Throws if the entity is null, unlike getKey.
        return entity.getLoginId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets update() rewrite existing LOGIN rows.
        return true;
    }
}
