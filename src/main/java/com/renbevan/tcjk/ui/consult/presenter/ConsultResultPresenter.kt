/*
 * Fetches consultation data through HealthyRepository and forwards each result to an
 * IConsultResultView. Every public method follows the same path: call the repository, submit the
 * returned stream with a DefaultObserver or DefaultEmptyObserver, and pass the success value to
 * one matching view callback. Each observer is bound to the activity, its lifecycle provider and
 * the view. The presenter keeps no state besides the lazily created repository, so calls can be
 * made in any order and each one reports on its own.
 */
package com.renbevan.tcjk.ui.consult.presenter

import android.app.Activity

import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.EvaluateReq
import com.renbevan.provider.data.healthy.response.ConsultationResponse
import com.renbevan.provider.data.healthy.response.HealthInquiryRecordRes
import com.renbevan.provider.data.healthy.response.HealthRecordItemRes
import com.renbevan.provider.data.healthy.response.SubjectRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.provider.repository.healthy.HealthyRepository

/**
 * 健康问诊服务结果
 */
class ConsultResultPresenter(activity: BaseActivity) : BaseActivityPresenter<IConsultResultView>(activity) {

    /**
     * Created on first use by any request method and then shared by all of them.
     */
    private val healthyService by lazy { HealthyRepository() }

    /**
     * 获取AI问诊结果
     */
    fun getConsultationResult(ringletterId: String, familyId: String) {
        val disposable = healthyService.getConsultationResult(ringletterId, familyId)
        // Only this request overrides onDataNull, so an empty consultation result is reported to
        // the view as null; the other requests do not override it.
        disposable.submit(object : DefaultObserver<ConsultationResponse>(mContext as Activity, lifecycleProvider, mRootView, {
            mRootView.updataConsultResult(it)
        }) {
            override fun onDataNull() {
                mRootView.updataConsultResult(null)
            }
        })
    }


    /**
     * 获取健康问诊列表详情
     */
    fun getInquiryRecordDetail(doctorTableId: Long) {
        val disposable = healthyService.getInquiryRecordDetail(doctorTableId)
        disposable.submit(DefaultObserver<HealthInquiryRecordRes>(mContext as Activity, lifecycleProvider, mRootView, {
            mRootView.getInquiryRecordDetail(it)
        }))
    }


    /**
     * 获取在用以及待生效问诊
     * 获取当前用户各个状态问诊详情
     */
    fun getHealthOrderRecordsUsing(pageNum: Int, pageSize: Int) {
        val disposable = healthyService.getHealthOrderRecordsUsing(pageNum, pageSize)
        disposable.submit(DefaultObserver<DataListRes<HealthRecordItemRes>>(mContext as Activity, lifecycleProvider, mRootView, {
            mRootView.getHealthOrderRecordsUsing(it)
        }))
    }

    /**
     * 生成小健健康问诊评价
     */
    fun addEvaluate(evaluateReq: EvaluateReq) {
        val disposable = healthyService.addEvaluate(evaluateReq)
        // DefaultEmptyObserver delivers no value, so the view callback takes no argument.
        disposable.submit(DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView, {
            mRootView.updataAddEvaluate()
        }))
    }

    /**
     * 获取健康问诊评价详情
     */
    fun getEvaluate(doctorTableId: String) {
        val disposable = healthyService.getEvaluate(doctorTableId)
        // Both getEvaluate and getSubjects deliver List<SubjectRes>, but to separate callbacks, so
        // the view can tell which request answered.
        disposable.submit(DefaultObserver<List<SubjectRes>>(mContext as Activity, lifecycleProvider, mRootView, {
            mRootView.updataEvaluate(it)
        }))
    }

    /**
     * 获取评价项
     */
    fun getSubjects() {
        val disposable = healthyService.getSubjects()
        disposable.submit(DefaultObserver<List<SubjectRes>>(mContext as Activity, lifecycleProvider, mRootView, {
            mRootView.updataSubjects(it)
        }))
    }
}
