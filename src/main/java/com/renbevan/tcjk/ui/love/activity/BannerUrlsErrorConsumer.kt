/*
 * Accepts each banner request error and does nothing with it.
 */
package com.renbevan.tcjk.ui.love.activity

import io.reactivex.functions.Consumer

internal object BannerUrlsErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) { }
}
