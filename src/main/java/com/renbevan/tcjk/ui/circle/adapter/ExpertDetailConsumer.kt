/*
 * Acts as an RxJava consumer: when an expert detail response arrives, it requests that expert's
 * medical detail and saves the returned name and head image as local IM user info keyed by
 * conversationId. The follow-up request runs on the io scheduler and its result is handled on the
 * main thread. From the adapter it uses only the activity, for both storage and error reporting.
 */
package com.renbevan.tcjk.ui.circle.adapter

import com.renbevan.basemodule.basedata.IMUserInfo
import com.renbevan.basemodule.basedata.ImUserInfoDaoHelper
import com.renbevan.mvplibrary.utils.ErrorHandler
import com.renbevan.provider.api.healthyapi.TianChenHealthyApi
import com.renbevan.provider.data.common.BaseResp
import com.renbevan.provider.data.healthy.response.ExpertDetailRes
import com.renbevan.provider.net.RetrofitFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

internal class ExpertDetailConsumer(private val adapter: ChatRecordViewAdapter, private val conversationId: String) : Consumer<BaseResp<ExpertDetailRes>> {
    override fun accept(t: BaseResp<ExpertDetailRes>?) {
        // A null response does nothing and makes no request.
        if (t != null) {
            RetrofitFactory
                    .getInstance()
                    .createApiService(TianChenHealthyApi::class.java)
                    .getMedicalDetail(t.data?.id ?: "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        if (it != null) {
                            // Saving needs only a non-null response. Name and head image may still
                            // be null and are passed through as they are, while every other field
                            // is a fixed empty string or false.
                            ImUserInfoDaoHelper.saveImUserInfo(adapter.activity, IMUserInfo(conversationId,
                                    "",
                                    it.data?.name,
                                    it.data?.headImage,
                                    false, false, false, "", "", "", false
                            ))
                        }
                    }, {
                        ErrorHandler.handleRxError(adapter.activity, it, null)
                    })
        }
    }
}
