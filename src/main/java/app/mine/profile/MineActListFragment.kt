/*
 * Lists the current user's activities in the shared base list and opens an activity's detail page
 * when a row is tapped. Events 10020 and 10021 trigger a reload.
 */
package app.mine.profile

import android.view.View
import com.example.red_flower.bean.ActBean
import com.example.red_flower.bean.MineActBean
import com.example.red_flower.netUtls.Api
import com.example.red_flower.ui.act.ActDetailActivity
import com.google.gson.Gson
import app.act.list2.ActListAdapter
import lib.common.base.util.ScreenUtil
import app.ui.list.BaseListFragment
import com.example.red_flower.base.EventMessage
import com.example.red_flower.utils.user.UserManager
import kotlinx.android.synthetic.main.fragment_base_list.*
import org.jetbrains.anko.internals.AnkoInternals

class MineActListFragment : BaseListFragment<ActBean>(ActListAdapter()) {
    override fun buildRequestParams(): HashMap<String, Any> {
        (adapter as ActListAdapter).setHideMineTag(true)
        val params = hashMapOf<String, Any>()
        params["userId"] = UserManager.getUserInfo().id
        return params
    }

    override fun getRequestUrl(): String {
        return Api.getUserActiveList
    }

    override fun onItemClick(view: View, position: Int) {
        AnkoInternals.internalStartActivity(
            mContext, ActDetailActivity::class.java,
            arrayOf("act" to adapter.data[position])
        )
    }

    override fun parseItems(result: String): List<ActBean> {
        val bean = Gson().fromJson(result, MineActBean::class.java)
        return bean.data
    }

    override fun initView() {
        // The 68 dp bottom padding, with clipToPadding off, lets the last rows scroll clear of the
        // bottom area while items still draw into the padding.
        recycler_view.setPadding(0, 0, 0, ScreenUtil.dp2px(mContext, 68f))
        recycler_view.clipToPadding = false
    }

    override fun onEventMainThread(event: EventMessage?) {
        super.onEventMainThread(event)
        when (event?.code) {
            10020,
            10021 -> {
                refresh()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
