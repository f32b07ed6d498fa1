package kotlinx.android.synthetic.main.activity_imagelook_view

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.example.red_flower.R

// The views of activity_imagelook_view that the code reaches by id name.
val Activity.view_pager: ViewPager get() = findViewById(R.id.view_pager)
/**
 * Each getter searches the whole activity; only iv_back searches inside fl_content.
 */
val Activity.tv_num: TextView get() = findViewById(R.id.tv_num)
val Activity.tv_current_num: TextView get() = findViewById(R.id.tv_current_num)
val Activity.tv_del: TextView get() = findViewById(R.id.tv_del)
val Activity.tv_red_name: TextView get() = findViewById(R.id.tv_red_name)
val Activity.tv_del_name: TextView get() = findViewById(R.id.tv_del_name)
/**
 * Also declared for act_update_photo with the same id, so either import returns the same view.
 */
val Activity.ll_red: LinearLayout get() = findViewById(R.id.ll_red)
val Activity.ll_read_del: LinearLayout get() = findViewById(R.id.ll_read_del)
val Activity.iv_red: ImageView get() = findViewById(R.id.iv_red)
val Activity.iv_red_delete: ImageView get() = findViewById(R.id.iv_red_delete)
// The layout's own back button, not the one of the (hidden) title bar around it.
val Activity.iv_back: ImageView get() = findViewById<View>(R.id.fl_content).findViewById(R.id.iv_back)
