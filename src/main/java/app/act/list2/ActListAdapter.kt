/*
 * Binds each ActBean into an item_act_list row and drives a per-row "more" dialog. convert fills
 * every view of the row: it sets visibility from type, sex and badge flags, builds a 3-column
 * image grid from comma-separated URLs, shows the praise, comment and join counts, and wires click
 * handlers. Praise taps call ActBean.priseOrNot, and the dialog's toggle, delete and end rows call
 * ActBean.moreOpt. Each of these callbacks rebinds the list through notifyDataSetChanged. The flag
 * set by setHideMineTag is read on every bind to suppress the "mine" label.
 */
package app.act.list2

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.red_flower.R
import com.example.red_flower.bean.ActBean
import com.example.red_flower.dialog.DialogHelper
import com.example.red_flower.ui.act.ImageUpLookActivity
import com.example.red_flower.ui.mine.activity.MineMainActivity
import com.example.red_flower.ui.mine.activity.ReportActivity
import app.base.BaseRecyclerAdapter
import app.base.BaseViewHolder
import com.example.red_flower.utils.DateFormatter
import lib.common.kit.util.HighlightTextBuilder
import com.example.red_flower.utils.user.UserManager
import com.example.red_flower.utils.image.ImageLoader
import org.jetbrains.anko.startActivity

/**
 * 列表
 */
class ActListAdapter : BaseRecyclerAdapter<ActBean>() {

    /**
     * When true, convert hides tv_is_mine even on the current user's own items. It is only read
     * while binding, so a change shows up at the next rebind.
     */
    private var hideMineTag = false

    /**
     * Every position uses the same row layout, so position is ignored.
     */
    override fun getLayoutId(position: Int): Int {
        return R.layout.item_act_list
    }

    fun setHideMineTag(hide: Boolean) {
        hideMineTag = hide
    }

