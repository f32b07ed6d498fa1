package com.example.red_flower.utils

/**
 * How long ago a time in ms was: "刚刚", "N分钟前", "N小时前", or the date and time after a day.
 */
object TimeUtils {
    private const val MINUTE = 60_000L
    private const val HOUR = 60 * MINUTE

    @JvmStatic
    fun formatTime(time: Long): String {
        // A future time gives a negative elapsed value, which shows as "刚刚". Division truncates:
        // 150000 ms gives "2分钟前".
        val elapsed = System.currentTimeMillis() - time
        return when {
            elapsed < MINUTE -> "刚刚"
            elapsed < HOUR -> "${elapsed / MINUTE}分钟前"
            elapsed < 24 * HOUR -> "${elapsed / HOUR}小时前"
            else -> DateFormatter.format("yyyy-MM-dd HH:mm", time)
        }
    }
}
