/*
 * Persists CbdChinaRegion rows in the CBD_CHINA_REGION table through greenDAO and adds ways to
 * fill and query it. createTable makes the five-column schema, and createSqlTableData executes SQL
 * statements read from a stream to load the region rows. The two finders walk the region tree:
 * findByRegionType lists one level and findByRegions lists the children of a parent. The bind and
 * read methods share the column order id, regionId, parentId, regionName, regionType.
 */
package com.app.shanjiang.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * DAO for table CBD_CHINA_REGION.
 */
public class CbdChinaRegionDao extends AbstractDao<CbdChinaRegion, Long> {

    public static final String TABLENAME = "CBD_CHINA_REGION";

    /**
     * Properties of entity CbdChinaRegion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * These ordinals fix the positions used by the CREATE TABLE column list, the bind indexes
         * (ordinal + 1) and the cursor offsets. The query builders below reference columns through
         * these constants.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RegionId = new Property(1, Integer.class, "regionId", false, "REGION_ID");
        public final static Property ParentId = new Property(2, Integer.class, "parentId", false, "PARENT_ID");
        public final static Property RegionName = new Property(3, String.class, "regionName", false, "REGION_NAME");
        public final static Property RegionType = new Property(4, Integer.class, "regionType", false, "REGION_TYPE");
    }


    public CbdChinaRegionDao(DaoConfig config) {
        super(config);
    }
    
    public CbdChinaRegionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'CBD_CHINA_REGION' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'REGION_ID' INTEGER," + // 1: regionId
                "'PARENT_ID' INTEGER," + // 2: parentId
                "'REGION_NAME' TEXT," + // 3: regionName
                "'REGION_TYPE' INTEGER);"); // 4: regionType
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CBD_CHINA_REGION'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CbdChinaRegion entity) {
        // Clearing first leaves any null field unbound, and therefore NULL, rather than carrying a
        // value over from an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer regionId = entity.getRegionId();
        if (regionId != null) {
            stmt.bindLong(2, regionId);
        }
 
        Integer parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(3, parentId);
        }
 
        String regionName = entity.getRegionName();
        if (regionName != null) {
            stmt.bindString(4, regionName);
        }
 
        Integer regionType = entity.getRegionType();
        if (regionType != null) {
            stmt.bindLong(5, regionType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CbdChinaRegion readEntity(Cursor cursor, int offset) {
        CbdChinaRegion entity = new CbdChinaRegion(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // regionId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // parentId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // regionName
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // regionType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CbdChinaRegion entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRegionId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setParentId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setRegionName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRegionType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
     }
    
    @Override
    protected Long updateKeyAfterInsert(CbdChinaRegion entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CbdChinaRegion entity) {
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

    /**
     * Runs the sql statements of the given stream (each ended by ';' at a line end), used to fill the table.
     * Called from DaoMaster.OpenHelper.onCreate, which already runs in a transaction.
     */
    public static void createSqlTableData(SQLiteDatabase db, InputStream is) {
        // A null stream returns before anything is opened or executed, leaving the table as it is.
        if (is == null) {
            return;
        }
        BufferedReader reader = null;
        try {
            // The stream is decoded as UTF-8, so region names in the file must be stored in that
            // encoding.
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            StringBuilder sql = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                // Blank lines, and lines that start with "--" after trimming, are dropped; a "--"
                // later in a line is kept as part of the SQL.
                if (line.length() == 0 || line.startsWith("--")) {
                    continue;
                }
                // Lines are joined with a space so one statement may span several lines. For
                // example, "INSERT INTO T VALUES" followed by "(1, 0, 'x', 1);" runs as "INSERT
                // INTO T VALUES (1, 0, 'x', 1); ".
                sql.append(line).append(' ');
                // A statement is sent only when a line ends with ';', and the buffer is reset
                // after each one. Text left at the end without a final ';' is never run.
                if (line.endsWith(";")) {
                    db.execSQL(sql.toString());
                    sql.setLength(0);
                }
            }
        } catch (Exception e) {
            // Any failure, including an execSQL error, stops reading at that statement; statements
            // already executed are not undone here.
            Log.e("greenDAO", "region create data sql error " + e);
        } finally {
            try {
                // Closing the reader also closes the wrapped stream. If the reader was never
                // created, the stream is closed directly.
                if (reader != null) {
                    reader.close();
                } else {
                    is.close();
                }
            } catch (IOException e) {
                Log.e("greenDAO", "region sql file close error " + e);
            }
        }
    }

    /** 按类型查找地区, 1 省, 2 市, 3 区县 */
    public List<CbdChinaRegion> findByRegionType(int regionType) {
        // Returns every region of the given level sorted by regionId ascending; a type that no row
        // has gives an empty list.
        return queryBuilder()
                .where(Properties.RegionType.eq(regionType))
                .orderAsc(Properties.RegionId)
                .list();
    }

    /** 查找下级地区 */
    public List<CbdChinaRegion> findByRegions(int parentId) {
        // Lists the direct children of the region whose regionId equals parentId, sorted by
        // regionId; a region with no children gives an empty list.
        return queryBuilder()
                .where(Properties.ParentId.eq(parentId))
                .orderAsc(Properties.RegionId)
                .list();
    }

}
