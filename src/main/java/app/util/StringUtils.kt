package app.util

import android.text.Html

/**
 * toPlainText turns null into an empty string instead of failing.
 */
object StringUtils {
    /** The visible text of a piece of HTML (tags dropped, entities decoded). */
    @JvmStatic
    fun toPlainText(html: String?): String = Html.fromHtml(html ?: "").toString()
}
