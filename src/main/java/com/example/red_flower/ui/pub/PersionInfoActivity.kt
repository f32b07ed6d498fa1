/*
 * Collects a user's profile into a UserInfoBean and posts it to the server, either for a first
 * registration or for an edit of the stored user. initView decides the mode: it keeps a blank bean
 * or swaps in the stored user and fills the views through populateViews. Pickers, tag dialogs,
 * text watchers, the image-upload callback and the event handler each write into userInfo and call
 * updateSubmitState, which enables the save button once every required view shows text. Saving
 * asks for confirmation, and submitUserInfo then checks the fields, posts them and calls
 * loadUserBasics to reload and store the user before leaving the screen. AMap location, started
 * once the permissions are held, is stored in MyApplication fields that submitUserInfo later reads
 * as lat and lon.
 */
package com.example.red_flower.ui.pub

import android.Manifest
import android.app.Dialog
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.example.red_flower.R
import com.example.red_flower.base.MyApplication
import com.example.red_flower.bean.CareerTwoBean
import com.example.red_flower.bean.UserBean
import com.example.red_flower.bean.UserInfoBean
import com.example.red_flower.netUtls.Api
import com.example.red_flower.netUtls.HttpManager
import com.example.red_flower.netUtls.MyObserver
import com.example.red_flower.dialog.DialogHelper
import app.ui.picker.TagSelectAdapter
import com.example.red_flower.base.EventMessage
import com.example.red_flower.utils.DateFormatter
import com.example.red_flower.utils.KeyboardUtil
import com.example.red_flower.utils.user.UserManager
import com.example.red_flower.utils.citypickerview.CityPickerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.example.red_flower.widget.picker.lib.options.listener.ProvinceSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.example.red_flower.utils.image.ImageLoader
import app.base.BaseActivity
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_persion_info.*
import org.jetbrains.anko.startActivity
import java.util.Calendar
import java.util.Date
import java.util.HashMap

class PersionInfoActivity : BaseActivity(), AMapLocationListener{

    /**
     * Kept as fields because each selection dialog's confirm listener is built before
     * createAdapterSelectDialog returns, so the listener can only reach its dialog through this
     * field in order to dismiss it.
     */
    var principleDialog: Dialog? = null
    var hobbyDialog: Dialog? = null

    /**
     * 类型，-1:新用户注册，非-1:用户资料编辑界面进入
     */
    val typeBy by lazy {
        intent.getIntExtra("typeBy", -1)
    }
    /**
     * Working copy of the profile that every picker and callback writes into and submitUserInfo
     * reads from; initView replaces it with the stored user when editing.
     */
    var userInfo = UserInfoBean()
    val cityView by lazy { CityPickerView() }
    /**
     * Null until startLocation first runs; onDestroy shuts it down.
     */
    var locationClient: AMapLocationClient? = null

