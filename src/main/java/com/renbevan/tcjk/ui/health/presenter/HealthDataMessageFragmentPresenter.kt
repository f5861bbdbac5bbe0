/*
 * Fragment presenter for health-data messages: it pages a family's abnormal-data messages, marks a
 * family's messages read, and marks one message read. The first two report back to the view
 * through the library observers, while the third subscribes directly and posts an event on
 * LiveDataBus instead of calling the view.
 */
package com.renbevan.tcjk.ui.health.presenter

import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseFragmentPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.tcjk.util.LiveDataBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HealthDataMessageFragmentPresenter(fragment: BaseFragment) :
    BaseFragmentPresenter<HealthDataMessageFragmentView>(fragment) {

    private val healthyService by lazy { HealthyRepository() }

    /**
     * 获取健康数据异常
     */
    fun getHealthMessage(familyId: String, pageNum: Int, pageSize: Int) {
        healthyService.getHealthMessage(familyId, pageNum, pageSize).submit(
            DefaultObserver(mContext, lifecycleProvider, mRootView, {
                mRootView.updateMessageList(it)
            }))
    }

    /**
     * 标记健康数据消息已读
     */
    fun updateHealthRead(familyId: String) {
        healthyService.updateHealthRead(familyId).submit(
            DefaultEmptyObserver(mContext, lifecycleProvider, mRootView, {

                mRootView.updateMessageRead()
            }))
    }


    /**
     * 修改阅读的消息
     */
    fun getUpdateReadType(id: String) {
        // The request runs on the IO scheduler and its result is observed on the main thread, so
        // the bus update happens on the main thread.
        healthyService.getUpdateReadType(id).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                LiveDataBus.get().with(LiveDataBus.KEY_HEALTH_DATA_READ).setValue(true)
            }, {})
    }

}
