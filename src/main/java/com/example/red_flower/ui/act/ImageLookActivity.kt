/*
 * Shows one user's album as a swipeable pager with screenshots blocked, and lets the owner delete
 * a photo or switch its burn-after-reading and red-envelope flags. initView reads the intent bean,
 * may drop the first entry, sets which controls show, then builds one UserPhotoFragment per album
 * item in setupViewPager and syncs the two toggle icons in updateTypeViews. Every server call acts
 * on the photo at view_pager.currentItem, so userAlbumList, fragments and pager positions must
 * stay aligned. Successful changes update the local item and post an EventBus message.
 */
package com.example.red_flower.ui.act

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.example.red_flower.R
import com.example.red_flower.base.EventMessage
import app.recharge.BaseActivity2
import com.example.red_flower.bean.PersionMainBean
import com.example.red_flower.dialog.DialogHelper
import app.act.list.UserPhotoFragment
import com.example.red_flower.netUtls.Api
import com.example.red_flower.netUtls.HttpManager
import com.example.red_flower.netUtls.MyObserver
import com.example.red_flower.utils.KeyboardUtil
import com.example.red_flower.widget.popup.CustomDialog
import com.example.red_flower.utils.user.UserManager
import lib.common.base.util.ScreenUtil
import com.mobile.base.util.toast.ToastUtil
import kotlinx.android.synthetic.main.activity_imagelook_view.*
import org.greenrobot.eventbus.EventBus

class ImageLookActivity : BaseActivity2() {
    /**
     * Read lazily from the intent on first access; a missing extra, or one of another type, throws
     * there.
     */
    private val dataAll: PersionMainBean by lazy { intent.getSerializableExtra("data") as PersionMainBean }
    /**
     * Any non-empty value makes initView drop the first album entry and shift the start index down
     * by one.
     */
    private val delOne by lazy { intent.getStringExtra("delOne") }

    companion object {
    }

    /**
     * Assigned the list inside dataAll in initView, so removals and type or money edits here
     * change that bean as well.
     */
    var userAlbumList = mutableListOf<PersionMainBean.UserAlbumListBean>()
    /**
     * Kept index-aligned with userAlbumList; payRedPhoto finds the fragment to reveal by pager
     * position in this list.
     */
    val fragments = mutableListOf<UserPhotoFragment>()
    /**
     * Used as a zero-based pager position despite the default of 1; updateTypeViews indexes
     * userAlbumList with it.
     */
    var currentIndex: Int = 1
    private var isMine: Boolean = false
    /**
     * The !! throws on a null message. For code 10015 the payload is cast to Int and passed to
     * showDiamondConfirmDialog from the base class.
     */
    override fun onEventMainThread(msg: EventMessage?) {
        super.onEventMainThread(msg)
        if (msg!!.code == 10015) {
            showDiamondConfirmDialog(msg.data as Int, this)
        }
    }

    override fun initLayout() {
        setContentView(R.layout.activity_imagelook_view)
    }

    override fun initView() {
        setTitleVisible(false)
        setStatusBarVisible(false)
        // FLAG_SECURE keeps the window out of screenshots and screen recordings.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        // The intent's num is used directly as the page index. For example, num 3 with delOne set
        // starts on index 2 of the trimmed list.
        currentIndex = intent.getIntExtra("num", 1)
        userAlbumList = dataAll.data.userAlbumList
        delOne?.let {
            if (it.isNotEmpty()) {
                currentIndex--
                userAlbumList.removeAt(0)
            }
        }
        // The counter is split into two views, for example "3" and "/5".
        tv_num.text = "/" + userAlbumList.size
        tv_current_num.text = (currentIndex + 1).toString()
        // The owner check compares the profile's id with the base class userId.
        isMine = dataAll.data.userDetailVo.id == userId.toInt()
        if (isMine) {
            // The owner sees the red-envelope toggle unless sex is 1. Delete shows only when the
            // first album entry belongs to the logged-in user.
            ll_red.visibility = if (dataAll.data.userDetailVo.sex != 1) View.VISIBLE else View.GONE
            tv_del.visibility =
                if (userAlbumList[0].userId !=
                    UserManager.getUserInfo().id
                ) View.INVISIBLE else View.VISIBLE
        } else {
            ll_red.visibility = View.GONE
            tv_del.visibility = View.INVISIBLE
            ll_read_del.visibility = View.INVISIBLE
        }
        // The pager is built first so that the counter and toggles match the starting page.
        setupViewPager()
        updateTypeViews()
    }

