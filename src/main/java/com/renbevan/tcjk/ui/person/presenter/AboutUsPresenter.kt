/*
 * Fetches the about-us settings resource, parses it as a JSON array of AboutUsRes and passes the
 * list to the view; update checks are handed to the healthy service. The request is bound to the
 * lifecycle provider before the scheduler transformer is applied, and failures go to ErrorHandler
 * together with the caller's context.
 */
package com.renbevan.tcjk.ui.person.presenter

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.mvplibrary.utils.ErrorHandler
import com.renbevan.provider.SchedulerUtils
import com.renbevan.provider.URLConstant
import com.renbevan.provider.data.healthy.response.AboutUsRes
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl
import com.renbevan.tcjk.helper.HttpHelper
import io.reactivex.functions.Consumer
import java.lang.reflect.Type
import java.util.ArrayList

class AboutUsPresenter constructor(activity: BaseActivity) : BaseActivityPresenter<IAboutUsView>(activity) {
    /**
     * Lazy, so the service is created only on the first checkUpdate call.
     */
    private val healthyService: HealthyServiceImpl by lazy { HealthyServiceImpl() }

    fun checkUpdate() {
        healthyService.checkUpdate()
    }

    fun getAboutUsConfig(context: Context) {
        HttpHelper.get(URLConstant.RESOURCE_URL + URLConstant.ABOUT_US_SETTING,null)
                .compose(lifecycleProvider.bindToLifecycle())
                .compose(SchedulerUtils.io2Main())
                .subscribe(Consumer {
                    Log.e("TAG","it："+it)
                    // The anonymous TypeToken subclass keeps the element type that erasure would
                    // drop, so Gson builds AboutUsRes objects rather than generic maps.
                    val type: Type = object : TypeToken<ArrayList<AboutUsRes>>() {}.type
                    // If the body is malformed, Gson throws here, and RxJava sends that exception
                    // to the error consumer below.
                    val list: ArrayList<AboutUsRes> = Gson().fromJson(it, type)
                    mRootView.getAboutUsConfig(list)
                }, Consumer {
                    ErrorHandler.handleRxError(context,it,mRootView)
                })
    }
}
