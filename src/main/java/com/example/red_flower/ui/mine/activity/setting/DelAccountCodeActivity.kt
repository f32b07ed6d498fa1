/*
 * Deletes the signed-in account after an SMS check. Tapping tv_code asks for a code for the cached
 * phone and starts the countdown on that label. The delete button needs a non-blank code and then
 * opens a confirm dialog. Confirming calls verifySmsCode, whose success calls logout. Logout posts
 * logoutOpt, and on success it clears the cached user info and opens LoginActivity.
 */
package com.example.red_flower.ui.mine.activity.setting

import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.example.red_flower.R
import com.example.red_flower.netUtls.Api
import com.example.red_flower.netUtls.HttpManager
import com.example.red_flower.netUtls.MyObserver
import com.example.red_flower.ui.pub.LoginActivity
import com.example.red_flower.dialog.DialogHelper
import core.kit.app.utils.cache.CacheKey
import app.base.BaseActivity
import org.jetbrains.anko.internals.AnkoInternals

class DelAccountCodeActivity : BaseActivity() {

    /**
     * Holds the confirm dialog so its own button listeners can dismiss it. A new dialog is
     * assigned on every tap of the delete button, and its listeners only run after that
     * assignment, so the !! there finds it set.
     */
    var dialog: Dialog? = null

    override fun initView() {
        setTitleText("注销账户")
        findViewById<Button>(R.id.btn_del).setOnClickListener {
            val code = findViewById<EditText>(R.id.et_code).text.toString()
            if (code.trim().isEmpty()) {
                Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            dialog = DialogHelper.createOkCancelDialog(mContext,
                "您确定要注销当前账户吗？",
                "我再想想",
                "确认注销",
                View.OnClickListener {
                    dialog!!.dismiss()
                },
                View.OnClickListener {
                    // The request is asynchronous, so the dialog is dismissed right after the
                    // request is sent, not after the reply.
                    verifySmsCode()
                    dialog!!.dismiss()
                })
        }
    }

    override fun initLayout() {
        setContentView(R.layout.activity_del_account_code)
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_code).setOnClickListener {
            requestSmsCode()
        }
    }

    //请求验证码
    private fun requestSmsCode() {
        showLoading()
        val params = HashMap<String, Any>()
        // The phone comes from the cached user info, not from an input, so the code goes to the
        // number already bound to the account.
        params["type"] = "4"
        params["phone"] = CacheKey.getUserInfo().phone
        HttpManager.getInstance().post(Api.getSmsCode, params,
            object : MyObserver(this@DelAccountCodeActivity) {
                override fun success(data: String) {
                    hideLoading()
                    val view = findViewById<TextView>(R.id.tv_code)
                    startCountdown(view)     //显示倒计时
                }
            })
    }

    //校验验证码
    private fun verifySmsCode() {
        showLoading()
        val params = HashMap<String, Any>()
        params["type"] = 4
        params["phone"] = CacheKey.getUserInfo().phone
        params["code"] = findViewById<EditText>(R.id.et_code).text.toString().trim()
        HttpManager.getInstance().post(Api.validateSms, params,
            object : MyObserver(this@DelAccountCodeActivity) {
                override fun success(data: String) {
                    // The code check and the deletion are chained, so logoutOpt is only posted
                    // after validateSms succeeds.
                    logout()
                }
            })
    }

    private fun logout() {
        showLoading()
        val params = HashMap<String, Any>()
        params["userId"] = userId
        HttpManager.getInstance().post(Api.logoutOpt, params,
            object : MyObserver(this@DelAccountCodeActivity) {
                override fun success(data: String) {
                    hideLoading()
                    CacheKey.clearUserInfo()
                    AnkoInternals.internalStartActivity(this@DelAccountCodeActivity, LoginActivity::class.java, arrayOf())
                }
            })
    }

    /**
     * Here the countdown text goes on the view passed in, which is tv_code from requestSmsCode.
     */
    override fun showCountdown(tv_code: TextView, time: String) {
        tv_code.text = "${time}s后重新获取"
    }

    override fun resetCountdown(tv_code: TextView) {
        tv_code.text = "发送验证码"
    }
}
