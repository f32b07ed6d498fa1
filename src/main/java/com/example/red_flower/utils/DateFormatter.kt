package com.example.red_flower.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Formats a time in ms with a SimpleDateFormat pattern, e.g. "MM月dd日 HH:mm", parses one back,
 * and names the constellation of a birthday.
 */
object DateFormatter {
    /**
     * There are 13 entries so that index month is the sign after the cut-off day; December after
     * the 21st wraps to the second 摩羯座. For example, March 21 gives 白羊座 and March 20 gives 双鱼座.
     */
    private val constellations = arrayOf("摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座")
    // the first day of the next constellation in each month
    private val firstDays = intArrayOf(20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22)

    @JvmStatic
    fun format(pattern: String, time: Long): String = SimpleDateFormat(pattern, Locale.CHINA).format(Date(time))

    /** As format(pattern, time), but a time of today shows as "今天" when [today] is set. */
    @JvmStatic
    fun format(pattern: String, time: Long, today: Boolean): String =
        if (today && format("yyyyMMdd", time) == format("yyyyMMdd", System.currentTimeMillis())) "今天" else format(pattern, time)

    /** The time in ms of a date written with the pattern; 0 for none. */
    @JvmStatic
    fun parseToMillis(pattern: String, date: String?): Long =
        if (date.isNullOrEmpty()) 0L else SimpleDateFormat(pattern, Locale.CHINA).parse(date)!!.time

    /** The constellation of a day, month 1..12. */
    @JvmStatic
    fun getConstellation(month: Int, day: Int): String =
        if (day < firstDays[month - 1]) constellations[month - 1] else constellations[month]
}
