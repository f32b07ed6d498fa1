/*
 * Shows one album entry, a photo or a video, and controls how it may be viewed. The entry can be
 * shown plainly, unlocked by a free button, or unlocked by a paid button; what applies depends on
 * data.type, data.isCan and data.isRuin. onResume picks the starting state and wires the click
 * handlers. unlockPhoto and revealPhoto load the full image and record the view through
 * recordLookPhoto. Each then opens VideoActivity or starts a countdown, and for types 2 and 4 the
 * entry ends in the ruined overlay. The countdown subscription lives in timeout: each new
 * countdown replaces it, and onDestroyView disposes it.
 */
package app.act.list

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.example.red_flower.base.EventMessage
import com.example.red_flower.utils.image.ImageLoader
import com.example.red_flower.utils.user.UserManager
import com.example.red_flower.R
import com.example.red_flower.bean.PersionMainBean
import com.example.red_flower.netUtls.Api
import com.example.red_flower.netUtls.HttpManager
import com.example.red_flower.netUtls.MyObserver
import com.example.red_flower.ui.mine.activity.VideoActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import app.base.BaseFragment
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import java.util.concurrent.TimeUnit

@Suppress("BooleanMethodIsAlwaysInverted")
class UserPhotoFragment : BaseFragment(){

    /**
     * Read lazily from the "data" argument on first access; the `!!` throws if the fragment was
     * created without arguments.
     */
    val data:PersionMainBean.UserAlbumListBean by lazy { arguments!!.getSerializable("data") as PersionMainBean.UserAlbumListBean }
    /**
     * Defaults to false when the argument is absent, so the entry is then treated as someone
     * else's.
     */
    val isMine:Boolean  by lazy { arguments!!.getBoolean("isMine",false) }

    // 倒计时秒数，会员更长
     var timeSedond = if (UserManager.getUserInfo().isMineVip) 6 else 2
    /**
     * The running countdown subscription, if any; it is replaced by startCountdown and disposed in
     * onDestroyView.
     */
    private var timeout:Disposable?=null

    override fun getLayoutId(): Int  =R.layout.fragment_user_photo2

    override fun initView() {

    }

    override fun initData() {

    }

    override fun initListener() {}

