/*
 * Each getter calls findViewById on the fragment's root view on every read. view!! throws
 * NullPointerException before onCreateView returns or after the view is destroyed.
 */
package kotlinx.android.synthetic.main.fragment_base_list

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.example.red_flower.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

// The views of fragment_base_list that the code reaches by id name.
val Fragment.recycler_view: RecyclerView get() = view!!.findViewById(R.id.recycler_view)
val Fragment.smart_refresh_layout: SmartRefreshLayout get() = view!!.findViewById(R.id.smart_refresh_layout)
val Fragment.tv_nothing: TextView get() = view!!.findViewById(R.id.tv_nothing)
