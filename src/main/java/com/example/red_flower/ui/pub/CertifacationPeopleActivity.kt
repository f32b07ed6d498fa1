/*
 * Runs a face verification screen. The user uploads a portrait, then either submits it straight
 * for review or passes a live check against a front camera shot. A picked photo comes back through
 * onImageUploaded into imgUrl. The button then hides step one and, for typeCer 1, calls
 * submitAuth; otherwise it binds CameraX and starts a countdown. When the countdown ends,
 * takePhoto saves a JPEG and uploads it with code 10, which onImageUploaded routes into baseUrl
 * and faceContrast. A match leads to submitAuth, while a mismatch or capture error restarts the
 * countdown three seconds later.
 */
package com.example.red_flower.ui.pub

import android.annotation.SuppressLint
import android.graphics.Matrix
import android.net.Uri
import android.os.Handler
import android.util.Rational
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.camera.core.CameraIdFilter
import androidx.camera.core.CameraX
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureConfig
import androidx.camera.core.Preview
import androidx.camera.core.PreviewConfig

import com.example.red_flower.R
import com.example.red_flower.bean.CerBean
import com.example.red_flower.netUtls.Api
import com.example.red_flower.netUtls.HttpManager
import com.example.red_flower.netUtls.MyObserver

import app.base.BaseActivity
import com.example.red_flower.utils.user.UserManager
import com.example.red_flower.utils.image.ImageLoader

import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_certifacation_people.*

import java.io.File
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit

class CertifacationPeopleActivity : BaseActivity() {
    /**
     * Set by startCamera; until then the safe call in takePhoto does nothing.
     */
    private var imageCapture: ImageCapture? = null
    private var disposable: Disposable? = null
    private var isCounting = false
    /**
     * Number of one-second ticks per countdown: with 5 the label shows 4, 3, 2, 1 and the fifth
     * tick takes the photo; faceContrast resets it to 5 before a retry.
     */
    private var timerCount = 5
    /**
     * URL of the photo the user uploaded; the button and submitAuth stop while it is empty, and
     * faceContrast sends it next to the camera shot.
     */
    var imgUrl = ""
    /**
     * URL of the camera shot, filled by onImageUploaded for code 10 just before faceContrast runs.
     */
    var baseUrl = ""
    private var personTip = "请上传1张您自己的正脸照片保证照片像素清晰、五官可见此照片只作为真人认证使用"
    private var goddessTip = "请上传1张您自己的正脸照片保证照片像素清晰、五官可见此照片只作为女神认证使用"
    /**
     * 1 or 3 select the goddess texts, 1 submits without the camera check, 3 opens at step two; -1
     * is used when the intent carries no such extra.
     */
    val typeCer by lazy {
        intent.getIntExtra("typeCer", -1)
    }
    val byType by lazy {
        intent.getIntExtra("byType", -1)
    }

    @SuppressLint("RestrictedApi")
    fun startCamera() {
        // The preview is pinned to camera id "1", while the capture use case selects by front lens
        // facing.
        var cameraIds = LinkedHashSet<String>().apply {
            add(1.toString())
        }
        // Restricts the preview to the camera ids collected above
        var idFilter = CameraIdFilter { cameraIds }
        var builder = PreviewConfig.Builder()
        builder.setTargetAspectRatio(Rational(1, 1))
        builder.setCameraIdFilter(idFilter)
        var previewConfig = builder.build()
        var preview = Preview(previewConfig)
        preview.setOnPreviewOutputUpdateListener(object : Preview.OnPreviewOutputUpdateListener {
            override fun onUpdated(output: Preview.PreviewOutput) {
                // View_finder is detached and re-attached before the new SurfaceTexture is
                // assigned on each output update; index 0 keeps it drawn first, beneath the other
                // views in that parent.
                val parent = view_finder.parent as ViewGroup
                parent.removeView(view_finder)
                parent.addView(view_finder, 0)

                view_finder.surfaceTexture = output.surfaceTexture
                adjustPreviewRotation()
            }
        })
        var captureBuilder = ImageCaptureConfig.Builder()
        captureBuilder.setLensFacing(CameraX.LensFacing.FRONT)
        captureBuilder.setCaptureMode(ImageCapture.CaptureMode.MIN_LATENCY)
        val captureConfig = captureBuilder.build()
        imageCapture = ImageCapture(captureConfig)
        // Both use cases are bound in one call to this activity, so CameraX opens and releases the
        // camera with its lifecycle.
        CameraX.bindToLifecycle(this, preview, imageCapture)

    }

