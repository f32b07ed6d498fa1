/*
 * Searches users through the same list endpoint as the nearby list, adding a free-text condition
 * and always sending isNearby. Like the nearby list, it leaves request building and page parsing
 * to the base list fragment through the overrides here. Like taps come from the shared adapter
 * through onBeckon, and event code 10014 reloads the list. Tapping an opposite-sex user opens the
 * profile screen with a type of 2 and the user id.
 */
package app.home

import android.view.View
import app.ui.list.BaseListFragment
import com.example.red_flower.base.EventMessage
import com.example.red_flower.base.MyApplication
import com.example.red_flower.bean.MainUserBean
import com.example.red_flower.netUtls.Api
import com.example.red_flower.netUtls.HttpManager
import com.example.red_flower.netUtls.MyObserver
import app.citylist.UserListAdapter as MainListAdapter
import com.example.red_flower.ui.mine.activity.MineMainActivity
import core.kit.app.utils.cache.CacheKey
import com.google.gson.Gson
import org.jetbrains.anko.startActivity

class SearchUserFragment : BaseListFragment<MainUserBean.DataBean>(MainListAdapter()),
    MainListAdapter.OnBeckonListener {
    /**
     * Starts at -1 and is sent as isSex unchanged.
     */
    var sexFilter = -1
    /**
     * Search text, sent as condition even when it is empty.
     */
    var condition =""
    var goddessFilter = 1
    var vipFilter = 1
    var onlineFilter = 1
    var ageRange = ""

    var cityId =""
    /**
     * Province and city are strings here and are sent as text only when non-empty, with no numeric
     * conversion.
     */
    var provinceId =""
    var nearbyFilter = 1

    override fun onBeckon(userId: Int, type: Int) {
        sendLikeOpt(userId, type)
    }
    /**
     * Same like operation as the nearby list: a type of 1 is toasted as added and any other type
     * as cancelled.
     */
    fun sendLikeOpt(userId: Int, type: Int) {
        showLoading()

        val params = HashMap<String, Any>()
        params["optType"] = type
        params["beUserId"] = userId
        params["userId"] = CacheKey.getUserInfo().id

        HttpManager.getInstance().post(
            Api.yesAndNoLikeOpt,
            params,
            object : MyObserver(this@SearchUserFragment) {
                override fun success(noDataBean: String?) {
                    hideLoading()
                    showToast(if (type == 1) "已加入心动" else "已取消心动")

                }
            }
        )
    }

    override fun onEventMainThread(event: EventMessage?) {
        super.onEventMainThread(event)
        // Any other event code only gets the base handling.
        if (event!!.code == 10014){
            refresh()
        }
    }


    override fun initView() {
        (adapter as MainListAdapter).setListener(this)

    }
    override fun getRequestUrl(): String {
        return Api.getUserList
    }

    override fun buildRequestParams(): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        params["userId"] = CacheKey.getUserInfo().id
        params["isSex"] = sexFilter
        params["nowLat"] = MyApplication.latitude
        params["nowLon"] = MyApplication.longitude
        params["condition"] = condition
        params["ageRange"] =ageRange
        params["isNearby"] =nearbyFilter

        // A value of 2 turns a filter on; otherwise its parameter is not sent.
        if (goddessFilter == 2) {
            params["isGoddess"] = goddessFilter
        }
        if (vipFilter == 2) {
            params["isVip"] = vipFilter
        }
        if (onlineFilter == 2) {
            params["isOnLine"] = onlineFilter
        }
        if (provinceId != "") {
            params["provinceId"] = provinceId
      }
        if (cityId != "") {
            params["cityId"] = cityId
        }

        return params
    }

    override fun parseItems(response: String): List<MainUserBean.DataBean> {
        // Only the data list of the parsed MainUserBean is returned as the page.
        val pageBean = Gson().fromJson(response, MainUserBean::class.java)
        return pageBean.data
    }

    override fun onItemClick(view: View, position: Int) {
        // Same-sex users are refused with a toast before any navigation happens.
        if (adapter.data[position].sex==CacheKey.getUserInfo().sex) {
            showToast("不可查看同性用户")
            return
        }
        // Anko's startActivity puts each pair into the intent as an extra.
        mContext.startActivity<MineMainActivity>(
            "type" to 2,
            "userId" to adapter.data[position].id
        )
    }


}
