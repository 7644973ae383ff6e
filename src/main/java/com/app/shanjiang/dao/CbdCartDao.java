/*
 * Maps CbdCart objects to the CBD_CART SQLite table for greenDAO's AbstractDao, keyed by the Long
 * _id column. createTable and dropTable manage the schema, and bindValues writes an entity's
 * fields into an insert or update statement. The readKey and readEntity methods rebuild entities
 * from a cursor row, and updateKeyAfterInsert copies the new row id back into the entity. All of
 * them rely on the same column order: id, goodsId, specId, num.
 */
package com.app.shanjiang.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table CBD_CART.
 */
public class CbdCartDao extends AbstractDao<CbdCart, Long> {

    public static final String TABLENAME = "CBD_CART";

    /**
     * Properties of entity CbdCart.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 are the column positions used by createTable, bindValues and the cursor
         * reads, so changing one means changing all of them.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GoodsId = new Property(1, String.class, "goodsId", false, "GOODS_ID");
        public final static Property SpecId = new Property(2, Integer.class, "specId", false, "SPEC_ID");
        public final static Property Num = new Property(3, Integer.class, "num", false, "NUM");
    }


    public CbdCartDao(DaoConfig config) {
        super(config);
    }
    
    public CbdCartDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'CBD_CART' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'GOODS_ID' TEXT," + // 1: goodsId
                "'SPEC_ID' INTEGER," + // 2: specId
                "'NUM' INTEGER);"); // 3: num
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CBD_CART'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CbdCart entity) {
        // Null fields are skipped rather than bound. Clearing first makes them go in as NULL
        // instead of keeping values from a previous use of the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // SQLite bind indexes start at 1, so the column with ordinal n binds at n + 1.
            stmt.bindLong(1, id);
        }
 
        String goodsId = entity.getGoodsId();
        if (goodsId != null) {
            stmt.bindString(2, goodsId);
        }
 
        Integer specId = entity.getSpecId();
        if (specId != null) {
            stmt.bindLong(3, specId);
        }
 
        Integer num = entity.getNum();
        if (num != null) {
            stmt.bindLong(4, num);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key is read at
        // offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CbdCart readEntity(Cursor cursor, int offset) {
        CbdCart entity = new CbdCart(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // goodsId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // specId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // num
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CbdCart entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGoodsId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSpecId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setNum(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }
    
    @Override
    protected Long updateKeyAfterInsert(CbdCart entity, long rowId) {
        // Gives an entity inserted with a null id the row id SQLite assigned, so later updates and
        // deletes find it.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CbdCart entity) {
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

}
