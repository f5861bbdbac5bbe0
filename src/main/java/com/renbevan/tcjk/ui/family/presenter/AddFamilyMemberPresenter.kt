/*
 * Drives the add-family-member screen: each method starts one request and hands its result to a
 * matching IAddFamilyMemberView callback. Most requests go through a lazily created
 * HealthyRepository, three go through the inherited mRespository, and the two role-template calls
 * fetch raw JSON with HttpHelper. Repository calls are wrapped by submit with a DefaultObserver or
 * DefaultEmptyObserver built from the activity, lifecycle provider, view and a success lambda. No
 * state is shared between methods apart from the repository.
 */
package com.renbevan.tcjk.ui.family.presenter

import android.app.Activity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.URLConstant
import com.renbevan.provider.data.healthy.request.ActiveFamilyMemberByScan
import com.renbevan.provider.data.healthy.request.FamilyInviteReq
import com.renbevan.provider.data.healthy.request.FamilyMemberShipReq
import com.renbevan.provider.data.healthy.request.PhoneReq
import com.renbevan.provider.data.healthy.response.FamilyGetUserByTelRes
import com.renbevan.provider.data.healthy.response.FamilyMemberRoleResNew
import com.renbevan.provider.data.healthy.response.FamilyMemberShipItem
import com.renbevan.provider.data.healthy.response.RegisterRoleRes
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.HttpHelper
import com.renbevan.toast.ToastUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AddFamilyMemberPresenter(activity: BaseActivity) : BaseActivityPresenter<IAddFamilyMemberView>(activity) {
    /**
     * Created on first use, so a screen that never issues a request never builds the repository.
     */
    private val healthyService: HealthyRepository by lazy { HealthyRepository() }

    fun fetchAllFamilyMember(familyId: String, userId: String) {
        healthyService.fetchAllFamilyMember(familyId, userId)
                .submit(object :
                        DefaultObserver<ArrayList<FamilyMemberShipItem>>(getMContext() as Activity, getLifecycleProvider(), getMRootView(), {
                            mRootView.fetchAllFamilyMember(it)
                        }) {
                })
    }

    fun getFamilyMemberRoleNew(familyId: String) {
        healthyService.getFamilyMemberRoleNew(familyId).submit(object : DefaultObserver<FamilyMemberRoleResNew>(getMContext() as Activity, getLifecycleProvider(), getMRootView(), {
            mRootView.getFamilyMemberRoleNew(it)
        }) {

        })
    }

    fun getAddFamilyHusbandRoleData() {
        // Fetches a static role list from the resource URL rather than the API repository; the
        // request runs on the IO scheduler and the result is handled on the main thread so the
        // view can be updated directly.
        HttpHelper.get(URLConstant.RESOURCE_URL + URLConstant.ADD_FAMILY_HUSBAND_MODULE, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    try {
                        // The anonymous TypeToken subclass keeps the element type
                        // List<RegisterRoleRes> at runtime, which Gson needs to build
                        // RegisterRoleRes objects instead of generic maps.
                        var list: List<RegisterRoleRes> = Gson().fromJson(it, object : TypeToken<List<RegisterRoleRes>>() {}.type)
                        mRootView.getAddFamilyHusbandRoleData(list)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }, {

                })
    }

    fun getAddFamilyWifeRoleData() {
        // Same flow as the husband list, reading the wife module path and reporting through
        // getAddFamilyWifeRoleData.
        HttpHelper.get(URLConstant.RESOURCE_URL + URLConstant.ADD_FAMILY_WIFE_MODULE, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    try {
                        var list: List<RegisterRoleRes> = Gson().fromJson(it, object : TypeToken<List<RegisterRoleRes>>() {}.type)
                        mRootView.getAddFamilyWifeRoleData(list)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }, {

                })
    }

    /**
     * 发送验证码
     */
    fun sendCaptcha(phone: String) {
        healthyService.remindSendCode(PhoneReq(phone))
                .doOnDispose {
                    getMRootView().cancelSendCaptcha()
                }
                .submit(object : DefaultEmptyObserver(getMContext() as Activity, getLifecycleProvider(), getMRootView(), {
                    ToastUtils.show(R.string.captcha_send_success)
                    getMRootView().sendCaptchaSuccess()
                }) {
                })
    }

    /**
     * 通过短信把该成员加入此家庭
     */
    fun addUserBySms(userId: String, phoneNumber: String, code: String) {
        // Only the success case is passed on, through successRemind.
        healthyService.addUserBySms(userId, phoneNumber, code)
                .submit(object : DefaultEmptyObserver(getMContext() as Activity, getLifecycleProvider(), getMRootView(), {
                    getMRootView().successRemind()
                }) {})
    }

    /**
     * Scan path: sn and familyId may be null and are passed unchanged into
     * ActiveFamilyMemberByScan.
     */
    fun addFamilyMember(sn: String?, userId: Long, familyId: Long?, role: String, roleUrl: String) {
        healthyService.addFamilyMemberByScan(ActiveFamilyMemberByScan(sn, userId, familyId, role, roleUrl))
                .submit(object : DefaultObserver<Long>(mContext as Activity, lifecycleProvider, mRootView, {
                    // The Long returned by the server goes to the same view callback the
                    // joinFamily overload uses.
                    mRootView.addFamilyMember(it)
                }) {

                })
    }

    fun addFamilyMember(familyMemberShipReq: FamilyMemberShipReq) {

        healthyService.joinFamily(familyMemberShipReq)
                .submit(object : DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView, {
                    // joinFamily returns no value, so this path hands 0L to the shared callback,
                    // while the scan overload hands over the server's Long.
                    mRootView.addFamilyMember(0L)
                }) {

                })
    }

    fun getUserByTel(phone: String) {
        healthyService.getUserByTel(phone).submit(object : DefaultObserver<FamilyGetUserByTelRes>(mContext as Activity, lifecycleProvider, mRootView, {
            mRootView.getUserByTel(it)
        }) {
            // An answer with no data goes to getUserByTelNull instead of the success lambda, so
            // the view can tell an unknown number from a found user.
            override fun onDataNull() {
                mRootView.getUserByTelNull()
            }
        })
    }

    fun getFamilyGuardian(familyId: String) {
        healthyService.getFamilyGuardian(familyId).submit(object : DefaultObserver<String>(mContext as Activity, lifecycleProvider, mRootView, {
            mRootView.getFamilyGuardian(it)
        }) {

        })
    }

    fun familySendInviteInfo(familyId: String, role: String, userId: String, roleUrl: String) {
        healthyService.familySendInviteInfo(familyId, role, userId, roleUrl).submit(object : DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView, {
            mRootView.familySendInviteInfo()
        }) {

        })
    }

    fun familySendSms(phone: String) {
        healthyService.familySendSms(phone).submit(object : DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView, {
            mRootView.familySendSms()
        }) {

        })
    }

    fun getIsExist(familyId: String, phone: String) {
        healthyService.getIsExist(familyId, phone).submit(object : DefaultObserver<Boolean>(mContext as Activity, lifecycleProvider, mRootView, {
            mRootView.getIsExist(it)
        }) {

        })
    }

    fun familyInvite(familyInviteReq: FamilyInviteReq) {
        // This method and the next two use the inherited mRespository rather than the local
        // healthyService.
        mRespository.familyInvite(familyInviteReq).submit(object : DefaultObserver<Int>(mContext as Activity, lifecycleProvider, mRootView, {
            mRootView.updataFamilyInvite(it)
        }) {
            // Error replies reach the view as the server's message text only; the code value is
            // not passed on.
            override fun onErrorMessage(code: Int, errorMessage: String) {
                getMRootView().updataFamilyInviteError(errorMessage)
            }
        })
    }

    fun sendJoinVisit(id: String, phone: String) {
        mRespository.sendJoinVisit(id, phone).submit(object : DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView, {
            mRootView.updataBindPhone()
        }) {

        })
    }

    fun findInviteRoles(familyId: String) {
        mRespository.findInviteRoles(familyId).submit(object : DefaultObserver<ArrayList<Int>>(mContext as Activity, lifecycleProvider, mRootView, {
            mRootView.updataInviteRoles(it)
        }) {

        })
    }
}