    override fun initListener() {
        tv_del.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The confirm button sends the delete request and then dismisses the dialog that
                // getDialog returns.
                showDialog(DialogHelper.createOkDialog(
                    mContext,
                    "您确定要删除这张照片吗？", "确认删除",
                    object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            requestDeletePhoto();
                            getDialog()!!.dismiss();

                        }
                    }));

            }
        })
        ll_read_del.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The burn icon flips locally before the request is sent. Types 3 and 4 mean
                // red-envelope is on, so that flag is sent unchanged. For example, type 3 with
                // burn now selected sends readDelete 2, redPhoto 2 and the stored money.
                iv_red_delete.isSelected = !iv_red_delete.isSelected;
                var photoType = userAlbumList[view_pager.currentItem].type;
                var newPhotoType = if (iv_red_delete.isSelected) 2 else 1
                var  newRedPhoto =  if (photoType == 3|| photoType == 4 ) 2 else 1
                setPhotoState(newPhotoType,newRedPhoto,userAlbumList[view_pager.currentItem].money.toString())
            }
        })
        ll_red.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Turning red-envelope on needs an amount from the dialog. Turning it off flips
                // the icon and sends num "0", keeping burn if the type is 2 or 4.
                if (!iv_red.isSelected) {
                    showRedNumDialog()
                } else {
                    iv_red.isSelected = !iv_red.isSelected;
                    var photoType = userAlbumList[view_pager.currentItem].type;
                    var newPhotoType = if (photoType == 2 || photoType == 4) 2 else 1
                    setPhotoState(
                        newPhotoType,
                        if (iv_red.isSelected) 2 else 1,
                        "0"
                    )
                }
            }
        })
        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed();
            }
        });
    }

    /**
     * Event 10017 is posted after the default back handling, so every exit through here sends it,
     * including the one after deleting the last photo.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        EventBus.getDefault().post(EventMessage(10017))
    }

    /**
     * Builds one fragment per album item, with that item and isMine as arguments, installs a new
     * adapter and jumps to currentIndex. Clearing the listeners first stops repeated calls from
     * stacking page listeners.
     */
    fun setupViewPager() {
        fragments.clear()
        userAlbumList.forEach { item ->
            val fragment = UserPhotoFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("data", item)
                    putBoolean("isMine", this@ImageLookActivity.isMine)
                }
            }
            fragments.add(fragment)
        }
        // 使用 FragmentPagerAdapter 而不是 FragmentStatePagerAdapter
        view_pager.adapter =
            PhotoPagerAdapter(supportFragmentManager, fragments)
        view_pager.currentItem = currentIndex
        view_pager.clearOnPageChangeListeners()
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Keeps currentIndex and the counter in step with swipes, then refreshes the toggles
            // for the new page.
            override fun onPageSelected(position: Int) {
                currentIndex = view_pager.currentItem
                tv_current_num.text = (position + 1).toString()
                updateTypeViews()
            }
        })
    }
    /**
     * Type maps to the two icons: 1 neither, 2 burn only, 3 red only, 4 both. Any other value
     * leaves the icons as they are. photoType 1 gets photo labels; any other value gets video
     * labels.
     */
    fun updateTypeViews() {
        when (userAlbumList[currentIndex].type) {
            1 -> {
                iv_red.isSelected = false
                iv_red_delete.isSelected = false
            }

            2 -> {
                iv_red.isSelected = false
                iv_red_delete.isSelected = true
            }

            3 -> {
                iv_red.isSelected = true
                iv_red_delete.isSelected = false
            }

            4 -> {
                iv_red.isSelected = true
                iv_red_delete.isSelected = true
            }
        }
        if (userAlbumList[currentIndex].photoType==1) {
            tv_red_name.text = "红包照片"
            tv_del_name.text = "阅后即焚照片"
        } else {
            tv_red_name.text = "红包视频";
            tv_del_name.text = "阅后即焚视频";
        }
    }

    lateinit var nameDialog: CustomDialog
    private lateinit var changeView: View;
    fun showRedNumDialog() {
        // Bottom popup that asks for the red-envelope amount. The icon and the photo change only
        // when the input passes the checks below.
        nameDialog = DialogHelper.createBottomPopup(mContext, R.layout.layout_red_num)
        changeView = nameDialog.contentView;
        KeyboardUtil.getInstance().hideKeyboard(changeView);
        val layoutParams = changeView.layoutParams as FrameLayout.LayoutParams
        // Stretches the popup to the full screen width. The cast assumes the content view sits in
        // a FrameLayout.
        layoutParams.width = ScreenUtil.getScreenWidth(this);
        changeView.findViewById<TextView>(R.id.tv_ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val content = changeView.findViewById<EditText>(R.id.et_red_num).text.toString()
                val trimmedContent = content.trim()

                when {
                    // The checks run in order, so the number is only read for non-empty input other
                    // than "0". Accepted amounts are at most 100; one too long for an Int is over it.
                    trimmedContent.isEmpty() -> {
                        ToastUtil.showToast(mContext, "请输入数量")
                    }
                    trimmedContent == "0" -> {
                        ToastUtil.showToast(mContext, "输入数量不能为0")
                    }
                    (trimmedContent.toIntOrNull() ?: Int.MAX_VALUE) > 100 -> {
                        ToastUtil.showToast(mContext, "最大数量不能超过100")
                    }
                    else -> {
                        // Only the unselected-icon branch of ll_red opens this dialog, so flipping
                        // selects the icon and sends redPhoto 2. Burn is kept if the type is 2 or
                        // 4, and the trimmed amount such as "50" is sent.
                        iv_red.isSelected = !iv_red.isSelected
                        val photoType = if (userAlbumList[view_pager.currentItem].type == 2 ||
                            userAlbumList[view_pager.currentItem].type == 4
                        ) 2 else 1
                        setPhotoState(
                            photoType,
                            if (iv_red.isSelected) 2 else 1,
                            changeView.findViewById<EditText>(R.id.et_red_num).text.toString().trim()
                        )
                        nameDialog.dismiss()
                    }
                }
            }
        })
        // Tapping the outer layout closes the popup without changing anything.
        changeView.findViewById<RelativeLayout>(R.id.ll_main_monry).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                nameDialog.dismiss()
            }
        });
    }

    /**
     * Serves the prebuilt fragments by position. Returning POSITION_NONE makes
     * notifyDataSetChanged treat every page as changed and re-fetch it.
     */
    class PhotoPagerAdapter(
        fragmentManager: FragmentManager,
        private val list: List<UserPhotoFragment>
    ) : FragmentPagerAdapter(fragmentManager) {

        override fun getCount(): Int = list.size

        override fun getItem(position: Int): UserPhotoFragment = list[position]

        override fun getItemPosition(`object`: Any): Int {
            // 通知 ViewPager 数据发生了变化，强制刷新所有页面
            return POSITION_NONE
        }
    }

    /**
     * Deletes the photo on the current page. If it was the only photo, the method posts 10007 and
     * leaves. Otherwise it removes the item, drops all old fragments, and rebuilds the pager at
     * the old index.
     */
    private fun requestDeletePhoto() {
        showLoading()
        var parmers = HashMap<String, Any>()
        parmers.put("userId", userId)
        parmers.put("photoId", userAlbumList[view_pager.getCurrentItem()].id)
        HttpManager.getInstance().post(Api.deleteSinglePhoto, parmers, object : MyObserver(this) {
            override fun success(result: String?) {
                hideLoading()
                if (userAlbumList.size == 1) {
                    EventBus.getDefault().post(EventMessage(10007))
                    Toast.makeText(
                        this@ImageLookActivity,
                        "删除成功",
                        Toast.LENGTH_SHORT
                    ).show()
                    onBackPressed()
                    return
                }
                // The item must be removed before setupViewPager so the new fragments match the
                // shortened list.
                userAlbumList.removeAt(view_pager.getCurrentItem())
                val transaction = supportFragmentManager.beginTransaction()
                // 移除所有现有 Fragment
                for (fragment in fragments) {
                    transaction.remove(fragment)
                }
                transaction.commit()
                // Applies the removals at once, before the new adapter adds its fragments.
                supportFragmentManager.executePendingTransactions()
                // 重新设置 Fragment 列表
                setupViewPager()
                // The stored index follows the page that setupViewPager restored, clamped to 0, and
                // the toggles show that photo.
                currentIndex = view_pager.currentItem
                if (currentIndex < 0) {
                    currentIndex = 0
                }
                updateTypeViews()
                EventBus.getDefault().post(EventMessage(10007))
                // Shows the page the pager settled on. For example, deleting page 4 of 4 gives "3"
                // and "/3".
                tv_current_num.text = (view_pager.getCurrentItem() + 1).toString()
                tv_num.text = "/" + userAlbumList.size
                Toast.makeText(
                    this@ImageLookActivity,
                    "删除成功", Toast.LENGTH_SHORT
                ).show()
            }
        })
    }

    /**
     * Sends both flags and the amount for the current page. On success it stores num as money and
     * rebuilds the type from the pair: (2,2) gives 4, (2,1) gives 2, (1,2) gives 3, (1,1) gives 1.
     */
    private fun setPhotoState(readDelete: Int, redPhoto: Int, num: String) {
        showLoading()
        var parmers = HashMap<String, Any>()
        parmers.put("userId", userId)
        parmers.put("photoId", userAlbumList[view_pager.getCurrentItem()].id)
        parmers.put("isReadDelete", readDelete)
        parmers.put("isRedPhoto", redPhoto)
        parmers.put("num", num)
        HttpManager.getInstance().post(Api.setSinglePhoto, parmers, object : MyObserver(this) {
            override fun success(result: String?) {
                hideLoading()
                Toast.makeText(this@ImageLookActivity, "设置成功", Toast.LENGTH_SHORT).show()
                // num.toInt() throws on a non-numeric string. The callers pass "0", the dialog
                // amount, or the stored money.
                userAlbumList[view_pager.getCurrentItem()].money = num.toInt()
                if (readDelete == 2 && redPhoto == 2) {
                    userAlbumList[view_pager.getCurrentItem()].type = 4
                }
                if (readDelete == 2 && redPhoto == 1) {
                    userAlbumList[view_pager.getCurrentItem()].type = 2
                }
                if (readDelete == 1 && redPhoto == 2) {
                    userAlbumList[view_pager.getCurrentItem()].type = 3
                }
                if (readDelete == 1 && redPhoto == 1) {
                    userAlbumList[view_pager.getCurrentItem()].type = 1
                }
                // Every page is re-requested from the adapter, since it returns POSITION_NONE.
                view_pager.adapter!!.notifyDataSetChanged()
                // Posts 10007, the same code the delete path sends after a change.
                EventBus.getDefault().post(EventMessage(10007))
            }
        })
    }

    override fun onBalanceEnough(diamond: Int) {
        super.onBalanceEnough(diamond)
        // Once the balance covers the price, the photo now shown is paid for.
        onRedPayConfirmed()
    }

    /**
     * Public entry point that only delegates to payRedPhoto.
     */
    fun onRedPayConfirmed() {
        payRedPhoto();
    }

    /**
     * Pays for the photo on the current page and sends its owner as beUserId. On success the
     * fragment at the same position reveals the photo, which relies on fragments and pages staying
     * aligned.
     */
    private fun payRedPhoto() {
        showLoading()
        var parmers = HashMap<String, Any>()
        parmers.put("userId", userId)
        parmers.put("beUserId", userAlbumList[view_pager.getCurrentItem()].userId)
        parmers.put("photoId", userAlbumList[view_pager.getCurrentItem()].id)
        HttpManager.getInstance().post(Api.payRedPhotoOpt, parmers, object : MyObserver(this) {
            override fun success(result: String?) {
                hideLoading()
                fragments[view_pager.getCurrentItem()].revealPhoto();
            }
        });
    }

}
