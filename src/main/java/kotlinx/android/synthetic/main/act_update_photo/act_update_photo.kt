/*
 * Each getter calls findViewById on every read and throws NullPointerException if the id is
 * missing.
 */
package kotlinx.android.synthetic.main.act_update_photo

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.example.red_flower.R

// The views of act_update_photo that the code reaches by id name.
val Activity.recycler_view: RecyclerView get() = findViewById(R.id.recycler_view)
/**
 * ll_red and iv_red also exist in the activity_imagelook_view package with the same ids, and the
 * import decides which getter is used.
 */
val Activity.ll_red: LinearLayout get() = findViewById(R.id.ll_red)
val Activity.ll_price: LinearLayout get() = findViewById(R.id.ll_price)
val Activity.iv_talk: ImageView get() = findViewById(R.id.iv_talk)
val Activity.iv_red: ImageView get() = findViewById(R.id.iv_red)
val Activity.et_red_num: EditText get() = findViewById(R.id.et_red_num)