    /**
     * 人脸对比
     */
    fun faceContrast() {
        showLoading()
        val map = HashMap<String, Any>()
        map["userId"] = userId
        map["imgUrl"] = imgUrl
        map["baseUrl"] = baseUrl
        HttpManager.getInstance().post(Api.faceContrastOpt, map, object : MyObserver(this) {
            override fun success(responseString: String?) {
                hideLoading()
                val bean = gson.fromJson<CerBean>(responseString, CerBean::class.java)
                // On a match the stored typeCer is submitted; otherwise the countdown is rearmed
                // to five ticks and restarted after three seconds, giving a new shot and a new
                // comparison.
                if (bean.data.isResult()) {
                    submitAuth(typeCer)
                } else {
                    Toast.makeText(
                        this@CertifacationPeopleActivity,
                        "认证失败，准备重新认证",
                        Toast.LENGTH_SHORT
                    ).show()
                    timerCount = 5
                    Handler(mainLooper).postDelayed(Runnable {
                        startTimer()
                    }, 3000)

                }
            }
        })
    }

    fun takePhoto() {
        imageCapture?.takePicture(createPhotoFile(), object : ImageCapture.OnImageSavedListener {
            override fun onImageSaved(file: File) {
                // Code 10 marks this upload as the camera shot, so onImageUploaded sends it to
                // faceContrast instead of iv_img.
                uploadImage(file.absolutePath, 10)
            }

            override fun onError(
                useCaseError: ImageCapture.UseCaseError,
                message: String,
                cause: Throwable?
            ) {
                // A failed shot is retried as a failed match is, so verification does not stall.
                Toast.makeText(this@CertifacationPeopleActivity, "拍照失败，准备重新认证", Toast.LENGTH_SHORT).show()
                Handler(mainLooper).postDelayed({ startTimer() }, 3000)
            }

        })
    }

    private fun createPhotoFile(): File {
        // Shots go into a takePhoto folder in the app's external cache; mkdirs also creates
        // missing parents.
        val photoPath = File(externalCacheDir, "takePhoto")
        if (!photoPath.exists()) { //判断文件目录是否存在
            photoPath.mkdirs()
        }
        // The name comes from the current time in milliseconds; a file already holding that name
        // is deleted and recreated empty before takePicture writes into it.
        val photoFile =
            File(photoPath, System.currentTimeMillis().toString() + ".jpg")

        if (photoFile.exists()) {
            photoFile.delete()
        }
        photoFile.createNewFile()
        return photoFile
    }

    private fun adjustPreviewRotation() {
        val matrix = Matrix()
        val centerX: Float = view_finder.width / 2f
        val centerY: Float = view_finder.height / 2f
        // display.rotation runs 0 to 3 and indexes this table, so rotation 1 gives a turn of -90
        // degrees about the view center; with no display attached the transform is left unchanged.
        val degreesRotated = floatArrayOf(0f, 90f, 180f, 270f)
        if (view_finder.display != null) {
            val rotationDegrees = -degreesRotated[view_finder.display.rotation]
            matrix.postRotate(rotationDegrees, centerX, centerY)
            view_finder.setTransform(matrix)
        }
    }

    private fun startCapture() {
        startCamera()
    }

