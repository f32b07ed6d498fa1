/*
 * Getters for the personal info layout, each calling findViewById on every read and throwing
 * NullPointerException if the current content lacks its id.
 */
package kotlinx.android.synthetic.main.activity_persion_info

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.example.red_flower.R

val Activity.imageView: ImageView get() = findViewById(R.id.imageView)
/**
 * The et_ getters return EditText, so their text can be read back, while the tv_ getters return
 * TextView.
 */
val Activity.et_name: EditText get() = findViewById(R.id.et_name)
val Activity.et_height: EditText get() = findViewById(R.id.et_height)
val Activity.et_weight: EditText get() = findViewById(R.id.et_weight)
val Activity.et_tro: EditText get() = findViewById(R.id.et_tro)
val Activity.tv_city: TextView get() = findViewById(R.id.tv_city)
val Activity.tv_ago: TextView get() = findViewById(R.id.tv_ago)
val Activity.tv_career: TextView get() = findViewById(R.id.tv_career)
val Activity.tv_hobby: TextView get() = findViewById(R.id.tv_hobby)
val Activity.tv_friend_k: TextView get() = findViewById(R.id.tv_friend_k)
val Activity.tv_left_title: TextView get() = findViewById(R.id.tv_left_title)
/**
 * The ll_ getters return plain View, so only View members such as click listeners are reachable
 * without a cast.
 */
val Activity.ll_head: View get() = findViewById(R.id.ll_head)
val Activity.ll_city: View get() = findViewById(R.id.ll_city)
val Activity.ll_age: View get() = findViewById(R.id.ll_age)
val Activity.ll_like: View get() = findViewById(R.id.ll_like)
val Activity.ll_principle: View get() = findViewById(R.id.ll_principle)
val Activity.ll_career: View get() = findViewById(R.id.ll_career)
