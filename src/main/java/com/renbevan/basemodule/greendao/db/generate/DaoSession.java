/*
 * Builds one session over a single database that owns a DAO for each of sixteen entity types and
 * ties each entity class to its DAO. The constructor takes the shared per-DAO configs and clones
 * each one, so this session gets its own identity scope. It then creates the DAOs from those
 * copies, giving each a reference back to the session. Finally it registers each DAO under its
 * entity class, so the inherited generic insert, load and query calls can route by class. clear()
 * empties every identity scope at once, and the getters hand out the same DAO instances for the
 * session's whole lifetime.
 */
package com.renbevan.basemodule.greendao.db.generate;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.renbevan.basemodule.basedata.HistoryRecord;
import com.renbevan.basemodule.basedata.XMLYHistoryRecord;
import com.renbevan.basemodule.basedata.LiveStreamHistoryRecord;
import com.renbevan.basemodule.basedata.CircleSolutionContentHistoryRecord;
import com.renbevan.basemodule.basedata.MarketSearchEntity;
import com.renbevan.basemodule.basedata.ShopRefuseEntity;
import com.renbevan.basemodule.basedata.HomeContentEntity;
import com.renbevan.basemodule.basedata.UnbindSmartDevice;
import com.renbevan.basemodule.basedata.SmartDeviceInfo;
import com.renbevan.basemodule.basedata.IMGroupInfo;
import com.renbevan.basemodule.basedata.IMGroupUserInfo;
import com.renbevan.basemodule.basedata.InquiryGroupInfo;
import com.renbevan.basemodule.basedata.ContentDraftEntity;
import com.renbevan.basemodule.basedata.IMUserInfo;
import com.renbevan.basemodule.basedata.UserMonthPeriod;
import com.renbevan.basemodule.basedata.MedicineUsageNoticeEntity;

import com.renbevan.basemodule.greendao.db.generate.HistoryRecordDao;
import com.renbevan.basemodule.greendao.db.generate.XMLYHistoryRecordDao;
import com.renbevan.basemodule.greendao.db.generate.LiveStreamHistoryRecordDao;
import com.renbevan.basemodule.greendao.db.generate.CircleSolutionContentHistoryRecordDao;
import com.renbevan.basemodule.greendao.db.generate.MarketSearchEntityDao;
import com.renbevan.basemodule.greendao.db.generate.ShopRefuseEntityDao;
import com.renbevan.basemodule.greendao.db.generate.HomeContentEntityDao;
import com.renbevan.basemodule.greendao.db.generate.UnbindSmartDeviceDao;
import com.renbevan.basemodule.greendao.db.generate.SmartDeviceInfoDao;
import com.renbevan.basemodule.greendao.db.generate.IMGroupInfoDao;
import com.renbevan.basemodule.greendao.db.generate.IMGroupUserInfoDao;
import com.renbevan.basemodule.greendao.db.generate.InquiryGroupInfoDao;
import com.renbevan.basemodule.greendao.db.generate.ContentDraftEntityDao;
import com.renbevan.basemodule.greendao.db.generate.IMUserInfoDao;
import com.renbevan.basemodule.greendao.db.generate.UserMonthPeriodDao;
import com.renbevan.basemodule.greendao.db.generate.MedicineUsageNoticeEntityDao;

