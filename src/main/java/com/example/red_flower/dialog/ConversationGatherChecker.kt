package com.example.red_flower.dialog

import android.content.Context
import com.example.red_flower.base.MyApplication
import com.example.red_flower.bean.PersionMainBean
import com.example.red_flower.bean.SiteBean
import com.example.red_flower.netUtls.Api
import com.example.red_flower.netUtls.BaseBean
import com.example.red_flower.netUtls.HttpManager
import com.example.red_flower.netUtls.ParameterizedObserver
import com.example.red_flower.utils.user.UserManager
import com.google.gson.Gson
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Checks before a chat opens, distances in metres as text ("850m", "1.2km"), and city lookup in
 * the stored region list ("site_list").
 */
object ConversationGatherChecker {

    /**
     * blocked == true means the chat must not be opened.
     */
    fun interface Callback {
        fun onResult(blocked: Boolean)
    }

    class DistanceFormatter {
        /**
         * The < 1000 test runs before rounding. So 850.4 gives "850m", 999.6 gives "1000m", and
         * 1234 gives "1.2km".
         */
        fun format(metres: Double): String =
            if (metres < 1000) "${metres.roundToInt()}m" else String.format(Locale.US, "%.1fkm", metres / 1000)
    }

    @JvmField
    val distanceFormatter = DistanceFormatter()

    fun formatDistance(metres: Double): CharSequence = distanceFormatter.format(metres)

    /**
     * Asks the server for the target's profile. The chat is blocked (true, with a toast saying why)
     * when the account is closed or frozen, when either side has blacklisted the other, or when
     * the request fails.
     */
    fun check(targetId: String, context: Context, callback: Callback) {
        val params = HashMap<String, Any>()
        params["userId"] = UserManager.getUserInfo().id
        params["beUserId"] = targetId
        params["nowLat"] = MyApplication.latitude
        params["nowLon"] = MyApplication.longitude
        // Asks for the first page, ten items per page.
        params["size"] = 10
        params["current"] = 1
        // This anonymous class's type argument is what ParameterizedObserver reads by reflection
        // to parse the reply.
        HttpManager.getInstance().post(Api.lookPersonalHome, params, object : ParameterizedObserver<PersionMainBean.DataBean>(context) {
            override fun success(bean: BaseBean<PersionMainBean.DataBean>?) {
                val detail = bean?.data?.userDetailVo
                // The first matching rule wins, so a closed account is reported even if
                // blacklisting also applies.
                val reason = when {
                    // Without details, the chat is allowed and no toast is shown.
                    detail == null -> null
                    detail.state == 2 -> "该账户已注销"
                    detail.state == 3 -> "该用户账户被冻结。"
                    detail.isOneBlack == 2 -> "你已被对方加入黑名单"
                    detail.isTwoBlack == 2 -> "你已把对方加入黑名单"
                    else -> null
                }
                reason?.let { showToast(it) }
                callback.onResult(reason != null)
            }

            // MyObserver has already hidden the loading indicator. super shows the server's
            // message unless it is empty.
            override fun onError(code: Int, msg: String?, body: String?) {
                super.onError(code, msg, body)
                callback.onResult(true)
            }
        })
    }

    /** The city of that name, looked for first in the named province, then in all; null if none. */
    @JvmStatic
    fun findCity(city: String?, province: String?): SiteBean.CityBean? {
        val json = UserManager.getString("site_list") ?: return null
        // Gson returns null when the stored text holds no JSON value.
        val provinces = Gson().fromJson(json, Array<SiteBean.Province>::class.java) ?: return null
        // true sorts above false, so the named province is searched first. The sort is stable, so
        // the rest keep their stored order.
        for (p in provinces.sortedByDescending { it.name == province }) {
            // Returns the first city with that name. A same-named city in another province is
            // found only when the named province has none.
            p.appRegionList?.firstOrNull { it.name == city }?.let { return it }
        }
        return null
    }
}
