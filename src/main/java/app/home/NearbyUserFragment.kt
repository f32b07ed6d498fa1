/*
 * Lists nearby users from Api.getUserList. The base list fragment calls buildRequestParams,
 * parseItems and onItemClick. The filter fields are public and read again on each request, so a
 * change takes effect on the next load. The shared user list adapter calls onBeckon to add or
 * remove a like, and event code 10014 reloads the list.
 */
package app.home

import android.view.View
import app.ui.list.BaseListFragment
import com.example.red_flower.R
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState

class NearbyUserFragment : BaseListFragment<MainUserBean.DataBean>(MainListAdapter()),
    MainListAdapter.OnBeckonListener {
    /**
     * Sent as isSex on every request; resetFilters also uses it to decide which flag to clear.
     */
    var sexFilter = 2
    var nearbyFilter = 1
    /**
     * The goddess, VIP and online filters use 2 for on; any other value leaves the parameter out
     * of the request.
     */
    var goddessFilter = 1
    var vipFilter = 1
    var onlineFilter = 1
    var ageRange = ""
    /**
     * -1 means no province and an empty cityId means no city; either one is then left out of the
     * request.
     */
    var provinceId =-1
    var cityId =""



    override fun onBeckon(userId: Int, type: Int) {
        sendLikeOpt(userId, type)
    }
    /**
     * Posts the like operation for userId. A type of 1 is toasted as added and any other type as
     * cancelled. Loading is shown before posting and hidden in success.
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
            object : MyObserver(this@NearbyUserFragment) {
                override fun success(noDataBean: String?) {
                    hideLoading()
                    showToast(if (type == 1) "已加入心动" else "已取消心动")

                }
            }
        )
    }

    override fun onEventMainThread(event: EventMessage?) {
        super.onEventMainThread(event)
        if (event!!.code == 10014){
            refresh()
        }
    }


    /**
     * Registers this fragment for the adapter's onBeckon callback.
     */
    override fun initView() {
        (adapter as MainListAdapter).setListener(this)

    }

     /**
      * Sets goddessFilter back to 1 when sexFilter is 1 and vipFilter otherwise; the other filters
      * stay as they are.
      */
     fun resetFilters() {
         if (sexFilter == 1){
             goddessFilter = 1
         }else{
             vipFilter = 1
         }

    }
     /**
      * True only while the refresh layout is idle. It needs the fragment's view to exist, because
      * view!! throws otherwise.
      */
     fun isRefreshIdle(): Boolean {
        return view!!.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).state == RefreshState.None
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
        params["isNearby"] = nearbyFilter
        params["ageRange"] = ageRange

        if (goddessFilter == 2) {
            params["isGoddess"] = goddessFilter
        }
        if (vipFilter == 2) {
            params["isVip"] = vipFilter
        }
        if (onlineFilter == 2) {
            params["isOnLine"] = onlineFilter
        }
        if (provinceId != -1) {
            params["provinceId"] = provinceId
        }
        if (cityId != "") {
            // cityId is kept as text but sent as an Int, so it must be numeric; toInt throws
            // NumberFormatException otherwise.
            params["cityId"] = cityId.toInt()
        }

        return params
    }

    override fun parseItems(response: String): List<MainUserBean.DataBean> {
        // Gson maps the whole response onto MainUserBean, and only its data list becomes the page
        // items.
        val pageBean = Gson().fromJson(response, MainUserBean::class.java)
        return pageBean.data
    }

    override fun onItemClick(view: View, position: Int) {

        // The profile opens only for users whose sex differs from the cached user's, passing
        // distance, id and sex; a same-sex tap only shows a toast.
        if (CacheKey.getUserInfo().sex != adapter.data[position].sex){

            MineMainActivity.COMPANION.startProfileWithDistance(
                adapter.data[position].distance,
                adapter.data[position].id,
                    adapter.data[position].sex,
                mContext
        )


        }else{
            showToast("不可查看同性用户")
        }

    }




}
