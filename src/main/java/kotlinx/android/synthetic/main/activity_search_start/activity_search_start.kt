package kotlinx.android.synthetic.main.activity_search_start

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.example.red_flower.R

// The views of activity_search_start that the code reaches by id name.
val Activity.et_search: EditText get() = findViewById(R.id.et_search)
/**
 * Each read runs findViewById anew; nothing is cached between reads.
 */
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.tv_search: TextView get() = findViewById(R.id.tv_search)
