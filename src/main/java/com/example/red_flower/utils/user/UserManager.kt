package com.example.red_flower.utils.user

import android.content.Context
import com.example.red_flower.base.MyApplication
import com.example.red_flower.bean.SiteBean
import com.example.red_flower.bean.UserInfoBean
import com.example.red_flower.dialog.ConversationGatherChecker
import com.google.gson.Gson

/**
 * The signed-in user and other small session values, kept in the app's SharedPreferences. With no
 * one signed in, getUserInfo() gives a UserInfoBean whose id is -1.
 */
object UserManager {
    private const val KEY_USER = "user_info"

    /**
     * Looked up on every access rather than held.
     */
    private val session
        get() = MyApplication.instance.getSharedPreferences("user_session", Context.MODE_PRIVATE)

    @JvmStatic
    fun getUserInfo(): UserInfoBean =
        getString(KEY_USER)?.let { Gson().fromJson(it, UserInfoBean::class.java) } ?: UserInfoBean()

    @JvmStatic
    fun saveUserInfo(user: UserInfoBean) = putString(KEY_USER, Gson().toJson(user))

    @JvmStatic
    fun getString(key: String): String? = session.getString(key, null)

    @JvmStatic
    fun putString(key: String, value: String?) = session.edit().putString(key, value).apply()

    /** The provinces with their cities, as stored under "site_list" at start-up; empty before that. */
    @JvmStatic
    fun getProvinces(): MutableList<SiteBean.Province> =
        getString("site_list")?.let { Gson().fromJson(it, Array<SiteBean.Province>::class.java)?.toMutableList() } ?: ArrayList()

    /** The located city (MyApplication.locatingText in the province MyApplication.address) among the stored regions. */
    @JvmStatic
    fun getCurrentCity(): SiteBean.CityBean =
        ConversationGatherChecker.findCity(MyApplication.locatingText, MyApplication.address) ?: SiteBean.CityBean(MyApplication.locatingText)

    /** The located city's id; 0 when it is not among the stored regions. */
    @JvmStatic
    fun getCityId(): Int = getCurrentCity().id ?: 0

    @JvmStatic
    fun getProvinceId(): Int = getCurrentCity().parentId
}
