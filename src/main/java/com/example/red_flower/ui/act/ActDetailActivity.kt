/*
 * Shows one activity or post (ActBean) with its author, images, praise, join and comment lists,
 * and lets the viewer praise, comment, join, report, or, as owner, toggle comments, end or delete
 * it. initView takes the ActBean from the intent, renders it with refreshViews, and calls
 * loadDetail; loadDetail replaces mAct with the server's copy, renders it again and refills the
 * three list adapters. Every action goes through an ActBean method with a callback that either
 * reloads the whole detail or patches a few labels in place. Views are looked up through
 * findCachedView, which keeps each found view in viewCache for later calls.
 */
package com.example.red_flower.ui.act

import android.app.Dialog
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.red_flower.R
import com.example.red_flower.bean.ActBean
import com.example.red_flower.bean.ActDetailsBean
import com.example.red_flower.netUtls.Api
import com.example.red_flower.netUtls.BaseBean
import com.example.red_flower.netUtls.HttpManager
import com.example.red_flower.netUtls.ParameterizedObserver
import com.example.red_flower.ui.mine.activity.MineMainActivity
import com.example.red_flower.ui.mine.activity.ReportActivity
import com.example.red_flower.ui.pub.CertifacationCenterActivity
import lib.common.base.util.ScreenUtil
import app.base.BaseActivity
import com.example.red_flower.dialog.DialogHelper
import app.act.list2.CommentMsgAdapter as ActCommentAdapter
import app.act.list2.ImageListAdapter as ActImageAdapter
import app.act.list2.ChatRequestAdapter as ActJoinAdapter
import app.act.list2.AvatarAdapter as ActPraiseAdapter
import com.example.red_flower.utils.DateFormatter
import lib.common.kit.util.HighlightTextBuilder
import com.example.red_flower.utils.image.ImageLoader
import com.example.red_flower.utils.user.UserManager
import org.jetbrains.anko.startActivity
import java.util.HashMap

class ActDetailActivity : BaseActivity() {

    /**
     * Created on the first findCachedView call and maps a layout id to its view; ids whose lookup
     * returned null are never stored.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Set from the "act" intent extra in initView and replaced by each successful loadDetail, so
     * every handler reads the latest server copy.
     */
    private lateinit var mAct: ActBean

    /**
     * The three list adapters are built once, and loadDetail clears and refills them on every
     * reload.
     */
    private var zanAdapter: ActPraiseAdapter = ActPraiseAdapter()
    private var addAdapter: ActJoinAdapter = ActJoinAdapter()
    private var commentAdapter: ActCommentAdapter = ActCommentAdapter(1)
    /**
     * Reassigned each time the certification prompt is built; the dismiss call in its click
     * listener reads this field when clicked, so it closes the most recently built prompt.
     */
    lateinit var rightHintDialog: Dialog
    /**
     * Assigned in onJoinClick; its button listener dismisses it after opening the photo picker.
     */
    lateinit var addDialog: Dialog
    /**
     * Re-inflated on every showCommentDialog call, so it always holds the current comment dialog's
     * layout.
     */
    private lateinit var commentView: View

    override fun initLayout() {
        setContentView(R.layout.activity_act_detail)
    }

    /**
     * Click handlers read mAct when they fire, so they act on whatever copy loadDetail last
     * stored.
     */
    override fun initListener() {
        getIvRight().setOnClickListener {
            showMoreDialog()
        }
        // The praise toggle lets ActBean make the change, then reloads the full detail so the
        // count, icon and avatar list all match the server.
        findCachedView(R.id.tv_praised_count)!!.setOnClickListener {
            mAct.priseOrNot(this) {
                loadDetail()
            }
        }
        findCachedView(R.id.tv_want_add)!!.setOnClickListener {
            // checkCertifiedWithHint returns true when it has shown the certification prompt, so
            // the action runs only when it returns false.
            if (!checkCertifiedWithHint("报名")) {
                onJoinClick()
            }
        }
        findCachedView(R.id.tv_comment)!!.setOnClickListener {
            if (!checkCertifiedWithHint()) {
                showCommentDialog()
            }
        }
    }

