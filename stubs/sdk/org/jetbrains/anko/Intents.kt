/* Stand-in for Anko Commons (org.jetbrains.anko, not served): only the members this app calls. */
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import org.jetbrains.anko.internals.AnkoInternals

/** Starts activity [T] with the given extras, e.g. `startActivity<DetailActivity>("id" to 1)`. */
inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) {
    AnkoInternals.internalStartActivity(this, T::class.java, params)
}
