/*
 * Builds one DAO per entity table for a single session and exposes them through getters. The
 * constructor copies each table's DaoConfig from the map that DaoMaster filled. It gives the copy
 * an identity scope of the requested type, creates the DAO over it and registers it against its
 * entity class. Because configs are cloned, each session keeps its own entity cache while sharing
 * one database.
 */
package com.qianmo.greendaotest.gen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.Bean.RsaPublicKey;
import com.selnelix.deliwallet.Bean.FriendBean;
import com.selnelix.deliwallet.Bean.RedPacketDao;

/**
 * The session of the app's database (written in the form greenDAO generates).
 */
public class DaoSession extends AbstractDaoSession {

    private final LoginDao loginDao;
    private final RsaPublicKeyDao rsaPublicKeyDao;
    private final FriendBeanDao friendBeanDao;
    private final RedPacketDaoDao redPacketDaoDao;

    /**
     * daoConfigMap must hold an entry for all four DAO classes; a missing entry throws a
     * NullPointerException at the get(...).clone() call.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning keeps initIdentityScope from changing the shared config, so sessions made later
        // with another scope type are unaffected.
        DaoConfig loginDaoConfig = daoConfigMap.get(LoginDao.class).clone();
        loginDaoConfig.initIdentityScope(type);
        loginDao = new LoginDao(loginDaoConfig, this);
        // Registering by entity class lets the base session's generic insert, load and delete
        // calls find this DAO.
        registerDao(Login.class, loginDao);
        DaoConfig rsaPublicKeyDaoConfig = daoConfigMap.get(RsaPublicKeyDao.class).clone();
        rsaPublicKeyDaoConfig.initIdentityScope(type);
        rsaPublicKeyDao = new RsaPublicKeyDao(rsaPublicKeyDaoConfig, this);
        registerDao(RsaPublicKey.class, rsaPublicKeyDao);
        DaoConfig friendBeanDaoConfig = daoConfigMap.get(FriendBeanDao.class).clone();
        friendBeanDaoConfig.initIdentityScope(type);
        friendBeanDao = new FriendBeanDao(friendBeanDaoConfig, this);
        registerDao(FriendBean.class, friendBeanDao);
        DaoConfig redPacketDaoDaoConfig = daoConfigMap.get(RedPacketDaoDao.class).clone();
        redPacketDaoDaoConfig.initIdentityScope(type);
        redPacketDaoDao = new RedPacketDaoDao(redPacketDaoDaoConfig, this);
        registerDao(RedPacketDao.class, redPacketDaoDao);
    }

    public LoginDao getLoginDao() {
        return loginDao;
    }

    public RsaPublicKeyDao getRsaPublicKeyDao() {
        return rsaPublicKeyDao;
    }

    public FriendBeanDao getFriendBeanDao() {
        return friendBeanDao;
    }

    public RedPacketDaoDao getRedPacketDaoDao() {
        return redPacketDaoDao;
    }

}
