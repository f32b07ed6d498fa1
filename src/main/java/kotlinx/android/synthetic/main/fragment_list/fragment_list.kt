/*
 * Fragment getters for this layout, each doing a fresh findViewById on the fragment's root view.
 * view!! throws NullPointerException while the fragment has no view, such as before onCreateView
 * returns.
 */
package kotlinx.android.synthetic.main.fragment_list

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.example.red_flower.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zhouwei.mzbanner.MZBannerView

// The views of fragment_list that the code reaches by id name.
val Fragment.recycler_view: RecyclerView get() = view!!.findViewById(R.id.recycler_view)
/**
 * recycler_view and smart_refresh_layout also exist in the fragment_base_list package with the
 * same ids, and the import decides which getter is compiled in.
 */
val Fragment.smart_refresh_layout: SmartRefreshLayout get() = view!!.findViewById(R.id.smart_refresh_layout)
/**
 * The type is star-projected because a layout carries no item type, so callers that need a typed
 * banner must cast.
 */
val Fragment.banner_normal: MZBannerView<*> get() = view!!.findViewById(R.id.banner_normal)
val Fragment.ll_pop_top: LinearLayout get() = view!!.findViewById(R.id.ll_pop_top)
val Fragment.ll_time: LinearLayout get() = view!!.findViewById(R.id.ll_time)
val Fragment.ll_site: LinearLayout get() = view!!.findViewById(R.id.ll_site)
val Fragment.ll_filter: LinearLayout get() = view!!.findViewById(R.id.ll_filter)
val Fragment.tv_time_main: TextView get() = view!!.findViewById(R.id.tv_time_main)
val Fragment.tv_site_main: TextView get() = view!!.findViewById(R.id.tv_site_main)
val Fragment.tv_filter_main: TextView get() = view!!.findViewById(R.id.tv_filter_main)
val Fragment.tv_title_msg: TextView get() = view!!.findViewById(R.id.tv_title_msg)
val Fragment.tv_send: TextView get() = view!!.findViewById(R.id.tv_send)
