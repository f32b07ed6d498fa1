/*
 * Builds and shows this app's dialogs: a two-column region picker fed from province data,
 * list-selection dialogs backed by a RecyclerView, and prompt dialogs inflated from fixed layouts
 * and stretched to screen width. Builders on a plain Dialog follow one order: drop the title, set
 * the content view, make it cancelable, show it, then widen the root view through its FrameLayout
 * params. The two selection builders return an unshown BaseDialog instead. Button listeners are
 * small nested classes that hold the dialog and dismiss it, except ChoiceItemClickListener, which
 * hands the selected string to a callback.
 */
package com.example.red_flower.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.picker.StringListAdapter
import app.ui.picker.TagSelectAdapter
import com.example.red_flower.R
import com.example.red_flower.bean.SiteBean
import lib.common.base.util.ScreenUtil
import com.example.red_flower.widget.BaseDialog
import com.example.red_flower.widget.popup.CustomDialog
import com.example.red_flower.widget.picker.lib.options.builder.OptionsPickerBuilder
import com.example.red_flower.widget.picker.lib.options.listener.ProvinceSelectListener

object DialogHelper {

    //性格标签
    val personalityTags = listOf( "礼貌", "有趣", "爽快", "耐心", "高冷","友好")
    //爱好标签
    val hobbyTags = listOf( "运动", "聚会", "吃吃吃", "看电影",  "玩游戏", "旅行", "逛街", "聊天")

    //时间段
    val timeSlots = listOf("凌晨", "上午", "中午", "下午", "晚上", "通宵", "一整天")


    /**
     * 省市选择器
     */
    fun showProvincePicker(listProvince: List<SiteBean.Province>, context: Context, listener: ProvinceSelectListener) {
        // Two index-aligned lists: the first column shows province names, and the second column
        // for province i comes from options2Items[i]. For example, provinces A (children a1, a2)
        // and B (no children) give [A, B] and [[a1, a2], []].
        val options1Items = ArrayList<String>()
        val options2Items = ArrayList<List<String>>()

        for (pro in listProvince) {
            val proName = pro.name
            options1Items.add(proName)

            val options2ItemsList = ArrayList<String>()
           for (child in pro.appRegionList){
               options2ItemsList.add(child.name)
           }

            options2Items.add(options2ItemsList)

        }
        // The listener passed here is what receives the user's choice; this method only styles and
        // shows the picker.
        val pvOptions=  OptionsPickerBuilder(context,listener).apply {
            setTitleText("选择地区")
            setCancelColor(ContextCompat.getColor(context, R.color.main_tbLine_color))
            setSubmitColor(ContextCompat.getColor(context, R.color.white))
            setTitleBgColor(ContextCompat.getColor(context, R.color.cardview_dark_background))
            setBgColor(ContextCompat.getColor(context, R.color.white_247))
            setTitleColor(ContextCompat.getColor(context, R.color.white))
        }.build<String>(1)

        // The two lists are linked by index, so both must be filled in the same loop order as
        // above.
        pvOptions.setPicker(options1Items, options2Items)
        pvOptions.show()
    }

