/*
 * Shows a city picker built from the provinces held by UserManager. buildCityList flattens every
 * province's cities into the shared companion cityList. showCities gives each city a pinyin value
 * and a section letter, sorts the list with PinyinComparator and loads it into CityListAdapter. A
 * side letter bar scrolls to the touched section, and starting a drag hides the keyboard. Adapter
 * callbacks re-render search results, and picking a city posts event 10006 with its id and name,
 * then closes the screen.
 */
package com.example.red_flower.ui.main

import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.example.red_flower.R
import com.example.red_flower.bean.SiteBean
import com.example.red_flower.bean.UserInfoBean
import app.citylist.CityListAdapter
import app.recharge.BaseActivity2
import com.example.red_flower.base.EventMessage
import com.example.red_flower.utils.user.UserManager
import com.example.red_flower.utils.KeyboardUtil
import com.example.red_flower.utils.pinyin.CharacterParser
import com.example.red_flower.utils.pinyin.PinyinComparator
import kotlinx.android.synthetic.main.activity_citylist.*
import org.greenrobot.eventbus.EventBus
import java.util.Collections

class CityAactivity : BaseActivity2(), CityListAdapter.CityPickListener {
    val cityAdapter by lazy { CityListAdapter() }
    val currentName by lazy { intent.getStringExtra("currentName") }
    val mCharacterParser by lazy { CharacterParser.getInstance() }
    val mPinyinComparator by lazy { PinyinComparator.getInstance() }

    /**
     * @param sourceDataList 填充数据源的列表
     */
    fun showCities(sourceDataList: List<SiteBean.CityBean>?) {
        // With no items, the adapter is emptied and the letter pass, the sort and the visibility
        // change are all skipped.
        if ((sourceDataList?.size ?: 0) == 0) {
            cityAdapter.data.clear()
            cityAdapter.data.addAll(sourceDataList!!)
            cityAdapter.notifyDataSetChanged()
            return
        }
        // 在这里进行首字母的初始化
        for (dataEntity in sourceDataList!!) {
            // A city with a blank name goes into the "#" section, and no pinyin is assigned to it
            // here.
            if (TextUtils.isEmpty(dataEntity.name)) {
                dataEntity.letters = "#"
                continue
            }
            // 汉字转换为汉语拼音
            var pinyin = mCharacterParser.convert(dataEntity.name)
            // 以重庆开头的名称，拼音固定为chongqing
            if (dataEntity.name.startsWith("重庆")) {
                // This fixed spelling makes the section letter always C for these names.
                pinyin = "chongqing"
            }
            dataEntity.pinyin = pinyin

            // For example, pinyin "beijing" gives "B", and empty pinyin gives "#".
            var sortString: String = if (!TextUtils.isEmpty(pinyin)) {
                pinyin.substring(0, 1).uppercase()
            } else {
                "#"
            }

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]".toRegex())) {
                dataEntity.letters = sortString
            } else {
                dataEntity.letters = "#"
            }
        }
        // 根据a-z进行排序源数据
        Collections.sort(sourceDataList, mPinyinComparator)
        mRecyclerView_citylist.visibility = View.VISIBLE
        cityAdapter.data.clear()
        // The adapter receives the same element objects, carrying the pinyin and letters written
        // above.
        cityAdapter.data.addAll(sourceDataList)
        cityAdapter.notifyDataSetChanged()
    }

    override fun initView() {
        setTitleText("切换城市")
        mRecyclerView_citylist.layoutManager = LinearLayoutManager(this)
        cityAdapter.listener = this
        // The resident city is resolved before the adapter is attached to the RecyclerView.
        selectCurrentCity()
        cityAdapter.setCityName(currentName)
        mRecyclerView_citylist.adapter = cityAdapter
        // While the sidebar is touched, it shows the current letter in tv_letter_show.
        sidebar_citylist.setTextView(tv_letter_show)
        // cityList must be filled here before showCities reads it on the next line.
        buildCityList()
        showCities(cityList)
        mRecyclerView_citylist.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KeyboardUtil.getInstance().hideKeyboard(window.decorView)
                }
            }
        })
    }

    override fun initLayout() {
        setContentView(R.layout.activity_citylist)
    }

    override fun initListener() {
        sidebar_citylist.setOnTouchingLetterChangedListener { s ->
            val position = cityAdapter.getPositionForSection(s[0].code)
            if (position != -1) {
                (mRecyclerView_citylist.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                    position,
                    0
                )
            }
        }
    }

    /**
     * Matches the user's provinceId first, then cityId within that province. If several cities
     * match, the last one wins. If none match, residentCity is left unchanged.
     */
    fun selectCurrentCity() {
        val provinceList = UserManager.getProvinces()
        val userInfo: UserInfoBean = UserManager.getUserInfo()
        for (pro in provinceList) {
            if (pro.id == userInfo.provinceId) {
                pro.appRegionList.let {
                    for (siteCity in it) {
                        if (siteCity.id == userInfo.cityId) {
                            cityAdapter.residentCity = siteCity.name
                        }
                    }
                }
            }
        }
    }

    /**
     * The list is cleared before it is refilled, so repeated calls don't duplicate cities. Cities
     * keep their province order until showCities sorts them.
     */
    fun buildCityList() {
        val provinceList = UserManager.getProvinces()
        cityList.clear()
        for (p in provinceList) {
            for (city in p.appRegionList) {
                cityList.add(city)
            }
        }
    }

    /**
     * Only the displayed list changes. The given list is lettered and sorted in place.
     */
    override fun onSearchResults(filteredList: List<SiteBean.CityBean>) {
        showCities(filteredList)
    }

    /**
     * The event carries code 10006, then the cityId, then the name. The screen closes right after
     * posting.
     */
    override fun onCitySelected(name: String, cityId: String) {
        EventBus.getDefault().post(
            EventMessage(
                10006,
                cityId,
                name
            )
        )
        onBackPressed()
    }

    /**
     * Stores the keyword in the adapter and rebuilds cityList from UserManager, then shows the
     * filtered list.
     */
    override fun onFilteredResults(filteredList: List<SiteBean.CityBean>, searchText: String) {
        cityAdapter.lastKeyword = searchText
        buildCityList()
        showCities(filteredList)
    }

    override fun onCancel() {
        onBackPressed()
    }


    companion object {

        /**
         * Lives in the companion object, so one list is shared by every instance of this screen
         * and persists between them.
         */
        var cityList: MutableList<SiteBean.CityBean> = ArrayList()
    }
}