    /**
     * The image grid has no adapter here; refreshViews builds a new one on every render.
     */
    override fun initView() {
        setTitleText("动态，活动详情")
        // Throws if the "act" extra is missing or is not an ActBean, because the cast is
        // unchecked.
        mAct = intent.getSerializableExtra("act") as ActBean
        getIvRight().setImageResource(R.mipmap.ic_more_title)
        (findCachedView(R.id.recycler_view_img) as RecyclerView).layoutManager = GridLayoutManager(this, 3)
        (findCachedView(R.id.recycler_view_img) as RecyclerView).setHasFixedSize(true)
        (findCachedView(R.id.recycler_view_img) as RecyclerView).isNestedScrollingEnabled = false
        (findCachedView(R.id.recy_zan) as RecyclerView).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        (findCachedView(R.id.recy_zan) as RecyclerView).adapter = zanAdapter

        (findCachedView(R.id.recy_add) as RecyclerView).setHasFixedSize(true)
        (findCachedView(R.id.recy_add) as RecyclerView).isNestedScrollingEnabled = false
        (findCachedView(R.id.recy_add) as RecyclerView).layoutManager = LinearLayoutManager(this)
        (findCachedView(R.id.recy_add) as RecyclerView).adapter = addAdapter
        // The join list is visible only to the owner (see refreshViews), so tapping an entry
        // removes that join request (flag false) and then reloads.
        addAdapter.setItemClickCallback { item ->
            mAct.delCommentJoin(item.realId, false, this) {
                loadDetail()
            }
        }

        (findCachedView(R.id.recy_comment) as RecyclerView).setHasFixedSize(true)
        (findCachedView(R.id.recy_comment) as RecyclerView).isNestedScrollingEnabled = false
        (findCachedView(R.id.recy_comment) as RecyclerView).layoutManager = LinearLayoutManager(this)
        (findCachedView(R.id.recy_comment) as RecyclerView).adapter = commentAdapter
        // Same delete-and-reload path as the join list, with the flag set to true for a comment.
        commentAdapter.setItemClickCallback { item ->
            mAct.delCommentJoin(item.realId, true, this) {
                loadDetail()
            }
        }

        // Opens the author's profile using the author id and sex held in mAct.
        findCachedView(R.id.iv_head)!!.setOnClickListener {
            MineMainActivity.COMPANION.startProfile(mAct.userId, mAct.sex, this)
        }

        // refreshViews first renders the copy passed in the intent; loadDetail renders again when
        // its response arrives.
        loadDetail()
        refreshViews()
    }