    private fun startTimer() {
        // Disposing a running countdown first keeps two intervals from both updating view_num and
        // both calling takePhoto.
        disposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        // The interval emits t = 0, 1, … one second apart, starting a second after subscription;
        // take stops it after timerCount values, and bindUntilEvent ends it when the activity is
        // destroyed.
        disposable = Observable.interval(1, TimeUnit.SECONDS)
            .take((timerCount).toLong()).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).compose(
                bindUntilEvent<Long>(
                    ActivityEvent.DESTROY
                )
            )
            .subscribe(object : Consumer<Long> {
                override fun accept(t: Long?) {
                    // With timerCount 5, t from 0 to 3 shows 4, 3, 2, 1, and t 4 clears the label
                    // and fires the shot.
                    if (t == (timerCount - 1).toLong()) {
                        isCounting = false
                        view_num.text = ""
                        takePhoto()
                    } else {
                        isCounting = true
                        view_num.text = "${(timerCount - 1 - t!!.toLong()).toString()}"
                    }
                }
            })
    }

    override fun initView() {
        initData()
        // typeCer 1 and 3 get the goddess title, hint and tip; any other value, including -1, gets
        // the real-person texts.
        setTitleText(if (typeCer == 1 || typeCer == 3) "女神认证" else "真人认证")
        tv_video_hint.text = if (typeCer == 1 || typeCer == 3) "后台审核" else "视频核验"
        ll_next_one.visibility = View.VISIBLE
        ll_error.visibility = View.GONE
        ll_cer_success.visibility = View.GONE
        tv_hint_up_photo.text = if (typeCer == 1 || typeCer == 3) goddessTip else personTip
        // Type 3 skips the upload step and shows step two with the in-review panel.
        if (typeCer == 3) {//修改认证中和上传照片
            selectStep(iv_select_two, 2)
            ll_next_one.visibility = View.GONE
            ll_cer_cering.visibility = View.VISIBLE
        } else {
            selectStep(iv_select_one, 1)
        }
    }

    override fun initLayout() {
        setContentView(R.layout.activity_certifacation_people)
    }

    override fun initListener() {
        iv_img.setOnClickListener {
            choosePhotos(1, false)
        }
        //真人认证
        btn_cer_people.setOnClickListener {
            if (imgUrl.isEmpty()) {
                Toast.makeText(this, "请先上传照片", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            ll_next_one.visibility = View.GONE
            selectStep(iv_select_two, 2)
            // Type 1 goes straight to manual review; any other type runs camera, countdown and
            // face comparison before submitAuth.
            if (typeCer == 1) {
                //提交认证信息
                ll_cer_cering.visibility = View.VISIBLE
                submitAuth(typeCer)
            } else {
                startCapture()
                ll_cer_video.visibility = View.VISIBLE
                startTimer()
            }
        }

    }


    override fun initData() {
    }

    /**
     * 提交认证
     */
    private fun submitAuth(type: Int) {
        // Guard repeated here because faceContrast also calls this method.
        if (imgUrl.isEmpty()) {
            Toast.makeText(this@CertifacationPeopleActivity, "请先上传照片", Toast.LENGTH_SHORT).show()
            return
        }
        showLoading()
        val map = HashMap<String, Any>()
        map["userId"] = userId
        map["type"] = type
        map["applyUrl"] = imgUrl
        HttpManager.getInstance().post(Api.userAuth, map, object : MyObserver(this) {
            override fun success(s: String?) {
                hideLoading()
                // Type 1 stays at step two as pending and stores isGoddess = 3 locally; any other
                // type reaches step three, stores authType = 2 and leaves the screen three seconds
                // later.
                if (type == 1) {
                    selectStep(iv_select_two, 2)
                    ll_cer_cering.visibility = View.VISIBLE
                    val userInfo = UserManager.getUserInfo()
                    userInfo.isGoddess=3
                    UserManager.saveUserInfo(userInfo)
                } else {
                    selectStep(iv_select_three, 3)
                    ll_cer_video.visibility = View.GONE
                    ll_cer_success.visibility = View.VISIBLE
                    val userInfo = UserManager.getUserInfo()
                    userInfo.authType = 2
                    UserManager.saveUserInfo(userInfo)
                    try {
                        Handler(mainLooper).postDelayed(Runnable {
                            if (byType == 1) {
                                onBackPressed()
                            } else {
                                onBackPressed()
                            }
                        }, 3000)
                    } catch (e: Exception) {
                    }
                }
            }
        })
    }

    /**
     * Indicators are selected cumulatively: step 2 selects the first two and clears the third.
     */
    fun selectStep(image: ImageView, step: Int) {
        iv_select_one.isSelected = false
        iv_select_two.isSelected = false
        iv_select_three.isSelected = false
        if (step >= 1)
            iv_select_one.isSelected = true
        if (step >= 2)
            iv_select_two.isSelected = true
        if (step >= 3)
            iv_select_three.isSelected = true
    }

    override fun onImageUploaded(url: String, code: Int) {
        super.onImageUploaded(url, code)
        // Code 10 is the camera shot from takePhoto; any other code is taken as the user's picked
        // photo, shown in iv_img and stored in imgUrl.
        if (code == 10) {
            baseUrl = url
            faceContrast()
        } else {
            ImageLoader.loadImage(context, url, iv_img, 0)
            imgUrl = url
        }
    }

}
