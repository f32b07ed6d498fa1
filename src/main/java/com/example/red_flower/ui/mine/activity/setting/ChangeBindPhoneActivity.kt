/*
 * Shows the cached user phone number with its middle digits hidden, and opens
 * ChangeBindPhoneByActivity when the bind row is tapped. The number is read again in onResume, so
 * a number saved on that screen appears on return.
 */
package com.example.red_flower.ui.mine.activity.setting

import android.widget.LinearLayout
import android.widget.TextView
import com.example.red_flower.R
import com.example.red_flower.ui.mine.activity.setting.ChangeBindPhoneByActivity as ChangeBindPhoneEditActivity
import app.recharge.BaseActivity2
import core.kit.app.utils.cache.CacheKey
import org.jetbrains.anko.internals.AnkoInternals

class ChangeBindPhoneActivity : BaseActivity2() {

    override fun initView() {
        setTitleText("绑定手机号")
        showMaskedPhone()
    }

    override fun initLayout() {
        setContentView(R.layout.activity_change_bind_phone)
    }

    override fun initListener() {
        findViewById<LinearLayout>(R.id.ll_bind).setOnClickListener {
            AnkoInternals.internalStartActivity(this, ChangeBindPhoneEditActivity::class.java, arrayOf())
        }
    }

    override fun onResume() {
        super.onResume()
        showMaskedPhone()
    }


    fun showMaskedPhone() {
        val mobile = CacheKey.getUserInfo().phone
        // Keeps the first three characters and everything from index 7 on, so "13812345678"
        // becomes "138****5678". A phone shorter than seven characters makes substring throw.
        val keepPhone = mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length)
        findViewById<TextView>(R.id.tv_phone).text = keepPhone
    }
}
