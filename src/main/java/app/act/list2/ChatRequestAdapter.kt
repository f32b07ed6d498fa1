/*
 * Shows a list of chat requests and decides how a private RongIM conversation can start when a
 * row's contact button is tapped. The tap posts to lookPersonalHome. If the reply says chat is
 * already open, the conversation starts at once; otherwise the path depends on the current user's
 * sex and authType. For sex 1, requestChatOne asks chatOneOpt, and ChatOneObserver picks a dialog
 * from canNum and isVip. That dialog leads to startChatDirect (chatTwoOpt) or, through PayDialog,
 * to startPaidChat (chatThreeOpt). Every request casts context to BaseActivity for its observer.
 */
package app.act.list2

import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.base.BaseActivity
import com.example.red_flower.R
import app.base.BaseRecyclerAdapter
import app.base.BaseViewHolder
import com.example.red_flower.base.MyApplication
import com.example.red_flower.base.pay.PayDialog
import com.example.red_flower.bean.ActUserBean
import com.example.red_flower.bean.ChatOneBean
import com.example.red_flower.bean.PersionMainBean
import com.example.red_flower.netUtls.Api
import com.example.red_flower.netUtls.BaseBean
import com.example.red_flower.netUtls.HttpManager
import com.example.red_flower.netUtls.ParameterizedObserver
import com.example.red_flower.dialog.DialogHelper
import com.example.red_flower.ui.act.ImageUpLookActivity
import com.example.red_flower.ui.mine.activity.MineMemberActivity
import com.example.red_flower.ui.pub.CertifacationCenterActivity
import com.example.red_flower.utils.DateFormatter
import com.example.red_flower.utils.image.ImageLoader
import com.example.red_flower.utils.user.UserManager
import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation
import java.util.HashMap
import org.jetbrains.anko.startActivity

class ChatRequestAdapter(): BaseRecyclerAdapter<ActUserBean>() {

    /**
     * These fields hold the most recent dialog of each kind so the nested listener classes can
     * dismiss it. Creating another dialog of the same kind replaces the reference, so listeners
     * only reach the newest one.
     */
    private var certifyDialog: Dialog? = null
    private var freeUnlockDialog: Dialog? = null
    private var confirmPayDialog: Dialog? = null
    private var memberDialog: Dialog? = null
    private var stoneDialog: Dialog? = null

    /**
     * Invoked only by the delete option in showItemMenu and set only through setItemClickCallback.
     */
    private var selectCallback: ((ActUserBean)->Unit)? = null

    private fun requestChatOne(user: ActUserBean) {
        val params = HashMap<String, Any?>()
        params["userId"] = UserManager.getUserInfo().id
        params["beUserId"] = user.id
        // The context must be a BaseActivity, otherwise this cast throws. The response drives
        // the dialog choice in ChatOneObserver.
        HttpManager.getInstance().post(Api.chatOneOpt, params, ChatOneObserver(user, context as BaseActivity))
    }