    /**
     * Returns early only when vh is null. Later steps dereference act, planTime and addTime with
     * !!, so every bound item must be non-null and have both times set.
     */
    override fun convert(vh: BaseViewHolder?, item: View?, act: ActBean?) {
        if (vh == null) return

        // These three lookups set up the same nested image grid: 3 columns, fixed size, and nested
        // scrolling off so the outer list keeps the scroll gestures.
        vh.itemView.findViewById<RecyclerView>(R.id.recycler_view_img).let { rv ->
            rv.layoutManager = GridLayoutManager(context, 3)
        }

        vh.itemView.findViewById<RecyclerView>(R.id.recycler_view_img).let { rv ->
            rv.setHasFixedSize(true)
        }

        vh.itemView.findViewById<RecyclerView>(R.id.recycler_view_img).let { rv ->
                rv.isNestedScrollingEnabled = false
        }

        //点击头像
        vh.itemView.findViewById<ImageView>(R.id.iv_head).setOnClickListener{
            // The listener captures the act of this bind, and each rebind replaces it, so the tap
            // opens the profile of the item currently shown in the row.
            MineMainActivity.COMPANION.startProfile(act!!.userId,act!!.sex,context)
        }

        // Plan time, location, category title and join count appear only for type 1. Any other
        // type, or a null act, hides all four.
        vh.itemView.findViewById<TextView>(R.id.tv_time_plan).visibility =
            if (act != null && act!!.type == 1) {
                View.VISIBLE
            } else {
                View.GONE
            }

        vh.itemView.findViewById<TextView>(R.id.tv_location).visibility =
            if (act != null && act!!.type == 1) {
                View.VISIBLE
            } else {
                View.GONE
            }

        vh.itemView.findViewById<TextView>(R.id.tv_type_title).visibility =
            if (act != null && act!!.type == 1) {
                View.VISIBLE
            } else {
                View.GONE
            }

        vh.itemView.findViewById<TextView>(R.id.tv_want_in_count).visibility =
            if (act != null && act!!.type == 1) {
                View.VISIBLE
            } else {
                View.GONE
            }

        vh.itemView.findViewById<TextView>(R.id.tv_name).text = act?.nickname

        ImageLoader.loadImage(
            context, act?.avatar,
            vh.itemView.findViewById<ImageView>(R.id.iv_head),
            4
        );

        vh.itemView.findViewById<TextView>(R.id.iv_content).text = act?.introduce

        vh.itemView.findViewById<TextView>(R.id.tv_type_title).let {
            // "活动类别：" is 5 characters, so highlight(0, 5, …) covers exactly the label prefix and
            // not the value after it.
            val builder = HighlightTextBuilder("活动类别：" + act?.titleTypeStr)
            builder.highlight(0, 5, true)
            it.text = builder.build()
        }

        vh.itemView.findViewById<TextView>(R.id.tv_time_plan).let {
            // The date part is planTime formatted as yyyy-MM-dd. timeType is appended after a
            // single space.
            val builder = HighlightTextBuilder("预计时间：" + DateFormatter.format("yyyy-MM-dd", act?.planTime!!) + " " + act?.timeType)
            builder.highlight(0, 5, true)
            it.text = builder.build()

        }

         vh.itemView.findViewById<TextView>(R.id.tv_location).let {
            val builder = HighlightTextBuilder("地点：" + act?.address)
            // The range 0..2 covers "地点" but leaves the colon of "地点：" outside the highlight.
            builder.highlight(0, 2, true)
            it.text = builder.build()
        }

        // Badge rules: for sex 1, the label is hidden, vip shows when isVip == 2 and people shows
        // when authType == 2. Otherwise vip is hidden and label shows when isGoddess == 2.
        // Example: sex 2, isGoddess 2, authType 1 shows only the label.
        if (act != null && act!!.sex == 1) {
            vh.itemView.findViewById<TextView>(R.id.tv_label).visibility = View.GONE
            vh.itemView.findViewById<TextView>(R.id.tv_vip).visibility =
                if (act!!.isVip == 2) View.VISIBLE else View.GONE
            vh.itemView.findViewById<TextView>(R.id.tv_people).visibility =
                if (act!!.authType == 2) View.VISIBLE else View.GONE
        } else {
            vh.itemView.findViewById<TextView>(R.id.tv_vip).visibility =
                View.GONE
            vh.itemView.findViewById<TextView>(R.id.tv_label).visibility =
                if (act != null && act!!.isGoddess == 2) View.VISIBLE else View.GONE
            vh.itemView.findViewById<TextView>(R.id.tv_people).visibility =
                if (act != null && act!!.authType == 2) View.VISIBLE else View.GONE
        }


        // A new image adapter is made on every bind, so a recycled row never keeps the previous
        // item's pictures.
        val imageAdapter = ImageListAdapter()

        imageAdapter.data.clear()
        // Splits on commas and drops empty pieces: "a.jpg,,b.jpg," gives [a.jpg, b.jpg]. A null
        // imageUrlStr leaves the list empty.
        act?.imageUrlStr?.let {
            val urls = ArrayList<String>()
            for (url in it.split(",")) {
                if (!TextUtils.isEmpty(url)) {
                    urls.add(url)
                }
            }
            imageAdapter.data.addAll(urls)
        }

        val rv =  vh.itemView.findViewById<RecyclerView>(R.id.recycler_view_img)

        rv.adapter = imageAdapter

        // The viewer receives the raw imageUrlStr together with the tapped grid position, not the
        // filtered list.
        imageAdapter.setOnItemClickListener { view, position ->
            ImageUpLookActivity.start(context, act!!.imageUrlStr, position, false)
        }

        // The grid shows only when at least one non-empty URL survived the split.
        vh.itemView.findViewById<RecyclerView>(R.id.recycler_view_img).visibility = if (imageAdapter.data.size > 0) {
            View.VISIBLE
        } else {
            View.GONE
        }

        val v =  vh.itemView.findViewById<TextView>(R.id.tv_praised_count)
      //设置点赞数量
        v.text = act!!.praiseNum.toString()
        // isPraise == 2 selects the filled icon. Any other value gets the plain one.
        if (act!!.isPraise == 2) {
            v.setCompoundDrawablesWithIntrinsicBounds(
                null,
                context.resources.getDrawable(R.mipmap.ic_praised),
                null,
                null
            )
        } else {
            v.setCompoundDrawablesWithIntrinsicBounds(
                null,
                context.resources.getDrawable(R.mipmap.ic_praise),
                null,
                null
            )
        }


        val tv =  vh.itemView.findViewById<TextView>(R.id.tv_comment_count)
        //评论数量
        if (act!!.isComment ==1) {
            tv.text = act!!.commentNum.toString()
            tv.setCompoundDrawablesWithIntrinsicBounds(
                null,
                context.resources.getDrawable(R.mipmap.ic_comment),
                null,
                null
            )
        } else {
            tv.text = "评论关闭"
            tv.setCompoundDrawablesWithIntrinsicBounds(
                null,
                context.resources.getDrawable(R.mipmap.ic_comment_closed),
                null,
                null
            )
        }

        // isOver == 2 replaces the count with "已结束". Otherwise joinNum 7 gives "想参加(7)".
        vh.itemView.findViewById<TextView>(R.id.tv_want_in_count).text = if (act!!.isOver == 2) {
            "已结束"
        } else {
            "想参加(" + act!!.joinNum + ")"
        }

        // Only sex 2 gets the girl icon. Every other value, including 1, gets the boy icon.
        vh.itemView.findViewById<ImageView>(R.id.iv_gender).setImageResource(
            if (act!!.sex == 2) {
                R.mipmap.girl
            } else {
                R.mipmap.boy
            }
        )

        vh.itemView.findViewById<TextView>(R.id.tv_add_time).text = DateFormatter.format("yyyy-MM-dd HH:mm", act?.addTime!!)

        vh.itemView.findViewById<ImageView>(R.id.iv_more).setOnClickListener {
            showMoreDialog(act)
        }

        // The tag shows when the item's userId equals the logged-in user's id. The check below
        // still overrides this.
        vh.itemView.findViewById<TextView>(R.id.tv_is_mine).visibility =
            if (act != null && act!!.userId == UserManager.getUserInfo().id) {
                View.VISIBLE
            } else {
                View.GONE
            }


        if (hideMineTag) {
            vh.itemView.findViewById<TextView>(R.id.tv_is_mine).visibility = View.GONE
        }

      // context is cast to Activity here, so the adapter must hold an Activity context or the tap
      // throws ClassCastException.
      vh.itemView.findViewById<TextView>(R.id.tv_praised_count).setOnClickListener {
            // Whatever the outcome of the praise call, notifyDataSetChanged() rebinds the list so the count
            // and icon are redrawn.
            act.priseOrNot(context as Activity) {
                notifyDataSetChanged()
            }
        }


    }

