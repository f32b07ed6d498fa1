/*
 * Shows a paged list of activities that can be narrowed by sort order, location and a sex/type
 * filter, with popups for publishing new content. The filter state lives in the sortType, sexType,
 * typeType, selectedActTypes and siteSelection fields. The three top-bar popups edit those fields,
 * and refreshList or a popup's dismissal turns them into request parameters in fetchActs.
 * refreshList also reloads the notice text and the banner, and it resets paging, while loadMore
 * asks for the page after `page`. Event-bus messages patch a single item in place or trigger a
 * full reload.
 */
package app.act.list

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.red_flower.R
import app.recharge.BaseActivity2
import app.base.BaseFragment
import app.base.BaseRecyclerAdapter
import com.example.red_flower.base.EventMessage
import com.example.red_flower.base.MyApplication
import com.example.red_flower.bean.ActBean
import com.example.red_flower.bean.BannerBean
import com.example.red_flower.bean.HtmlBean
import com.example.red_flower.bean.SiteBean
import com.example.red_flower.dialog.DialogHelper
import com.example.red_flower.dialog.PopupTipHelper
import com.example.red_flower.netUtls.Api
import com.example.red_flower.netUtls.BaseBean
import com.example.red_flower.netUtls.HttpManager
import com.example.red_flower.netUtls.ParameterizedObserver
import com.example.red_flower.ui.act.ActDetailActivity
import com.example.red_flower.ui.act.SendActActivity
import com.example.red_flower.ui.act.SendDynActivity
import com.example.red_flower.ui.pub.CertifacationCenterActivity
import com.example.red_flower.utils.user.UserManager
import com.google.gson.Gson
import app.act.list2.ActListAdapter
import app.act.list2.ActTypeAdapter
import app.act.list2.InterestFilterAdapter as ActTypeFilterAdapter
import app.act.list2.BannerHelper
import app.act.list2.CityAdapter
import app.act.list2.SexFilterAdapter
import app.act.list2.TrendsFilterAdapter as TypeFilterAdapter
import app.citylist.ProvinceAdapter
import android.app.Dialog
import kotlinx.android.synthetic.main.fragment_list.*
import org.jetbrains.anko.startActivity

class ActListFragment: BaseFragment() {

    /**
     * Number of the last page loaded successfully; fetchActs asks for page + 1 when appending and
     * sets it back to 1 on a reset.
     */
    private var page: Int = 1
    /**
     * Sort order sent as isSort: 1 sorts by publish time and 2 by activity time, as showTimeDialog
     * labels them.
     */
    private var sortType = 1
    /**
     * The sex and type filters are stored 1-based as adapter position + 1, so the default value 1
     * means the first chip in each grid.
     */
    private var sexType = 1
    private var typeType = 1
    /**
     * Positions picked in the activity-type grid, sent comma-joined as titleTypeStr; it is only
     * filled while typeType is 3.
     */
    private var selectedActTypes = mutableListOf<Int>()
    /**
     * Both dialogs are assigned only by the click handlers that show them and are read only inside
     * their own listeners, so they are never touched uninitialised.
     */
    lateinit var rightDialog: Dialog
    lateinit var rightHintDialog: Dialog

    /**
     * The current location filter. province and city are used only in CHOOSE mode, and city stays
     * null, or is the "全" entry with no id, when a whole province is chosen.
     */
    class SiteSelection(var mode: SiteMode) {
        /**
         * Set from the province list. Positions 0 and 1 also store their entry here, but fetchActs
         * ignores it outside CHOOSE mode.
         */
        var province: SiteBean.Province? = null
        var city: SiteBean.CityBean? = null

        /**
         * LOCATE uses the user's stored province and city ids, COUNTRY sends 0 for both, and
         * CHOOSE sends the ids picked in showSiteDialog.
         */
        enum class SiteMode { LOCATE, COUNTRY, CHOOSE }
    }

