/*
 * Loads and edits a circle's voice recordings through HealthyRepository, one request per method,
 * each success ending in one ICircleVoiceView callback. The list comes a page at a time with the
 * total count, which the view needs to tell whether more pages remain. The edit calls report back
 * the id and name they changed, so the view can update its rows without reloading.
 */
package com.renbevan.tcjk.ui.circle.presenter

import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.CircleVoiceReq
import com.renbevan.provider.repository.healthy.HealthyRepository

/**
 * Describe:圈子声音：列表、新增、重命名、删除和默认名称序号
 */
class CircleVoicePresenter(activity: BaseActivity) : BaseActivityPresenter<ICircleVoiceView>(activity) {

    private val healthyRepository: HealthyRepository by lazy {
        HealthyRepository()
    }

    fun getVoices(groupIdIm: String, pageNum: Int, pageSize: Int) {
        healthyRepository.getCircleVoices(groupIdIm, pageNum, pageSize).submit(
            DefaultObserver(mContext, lifecycleProvider, mRootView) {
                // The page reply is split into its list and totalNum before the view gets them.
                mRootView.getVoices(it.list, it.totalNum)
            })
    }

    fun addVoice(req: CircleVoiceReq) {
        healthyRepository.addCircleVoice(req).submit(
            DefaultObserver(mContext, lifecycleProvider, mRootView) {
                mRootView.addVoiceSuccess()
            })
    }

    fun updateVoice(id: String, name: String) {
        healthyRepository.updateCircleVoices(id, name).submit(
            DefaultObserver(mContext, lifecycleProvider, mRootView) {
                // id and name go back as sent, so the view can rename its row in place.
                mRootView.updateVoiceSuccess(id, name)
            })
    }

    fun deleteVoices(ids: List<String>) {
        healthyRepository.deleteCircleVoices(ids).submit(
            DefaultObserver(mContext, lifecycleProvider, mRootView) {
                mRootView.deleteVoicesSuccess()
            })
    }

    /**
     * The number the server returns goes to the view unchanged.
     */
    fun getNameMaxNumber(groupIdIm: String) {
        healthyRepository.getCircleNameNumber(groupIdIm).submit(
            DefaultObserver(mContext, lifecycleProvider, mRootView) {
                mRootView.updateVoiceNameNumber(it)
            })
    }
}
