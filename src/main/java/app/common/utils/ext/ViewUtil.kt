@file:JvmName("ViewUtil")

package app.common.utils.ext

import android.view.View

/** Runs block on each click of the view. */
fun View.onClick(block: () -> Unit) {
    // Every click runs block; nothing here ignores repeats.
    setOnClickListener { block() }
}