    /**
     * Starts in LOCATE, so the first load uses the user's own location.
     */
    var siteSelection = SiteSelection(SiteSelection.SiteMode.LOCATE)
    private val actAdapter : ActListAdapter by lazy { ActListAdapter() }
    /**
     * The three popups are built once on first use and dismissed right away, so each isShowing
     * check starts false. They are then reused, and their listeners and adapters are rebound on
     * every show.
     */
    val cityDialog by lazy { DialogHelper.createBottomPopup(mContext,R.layout.dialog_region).apply { dismiss() } }
    val timeDialog by lazy { DialogHelper.createBottomPopup(mContext,R.layout.dialog_act_time).apply { dismiss() } }
    val filterDialog by lazy { DialogHelper.createBottomPopup(mContext,R.layout.dialog_act_filter).apply { dismiss() } }

    override fun getLayoutId(): Int = R.layout.fragment_list

    /**
     * The adapter must be attached before autoRefresh, because the refresh listener it fires runs
     * refreshList, which fills actAdapter.data.
     */
    override fun initView() {
        recycler_view.setHasFixedSize(true)
        recycler_view.isNestedScrollingEnabled=false
        recycler_view.layoutManager = LinearLayoutManager(mContext)
        recycler_view.adapter = actAdapter
        actAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // Opening an item is blocked when its author has the same sex as the current user,
                // unless the item belongs to that user.
                if(actAdapter.data[position].sex==UserManager.getUserInfo().sex&&actAdapter.data[position].userId!=UserManager.getUserInfo().id){
                    showToast("不能查看同性别用户")
                }else{
                    mContext.startActivity<ActDetailActivity>("act" to actAdapter.data[position])
                }

            }
        })
        bindTopBarClicks()
        smart_refresh_layout.setOnRefreshListener { refreshList() }
        smart_refresh_layout.setOnLoadMoreListener {  loadMore() }
        smart_refresh_layout.autoRefresh()
    }

    /**
     * Code 10020 carries one ActBean as JSON and is applied in place. Code 10021 reloads
     * everything, including the notice and banner.
     */
    override fun onEventMainThread(e: EventMessage?) {
        super.onEventMainThread(e)
        when (e?.code) {
            10020 -> updateActStatus(Gson().fromJson(e!!.content, ActBean::class.java))
            10021 -> refreshList()
        }
    }

    /**
     * Closes any open top-bar popup so it does not stay anchored to the bar while the fragment is
     * not visible. Closing the time popup this way also runs its dismiss listener, which reloads
     * the list.
     */
    override fun onPause() {
        super.onPause()
        if(filterDialog.isShowing){
            filterDialog.dismiss()
        }
        if(timeDialog.isShowing){
            timeDialog.dismiss()
        }
        if(cityDialog.isShowing){
            cityDialog.dismiss()
        }
    }


    /**
     * Calling this a second time while the popup is open only closes it. Opening it first closes
     * the other two popups, so at most one top-bar popup is open at a time.
     */
    private fun showFilterPopup() {
        if (filterDialog.isShowing) {
            filterDialog.dismiss()
            return
        }else{
            if(timeDialog.isShowing){
                timeDialog.dismiss()
            }
            if(cityDialog.isShowing){
                cityDialog.dismiss()
            }
        }
        filterDialog.showAsDropDown(ll_pop_top)
        // On close, the filter label is shown grey when both filters are back at their defaults
        // (1) and in the primary colour otherwise.
        filterDialog.setOnDismissListener {
            if(typeType==1&&sexType==1){
                PopupTipHelper.instance.show(mContext,tv_filter_main, R.color.Grey_400,R.drawable.ico_arrow_down_toast,4)
            }else{
                PopupTipHelper.instance.show(mContext,tv_filter_main, R.color.colorPrimary,R.drawable.ico_arrow_down,4)
            }
        }
        val headView = filterDialog.contentView!!

        headView.findViewById<RelativeLayout>(R.id.view_back_filter).setOnClickListener {
            PopupTipHelper.instance.show(mContext,tv_filter_main, R.color.Grey_400,R.drawable.ico_arrow_down_toast,4)
            filterDialog.dismiss()
        }

        headView.findViewById<TextView>(R.id.tv_filter_ok).setOnClickListener {
            PopupTipHelper.instance.show(mContext,tv_filter_main, R.color.Grey_400,R.drawable.ico_arrow_down_toast,4)
            refreshList()
            filterDialog.dismiss()
        }
        // New adapters are built on each show and seeded from the fields. Adapter indexes are the
        // stored values minus one; for example, typeType 3 selects index 2.
        var mAdapterSex = SexFilterAdapter()
        mAdapterSex.setSelectedIndex(sexType - 1)
        var mAdapterType = TypeFilterAdapter()
        mAdapterType.setSelectedIndex(typeType-1)

        var mAdapterActType = ActTypeFilterAdapter()
        if (selectedActTypes.size > 0) {
            mAdapterActType.selectedPositions.clear()
            mAdapterActType.selectedPositions.addAll(selectedActTypes)
        }

        headView.findViewById<RecyclerView>(R.id.recy_filter_sex).layoutManager = GridLayoutManager(mContext,4)
        headView.findViewById<RecyclerView>(R.id.recy_filter_type).layoutManager = GridLayoutManager(mContext,4)
        headView.findViewById<RecyclerView>(R.id.recy_filter_act_type).layoutManager = GridLayoutManager(mContext,4)
        // The activity-type grid only applies to the third type option, so it is hidden for any
        // other selection.
        headView.findViewById<ViewGroup>(R.id.recy_filter_act_type).visibility=if(mAdapterType.selectedIndex==2) View.VISIBLE else View.GONE
        headView.findViewById<RecyclerView>(R.id.recy_filter_sex).adapter = mAdapterSex
        headView.findViewById<RecyclerView>(R.id.recy_filter_type).adapter = mAdapterType
        headView.findViewById<RecyclerView>(R.id.recy_filter_act_type).adapter = mAdapterActType
        mAdapterSex.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                mAdapterSex.setSelectedIndex(position)
                // Filter changes only update the fields. The list reloads when the user presses OK
                // or reset.
                sexType = position + 1
                mAdapterSex.notifyDataSetChanged()
            }
        })
        mAdapterType.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // Picking any type other than the third clears the chosen activity types, so a
                // stale titleTypeStr is not sent with an unrelated type.
                if (position == 2) {
                    headView.findViewById<ViewGroup>(R.id.recy_filter_act_type).visibility = View.VISIBLE
                } else {
                    selectedActTypes.clear()
                    mAdapterActType.selectedPositions.clear()
                    headView.findViewById<ViewGroup>(R.id.recy_filter_act_type).visibility = View.GONE
                }
                typeType = position + 1
                mAdapterType.setSelectedIndex(position)
                mAdapterType.notifyDataSetChanged()
            }
        })
        mAdapterActType.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // Position 0 acts as "all". It becomes the only highlighted entry, while
                // selectedActTypes is left empty, so titleTypeStr goes out as an empty string.
                if (position == 0) {
                    mAdapterActType.selectedPositions.clear()
                    selectedActTypes.clear()
                    mAdapterActType.selectedPositions.add(0)
                } else {
                    // Any specific type clears the "all" highlight, then toggles itself. For
                    // example, tapping 3 and then 5 gives "3,5", and tapping 3 again leaves "5".
                    mAdapterActType.selectedPositions.remove(0)
                    if (mAdapterActType.selectedPositions.contains(position)) {
                        mAdapterActType.selectedPositions.remove(position)
                        selectedActTypes.remove(position)
                    } else {
                        selectedActTypes.add(position)
                        mAdapterActType.selectedPositions.add(position)
                    }
                }
                mAdapterActType.notifyDataSetChanged()
            }
        })
        // Puts the adapters and the fields back to their defaults and reloads at once, without
        // closing the popup.
        headView.findViewById<TextView>(R.id.tv_filter_reset).setOnClickListener {
            headView.findViewById<ViewGroup>(R.id.recy_filter_act_type).visibility = View.GONE
            mAdapterSex.setSelectedIndex(0)
            mAdapterType.setSelectedIndex(0)
            mAdapterActType.selectedPositions.clear()
            mAdapterSex.notifyDataSetChanged()
            mAdapterType.notifyDataSetChanged()
            mAdapterActType.notifyDataSetChanged()
            sexType = 1
            typeType = 1
            selectedActTypes.clear()
            refreshList()
        }
    }

    /**
     * Builds a new dialog on every call and keeps it in rightDialog so the listeners below can
     * close it.
     */
    fun showRightDialog(){
        rightDialog = DialogHelper.createLayoutDialog(mContext,R.layout.right_dialog)
        val window = rightDialog.window!!
        val view = window.decorView
        view.findViewById<ImageView>(R.id.iv_close_right).setOnClickListener {
            rightDialog.dismiss()
        }
        view.findViewById<ImageView>(R.id.iv_act_right).setOnClickListener {
            //判断发布活动权限
            HttpManager.getInstance().post(com.example.red_flower.netUtls.Api.Act.publishAuth, HashMap<String,Any>().apply {
                    put("userId",UserManager.getUserInfo().id)
                }
                ,object :
                    ParameterizedObserver<String>(this@ActListFragment) {
                    // The type picker opens only when the server answers code 0. Any other answer,
                    // or a null bean, shows the server message as a toast and keeps this dialog
                    // open.
                    override fun success(bean: BaseBean<String>?) {
                        if (bean != null && bean.code==0) {
                            showSelectTypeDialog()
                            rightDialog.dismiss()
                        }else{
                            showToast(bean?.msg)
                        }
                    }
                }
            )
        }

        view.findViewById<ImageView>(R.id.iv_move).setOnClickListener {
            mContext.startActivity<SendDynActivity>()
            rightDialog.dismiss()
        }
    }


    /**
     * Replaces the banner content only on code 0; a failed call leaves the current banner as it
     * is.
     */
    fun loadBanner(){
        HttpManager.getInstance().post(com.example.red_flower.netUtls.Api.getParamInfo,HashMap<String,Any>().apply {
            put("type","3")
        },object : ParameterizedObserver<List<BannerBean.DataBean>>(activity){
            override fun success(bean: BaseBean<List<BannerBean.DataBean>>?) {
                if (bean != null) {
                    if(bean.code==0){
                        BannerHelper.initBanner(banner_normal,bean.data)
                    }
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // In LOCATE mode the label is refreshed from MyApplication.locatingText on each resume, so
        // it reflects any location found while the fragment was away.
        if (siteSelection.mode == SiteSelection.SiteMode.LOCATE) tv_site_main.text = MyApplication.locatingText
    }

    /**
     * On success, the header notice text is set to the server's content for type 4.
     */
    fun loadNotice(){
        HttpManager.getInstance().post(Api.getHtmlInfo,HashMap<String,Any>().apply {
            put("type",4)
        },object : ParameterizedObserver<HtmlBean.DataBean>(activity){
            override fun success(bean: BaseBean<HtmlBean.DataBean>?) {
                if (bean != null) {
                    if(bean.code==0){
                        tv_title_msg.text = bean.data?.content.toString()
                    }
                }
            }
        })
    }

    private fun loadMore() {
        // The loading indicator is stopped before the request, so it does not wait for the
        // response.
        smart_refresh_layout.finishLoadMore()
        fetchActs(false)
    }

    /**
     * Each top-bar button first turns its label into the "open" state (primary colour, up arrow),
     * and the popup's own close handlers turn it back.
     */
    fun bindTopBarClicks() {
        ll_time.setOnClickListener {
            PopupTipHelper.instance.show(mContext,tv_time_main, R.color.colorPrimary,R.drawable.ico_arrow_up, 4)
            showTimeDialog()
        }
        ll_site.setOnClickListener {
            PopupTipHelper.instance.show(mContext,tv_site_main, R.color.colorPrimary,R.drawable.ico_arrow_up, 4)
            showSiteDialog()
        }
        ll_filter.setOnClickListener {
            PopupTipHelper.instance.show(mContext,tv_filter_main, R.color.colorPrimary,R.drawable.ico_arrow_up, 4)
            showFilterPopup()
        }
        tv_send.setOnClickListener {
            //判断认证权限
            if(UserManager.getUserInfo().authType==1){
                rightHintDialog =DialogHelper.createSexDialog(true,mContext,"您未通过真人认证，请认证后再发布",View.OnClickListener {
                    mContext.startActivity<CertifacationCenterActivity>()
                    rightHintDialog.dismiss()
                })
            }else{
                showRightDialog()
            }

        }
    }

    /**
     * Reloads the notice, the banner and the first page of results from the current filter fields.
     * Like loadMore, it stops the indicator first.
     */
    private fun refreshList() {
        smart_refresh_layout.finishRefresh()
        loadNotice()
        loadBanner()
        fetchActs(true)
    }

    /**
     * Uses the same toggle and mutual-exclusion rule as showFilterPopup. The province and city
     * lists are rebuilt from the current siteSelection each time the popup opens.
     */
    fun showSiteDialog() {
        if (cityDialog.isShowing) {
            cityDialog.dismiss()
            return
        }else{
            if(timeDialog.isShowing){
                timeDialog.dismiss()
            }
            if(filterDialog.isShowing){
                filterDialog.dismiss()
            }
        }
        val headView = cityDialog.contentView
        cityDialog.showAsDropDown(ll_pop_top)
        cityDialog.setOnDismissListener {
            PopupTipHelper.instance.show(mContext,tv_site_main, R.color.Grey_400,R.drawable.ico_arrow_normal, 4)
        }
        headView.findViewById<RelativeLayout>(R.id.rl_container).setOnClickListener {
            cityDialog.dismiss()
        }
        headView.findViewById<RelativeLayout>(R.id.rl_container).setOnClickListener {
            cityDialog.dismiss()
        }
        headView.findViewById<View>(R.id.view_none).setOnClickListener {
            cityDialog.dismiss()
        }
        headView.findViewById<RecyclerView>(R.id.recy_provider).layoutManager = LinearLayoutManager(mContext)
        headView.findViewById<RecyclerView>(R.id.recy_city).layoutManager = LinearLayoutManager(mContext)
        var cityNameAll:String?

        val mAdapterProv = ProvinceAdapter()
        headView.findViewById<RecyclerView>(R.id.recy_provider).adapter = mAdapterProv
        val mAdapterCity = CityAdapter()
        headView.findViewById<RecyclerView>(R.id.recy_city).adapter = mAdapterCity

        // Province list: position 0 means "my location" and position 1 means "whole country";
        // every later entry is a real province.
        val temp = UserManager.getProvinces()
        siteSelection.province?.let { mAdapterProv.setCheckedId(it.id!!) }
        siteSelection.city?.id?.let { mAdapterCity.setSelectedIndex(it) }
        mAdapterProv.data.addAll(temp)
        // When the previous choice was a province with more than one region, its city list is
        // restored with an "all" entry first. That entry is "全" plus the last character of the
        // province name; for example, a name ending in X gives "全X".
        if (siteSelection.province?.appRegionList!=null&&siteSelection.province!!.appRegionList!!.size>1 ) {
            cityNameAll=siteSelection.province?.name?.substring(siteSelection.province?.name!!.length-1,siteSelection.province?.name!!.length)
            mAdapterCity.data.add(0,SiteBean.CityBean("全"+cityNameAll))
            mAdapterCity.data.addAll(siteSelection.province!!.appRegionList!!)
        }
        mAdapterProv.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                siteSelection.province = mAdapterProv.data[position]
                siteSelection.city = null
                mAdapterProv.setCheckedId(siteSelection.province!!.id!!)
                // Tapping any province clears the city first, so an old city id is never sent with
                // a different province.
                when (position) {
                    0 -> {
                        siteSelection.mode = SiteSelection.SiteMode.LOCATE
                        tv_site_main.text = MyApplication.locatingText
                        refreshList()
                        cityDialog.dismiss()
                    }
                    1 -> {
                        siteSelection.mode = SiteSelection.SiteMode.COUNTRY
                        tv_site_main.text = "全国"
                        refreshList()
                        cityDialog.dismiss()
                    }
                    else -> {
                        siteSelection.mode = SiteSelection.SiteMode.CHOOSE
                        val province = mAdapterProv.data[position]
                        // A province with at most one region is selected as a whole straight away.
                        // In that case the popup closes without showing a city list.
                        if (province.appRegionList?.size!! <= 1) {
                            tv_site_main.text = siteSelection.province?.name
                            cityDialog.dismiss()
                            refreshList()
                            return
                        }
                        // The city list is rebuilt for the tapped province, and the popup stays
                        // open until a city or the "all" entry is picked.
                        mAdapterCity.data.clear()
                        val cityPro=mAdapterProv.data[position].appRegionList!!
                        if(mAdapterProv.data[position].appRegionList!!.size>1){
                            cityNameAll=mAdapterProv.data[position].name!!.substring(mAdapterProv.data[position].name!!.length-1,mAdapterProv.data[position].name!!.length)
                            mAdapterCity.data.add(0,SiteBean.CityBean("全"+cityNameAll))
                        }
                        mAdapterCity.data.addAll(cityPro)
                        mAdapterCity.notifyDataSetChanged()
                        mAdapterProv.notifyDataSetChanged()
                    }
                }
            }
        })
        mAdapterCity.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // Selecting the "all" entry keeps a city with no id, so fetchActs sends only the
                // province. The label shows the entry's name.
                siteSelection.city = mAdapterCity.data[position]
                siteSelection.city?.id?.let { mAdapterCity.setSelectedIndex(it) }
                refreshList()
                tv_site_main.text =siteSelection.city?.name
                cityDialog.dismiss()
            }
        })
    }

    /**
     * Each of the four-column type tiles opens the publish screen, passing the tile's position as
     * "position".
     */
    fun showSelectTypeDialog(){
        val selectTypeDialog = DialogHelper.createLayoutDialog(mContext,R.layout.dialog_act_type)
        val window = selectTypeDialog.window!!
        val view = window.decorView
        view.findViewById<ImageView>(R.id.iv_close_right_act).setOnClickListener {
            selectTypeDialog.dismiss()
        }

        view.findViewById<RecyclerView>(R.id.recycler_view_act_type).layoutManager =  GridLayoutManager(mContext,4)
        val typeSelectAdapter = ActTypeAdapter()
        view.findViewById<RecyclerView>(R.id.recycler_view_act_type).adapter = typeSelectAdapter
        typeSelectAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                mContext.startActivity<SendActActivity>("position" to position)
                selectTypeDialog.dismiss()
            }

        })
    }

    /**
     * Uses the same toggle and mutual-exclusion rule. The entry matching sortType is highlighted
     * and marked with its check icon.
     */
    fun showTimeDialog() {
        if (timeDialog.isShowing) {
            timeDialog.dismiss()
            return
        }else{
            if(cityDialog.isShowing){
                cityDialog.dismiss()
            }
            if(filterDialog.isShowing){
                filterDialog.dismiss()
            }
        }
        val headView = timeDialog.contentView
        timeDialog.showAsDropDown(ll_pop_top)
        headView.findViewById<TextView>(R.id.tv_act_time).setTextColor(activity?.resources?.getColor(if(sortType==2)R.color.colorPrimary else R.color.Grey_800)!!)
        headView.findViewById<TextView>(R.id.tv_publish_time).setTextColor(activity?.resources?.getColor(if(sortType==1)R.color.colorPrimary else R.color.Grey_800)!!)
        headView.findViewById<ImageView>(R.id.iv_publish).visibility=if(sortType==1)View.VISIBLE else View.GONE
        headView.findViewById<ImageView>(R.id.iv_act_time).visibility=if(sortType==2)View.VISIBLE else View.GONE
        // Any dismissal, including tapping outside or toggling the popup, relabels the button from
        // sortType and reloads the list.
        timeDialog.setOnDismissListener {
            tv_time_main.text= if(sortType==1)"发布时间" else "活动时间"
            refreshList()
        }
        headView.findViewById<RelativeLayout>(R.id.ll_main_sex).setOnClickListener {
            PopupTipHelper.instance.show(mContext,tv_time_main, R.color.Grey_400,R.drawable.ico_arrow_normal, 4)
            timeDialog.dismiss()
        }
        // The two rows only set sortType; the reload happens in the dismiss listener above.
        headView.findViewById<RelativeLayout>(R.id.rl_send_time).setOnClickListener {
            PopupTipHelper.instance.show(mContext,tv_time_main, R.color.Grey_400,R.drawable.ico_arrow_normal, 4)
            sortType =1
            timeDialog.dismiss()
        }
        headView.findViewById<RelativeLayout>(R.id.rl_act_time).setOnClickListener {
            PopupTipHelper.instance.show(mContext,tv_time_main, R.color.Grey_400,R.drawable.ico_arrow_normal, 4)
            sortType =2
            timeDialog.dismiss()
        }
    }

    /**
     * Finds the shown item with the same id and copies the new status into it. If isDelete is 2,
     * the item is removed from the list instead. When no shown item matches, nothing changes
     * except a redraw.
     */
    fun updateActStatus(bean: ActBean) {
        val act = actAdapter.data.firstOrNull { it?.id == bean.id }
        if (act != null) {
            act.copyStatus(bean)
            if (bean.isDelete == 2) actAdapter.data.remove(act)
        }
        actAdapter.notifyDataSetChanged()
    }

    /**
     * Turns the filter fields into request parameters. reset asks for page 1 and replaces the
     * list; otherwise it asks for page + 1 and appends.
     */
    fun fetchActs(reset: Boolean) {
        val userId = UserManager.getUserInfo().id
        val params = HashMap<String, Any?>().apply {
            put("userId", userId)
            put("isSort", sortType)

            // For example, COUNTRY sends provinceId 0 and cityId 0, while CHOOSE with a whole
            // province sends that province's id and an empty cityId.
            when (siteSelection.mode) {
                SiteSelection.SiteMode.LOCATE -> {
                    put("provinceId", UserManager.getProvinceId())
                    put("cityId", UserManager.getCityId())
                }
                SiteSelection.SiteMode.COUNTRY -> {
                    put("provinceId", 0)
                    put("cityId", 0)
                }
                SiteSelection.SiteMode.CHOOSE -> {
                    put("provinceId", siteSelection.province?.id)
                    put("cityId", siteSelection.city?.id ?: "")
                }
            }

            put("isSex", sexType)
            put("isType", typeType)
            // For example, [3, 5] is sent as "3,5", and an empty list is sent as "".
            put("titleTypeStr", selectedActTypes.joinToString(separator = ",",transform = { it.toString() }))
            // For example, with page at 2, a load-more request asks for current 3, and `page`
            // becomes 3 only after a code-0 reply. A failed call therefore asks for the same page
            // next time.
            put("current", if (reset) 1 else page + 1)
            put("size", 10)
        }

        HttpManager.getInstance().post(
            com.example.red_flower.netUtls.Api.Act.getActiveList,
            params,
            object : ParameterizedObserver<List<ActBean>>(activity as BaseActivity2) {
                override fun success(bean: BaseBean<List<ActBean>>?) {
                    if (bean != null) {
                        if(bean.code==0){
                            if (!reset) {
                                page = page.inc()
                            } else {
                                page = 1
                                actAdapter.data.clear()
                            }
                            actAdapter.data.addAll(bean.data!!)
                        }
                    }
                    // Load-more stays on only while a reply brings a full page of 10. A short
                    // page, a null bean or a non-zero code turns it off, even though the list
                    // itself keeps its items.
                    smart_refresh_layout.setEnableLoadMore((bean?.data?.size ?: 0)>=10)
                    actAdapter.notifyDataSetChanged()
                }
            }
        )
    }
}
