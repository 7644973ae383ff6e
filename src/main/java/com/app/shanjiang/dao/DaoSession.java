/*
 * Holds one DAO for each of the five entities, all bound to one database and one identity scope
 * type. The constructor copies each DAO's config from the DaoMaster map, gives the copy its own
 * identity scope, builds the DAO on it with this session, and registers the DAO by entity class.
 * The getters return those instances, and clear empties every scope.
 */
package com.app.shanjiang.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Session holding one DAO per entity.
*/
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig cbdChinaRegionDaoConfig;
    private final DaoConfig cbdCartDaoConfig;
    private final DaoConfig cbdGoodsConfig;
    private final DaoConfig cbdKeywordConfig;
    private final DaoConfig cbdYueKeywordConfig;

    private final CbdChinaRegionDao cbdChinaRegionDao;
    private final CbdCartDao cbdCartDao;
    private final CbdGoodsDao cbdGoodsDao;
    private final CbdKeywordDao cbdKeywordDao;
    private final CbdYueKeywordDao cbdYueKeywordDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity scope, so entities cached here are not
        // shared with other sessions built from the same map.
        cbdChinaRegionDaoConfig = daoConfigMap.get(CbdChinaRegionDao.class).clone();
        cbdChinaRegionDaoConfig.initIdentityScope(type);

        cbdCartDaoConfig = daoConfigMap.get(CbdCartDao.class).clone();
        cbdCartDaoConfig.initIdentityScope(type);

        cbdGoodsConfig = daoConfigMap.get(CbdGoodsDao.class).clone();
        cbdGoodsConfig.initIdentityScope(type);

        cbdKeywordConfig = daoConfigMap.get(CbdKeywordDao.class).clone();
        cbdKeywordConfig.initIdentityScope(type);

        cbdYueKeywordConfig = daoConfigMap.get(CbdYueKeywordDao.class).clone();
        cbdYueKeywordConfig.initIdentityScope(type);

        cbdChinaRegionDao = new CbdChinaRegionDao(cbdChinaRegionDaoConfig, this);
        cbdCartDao = new CbdCartDao(cbdCartDaoConfig, this);
        cbdGoodsDao = new CbdGoodsDao(cbdGoodsConfig, this);
        cbdKeywordDao = new CbdKeywordDao(cbdKeywordConfig, this);
        cbdYueKeywordDao = new CbdYueKeywordDao(cbdYueKeywordConfig, this);

        // Registering by entity class lets the session's generic entity methods find the right DAO
        // for an object's class.
        registerDao(CbdChinaRegion.class, cbdChinaRegionDao);
        registerDao(CbdCart.class, cbdCartDao);
        registerDao(CbdGoods.class, cbdGoodsDao);
        registerDao(CbdKeyword.class, cbdKeywordDao);
        registerDao(CbdYueKeyword.class, cbdYueKeywordDao);
    }
    
    public void clear() {
        // Raw SQL in the keyword DAOs changes rows without touching these caches; clearing drops
        // the cached entities, so the next load reads the database again.
        cbdChinaRegionDaoConfig.getIdentityScope().clear();
        cbdCartDaoConfig.getIdentityScope().clear();
        cbdGoodsConfig.getIdentityScope().clear();
        cbdKeywordConfig.getIdentityScope().clear();
        cbdYueKeywordConfig.getIdentityScope().clear();
    }

    public CbdChinaRegionDao getCbdChinaRegionDao() {
        return cbdChinaRegionDao;
    }

    public CbdCartDao getCbdCartDao() {
        return cbdCartDao;
    }

    public CbdGoodsDao getCbdGoodsDao() {
        return cbdGoodsDao;
    }

    public CbdKeywordDao getCbdKeywordDao() {
        return cbdKeywordDao;
    }

    public CbdYueKeywordDao getCbdYueKeywordDao() {
        return cbdYueKeywordDao;
    }

}
