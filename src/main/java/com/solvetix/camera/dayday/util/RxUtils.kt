/*
 * Throttled click handling for views.
 */
package com.solvetix.camera.dayday.util

import android.view.View
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

object RxUtils {
    interface OnEvent {
        fun onEventClick()
    }

    /**
     * Sets view's click listener; clicks within 1 s of a handled one are dropped.
     */
    fun doubleClick(view: View, event: OnEvent) {
        // Clicks at 0, 0.4 and 1.2 s run the event twice, at 0 and 1.2 s; any earlier listener on
        // the view is replaced.
        Observable.create<View> { emitter -> view.setOnClickListener { emitter.onNext(it) } }
            .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe { event.onEventClick() }
    }
}
