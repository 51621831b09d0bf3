/*
 * Debounces clicks per view by remembering each view's last accepted click time on the monotonic
 * elapsedRealtime clock.
 */
package com.solvetix.camera.dayday.app

import android.os.SystemClock
import android.view.View
import java.util.WeakHashMap

private const val CLICK_INTERVAL = 500L
/**
 * Weak keys let a dropped view be collected along with its entry.
 */
private val lastClickTimes = WeakHashMap<View, Long>()

/**
 * False when this view was already clicked less than 500 ms ago (a quick repeat click).
 */
fun View.clickEnable(): Boolean {
    val now = SystemClock.elapsedRealtime()
    val last = lastClickTimes[this]
    if (last != null && now - last < CLICK_INTERVAL) return false
    lastClickTimes[this] = now
    return true
}