    fun requestPermissions() {
        // When not every permission is held, nothing here asks for them, and location starts only
        // from onPermissionsGranted.
        val methodRequiresTwoPermission = hasPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
        )
        //上面的方法为true时表示拥有所有权限
        if (methodRequiresTwoPermission) {
            startLocation()
        }
    }

    fun startLocation() {
        //初始化client: one for the screen, ended in onDestroy
        val locationClient = this.locationClient ?: AMapLocationClient(mContext)
        this.locationClient = locationClient
        val locationOption = AMapLocationClientOption()
        // 设置定位监听
        locationClient.setLocationListener(this)
        // 设置定位方式为高精度模式（可根据需求设置）
        locationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        // 设置定位参数
        locationOption.isNeedAddress = true
        // The address is requested so that onLocationChanged receives city and province names
        // along with the coordinates.
        locationClient.setLocationOption(locationOption)
        //启动定位
        locationClient.startLocation()
    }

    /**
     * Runs only in edit mode, after initView has replaced userInfo with the stored user.
     */
    fun populateViews() {
        ImageLoader.loadImage(mContext, userInfo.avatar, imageView)
        et_name.setText(userInfo.nickname)
        et_name.setSelection(userInfo.nickname.length)
        selectCityName()
        // The stored birthday string is turned back into a Date and passed through updateBirthday,
        // which rewrites the same string and also recomputes the constellation and the age label.
        val time = DateFormatter.parseToMillis("yyyy-MM-dd", userInfo.birthday)
        updateBirthday(Date(time))

        // An id of -1 means no occupation; the name isn't kept locally, so it is fetched from the
        // server by loadOccupationTwo.
        if (userInfo.occupationTwoId != -1) {
            loadOccupationTwo(userInfo.occupationTwoId)
        }

        tv_hobby.text = userInfo.hobbyStr
        tv_friend_k.text = userInfo.principleStr
        et_height.setText(userInfo.height)
        et_weight.setText(userInfo.weight)
        et_tro.setText(userInfo.introduction)
        updateSubmitState()
    }

    /**
     * Only the province and city levels are used, and options3 is ignored.
     */
    private fun showCityPicker() {
        KeyboardUtil.getInstance().hideKeyboard(et_name)
        val personLives = UserManager.getProvinces()
        DialogHelper.showProvincePicker(
                personLives,
                mContext,
                object : ProvinceSelectListener {
                    override fun onOptionsSelect(v: View, options1: Int, options2: Int, options3: Int): Boolean {
                        // options1 and options2 index into the same personLives list that was
                        // handed to the picker, so the shown name and both ids always come from
                        // one entry.
                        tv_city.text = personLives[options1].appRegionList[options2].name
                        userInfo.provinceId = personLives[options1].id
                        userInfo.cityId = (personLives[options1].appRegionList[options2].id)
                        updateSubmitState()
                        return false
                    }
                })
    }

    /**
     * Offers dates from the first day of 1900 up to now, and the picker opens on today.
     */
    fun showBirthdayPicker(){
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        // Calendar months are zero-based, so 0 here is January.
        startDate.set(1900,0,1)
        endDate.time = Date()
        val build = TimePickerBuilder(this, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date, v: View) {
                updateBirthday(date)
            }
        })
        build.setTitleText("选择日期")
        build.setSubmitColor(ContextCompat.getColor(this,R.color.color_matisse_primary))
        build.setCancelColor(ContextCompat.getColor(this,R.color.app_gray_bar))
        build.setTitleColor(ContextCompat.getColor(this,R.color.app_default_title_color))
        build.setRangeDate(startDate,endDate)
        build.setDate(endDate)
        build.setDividerSize(2f)
        build.build().show()
    }

    /**
     * Every keystroke re-runs the submit check; the text itself is copied into userInfo only in
     * submitUserInfo.
     */
    fun addTextWatcher(editText: EditText){
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                updateSubmitState()
            }
            override fun afterTextChanged(s: Editable) {}
        })
    }

    /**
     * Stores the date as a yyyy-MM-dd string and builds the age label from calendar years alone.
     * For example, a birth year 30 below the current one shows 30 even if the birthday has not yet
     * come this year.
     */
    fun updateBirthday(date: Date) {
        userInfo.birthday = DateFormatter.format("yyyy-MM-dd", date.time)
        val yearCa = Calendar.getInstance()
        val nowYearCa = Calendar.getInstance()
        nowYearCa.timeInMillis = Date().time
        yearCa.timeInMillis = date.time
        // One is added to the zero-based MONTH to give the 1–12 month that getConstellation is
        // passed.
        userInfo.constellation = DateFormatter.getConstellation((yearCa[Calendar.MONTH] + 1), yearCa[Calendar.DATE])
        val year = yearCa[Calendar.YEAR]
        val nowYear = nowYearCa[Calendar.YEAR]
        tv_ago.text = "${(nowYear - year)}岁-${userInfo.constellation}"
        updateSubmitState()
    }

    /**
     * Called after a photo chosen through choosePhotos has been uploaded; the returned path
     * becomes the avatar that the submit check and submitUserInfo require.
     */
    override fun onImageUploaded(filePath: String, mOrder: Int) {
        super.onImageUploaded(filePath, mOrder)
        userInfo.avatar = filePath
        ImageLoader.loadImage(mContext, filePath, imageView)
        updateSubmitState()
    }

    /**
     * The save button starts disabled and grey, and only updateSubmitState turns it on.
     */
    override fun initView() {
        setTitleText("个人资料")
        setRightText("保存")
        requestPermissions()
        cityView.setCallback(this)
        userInfo = UserInfoBean()
        // In registration mode, only the id is copied from the stored user, and every other field
        // keeps the bean's defaults.
        userInfo.id = UserManager.getUserInfo().getId()
        tv_Right.isEnabled = false
        tv_Right.setBackgroundResource(R.drawable.app_shape_r16_a3999)
        tv_Right.setTextColor(ContextCompat.getColor(mContext,R.color.app_gray_button))
        // Edit mode replaces the whole bean with the stored user and so also keeps its id.
        if (typeBy != -1) {
            userInfo = UserManager.getUserInfo()
            populateViews()
        } else {
            tv_left_title.visibility = View.GONE
        }
    }

    override fun initLayout() {
        setContentView(R.layout.activity_persion_info)
    }

    override fun initListener() {
        tv_Right.setOnClickListener {
            // Only the confirm button submits; the cancel listener does nothing, so the dialog
            // simply closes.
            DialogHelper.createOkCancelDialog(this, "注册将会保留您的用户信息，确定提交吗？", "确定", "取消",
                    View.OnClickListener { submitUserInfo() },
                    View.OnClickListener {  })
        }

        ll_head.setOnClickListener {
            KeyboardUtil.getInstance().hideKeyboard(et_name)
            choosePhotos(1, false)
        }

        ll_city.setOnClickListener {
            showCityPicker()
        }

        ll_age.setOnClickListener {
            KeyboardUtil.getInstance().hideKeyboard(et_name)
            showBirthdayPicker()
        }

        // 爱好
        ll_like.setOnClickListener {
            KeyboardUtil.getInstance().hideKeyboard(et_name)
            val adapter = TagSelectAdapter()
            // Allows up to five hobbies; the adapter's selectedText is stored as hobbyStr, and the
            // same string is shown.
            adapter.maxSelectCount = 5
            hobbyDialog =  DialogHelper.createAdapterSelectDialog(
                    adapter,
                    "选择爱好",
                    this,
                    DialogHelper.hobbyTags,
                    View.OnClickListener {
                        userInfo.hobbyStr = (adapter.selectedText)
                        tv_hobby.text = userInfo.hobbyStr
                        hobbyDialog?.dismiss()
                        updateSubmitState()
                    }
            )
        }

        ll_principle.setOnClickListener {
            KeyboardUtil.getInstance().hideKeyboard(et_name)
            val adapter = TagSelectAdapter()
            // Allows up to three preferences, stored the same way as principleStr.
            adapter.maxSelectCount = 3
            principleDialog = DialogHelper.createAdapterSelectDialog(
                    adapter,
                    "期望对象",
                    this,
                    DialogHelper.personalityTags,
                    View.OnClickListener {
                        userInfo.principleStr = (adapter.selectedText)
                        tv_friend_k.text = (userInfo.principleStr)
                        principleDialog?.dismiss()
                        updateSubmitState()
                    }
            )

        }

        ll_career.setOnClickListener {
            KeyboardUtil.getInstance().hideKeyboard(et_name)
            // No result comes back through this call; tv_career and the occupation ids are set
            // only in onEventMainThread.
            startActivity<SelectCareerActivity>()
        }

        addTextWatcher(et_name)
        addTextWatcher(et_weight)
        addTextWatcher(et_tro)
        addTextWatcher(et_height)
    }

    override fun onEventMainThread(messageEvent: EventMessage?) {
        super.onEventMainThread(messageEvent)
        // The !! throws if the event is null. Events with code 10004 carry both occupation ids and
        // the display name.
        if (messageEvent!!.code == 10004) {
            userInfo.occupationOneId = messageEvent.occupationOneId
            userInfo.occupationTwoId = (messageEvent.occupationTwoId)
            tv_career.text = (messageEvent.name)
            updateSubmitState()
        }
    }

    /**
     * Null results are ignored. The coordinates go into app-wide fields, which submitUserInfo
     * copies into lat and lon when the user saves.
     */
    override fun onLocationChanged(aMapLocation: AMapLocation?) {
        if (null != aMapLocation) {
            MyApplication.latitude = aMapLocation.latitude
            MyApplication.longitude = aMapLocation.longitude
            MyApplication.locatingText = (aMapLocation.city)
            MyApplication.address = aMapLocation.province
        }
    }

    /**
     * 检测所有输入情况
     */
    fun updateSubmitState() {
        // Reads the labels on screen rather than userInfo, except for the avatar. It returns at
        // the first empty field and only ever enables the button, never disabling it. Height,
        // weight and introduction are not required.
        val avatar = userInfo.avatar
        if (avatar.isNullOrEmpty())return
        val name = et_name.text.toString()
        if (name.trim().isEmpty()) return

        val city = tv_city.text.toString()
        if (city.trim().isEmpty()) return
        val age = tv_ago.text.toString()
        if (age.trim().isEmpty()) return
        val career = tv_career.text.toString()
        if (career.trim().isEmpty()) return

        val interest = tv_hobby.text.toString()
        if (interest.trim().isEmpty()) return
        val preference = tv_friend_k.text.toString()
        if (preference.trim().isEmpty()) return

        tv_Right.isEnabled = true
        tv_Right.setTextColor(ContextCompat.getColor(mContext,R.color.app_white))
    }

    /**
     * 根据城市id获取城市名称
     */
    fun selectCityName(){
        // Scans every city of every province; if several share the id the last one wins, and if
        // none matches, tv_city keeps its text.
        for (personLive in UserManager.getProvinces()) {
            for (city in personLive.appRegionList) {
                if (city.id == userInfo.cityId) {
                    tv_city.text = (city.name)
                }
            }
        }
    }

    /**
     * 提交用户资料
     */
    private fun submitUserInfo() {
        // The free-text fields are copied from the views first because the text watchers do not
        // store them.
        userInfo.nickname = et_name.text.toString()
        userInfo.height = et_height.text.toString()
        userInfo.weight = et_weight.text.toString()
        userInfo.introduction = et_tro.text.toString()
        userInfo.lat = MyApplication.latitude
        userInfo.lon = MyApplication.longitude
        // Fields are checked in screen order, so the toast names the first missing one and nothing
        // is sent.
        if (userInfo.avatar.isNullOrEmpty()) {
            Toast.makeText(this,"请选择头像", Toast.LENGTH_SHORT).show()
            return
        }
        if (userInfo.nickname.isNullOrEmpty()) {
            Toast.makeText(this,"请填写昵称", Toast.LENGTH_SHORT).show()
            return
        }
        // A provinceId of -1 means no city has been picked yet.
        if (userInfo.provinceId == -1) {
            Toast.makeText(this,"请选择城市", Toast.LENGTH_SHORT).show()
            return
        }
        if (userInfo.birthday.isNullOrEmpty()) {
            Toast.makeText(this,"请选择年龄", Toast.LENGTH_SHORT).show()
            return
        }
        if (userInfo.occupationOneId == -1) {
            Toast.makeText(this,"请选择职业", Toast.LENGTH_SHORT).show()
            return
        }
        if (userInfo.hobbyStr.isNullOrEmpty()) {
            Toast.makeText(this,"请选择业余爱好", Toast.LENGTH_SHORT).show()
            return
        }
        if (userInfo.principleStr.isNullOrEmpty()) {
            Toast.makeText(this,"请选择交友原则", Toast.LENGTH_SHORT).show()
            return
        }
        showLoading()
        val params = HashMap<String, Any>()
        params["userId"] = userInfo.id
        params["avatar"] = userInfo.avatar
        params["nickname"] = userInfo.nickname
        params["provinceId"] = userInfo.provinceId
        params["cityId"] = userInfo.cityId
        params["birthday"] = userInfo.birthday
        params["constellation"] = userInfo.constellation
        params["occupationOneId"] = userInfo.occupationOneId
        params["occupationTwoId"] = userInfo.occupationTwoId
        params["hobbyStr"] = userInfo.hobbyStr
        params["principleStr"] = userInfo.principleStr
        params["height"] = userInfo.height
        params["weight"] = userInfo.weight
        params["introduction"] = userInfo.introduction
        params["lat"] = userInfo.lat
        params["lon"] = userInfo.lon
        HttpManager.getInstance().post(
                Api.setUserData,
                params,
                object : MyObserver(this) {
                    override fun success(json: String?) {
                        // On success the user is loaded again by id, so the saved copy matches the
                        // server.
                        loadUserBasics(userInfo.id.toString())
                    }
                })
    }

    override fun onDestroy() {
        // The location client is shut down before the base class tears down the activity.
        locationClient?.onDestroy()
        super.onDestroy()
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        super.onPermissionsGranted(requestCode, perms)
        // The location start is posted to the main looper one second after the permission callback
        // rather than run at once.
        val handler = Handler(mainLooper)
        handler.postDelayed({
            startLocation()
        }, 1000)

    }

    /**
     * 根据二级职业id获取职业名称
     */
    fun loadOccupationTwo(occupationTwoId: Int) {
        val params = HashMap<String, Any>()
        params["oneId"] = userInfo.occupationOneId
        HttpManager.getInstance().post(
                Api.getOccupationTwoList,
                params,
                object : MyObserver(this) {
                    override fun success(json: String?) {
                        val careerTwoBean = Gson().fromJson(json,CareerTwoBean::class.java)
                        for (bean in careerTwoBean.data){
                            if (occupationTwoId == bean.id){
                                tv_career.text = bean.name
                            }
                        }
                        updateSubmitState()
                        hideLoading()
                    }
                })
    }

    /**
     * 用户信息基础
     */
    private fun loadUserBasics(userId: String) {
        // The reloaded user is marked as registered before it is saved. Edit mode then goes back,
        // while registration opens the certification screen with type 1.
        showLoading()
        val params = HashMap<String, Any>()
        params["userId"] = userId
        HttpManager.getInstance().post(
                Api.getUserBasics,
                params,
                object : MyObserver(this) {
                    override fun success(json: String?) {
                        hideLoading()
                        val userBean = gson.fromJson(json, UserBean::class.java)
                        userBean.data.isRegister = true
                        UserManager.saveUserInfo(userBean.data)
                        hideLoading()
                        if (typeBy != -1) {
                            onBackPressed()
                        } else {
                            this@PersionInfoActivity.startActivity<CertifacationCenterActivity>(
                                    "type" to 1
                            )
                        }
                    }
                })
    }

}
