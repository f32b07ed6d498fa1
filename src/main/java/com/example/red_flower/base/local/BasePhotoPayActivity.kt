/*
 * Provides a base activity that lets subclasses charge diamonds and top up the balance with Alipay
 * or WeChat. A purchase starts at showConfirmPayDialog, which goes to verifyBalance, which calls
 * the server. From there it either reaches the onDiamondsPurchased hook or, when the balance is
 * too low, moves through the recharge list, the pay-method dialog and requestRechargeOrder. Alipay
 * results come back from a worker thread through the handler, which calls onPaySuccess to reload
 * the user. The dialog field holds whichever confirm or shortage dialog was opened last.
 */
package com.example.red_flower.base.local

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import app.base.BaseActivity
import com.example.red_flower.R
import app.base.BaseRecyclerAdapter
import com.example.red_flower.base.EventMessage
import com.example.red_flower.bean.AlipayBean
import com.example.red_flower.bean.UserBean
import com.example.red_flower.dialog.DialogHelper
import app.redflower.adapter.PriceAdapter
import com.example.red_flower.netUtls.Api
import com.example.red_flower.netUtls.HttpManager
import com.example.red_flower.netUtls.MyObserver
import com.example.red_flower.util.pay.AuthResult
import com.example.red_flower.util.pay.PayResult
import com.example.red_flower.utils.user.UserManager
import com.mobile.base.util.toast.ToastUtil
import com.example.red_flower.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

open class BasePhotoPayActivity : BaseActivity() , IWXAPIEventHandler{
    /**
     * Message codes that let the handler tell a payment result from an auth result.
     */
    private val payRequestCode = 1
    private val authRequestCode = 2
    /**
     * Holds the most recent confirm or shortage dialog, so later clicks can dismiss it; only this
     * class can replace it.
     */
    var dialog: Dialog? = null
        private set

