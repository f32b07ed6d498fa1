/*
 * Binds a city picker list whose first row also holds a header with cancel, located-city,
 * resident-city and search controls, and maps first letters to positions for a side index. convert
 * rebuilds each row on every bind. It shows a letter caption when the first letter changes from
 * the row above, shows the header only at position 0, and re-attaches the click and editor-action
 * listeners, while the text watcher is attached only once. Search and live filtering both run over
 * CityAactivity.cityList, not the adapter's own data, and hand results to CityPickListener, which
 * decides what to show. lastKeyword is shared between binding and the text watcher to keep the
 * search box and the filter in step.
 */
package app.citylist

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SectionIndexer
import android.widget.TextView
import com.example.red_flower.R
import app.base.BaseRecyclerAdapter
import app.base.BaseViewHolder
import com.example.red_flower.bean.SiteBean
import com.example.red_flower.ui.main.CityAactivity
import com.example.red_flower.utils.KeyboardUtil
import core.kit.app.utils.cache.CacheKey
import com.mobile.base.util.toast.ToastUtil
import java.util.Locale

class CityListAdapter : BaseRecyclerAdapter<SiteBean.CityBean>(), SectionIndexer {

    /**
     * Shown after the resident-city label and passed back unchanged when that label is tapped;
     * empty until the owner sets it.
     */
    var residentCity = ""
    var listener: CityPickListener? = null
    /**
     * Last keyword reported through onFilteredResults. It starts empty, so an empty search box
     * never triggers a filter pass until something has been typed.
     */
    var lastKeyword = ""

    /**
     * Every call goes through the nullable listener, so with no listener set, taps and searches
     * have no effect.
     */
    interface CityPickListener {
        fun onCitySelected(cityName: String, cityId: String)
        fun onCancel()
        //搜索
        fun onSearchResults(results: List<SiteBean.CityBean>)
        // 输入变化时按关键字过滤的回调
        fun onFilteredResults(results: List<SiteBean.CityBean>, keyword: String)

    }

    fun setCityName(cityName: String) {

    }

    override fun getLayoutId(viewType: Int): Int =R.layout.item_city

    // With no city to show, one row still carries the header with the search box.
    override fun getItemCount(): Int = if (data.isEmpty()) 1 else data.size

    override fun convert(
        holder: BaseViewHolder?,
        source: View?,
        item: SiteBean.CityBean?
    ) {
        holder?.let { holder ->
            // 先隐藏字母标题，再设置城市名称
            holder.itemView.findViewById<TextView>(R.id.tv_show_citylist).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tv_name_citylist).text = item?.name

//首字母
            if (holder.adapterPosition != 0&&(item!!.letters[0]==data[holder.adapterPosition-1].letters[0])){
                // 与上一项首字母相同，字母标题保持隐藏
            }else{
                // Reached for position 0 and whenever the first letter differs from the row above.
                // With letters B, B, C on rows 0 to 2, captions show on rows 0 and 2 only.
                holder.itemView.findViewById<TextView>(R.id.tv_show_citylist).visibility = if (item == null) View.GONE else View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tv_show_citylist).text = item?.letters
                // The search box is refilled with the last filtered keyword whenever a header row
                // is rebound, unless it already shows that keyword (then the text and cursor being
                // typed stay as they are). Setting the text also fires the text watcher, but the
                // keyword == lastKeyword check stops that from triggering another filter pass.
                if (holder.itemView.findViewById<EditText>(R.id.et_city_name).text.toString().trim() != lastKeyword) {
                    holder.itemView.findViewById<EditText>(R.id.et_city_name).setText(lastKeyword)
                    holder.itemView.findViewById<EditText>(R.id.et_city_name).setSelection(lastKeyword.length)
                }
            }
            // The row that only carries the header, when no city is left to show, has no city.
            holder.itemView.findViewById<RelativeLayout>(R.id.rl_name_citylist).visibility = if (item == null) View.GONE else View.VISIBLE

