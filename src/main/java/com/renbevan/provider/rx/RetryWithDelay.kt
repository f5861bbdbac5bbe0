/*
 * retryWhen handler that waits retryDelayMillis and resubscribes after HTTP, socket-timeout and
 * connect errors, up to maxRetries times, and passes any other error downstream.
 */
package com.renbevan.provider.rx

import io.reactivex.Observable
import io.reactivex.functions.Function

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit

import retrofit2.HttpException

class RetryWithDelay(
        var maxRetries:Long = 0L,
        var retryDelayMillis:Long = 0L):Function<Observable<out Throwable>,Observable<*>> {

    /**
     * The count is kept per instance and is never reset, so with maxRetries 3 the first three
     * failures retry and the fourth is passed on as an error.
     */
    private var retryCount = 0

    override fun apply(t: Observable<out Throwable>): Observable<*> {
        return t.flatMap {
            it.printStackTrace()
            retryCount++
            if (retryCount <= maxRetries && (it is HttpException || it is SocketTimeoutException || it is ConnectException)){
                // The timer's single emission makes retryWhen resubscribe, and a retryDelayMillis
                // of 0 retries right away.
                Observable.timer(retryDelayMillis,TimeUnit.MILLISECONDS)
            }else{
                Observable.error<Throwable>(it)
            }
        }
    }
}
