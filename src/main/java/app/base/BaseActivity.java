/*
 * Subclasses of BaseActivity override the empty init methods and callback hooks
 * (onPermissionsGranted, onImageUploaded, showCountdown, resetCountdown), and call helpers for the
 * title bar, loading dialog, fragments, toasts and navigation. Each lifecycle callback pushes its
 * ActivityEvent into a BehaviorSubject, and bindUntilEvent watches that subject. Permission
 * requests and photo picks go out with their own request codes. They come back through
 * onRequestPermissionsResult and onActivityResult, which filter the results before calling the
 * hooks. Each picked item becomes one upload that shows the shared loading dialog while it runs.
 */
package app.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.example.red_flower.R;
import com.example.red_flower.base.EventMessage;
import com.example.red_flower.netUtls.Api;
import com.example.red_flower.netUtls.HttpManager;
import com.example.red_flower.netUtls.MyObserver;
import com.example.red_flower.utils.user.UserManager;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.subjects.BehaviorSubject;

import app.file.FileUtilsKt;

/**
 * Common activity base: the screen is a title bar (back, left text, title, right text and icon)
 * over the layout that initLayout() sets; onCreate runs initLayout, initView, initListener and
 * initData in that order. It keeps the signed-in user's id, a loading dialog, and a registration
 * on the default EventBus while the activity lives. choosePhotos lets the user pick photos, uploads
 * each, and hands every uploaded URL to onImageUploaded. bindUntilEvent ends an Rx chain at a
 * lifecycle event of the activity.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Request code passed to requestPermissions in hasPermissions; onRequestPermissionsResult does
     * not compare against it and forwards whatever code arrives to onPermissionsGranted.
     */
    private static final int PERMISSIONS_REQUEST = 100;
    /**
     * Request code of choosePhotos; onActivityResult returns early for any other code, so other
     * results pass through untouched.
     */
    private static final int PICK_PHOTOS_REQUEST = 101;

    /**
     * Both fields point at this activity; onCreate sets them before any init hook runs, so hooks
     * can rely on them.
     */
    public Context mContext;
    public Context context;
    public Gson gson;
    /**
     * Filled by initBase from UserManager on every onCreate, so it reflects the user at the time
     * the screen was created.
     */
    public String userId;
    public TextView tv_Left;
    public TextView tv_Right;
    public ImageView ivRight;
    public View statusBarView;
    /**
     * Page counter for subclasses that load data in pages; it starts at 1 and nothing in this
     * class changes it.
     */
    public int currentPage = 1;
    /**
     * These title-bar views are bound in setContentView and stay null until then, so the setters
     * that use them without a null check must run only after a subclass has called setContentView.
     */
    private TextView tvTitle;
    private View titleBar;
    private View ivBack;
    private View line;
    private Dialog loadingDialog;
    /**
     * Upper bound set by choosePhotos on how many picked items onActivityResult keeps, because the
     * picker intent itself carries no limit.
     */
    private int photoCount;
    /**
     * As a BehaviorSubject it replays the latest lifecycle event to new subscribers, so chains
     * bound later still see where the activity stands.
     */
    private final BehaviorSubject<ActivityEvent> lifecycle = BehaviorSubject.create();
    /**
     * Fragment that switchFragment showed last; it is hidden when a different fragment is switched
     * in.
     */
    private Fragment shownFragment;

    /**
     * Runs first among the init hooks, so a subclass calls setContentView here and the views exist
     * by the time initView runs.
     */
    public void initLayout() {
    }

    public void initView() {
    }

    public void initListener() {
    }

    public void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CREATE is emitted after super.onCreate, and START and RESUME after their super calls,
        // while PAUSE, STOP and DESTROY are emitted before theirs, so bound chains end before the
        // system tears the screen down.
        lifecycle.onNext(ActivityEvent.CREATE);
        mContext = this;
        context = this;
        initBase();
        // Registered before the init hooks, so events posted while they run already reach this
        // activity; this class's own @Subscribe method gives EventBus the subscriber it requires,
        // and onDestroy undoes this.
        EventBus.getDefault().register(this);
        initLayout();
        initView();
        initListener();
        initData();
    }

    /** Takes a fresh Gson and the id of the signed-in user ("-1" when no one is signed in). */
    public void initBase() {
        gson = new Gson();
        userId = String.valueOf(UserManager.getUserInfo().getId());
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycle.onNext(ActivityEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycle.onNext(ActivityEvent.RESUME);
    }

    @Override
    protected void onPause() {
        // Emitted before super.onPause, so chains bound to PAUSE stop while the activity is still
        // in the foreground.
        lifecycle.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycle.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // DESTROY goes out first, so chains bound to it end before EventBus is left and the
        // activity is torn down.
        lifecycle.onNext(ActivityEvent.DESTROY);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Returns a transformer for compose(): for example, bindUntilEvent(ActivityEvent.DESTROY)
     * disposes a request when the screen closes. Because the subject replays its latest value,
     * binding to the event the activity last went through ends the chain at once.
     */
    public <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycle, event);
    }

    /**
     * Every layout a subclass sets is wrapped. The base layout with the title bar becomes the
     * content, and layoutResID is inflated into its fl_content container with attachToRoot true.
     * Calling it again inflates the base layout anew and rebinds the title-bar fields.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_base);
        statusBarView = findViewById(R.id.view_status_bar);
        titleBar = findViewById(R.id.rl_header_title);
        line = findViewById(R.id.view_line);
        ivBack = findViewById(R.id.iv_back);
        tv_Left = findViewById(R.id.tv_left_title);
        tvTitle = findViewById(R.id.tv_title);
        tv_Right = findViewById(R.id.tv_right_title);
        ivRight = findViewById(R.id.iv_right);
        // The back icon goes through onBackPressed, so a subclass that overrides onBackPressed
        // changes what this icon does too.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Passing the container and true adds the inflated layout as a child of fl_content with
        // that container's layout params.
        LayoutInflater.from(this).inflate(layoutResID, findViewById(R.id.fl_content), true);
    }

    /**
     * Goes through setTitle, so the window title and the title-bar text are set together.
     */
    public void setTitleText(String title) {
        setTitle(title);
    }

    /** The title shows in the title bar. */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // tvTitle is null until setContentView has run; a title set before then reaches only the
        // window title and is not shown in the bar later.
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void setTitleVisible(boolean visible) {
        titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setLineVisible(boolean visible) {
        line.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Dark status bar text and icons when light, for a light status bar background. */
    public void setLightStatusBar(boolean light) {
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit is changed; all other system UI flags are kept. For
        // example, flags 0 with light true become SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, and light false
        // clears just that bit.
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public void setBackVisible(boolean visible) {
        ivBack.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRightVisible(boolean visible) {
        tv_Right.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRightText(String text) {
        tv_Right.setText(text);
        // Setting text also makes the view visible, so a caller does not need
        // setRightVisible(true) as well.
        tv_Right.setVisibility(View.VISIBLE);
    }

    public ImageView getIvRight() {
        return ivRight;
    }

    /**
     * Works on the window's FLAG_FULLSCREEN only; statusBarView, the base layout's own status-bar
     * view, is left as it is.
     */
    public void setStatusBarVisible(boolean visible) {
        if (visible) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void showLoading() {
        // The dialog is built once and reused. It is not cancelable, so the user cannot dismiss
        // it, and each showLoading needs a matching hideLoading.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(new ProgressBar(this));
            loadingDialog.setCancelable(false);
        }
        // A finishing activity gets no dialog shown, since its window is going away.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        // Does nothing when the dialog was never built or is already hidden, so it can be called
        // on any path.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void openActivity(Class<?> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    public void replaceFragment(Fragment fragment, int containerId) {
        // replace removes whatever sits in containerId, unlike switchFragment, which keeps
        // fragments added and only hides them.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }

    /** Shows fragment in the container, hiding the one shown before; each is added once and kept. */
    public void switchFragment(Fragment fragment, int containerId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Switching to the fragment that is already shown skips hide, so the transaction only
        // shows it again.
        if (shownFragment != null && shownFragment != fragment) {
            transaction.hide(shownFragment);
        }
        // On the first visit the fragment is added to containerId; later visits only show it
        // again, which keeps its views and state.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(containerId, fragment);
        }
        shownFragment = fragment;
        transaction.commit();
    }

    /** Counts 60 seconds down on textView through showCountdown, then calls resetCountdown. */
    public void startCountdown(final TextView textView) {
        // Ticks every 1000 ms for 60000 ms, and onTick gets the remaining milliseconds. Integer
        // division gives whole seconds, so 59800 ms shows "59".
        new CountDownTimer(60_000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                showCountdown(textView, String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                resetCountdown(textView);
            }
        }.start();
    }

    /**
     * Empty by default; CountDownTimer calls it on the thread that started the countdown, once per
     * tick, with the remaining whole seconds as text.
     */
    public void showCountdown(TextView textView, String time) {
    }

    /**
     * Empty by default; called once when the 60 seconds run out.
     */
    public void resetCountdown(TextView textView) {
    }

    /** 10000 is the app's exit (a double back, or the agreement declined): every open screen closes. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage eventMessage) {
        if (eventMessage != null && eventMessage.getCode() == 10000) finish();
    }

    /**
     * True when every permission is granted; otherwise asks for the missing ones, and
     * onPermissionsGranted follows once the user grants them all.
     */
    public boolean hasPermissions(String... permissions) {
        // Only permissions not yet granted are collected. Called with no arguments, the list stays
        // empty and the method returns true.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // The answer arrives later in onRequestPermissionsResult, so false means the caller must
        // wait for onPermissionsGranted rather than go on.
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSIONS_REQUEST);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied result returns here, so the hook never runs on a partial grant. An empty
        // grantResults passes the loop, and the hook gets whatever permissions array arrived.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // permissions holds only the ones that were missing when asked, not every permission
        // passed to hasPermissions.
        onPermissionsGranted(requestCode, Arrays.asList(permissions));
    }

    public void onPermissionsGranted(int requestCode, List<String> permissions) {
    }

    /** Lets the user pick up to count photos (and videos, when withVideo), then uploads them. */
    public void choosePhotos(int count, boolean withVideo) {
        // Stored for onActivityResult, which trims the selection to this count.
        photoCount = count;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(withVideo ? "*/*" : "image/*");
        if (withVideo) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        // Multiple selection is offered only when count is above 1; with count 1 the single result
        // normally arrives through getData.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1);
        startActivityForResult(intent, PICK_PHOTOS_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a different request code, or a result without data ends here, and
        // nothing is uploaded.
        if (requestCode != PICK_PHOTOS_REQUEST || resultCode != RESULT_OK || data == null) {
            return;
        }
        List<Uri> picked = new ArrayList<>();
        // Multi-pick results arrive in ClipData, and items past photoCount are dropped: with 5
        // picked and count 3, only the first 3 are uploaded. A single pick may come only through
        // getData.
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount() && picked.size() < photoCount; i++) {
                picked.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            picked.add(data.getData());
        }
        for (int i = 0; i < picked.size(); i++) {
            // Index i is the item's position in the pick, and it comes back with its URL, so
            // callers can place results that finish in any order.
            uploadImage(FileUtilsKt.getUrlPath(this, picked.get(i)), i);
        }
    }

    /** Uploads the file at path; its URL then goes to onImageUploaded(url, index). */
    public void uploadImage(String path, final int index) {
        // Each upload shows the one shared loading dialog, and the success callback hides it; the
        // request itself runs asynchronously through HttpManager.
        showLoading();
        HttpManager.getInstance().upload(Api.uploadImage, new File(path), new MyObserver(this) {
            @Override
            public void success(String result) {
                hideLoading();
                // The response body is parsed as a JSON object whose "data" field holds the
                // uploaded file's URL as a string.
                onImageUploaded(JsonParser.parseString(result).getAsJsonObject().get("data").getAsString(), index);
            }
        });
    }

    /**
     * Empty by default; called once per successful upload with the URL and the item's pick
     * position.
     */
    public void onImageUploaded(String url, int index) {
    }
}