    /**
     * Called on the initial render and after every successful loadDetail, so it must set each
     * view's state completely from mAct alone.
     */
    private fun refreshViews() {
        // The owner sees the praise, join and comment lists; other viewers see only the join
        // button. For a post, the type check below overrides this.
        if (mAct.userId == UserManager.getUserInfo().id) {
            findCachedView(R.id.recy_zan)!!.visibility = View.VISIBLE
            findCachedView(R.id.recy_add)!!.visibility = View.VISIBLE
            findCachedView(R.id.tv_want_add)!!.visibility = View.INVISIBLE
            findCachedView(R.id.recy_comment)!!.visibility = View.VISIBLE
            findCachedView(R.id.linear_praise)!!.visibility = View.VISIBLE
        } else {
            findCachedView(R.id.recy_zan)!!.visibility = View.GONE
            findCachedView(R.id.recy_add)!!.visibility = View.GONE
            findCachedView(R.id.tv_want_add)!!.visibility = View.VISIBLE
            findCachedView(R.id.recy_comment)!!.visibility = View.GONE
            findCachedView(R.id.linear_praise)!!.visibility = View.GONE
        }
        // Passes the item type to the comment adapter before it is refilled in loadDetail.
        commentAdapter.setCommentType(mAct.type)

        // Type 2 is a post rather than an event, so the event block and join button are hidden and
        // the title changes; an event shows the join button to other viewers only, as the owner
        // check above does.
        if (mAct.type == 2) {
            findCachedView(R.id.linear_act)!!.visibility = View.GONE
            findCachedView(R.id.tv_want_add)!!.visibility = View.GONE
            setTitleText("动态详情")
        } else {
            findCachedView(R.id.linear_act)!!.visibility = View.VISIBLE
            // The owner gets INVISIBLE rather than GONE, so the button's space stays in the
            // layout.
            findCachedView(R.id.tv_want_add)!!.visibility = if (mAct.userId == UserManager.getUserInfo().id) View.INVISIBLE else View.VISIBLE
            setTitleText("活动详情")
        }
        // Loads the author avatar into iv_head; the final argument is passed to ImageLoader
        // unchanged.
        ImageLoader.loadImage(
            mContext,
            mAct.avatar,
            findCachedView(R.id.iv_head) as ImageView?,
            4
        )
        (findCachedView(R.id.tv_name) as TextView).text = mAct.nickname
        (findCachedView(R.id.iv_gender) as ImageView).setImageResource(if (mAct.sex == 1) R.mipmap.boy else R.mipmap.girl)
        (findCachedView(R.id.tv_add_time) as TextView).text = DateFormatter.format("yyyy-MM-dd HH:mm", mAct.addTime)
        (findCachedView(R.id.tv_act_type) as TextView).text =
            HighlightTextBuilder("活动类别：" + mAct.titleTypeStr).apply { highlight(0, 5, true) }.build()
        (findCachedView(R.id.tv_plan_time) as TextView).text =
            HighlightTextBuilder("预计时间：" + DateFormatter.format("yyyy-MM-dd", mAct.planTime) + " " + mAct.timeType).apply {
                highlight(
                    0,
                    5,
                    true
                )
            }.build()
        (findCachedView(R.id.tv_address) as TextView).text =
            HighlightTextBuilder("地点：" + mAct.address).apply { highlight(0, 2, true) }.build()
        (findCachedView(R.id.tv_content) as TextView).text = mAct.introduce
        // Rebuilt on each refresh and set as the image grid's adapter.
        val imageAdapter = ActImageAdapter()
        // Badges depend on sex. For sex 1, tv_vip shows when isVip is 2, and tv_people shows when
        // authType is 2 and isVip is 1. For any other sex value, tv_label and isGoddess fill the
        // same roles.
        if (mAct.sex == 1) {
            findCachedView(R.id.tv_label)!!.visibility = View.GONE
            findCachedView(R.id.tv_vip)!!.visibility =
                if (mAct.isVip == 2) View.VISIBLE else View.GONE
            findCachedView(R.id.tv_people)!!.visibility =
                if (mAct.authType == 2 && mAct.isVip == 1) View.VISIBLE else View.GONE
        } else {
            findCachedView(R.id.tv_vip)!!.visibility = View.GONE
            findCachedView(R.id.tv_label)!!.visibility =
                if (mAct.isGoddess == 2) View.VISIBLE else View.GONE
            findCachedView(R.id.tv_people)!!.visibility =
                if (mAct.authType == 2 && mAct.isGoddess == 1) View.VISIBLE else View.GONE
        }
        // A new adapter starts empty; the clear only ensures no data remains before the URLs are
        // added.
        imageAdapter.data.clear()
        // Splits the comma-separated URL string and drops blank parts, so "a,,b," becomes [a, b];
        // a null string gives an empty grid.
        var pics =
            mAct.imageUrlStr?.split(",")?.toTypedArray() ?: arrayOf()
        val list: MutableCollection<String> =
            ArrayList()
        for (pic in pics) {
            if (!TextUtils.isEmpty(pic)) {
                list.add(pic)
            }
        }
        imageAdapter.data.addAll(list)
        (findCachedView(R.id.recycler_view_img) as RecyclerView).adapter = imageAdapter
        // Opens the image viewer with the whole URL string and the tapped position.
        imageAdapter.setOnItemClickListener { _: View?, i: Int ->
            ImageUpLookActivity.start(this, mAct.imageUrlStr, i, false)
        }

        // isPraise == 2 means the viewer has already praised, which selects the filled praise
        // icon.
        if (mAct.isPraise == 2) {
            (findCachedView(R.id.tv_praised_count) as TextView).setCompoundDrawablesWithIntrinsicBounds(
                null,
                resources.getDrawable(R.mipmap.ic_praised),
                null,
                null
            )
        } else {
            (findCachedView(R.id.tv_praised_count) as TextView).setCompoundDrawablesWithIntrinsicBounds(
                null,
                resources.getDrawable(R.mipmap.ic_praise),
                null,
                null
            )
        }
        (findCachedView(R.id.tv_praised_count) as TextView).text = mAct.praiseNum.toString()
        (findCachedView(R.id.tv_comment) as TextView).text = mAct.commentNum.toString()
        (findCachedView(R.id.tv_want_add) as TextView).text =
            (if (mAct.isOver == 1) "想参加(" else "已结束(") + mAct.joinNum + ")"
        // isComment == 1 means comments are open. Any other value replaces the count set just
        // above with the closed label and icon.
        if (mAct.isComment == 1) {
            (findCachedView(R.id.tv_comment) as TextView).setCompoundDrawablesWithIntrinsicBounds(
                null,
                resources.getDrawable(R.mipmap.ic_comment),
                null,
                null
            )
        } else {
            (findCachedView(R.id.tv_comment) as TextView).text = "评论关闭"
            (findCachedView(R.id.tv_comment) as TextView).setCompoundDrawablesWithIntrinsicBounds(
                null,
                resources.getDrawable(R.mipmap.ic_comment_closed),
                null,
                null
            )
        }
    }

