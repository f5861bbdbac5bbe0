/*
 * Downloads the more-service configuration as JSON from a fixed resource URL and hands the parsed
 * list of MainItemRes to IMoreServiceView. The request runs on the IO scheduler and the result is
 * handled on the Android main thread, where Gson parses it before the view update.
 */
package com.renbevan.tcjk.ui.main.presenter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.URLConstant
import com.renbevan.provider.data.healthy.response.MainItemRes
import com.renbevan.tcjk.helper.HttpHelper
import com.renbevan.tcjk.ui.main.view.IMoreServiceView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MoreServicePresenter(activity: BaseActivity) : BaseActivityPresenter<IMoreServiceView>(activity) {

    fun getMoreServiceConfig() {
        val moreServiceConfig =
            HttpHelper.get(URLConstant.RESOURCE_URL + URLConstant.MORE_SERVICE_MODULE, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // A parse failure is caught and printed here, so the view receives no
                        // update for that response.
                        try {

                            // An anonymous TypeToken subclass keeps the generic List<MainItemRes>
                            // type, which a plain class literal would lose to erasure.
                            val type = object : TypeToken<List<MainItemRes>>() {

                            }.type
                            val list = Gson().fromJson<List<MainItemRes>>(it, type)
                            mRootView.updataMoreServiceConfig(list)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    },
                    {
                    }
                )
    }

}