// Written in the form of greenDAO 3 generated code.

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One config per DAO, each a private clone of the shared entry from the constructor's map. It
     * carries the table metadata and this session's identity scope, which the matching DAO reads
     * and clear() empties. The fields are final, so they are fixed once the constructor has run.
     */
    private final DaoConfig historyRecordDaoConfig;
    private final DaoConfig xmlyHistoryRecordDaoConfig;
    private final DaoConfig liveStreamHistoryRecordDaoConfig;
    private final DaoConfig circleSolutionContentHistoryRecordDaoConfig;
    private final DaoConfig marketSearchEntityDaoConfig;
    private final DaoConfig shopRefuseEntityDaoConfig;
    private final DaoConfig homeContentEntityDaoConfig;
    private final DaoConfig unbindSmartDeviceDaoConfig;
    private final DaoConfig smartDeviceInfoDaoConfig;
    private final DaoConfig imGroupInfoDaoConfig;
    private final DaoConfig imGroupUserInfoDaoConfig;
    private final DaoConfig inquiryGroupInfoDaoConfig;
    private final DaoConfig contentDraftEntityDaoConfig;
    private final DaoConfig imUserInfoDaoConfig;
    private final DaoConfig userMonthPeriodDaoConfig;
    private final DaoConfig medicineUsageNoticeEntityDaoConfig;

    /**
     * Each DAO is created once in the constructor and never replaced. Every getter call and every
     * class-based lookup through the base session therefore reaches the same instance, and so the
     * same identity scope.
     */
    private final HistoryRecordDao historyRecordDao;
    private final XMLYHistoryRecordDao xmlyHistoryRecordDao;
    private final LiveStreamHistoryRecordDao liveStreamHistoryRecordDao;
    private final CircleSolutionContentHistoryRecordDao circleSolutionContentHistoryRecordDao;
    private final MarketSearchEntityDao marketSearchEntityDao;
    private final ShopRefuseEntityDao shopRefuseEntityDao;
    private final HomeContentEntityDao homeContentEntityDao;
    private final UnbindSmartDeviceDao unbindSmartDeviceDao;
    private final SmartDeviceInfoDao smartDeviceInfoDao;
    private final IMGroupInfoDao imGroupInfoDao;
    private final IMGroupUserInfoDao imGroupUserInfoDao;
    private final InquiryGroupInfoDao inquiryGroupInfoDao;
    private final ContentDraftEntityDao contentDraftEntityDao;
    private final IMUserInfoDao imUserInfoDao;
    private final UserMonthPeriodDao userMonthPeriodDao;
    private final MedicineUsageNoticeEntityDao medicineUsageNoticeEntityDao;

    /**
     * type picks the kind of identity scope each DAO gets. daoConfigMap must hold an entry keyed
     * by every one of the sixteen DAO classes below: Map.get returns null for a missing key, and
     * the clone() call that follows then throws a NullPointerException. Adding an entity therefore
     * means adding its DAO to the map that builds this session as well as to every block here.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps the database handle and the map from entity class to DAO that
        // registerDao fills.
        super(db);

        // Cloning gives this session its own copy of the config, so initIdentityScope below
        // attaches a cache to the copy and not to the map entry. Two sessions built from the same
        // map therefore keep separate caches, and one session's clear() leaves the other's
        // untouched.
        historyRecordDaoConfig = daoConfigMap.get(HistoryRecordDao.class).clone();
        // Must run before the matching DAO is constructed further down, because the DAO is handed
        // this config and works with the identity scope it holds at that point.
        historyRecordDaoConfig.initIdentityScope(type);

        xmlyHistoryRecordDaoConfig = daoConfigMap.get(XMLYHistoryRecordDao.class).clone();
        xmlyHistoryRecordDaoConfig.initIdentityScope(type);

        liveStreamHistoryRecordDaoConfig = daoConfigMap.get(LiveStreamHistoryRecordDao.class).clone();
        liveStreamHistoryRecordDaoConfig.initIdentityScope(type);

        circleSolutionContentHistoryRecordDaoConfig = daoConfigMap.get(CircleSolutionContentHistoryRecordDao.class).clone();
        circleSolutionContentHistoryRecordDaoConfig.initIdentityScope(type);

        marketSearchEntityDaoConfig = daoConfigMap.get(MarketSearchEntityDao.class).clone();
        marketSearchEntityDaoConfig.initIdentityScope(type);

        shopRefuseEntityDaoConfig = daoConfigMap.get(ShopRefuseEntityDao.class).clone();
        shopRefuseEntityDaoConfig.initIdentityScope(type);

        homeContentEntityDaoConfig = daoConfigMap.get(HomeContentEntityDao.class).clone();
        homeContentEntityDaoConfig.initIdentityScope(type);

        unbindSmartDeviceDaoConfig = daoConfigMap.get(UnbindSmartDeviceDao.class).clone();
        unbindSmartDeviceDaoConfig.initIdentityScope(type);

        smartDeviceInfoDaoConfig = daoConfigMap.get(SmartDeviceInfoDao.class).clone();
        smartDeviceInfoDaoConfig.initIdentityScope(type);

        imGroupInfoDaoConfig = daoConfigMap.get(IMGroupInfoDao.class).clone();
        imGroupInfoDaoConfig.initIdentityScope(type);

        imGroupUserInfoDaoConfig = daoConfigMap.get(IMGroupUserInfoDao.class).clone();
        imGroupUserInfoDaoConfig.initIdentityScope(type);

        inquiryGroupInfoDaoConfig = daoConfigMap.get(InquiryGroupInfoDao.class).clone();
        inquiryGroupInfoDaoConfig.initIdentityScope(type);

        contentDraftEntityDaoConfig = daoConfigMap.get(ContentDraftEntityDao.class).clone();
        contentDraftEntityDaoConfig.initIdentityScope(type);

        imUserInfoDaoConfig = daoConfigMap.get(IMUserInfoDao.class).clone();
        imUserInfoDaoConfig.initIdentityScope(type);

        userMonthPeriodDaoConfig = daoConfigMap.get(UserMonthPeriodDao.class).clone();
        userMonthPeriodDaoConfig.initIdentityScope(type);

        medicineUsageNoticeEntityDaoConfig = daoConfigMap.get(MedicineUsageNoticeEntityDao.class).clone();
        medicineUsageNoticeEntityDaoConfig.initIdentityScope(type);

        // Every DAO receives its own cloned config and this session. Their order among themselves
        // does not matter, but all of them must exist before the registration below, since
        // registerDao stores the instance it is given.
        historyRecordDao = new HistoryRecordDao(historyRecordDaoConfig, this);
        xmlyHistoryRecordDao = new XMLYHistoryRecordDao(xmlyHistoryRecordDaoConfig, this);
        liveStreamHistoryRecordDao = new LiveStreamHistoryRecordDao(liveStreamHistoryRecordDaoConfig, this);
        circleSolutionContentHistoryRecordDao = new CircleSolutionContentHistoryRecordDao(circleSolutionContentHistoryRecordDaoConfig, this);
        marketSearchEntityDao = new MarketSearchEntityDao(marketSearchEntityDaoConfig, this);
        shopRefuseEntityDao = new ShopRefuseEntityDao(shopRefuseEntityDaoConfig, this);
        homeContentEntityDao = new HomeContentEntityDao(homeContentEntityDaoConfig, this);
        unbindSmartDeviceDao = new UnbindSmartDeviceDao(unbindSmartDeviceDaoConfig, this);
        smartDeviceInfoDao = new SmartDeviceInfoDao(smartDeviceInfoDaoConfig, this);
        imGroupInfoDao = new IMGroupInfoDao(imGroupInfoDaoConfig, this);
        imGroupUserInfoDao = new IMGroupUserInfoDao(imGroupUserInfoDaoConfig, this);
        inquiryGroupInfoDao = new InquiryGroupInfoDao(inquiryGroupInfoDaoConfig, this);
        contentDraftEntityDao = new ContentDraftEntityDao(contentDraftEntityDaoConfig, this);
        imUserInfoDao = new IMUserInfoDao(imUserInfoDaoConfig, this);
        userMonthPeriodDao = new UserMonthPeriodDao(userMonthPeriodDaoConfig, this);
        medicineUsageNoticeEntityDao = new MedicineUsageNoticeEntityDao(medicineUsageNoticeEntityDaoConfig, this);

        // Maps each entity class to its DAO in the base session, which is how inherited calls that
        // take an entity or a Class find the right table. An entity class left unregistered cannot
        // be handled through those class-based calls.
        registerDao(HistoryRecord.class, historyRecordDao);
        registerDao(XMLYHistoryRecord.class, xmlyHistoryRecordDao);
        registerDao(LiveStreamHistoryRecord.class, liveStreamHistoryRecordDao);
        registerDao(CircleSolutionContentHistoryRecord.class, circleSolutionContentHistoryRecordDao);
        registerDao(MarketSearchEntity.class, marketSearchEntityDao);
        registerDao(ShopRefuseEntity.class, shopRefuseEntityDao);
        registerDao(HomeContentEntity.class, homeContentEntityDao);
        registerDao(UnbindSmartDevice.class, unbindSmartDeviceDao);
        registerDao(SmartDeviceInfo.class, smartDeviceInfoDao);
        registerDao(IMGroupInfo.class, imGroupInfoDao);
        registerDao(IMGroupUserInfo.class, imGroupUserInfoDao);
        registerDao(InquiryGroupInfo.class, inquiryGroupInfoDao);
        registerDao(ContentDraftEntity.class, contentDraftEntityDao);
        registerDao(IMUserInfo.class, imUserInfoDao);
        registerDao(UserMonthPeriod.class, userMonthPeriodDao);
        registerDao(MedicineUsageNoticeEntity.class, medicineUsageNoticeEntityDao);
    }

    /**
     * Drops every cached entity from all sixteen identity scopes, so later loads read rows from
     * the database again instead of returning instances held from earlier calls. Rows in the
     * database are not touched. Only this session's caches are affected, because each config here
     * is this session's own clone.
     */
    public void clear() {
        historyRecordDaoConfig.clearIdentityScope();
        xmlyHistoryRecordDaoConfig.clearIdentityScope();
        liveStreamHistoryRecordDaoConfig.clearIdentityScope();
        circleSolutionContentHistoryRecordDaoConfig.clearIdentityScope();
        marketSearchEntityDaoConfig.clearIdentityScope();
        shopRefuseEntityDaoConfig.clearIdentityScope();
        homeContentEntityDaoConfig.clearIdentityScope();
        unbindSmartDeviceDaoConfig.clearIdentityScope();
        smartDeviceInfoDaoConfig.clearIdentityScope();
        imGroupInfoDaoConfig.clearIdentityScope();
        imGroupUserInfoDaoConfig.clearIdentityScope();
        inquiryGroupInfoDaoConfig.clearIdentityScope();
        contentDraftEntityDaoConfig.clearIdentityScope();
        imUserInfoDaoConfig.clearIdentityScope();
        userMonthPeriodDaoConfig.clearIdentityScope();
        medicineUsageNoticeEntityDaoConfig.clearIdentityScope();
    }

    /**
     * The getters return the final DAO fields set in the constructor and never build a new DAO, so
     * callers may keep the reference for as long as the session lives.
     */
    public HistoryRecordDao getHistoryRecordDao() {
        return historyRecordDao;
    }

    public XMLYHistoryRecordDao getXMLYHistoryRecordDao() {
        return xmlyHistoryRecordDao;
    }

    public LiveStreamHistoryRecordDao getLiveStreamHistoryRecordDao() {
        return liveStreamHistoryRecordDao;
    }

    public CircleSolutionContentHistoryRecordDao getCircleSolutionContentHistoryRecordDao() {
        return circleSolutionContentHistoryRecordDao;
    }

    public MarketSearchEntityDao getMarketSearchEntityDao() {
        return marketSearchEntityDao;
    }

    public ShopRefuseEntityDao getShopRefuseEntityDao() {
        return shopRefuseEntityDao;
    }

    public HomeContentEntityDao getHomeContentEntityDao() {
        return homeContentEntityDao;
    }

    public UnbindSmartDeviceDao getUnbindSmartDeviceDao() {
        return unbindSmartDeviceDao;
    }

    public SmartDeviceInfoDao getSmartDeviceInfoDao() {
        return smartDeviceInfoDao;
    }

    public IMGroupInfoDao getIMGroupInfoDao() {
        return imGroupInfoDao;
    }

    public IMGroupUserInfoDao getIMGroupUserInfoDao() {
        return imGroupUserInfoDao;
    }

    public InquiryGroupInfoDao getInquiryGroupInfoDao() {
        return inquiryGroupInfoDao;
    }

    public ContentDraftEntityDao getContentDraftEntityDao() {
        return contentDraftEntityDao;
    }

    public IMUserInfoDao getIMUserInfoDao() {
        return imUserInfoDao;
    }

    public UserMonthPeriodDao getUserMonthPeriodDao() {
        return userMonthPeriodDao;
    }

    public MedicineUsageNoticeEntityDao getMedicineUsageNoticeEntityDao() {
        return medicineUsageNoticeEntityDao;
    }

}
