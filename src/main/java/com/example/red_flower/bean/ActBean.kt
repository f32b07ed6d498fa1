/*
 * Holds one activity record as a serializable data class and adds the network actions a user can
 * take on it. Each action method posts a parameter map through the shared HTTP manager. On a
 * response with code 0 it updates this object's own counters and flags. It then broadcasts a Gson
 * JSON snapshot of the updated object on the default EventBus under message code 10020 and invokes
 * the caller's callback. Every method except getPayConfig and payForSingle first checks for a
 * logged-in user and opens the login screen instead of sending anything.
 */
package com.example.red_flower.bean

import android.app.Activity
import com.example.red_flower.netUtls.Api
import com.example.red_flower.netUtls.BaseBean
import com.example.red_flower.netUtls.HttpManager
import com.example.red_flower.netUtls.ParameterizedObserver
import com.example.red_flower.ui.pub.LoginActivity
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.example.red_flower.base.EventMessage
import com.example.red_flower.utils.user.UserManager
import java.io.Serializable
import java.util.HashMap
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

/**
 * 活动bean
 */
data class ActBean(
    var id: Int = 0,
    var nickname: String = "",
    var avatar: String = "",
    var addTime: Long = 0,
    var address: String = "",
    var authType: Int = 1,
    var cityId: Int = -1,
    var commentNum: Int = 0,
    var imageUrlStr: String = "",
    var introduce: String = "",
    var isComment: Int = 1,//1：可评论；2：禁止评论
    @SerializedName("isCommente")
    var commented: Int = 1,//对应服务器isCommente字段
    var isDelete: Int = 1,//1：显示，2：不显示
    var isGoddess: Int = 1,
    var isOver: Int = 1,//1：未结束，2：结束
    var isPraise: Int = 1,//1:未赞，2：已赞
    var isJoin: Int = 1,
    @SerializedName("isSex")
    var isSexVisibility: Int = 1,//isSex 1.(男女都可)2.(女可见)3.(男可见)
    var sex: Int = 1,//1=男
    var isVip: Int = 1,
    var joinNum: Int = 0,
    var lat: Double = 0.0,
    var lon: Double = 0.0,
    var planTime: Long = 0,
    var praiseNum: Int = 0,
    var provinceId: Int = 0,
    var timeType: String = "",
    var titleType: Int = 1,//1 运动，2聚会，3吃吃吃，4看电影，5玩游戏，6 旅行，7逛街，8聊天
    var type: Int = 1,//1：线上，2：线下
    var userId: Int = 1
) : Serializable {
    /**
     * Maps the numeric titleType to its display label; any value outside 1 to 8, such as 0 or 9,
     * yields an empty string rather than failing.
     */
    val titleTypeStr: String get() {
        return when (titleType) {
            1 -> "运动"
            2 -> "聚会"
            3 -> "吃吃吃"
            4 -> "看电影"
            5 -> "玩游戏"
            6 -> "旅行"
            7 -> "逛街"
            8 -> "聊天"
            else -> ""
        }
    }
    /**
     * Only the success path reaches the callback, which receives the unwrapped data field of the
     * response rather than the whole BaseBean.
     */
    fun getPayConfig(activity: Activity, callback: (bean: PayConfigBean) -> Unit) {
        val map: MutableMap<String, Any> = HashMap()
        map["type"] = 5
        HttpManager.getInstance().post(
            Api.Act.payConfig,
            map,
            object : ParameterizedObserver<PayConfigBean>(activity) {
                override fun success(bean: BaseBean<PayConfigBean>?) {
                    callback(bean!!.data)
                }
            })
    }

    /**
     * 个人置顶
     */
    fun payForSingle(activity: Activity, callback: (bean: BaseBean<ActSingleOrderBean>) -> Unit) {
        // Unlike the other actions, the callback gets the whole BaseBean on both success and
        // error, so the caller must inspect its code to tell which happened.
        val map: MutableMap<String, Any?> = HashMap()
        map["userId"] = UserManager.getUserInfo().id
        HttpManager.getInstance().post(
            Api.Act.payForSingle, map,
            object : ParameterizedObserver<ActSingleOrderBean>(activity) {
                override fun success(bean: BaseBean<ActSingleOrderBean>?) {
                    callback(bean!!)
                }

                // On error a fresh BaseBean carrying only code and msg is built, so its data is
                // left at whatever BaseBean's constructor sets.
                override fun onError(code: Int, msg: String?, detail: String?) {
                    val abean = BaseBean<ActSingleOrderBean>()
                    abean.code = code;
                    abean.msg = msg
                    callback(abean)
                }
            }
        )
    }

    /**
     * 点赞或取消点赞
     */
    fun priseOrNot(activity: Activity, callback: () -> Unit) {
        // A user id of -1 is treated as not logged in: the login screen is started and no request
        // is sent.
        if (UserManager.getUserInfo().id == -1) {
            activity.startActivity<LoginActivity>()
            return
        }
        // The endpoint is chosen from the current praise state, so a liked record (isPraise 2)
        // sends a cancel and anything else sends a like.
        var url = Api.Act.activeOpt
        if (isPraise == 2) {//已赞，执行取消点赞
            url = Api.Act.activeCancelOpt
        }
        val map: MutableMap<String, Any?> = HashMap()
        map["optType"] = 1
        map["activeId"] = id
        map["userId"] = UserManager.getUserInfo().id
        HttpManager.getInstance().post(url, map,
            object : ParameterizedObserver<String>(activity) {
                override fun success(bean: BaseBean<String>?) {
                    if (bean != null && bean.code == 0) {
                        // Count and flag are both derived from isPraise as it was before this
                        // response, so the count must be changed before the flag is flipped. For
                        // example, isPraise 1 with praiseNum 4 becomes praiseNum 5 and isPraise 2.
                        praiseNum = if (isPraise == 1) praiseNum + 1 else praiseNum - 1
                        isPraise = if (isPraise == 1) 2 else 1
                        callback()
                        // The snapshot is serialized after the fields change, so listeners receive
                        // the updated counts; every mutating method in this class posts the same
                        // message code.
                        EventBus.getDefault()
                            .post(EventMessage(Gson().toJson(this@ActBean), 10020))
                    }
                }
            }
        )
    }

    /**
     * 删除活动【删除聚会和停止聚会】
     * isComment 2:禁止评论 1:允许评论 isDelete 1:显示,2:不显示 isOver 2：结束 1 未结束
     */
    fun moreOpt(optType: Int, activity: Activity, callback: () -> Unit) {
        if (UserManager.getUserInfo().id == -1) {
            activity.startActivity<LoginActivity>()
            return
        }
        val map: MutableMap<String, Any?> = HashMap()
        map["optType"] = optType
        map["userId"] = UserManager.getUserInfo().id
        map["activeId"] = id

        HttpManager.getInstance().post(Api.Act.moreOpt, map,
            object : ParameterizedObserver<String>(activity) {
                override fun success(bean: BaseBean<String>?) {
                    // A null bean or a non-zero code leaves all fields untouched and skips both
                    // the event and the callback.
                    if (bean != null && bean.code == 0) {
                        //1、2:切换评论开关 3:删除 4:停止活动
                        when (optType) {
                            1, 2 -> {
                                // Options 1 and 2 both flip the current value instead of setting a
                                // fixed one. The toast reads the already flipped value, so
                                // switching from 1 shows the forbidden message.
                                isComment = if (isComment == 2) 1 else 2
                                showToast(if (isComment == 2) "已禁止" else "已开放")
                            }
                            3 -> {//删除
                                isDelete = 2
                            }
                            4 -> {
                                isOver = 2
                            }
                        }
                        // An optType outside 1 to 4 changes no field but still posts the event and
                        // runs the callback.
                        EventBus.getDefault()
                            .post(EventMessage(Gson().toJson(this@ActBean), 10020))
                        callback()
                    }
                }
            }
        )
    }

    /**
     *
     * 通用评论/参加
     * optType 2：增加评论 3：加入活动
     */
    fun commentAndJoin(activity: Activity, content: String, opt: Int, callback: (opt: Int) -> Unit) {
        if (UserManager.getUserInfo().id == -1) {
            activity.startActivity<LoginActivity>()
            return
        }
        // This shares the praise endpoint and is told apart only by optType; the content string is
        // sent even for a join.
        val url = Api.Act.activeOpt
        val map: MutableMap<String, Any?> = HashMap()
        map["optType"] = opt
        map["activeId"] = id
        map["userId"] = UserManager.getUserInfo().id
        map["content"] = content
        HttpManager.getInstance().post(url, map,
            object : ParameterizedObserver<String>(activity) {
                override fun success(bean: BaseBean<String>?) {
                    if (bean != null && bean.code == 0) {
                        when (opt) {
                            // Any other opt value leaves both counters unchanged but still
                            // notifies listeners and the callback.
                            2 -> commentNum+=1
                            3 -> joinNum +=1
                        }
                        EventBus.getDefault()
                            .post(EventMessage(Gson().toJson(this@ActBean), 10020))
                        callback(opt)
                    }
                }
            }
        )
    }

    /**
     * 删除评论/参加
     * @param id 评论/参加记录id
     * @param delComment 是否删除评论
     */
    fun delCommentJoin(id: Int, delComment: Boolean, activity: Activity, callback: () -> Unit) {
        if (UserManager.getUserInfo().id == -1) {
            activity.startActivity<LoginActivity>()
            return
        }
        val map: MutableMap<String, Any?> = HashMap()
        // The parameter id shadows the property, so this sends the comment or join record's id,
        // not the activity's id.
        map["id"] = id
        map["userId"] = UserManager.getUserInfo().id
        HttpManager.getInstance().post(Api.Act.commentJoinOpt, map,
            object : ParameterizedObserver<String>(activity) {
                override fun success(bean: BaseBean<String>?) {
                    if (bean != null && bean.code == 0) {
                        // A true flag decrements commentNum and a false one decrements joinNum;
                        // neither counter is clamped at zero.
                        if (delComment) commentNum-=1 else if (!delComment) joinNum -=1
                        EventBus.getDefault()
                            .post(EventMessage(Gson().toJson(this@ActBean), 10020))
                        callback()
                    } }
            }
        )
    }

    /**
     * Copies only the interaction and visibility fields from another instance. Identity, content,
     * author, location and time fields stay as they are.
     */
    fun copyStatus(act: ActBean) {
        commentNum = act.commentNum
        praiseNum = act.praiseNum
        commented = act.commented
        isPraise = act.isPraise
        joinNum = act.joinNum
        isJoin = act.isJoin
        isOver = act.isOver
        isComment = act.isComment
        isDelete = act.isDelete
    }
}
