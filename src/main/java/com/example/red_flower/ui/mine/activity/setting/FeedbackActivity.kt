/*
 * Sends the text typed in et_feed as feedback for the current userId. A blank entry only shows a
 * toast. Otherwise a loading state is shown and addFeedback is posted. On success a thank-you
 * dialog appears, and one second later it is closed and the screen goes back.
 */
package com.example.red_flower.ui.mine.activity.setting

import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import com.example.red_flower.R
import com.example.red_flower.netUtls.Api
import com.example.red_flower.netUtls.HttpManager
import com.example.red_flower.netUtls.MyObserver
import app.recharge.BaseActivity2
import com.example.red_flower.dialog.DialogHelper

class FeedbackActivity : BaseActivity2() {

    override fun initView() {
        setTitleText("反馈意见")
    }

    override fun initLayout() {
        setContentView(R.layout.activity_feedback)
    }

    override fun initListener() {
        findViewById<Button>(R.id.btn_commit).setOnClickListener {
            submitFeedback()
        }
    }

    //提交反馈
    private fun submitFeedback() {
        val text = findViewById<EditText>(R.id.et_feed).text.toString()
        // Only this check trims the text; the content sent below is the text as typed, spaces
        // included.
        if (text.trim().isEmpty()) {
            Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show()
            return
        }

        showLoading()
        val params = HashMap<String, Any>()
        params["userId"] = userId
        params["content"] = findViewById<EditText>(R.id.et_feed).text.toString()
        HttpManager.getInstance().post(Api.addFeedback, params,
            object : MyObserver(this@FeedbackActivity) {
                override fun success(data: String) {
                    hideLoading()
                    // dialog is not declared in this class, so it is a member of BaseActivity2.
                    // Storing the dialog there lets the delayed task below close it.
                    dialog = DialogHelper.createTextDialog(this@FeedbackActivity.mContext, "我们已收到您的意见反馈\n您的意见建议对我们很重要\n谢谢！")
                    // Posted on the main looper, so the dismiss and onBackPressed run on the UI
                    // thread 1000 ms after success.
                    Handler(Looper.getMainLooper()).postDelayed({
                        dialog?.dismiss()
                        onBackPressed()
                    }, 1000)

                }
            })
    }


}
