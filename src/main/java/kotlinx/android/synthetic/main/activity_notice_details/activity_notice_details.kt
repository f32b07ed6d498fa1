package kotlinx.android.synthetic.main.activity_notice_details

import android.app.Activity
import android.webkit.WebView
import android.widget.TextView
import com.example.red_flower.R

// The views of activity_notice_details that the code reaches by id name.
val Activity.tv_notice_title: TextView get() = findViewById(R.id.tv_notice_title)
val Activity.tv_notice_time: TextView get() = findViewById(R.id.tv_notice_time)
/**
 * Declared as a WebView, so the layout's view with this id must be one.
 */
val Activity.tv_notice_content: WebView get() = findViewById(R.id.tv_notice_content)
