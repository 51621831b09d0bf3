/*
 * Process-wide registry of activities, kept as a list without duplicates in the INSTANCE
 * singleton.
 */
package com.solvetix.camera.dayday.util

import android.app.Activity

/**
 * Tracks the app's live activities so they can all be closed at once.
 */
class XIActivityUtil private constructor() {
    private val activities = mutableListOf<Activity>()

    fun addActivity(activity: Activity) {
        if (!activities.contains(activity)) activities.add(activity)
    }

    /**
     * Drops a destroyed activity from the list.
     */
    fun finishActivity(activity: Activity) {
        activities.remove(activity)
    }

    fun popAllActivity() {
        // Copying and clearing first means any finishActivity calls made during the loop change
        // only the emptied list, not the one being iterated.
        val all = activities.toList()
        activities.clear()
        all.forEach { it.finish() }
    }

    companion object {
        val INSTANCE = XIActivityUtil()
    }
}