    /**
     * 适配器类型的选择对话框
     */
    fun createAdapterSelectDialog(adapter: TagSelectAdapter, title:String, context: Context?, liststr: List<String>, listener: View.OnClickListener?): Dialog {
        // The context is nullable in the signature but is forced here, so a null context throws
        // before anything is built.
        val dialog=BaseDialog(context!!,R.style.DialogStyle,R.layout.dialog_select)
        val decorView = dialog.getContentView()
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.setContentLayout(decorView.findViewById<RelativeLayout>(R.id.rl_main_sex))
        // The cast throws unless the root view's params are FrameLayout params.
        val lais = decorView.layoutParams as FrameLayout.LayoutParams
        //设置宽度为屏幕宽度
        lais.width = ScreenUtil.getScreenWidth(context)
        //        设置标题
        decorView.findViewById<TextView>(R.id.tv_select_title).text = title
        val selectRecyclerView = decorView.findViewById<RecyclerView>(R.id.select_recycler_view)
        selectRecyclerView.layoutManager = LinearLayoutManager(context)
        val list : MutableList<String> = mutableListOf()
        list.addAll(liststr)
        //取消按钮
        decorView.findViewById<TextView>(R.id.tv_select_cancel).setOnClickListener(CancelSelectListener(dialog))
        //确认按钮
        decorView.findViewById<TextView>(R.id.tv_select_confirm).setOnClickListener(ConfirmSelectListener(dialog))
        //关闭按钮
        decorView.findViewById<View>(R.id.view_close).setOnClickListener(CloseSelectListener(dialog))

        // Items are appended to whatever the adapter already holds, so reusing one adapter across
        // calls repeats the list.
        adapter.data.addAll(liststr)
        selectRecyclerView.adapter = adapter
        //确认的后续事件
        decorView.findViewById<TextView>(R.id.tv_select_confirm).setOnClickListener(listener)
        // The dialog is returned unshown; the caller must call show.
        return dialog

    }
    /**
     * 选择对话框
     */
    fun createPickerDialog(title:String, context: Context?, liststr: List<String>, sure: (String) -> Unit): Dialog{
        val dialog=BaseDialog(context!!,R.style.DialogStyle,R.layout.dialog_select)
        val decorView = dialog.getContentView()
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.setContentLayout(dialog.findViewById<RelativeLayout>(R.id.rl_main_sex))
        val lais = decorView.layoutParams as FrameLayout.LayoutParams
        //设置宽度为屏幕宽度
        lais.width = ScreenUtil.getScreenWidth(context)
        //        设置标题
        decorView.findViewById<TextView>(R.id.tv_select_title).text = title
        val selectRecyclerView = decorView.findViewById<RecyclerView>(R.id.select_recycler_view)
        selectRecyclerView.layoutManager = LinearLayoutManager(context)
        // This copy is shared by the adapter and ChoiceItemClickListener, so the adapter's
        // selected index points into the same items that are handed back.
        val list : MutableList<String> = mutableListOf()
        list.addAll(liststr)
        //取消按钮
        decorView.findViewById<TextView>(R.id.tv_select_cancel).setOnClickListener(CancelBaseDialogListener(dialog))
        //确认按钮
        decorView.findViewById<TextView>(R.id.tv_select_confirm).setOnClickListener(ConfirmBaseDialogListener(dialog))
        //关闭按钮
        decorView.findViewById<View>(R.id.view_close).setOnClickListener(CloseBaseDialogListener(dialog))
        val adapter = StringListAdapter(list)
        selectRecyclerView.adapter = adapter
        //确认的后续事件
        decorView.findViewById<TextView>(R.id.tv_select_confirm).setOnClickListener(ChoiceItemClickListener(sure,list,adapter))
         // Returned unshown, like the adapter variant.
         return dialog
    }

    /**
     * 带标题和内容的提示框
     */
    fun createCodeDialog(context: Context ,title:String,content: String, okStr: String, lisener: View.OnClickListener) :Dialog {
        // createLayoutDialog has already shown the dialog and widened it, so only the views are
        // filled in here.
        val dialog :Dialog = createLayoutDialog(context,R.layout.dialog_code)
        val decorView = dialog.window!!.decorView
        // Tapping anywhere on the main body dismisses the dialog, not just the close icon.
        decorView.findViewById<RelativeLayout>(R.id.ll_main_code).setOnClickListener(
            CodeDialogClickListener(dialog)
        )
        decorView.findViewById<ImageView>(R.id.iv_close_code).setOnClickListener(
            CloseCodeDialogListener(dialog)
        )
        //设置标题
        decorView.findViewById<TextView>(R.id.tv_title_code).text=title

        //设置内容
        decorView.findViewById<TextView>(R.id.tv_content_code).text=content

        //设置确认按钮
        decorView.findViewById<TextView>(R.id.tv_ok_code).text=okStr
        //确认按钮的点击事件
        decorView.findViewById<TextView>(R.id.tv_ok_code).setOnClickListener(lisener)
        // The dialog is already visible; the confirm listener decides whether it closes.
        return dialog
    }

    /**
     * The decor view is the window's top-level view, so findViewById on it reaches views placed
     * with setContentView.
     */
    fun getDecorView(dialog: Dialog): View {
        val decorView = dialog.window!!.decorView
        return decorView
    }

    //    创建自定义的布局
    fun createLayoutDialog(context: Context?, layoutId: Int): Dialog {
        // Forcing the nullable context means a null context throws here.
        val dialog = Dialog(context!!, R.style.DialogStyle)
        // Android requires window features to be requested before content is added, so this must
        // stay ahead of setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Inflating with a null root leaves layoutParams null until setContentView adds the view
        // to its parent.
        val decorView = LayoutInflater.from(context).inflate(layoutId, null)
        //设置dialog显示的view
        dialog.setContentView(decorView)
        //设置点击外部是否可以关闭
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        //        显示
        dialog.show()
        // This reads the params assigned when setContentView placed the view in a FrameLayout
        // parent; before that step it would be null.
        val lais = decorView.layoutParams as FrameLayout.LayoutParams
        //设置宽度为屏幕宽度
        lais.width = ScreenUtil.getScreenWidth(context)
        return dialog
    }
    //带取消按钮点击事件的提示框
    fun createOkCancelDialog(context:Context,content: String, okStr: String,cancel:String, okLisener: View.OnClickListener,cancelLisener: View.OnClickListener) :Dialog {
        // Reuses the two-button dialog with the close icon shown; okStr and cancel only set the
        // button labels.
        val dialog = createContentDialog(true,context,content,okStr,cancel,okLisener)
        // The dialog was shown inside createContentDialog, so its views already exist when the
        // cancel listener is attached.
        val decorView=dialog.window!!.decorView
        decorView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(
            cancelLisener
        )
        // The cancel button has no built-in dismiss; cancelLisener must close the dialog itself.
        return dialog
    }

