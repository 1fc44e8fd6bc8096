/*
 * Converts between epoch timestamps, calendar fields and date strings in the default time zone.
 * The getTime overloads take seconds and fill the %YEAR%, %MONTH% and %DAY% placeholders, while
 * getMillis, time2Str and reportTime use SimpleDateFormat patterns and milliseconds.
 */
package com.lorrarix.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object TimeUtil {
    const val FORMAT_YEAR = "%YEAR%"
    const val FORMAT_MONTH = "%MONTH%"
    const val FORMAT_DAY = "%DAY%"

    @JvmStatic
    fun getTime(time: Long, format: String):String {
        val calendar = Calendar.getInstance()
        // The input is in seconds, which is why getToday divides the clock by 1000.
        calendar.timeInMillis = time * 1000
        val year = calendar.get(Calendar.YEAR)
        // Calendar.MONTH counts from 0, and no field is zero-padded, so month 3 and day 5 become
        // "3" and "5".
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        var result = format
        result = result.replace(FORMAT_YEAR, year.toString())
        result = result.replace(FORMAT_MONTH, month.toString())
        result = result.replace(FORMAT_DAY, day.toString())
        return result
    }

    @JvmStatic
    fun getTime(time: Long): String {
        // Zero and negative timestamps yield an empty string.
        if (time <= 0) {
            return ""
        }
        return getTime(time, FORMAT_YEAR + "." + FORMAT_MONTH + "." + FORMAT_DAY)
    }

    @JvmStatic
    @Throws(ParseException::class)
    fun getMillis(time: String, format: String): Long {
        // Throws ParseException when the text does not match the pattern.
        val sdf = SimpleDateFormat(format)
        val date = sdf.parse(time)
        return date.time
    }

    @JvmStatic
    fun getDayOfWeek(year: String, month: String, day: String): Int {
        return getDayOfWeek(year.toInt(), month.toInt(), day.toInt())
    }

    // 获取指定日期为周几
    //0-6对应周一到周日,-1代表错误
    @JvmStatic
    fun getDayOfWeek(year: Int, month: Int, day: Int): Int {
        val calendar = Calendar.getInstance()
        // The lenient calendar rolls overflow forward, so day 32 of month 1 counts as day 1 of
        // month 2.
        calendar.set(year, month - 1, day)
        return when (calendar[Calendar.DAY_OF_WEEK]) {
            Calendar.MONDAY -> 0
            Calendar.TUESDAY -> 1
            Calendar.WEDNESDAY -> 2
            Calendar.THURSDAY -> 3
            Calendar.FRIDAY -> 4
            Calendar.SATURDAY -> 5
            Calendar.SUNDAY -> 6
            else -> -1
        }
    }

    //	YYYY + split + MM + split + DD
    @JvmStatic
    fun getToday(split: String): String {
        return getTime(System.currentTimeMillis() / 1000, FORMAT_YEAR + split + FORMAT_MONTH + split + FORMAT_DAY)
    }

    //将给定时间转成指定格式
    //yyyy-MM-dd HH:mm:ss
    @JvmStatic
    fun time2Str(timeLong: Long, format: String): String? {
        var str: String? = null
        val simpleDateFormat = SimpleDateFormat(format)
        var date: Date? = null
        try {
            // timeLong is read as milliseconds, and any exception in this format-parse-format
            // round trip is printed and leaves the result null.
            date = simpleDateFormat.parse(simpleDateFormat.format(timeLong))
            str = simpleDateFormat.format(date!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return str
    }

    val reportTime: String
        get() {
            //yyyy-MM-dd HH:mm:ss
            val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            // Locale.US keeps the digits ASCII whatever the device language.
            return df.format(Date(System.currentTimeMillis()))
        }
}
