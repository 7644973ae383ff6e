/*
 * Keeps a recency-ordered history of search keywords in the CBD_KEYWORD table through greenDAO.
 * Entities go to the database through bindValues and come back through readEntity, and both use
 * the column order that Properties and createTable fix. insertKeyword first looks up an existing
 * row with getExistKeywordId, then inserts or updates it, so a keyword that is searched again gets
 * a fresh CREATE_DATE. findByKeywords reads the newest rows, and deleteOldKeyword trims the rest.
 * The raw SQL helpers reach the database through the DaoSession passed to the second constructor.
 */
package com.app.shanjiang.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;
import java.util.List;

/**
 * DAO for table CBD_KEYWORD.
 */
public class CbdKeywordDao extends AbstractDao<CbdKeyword, Long> {

    public static final String TABLENAME = "CBD_KEYWORD";

    /**
     * Properties of entity CbdKeyword.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 are the column positions readEntity reads after its offset, and
         * bindValues binds each one at ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Keyword = new Property(1, String.class, "keyword", false, "KEYWORD");
        public final static Property CreateDate = new Property(2, java.util.Date.class, "createDate", false, "CREATE_DATE");
    }


    public CbdKeywordDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * DaoSession builds the DAO with this constructor, which gives the raw SQL helpers below the
     * session they query through.
     */
    public CbdKeywordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY makes _id the SQLite row id, so the id returned by an insert is
        // the key. KEYWORD has no UNIQUE constraint, so only the lookup in insertKeyword keeps
        // keywords from repeating.
        db.execSQL("CREATE TABLE " + constraint + "'CBD_KEYWORD' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'KEYWORD' TEXT," + // 1: keyword
                "'CREATE_DATE' INTEGER);"); // 2: createDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CBD_KEYWORD'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CbdKeyword entity) {
        // Clearing first means any field skipped below is bound as NULL instead of keeping a value
        // from an earlier use of the statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String keyword = entity.getKeyword();
        if (keyword != null) {
            stmt.bindString(2, keyword);
        }
 
        java.util.Date createDate = entity.getCreateDate();
        if (createDate != null) {
            // Dates are stored as epoch milliseconds, and readEntity turns them back into dates
            // with new Date(long).
            stmt.bindLong(3, createDate.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start; a NULL _id gives a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CbdKeyword readEntity(Cursor cursor, int offset) {
        CbdKeyword entity = new CbdKeyword(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // keyword
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)) // createDate
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CbdKeyword entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKeyword(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreateDate(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
     }
    
    @Override
    protected Long updateKeyAfterInsert(CbdKeyword entity, long rowId) {
        // Writing the row id back lets later update or delete calls on the same object find its
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CbdKeyword entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** 按照时间返回前n条记录 */
    public List<CbdKeyword> findByKeywords(int top) {

        // Returns the newest rows first by CREATE_DATE, at most top of them: with top 5 and twelve
        // stored keywords, the five most recently searched come back.
        return queryBuilder()
                .orderDesc(Properties.CreateDate)
                .limit(top)
                .list();
    }


    /** 插入新的搜索关键字*/
    public boolean insertKeyword(String keyword) {
        boolean flag = true;
        CbdKeyword cbdKeyword = new CbdKeyword();
        cbdKeyword.setKeyword(keyword);
        cbdKeyword.setCreateDate(new java.util.Date());
        // Example: if "shoes" already sits in row 7, keywordId is 7 and the update branch rewrites
        // row 7 with the current time, which moves it to the top of findByKeywords. An unknown
        // keyword gives -1 and a new row. Only a failed insert makes the result false.
        long keywordId = getExistKeywordId(keyword);
        if (keywordId < 0) {
            // 不存在插入
            if (insert(cbdKeyword) <= 0) {
                flag = false;
            }
        } else {
            // 已存在, 更新
            cbdKeyword.setId(keywordId);
            update(cbdKeyword);
        }
        return flag;
    }

    /** 判断当前关键字是否存在 */
    private boolean isExistKeyword(String keyword) {
        boolean flag = true;
        Cursor c = null;
        try {
            c = session.getDatabase().rawQuery(
                    "SELECT * FROM CBD_KEYWORD WHERE KEYWORD = ? ", new String[] {keyword});
            // moveToFirst is false for an empty result, so false means no row holds this keyword;
            // an IllegalStateException from the query is also reported as absent.
            if (c.moveToFirst()) {
                flag = true;
            } else {
                flag = false;
            }
        } catch (IllegalStateException e) {
            flag = false;
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return flag;
    }

    /** 获取存在关键字的ID */
    private long getExistKeywordId(String keyword) {
        long result = -1;
        Cursor c = null;
        try {
            c = session.getDatabase().rawQuery(
                    "SELECT * FROM CBD_KEYWORD WHERE KEYWORD = ? ", new String[] {keyword});
            if (c.moveToFirst()) {
                // Column 0 of SELECT * is _id by the table's column order. If several rows match,
                // the first row returned supplies the id; -1 means not found.
                result = c.getLong(0);
            } else {
                result = -1;
            }
        } catch (IllegalStateException e) {
            result = -1;
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /** 更新关键字时间 */
    public boolean updateKeywordCreateDate(String keyword) {
        boolean flag = true;
        try {
            // Sets CREATE_DATE to the current time in milliseconds on every row with this keyword.
            // The method still returns true when no row matches, since only an
            // IllegalStateException gives false.
            session.getDatabase().execSQL("UPDATE CBD_KEYWORD SET CREATE_DATE = ? WHERE KEYWORD = ? ", new Object[] {new java.util.Date().getTime(), keyword});
        } catch (IllegalStateException e) {
            flag = false;
        }
        return flag;
    }

    /** 删除 CREATE_DATE 最新 n 条以外的keyword */
    public void deleteOldKeyword(int keepcnt) {
        StringBuilder sql = new StringBuilder();
        sql.append("delete from CBD_KEYWORD ");
        sql.append("where _id not in ( ");
        sql.append("select _id from CBD_KEYWORD order by CREATE_DATE desc ");
        // With 15 rows and keepcnt 10, the 5 oldest by CREATE_DATE are deleted. With keepcnt 0 the
        // subquery is empty, so every row is deleted; a negative LIMIT means no limit in SQLite,
        // so nothing is deleted.
        sql.append("limit ").append(keepcnt).append(") ");
        Cursor c = null;
        try {
            c = session.getDatabase().rawQuery(sql.toString(), null);
            if(c == null) {
                return;
            }
            // the statement only runs once the cursor is stepped
            c.getCount();
        } catch (IllegalStateException e) {
            return;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

}
