/*
 * Drives the login screen, where the user signs in with a phone number and SMS code or with QQ or
 * WeChat authorization. Every path ends in a lookup of the user's basics and a jump to
 * MainActivity. The phone path runs requestSmsCode, which fetches a code and starts a 60-second
 * countdown on the button. It then runs validateSmsAndLogin, loginByPhoneCode and loadUserBasics,
 * each called from the previous request's success callback. The third-party paths go from
 * startAuth through onComplete to loginQq or loginWeChat and then to loadUserBasics, while
 * phone-path server errors are sent through handleLoginError to the registration screens.
 */
package com.example.red_flower.ui.pub

import android.annotation.SuppressLint
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import android.widget.Toast

import app.file.clickDelay
import app.base.ShareActivity
import com.example.red_flower.base.EventMessage

import com.example.red_flower.dialog.DialogHelper
import lib.common.base.utils.PhoneUtils
import com.example.red_flower.utils.user.UserManager
import com.example.emanagercar.ui.base.BaseWebActivity
import com.example.red_flower.R
import com.example.red_flower.bean.HtmlBean
import com.example.red_flower.bean.LoginBean
import com.example.red_flower.bean.UserBean
import com.example.red_flower.netUtls.Api
import com.example.red_flower.netUtls.HttpManager
import com.example.red_flower.netUtls.MyObserver
import com.example.red_flower.ui.main.MainActivity
import com.google.gson.Gson
import com.trello.rxlifecycle2.android.ActivityEvent
import com.umeng.socialize.bean.SHARE_MEDIA

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_login.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class LoginActivity : ShareActivity() {
    /**
     * Holds the time of the last back press that showed the toast; starting at 0 means the first
     * press always shows it.
     */
    private var lastBackPressTime = 0L
    override fun initView() {
        // Writes the "first" flag every time this screen opens, then hides the title, back and
        // right controls.
        UserManager.putString("first", "1")
        setTitleVisible(false)
        setBackVisible(false)
        setRightVisible(false)
        // The agreement dialog appears only while nothing is stored under "isAgreen". Its accept
        // button stores "1", so later launches skip it.
        val isArgreen = UserManager.getString("isAgreen")
        if (isArgreen.isNullOrEmpty()!!) {
            showAgreementDialog(2)
        }
    }

    override fun initLayout() {
        setContentView(R.layout.activity_login)
    }

    override fun initListener() {
        btn_login.setOnClickListener {
            validateSmsAndLogin()
        }
        tv_file.setOnClickListener {
            showUserAgreement()
        }
        tv_code.setOnClickListener {
            requestSmsCode()
        }
        // The selected state of imageView4 acts as the agreement checkbox. Login and both
        // authorization buttons check it, but requesting an SMS code does not.
        imageView4.setOnClickListener {
            imageView4.isSelected = !imageView4.isSelected
        }
        iv_qq.setOnClickListener {
            authQqIfAgreed()
        }
        iv_wx.setOnClickListener {
            authWeChatIfAgreed()
        }
    }

    override fun onBackPressed() {
        // Two presses within 2000 ms post the event. For example, a press at time t shows the
        // toast and stores t. A press at t+1500 gives 1500, which is not over 2000, so
        // EventMessage 10000 goes to the default EventBus. A press at t+2500 instead shows the
        // toast again and restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show()
            lastBackPressTime = System.currentTimeMillis()
        } else {
            EventBus.getDefault().post(EventMessage(10000))
        }
    }

    override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>?) {
        super.onComplete(platform, action, data)
        // Receives the authorization result after startAuth. The map's "uid", "iconurl" and "name"
        // entries become the platform id, avatar and nickname for the matching login request, and
        // any other platform is ignored here.
        if (platform == SHARE_MEDIA.QQ) {
            val qqId = data!!["uid"]!!
            val avatar = data!!["iconurl"]!!
            val nickname = data!!["name"]!!
            loginQq(qqId, avatar, nickname)
        }

        if (platform == SHARE_MEDIA.WEIXIN) {
            val wxId = data!!["uid"]!!
            val avatar = data!!["iconurl"]!!
            val nickname = data!!["name"]!!
            loginWeChat(wxId, avatar, nickname)
        }
    }

    /*** 请求验证码
     */
    private fun requestSmsCode() {
        val phone = et_phone.text.toString()
        // An invalid number shows a toast and sends no request.
        if (!PhoneUtils.isValidPhone(phone)) {
            Toast.makeText(this, "请输入正确的手机位数", Toast.LENGTH_SHORT).show()
            return
        }
        showLoading()
        val hashMap = HashMap<String, Any>()
        hashMap["type"] = "1"
        hashMap["phone"] = phone
        // Only a successful send starts the countdown; error handling is left to MyObserver's own
        // behaviour.
        HttpManager.getInstance().post(Api.getSmsCode, hashMap, object : MyObserver(this) {
            override fun success(response: String?) {
                hideLoading()
                startCountdown()
            }
        })
    }

    /*** 选择了协议后 才可以授权
     */
    private fun authQqIfAgreed() {
        // Authorization starts only when the agreement box is selected; otherwise a toast is shown
        // and nothing else happens.
        if (!imageView4.isSelected) {
            Toast.makeText(this, "请先阅读并勾选用户服务协议", Toast.LENGTH_SHORT).show()
            return
        }
        startAuth(SHARE_MEDIA.QQ)
    }

    /*** 验证码
     */
    private fun validateSmsAndLogin() {
        val phone = et_phone.text.toString().trim()
        val code = et_phone2.text.toString().trim()
        // The checks run in order: agreement, then phone format, then code length. The code must
        // be exactly 6 characters after trimming, so "12345" or "1234567" is rejected before any
        // request.
        if (!imageView4.isSelected) {
            Toast.makeText(this, "请先阅读并勾选用户服务协议", Toast.LENGTH_SHORT).show()
            return
        }
        if (!PhoneUtils.isValidPhone(phone)) {
            Toast.makeText(this, "请输入正确的手机位数", Toast.LENGTH_SHORT).show()
            return
        }
        if (code.length != 6) {
            Toast.makeText(this, "请输入正确的验证码位数", Toast.LENGTH_SHORT).show()
            return
        }
        showLoading()
        val hashMap = HashMap<String, Any>()
        hashMap["type"] = 1
        hashMap["phone"] = phone
        hashMap["code"] = code
        // Api.validateSms checks the code first, and only its success calls loginByPhoneCode with
        // the same phone and code.
        HttpManager.getInstance().post(Api.validateSms, hashMap, object : MyObserver(this) {
            override fun onError(errorCode: Int, errorMsg: String?, mergeErrorMsg: String?) {
                // Errors are forwarded only when the merged message is non-null, because
                // handleLoginError parses that text as JSON.
                if (mergeErrorMsg != null)
                    handleLoginError(mergeErrorMsg, errorCode, phone)
            }

            override fun success(response: String?) {
                loginByPhoneCode(phone, code)
                hideLoading()
            }
        })
    }

    /*** 选择了协议后 才可以授权
     */
    private fun authWeChatIfAgreed() {
        if (!imageView4.isSelected) {
            Toast.makeText(this, "请先阅读并勾选用户服务协议", Toast.LENGTH_SHORT).show()
            return
        }
        startAuth(SHARE_MEDIA.WEIXIN)
    }

    /*** 查看协议
     */
    private fun showUserAgreement() {
        showLoading()
        val hashMap = HashMap<String, Any>()
        hashMap["type"] = 1
        // Type 1 fetches the agreement content and opens it in BaseWebActivity, rather than in the
        // dialog used at first launch.
        HttpManager.getInstance().post(Api.getHtmlInfo, hashMap, object : MyObserver(this) {
            override fun success(response: String?) {
                val bean = Gson().fromJson(response, HtmlBean::class.java)
                hideLoading()
                BaseWebActivity.Companion().start(mContext, bean.data.content, "红花房用户服务协议")
            }
        })
    }
    
    /*** 注册验证码
     */
    private val countdownSeconds = 60
    /**
     * Keeps the running interval so that a new countdown disposes the previous one instead of
     * running two on tv_code at once.
     */
    private var countdownTimer: Disposable? = null
    private var isCountingDown = false
    private fun startCountdown() {
        countdownTimer?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        // The interval emits 0, 1, 2, and so on, once per second, and take(60) stops after 0..59.
        // The first tick comes one second after subscribing. bindUntilEvent disposes the interval
        // on DESTROY, so tv_code is not touched after the activity is destroyed.
        countdownTimer = Observable.interval(1, TimeUnit.SECONDS)
                .take(countdownSeconds.toLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent<Long>(ActivityEvent.DESTROY))
                .subscribe(object : Consumer<Long> {
                    override fun accept(time: Long?) {
                        // Each tick t shows 59 - t, so t=0 shows 59 and t=58 shows 1. The last
                        // tick, t=59, re-enables tv_code and restores its label.
                        if (time != (countdownSeconds - 1).toLong()) {
                            isCountingDown = true;
                            tv_code.isEnabled = false;
                            tv_code.text = ((countdownSeconds - 1) - time!!).toString()
                        } else {
                            isCountingDown = false;
                            tv_code.isEnabled = true;
                            tv_code.text = "获取验证码"
                        }
                    }
                })
    }

    /*** 微信登录
     */
    private fun loginWeChat(wxId: String, avatar: String, nickname: String) {
        showLoading()
        val hashMap = HashMap<String, Any>()
        hashMap["wxId"] = wxId
        hashMap["avatar"] = avatar
        hashMap["nickname"] = nickname
        HttpManager.getInstance().post(Api.loginWeChat, hashMap, object : MyObserver(this) {
            override fun onError(errorCode: Int, errorMsg: String?, mergeErrorMsg: String?) {
                // Error code 100003 opens BindPhoneActivity with loginType 2, passing the WeChat
                // uid as both token and id. Other errors do nothing here, and success passes the
                // returned id to loadUserBasics.
                if (errorCode == 100003) {
                    startActivity<BindPhoneActivity>(
                            "token" to wxId,
                            "loginType" to 2,
                            "avatar" to avatar,
                            "nickname" to nickname,
                            "id" to wxId
                    )
                }
            }

            override fun success(response: String?) {
                hideLoading()
                val bean = gson.fromJson(response, UserBean::class.java)
                loadUserBasics(bean.data.id.toString())
            }
        })
    }

    /*** 协议弹窗
     */
    private fun showAgreementDialog(type: Int) {
        // The type value is sent as the getHtmlInfo type; initView passes 2. The dialog is built
        // only when the request succeeds.
        showLoading()
        val hashMap = HashMap<String, Any>()
        hashMap["type"] = type
        HttpManager.getInstance().post(Api.getHtmlInfo, hashMap, object : MyObserver(this) {
            override fun success(response: String?) {
                val bean = Gson().fromJson(response, HtmlBean::class.java)
                val dialog = DialogHelper.createLayoutDialog(this@LoginActivity, R.layout.dialog_whyte_webview)
                val dialogView = DialogHelper.getDecorView(dialog)

                val webView = dialogView.findViewById<WebView>(R.id.wv_content)
                setupWebView(webView, bean.data.content)

                // Declining posts EventMessage 10000 and leaves the dialog open. Only accepting
                // stores the flag and dismisses it.
                dialogView.findViewById<TextView>(R.id.tv_none).clickDelay {
                    EventBus.getDefault().post(EventMessage(10000))
                }

                dialogView.findViewById<TextView>(R.id.tv_agreet).clickDelay {
                    UserManager.putString("isAgreen", "1")
                    dialog.dismiss()
                }
                hideLoading()
            }
        })
    }

    /**
     * Final step of all three login paths. It fetches the user's basics, marks them registered,
     * saves them through UserManager and opens MainActivity with type "1".
     */
    private fun loadUserBasics(id: String) {
        showLoading()
        val hashMap = HashMap<String, Any>()
        hashMap["userId"] = id
        HttpManager.getInstance().post(Api.getUserBasics, hashMap, object : MyObserver(this) {
            override fun success(response: String?) {
                hideLoading()
                val bean = gson.fromJson(response, UserBean::class.java)
                // Set before saving so the stored user counts as registered; handleLoginError sets
                // the same flag to false on its paths.
                bean.data.isRegister = true
                UserManager.saveUserInfo(bean.data)
                startActivity<MainActivity>(
                        "type" to "1"
                )
                hideLoading()
            }
        })
    }

    /*** qq登录
     */
    private fun loginQq(qqId: String, avatar: String, nickname: String) {
        showLoading()
        val hashMap = HashMap<String, Any>()
        hashMap["qqId"] = qqId
        hashMap["avatar"] = avatar
        hashMap["nickname"] = nickname
        HttpManager.getInstance().post(Api.loginQQ, hashMap, object : MyObserver(this) {
            override fun onError(errorCode: Int, errorMsg: String?, mergeErrorMsg: String?) {
                // Same routing as the WeChat path, but with loginType 1 and the QQ uid.
                if (errorCode == 100003) {
                    startActivity<BindPhoneActivity>(
                            "token" to qqId,
                            "loginType" to 1,
                            "avatar" to avatar,
                            "nickname" to nickname,
                            "id" to qqId
                    )
                }
            }

            override fun success(response: String?) {
                hideLoading()
                val bean = gson.fromJson(response, UserBean::class.java)
                loadUserBasics(bean.data.id.toString())
            }
        })
    }

    /*** 登录
     */
    private fun loginByPhoneCode(phone: String, code: String) {
        showLoading()
        val hashMap = HashMap<String, Any>()
        hashMap["phone"] = phone
        hashMap["code"] = code
        HttpManager.getInstance().post(Api.login, hashMap, object : MyObserver(this) {
            // Every error goes to handleLoginError, which reads the response text as a LoginBean;
            // success passes the returned id to loadUserBasics.
            override fun onError(errorCode: Int, errorMsg: String?, resposeString: String) {
                handleLoginError(resposeString, errorCode, phone)
            }

            override fun success(response: String?) {
                val bean = gson.fromJson(response, UserBean::class.java)
                loadUserBasics(bean.data.id.toString())
            }
        })
    }

    /**
     * Starts from the stored user, marks it unregistered, and parses the response into a LoginBean
     * only when the text is non-empty. Code 100002 needs no bean, while codes 1, 100001 and 100005
     * act only when one was parsed. Any exception inside, such as a parse failure, ends the method
     * with no toast or screen change.
     */
    fun handleLoginError(resposeString: String, errorCode: Int, phone: String) {
        try {
            val user = UserManager.getUserInfo()
            user.isRegister = false
            var bean: LoginBean? = null
            if (resposeString.isNotEmpty()) {
                bean = Gson().fromJson(resposeString, LoginBean::class.java)
            }
            // 验证码失败
            if (errorCode == 1 && bean != null) {
                Toast.makeText(this@LoginActivity, bean.msg, Toast.LENGTH_SHORT).show()
            }

            // 注册选择性别
            if (errorCode == 100002) {
                // Only the phone is stored before SelectSexActivity opens, on top of the user
                // loaded at the start.
                user.phone = phone
                UserManager.saveUserInfo(user)
                startActivity<SelectSexActivity>()
            }

            // 注册填验证码
            if (errorCode == 100001 && bean != null) {
                user.sex = bean.data.sex
                user.phone = bean.data.phone
                user.userId = bean.data.userId
                UserManager.saveUserInfo(user)
                // The user fields are saved before the next screen opens. For example, a 100001
                // response with sex 1 opens RegisterPleaseCodeActivity, and any other sex value
                // opens PersionInfoActivity.
                if (user.sex == 1) {
                    startActivity<RegisterPleaseCodeActivity>()
                } else {
                    startActivity<PersionInfoActivity>()
                }
            }

            //没有填昵称地址
            if (errorCode == 100005 && bean != null) {
                // Copies the same fields as the 100001 case but always opens PersionInfoActivity.
                user.sex = bean.data.sex
                user.phone = bean.data.phone
                user.userId = bean.data.userId
                UserManager.saveUserInfo(user)
                startActivity<PersionInfoActivity>()
            }

        } catch (e: Exception) {
        }
    }

    /**
     * Configures the dialog's WebView with JavaScript and DOM storage on, file access off and zoom
     * support off, then loads the content.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView(webView: WebView, content: String) {
        val set = webView.settings
        set.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK)
        set.setDefaultTextEncodingName("utf-8")
        set.setUseWideViewPort(true)
        set.setLoadWithOverviewMode(true)
        set.setBuiltInZoomControls(true)
        set.setUseWideViewPort(false)
        set.setSupportZoom(false)
        set.supportMultipleWindows()
        set.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK)
        set.setAllowFileAccess(false)
        set.setAllowFileAccessFromFileURLs(false)
        set.setAllowUniversalAccessFromFileURLs(false)
        set.setNeedInitialFocus(true)
        set.setJavaScriptCanOpenWindowsAutomatically(true)
        set.setLoadsImagesAutomatically(true) //支持自动加载图片
        set.setJavaScriptEnabled(true)
        set.setDomStorageEnabled(true)

        //滚动条
        webView.setScrollContainer(false)
        webView.setScrollbarFadingEnabled(false)
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY)

        // Content beginning with "http" is loaded as a URL. Anything else is treated as HTML: it
        // is wrapped in a head that fits the viewport to the device width and caps images and the
        // body at 100% width, then loaded with no base URL.
        if (content.startsWith("http")) {
            webView.loadUrl(content)
        } else {
            webView.loadDataWithBaseURL(
                    null,
                    "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=0.5, maximum-scale=2.0, user-scalable=yes\" /><style>img{max-width:100% !important;height:auto !important;}</style><style>body{max-width:100% !important;}</style></head><body>" + content,
                    "text/html",
                    "utf-8",
                    null
            );
        }
    }
}
