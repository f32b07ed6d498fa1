/*
 * Collects up to nine media items in a three-column grid and posts them to addPhotoOpt along with
 * a read-then-delete flag and an optional red-packet amount. The upload button is enabled only
 * while the grid holds at least one item, and this is rechecked after every add and delete. The
 * picker opens on event code 10003, uploads land through onImageUploaded, and event code 10009
 * removes the item at the event's position. The red-packet option is hidden for users whose sex is
 * 1. A successful post broadcasts EventMessage 10007 on EventBus and then goes back.
 */
package com.example.red_flower.ui.mine.activity

import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import app.base.BaseActivity
import com.example.red_flower.utils.user.UserManager
import com.example.red_flower.base.EventMessage
import app.act.list2.MediaAdapter
import com.example.red_flower.R
import com.example.red_flower.netUtls.Api
import com.example.red_flower.netUtls.HttpManager
import com.example.red_flower.netUtls.MyObserver
import kotlinx.android.synthetic.main.act_update_photo.*
import com.mobile.base.util.toast.ToastUtil
import org.greenrobot.eventbus.EventBus

class UpPhoneActivity : BaseActivity() {
    private var photoAdapter: MediaAdapter?=null

    override fun initView() {
        setTitleText("上传照片")
        tv_Left.text = "取消"
        tv_Left.alpha = 0.5f
        tv_Left.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

        tv_Right.text = "上传"
        tv_Right.setBackgroundResource(R.drawable.bg_pink_two15)
        tv_Right.setTextColor(ContextCompat.getColor(mContext, R.color.trans))
        // Stays disabled until updateSubmitState finds at least one item in the adapter.
        tv_Right.isEnabled = false

        recycler_view.layoutManager = GridLayoutManager(this, 3)
        photoAdapter = MediaAdapter()
        recycler_view.adapter = photoAdapter

        // With the row gone, iv_red cannot be toggled, so isRedPhoto is sent as 1.
        if(UserManager.getUserInfo().sex==1){// 隐藏发红包选项
            ll_red.visibility= View.GONE
        }


    }

    override fun initLayout() {
        setContentView(R.layout.act_update_photo)

    }

    override fun initListener() {
        iv_talk.setOnClickListener {
            // A selected icon is sent as isReadDelete 2 and an unselected one as 1.
            iv_talk.isSelected = !iv_talk.isSelected
        }

        iv_red.setOnClickListener {
            iv_red.isSelected = !iv_red.isSelected
            // The amount field is visible only while the red-packet option is on.
            ll_price.visibility = if(iv_red.isSelected) View.VISIBLE else View.GONE
        }

        tv_Right.setOnClickListener {
            submitPhoto()
        }
    }

    override fun onEventMainThread(event: EventMessage?) {
        super.onEventMainThread(event)
        when(event!!.code){
            10009 -> {
                // 删除图片
                photoAdapter?.data?.removeAt(event.position)
                photoAdapter?.notifyDataSetChanged()
                updateSubmitState()
            }

            10003->{
                // 添加图片
                choosePhotos(9 - photoAdapter!!.data.size, true)
            }
        }
    }

    private fun submitPhoto() {
        // A blank amount becomes "0", so with the red packet on an empty field is caught by the
        // zero check below.
        var num =et_red_num.text.toString().trim()
        if (num == "")
            num="0"
        if (iv_red.isSelected) {
            if(num.isEmpty()) {
                Toast.makeText(this,"请填写红包金额",Toast.LENGTH_SHORT).show()
                return
            }
        }
        if (iv_red.isSelected) {
            if(num=="0") {
                Toast.makeText(this,"红包金额不能为0",Toast.LENGTH_SHORT).show()
                return
            }
        }
        // The limit applies only to a red packet; a number past the int range is over it too.
        if(iv_red.isSelected && (num.toIntOrNull() ?: Int.MAX_VALUE)>100){
            ToastUtil.showToast(mContext, "钻石数量不能大于100")
            return
        }
        showLoading()
        val params = HashMap<String, Any>()
        params["userId"] = userId
        // Item URLs and their media types both come from the adapter as prebuilt strings.
        params["photoUrlStr"] = photoAdapter!!.joinedData
        params["photoTypeStr"] = photoAdapter!!.mediaTypes
        params["isReadDelete"] = if (iv_talk.isSelected) { 2 } else { 1 }
        params["isRedPhoto"] = if (iv_red.isSelected) { 2 } else { 1 }
        // The amount is sent whenever the field has text, regardless of the red-packet toggle.
        if (et_red_num.text.toString().trim().isNotEmpty()) {
            params["num"] = num
        }
        HttpManager.getInstance()
            .post(Api.addPhotoOpt, params, object : MyObserver(this@UpPhoneActivity) {
                override fun success(s: String?) {
                    // Code 10007 is posted before leaving so other screens listening on EventBus
                    // can react to the new photos.
                    EventBus.getDefault().post(EventMessage(10007))
                    hideLoading()
                    onBackPressed()
                }
            })
    }

    /**
     * 更新上传数据状态
     */
    private fun updateSubmitState() {
        // Enabled while there is a photo; deleting every photo disables upload again.
        if (photoAdapter!!.data.size >= 1) {
            tv_Right.isEnabled = true
            tv_Right.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
        } else {
            tv_Right.isEnabled = false
            tv_Right.setTextColor(ContextCompat.getColor(mContext, R.color.trans))
        }
    }

    override fun onImageUploaded(url: String, index: Int) {
        super.onImageUploaded(url, index)
        photoAdapter?.apply {
            // Inserts at index 0 so the newest upload appears first, then rechecks the button
            // because the grid is no longer empty.
            data.add(0, url)
            notifyDataSetChanged()

            //更新上传数据状态
            updateSubmitState()
        }
    }
}
