/*
 * Checks whether a date is today in the device's default time zone.
 */
package com.solvetix.camera.dayday.util

import java.util.Calendar
import java.util.Date

object DateUtil {
    /**
     * True when date falls on the current local day.
     */
    fun isToday(date: Date): Boolean {
        val now = Calendar.getInstance()
        val day = Calendar.getInstance().apply { time = date }
        // The year must match too, or the same day of year in another year would count.
        return now.get(Calendar.YEAR) == day.get(Calendar.YEAR) &&
                now.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)
    }
}
