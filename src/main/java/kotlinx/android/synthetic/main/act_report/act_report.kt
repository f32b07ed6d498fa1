/*
 * Each getter calls findViewById on every read and caches nothing. Its non-null type makes a read
 * throw when the id is missing.
 */
package kotlinx.android.synthetic.main.act_report

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.example.red_flower.R

// The views of act_report that the code reaches by id name.
val Activity.iv_select_one: ImageView get() = findViewById(R.id.iv_select_one)
/**
 * iv_select_one to three also exist for activity_certifacation_people with the same ids, so either
 * import finds the same views.
 */
val Activity.iv_select_two: ImageView get() = findViewById(R.id.iv_select_two)
val Activity.iv_select_three: ImageView get() = findViewById(R.id.iv_select_three)
val Activity.iv_select_four: ImageView get() = findViewById(R.id.iv_select_four)
val Activity.iv_select_fif: ImageView get() = findViewById(R.id.iv_select_fif)
val Activity.et_content: EditText get() = findViewById(R.id.et_content)
val Activity.recy_add: RecyclerView get() = findViewById(R.id.recy_add)
