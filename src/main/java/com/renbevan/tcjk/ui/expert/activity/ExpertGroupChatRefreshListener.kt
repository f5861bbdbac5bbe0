/*
 * Handles pull-to-refresh on the chat list by loading older local messages after a 600 ms delay on
 * the main thread.
 */
package com.renbevan.tcjk.ui.expert.activity

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class ExpertGroupChatRefreshListener(private val activity: ExpertGroupChatActivity) : OnRefreshListener {
    override fun onRefresh(p0: RefreshLayout) {
        Observable.timer(600, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindToLifecycle<Long>())
                .subscribe {
                    activity.loadMoreLocalMessage()
                }
    }
}
