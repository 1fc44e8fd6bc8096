/*
 * Holds a fatigue reminder's start time and total mileage, both as strings.
 */
package com.lorrarix.txz.ui.bean

data class FatigueReminder(
    val startTime: String,
    val totalMileage: String
)
