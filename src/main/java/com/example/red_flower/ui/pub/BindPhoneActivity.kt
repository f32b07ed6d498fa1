/*
 * Binds a phone number to a QQ or WeChat sign-in and signs the user in. requestSmsCode validates
 * the phone and starts the resend countdown once the server answers. bindAndLogin checks the phone
 * and a 6-character code, then posts them with the social id, avatar and nickname to the matching
 * login API. The returned user id is passed to loadUserBasics. That call stores the full profile
 * as registered in UserManager and opens MainActivity. The loading indicator shown before the
 * login request is hidden in the second request's success handler.
 */
package com.example.red_flower.ui.pub

import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import app.base.BaseActivity
import com.example.red_flower.R
import com.example.red_flower.bean.UserBean
import com.example.red_flower.netUtls.Api
import com.example.red_flower.netUtls.HttpManager
import com.example.red_flower.netUtls.MyObserver
import com.example.red_flower.ui.main.MainActivity
import com.example.red_flower.utils.user.UserManager
import lib.common.base.utils.PhoneUtils
import org.jetbrains.anko.startActivity

/**
 * 绑定手机号: a QQ (loginType 1) or WeChat (loginType 2) identity the server does not know yet
 * ("token") signs in again with a phone and its SMS code, which binds the two; then as LoginActivity.
 */
class BindPhoneActivity : BaseActivity() {
    /**
     * A missing extra becomes "", so the map value is never null.
     */
    private val token by lazy { intent.getStringExtra("token") ?: "" }
    /**
     * With no extra, the QQ path (1) is used.
     */
    private val loginType by lazy { intent.getIntExtra("loginType", 1) }

    override fun initLayout() {
        setContentView(R.layout.activity_bind_phone)
    }

    override fun initView() {
        setTitleText("绑定手机号")
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_code).setOnClickListener { requestSmsCode() }
        findViewById<TextView>(R.id.btn_bind).setOnClickListener { bindAndLogin() }
    }

    /**
     * This hook supplies the button text for each countdown tick shown by the base class's
     * countdown.
     */
    override fun showCountdown(textView: TextView, time: String) {
        textView.text = "${time}s后重新获取"
    }

    override fun resetCountdown(textView: TextView) {
        textView.text = "获取验证码"
    }

    /**
     * The field is read afresh and trimmed on every call, so both checks and the request see the
     * current input.
     */
    private fun phone() = findViewById<EditText>(R.id.et_phone).text.toString().trim()

    private fun requestSmsCode() {
        if (!PhoneUtils.isValidPhone(phone())) {
            Toast.makeText(this, "请输入正确的手机位数", Toast.LENGTH_SHORT).show()
            return
        }
        val params = HashMap<String, Any>()
        params["type"] = "1"
        params["phone"] = phone()
        HttpManager.getInstance().post(Api.getSmsCode, params, object : MyObserver(this) {
            override fun success(response: String?) {
                // The countdown starts only on success, so a failed request leaves the button
                // ready to tap again.
                startCountdown(findViewById(R.id.tv_code))
            }
        })
    }

    private fun bindAndLogin() {
        val code = findViewById<EditText>(R.id.et_code).text.toString().trim()
        if (!PhoneUtils.isValidPhone(phone())) {
            Toast.makeText(this, "请输入正确的手机位数", Toast.LENGTH_SHORT).show()
            return
        }
        // Only the length is checked here; the server judges the code itself.
        if (code.length != 6) {
            Toast.makeText(this, "请输入正确的验证码位数", Toast.LENGTH_SHORT).show()
            return
        }
        showLoading()
        val params = HashMap<String, Any>()
        // Type 1 sends the id as qqId and any other value as wxId, matching the endpoint chosen
        // below.
        params[if (loginType == 1) "qqId" else "wxId"] = token
        params["avatar"] = intent.getStringExtra("avatar") ?: ""
        params["nickname"] = intent.getStringExtra("nickname") ?: ""
        params["phone"] = phone()
        params["code"] = code
        HttpManager.getInstance().post(if (loginType == 1) Api.loginQQ else Api.loginWeChat, params, object : MyObserver(this) {
            override fun success(response: String?) {
                val bean = gson.fromJson(response, UserBean::class.java)
                loadUserBasics(bean.data.id.toString())
            }
        })
    }

    private fun loadUserBasics(id: String) {
        val params = HashMap<String, Any>()
        params["userId"] = id
        HttpManager.getInstance().post(Api.getUserBasics, params, object : MyObserver(this) {
            override fun success(response: String?) {
                hideLoading()
                val bean = gson.fromJson(response, UserBean::class.java)
                // The profile is flagged registered before it is saved, so the stored user counts
                // as signed up.
                bean.data.isRegister = true
                UserManager.saveUserInfo(bean.data)
                startActivity<MainActivity>("type" to "1")
                // Finishing removes this screen, so back from MainActivity does not return to the
                // binding form.
                finish()
            }
        })
    }
}
