/*
 * Turns clicks on a view into Observable emissions: the listener is installed at construction and
 * forwards each click to the emitter from the latest subscription.
 */
package com.renbevan.provider.rx

import android.view.View

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class ButtonSingleClickSubScribe(view: View) : ObservableOnSubscribe<View> {
    private var mEmitter: ObservableEmitter<View>? = null

    init {
        // Clicks made before anyone subscribes are dropped, because mEmitter is still null then.
        view.setOnClickListener { v -> mEmitter?.onNext(v) }
    }

    override fun subscribe(emitter: ObservableEmitter<View>) {
        mEmitter = emitter
    }
}
