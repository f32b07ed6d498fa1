/* Stand-in for Anko Commons (org.jetbrains.anko, not served): only the members this app calls. */
package org.jetbrains.anko

import android.content.Context
import android.widget.Toast

/** Shows [message] as a short toast and returns it. */
fun Context.toast(message: CharSequence): Toast {
    val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
    toast.show()
    return toast
}
