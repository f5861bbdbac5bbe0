/*
 * Loads and changes family data for the family list screen and passes each result to
 * IFamilyListView. Each method hands a service observable to submit with an observer tied to the
 * activity, its lifecycle provider and the view, whose success lambda calls one view callback. Two
 * calls override extra observer hooks, so empty or non-success replies reach separate view
 * callbacks. Member and chest lookups use the lazily created repository below, and the invite and
 * family-list calls go through mRespository.
 */
package com.renbevan.tcjk.ui.family.presenter

import android.app.Activity
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.FamilyItem
import com.renbevan.provider.data.healthy.response.ChestInfoRes
import com.renbevan.provider.data.healthy.response.FamilyInviteRecordRes
import com.renbevan.provider.data.healthy.response.FamilyMemberShipItem
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.provider.repository.healthy.HealthyRepository

class FamilyListPresenter(activity: BaseActivity) : BaseActivityPresenter<IFamilyListView>(activity) {

    /**
     * Used only by fetchAllFamilyMember and getChestInfoByFamily.
     */
    private val healthyService by lazy {
        HealthyRepository()
    }

    fun fetchAllFamilyMember(familyId: String, userId: String) {
        submit(healthyService.fetchAllFamilyMember(familyId, userId),
                DefaultObserver<ArrayList<FamilyMemberShipItem>>(mContext as Activity, lifecycleProvider, mRootView, {
                    mRootView.updateFamilyItemList(it)
                }))
    }

    fun getChestInfoByFamily(familyId: String) {
        submit(healthyService.getChestInfoByFamily(familyId),
                object : DefaultObserver<ChestInfoRes>(mContext as Activity, lifecycleProvider, mRootView, {
                    mRootView.getChestInfoByFamily(it)
                }) {
                    // A reply with no data is reported through getChestInfoByFamilyNull, so the
                    // view can show an empty chest state apart from a filled ChestInfoRes.
                    override fun onDataNull() {
                        mRootView.getChestInfoByFamilyNull()
                    }
                })
    }

    /**
     * 查询家庭的邀请记录
     */
    fun fetchFamilyInviteRecord(familyId: String,pageNum: Int, pageSize: Int) {
        // pageNum and pageSize are passed on unchanged, and the page comes back wrapped in
        // DataListRes.
        submit(mRespository.queryInviteListByFamilyId(familyId,  pageNum, pageSize ),
                DefaultObserver<DataListRes<FamilyInviteRecordRes>> (mContext as Activity, lifecycleProvider, mRootView, {
                    mRootView.updateFamilyInviteRecord(it)
                }))
    }

    /**
     * 删除邀请记录
     */
    fun deleteInviteById(id: Long) {
        submit(mRespository.deleteInviteById(id),
                DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView, {
                    mRootView.updataDeleteInvite()
                }))
    }

    fun withdrawInvite(id: Long) {
        submit(mRespository.withdrawInvite(id),
                object : DefaultObserver<Boolean>(mContext as Activity, lifecycleProvider, mRootView, {
                    mRootView.updataWithdrawInvite()
                }){
                    // A reply with any other code goes to updataWithdrawInviteFail, and the
                    // Boolean it carries is not looked at.
                    override fun onOtherCode(code: Int, data: Boolean?) {
                        mRootView.updataWithdrawInviteFail()
                    }
                })
    }

    fun fetchFamilyList(userId: String) {
        submit(mRespository.fetchFamilyList(userId),
                DefaultObserver<ArrayList<FamilyItem>>(mContext as Activity, lifecycleProvider, mRootView, {
                    mRootView.updateFamilyItem(it)
                }))
    }

}