    /**
     * Shows the loading indicator before the request. This success callback hides it, and on a
     * null body or non-zero code it returns without changing mAct or the lists.
     */
    private fun loadDetail() {
        showLoading()
        HttpManager.getInstance()
            .post(Api.Act.actDetails, HashMap<String, Any>().apply {
                this["activeId"] = mAct.id
                this["userId"] = UserManager.getUserInfo().id
            }, object : ParameterizedObserver<ActDetailsBean>(this) {
                override fun success(it: BaseBean<ActDetailsBean>?) {
                    hideLoading()
                    if (it == null || it.code != 0) {
                        return
                    }
                    // refreshViews runs before the lists are filled, so the praise-row visibility
                    // set below wins over the owner-based visibility it sets.
                    mAct = it.data.activeDetailVo
                    refreshViews()
                    // The praise list is cleared even when the response has no praise list. The
                    // join and comment lists keep their previous entries when their list is null.
                    zanAdapter.data.clear()
                    if (it.data.activePraiseList != null) {
                        zanAdapter.data.clear()
                        // The praise row shows only when the list has entries, for owners and
                        // other viewers alike.
                        findCachedView(R.id.linear_praise)!!.visibility =
                            if (it.data.activePraiseList.isNotEmpty()) View.VISIBLE else View.GONE
                        zanAdapter.data.addAll(it.data.activePraiseList)
                        zanAdapter.refresh()
                    }
                    if (it.data.activeJoinList != null) {
                        addAdapter.data.clear()
                        addAdapter.data.addAll(it.data.activeJoinList)
                        addAdapter.refresh()
                    }
                    if (it.data.activeCommentList != null) {
                        commentAdapter.data.clear()
                        commentAdapter.data.addAll(it.data.activeCommentList)
                        commentAdapter.refresh()
                    }
                }
            })
    }

    /**
     * Returns without any message for the owner or when comments are closed (isComment == 2). It
     * shows a toast and returns if this user has already commented (commented == 2), and shows the
     * certification prompt if authType is 1.
     */
    fun showCommentDialog() {
        if (mAct.userId == UserManager.getUserInfo().id) {
            return
        }
        if (mAct.isComment == 2) {
            return
        }
        if (mAct.commented == 2) {
            showToast("不要重复评论")
            return
        }
        if (UserManager.getUserInfo().authType == 1) {
            rightHintDialog =
                DialogHelper.createSexDialog(
                    true,
                    mContext,
                    "您未通过真人认证，请认证后再发布",
                    View.OnClickListener {
                        mContext.startActivity<CertifacationCenterActivity>()
                        rightHintDialog.dismiss()
                    })
            return
        }

        // A new dialog and layout are built on each call, so no text from an earlier dialog is
        // kept.
        val dialogComment =
            Dialog(mContext!!, R.style.CommentDialogStyle)
        dialogComment.requestWindowFeature(Window.FEATURE_NO_TITLE)
        commentView = LayoutInflater.from(mContext).inflate(R.layout.pop_act_comment, null)
        val et_comment_content = commentView.findViewById<EditText>(R.id.et_comment_content)
        // Line breaks are dropped from the typed comment
        et_comment_content.filters = arrayOf<InputFilter>(object : InputFilter {
            // Returns the inserted text with all "\n" removed, so pasting "a\nb" puts "ab" into
            // the field.
            override fun filter(
                source: CharSequence, start: Int, end: Int,
                dest: Spanned, dstart: Int, dend: Int
            ): String {
                return source.toString().replace("\n".toRegex(), "")
            }
        })
        dialogComment.setContentView(commentView)
        dialogComment.setCanceledOnTouchOutside(true)
        dialogComment.setCancelable(true)
        dialogComment.show()
        (commentView.layoutParams as FrameLayout.LayoutParams).width = ScreenUtil.getScreenWidth(mContext)
        et_comment_content.isFocusable = true
        et_comment_content.isFocusableInTouchMode = true
        et_comment_content.requestFocus()
        // Empty input only shows a toast and leaves the dialog open. Otherwise the dialog closes,
        // and the text is sent as type 2 through commentAndJoin.
        commentView.findViewById<TextView>(R.id.button_dialog_comment).setOnClickListener {
            if (TextUtils.isEmpty(et_comment_content.text)) {
                showToast("请输入评论内容")
                return@setOnClickListener
            }
            dialogComment.dismiss()
            mAct.commentAndJoin(
                this@ActDetailActivity,
                commentView.findViewById<EditText>(R.id.et_comment_content).text.toString(), 2
            ) {
                (findCachedView(R.id.tv_comment) as TextView).text = mAct.commentNum.toString()
                // Marking the comment as made makes a later showCommentDialog stop at the
                // repeat-comment check without another request.
                mAct.commented = 2
                dialogComment.dismiss()
            }
        }
        commentView.findViewById<View>(R.id.view_close_comment)
            .setOnClickListener { dialogComment.dismiss() }
    }