    /**
     * Builds the dialog from item_dialog_right_more and configures its rows by ownership. An owner
     * gets comment toggle, delete and end rows. Anyone else gets a single report row. Every action
     * closes the dialog.
     */
    fun showMoreDialog(act: ActBean) {
        val dialog = DialogHelper.createLayoutDialog(context, R.layout.item_dialog_right_more)
        val view = dialog.window!!.decorView
        if (UserManager.getUserInfo().id == act.userId) {
            //是我的
            if (act.type == 1) {
                // The label offers "禁止评论" unless comments are already closed (isComment == 2), in
                // which case it offers "开放评论".
                view.findViewById<TextView>(R.id.tv_item_right_none).text = if (act.isComment != 2) {
                    "禁止评论"
                } else {
                    "开放评论"
                }
                view.findViewById<TextView>(R.id.tv_item_right_detele).text = "删除该活动"
            } else {
                // Only type 1 items keep the end row. Other types can only toggle comments or be
                // deleted.
                view.findViewById<TextView>(R.id.tv_item_right_over).visibility = View.GONE
                view.findViewById<TextView>(R.id.tv_item_right_none).text =
                    if (act.isComment != 2) {
                        "禁止评论"
                    } else {
                        "开放评论"
                    }
                view.findViewById<TextView>(R.id.tv_item_right_detele).text = "删除该动态"
            }

            // Once an item has ended, the toggle and end rows are hidden, leaving delete and
            // close.
            if (act.isOver == 2) {
                view.findViewById<TextView>(R.id.tv_item_right_none).visibility = View.GONE
                view.findViewById<TextView>(R.id.tv_item_right_over).visibility = View.GONE
            }


            view.findViewById<TextView>(R.id.tv_item_right_none).setOnClickListener {
                //切换评论开关
                act.moreOpt(if (act.isComment != 2) 1 else 2, context as Activity) {
                    notifyDataSetChanged()
                    dialog.dismiss()
                }

            }

            view.findViewById<TextView>(R.id.tv_item_right_detele).setOnClickListener {
                // Runs only in the moreOpt callback. The removal is local to this adapter's data
                // list.
                act.moreOpt(3, context as Activity) {
                    Toast.makeText(context, "已删除", Toast.LENGTH_SHORT).show()
                    // The item is taken out of dataList before notifyDataSetChanged() runs, so the redraw
                    // no longer shows the deleted row. The dialog is dismissed before that redraw.
                    data.remove(act)
                    dialog.dismiss()
                    notifyDataSetChanged()
                }
            }

            view.findViewById<TextView>(R.id.tv_item_right_over).setOnClickListener {
                act.moreOpt(4, context as Activity) {
                    // isOver is set locally before the rebind, so the row shows "已结束" at once. A
                    // reopened dialog then hides the toggle and end rows.
                    act.isOver = 2
                    Toast.makeText(context, "已结束", Toast.LENGTH_SHORT).show()
                    dialog.dismiss()
                    notifyDataSetChanged()
                }
            }

        } else {
            // For non-owners, the first row is reused as the report action in the primary colour,
            // and the other two rows are hidden.
            view.findViewById<TextView>(R.id.tv_item_right_none).text =  "举报"
            view.findViewById<TextView>(R.id.tv_item_right_detele).visibility =  View.GONE
            view.findViewById<TextView>(R.id.tv_item_right_over).visibility =  View.GONE
            dialog.findViewById<TextView>(R.id.tv_item_right_none).setTextColor(context.resources.getColor(R.color.colorPrimary))//设置字体颜色
            dialog.findViewById<TextView>(R.id.tv_item_right_none).setOnClickListener {
                dialog.dismiss()
                // ReportActivity receives the item id as a string and type 2.
                context.startActivity<ReportActivity>("id" to act.id.toString(), "type" to 2)
            }
        }

        //关闭弹窗
        view.findViewById<TextView>(R.id.tv_item_right_close).setOnClickListener {
            dialog.dismiss()
        }

        // Tapping view_close and the close row both just dismiss the dialog without calling
        // moreOpt.
        view.findViewById<View>(R.id.view_close).setOnClickListener {
            dialog.dismiss()
        }
    }



}
