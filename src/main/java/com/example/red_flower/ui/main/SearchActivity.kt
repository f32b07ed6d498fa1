/*
 * Hosts a search screen that passes the typed keyword and the incoming sex and nearby values to an
 * embedded search list fragment, and lets the user narrow results through two bottom popups, one
 * for region and one for filters. Each choice is written onto the fragment's fields (condition,
 * provinceId, cityId, ageRange and the goddess, online and vip flags) and followed by a refresh
 * call. The fragment therefore holds the search state, and the filter popup reads its inputs back
 * from it each time it opens. Opening either popup closes the other, tapping its trigger again
 * closes it, and onPause closes both. The header labels' colour and arrow are recomputed from the
 * fragment's fields after changes.
 */
package com.example.red_flower.ui.main

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.red_flower.R
import app.recharge.BaseActivity2
import app.base.BaseRecyclerAdapter
import com.example.red_flower.base.MyApplication
import com.example.red_flower.bean.SiteBean
import com.example.red_flower.dialog.ConversationGatherChecker
import com.example.red_flower.dialog.DialogHelper
import com.example.red_flower.dialog.PopupTipHelper
import app.act.list2.CityAdapter
import app.act.list2.FilterAdapter
import app.act.list2.ProvinceAdapter
import app.home.SearchUserFragment as SearchListFragment
import com.example.red_flower.widget.popup.CustomDialog as EasyPopup
import com.example.red_flower.utils.KeyboardUtil
import com.example.red_flower.utils.user.UserManager

class SearchActivity:BaseActivity2() {
    // 初始化参数，只有使用时才被加载
    private val nowSex: Int by lazy { intent.getIntExtra("nowSex",-1) }
    /**
     * Read as an Int that falls back to -1 when the extra is absent, and passed to the fragment
     * unchanged as nearbyFilter.
     */
    private val isNearby: Int by lazy { intent.getIntExtra("isNearby",-1) }
    /**
     * The extra must be present: a missing string makes the !! throw when the value is first read
     * in initView.
     */
    private val condition: String by lazy { intent.getStringExtra("condition")!! }
    /**
     * One fragment instance is kept, so the keyboard search and both popups write to the same
     * object that is displayed.
     */
    private val searchFragment:SearchListFragment by lazy { SearchListFragment() }
    // 城市列表弹窗选择位置默认全国
    private var selectPosition:Int = 1

    // 城市列表弹窗
    private val cityDialog: EasyPopup by lazy { DialogHelper.createBottomPopup(mContext, R.layout.popup_search_city).apply { dismiss() } }
    // 筛选弹窗
    private val filterDialog: EasyPopup by lazy { DialogHelper.createBottomPopup(mContext, R.layout.popup_search_filter).apply { dismiss() } }

    override fun initLayout() {
        setContentView(R.layout.activity_search)
    }