            // 仅第一项显示头部
            if (holder.adapterPosition == 0) {
                holder.itemView.findViewById<LinearLayout>(R.id.ll_header).visibility = View.VISIBLE
            }else{
                // Rows are recycled, so the header has to be hidden again on every other position,
                // not only shown on the first.
                holder.itemView.findViewById<LinearLayout>(R.id.ll_header).visibility = View.GONE
            }

// 当前定位城市和常驻城市
            holder.itemView.findViewById<TextView>(R.id.tv_current_city).text = CacheKey.getLocateCity().name
            holder.itemView.findViewById<TextView>(R.id.tv_in_city).text = "常驻城市：$residentCity"

// 取消按钮点击监听

            holder.itemView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
                listener?.onCancel()
            }

// 城市选择点击监听
            holder.itemView.findViewById<RelativeLayout>(R.id.rl_name_citylist)
                .setOnClickListener {
                    // rl_name_citylist is hidden when item is null, so this click can only be
                    // reached on rows that carry a city.
                    listener?.onCitySelected(item!!.name,item.id.toString())
                }
            holder.itemView.findViewById<TextView>(R.id.tv_in_city)
                .setOnClickListener {
                    // Reports the name held in residentCity together with the cityId from the
                    // cached user info, not an id looked up in the list.
                    listener?.onCitySelected(residentCity,CacheKey.getUserInfo().cityId.toString())
                }
            holder.itemView.findViewById<TextView>(R.id.tv_current_city)
                .setOnClickListener {
                    listener?.onCitySelected(CacheKey.getLocateCity().name,CacheKey.getLocateCity().id.toString())
                }
            //搜索键触发过滤
            holder.itemView.findViewById<EditText>(R.id.et_city_name)
                .setOnEditorActionListener { _, actionId, event ->
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        // The keyboard is hidden before the text is read, whether or not the
                        // keyword turns out empty.
                        KeyboardUtil.getInstance().hideKeyboard(holder.itemView.findViewById(R.id.et_city_name))
                        val keyword = holder.itemView.findViewById<EditText>(R.id.et_city_name).text.toString().trim()
                        // An empty or blank entry only shows a toast and returns false, leaving
                        // the action unhandled.
                        if (keyword.isEmpty()) {
                            ToastUtil.showToast(context, "请输入内容")
                            return@setOnEditorActionListener false
                        } else {
                            // Case-sensitive substring match on the city name over the full city
                            // list, so a narrower earlier search does not restrict this one.
                            val filtered = CityAactivity.cityList
                                .filter { it.name.contains(keyword) }
                            // True is returned only when a listener received the results; without
                            // one the action falls through as unhandled.
                            if (listener != null) {
                                listener!!.onSearchResults(filtered)
                                return@setOnEditorActionListener true
                            }

                        }
                    }
                    // Any other editor action, such as done or next, is left to the default
                    // handling.
                    false
                }
            // The watcher is added once per search box (its tag marks it); a rebound row keeps it.
            holder.itemView.findViewById<EditText>(R.id.et_city_name).takeIf { it.tag == null }?.apply { tag = "watched" }
                ?.addTextChangedListener(object : TextWatcher {

                // Runs for every edit, including the setText made while rebinding. The keyword is
                // read from the view and trimmed, so adding or removing only spaces yields the
                // same keyword and is ignored.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val keyword =holder.itemView.findViewById<EditText>(R.id.et_city_name).text.toString().trim()

                    if (keyword == lastKeyword) return
                    val filtered = CityAactivity.cityList
                        .filter { it.name.contains(keyword) }
                    // lastKeyword only advances when a listener is set, so with none, each edit
                    // repeats the filter.
                    listener?.let {
                        lastKeyword = keyword
                        it.onFilteredResults(filtered, keyword)

                    }
                }

                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int, after: Int
                ) {
                }
            })

        }
    }



    override fun getSections(): Array<Any> {
        return arrayOf()  // 返回空数组，使用字母索引
    }

    override fun getPositionForSection(sectionIndex: Int): Int {
        for (i in data.indices) {
            // Compares the character code of the uppercased first letter. For example, section 66
            // ('B') returns the first row whose letters start with b or B, and -1 if no row does.
            if (data[i].letters.uppercase(Locale.getDefault())[0].code == sectionIndex) return i
        }
        return -1
    }

    override fun getSectionForPosition(position: Int): Int {
        // Negative positions map to section 0; any other position must lie within data.
        if (position < 0) return 0
        // The code of the uppercased first letter, the same index getPositionForSection expects.
        return data[position].letters.uppercase(Locale.getDefault())[0].code
    }


}
