/*
 * Getters for the city list views, each calling findViewById on every read. sidebar_citylist is
 * typed SideBar, so its listener and TextView setters can be reached.
 */
package kotlinx.android.synthetic.main.activity_citylist

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.red_flower.R
import com.example.red_flower.widget.SideBar

val Activity.mRecyclerView_citylist: RecyclerView get() = findViewById(R.id.mRecyclerView_citylist)
val Activity.sidebar_citylist: SideBar get() = findViewById(R.id.sidebar_citylist)
val Activity.tv_letter_show: TextView get() = findViewById(R.id.tv_letter_show)
