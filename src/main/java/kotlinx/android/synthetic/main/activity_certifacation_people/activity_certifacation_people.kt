/*
 * Activity getters for this layout's views, each running findViewById on every read without
 * caching. Each one throws NullPointerException if the current content lacks its id.
 */
package kotlinx.android.synthetic.main.activity_certifacation_people

import android.app.Activity
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.example.red_flower.R

/**
 * Because this is a TextureView, callers can draw a content stream into it through its
 * SurfaceTexture.
 */
val Activity.view_finder: TextureView get() = findViewById(R.id.view_finder)
val Activity.view_num: TextView get() = findViewById(R.id.view_num)
val Activity.tv_video_hint: TextView get() = findViewById(R.id.tv_video_hint)
val Activity.tv_hint_up_photo: TextView get() = findViewById(R.id.tv_hint_up_photo)
/**
 * These ll_ views and btn_cer_people are typed plain View, so only View members such as visibility
 * and click listeners are reachable without a cast.
 */
val Activity.ll_next_one: View get() = findViewById(R.id.ll_next_one)
val Activity.ll_error: View get() = findViewById(R.id.ll_error)
val Activity.ll_cer_success: View get() = findViewById(R.id.ll_cer_success)
val Activity.ll_cer_cering: View get() = findViewById(R.id.ll_cer_cering)
val Activity.ll_cer_video: View get() = findViewById(R.id.ll_cer_video)
val Activity.iv_select_one: ImageView get() = findViewById(R.id.iv_select_one)
val Activity.iv_select_two: ImageView get() = findViewById(R.id.iv_select_two)
val Activity.iv_select_three: ImageView get() = findViewById(R.id.iv_select_three)
val Activity.iv_img: ImageView get() = findViewById(R.id.iv_img)
val Activity.btn_cer_people: View get() = findViewById(R.id.btn_cer_people)
