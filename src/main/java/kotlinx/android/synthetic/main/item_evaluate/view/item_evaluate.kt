package kotlinx.android.synthetic.main.item_evaluate.view

import android.view.View
import android.widget.TextView
import com.example.red_flower.R

// The views of item_evaluate that the code reaches by id name.
val View.tv_name: TextView get() = findViewById(R.id.tv_name)
/**
 * Looks up inside the given view, so call it on an item's root view.
 */
val View.tv_num: TextView get() = findViewById(R.id.tv_num)
