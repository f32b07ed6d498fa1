/*
 * Getters for the login layout, each doing a findViewById on every read and throwing if the id is
 * missing.
 */
package kotlinx.android.synthetic.main.activity_login

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.example.red_flower.R

val Activity.et_phone: EditText get() = findViewById(R.id.et_phone)
val Activity.et_phone2: EditText get() = findViewById(R.id.et_phone2)
val Activity.tv_code: TextView get() = findViewById(R.id.tv_code)
val Activity.tv_file: TextView get() = findViewById(R.id.tv_file)
/**
 * These four are typed plain View, so they offer only View members such as click listeners without
 * a cast.
 */
val Activity.btn_login: View get() = findViewById(R.id.btn_login)
val Activity.imageView4: View get() = findViewById(R.id.imageView4)
val Activity.iv_qq: View get() = findViewById(R.id.iv_qq)
val Activity.iv_wx: View get() = findViewById(R.id.iv_wx)
