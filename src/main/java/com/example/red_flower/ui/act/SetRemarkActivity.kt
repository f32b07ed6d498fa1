/*
 * Lets the user set a remark for the user given by the "beUserId" extra, with the box prefilled
 * from the "name" extra. Tapping the right title text posts the current userId, beUserId and
 * trimmed remark to Api.setRemarkOpt. On success it broadcasts the remark on EventBus with code
 * 10013 and closes the screen.
 */
package com.example.red_flower.ui.act

import android.widget.Toast
import com.example.red_flower.R
import app.recharge.BaseActivity2
import com.example.red_flower.base.EventMessage
import com.example.red_flower.netUtls.Api
import com.example.red_flower.netUtls.HttpManager
import com.example.red_flower.netUtls.MyObserver
import kotlinx.android.synthetic.main.activity_set_remark.*
import org.greenrobot.eventbus.EventBus
import java.util.HashMap

class SetRemarkActivity : BaseActivity2() {

    val beUserId by lazy { intent.getStringExtra("beUserId") }
    val name by lazy { intent.getStringExtra("name") }


    override fun initView() {
        setTitleText("设置备注")
        tv_Right.text = "保存"
        et_remark.setText(name)
        // Puts the cursor after the prefilled text instead of at the start.
        et_remark.setSelection(name.length)
    }

    override fun initLayout() {
        setContentView(R.layout.activity_set_remark)
    }

    override fun initListener() {
        tv_Right.setOnClickListener {
            submitRemark()
        }
    }

    fun submitRemark() {
        val remark = et_remark.text.toString().trim()
        // The text is trimmed first, so input of only spaces is rejected here and no request is
        // sent.
        if (remark.isEmpty()) {
            Toast.makeText(this, "备注不能为空", Toast.LENGTH_SHORT).show()
            return
        }
        // The matching hideLoading call sits in the success callback below.
        showLoading()
        val map = HashMap<String, Any>()
        map["userId"] = userId
        map["beUserId"] = beUserId
        map["remark"] = remark
        HttpManager.getInstance()
            .post(Api.setRemarkOpt, map, object : MyObserver(this) {
                override fun success(s: String?) {
                    hideLoading()
                    // Subscribers that handle code 10013 receive the saved remark text as the
                    // payload.
                    EventBus.getDefault().post(
                        EventMessage(
                            remark,
                            10013
                        )
                    )
                    // The screen closes only after a successful response, so the user stays on the
                    // form until the save goes through.
                    onBackPressed()
                }
            })
    }

}
