/*
 * Supports the registration screen. The role list comes straight from a resource URL through
 * HttpHelper and Gson. Profile completion and user lookup go through the repository with
 * DefaultObserver. Each result is handed to the matching IRegisterView method.
 */
package com.renbevan.tcjk.ui.login.presenter

import android.app.Activity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renbevan.basemodule.basedata.PeopleInfoEntity
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.URLConstant
import com.renbevan.provider.data.healthy.request.RegisterReq
import com.renbevan.provider.data.healthy.response.RegisterRoleRes
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.tcjk.helper.HttpHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RegisterPresenter(activity: BaseActivity) :
        BaseActivityPresenter<IRegisterView>(activity) {

    private val healthyService: HealthyRepository by lazy {
        HealthyRepository()
    }

    fun getRegisterRoleData() {
        // The request runs on the IO scheduler and is observed on the main thread, so the view
        // call below runs on the UI thread. The error consumer is empty.
        HttpHelper.get(URLConstant.RESOURCE_URL + URLConstant.REGISTER_ROLE_MODULE, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ s ->
                    try {
                        // The TypeToken subclass keeps the generic element type, so Gson builds
                        // RegisterRoleRes items. A parse failure is only printed, and the view is
                        // not called.
                        val type = object : TypeToken<List<RegisterRoleRes>>() {}.type
                        val list = Gson().fromJson<List<RegisterRoleRes>>(s, type)
                        mRootView.getRegisterRoleData(list)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }) { }
    }

    /**
     * 完善资料
     */
    fun registerCompleteInfo(registerReq: RegisterReq) {
        // mContext is cast to Activity, so this presenter needs an Activity context or the cast
        // throws.
        submit(healthyService.registerCompleteInfo(registerReq),
                DefaultObserver<PeopleInfoEntity>(mContext as Activity,lifecycleProvider, mRootView,onSuccess = {
                    mRootView.registerCompleteInfo(it)
                }))
    }

    fun getUserInfo(userId: String) {
        submit(healthyService.getUserInfo(userId),
                DefaultObserver<RegisterReq>(mContext as Activity,lifecycleProvider, mRootView,onSuccess = {
                    mRootView.getUserInfo(it)
                }))
    }
}