    /**
     * Builds the top-right menu from mAct. The owner gets the comment toggle, delete and end
     * items; other viewers get only a report item.
     */
    fun showMoreDialog() {
        val moreDialog = DialogHelper.createLayoutDialog(this, R.layout.item_dialog_right_more)
        val mMoreDialogView = moreDialog.window!!.decorView
        if (UserManager.getUserInfo().id == mAct.userId) {
            // Type 1 (an activity) keeps the end item; any other type (a post) hides it and uses
            // the post wording for delete.
            if (mAct.type == 1) {
                (mMoreDialogView.findViewById<View>(R.id.tv_item_right_none) as TextView).text =
                    if (mAct.isComment == 2) "开放评论" else "禁止评论"
                (mMoreDialogView.findViewById<View>(R.id.tv_item_right_detele) as TextView).text = "删除该活动"
            } else {
                (mMoreDialogView.findViewById<View>(R.id.tv_item_right_over) as TextView).visibility =
                    View.GONE
                (mMoreDialogView.findViewById<View>(R.id.tv_item_right_none) as TextView).text =
                    if (mAct.isComment == 2) "开放评论" else "禁止评论"
                (mMoreDialogView.findViewById<View>(R.id.tv_item_right_detele) as TextView).text = "删除该动态"
            }
            // Once an activity has ended (isOver == 2), the owner can only delete it, because both
            // the comment toggle and the end item are hidden.
            if (mAct.isOver == 2) {
                (mMoreDialogView.findViewById<View>(R.id.tv_item_right_none) as TextView).visibility =
                    View.GONE
                (mMoreDialogView.findViewById<View>(R.id.tv_item_right_over) as TextView).visibility =
                    View.GONE
            }
            // 设置点击
            mMoreDialogView.findViewById<View>(R.id.tv_item_right_none)
                .setOnClickListener {
                    // Operation 1 is sent while comments are not closed (isComment != 2), and
                    // operation 2 while they are. The callback then sets the label and icon from
                    // mAct.isComment as it is when the callback runs.
                    mAct.moreOpt(
                        if (mAct.isComment != 2) 1 else 2,
                        this@ActDetailActivity
                    ) {
                        (findCachedView(R.id.tv_comment) as TextView).text = if (mAct.isComment ==
                            1
                        ) mAct.commentNum.toString() else "评论关闭"
                        (findCachedView(R.id.tv_comment) as TextView).setCompoundDrawablesWithIntrinsicBounds(
                            null, if (mAct.isComment == 1) resources.getDrawable(
                                R.mipmap.ic_comment
                            ) else resources
                                .getDrawable(R.mipmap.ic_comment_closed), null, null
                        )
                        moreDialog.dismiss()
                    }
                }
            mMoreDialogView.findViewById<View>(R.id.tv_item_right_detele).setOnClickListener {
                // Operation 3 deletes the item; on success the activity finishes, since nothing is
                // left to show.
                mAct.moreOpt(3, this@ActDetailActivity) {
                    Toast.makeText(this@ActDetailActivity, "已删除", Toast.LENGTH_SHORT).show()
                    moreDialog.dismiss()
                    finish()
                }
            }
            mMoreDialogView.findViewById<View>(R.id.tv_item_right_over).setOnClickListener {
                // Operation 4 ends the activity; only the join label is updated in place, with no
                // reload.
                mAct.moreOpt(4, this@ActDetailActivity) {
                    Toast.makeText(this@ActDetailActivity, "已结束", Toast.LENGTH_SHORT).show()
                    (findCachedView(R.id.tv_want_add) as TextView).text =
                        "已结束(" + mAct.joinNum + ")"
                    moreDialog.dismiss()
                }
            }
        } else {
            (mMoreDialogView.findViewById<View>(R.id.tv_item_right_none) as TextView).text = "举报"
            (mMoreDialogView.findViewById<View>(R.id.tv_item_right_detele) as TextView).visibility =
                View.GONE
            (mMoreDialogView.findViewById<View>(R.id.tv_item_right_over) as TextView).visibility =
                View.GONE
            (moreDialog.findViewById<View>(R.id.tv_item_right_none) as TextView).setTextColor(
                resources.getColor(
                    R.color.colorPrimary
                )
            )
            // Report opens ReportActivity with the id as a string and type 2.
            moreDialog.findViewById<View>(R.id.tv_item_right_none).setOnClickListener {
                moreDialog.dismiss()
                startActivity<ReportActivity>(
                    "id" to mAct.id.toString() + "",
                    "type" to 2
                )
            }
        }
        // Both the close item and the backdrop view only dismiss the menu.
        mMoreDialogView.findViewById<View>(R.id.tv_item_right_close)
            .setOnClickListener { moreDialog.dismiss() }
        mMoreDialogView.findViewById<View>(R.id.view_close).setOnClickListener { moreDialog.dismiss() }
    }

