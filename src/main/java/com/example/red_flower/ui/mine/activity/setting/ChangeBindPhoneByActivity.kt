/*
 * Lets the user enter a new phone number, get an SMS code for it and bind it. A code is requested
 * once on opening and again each time the et_code label is tapped. When that request succeeds, the
 * base class countdown runs and writes its text through showCountdown and resetCountdown. The bind
 * button checks the number and the code on the device, then calls verifySmsCode. Its success calls
 * submitBindPhone, and only after the bind request succeeds is the new number written to the
 * cached user info.
 */
package com.example.red_flower.ui.mine.activity.setting

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.example.red_flower.R
import com.example.red_flower.netUtls.Api
import com.example.red_flower.netUtls.HttpManager
import com.example.red_flower.netUtls.MyObserver
import lib.common.base.utils.PhoneUtils
import core.kit.app.utils.cache.CacheKey
import app.base.BaseActivity

class ChangeBindPhoneByActivity : BaseActivity() {

    override fun initView() {
        setTitleText("修改绑定手机号")
        requestSmsCode()
    }

    override fun initLayout() {
        setContentView(R.layout.activity_change_bind_phone_by)
    }

    override fun initListener() {
        findViewById<Button>(R.id.btn_bind).setOnClickListener {
            Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show()
            onBackPressed()
        }

        findViewById<TextView>(R.id.et_code).setOnClickListener {
            requestSmsCode()
        }

        // The phone is checked first, then the code. An invalid or blank value shows a toast and
        // stops before any request is sent.
        findViewById<Button>(R.id.btn_bind).setOnClickListener {
            val phone = findViewById<EditText>(R.id.et_phone).text.toString()
            if (!PhoneUtils.isValidPhone(phone.trim())) {
                Toast.makeText(this, "请输入正确的手机号位数", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            val code = findViewById<EditText>(R.id.ets_code).text.toString()
            if (code.trim().isEmpty()) {
                Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            verifySmsCode()
        }

    }

    //请求验证码
    private fun requestSmsCode() {
        // No code is asked for a number that can't take one, such as the empty field on opening.
        if (!PhoneUtils.isValidPhone(findViewById<EditText>(R.id.et_phone).text.toString().trim())) {
            Toast.makeText(this, "请输入正确的手机号位数", Toast.LENGTH_SHORT).show()
            return
        }
        showLoading()
        val params = HashMap<String, Any>()
        params["type"] = "3"
        params["phone"] =findViewById<EditText>(R.id.et_phone).text.toString().trim()
        HttpManager.getInstance().post(Api.getSmsCode, params,
            object : MyObserver(this@ChangeBindPhoneByActivity) {
                override fun success(data: String) {
                    hideLoading()
                    // The countdown runs on the et_code label, which is the same view tapped to
                    // ask for a code.
                    val view = findViewById<TextView>(R.id.et_code)
                    startCountdown(view)     //显示倒计时
                }
            })
    }

    //提交绑定手机号
    private fun submitBindPhone() {
        showLoading()
        val params = HashMap<String, Any>()
        params["userId"] = userId
        params["phone"] = findViewById<EditText>(R.id.et_phone).text.toString().trim()
        HttpManager.getInstance().post(Api.bindPhoneOpt, params,
            object : MyObserver(this@ChangeBindPhoneByActivity) {
                override fun success(data: String) {
                    hideLoading()

                    // Saving the new phone into the cached user info before going back lets
                    // ChangeBindPhoneActivity show it in its onResume.
                    val info = CacheKey.getUserInfo()
                    info.phone = findViewById<EditText>(R.id.et_phone).text.toString().trim()
                    CacheKey.saveUserInfo(info)
                    onBackPressed()
                }
            })
    }

    /**
     * Sends the phone and the entered code to validateSms. Only a successful response leads to
     * submitBindPhone, so the bind request never goes out before the code is accepted.
     */
    private fun verifySmsCode() {
        showLoading()
        val params = HashMap<String, Any>()
        params["type"] = 3
        params["phone"] = findViewById<EditText>(R.id.et_phone).text.toString().trim()
        params["code"] = findViewById<EditText>(R.id.ets_code).text.toString().trim()
        HttpManager.getInstance().post(Api.validateSms, params,
            object : MyObserver(this@ChangeBindPhoneByActivity) {
                override fun success(data: String) {
                    hideLoading()
                    submitBindPhone()
                }
            })
    }

    /**
     * Called by the base countdown with the remaining time, so "30" gives "30s后重新获取". The text is
     * set on et_code, looked up by id, not on the view passed in.
     */
    override fun showCountdown(tv_code: TextView, time: String) {
        findViewById<TextView>(R.id.et_code).text = "${time}s后重新获取"
    }

    /**
     * When the countdown ends, the label goes back to "发送验证码".
     */
    override fun resetCountdown(tv_code: TextView) {
        findViewById<TextView>(R.id.et_code).text ="发送验证码"
    }

}
