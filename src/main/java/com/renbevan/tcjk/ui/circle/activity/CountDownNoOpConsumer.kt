/*
 * An RxJava Consumer of Long whose accept ignores every value it receives, including null.
 */
package com.renbevan.tcjk.ui.circle.activity

import io.reactivex.functions.Consumer

internal object CountDownNoOpConsumer : Consumer<Long> {
    override fun accept(t: Long?) {

    }
}