    /**
     * Disposing here stops pending ticks, whose handler calls requireView and would throw once the
     * view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        timeout?.let {
            if (!it.isDisposed){
                it.dispose()
            }
        }
    }

    /**
     * The whole state is rebuilt on every resume, including the 10010 event and the listeners.
     * In-memory changes such as isRuin = 2 therefore show up the next time the fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        (requireView().findViewById(R.id.tv_time) as TextView).text = if (UserManager.getUserInfo().isMineVip) "6" else "2"
        EventBus.getDefault().post(EventMessage(10010,data.type,data.id.toString()))
        // Resets every overlay first, so the branches below only need to turn on what applies to
        // them.
        setupReadState()
        (requireView().findViewById(R.id.rl_read_del) as RelativeLayout).setOnClickListener {
            unlockPhoto()
        }
        (requireView().findViewById(R.id.rl_read_del_red) as RelativeLayout).setOnClickListener {
            // With isCan 2 the paid button unlocks directly. Otherwise it only posts event 10015
            // with the price and changes nothing locally.
            if (data.isCan==2){
                unlockPhoto()
            }else{
                EventBus.getDefault().post(EventMessage(10015,data.money))
            }
        }

        (requireView().findViewById(R.id.iv_play)as ImageView).setOnClickListener {
            // The owner and type 1 entries open the video straight away; every other case goes
            // through unlockPhoto, which also records the view.
            if (isMine ||data.type==1){
                mContext.startActivity<VideoActivity>("url" to data.imageUrl)
            }else{
                unlockPhoto()
            }

        }
        // Any type other than 1 to 4, when not the owner, keeps only the reset state from
        // setupReadState, and no image is loaded.
        if (isMine || data.type == 1) {
            showPlainImage()
        } else {
            when (data.type) {
                4 -> {
                    (requireView().findViewById(R.id.iv_play)as ImageView).visibility = View.GONE
                    // isRuin 2 marks an entry already consumed, so only the ruined overlay is
                    // shown.
                    if (data.isRuin == 2) {
                        showRuined()
                    } else {
                        (requireView().findViewById(R.id.rl_read_del_red) as RelativeLayout).visibility = View.VISIBLE
                        (requireView().findViewById(R.id.tv_num_red)as TextView).text = data.money.toString()+"钻石"
                        ImageLoader.loadImage(mContext, data.imageUrl, requireView().findViewById(R.id.iv_img)as ImageView)
                        // Hint and price are hidden, but the paid button stays visible; its click
                        // then calls unlockPhoto because isCan is 2.
                        if (data.isCan == 2) {
                            (requireView().findViewById(R.id.tv_view_hint)as TextView).visibility = View.GONE
                            (requireView().findViewById(R.id.tv_num_red)as TextView).visibility = View.GONE
                        }
                    }

                }
                3 -> {
                    // An unlocked type 3 entry is shown like a plain one. Otherwise the price is
                    // shown, so money 10 gives the label "10钻石".
                    if (data.isCan == 2) {
                        updatePlayVisibility()
                        showPlainImage()
                    }else{
                        (requireView().findViewById(R.id.rl_read_del_red) as RelativeLayout).visibility = View.VISIBLE

                        (requireView().findViewById(R.id.tv_num_red)as TextView).text = data.money.toString()+"钻石"
                        ImageLoader.loadImage(mContext, data.imageUrl, requireView().findViewById(R.id.iv_img)as ImageView)
                    }

                }
                // Type 2 has no price; it uses the free rl_read_del button instead.
                2 -> {
                    (requireView().findViewById(R.id.iv_play)as ImageView).visibility = View.GONE
                    if (data.isRuin == 2) {
                        showRuined()
                    } else {
                        ImageLoader.loadImage(mContext, data.imageUrl, requireView().findViewById(R.id.iv_img)as ImageView)
                        (requireView().findViewById(R.id.rl_read_del) as RelativeLayout).visibility = View.VISIBLE
                    }
                }
            }
        }
    }


    /**
     * Sends userId, beUserId and photoId to lookPhotoOpt and posts event 10007 on success.
     * Failures are handled, if at all, inside MyObserver.
     */
    private fun recordLookPhoto() {
        val param = HashMap<String, Any>()
        param["userId"] = UserManager.getUserInfo().id
        param["beUserId"] = data.userId
        param["photoId"] = data.id
        HttpManager.getInstance()
                .post(Api.lookPhotoOpt, param, object : MyObserver(this) {
                    // The `data` parameter here is the response string and shadows the album bean
                    // field.
                    override fun success(data: String?) {
                        EventBus.getDefault().post(EventMessage(10007))
                    }

                })

    }
    /**
     * 免费看和阅后即焚解锁
     */
    fun unlockPhoto() {
        (requireView().findViewById(R.id.rl_read_del_red) as RelativeLayout).visibility = View.GONE
        (requireView().findViewById(R.id.rl_read_del) as RelativeLayout).visibility = View.GONE
        (requireView().findViewById(R.id.tv_time)as TextView).visibility = View.VISIBLE
        (requireView().findViewById(R.id.iv_time)as ImageView).visibility = View.VISIBLE
        (requireView().findViewById(R.id.iv_play)as ImageView).visibility  = if (data.photoType == 2) View.VISIBLE else View.GONE
        // The view is recorded before loading starts, so it is sent even if the load later fails.
        recordLookPhoto()
        showLoading()
        ImageLoader.loadImage(mContext, data.imageUrl, requireView().findViewById(R.id.iv_img)as ImageView,0,R.drawable.moren_red_cache,object: ImageLoader.LoadListener {
            override fun onLoadSuccess() {
                hideLoading()
                // For a video, burn types are marked ruined as soon as the image loads, before
                // VideoActivity opens. A photo gets the countdown instead.
                if (data.photoType == 2) {
                    if (data.type == 2 || data.type == 4) {
                        // Only the in-memory bean changes; the next onResume reads it and shows
                        // the ruined state.
                        data.isRuin = 2
                        showRuined()
                    }
                    mContext.startActivity<VideoActivity>("url" to data.imageUrl)
                }else{
                        startCountdown(requireView().findViewById(R.id.tv_time)as TextView,object : TimeOverCallback {
                            override fun onTimeOver() {
                                if (data.type == 2 || data.type == 4) {
                                    data.isRuin = 2
                                    showRuined()
                                }
                            }
                        })
                }
            }

            // On failure only the spinner goes away; both buttons stay hidden and the view has
            // already been recorded.
            override fun onLoadFailed() {
                hideLoading()
            }

        })
    }