    //通用创建提示框
    fun createOkDialog(context:Context,content: String, okStr: String, lisener: View.OnClickListener) = createSexDialog(true, context, content, lisener).also {
        it.window!!.decorView.findViewById<TextView>(R.id.tv_ok_sex).text = okStr
    }

    //带确认和取消按钮的提示框
    fun createContentDialog(isShowClose: Boolean, context: Context?,content: String?, okStr: String?,cancel:String?, listener: View.OnClickListener?): Dialog {

        // Same build order as createLayoutDialog, with the feature request placed before
        // setContentView.
        val dialog = Dialog(context!!, R.style.DialogStyle)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        //填充对话框的布局
        val decorView = LayoutInflater.from(context).inflate(R.layout.dialog_content, null)

        //设置dialog显示的view
        dialog.setContentView(decorView)
        //设置点击外部是否可以关闭
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        //        显示
        dialog.show()
        val lais = decorView.layoutParams as FrameLayout.LayoutParams
        //设置宽度为屏幕宽度
        lais.width = ScreenUtil.getScreenWidth(context)
        // Only switches the close icon on; with false, the icon keeps whatever visibility the
        // layout gives it.
        if (isShowClose) {
            decorView.findViewById<ImageView>(R.id.iv_close).visibility = View.VISIBLE
        }
        //设置内容
        decorView.findViewById<TextView>(R.id.tv_content).text=content
        //取消按钮
        decorView.findViewById<TextView>(R.id.tv_cancel).text = cancel
        //确认按钮
        decorView.findViewById<TextView>(R.id.tv_ok).text=okStr
        //确认按钮的点击事件
        decorView.findViewById<TextView>(R.id.tv_ok).setOnClickListener(listener)
        //关闭按钮的点击事件
        decorView.findViewById<ImageView>(R.id.iv_close).setOnClickListener(CloseDialogListener(dialog))

        // Only the close icon dismisses by default; the ok button relies on the given listener.
        return dialog
    }

    //纯文本内容提示框
    fun createTextDialog(context: Context, content: String): Dialog {
        // The context here is non-null, so there is no forced unwrap; the close icon is the only
        // control wired up.
        val dialog = Dialog(context, R.style.DialogStyle)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        //填充对话框的布局
        val decorView = LayoutInflater.from(context).inflate(R.layout.dialog_content_text, null)
        //设置dialog显示的view
        dialog.setContentView(decorView)
        //设置点击外部是否可以关闭
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)

