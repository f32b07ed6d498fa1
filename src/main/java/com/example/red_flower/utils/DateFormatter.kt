package com.example.red_flower.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Formats a time in ms with a SimpleDateFormat pattern, e.g. "MM月dd日 HH:mm".
 */
object DateFormatter {
    @JvmStatic
    fun format(pattern: String, time: Long): String = SimpleDateFormat(pattern, Locale.CHINA).format(Date(time))
}
