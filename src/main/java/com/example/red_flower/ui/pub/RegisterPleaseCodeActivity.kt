/*
 * Shows a screen where the signed-in user enters an invite code and binds it to their account. The
 * bind button stays disabled and dimmed until the field holds non-blank text. Submitting posts the
 * user id and the code to Api.addUserInviteCode. On success it re-saves the stored user info and
 * opens PersionInfoActivity. Two links open the member center and the free-invite-code screens.
 */
package com.example.red_flower.ui.pub

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import app.recharge.BaseActivity2
import com.example.red_flower.utils.user.UserManager
import com.example.red_flower.R
import com.example.red_flower.netUtls.Api
import com.example.red_flower.netUtls.HttpManager
import com.example.red_flower.netUtls.MyObserver
import org.jetbrains.anko.startActivity

class RegisterPleaseCodeActivity : BaseActivity2() {

    override fun initView() {
        setTitleText("欢迎你")
        val btnBind = findViewById<Button>(R.id.btn_bind)
        // The button starts disabled; only the text watcher below enables it.
        btnBind.isEnabled = false
    }

    override fun initLayout() {
        setContentView(R.layout.activity_register_please_code)
    }

    override fun initListener() {
        findViewById<Button>(R.id.btn_bind).setOnClickListener {
            submitInviteCode()
        }

        findViewById<TextView>(R.id.tv_member).setOnClickListener {
            startActivity<MemberCenterActivity>()
        }

        findViewById<TextView>(R.id.tv_free_invite).setOnClickListener {
            startActivity<FreeGetInviteCodeActivity>()
        }

        findViewById<EditText>(R.id.et_content).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val et = findViewById<EditText>(R.id.et_content)
                val inviteCode = et.text.toString()
                val btnBind = findViewById<Button>(R.id.btn_bind)
                // Trimming makes a whitespace-only entry count as empty, so the button stays
                // disabled at half opacity.
                if (inviteCode.trim().isNotEmpty()) {
                    btnBind.alpha = 1f
                    btnBind.isEnabled = true
                } else {
                    btnBind.alpha = 0.5f
                    btnBind.isEnabled = false
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    fun submitInviteCode() {
        val et = findViewById<EditText>(R.id.et_content)
        val inviteCode = et.text.toString()

        // Only an empty string is rejected here. A whitespace-only code passes this check, though
        // the watcher keeps the button disabled for it.
        if (inviteCode.isEmpty()) {
            Toast.makeText(this, "邀请码不能为空", Toast.LENGTH_SHORT).show()
            return
        }

        // hideLoading is called only in success below.
        showLoading()

        val params = HashMap<String, Any>()
        params["userId"] = UserManager.getUserInfo().getId()
        params["inviteCode"] = inviteCode

        HttpManager.getInstance().post(Api.addUserInviteCode, params, object : MyObserver(this) {
            override fun success(data: String?) {
                this@RegisterPleaseCodeActivity.hideLoading()
                // Reloads the current user and saves it back unchanged; nothing from the response
                // is written into it.
                val userBean = UserManager.getUserInfo()
                UserManager.saveUserInfo(userBean)
                this@RegisterPleaseCodeActivity.startActivity<PersionInfoActivity>()
            }
        })
    }
}