    /**
     * 显示已焚毁状态
     */
    fun showRuined() {
        (requireView().findViewById(R.id.iv_play)as ImageView).visibility = View.GONE
        // Only the video label is set here; a photo keeps whatever text tv_ruin already has.
        if (data.photoType == 2){
            (requireView().findViewById(R.id.tv_ruin)as TextView).text  = "视频已焚毁"
        }
        showDeleted()
    }

    /**
     * Shows the rl_deled overlay and reloads the image beneath it.
     */
    private fun showDeleted(){
        (requireView().findViewById(R.id.rl_deled) as RelativeLayout).visibility =View.VISIBLE
        ImageLoader.loadImage(mContext, data.imageUrl, requireView().findViewById(R.id.iv_img)as ImageView)
    }

    /**
     * 显示大图
     */
    fun showPlainImage() {
        (requireView().findViewById(R.id.iv_play)as ImageView).visibility  = if (data.photoType == 2) View.VISIBLE else View.GONE
        // Loads with no listener, so no view is recorded and no countdown starts.
        ImageLoader.loadImage(mContext, data.imageUrl, requireView().findViewById(R.id.iv_img)as ImageView,0,R.drawable.moren_red_cache)
    }

    /**
     * 红包解锁
     */
    fun revealPhoto() {
        (requireView().findViewById(R.id.rl_read_del_red) as RelativeLayout).visibility = View.GONE
    // Unlike unlockPhoto, this records the view only after the image has loaded successfully.
    showLoading()
        ImageLoader.loadImage(mContext, data.imageUrl, requireView().findViewById(R.id.iv_img)as ImageView,0,R.drawable.moren_red_cache,object:ImageLoader.LoadListener{
            override fun onLoadSuccess() {
                hideLoading()
                (requireView().findViewById(R.id.iv_play)as ImageView).visibility  = if (data.photoType == 2) View.VISIBLE else View.GONE
                recordLookPhoto()

                // For type 4, a photo burns when the countdown ends. A video is marked ruined at
                // once and then opened in VideoActivity.
                if (data.type == 4) {
                    if (data.photoType == 1){
                        startCountdown (requireView().findViewById(R.id.tv_time)as TextView,object : TimeOverCallback {
                            override fun onTimeOver() {
                                data.isRuin = 2
                                showRuined()
                            }
                        })
                    }else{
                        showRuined()
                        data.isRuin = 2
                       mContext.startActivity<VideoActivity>("url" to data.imageUrl)
                    }

                }else if (data.type == 3) {
                    // Setting isCan to 2 makes the next onResume take the unlocked type 3 branch
                    // and show the image plainly.
                    data.isCan = 2
                    updatePlayVisibility()
                    if (data.photoType == 2) {
                        mContext.startActivity<VideoActivity>("url" to data.imageUrl)
                    }
                    // Resets the overlays, including the play icon, and sets the labels for this
                    // entry.
                    setupReadState()
                }
            }

            override fun onLoadFailed() {
                hideLoading()
            }

        })


    }