    /**
     * The conversation opens in success without checking the response code, unlike startPaidChat.
     */
    fun startChatDirect(user: ActUserBean){
        val params = HashMap<String, Any>()
        params["userId"] = UserManager.getUserInfo().id
        params["beUserId"] = user.id
        HttpManager.getInstance().post(Api.chatTwoOpt, params, object :ParameterizedObserver<String>(context as BaseActivity){
            override fun success(bean: BaseBean<String>?) {
                RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, user.id.toString(), user.nickname)
            }

        })
    }

    /**
     * Loading is shown before the request, and it is hidden in the same branch that opens the
     * chat, which runs only when the response code is 0.
     */
    private fun startPaidChat(user: ActUserBean){
        (context as BaseActivity).showLoading()
        val params = HashMap<String, Any>()
        params["userId"] = UserManager.getUserInfo().id
        params["beUserId"] = user.id
        HttpManager.getInstance().post(Api.chatThreeOpt, params, object : ParameterizedObserver<String>(context as BaseActivity){
            override fun success(bean: BaseBean<String>?) {
                if (bean?.code== 0){
                    (context as BaseActivity).hideLoading()
                    RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, user.id.toString(), user.nickname)
                }
            }

        })
    }

    /**
     * The index passed to onItemSelected is ignored, so any selection starts the paid chat for
     * this user; money is only handed to showPayment for display. The three init hooks are left
     * empty.
     */
    private fun chatWithPrice(user: ActUserBean, money:Int){
        object : PayDialog(){
            override fun onItemSelected(index: Int) {
                startPaidChat(user)
            }

            override fun initView() {
            }

            override fun initLayout() {
            }

            override fun initListener() {
            }
        }.showPayment(money, context)
    }

    /**
     * A null callback is ignored and keeps the previous one, so once set, the callback cannot be
     * cleared here.
     */
    fun setItemClickCallback(callback: ((ActUserBean) -> Unit)?) {
        if (callback!=null){
            this.selectCallback = callback
        }
    }

    /**
     * The tv_item_right_over option is hidden, leaving delete and close. Delete calls the callback
     * before dismissing, so the callback runs while the dialog is still up.
     */
    fun showItemMenu(item: ActUserBean) {
        val dialog = DialogHelper.createLayoutDialog(context, R.layout.item_dialog_right)
        val root = dialog.window!!.decorView
        val tvOver = root.findViewById<TextView>(R.id.tv_item_right_over)
        tvOver.visibility = View.GONE
        val tvDelete = root.findViewById<TextView>(R.id.tv_item_right_detele)

        tvDelete.setOnClickListener {
            selectCallback?.invoke(item)
            dialog.dismiss()
        }
        val tvCancel = root.findViewById<TextView>(R.id.tv_item_right_close)
        tvCancel.setOnClickListener(DismissDialogListener(dialog))
    }

    /**
     * A nested class with no adapter reference; it only closes the dialog it was given.
     */
    class DismissDialogListener(private val mDialog: Dialog) : View.OnClickListener{
        override fun onClick(v: View?) {
            mDialog.dismiss()
        }
    }

    /**
     * viewType is ignored: every row uses item_request_chat.
     */
    override fun getLayoutId(viewType: Int): Int { return R.layout.item_request_chat }

    /**
     * Nothing is bound when holder is null. Listeners are set again on each bind, so a recycled
     * row always acts on its current item. A null item fails only when iv_more or iv_content is
     * tapped, through the !! there, not during binding.
     */
    override fun convert(holder: BaseViewHolder?, view: View?, item: ActUserBean?) {
        if (holder != null) {

            holder.itemView.findViewById<ImageView>(R.id.iv_more).setOnClickListener {
                showItemMenu(item!!)
            }

            ImageLoader.loadImage(context, item?.avatar, holder.itemView.findViewById(R.id.iv_head), 4)

            val tvName = holder.itemView.findViewById<TextView>(R.id.tv_name)
            tvName.text = item?.nickname

            ImageLoader.loadImage(context, item?.content, holder.itemView.findViewById(R.id.iv_content), 4)
            holder.itemView.findViewById<ImageView>(R.id.iv_content).setOnClickListener {
                ImageUpLookActivity.start(context, item?.content!!, 0, false)
            }

            val tvTime = holder.itemView.findViewById<TextView>(R.id.tv_time)
            // A null item leaves the time text null; otherwise addTime is formatted with the given
            // month-day hour:minute pattern.
            tvTime.text = item?.let { DateFormatter.format("MM月dd日 HH:mm", it.addTime) }


            holder.itemView.findViewById<TextView>(R.id.tv_contact).setOnClickListener(ChatContactClickListener(item))
        }
    }

    /**
     * Loading is shown before posting. The request sends the target id as a string, the current
     * coordinates from MyApplication, and fixed paging of size 10, page 1.
     */
    inner class ChatContactClickListener(private val user: ActUserBean?): View.OnClickListener{
        override fun onClick(v: View?) {
            (context as BaseActivity).showLoading()
            val map = HashMap<String, Any?>()
            map["userId"] = UserManager.getUserInfo().id
            map["beUserId"] = "${user?.id}"
            map["nowLat"] = MyApplication.latitude
            map["nowLon"] = MyApplication.longitude
            map["size"] = 10
            map["current"] = 1
            HttpManager.getInstance().post(Api.lookPersonalHome, map,LookHomeObserver(context as BaseActivity))
        }

        inner class LookHomeObserver(context: BaseActivity): ParameterizedObserver<PersionMainBean.DataBean>(context){
            override fun success(bean: BaseBean<PersionMainBean.DataBean>?) {
                // Example: data and userDetailVo present with isChat 2 opens the chat immediately.
                // Any other value, or missing data, falls through to the checks on the current
                // user.
                if (bean?.data!=null && bean.data.userDetailVo!=null && 2 == bean.data.userDetailVo.isChat){
                    RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, "${user?.id}", user?.nickname)
                }else{
                    // Only users with sex 1 go through the chatOneOpt quota check. Others are
                    // gated only by authType: 2 opens the chat with no further request, and any
                    // other value shows the certification prompt.
                    if (UserManager.getUserInfo().sex==1){
                        requestChatOne(user!!)
                    }else {
                        if (UserManager.getUserInfo().authType==2){
                            RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, "${user?.id}", user?.nickname)
                        }else {
                            certifyDialog = DialogHelper.createOkDialog(context, "您还未真人认证，暂不可发起私聊。", "马上去认证（10秒完成）", CertifyClickListener())
                        }
                    }
                }
            }

            /**
             * Opens the certification center first, then dismisses the prompt through the shared
             * certifyDialog field.
             */
            inner class CertifyClickListener: View.OnClickListener{
                override fun onClick(v: View?) {
                    context.startActivity<CertifacationCenterActivity>()
                    certifyDialog?.dismiss()
                }
            }
        }
    }


    // Offers a free, confirmed or paid private chat depending on the remaining quota and VIP flag
    inner class ChatOneObserver(private val user: ActUserBean,context: BaseActivity): ParameterizedObserver<ChatOneBean.DataBean>(context){
        override fun success(res: BaseBean<ChatOneBean.DataBean>) {
            // Examples: canNum 3, isVip 1 gives the free-unlock notice and an automatic chat after
            // 3 s. canNum 3, isVip 0 asks for confirmation, showing the 3. canNum 0, isVip 1
            // offers membership or a single payment. canNum 0, isVip 0 offers only payment of
            // money.
            if (res.data.canNum>0){
                if (res.data.isVip==1){
                    freeUnlockDialog = DialogHelper.createTextDialog(context, "恭喜您获得免费解锁机会，本次解锁对方免费！")
                    // ChatDelayRunnable closes it. The main-looper Handler
                    // makes the 3000 ms delayed start run on the UI thread.
                    Handler(Looper.getMainLooper()).postDelayed(ChatDelayRunnable(), 3000)
                }else{
                    confirmPayDialog = DialogHelper.createOkDialog(context, "您今日还剩（${res.data.canNum}次）发起私聊的机会，确认使用一次机会吗？","确认发起私聊", ChatPayConfirmListener())
                }
            }else {
                if (res.data.isVip==1){
                    // Either choice closes the member dialog.
                    memberDialog = DialogHelper.createOkCancelDialog(context, "您还不是会员，需要付费才能发起私聊，同时解锁他的全部资料哦！", "开通会员免费私聊", "单次付费（${res.data.money}钻石）", OpenMemberClickListener(), PayOnceClickListener(res))
                }else{
                    stoneDialog = DialogHelper.createOkDialog(context, "您今日免费发起私聊的次数已用完，需要付费才能发起私聊哦！", "支付（${res.data.money})钻石", PayStoneClickListener(res))
                }
            }
        }

        /**
         * Captures the observer's user, so the delayed call opens the chat with the person whose
         * request produced the dialog.
         */
        inner class ChatDelayRunnable: Runnable{
            override fun run() {
                freeUnlockDialog?.dismiss()
                startChatDirect(user)
            }

        }

        /**
         * Confirming uses chatTwoOpt, the same unpaid path as the free unlock; no price is
         * involved.
         */
        inner class ChatPayConfirmListener: View.OnClickListener{
            override fun onClick(v: View?) {
                confirmPayDialog?.dismiss()
                startChatDirect(user)
            }

        }

        /**
         * Opens the membership screen only; no chat request is sent from this choice.
         */
        inner class OpenMemberClickListener: View.OnClickListener{
            override fun onClick(v: View?) {
                context.startActivity<MineMemberActivity>()
                memberDialog?.dismiss()
            }
        }

        /**
         * money comes from the chatOneOpt response captured when the dialog was built, not from a
         * fresh request.
         */
        inner class PayOnceClickListener(private val res: BaseBean<ChatOneBean.DataBean>): View.OnClickListener{
            override fun onClick(v: View?) {
                memberDialog?.dismiss()
                chatWithPrice(user, res.data.money)
            }
        }

        /**
         * Same flow as PayOnceClickListener, but it closes the stone dialog before showing the
         * payment dialog.
         */
        inner class PayStoneClickListener(private val res: BaseBean<ChatOneBean.DataBean>): View.OnClickListener{
            override fun onClick(v: View?) {
                stoneDialog?.dismiss()
                chatWithPrice(user, res.data.money)
            }
        }
    }

}
