/*
 * Adds click helpers to views. One sends clicks through an RxJava stream so they can be throttled
 * and tied to a lifecycle. The other attaches a single listener to every view that a
 * ConstraintLayout Group references.
 */
package com.renbevan.basemodule.utils

import android.view.View
import androidx.constraintlayout.widget.Group
import com.trello.rxlifecycle2.LifecycleProvider
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Each click emits block. throttleFirst lets the first click through and drops others for the next
 * 1000 ms, so clicks at 0, 400 and 1200 ms run block twice. bindToLifecycle ends the stream with
 * the provider's lifecycle, and block runs on the main thread.
 */
fun View.setForbidOnClickListener(lifecycleProvider: LifecycleProvider<*>, block:(View)->Unit){
    Observable.create(ObservableOnSubscribe<(View) -> Unit> {
        setOnClickListener { _ ->
            it.onNext(block)
        }
    }).throttleFirst(1000,TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()).compose(lifecycleProvider.bindToLifecycle())
        .subscribe(object : Observer<(View) -> Unit> {
            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(t: (View) -> Unit) {
                t(this@setForbidOnClickListener)
            }

            override fun onError(e: Throwable) {

            }

        })
}

/**
 * Looks up each referenced id from the root view, so a matching view anywhere in the hierarchy is
 * found. Ids with no view are skipped.
 */
fun Group.addClickListener(listener:View.OnClickListener){
    referencedIds.forEach {
        rootView.findViewById<View>(it)?.setOnClickListener(listener)
    }
}
