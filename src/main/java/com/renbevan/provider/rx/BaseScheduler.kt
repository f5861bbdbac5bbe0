/*
 * Reusable compose() transformer that subscribes upstream work on one scheduler and delivers
 * results on another. It works for all five RxJava 2 stream types, so one instance fits an
 * Observable, Flowable, Single, Maybe or Completable. Every apply does the same two steps with the
 * two schedulers given at construction.
 */
package com.renbevan.provider.rx

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.CompletableTransformer
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.MaybeTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

import org.reactivestreams.Publisher

open class BaseScheduler<T>(
    private val subscriberOnScheduler: Scheduler,
    private val observerOnScheduler: Scheduler
): ObservableTransformer<T, T>, FlowableTransformer<T, T>,
    SingleTransformer<T, T>,
    MaybeTransformer<T, T>,
    CompletableTransformer {
    /**
     * subscribeOn sets the subscription thread wherever it appears in the chain, and observeOn
     * switches the thread only for what comes downstream. This call order therefore does not
     * change which scheduler does which part.
     */
    override fun apply(upstream: Observable<T>): ObservableSource<T> {
       return upstream.observeOn(this.observerOnScheduler).subscribeOn(subscriberOnScheduler)
    }

    override fun apply(upstream: Flowable<T>): Publisher<T> {
        return upstream.observeOn(this.observerOnScheduler).subscribeOn(subscriberOnScheduler)
    }

    override fun apply(upstream: Single<T>): SingleSource<T> {
        return upstream.observeOn(this.observerOnScheduler).subscribeOn(subscriberOnScheduler)
    }

    override fun apply(upstream: Maybe<T>): MaybeSource<T> {
        return upstream.observeOn(this.observerOnScheduler).subscribeOn(subscriberOnScheduler)
    }

    override fun apply(upstream: Completable): CompletableSource {
        return upstream.observeOn(this.observerOnScheduler).subscribeOn(subscriberOnScheduler)
    }
}
