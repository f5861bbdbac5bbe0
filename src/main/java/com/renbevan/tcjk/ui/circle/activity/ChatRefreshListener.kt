/*
 * Handles pull-to-refresh on the chat list: it waits briefly, then loads earlier local messages on
 * the main thread.
 */
package com.renbevan.tcjk.ui.circle.activity

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class ChatRefreshListener(private val activity: ChatMessageActivity): OnRefreshListener {
    override fun onRefresh(it: RefreshLayout) {
        // The 600 ms timer emits once, and binding it to the activity lifecycle drops that
        // emission if the activity ends first.
        Observable.timer(600, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(activity.bindToLifecycle<Long>())
            .subscribe(Consumer { activity.loadMoreLocalMessage() })
    }
}