    override fun initView() {
        // 隐藏原来的标题
        setTitleVisible(false)
        // This bar holds the region and filter triggers and is also the anchor both popups drop
        // down from.
        findViewById<LinearLayout>(R.id.ll_select_more).visibility = View.VISIBLE
        // 填入搜索内容
        findViewById<EditText>(R.id.et_search).setText(condition)
        // Puts the cursor after the prefilled text so typing continues the keyword.
        findViewById<EditText>(R.id.et_search).setSelection(condition.length)
        // 动态配置fragment
        searchFragment.sexFilter = nowSex
        searchFragment.nearbyFilter = isNearby
        searchFragment.condition = condition
        // The fields are set before the fragment is attached, so its first load already uses the
        // incoming keyword and filters.
        replaceFragment(searchFragment,R.id.fm_search)
        // 监听软键盘的回车事件 EditorInfo.IME_ACTION_SEARCH 是软键盘的搜索事件
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener{ _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // 点击了搜索，获取输入框的内容，更新列表
                KeyboardUtil.getInstance().hideKeyboard(findViewById<EditText>(R.id.et_search))
                // The trimmed text replaces the keyword, while the region and filter fields on the
                // fragment keep their current values for this refresh.
                searchFragment.condition = findViewById<EditText>(R.id.et_search).text.toString().trim()
                searchFragment.refresh()
                // Returning true consumes the search action; any other action returns false and
                // falls through to default handling.
                true
            } else {
                false
            }
        }

    }

    override fun initListener() {
        // head事件
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }

        findViewById<LinearLayout>(R.id.ll_site).setOnClickListener{
            showCityPopup()
        }

        findViewById<LinearLayout>(R.id.ll_filter).setOnClickListener{
            // 弹出筛选窗口
            PopupTipHelper.instance.show(mContext,findViewById<TextView>(R.id.tv_filter_main),R.color.colorPrimary,R.mipmap.ic_arrow_up,4)
            // The filter label is switched to the primary colour with an up arrow before the popup
            // is toggled.
            showFilterPopup()
        }

    }

    override fun onPause() {
        super.onPause()
        // Reading the lazy dialogs here creates them if they were never opened; they start
        // dismissed, so isShowing is false in that case.
        if (filterDialog.isShowing) {
            filterDialog.dismiss()
        }
        if (cityDialog.isShowing) {
            cityDialog.dismiss()
        }

    }

    // 城市弹出列表
    private fun showCityPopup(){
        // A second tap on the region trigger closes the popup instead of rebuilding it; an open
        // filter popup is closed first.
        if (cityDialog.isShowing) {
            cityDialog.dismiss()
            return
        } else if (filterDialog.isShowing) {
            filterDialog.dismiss()
        }
        val cityView = cityDialog.getContentView()
        cityDialog.showAsDropDown(findViewById<LinearLayout>(R.id.ll_select_more))
        // 事件
        cityView.findViewById<View>(R.id.view_none).setOnClickListener {
            updateSiteHighlight()
            cityDialog.dismiss()
        }
        cityView.findViewById<RelativeLayout>(R.id.view_back_city_c).setOnClickListener {
            updateSiteHighlight()
            cityDialog.dismiss()
        }
        // Adapters, listeners and row data are created anew on every opening, so the only state
        // carried over is selectPosition and the fragment's ids.
        val layoutManager = LinearLayoutManager(mContext)
        val layoutManagerC = LinearLayoutManager(mContext)
        cityView.findViewById<RecyclerView>(R.id.recy_provider).layoutManager = layoutManager
        cityView.findViewById<RecyclerView>(R.id.recy_city).layoutManager = layoutManagerC
        val provinceAdapter = ProvinceAdapter()
        val cityAdapter = CityAdapter()
        cityView.findViewById<RecyclerView>(R.id.recy_provider).adapter = provinceAdapter
        cityView.findViewById<RecyclerView>(R.id.recy_city).adapter = cityAdapter
        val data = UserManager.getProvinces()
        data.add(0, SiteBean.Province("全国"))
        // After both inserts, index 0 is the current city and index 1 is the "全国" row, so real
        // provinces start at index 2.
        data.add(0, SiteBean.Province(UserManager.getCurrentCity().name))
        provinceAdapter.data.addAll(data)
        //  适配器
        provinceAdapter.selectedIndex = selectPosition
        val cities = mutableListOf<SiteBean.CityBean>()
        // Only a province row, index 2 or more, gets a city column; for example, selectPosition 3
        // fills it with a whole-province row followed by that province's appRegionList.
        if (selectPosition > 1) {
            cityAdapter.data.add(0, SiteBean.CityBean("全"+data[selectPosition].name.capitalize()))
            cityAdapter.data.addAll((provinceAdapter.data[selectPosition] as SiteBean.Province).appRegionList)
        }
        cityAdapter.data.addAll(cities)
        // 省份事件
        provinceAdapter.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                provinceAdapter.selectedIndex=position
                // Choosing "全国" clears both ids so the fragment searches without a region, and
                // stores position 1 for the next opening.
                if (data[position].name == "全国") {
                    searchFragment.cityId = ""
                    searchFragment.provinceId = ""
                    searchFragment.refresh()
                    updateSiteHighlight()
                    cityDialog.dismiss()
                    setSelectPosition(1)
                    updateSiteHighlight()
                    return
                } else if(position==0){
                    // Row 0 searches the current city directly, using its parentId as the province
                    // id and its id as the city id, without showing a city column.
                    searchFragment.provinceId = UserManager.getCurrentCity().parentId.toString()
                    searchFragment.cityId = UserManager.getCurrentCity().id.toString()
                    searchFragment.refresh()
                    cityDialog.dismiss()
                    setSelectPosition(0)
                    updateSiteHighlight()
                    return
                } else {
                    // 其他省份则更新城市列表
                    cityAdapter.data.clear()
                    // 首项为整个省份
                    cityAdapter.data.add(0, SiteBean.CityBean("全"+data[position].name.capitalize()))
                    // Any other province only refills the city column: nothing is searched, the
                    // popup stays open, and selectPosition is not changed until a city row is
                    // tapped.
                    cityAdapter.data.addAll((provinceAdapter.data[position] as SiteBean.Province).appRegionList)
                    cityAdapter.notifyDataSetChanged()
                    provinceAdapter.notifyDataSetChanged()
                }
            }
        }
        // 地区/城市事件
        cityAdapter.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // 处理城市选择事件
                // The whole-province row has no id; its city id is cleared below.
                var cityId = (cityAdapter.data[position] as SiteBean.CityBean).id?.toString() ?: ""  // 默认选中id
                // For a normal city row, the province id comes from the row's parentId.
                var provId = (cityAdapter.data[position] as SiteBean.CityBean).parentId.toString()
                // Row 0 is the whole-province row built above; it takes the id of the highlighted
                // province and an empty city id, so the search covers the entire province.
                if (position==0) {
                    provId =
                        (provinceAdapter.data[provinceAdapter.selectedIndex] as SiteBean.Province).id.toString()
                    cityId = ""
                }
                // When the highlighted row's name matches this text, both ids are replaced by
                // those of the city findCity returns for the application's locating text and
                // address; a null result makes the !! throw.
                if (data[provinceAdapter.selectedIndex].name == "定位城市") {
                    // 如果选中的是定位，则使用定位城市
                    cityId = ConversationGatherChecker.findCity(MyApplication.locatingText,MyApplication.address)!!.id.toString()
                    provId = ConversationGatherChecker.findCity(MyApplication.locatingText,MyApplication.address)!!.parentId.toString()
                }
                // The province row is stored only once a city has been chosen, so reopening shows
                // that province together with its city column.
                setSelectPosition(provinceAdapter.selectedIndex);
                searchFragment.provinceId = provId
                searchFragment.cityId = cityId
                searchFragment.refresh()
                // 首页为非全国则显示选中颜色
                updateSiteHighlight()
                cityDialog.dismiss()
            }
        }

    }

    // 更新首页城市区域选择的高亮
    fun updateSiteHighlight() {
        // Both ids empty means no region limit and is drawn in black; any id set is drawn in the
        // primary colour.
        if (searchFragment.cityId.isEmpty() && searchFragment.provinceId.isEmpty()) {
            PopupTipHelper.instance.show(mContext,findViewById<TextView>(R.id.tv_site_main),R.color.black,R.mipmap.ic_arrow_site,4)
        } else {
            PopupTipHelper.instance.show(mContext,findViewById<TextView>(R.id.tv_site_main),R.color.colorPrimary,R.mipmap.ic_arrow_site,4)
        }
    }

    // 设置首页筛选的高亮颜色
    fun setFilterInactive(){
        // Draws the filter label in the primary colour with a down arrow; updateFilterHighlight
        // calls this when any filter is set.
        PopupTipHelper.instance.show(mContext,findViewById<TextView>(R.id.tv_filter_main),R.color.colorPrimary,R.mipmap.ic_arrow_down,4)
    }
    fun setFilterActive() {
        // Draws the filter label in black with a down arrow; updateFilterHighlight calls this when
        // no filter is set.
        PopupTipHelper.instance.show(mContext,findViewById<TextView>(R.id.tv_filter_main),R.color.black,R.mipmap.ic_arrow_down,4)
    }

    // 更新首页筛选的高亮
    fun updateFilterHighlight(){
        // The flags use 2 for on and 1 for off: with none of the three at 2 and no age range, the
        // label is drawn black, otherwise in the primary colour.
        if (searchFragment.goddessFilter != 2 && searchFragment.onlineFilter != 2 && searchFragment.vipFilter != 2 && searchFragment.ageRange.equals("")) {
            // 非选中状态
            setFilterActive()
        } else {
            // 选中状态
            setFilterInactive()
        }
    }

    fun setSelectPosition(selectPosition:Int){
        this.selectPosition=selectPosition
    }

    private fun showFilterPopup(){
        // Same toggle as the region popup: a second tap closes it, and an open region popup is
        // closed first.
        if(filterDialog.isShowing){
            filterDialog.dismiss()
            return
        }else if(cityDialog.isShowing){
            cityDialog.dismiss()
        }

        filterDialog.showAsDropDown(findViewById<LinearLayout>(R.id.ll_select_more))
        val headView = this.filterDialog.getContentView()

        // Lays out the options in four columns per row.
        headView!!.findViewById<RecyclerView>(R.id.recy_filter_main_type).layoutManager = GridLayoutManager(this, 4)
        val adapter = FilterAdapter()

        // nowSex 1 shows memberOptions and preselects position 0 from vipFilter; any other value,
        // including -1, shows femaleOptions and preselects position 0 from goddessFilter. Position
        // 1 is preselected when onlineFilter is 2.
        if (nowSex == 1) {
            adapter.data.clear()
            adapter.data.addAll(FilterAdapter.memberOptions)
            if(searchFragment.vipFilter==2) adapter.selectedPositions.add(0)
        } else {
            adapter.data.clear()
            adapter.data.addAll(FilterAdapter.femaleOptions)
            if(searchFragment.goddessFilter==2) adapter.selectedPositions.add(0)
        }
        if(searchFragment.onlineFilter==2) adapter.selectedPositions.add(1)

        val ageRange = searchFragment.ageRange
        if( ageRange!= ""){
            // The stored range uses the text null for a missing side, so "18-null" fills min with
            // 18 and leaves max empty.
            val ages= searchFragment.ageRange.split("-")
            if (ages.size >= 2) {
                val min = ages[0]
                val max = ages[1]
                var minNum = if(min=="null") "" else min
                var maxNum = if(max=="null") "" else max
                headView.findViewById<EditText>(R.id.et_num_min).setText(minNum)
                headView.findViewById<EditText>(R.id.et_num_max).setText(maxNum)
            }
        }

        // 事件
        headView.findViewById<View>(R.id.view_main_close).setOnClickListener {
            updateFilterHighlight()
            filterDialog.dismiss()
        }
        headView.findViewById<TextView>(R.id.tv_filter_ok_main).setOnClickListener {
            var min = headView.findViewById<EditText>(R.id.et_num_min).text.toString().trim()
            var max =  headView.findViewById<EditText>(R.id.et_num_max).text.toString().trim()
            // 如果min大于max，则给出提示
            if (min.isNotEmpty() && max.isNotEmpty()) {
                // When both sides are present and min is above max, for example 30 and 20, a toast
                // is shown, max is cleared and nothing is applied. toInt throws
                // NumberFormatException if a field holds text that is not a whole number.
                if (min.toInt() > max.toInt()) {
                    showToast( "最小年龄不能大于最高年龄")
                    headView.findViewById<EditText>(R.id.et_num_max).setText("")
                    return@setOnClickListener
                }
            }
            // A single missing side becomes the text null so the stored form keeps two parts: min
            // 18 with an empty max gives "18-null", an empty min with max 40 gives "null-40", and
            // both empty give an empty string.
            if (max.isNotEmpty()) {
                if (min.isEmpty()) {
                    min = "null"
                }
            }
            if (min.isNotEmpty()) {
                if (max.isEmpty()) {
                    max = "null"
                }
            }
            var ageRange = "$min-$max"
            if (max.isEmpty() && min.isEmpty()) {
                ageRange = ""
            }
            searchFragment.ageRange = ageRange
            // All three flags are reset to off and set to 2 only for options that are still
            // selected, so deselecting an option clears a previous choice.
            searchFragment.goddessFilter = 1
            searchFragment.onlineFilter = 1
            searchFragment.vipFilter = 1
            // Selections are matched by value against the femaleOptions and memberOptions entries,
            // not by position.
            for (selectedValue in adapter.selectedItems) {
                if (selectedValue == FilterAdapter.femaleOptions[0]) {
                    searchFragment.goddessFilter = 2
                } else if (selectedValue == FilterAdapter.femaleOptions[1]) {
                    searchFragment.onlineFilter = 2
                }else if (selectedValue == FilterAdapter.memberOptions[0]) {
                    searchFragment.vipFilter = 2
                }
                searchFragment.refresh()
            }
            updateFilterHighlight()
            filterDialog.dismiss()
            searchFragment.refresh()
        }

        headView.findViewById<RecyclerView>(R.id.recy_filter_main_type).setAdapter(adapter)
        // 设置事件
        adapter.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Tapping an option toggles its position in selectedPositions; nothing reaches the
                // fragment until the confirm button is pressed.
                if (adapter.selectedPositions.contains(position)) {
                    adapter.selectedPositions.remove(position)
                } else {
                    adapter.selectedPositions.add(position)
                }
                adapter.notifyDataSetChanged()
            }
        }
        // 重置按钮
        headView.findViewById<TextView>(R.id.tv_main_filter_reset).setOnClickListener {
            // Reset only clears the popup's inputs; the fragment keeps its filters until confirm
            // is pressed.
            headView.findViewById<EditText>(R.id.et_num_min).setText("")
            headView.findViewById<EditText>(R.id.et_num_max).setText("")
            adapter.selectedPositions.clear()
            adapter.notifyDataSetChanged()
        }

        // Tapping this area closes the popup without applying changes or recomputing the label.
        headView.findViewById<RelativeLayout>(R.id.view_main_filter).setOnClickListener {
            this.filterDialog.dismiss()
        }
    }

}
