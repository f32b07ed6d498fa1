/*
 * Shows the account and security menu: the cached nickname and masked phone, plus rows that open
 * the phone binding, linked accounts, certification centre and account deletion screens. Both
 * values are read from the cache in initView and again in onResume, so changes made on those
 * screens show on return.
 */
package com.example.red_flower.ui.mine.activity.setting

import android.widget.LinearLayout
import android.widget.TextView
import com.example.red_flower.R
import com.example.red_flower.ui.pub.CertifacationCenterActivity
import app.recharge.BaseActivity2
import core.kit.app.utils.cache.CacheKey
import org.jetbrains.anko.internals.AnkoInternals

class CountSafeActivity : BaseActivity2() {

    override fun initView() {
        setTitleText("账户与安全")
        updateUserInfo()
    }

    override fun initLayout() {
        setContentView(R.layout.activity_count_safe)
    }

    override fun initListener() {
        findViewById<LinearLayout>(R.id.ll_bind_phone).setOnClickListener {
            AnkoInternals.internalStartActivity(this, ChangeBindPhoneActivity::class.java, arrayOf())
        }

        findViewById<LinearLayout>(R.id.ll_relevance_account).setOnClickListener {
            AnkoInternals.internalStartActivity(this, RelevanceAccountActivity::class.java, arrayOf())
        }

        findViewById<LinearLayout>(R.id.ll_cer_center).setOnClickListener {
            AnkoInternals.internalStartActivity(this, CertifacationCenterActivity::class.java, arrayOf())
        }

        findViewById<LinearLayout>(R.id.ll_del_account).setOnClickListener {
            AnkoInternals.internalStartActivity(this, DelAccountActivity::class.java, arrayOf())
        }

    }

    override fun onResume() {
        super.onResume()
        updateUserInfo()
    }


    fun updateUserInfo() {
        findViewById<TextView>(R.id.tv_name).text = CacheKey.getUserInfo().nickname
        val phone = CacheKey.getUserInfo().phone

        // Keeps the first three and the last four characters, so "13812345678" becomes
        // "138****5678". A phone shorter than four characters makes substring throw.
        findViewById<TextView>(R.id.tv_phone).text = phone.substring(0, 3) + "****" + phone.substring(phone.length - 4, phone.length)
    }
}
