package core.kit.app.utils.cache

import com.example.red_flower.bean.UserInfoBean
import com.example.red_flower.utils.user.UserManager

/**
 * The signed-in user (kept by UserManager) and the city the device was located in.
 */
object CacheKey {

    /**
     * Gets "" and -1 when the name or id is unknown.
     */
    class LocateCity(val name: String, val id: Int)

    /**
     * Reads straight through UserManager; nothing is cached here.
     */
    @JvmStatic
    fun getUserInfo(): UserInfoBean = UserManager.getUserInfo()

    /**
     * Replaces the stored user.
     */
    @JvmStatic
    fun saveUserInfo(info: UserInfoBean) = UserManager.saveUserInfo(info)

    /** Afterwards getUserInfo() gives the signed-out user (id -1). */
    @JvmStatic
    fun clearUserInfo() = UserManager.saveUserInfo(UserInfoBean())

    /** The located city's name (MyApplication.locatingText) and its id in the region list, -1 if not there. */
    @JvmStatic
    fun getLocateCity(): LocateCity = UserManager.getCurrentCity().let { LocateCity(it.name ?: "", it.id ?: -1) }
}
