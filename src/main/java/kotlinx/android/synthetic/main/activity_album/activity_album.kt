/*
 * Each getter runs findViewById on every read and fails on a missing id because its type is
 * non-null.
 */
package kotlinx.android.synthetic.main.activity_album

import android.app.Activity
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.red_flower.R

// The views of activity_album that the code reaches by id name.
val Activity.recycler: RecyclerView get() = findViewById(R.id.recycler)
val Activity.iv_close: ImageView get() = findViewById(R.id.iv_close)
val Activity.right_text_send: TextView get() = findViewById(R.id.right_text_send)
/**
 * It is typed CheckBox so callers can read its checked state directly.
 */
val Activity.cb_destrut: CheckBox get() = findViewById(R.id.cb_destrut)
