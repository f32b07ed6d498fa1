/*
 * Shows a fixed set of six evaluation tags, each with the count it received, and highlights tags
 * whose count is not "0". The row count comes from tagNames rather than from data; each row looks
 * up its count in data by type.
 */
package app.redflower.adapter

import android.view.View
import androidx.core.content.ContextCompat
import com.example.red_flower.R
import com.example.red_flower.bean.PersionMainBean
import app.base.BaseRecyclerAdapter
import app.base.BaseViewHolder
import kotlinx.android.synthetic.main.item_evaluate.view.*

class EvaluateAdapter : BaseRecyclerAdapter<PersionMainBean.UserEvaluateVo>() {

    val tagNames =
        arrayOf("礼貌", "有趣", "爽快", "耐心", "高冷", "不友好")

    override fun getItemCount(): Int {
        // There are always six rows, even when data is empty; a tag with no entry shows "0".
        return tagNames.size
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_evaluate
    }

    override fun convert(
        holder: BaseViewHolder?,
        view: View?,
        data: PersionMainBean.UserEvaluateVo?
    ) {
        holder?.run {
            itemView.tv_name.text = tagNames[adapterPosition]
            itemView.tv_num.text = getNumByType(adapterPosition)
            // Compares the displayed text after trimming, so padded zeros are treated as zero too.
            if (itemView.tv_num.text.toString().trim() != "0") {
                itemView.tv_num.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.colorPrimary
                    )
                )
                itemView.tv_num.setBackgroundResource(R.drawable.ic_tag_checked)
            } else {
                itemView.tv_num.setTextColor(ContextCompat.getColor(context, R.color.color_999))
                itemView.tv_num.setBackgroundResource(R.drawable.ic_tag_no_check)
            }
        }
    }

    fun getNumByType(i: Int): String {
        data.forEach {
            // Types are 1-based: row 0 matches type 1 and row 5 matches type 6. The first matching
            // entry wins.
            if (it.type == i + 1) {
                return it.num
            }
        }
        return "0"
    }
}
