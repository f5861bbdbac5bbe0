/*
 * Connects the main page view to its data: each public method starts one request, and the result
 * comes back asynchronously to the matching IMainPageView callback. Most calls go through
 * HealthyRepository, wrapped by submit with a DefaultObserver built from the context, lifecycle
 * provider and view. The icon-configuration and family-role loaders instead issue a raw HttpHelper
 * GET, parse the JSON here with Gson, and handle threading and errors themselves. Requests share
 * no state except the lazily built repository, so several can be in flight at once and their
 * callbacks can reach the view in any order.
 */
package com.renbevan.tcjk.ui.main.presenter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseFragmentPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.rx.DefaultObserverNoLoading
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.provider.SchedulerUtils
import com.renbevan.provider.URLConstant
import com.renbevan.provider.data.healthy.request.DefaultFamilyReq
import com.renbevan.provider.data.healthy.response.HomeFamilyRoleRes
import com.renbevan.provider.data.healthy.response.IndexRemindRes
import com.renbevan.provider.data.healthy.response.MainItemRes
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.tcjk.helper.HttpHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * mRootView, mContext and lifecycleProvider come from BaseFragmentPresenter and are passed into
 * the observers; the fragment given here goes straight to the base class.
 */
class MainPagePresenter(fragment: BaseFragment) :
    BaseFragmentPresenter<IMainPageView>(fragment) {
    /**
     * Created on first use and then reused by every repository-backed method below.
     */
    private val healthyServiceImpl: HealthyRepository by lazy {
        HealthyRepository()
    }


    fun getFamilyMemberRole(familyRelationId: String) {
        // This is the pattern most methods below follow: the repository call yields a stream,
        // submit attaches the observer, and the last lambda receives the result and forwards it
        // unchanged to the view.
        healthyServiceImpl.getFamilyMemberRole(
            familyRelationId
        ).submit(
            DefaultObserver(
                mContext,
                lifecycleProvider, mRootView, {
                    mRootView.getFamilyMemberRole(it)
                })
        )
    }


    fun getFamilyMemberRoleNew(familyId: String) {
        healthyServiceImpl.getFamilyMemberRoleNew(
            familyId
        ).submit(
            DefaultObserver(
                mContext,
                lifecycleProvider, mRootView, {
                    mRootView.getFamilyMemberRoleNew(it)
                })
        )
    }


    fun getUpdateReadType(id: String) {
        healthyServiceImpl.getUpdateReadType(id).submit(
            DefaultObserver(
                mContext,
                lifecycleProvider, mRootView, {
                    mRootView.getUpdateReadType(it)
                })
        )
    }

    fun getUpdateReadTypeNew(patientId: String, healthType: String) {
        healthyServiceImpl.getUpdateReadTypeNew(patientId, healthType).submit(
            DefaultObserver(
                mContext,
                lifecycleProvider, mRootView, {
                    mRootView.getUpdateReadTypeNew(it)
                })
        )
    }


    fun getJoinCircleInfo() {
        healthyServiceImpl.getJoinCircleInfo().submit(
            DefaultObserver(
                mContext,
                lifecycleProvider, mRootView, {
                    mRootView.getJoinCircleInfo(it)
                })
        )
    }


    fun getAdByType(advertType: String) {
        healthyServiceImpl.getAdByType(advertType).submit(
            DefaultObserver(
                mContext,
                lifecycleProvider, mRootView, {
                    mRootView.getAdByType(it)
                })
        )
    }


    fun getAdByType2(advertType: String) {
        healthyServiceImpl.getAdByType2(advertType).submit(
            DefaultObserver(
                mContext,
                lifecycleProvider, mRootView, {
                    mRootView.getAdByType2(it)
                })
        )
    }


    fun getAdByCode(code: String) {
        healthyServiceImpl.getAdByCode(code).submit(
            DefaultObserver(
                mContext,
                lifecycleProvider, mRootView, {
                    mRootView.getAdByCode(it)
                })
        )
    }

    fun fetchFamilyList(userId: String) {
        healthyServiceImpl.fetchFamilyList(userId).submit(
            DefaultObserver(
                mContext,
                lifecycleProvider, mRootView, {
                    mRootView.updateFamilyList(it)
                })
        )
    }

    /**
     * Both ids travel together in one DefaultFamilyReq body, and the response reaches the view
     * through updateFamilyRelationId.
     */
    fun changeDefaultFamily(familyId: String, userId: String) {
        healthyServiceImpl.setDefaultFamily(DefaultFamilyReq(familyId, userId)).submit(
            DefaultObserver(
                mContext,
                lifecycleProvider, mRootView, {
                    mRootView.updateFamilyRelationId(it)
                })
        )
    }

    /**
     * Only familyRelationId is sent. familyId is handed back with the portrait list, which lets
     * the view match the result to the family that was current when the request started.
     */
    fun fetchMainPageUserInfo(familyRelationId: String, familyId: String) {
        healthyServiceImpl.fetchMainPageUserPortrait(familyRelationId).submit(
            DefaultObserver(
                mContext,
                lifecycleProvider, mRootView, {
                    mRootView.updatePortraitList(it, familyId)
                })
        )
    }

    /**
     * An anonymous DefaultObserver subclass gives the empty case its own path: when the observer
     * reports null data through onDataNull, the view gets getIndexRemindNull instead of a list.
     */
    fun getIndexRemind(familyId: String, remindType: String, userId: String) {
        healthyServiceImpl.getIndexRemind(familyId, remindType, userId).submit(
            object : DefaultObserver<List<IndexRemindRes>>(
                mContext,
                lifecycleProvider, mRootView, {
                    mRootView.getIndexRemind(it)
                }
            ) {
                override fun onDataNull() {
                    mRootView.getIndexRemindNull()
                }
            }
        )
    }


    fun getInquiryRecord(pageNum: Int, pageSize: Int) {
        healthyServiceImpl.getInquiryRecord(pageNum, pageSize).submit(
            DefaultObserver(
                mContext,
                lifecycleProvider, mRootView, {
                    mRootView.getInquiryRecord(it)
                })
        )
    }

    //扣减次数
    fun unlockTimes(doctorTableId: String?) {
        // Runs on the io scheduler with no observeOn, and both the success and error lambdas are
        // empty, so the view never learns the outcome. doctorTableId may be null and is passed on
        // as is.
        healthyServiceImpl.unlockTimes(doctorTableId).subscribeOn(Schedulers.io()).subscribe({}, {})
    }

    //协议
    fun getCommontProtocol(agreementId: String) {
        healthyServiceImpl.getCommontProtocol(agreementId).submit(
            DefaultObserver(
                mContext,
                lifecycleProvider, mRootView, {
                    mRootView.getCommontProtocol(it)
                })
        )
    }


    fun getConsultationTime() {
        healthyServiceImpl.getConsultationTime().submit(
            DefaultObserver(
                mContext,
                lifecycleProvider, mRootView, {
                    mRootView.getConsultationTime(it)
                })
        )
    }

    fun getLastRecord() {
        healthyServiceImpl.getLastRecord().submit(
            DefaultObserver(
                mContext,
                lifecycleProvider, mRootView, {
                    mRootView.getLastRecord(it)
                })
        )
    }

    /**
     * 获取首页图标配置第一部分
     */
    fun getMainConfigFirst() {
        // The URL is RESOURCE_URL followed by the module path. Work runs on the io scheduler and
        // the callback on the Android main thread, so mRootView is only touched on the UI thread.
        HttpHelper.get(URLConstant.RESOURCE_URL + URLConstant.HOME_MODULE_FIRST, null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                try {
                    // An anonymous TypeToken subclass keeps the generic element type, which
                    // erasure would otherwise lose, so Gson builds MainItemRes objects.
                    val type = object : TypeToken<List<MainItemRes>>() {}.type
                    // Gson returns null on empty input. In that case the cast throws and lands in
                    // the catch with any other parse error, and updataMainConfigFirst is simply
                    // not called.
                    val list = Gson().fromJson(it, type) as List<MainItemRes>
                    mRootView.updataMainConfigFirst(list)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }, {

            })
    }

    /**
     * 获取首页图标配置
     */
    fun getMainConfig() {
        // Follows the same flow as getMainConfigFirst against HOME_MODULE. A failed request or bad
        // JSON leaves the view without an update.
        HttpHelper.get(URLConstant.RESOURCE_URL + URLConstant.HOME_MODULE, null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                try {
                    val type = object : TypeToken<List<MainItemRes>>() {}.type
                    val list = Gson().fromJson(it, type) as List<MainItemRes>
                    mRootView.updataMainConfig(list)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }, {

            })
    }

    fun getFamilyRoleData() {
        // Parses a single HomeFamilyRoleRes object, so no TypeToken is needed. Parse errors are
        // printed and swallowed, as in the two config loaders.
        HttpHelper.get(URLConstant.RESOURCE_URL + URLConstant.HOME_FAMILY_ROLE_MODULE, null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                try {
                    val res = Gson().fromJson(it, HomeFamilyRoleRes::class.java)
                    mRootView.getFamilyRoleData(res)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }, {

            })
    }


    fun recommendImGroupContent() {
        healthyServiceImpl.recommendImGroupContent().submit(
            DefaultObserver(
                mContext,
                lifecycleProvider, mRootView, {
                    mRootView.updataRecommendImGroupContent(it)
                })
        )
    }

    /**
     * categoryId defaults to null and is forwarded unchanged. Like getContentTypeList, this uses
     * DefaultObserverNoLoading rather than DefaultObserver.
     */
    fun getContentPageList(pageNumber: Int, pageSize: Int, categoryId: String? = null) {
        healthyServiceImpl.getContentPageList(pageNumber, pageSize, categoryId).submit(
            DefaultObserverNoLoading(
                mContext,
                lifecycleProvider, mRootView, {
                    mRootView.getContentPageList(it)
                })
        )
    }

    fun getContentTypeList() {
        healthyServiceImpl.getContentTypeList().submit(
            DefaultObserverNoLoading(
                mContext,
                lifecycleProvider, mRootView, {
                    mRootView.getContentTypeList(it)
                })
        )
    }

    //    获取用药提醒
    fun getMedicineUsageNotice(userId: String) {
        healthyServiceImpl.getMedicineUsageNotice(userId).submit(
            DefaultObserver(
                mContext,
                lifecycleProvider, mRootView, {
                    mRootView.getMedicineUsageNotice(it)
                })
        )
    }

    fun getMedicineUsageNoticeNew() {
        // Threading comes from composing SchedulerUtils.io2Main() and subscribing directly, not
        // from submit. The observer is built the same way as elsewhere.
        healthyServiceImpl.getMedicineUsageNoticeNew().compose(SchedulerUtils.io2Main())
            .subscribe(DefaultObserver(mContext, lifecycleProvider, mRootView, {
                mRootView.getMedicineUsageNoticeNew(it)
            }))
    }

    /**
     * Uses the same compose-and-subscribe path as getMedicineUsageNoticeNew, keyed by familyId.
     */
    fun getMainPageNotice(familyId: String) {
        healthyServiceImpl.getMainPageNotice(familyId).compose(SchedulerUtils.io2Main())
            .subscribe(DefaultObserver(mContext, lifecycleProvider, mRootView, {
                mRootView.getMainPageNotice(it)
            }))
    }

    fun getRecommendList() {
        healthyServiceImpl.getRecommendList().submit(
            DefaultObserver(
                mContext,
                lifecycleProvider, mRootView, {
                    // A null list in the response becomes an empty ArrayList, so the view never
                    // receives null here.
                    mRootView.getRecommendList(it.list ?: arrayListOf())
                })
        )
    }

    fun getJPushMessageHint(familyId: String,channel:String) {
       // Goes through getMRespository() from the base presenter rather than healthyServiceImpl,
       // passing familyId and channel in that order.
       getMRespository().getJPUSHMessageHint(familyId,channel).submit(
            DefaultObserver(
                mContext,
                lifecycleProvider, mRootView, {
                    mRootView.getJPushMessageHint(it)
                })
        )
    }


}
