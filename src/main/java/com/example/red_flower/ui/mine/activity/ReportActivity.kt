/*
 * Runs a report form with five reason icons, an optional note and a three-column photo grid capped
 * at six photos. Choosing a reason enables the confirm button, and a click posts a user report
 * when type is 1 or an active report otherwise. The id from the intent is sent in either case.
 * Photos come in through event code 10003, which opens the picker for the free slots, and through
 * onImageUploaded, which appends each returned URL. Event code 10009 removes the photo at the
 * event's position. A successful post shows a toast and goes back.
 */
package com.example.red_flower.ui.mine.activity

import android.os.Handler
import android.widget.ImageView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import app.base.BaseActivity
import com.example.red_flower.base.EventMessage
import com.example.red_flower.dialog.DialogHelper
import app.redflower.adapter.PhotoAdapter
import com.example.red_flower.R
import com.example.red_flower.netUtls.Api
import com.example.red_flower.netUtls.HttpManager
import com.example.red_flower.netUtls.MyObserver
import kotlinx.android.synthetic.main.act_report.*

class ReportActivity : BaseActivity() {

    // Target id from the "id" extra, sent as beUserId for a user report or as activeId for an
    // active report.
    private val beId by lazy { intent.getStringExtra("id") }

    // Defaults to -1 when the extra is absent, and any value other than 1 is routed to
    // submitActiveReport.
    private val type by lazy { intent.getIntExtra("type", -1) }
    private var imageAdapter: PhotoAdapter?=null
    override fun initView() {
        setTitleText("举报")
        tv_Right.text = "确认举报"
        tv_Right.setBackgroundResource(R.drawable.bg_pink_two15)
        tv_Right.setTextColor(ContextCompat.getColor(mContext, R.color.trans))
        // Stays disabled until selectOption runs, so a report cannot be sent without a reason.
        tv_Right.isEnabled = false

        recy_add.layoutManager = GridLayoutManager(this, 3)
        imageAdapter = PhotoAdapter()
        recy_add.adapter = imageAdapter
        recy_add.setHasFixedSize(true)
        recy_add.isNestedScrollingEnabled = false
    }

    override fun initLayout() {
        setContentView(R.layout.act_report)
    }

    override fun initListener() {
        tv_Right.setOnClickListener{

            val dialog = DialogHelper.createTextDialog(mContext,"举报成功，我们将仔细核实情况，并尽快处理！感谢您的支持！")

            Handler(mainLooper).postDelayed(
                { dialog.dismiss() },
                2000 // 2秒
            )
        }

        // All five icons route through selectOption, so at most one reason is selected at a time.
        iv_select_one.setOnClickListener {
            selectOption(iv_select_one)
        }
        iv_select_two.setOnClickListener {
            selectOption(iv_select_two)
        }
        iv_select_three.setOnClickListener {
            selectOption(iv_select_three)
        }
        iv_select_four.setOnClickListener {
            selectOption(iv_select_four)
        }
        iv_select_fif.setOnClickListener {
            selectOption(iv_select_fif)
        }

        // Type 1 posts to reportUserOpt and every other type posts to reportActiveOpt, with the
        // same reason, note and photo fields.
        tv_Right.setOnClickListener {
            if(type==1){
                submitReport()
            }else{
                submitActiveReport()
            }
        }
    }

    override fun onEventMainThread(event: EventMessage?) {
        super.onEventMainThread(event)
        when(event!!.code){
            10009 ->{
                //删除图片
                imageAdapter?.data?.removeAt(event.position)
                imageAdapter?.notifyDataSetChanged()
            }

            // Asks the picker for only the remaining slots under the cap of six, e.g. with 2
            // photos already in the grid it allows 4 more.
            10003 ->{
                // 添加图片
                choosePhotos(6 - imageAdapter!!.data.size, false)
            }
        }
    }
    private fun submitReport() {
        showLoading()
        val params = HashMap<String,Any>()
        params["userId"] = userId
        params["beUserId"] = beId
        params["reportReason"] = getReportReason()   //  举报原因
        params["mark"] = et_content.text.toString().trim()
        // The uploaded photo URLs are joined by the adapter into one string and sent under the
        // "phone" key.
        params["phone"] = imageAdapter!!.joinPhotoUrls()
        HttpManager.getInstance().post(Api.reportUserOpt, params, object : MyObserver(this@ReportActivity) {
            override fun success(s: String) {
                hideLoading()
                Toast.makeText(this@ReportActivity,"举报成功",Toast.LENGTH_SHORT).show()
                onBackPressed()
            }
        })
    }


    private fun submitActiveReport() {
        showLoading()
        val params = HashMap<String,Any>()
        params["userId"] = userId
        params["activeId"] = beId
        params["reportReason"] = getReportReason()   //  举报原因
        params["mark"] = et_content.text.toString().trim()
        // Same joined photo string as the user report, but under the "imageUrlStr" key.
        params["imageUrlStr"] = imageAdapter!!.joinPhotoUrls()
        HttpManager.getInstance().post(Api.reportActiveOpt, params, object : MyObserver(this@ReportActivity) {
            override fun success(s: String) {
                hideLoading()
                Toast.makeText(this@ReportActivity,"举报成功",Toast.LENGTH_SHORT).show()
                onBackPressed()
            }
        })
    }

    // Maps the selected icon to its reason text and returns an empty string when none is selected.
    private fun getReportReason(): String {
        return  when{
            iv_select_one.isSelected->
                "发广告"

            iv_select_two.isSelected->
                "骚扰/谩骂/不文明聊天"

            iv_select_three.isSelected->
                "虚假照片"

            iv_select_four.isSelected->
                "色情低俗"

            iv_select_fif.isSelected->
                "TA是骗子"
            else ->
                ""

        }

    }

    // Clears all five icons before selecting the tapped one, keeping the choice exclusive. It
    // enables confirm and never disables it again, so once a reason is chosen the button stays
    // usable.
    fun selectOption(iv: ImageView) {
        iv_select_one.isSelected = false
        iv_select_two.isSelected = false
        iv_select_three.isSelected = false
        iv_select_four.isSelected = false
        iv_select_fif.isSelected = false
        iv.isSelected = true
        tv_Right.isEnabled = true
        tv_Right.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
    }

    // Appends the uploaded URL at the end, so the grid keeps the order in which upload callbacks
    // arrive.
    override fun onImageUploaded(url: String, index: Int) {
        super.onImageUploaded(url, index)
        imageAdapter!!.data.add(url)
        imageAdapter!!.notifyDataSetChanged()
    }


}