    //处理支付宝返回结果
    @SuppressLint("HandlerLeak")
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                payRequestCode -> {
                    // msg.obj is the map that payV2 returned, placed there by payWithAlipay.
                    val payResult = PayResult(msg.obj as Map<String?, String?>)

                    val resultInfo = payResult.result // 同步返回需要验证的信息
                    val resultStatus = payResult.resultStatus
                    //判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        onPaySuccess()
                    } else {
                        ToastUtil.showToast(mContext, "支付取消")
                        // 判断resultStatus 为非9000则代表可能支付失败
                    }
                }

                authRequestCode -> {
                    val authResult = AuthResult(msg.obj as Map<String?, String?>, true)
                    val resultStatus = authResult.resultStatus
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(
                            authResult.resultCode,
                            "200"
                        )
                    ) {
                        showAlert(
                            this@BasePhotoPayActivity,  "auth success 认证成功" + authResult
                        )
                    } else {
                        // 其他状态值则为授权失败
                        showAlert(
                            this@BasePhotoPayActivity, "auth failed 认证失败" + authResult
                        )
                    }
                }
            }
        }
    }

    override fun initView() {
        TODO("not implemented")
    }

    override fun initListener() {
        TODO("not implemented")
    }

    override fun initData() {

    }


    /**
     * The event is dereferenced with !!, so a null event throws. Only code 11000 triggers the
     * reload, and the hook is called right after the reload request is issued.
     */
    override fun onEventMainThread(event: EventMessage?) {
        super.onEventMainThread(event)
        if (11000 == event!!.code) {
            loadUserInfo(userId)
            onUserInfoRefreshed()
        }
    }

    /**
     * Subclasses that override this should call super if they want the saved user info refreshed
     * after an Alipay success.
     */
    open fun onPaySuccess() {
        loadUserInfo(userId)
    }

    open fun onUserInfoRefreshed() {

    }

    /**
     * Any earlier dialog is dismissed first so only one stays on screen. For example, 50 produces
     * the text "50钻石". The click does not spend anything itself; it asks verifyBalance to check
     * the balance on the server first.
     */
    open fun showConfirmPayDialog(totalDiamonds: Int) {
        dialog?.dismiss()
        dialog = createOkDialog(
            mContext,
            totalDiamonds.toString() + "钻石",
            "确认支付",
            View.OnClickListener {
                verifyBalance(userId, totalDiamonds)
                dialog!!.dismiss()
            })
    }

    /**
     * Fetches the user's basic data, marks it as registered and stores it through UserManager;
     * nothing is returned to the caller.
     */
    open fun loadUserInfo(userId: String) {
        showLoading()
        val map: MutableMap<String, Any> = HashMap()
        map["userId"] = userId
        HttpManager.getInstance().post(
            Api.getUserBasics,
            map,
            object : MyObserver(mContext) {

                override fun success(response: String?) {
                    hideLoading()
                    val bean: UserBean = gson.fromJson(
                        response,
                        UserBean::class.java
                    )
                    bean.data.isRegister = true
                    UserManager.saveUserInfo(bean.data)
                    hideLoading()
                }
            }
        )
    }


    /**
     * payV2 is run on a new thread because it waits for the Alipay flow to finish. Its result map
     * is then posted to the handler under payRequestCode.
     */
    open fun payWithAlipay(payInfo: String?) {
        val payRunnable = Runnable {
            val alipay = PayTask(this@BasePhotoPayActivity)
            val result = alipay.payV2(payInfo, true)
            val msg = Message()
            msg.what = payRequestCode
            msg.obj = result
            handler.sendMessage(msg)
        }
        // 必须异步调用
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    /**
     * position is 1-based, so position 1 shows moneyValues[0], formatted as "¥ <value>.00".
     */
    fun showPayMethodDialog(position: Int) {
        val payDialog =
            DialogHelper.createLayoutDialog(mContext, R.layout.activity_pay_method)
        val contentView =
            DialogHelper.getDecorView(payDialog)
        val tv_money_num = contentView.findViewById<TextView>(R.id.tv_money_num)
        tv_money_num.text = "¥ " + PriceAdapter.moneyValues[position - 1].toString() + ".00"
        // 1 means Alipay and 2 means WeChat. It starts as 1 to match the Alipay view being
        // preselected on the next line.
        var payWayPos = 1
        contentView.findViewById<View>(R.id.view_select_alipay).isSelected = true
        // The two click handlers keep the selection exclusive: each sets its own view selected and
        // clears the other.
        contentView.findViewById<View>(R.id.view_select_alipay).setOnClickListener {
            payWayPos = 1
            contentView.findViewById<View>(R.id.view_select_alipay).isSelected = true
            contentView.findViewById<View>(R.id.view_select_vx).isSelected = false
        }
        contentView.findViewById<View>(R.id.view_select_vx).setOnClickListener {
            payWayPos = 2
            contentView.findViewById<View>(R.id.view_select_alipay).isSelected = false
            contentView.findViewById<View>(R.id.view_select_vx).isSelected = true
        }
        contentView.findViewById<ImageView>(R.id.iv_close_right_money).setOnClickListener {
            payDialog.dismiss()
        }
        contentView.findViewById<View>(R.id.view_close).setOnClickListener { payDialog.dismiss() }
        // The same 1-based position is sent as the order type, along with the chosen pay way.
        contentView.findViewById<TextView>(R.id.tv_ok_sex)
            .setOnClickListener {
                //缴费 alipay or weixin
                requestRechargeOrder(position, payWayPos)
                payDialog.dismiss()
            }


    }

    /**
     * Confirming closes this dialog and opens the recharge list.
     */
    fun showNotEnoughDialog() {
        dialog = DialogHelper.createSexDialog(
            true, this, "您的钻石不足\n请您充值后再完成支付！"
        ) {
            showRechargeDialog()
            dialog!!.dismiss()
        }
    }

    /**
     * Lists the price options from PriceAdapter; picking one replaces this dialog with the
     * pay-method dialog.
     */
    fun showRechargeDialog() {
        val rechargeDialog =
            DialogHelper.createLayoutDialog(mContext, R.layout.activity_recharge_money)
        val contentView =
            DialogHelper.getDecorView(rechargeDialog)
        contentView.findViewById<View>(R.id.view_close_recharge).setOnClickListener {
            rechargeDialog.dismiss()
        }
        contentView.findViewById<RecyclerView>(R.id.recy_recharge).setLayoutManager(
            LinearLayoutManager(mContext)
        )
        val adapter: BaseRecyclerAdapter<String> = PriceAdapter()
        contentView.findViewById<RecyclerView>(R.id.recy_recharge).adapter = adapter
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                rechargeDialog.dismiss()
                // Adapter positions are 0-based, so the first row (0) becomes 1 here, and
                // showPayMethodDialog turns it back into index 0.
                showPayMethodDialog(position + 1)
            }

        })
    }

    /**
     * Uses the freshly fetched balance rather than a cached one, and saves the user info before
     * comparing.
     */
    private fun verifyBalance(userId: String, totalDiamonds: Int) {
        showLoading()
        val map: MutableMap<String, Any> = HashMap()
        map["userId"] = userId
        HttpManager.getInstance().post(
            Api.getUserBasics,
            map,
            object : MyObserver(this) {


                override fun success(response: String?) {
                    hideLoading()
                    val bean: UserBean = gson.fromJson(
                        response,
                        UserBean::class.java
                    )
                    bean.data.isRegister = true
                    UserManager.saveUserInfo(bean.data)
                    // An equal balance is enough: a balance of 50 against a cost of 50 goes to the
                    // purchase hook.
                    if (bean.data.balance < totalDiamonds) {
                        showNotEnoughDialog()
                    } else {
                        onDiamondsPurchased(totalDiamonds)
                    }
                }
            }
        )
    }

    /**
     * Called only after the server-reported balance covers totalDiamonds; subclasses carry out the
     * actual purchase here.
     */
    open fun onDiamondsPurchased(totalDiamonds: Int) {
    }

    /**
     * Builds the dialog through DialogHelper, then recolors the content text and relabels the
     * confirm button. The color is resolved from mContext, not from the context argument.
     */
    fun createOkDialog(
        context: Context,
        content: String,
        okStr: String,
        lisener: View.OnClickListener
    ): Dialog {
        val dialog: Dialog =
            DialogHelper.createSexDialog(true, context, content, lisener)
        val view: View = dialog.window!!.decorView
        var tv = view.findViewById<TextView>(R.id.tv_content_sex)
        tv.setTextColor(ContextCompat.getColor(mContext, R.color.black333))
        tv = view.findViewById(R.id.tv_ok_sex)
        tv.setText(okStr)
        return dialog
    }


    /**
     * type is the 1-based price position from the pay-method dialog. The response's order data is
     * handed to the matching payment channel.
     */
    private fun requestRechargeOrder(type: Int, payWayPos: Int) {
        showLoading()
        val map: MutableMap<String, Any> = HashMap()
        map["userId"] = userId
        map["type"] = type
        map["payType"] = payWayPos
        HttpManager.getInstance().post(Api.rechargeOrder, map, object : MyObserver(
            this
        ) {


            override fun success(response: String?) {
                val bean: AlipayBean = gson.fromJson(
                    response,
                    AlipayBean::class.java
                )
                // Any payWayPos other than 1 takes the WeChat branch.
                if (payWayPos == 1) {
                    payWithAlipay(bean.data.orderInfo)
                } else {

                    WXPayEntryActivity.to(mContext, 1, bean.data)
                }
                // Loading is hidden after the payment is started, not after it completes.
                hideLoading()
            }
        })
    }


    /**
     * Shows a message with a single confirm button and no dismiss listener.
     */
    open fun showAlert(ctx: Context, info: String) {
        showAlertDialog(ctx, info, null)
    }

    open fun showAlertDialog(ctx: Context, info: String,
                                  listener: DialogInterface.OnDismissListener?) {
        val builder = AlertDialog.Builder(ctx)
        builder.setMessage(info)
        builder.setPositiveButton("确认", null)
        builder.setOnDismissListener(listener)
        builder.show()
    }



    /**
     * Required by IWXAPIEventHandler; this class takes no action on WeChat requests.
     */
    override fun onReq(req: BaseReq?) {

    }

    /**
     * Also required by IWXAPIEventHandler; WeChat responses are not handled here.
     */
    override fun onResp(resp: BaseResp?) {

    }

}