    /**
     * The owner cannot join, and isJoin == 2 means already joined. Otherwise joining means sending
     * a photo: choosePhotos leads to onImageUploaded, which sends the URL.
     */
    private fun onJoinClick() {
        if (mAct.userId == UserManager.getUserInfo().id) {
            return
        }
        if (mAct.isJoin == 2) {
            showToast("已经参加，请不要重复参加!")
            return
        }
        if (UserManager.getUserInfo().authType == 1) {
            rightHintDialog =
                DialogHelper.createSexDialog(
                    true,
                    mContext,
                    "您未通过真人认证，请认证后再发布",
                    View.OnClickListener {
                        mContext.startActivity<CertifacationCenterActivity>()
                        rightHintDialog.dismiss()
                    })
            return
        }
        addDialog = DialogHelper.createOkDialog(
            this,
            "想参加TA的活动？发送一张你的照片给对方看看吧！",
            "选择照片",
            View.OnClickListener {
                choosePhotos(1, false)
                addDialog.dismiss()
            })
    }

    /**
     * Called after the chosen photo has uploaded. The URL is sent as type 3 (join), and the
     * callback's type argument picks which label to update: 2 for the comment count, 3 for the
     * join count.
     */
    override fun onImageUploaded(url: String, requestCode: Int) {
        super.onImageUploaded(url, requestCode)
        mAct.commentAndJoin(this, url, 3) { type ->

            if (type == 2) {
                // 评论
                (findCachedView(R.id.tv_comment) as TextView).text = mAct.commentNum.toString()
            } else if (type == 3) {
                (findCachedView(R.id.tv_want_add) as TextView).text =
                    "想参加(" + mAct.joinNum + ")"
            }
            showToast("照片已经发送给对方，请等待对方联系您！您也可以主动私聊TA哦！")
        }
    }

    /**
     * Returns true, and shows a prompt linking to the certification screen, when authType is 1.
     * The hint fills the end of the prompt, so the default "评论" gives the commenting wording.
     */
    private fun checkCertifiedWithHint(hint: String = "评论"): Boolean {
        if (UserManager.getUserInfo().authType == 1) {
            rightHintDialog =
                DialogHelper.createSexDialog(
                    true,
                    mContext,
                    "您未通过真人认证，请认证后再$hint",
                    View.OnClickListener {
                        mContext.startActivity<CertifacationCenterActivity>()
                        rightHintDialog.dismiss()
                    })
            return true
        }
        return false
    }

    /**
     * The first lookup of an id calls findViewById and stores the view; later calls return it from
     * the map. An id with no view returns null every time, and callers' !! then throws.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        return viewCache!![id] ?: (findViewById<View>(id)?.apply { viewCache!![id] = this })
    }
}