        //        显示
        dialog.show()
        val lais = decorView.layoutParams as FrameLayout.LayoutParams
        //设置宽度为屏幕宽度
        lais.width = ScreenUtil.getScreenWidth(context)
        //设置内容
        decorView.findViewById<TextView>(R.id.tv_content_text).text = content
        //关闭按钮的点击事件
        decorView.findViewById<ImageView>(R.id.iv_close_sex_text).setOnClickListener(CancelDialogListener(dialog))
        return dialog
    }

    //    创建弹出框
    fun createBottomPopup(context: Context?, layoutId: Int): CustomDialog {
        // Inflated with a null root; the builder receives the view as its content.
        val view = View.inflate(context, layoutId, null)
        // 得到加载view
        val builder = CustomDialog.builder(context)
            .setContentView(view)
        builder.setCancelable(false)
        builder.setCanceledOnTouchOutside(true) // 外部是否能够点击关闭
        builder.setFullWidth(true)//宽度占满
        builder.isAnimated = true//设置进入的动画
        builder.isDimBehind = true //背景变暗
        builder.setDimAmount(0.4f)// 设置背景暗度
        builder.setBackgroundColor(Color.BLACK)
        // Shown before returning, so the caller gets a visible popup.
        builder.show()
        // The builder is itself the CustomDialog returned to the caller, so callers can use it to
        // find views or dismiss it.
        return builder
    }

    //创建单按钮提示框
    fun createSexDialog(isShowClose: Boolean, context: Context?, content: String?, listener: View.OnClickListener?): Dialog {
        // Single-button counterpart of createContentDialog, using the dialog_sex layout and the
        // _sex view ids.
        val dialog = Dialog(context!!, R.style.DialogStyle)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        //填充对话框的布局
        val decorView = LayoutInflater.from(context).inflate(R.layout.dialog_sex, null)
        //设置dialog显示的view
        dialog.setContentView(decorView)
        //设置点击外部是否可以关闭
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)

        //        显示
        dialog.show()
        val lais = decorView.layoutParams as FrameLayout.LayoutParams
        //设置宽度为屏幕宽度
        lais.width = ScreenUtil.getScreenWidth(context)
        // As in createContentDialog, false leaves the icon at its layout default.
        if (isShowClose) {
            decorView.findViewById<ImageView>(R.id.iv_close_sex).visibility = View.VISIBLE
        }
        //设置内容
        decorView.findViewById<TextView>(R.id.tv_content_sex).text = content
        //确认按钮的点击事件
        decorView.findViewById<TextView>(R.id.tv_ok_sex).setOnClickListener(listener)
        //关闭按钮的点击事件
        decorView.findViewById<ImageView>(R.id.iv_close_sex).setOnClickListener(CloseSexDialogListener(dialog))
        // The ok button only runs the given listener; the close icon is what dismisses.
        return dialog
    }
    //关闭监听器
    class CloseSexDialogListener(private val dialog: Dialog) : View.OnClickListener {

        /**
         * Ignores which view was clicked, so one instance could serve several views of the same
         * dialog.
         */
        override fun onClick(v: View?) {
            dialog.dismiss()
        }
    }
    //关闭选择弹框监听器
    class CloseSelectListener(private val dialog: BaseDialog) : View.OnClickListener {

        /**
         * Closes the selection dialog from its close view.
         */
        override fun onClick(v: View?) {
            dialog.dismiss()
        }
    }
    //取消监听器
    class CancelSelectListener(private val dialog: BaseDialog) : View.OnClickListener {

        /**
         * Cancel only dismisses; nothing is reported back to the caller.
         */
        override fun onClick(v: View?) {
            dialog.dismiss()
        }
    }
    //确认监听器
    class ConfirmSelectListener(private val dialog: BaseDialog) : View.OnClickListener {

        /**
         * Overwritten on the confirm button by the caller's listener in createAdapterSelectDialog,
         * so it takes effect there only until that replacement.
         */
        override fun onClick(v: View?) {
            dialog.dismiss()
        }
    }
    /**
     * Close-view listener for createPickerDialog; it dismisses without reporting a selection.
     */
    class CloseBaseDialogListener(private val dialog: BaseDialog) : View.OnClickListener {

        override fun onClick(v: View?) {
            dialog.dismiss()
        }
    }
    /**
     * Set on confirm in createPickerDialog and then replaced by ChoiceItemClickListener.
     */
    class ConfirmBaseDialogListener(private val dialog: BaseDialog) : View.OnClickListener {

        override fun onClick(v: View?) {
            dialog.dismiss()
        }
    }
    /**
     * Cancel in createPickerDialog dismisses without calling sure.
     */
    class CancelBaseDialogListener(private val dialog: BaseDialog) : View.OnClickListener {

        override fun onClick(v: View?) {
            dialog.dismiss()
        }
    }
    /**
     * Reads the adapter's selection at click time rather than when the dialog is built.
     */
    class ChoiceItemClickListener(private val sure: (String) -> Unit, private val list:MutableList<String>, private val adapter: StringListAdapter):
        View.OnClickListener {
        /**
         * For list [a, b, c] with selectedIndex 1, sure gets "b". An index outside the list, as
         * with an empty list, throws IndexOutOfBoundsException.
         */
        override fun onClick(v: View?) {
            sure(list[adapter.selectedIndex])
        }
    }

    //关闭监听器
    class CancelDialogListener(private val dialog: Dialog) : View.OnClickListener {

        /**
         * Wired to the close icon of createTextDialog.
         */
        override fun onClick(v: View?) {
            dialog.dismiss()
        }
    }
    //关闭监听器
    class CloseDialogListener(private val dialog: Dialog) : View.OnClickListener {

        /**
         * Wired to the close icon of createContentDialog.
         */
        override fun onClick(v: View?) {
            dialog.dismiss()
        }
    }
    //点击主体区域关闭
    class CodeDialogClickListener(private val dialog: Dialog) :
        View.OnClickListener {

        /**
         * Set on the whole main body of the code dialog, so any tap there closes it.
         */
        override fun onClick(v: View?) {
            dialog.dismiss()
        }
    }


    /**
     * Close-icon listener for the code dialog.
     */
    class CloseCodeDialogListener(private val dialog: Dialog) :
        View.OnClickListener {

        /**
         * Dismisses the dialog; the title, content and ok listener set by createCodeDialog have no
         * effect here.
         */
        override fun onClick(v: View?) {
            dialog.dismiss()
        }
    }

}
