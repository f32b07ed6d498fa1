/*
 * Binds each notice into an item_message_list_local row: title and content text are shortened for
 * the list, a read marker is shown or hidden, and the add time is formatted.
 */
package app.chat.conversation.list

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import app.base.BaseRecyclerAdapter
import app.base.BaseViewHolder
import com.example.red_flower.R
import com.example.red_flower.bean.NoticeBean
import com.example.red_flower.utils.DateFormatter
import app.util.StringUtils

class NoticeAdapter : BaseRecyclerAdapter<NoticeBean.DataBean>() {


    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder?, view: View?, bean: NoticeBean.DataBean?) {
        if (holder == null) {
            return
        }
        // A null bean or title throws at the !! here. A 25-character title shows its first 17
        // characters plus "...", while 20 or fewer show in full.
        if (bean?.title?.length!! > 20) {
            holder.itemView.findViewById<TextView>(R.id.tv_title).text =
                bean?.title?.substring(0, 17) + "..."
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_title).text = bean?.title
        }

        // The 40-character cut counts the result of StringUtils.toPlainText, not the raw content.
        val s = StringUtils.toPlainText(bean.content)
        if (s.length > 40)
            holder.itemView.findViewById<TextView>(R.id.tv_content).text =
                s.substring(0, 40) + "..."
        else
            holder.itemView.findViewById<TextView>(R.id.tv_content).text = s
        // The marker is hidden only when isLook is 2; any other value shows it.
        holder.itemView.findViewById<View>(R.id.v_read_status).visibility =
            if (bean.isLook == 2) View.GONE else View.VISIBLE
        holder.itemView.findViewById<TextView>(R.id.tv_time).text =
            DateFormatter.format("yyyy年MM月dd日 HH:mm", bean?.addTime!!)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_message_list_local
    }


}
