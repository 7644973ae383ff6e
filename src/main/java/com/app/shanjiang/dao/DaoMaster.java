/*
 * Sets schema version 3 for five tables and builds the SQLite layer beneath them. createAllTables
 * and dropAllTables call each DAO's static table method. OpenHelper creates the tables and seeds
 * region data from a bundled asset when the database is new, and DevOpenHelper handles upgrades.
 * The constructor registers the same five DAO classes, and newSession hands their configs to a
 * DaoSession.
 */
package com.app.shanjiang.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.io.IOException;
import java.io.InputStream;

/**
 * Master of DAO (schema version 3): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 3;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        CbdChinaRegionDao.createTable(db, ifNotExists);
        CbdCartDao.createTable(db, ifNotExists);
        CbdGoodsDao.createTable(db, ifNotExists);
        CbdKeywordDao.createTable(db, ifNotExists);
        CbdYueKeywordDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        CbdChinaRegionDao.dropTable(db, ifExists);
        CbdCartDao.dropTable(db, ifExists);
        CbdGoodsDao.dropTable(db, ifExists);
        CbdKeywordDao.dropTable(db, ifExists);
        CbdYueKeywordDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends SQLiteOpenHelper {
        InputStream regionIs;

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // Passing SCHEMA_VERSION makes SQLiteOpenHelper call onCreate for a new file and
            // onUpgrade when an existing database stores a lower version.
            super(context, name, factory, SCHEMA_VERSION);
            try {
                // The asset is opened once, when the helper is built, and read later in onCreate.
                // If opening fails, only a log line records it and regionIs stays null.
                regionIs =  context.getAssets().open("cbd_china_region.sql");
            } catch (IOException e) {
                Log.e("greenDAO", "region create data sql file path error "+ e);
            }
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);

            // fill the region table from the bundled sql
            CbdChinaRegionDao.createSqlTableData(db, regionIs);
        }
    }
    
    /** Creates the tables added since older schema versions; any other upgrade drops and recreates all tables. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Example: a version 1 database moving to 3 gets the goods table and both keyword
            // tables, and its region and cart rows stay; 2 to 3 adds only the yue keyword table.
            // Any other pair drops every table and rebuilds, losing stored rows.
            if(oldVersion == 1 && newVersion == 2) {
                CbdGoodsDao.createTable(db, false);
                CbdKeywordDao.createTable(db, false);
            } else if(oldVersion == 1 && newVersion == 3) {
                CbdGoodsDao.createTable(db, false);
                CbdKeywordDao.createTable(db, false);
                CbdYueKeywordDao.createTable(db, false);
            } else if(oldVersion == 2 && newVersion == 3) {
                CbdYueKeywordDao.createTable(db, false);
            } else {
                dropAllTables(db, true);
                onCreate(db);
            }
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // DaoSession reads a config for each of these five classes from daoConfigMap, so this list
        // and the one there must match.
        registerDaoClass(CbdChinaRegionDao.class);
        registerDaoClass(CbdCartDao.class);
        registerDaoClass(CbdGoodsDao.class);
        registerDaoClass(CbdKeywordDao.class);
        registerDaoClass(CbdYueKeywordDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // The default Session scope caches entities by key, so loading the same key twice returns
        // the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