    /**
     * The play icon is shown only for photoType 2.
     */
    fun updatePlayVisibility() {
        (requireView().findViewById(R.id.iv_play)as ImageView) .visibility =   if (data.photoType == 2) View.VISIBLE else View.GONE
    }

    /**
     * INVISIBLE keeps the timer's layout space, while the buttons and overlays use GONE. The
     * labels come from photoType, with type 3 dropping the burn wording.
     */
    fun setupReadState(){
        (requireView().findViewById(R.id.tv_time)as TextView).visibility = View.INVISIBLE
        (requireView().findViewById(R.id.iv_time)as ImageView).visibility = View.INVISIBLE
        (requireView().findViewById(R.id.iv_play)as ImageView).visibility =  View.GONE
        (requireView().findViewById(R.id.tv_view_hint)as TextView).visibility = View.VISIBLE
        (requireView().findViewById(R.id.tv_num_red)as TextView).visibility = View.VISIBLE
        (requireView().findViewById(R.id.rl_read_del) as RelativeLayout).visibility = View.GONE
        (requireView().findViewById(R.id.rl_read_del_red) as RelativeLayout).visibility = View.GONE
        (requireView().findViewById(R.id.rl_deled) as RelativeLayout).visibility = View.GONE
        (requireView().findViewById(R.id.iv_play)as ImageView).visibility = View.GONE
        if (data.photoType == 2){
            (requireView().findViewById(R.id.tv_view_read) as TextView).text = "阅后即焚视频"
            (requireView().findViewById(R.id.tv_view_read_red) as TextView).text = "阅后即焚红包视频"
            if (data.type == 3) {
                (requireView().findViewById(R.id.tv_view_read_red) as TextView).text = "红包视频"

            }
        }else{
            (requireView().findViewById(R.id.tv_view_read) as TextView).text = "阅后即焚照片"
            (requireView().findViewById(R.id.tv_view_read_red) as TextView).text = "阅后即焚红包照片"

            if (data.type == 3) {
                (requireView().findViewById(R.id.tv_view_read_red) as TextView).text = "红包照片"
            }
        }
    }

    /**
     * 每秒刷新剩余时间，结束后回调 timeOverView
     */
    @SuppressLint("SetTextI18n")
    fun startCountdown(textView: TextView,timeOverView: TimeOverCallback) {
        // Only one countdown may run; starting another cancels the previous one first.
        timeout?.let {
            if (!it.isDisposed){
                it.dispose()
            }
        }
        // interval emits 0, 1, 2 and so on, one per second, and take limits this to timeSedond
        // ticks. With timeSedond 2, tick 0 at one second shows "1s", and tick 1 at two seconds
        // hides the timer and calls onTimeOver. With 6, the timer shows 5s down to 1s and ends at
        // six seconds.
        timeout = Observable.interval(1, TimeUnit.SECONDS).take(timeSedond.toLong()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer { aLong ->
            if (aLong != null && aLong == timeSedond.toLong() - 1) {
                // Both callers pass tv_time, so this toggles that same view's enabled state.
                textView.isEnabled = true
                (requireView().findViewById(R.id.tv_time)as TextView).visibility  = View.INVISIBLE
                (requireView().findViewById(R.id.iv_time)as ImageView).visibility  = View.INVISIBLE
                timeOverView.onTimeOver()
            } else {
                textView.isEnabled = false
                (requireView().findViewById(R.id.tv_time)as TextView).visibility  = View.VISIBLE
                (requireView().findViewById(R.id.iv_time)as ImageView).visibility  = View.VISIBLE
                (requireView().findViewById(R.id.tv_time)as TextView).text =  (timeSedond - 1 - aLong).toString()+"s"
            }
        })
    }

    /**
     * Called once, on the main thread, at the last countdown tick.
     */
    interface TimeOverCallback {
        fun onTimeOver()
    }


}
