/*
 * Lets a user pick a sex during registration. Tapping a picture stores 2 or 1 in sex, switches
 * both pictures on or off, and makes the bind button fully opaque. The bind button opens a confirm
 * dialog that warns the choice is final. A confirm with a pick calls submitSex, which posts the
 * phone and sex, saves the returned user id into the stored user info, opens the next registration
 * screen and finishes. A value of 0 means nothing is picked and blocks the request.
 */
package com.example.red_flower.ui.pub;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.red_flower.R;
import com.example.red_flower.bean.SelectSixBean;
import com.example.red_flower.bean.UserInfoBean;
import com.example.red_flower.netUtls.Api;
import com.example.red_flower.netUtls.HttpManager;
import com.example.red_flower.netUtls.MyObserver;
import com.google.gson.Gson;

import app.recharge.BaseActivity2;
import com.example.red_flower.dialog.DialogHelper;
import com.example.red_flower.utils.user.UserManager;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;
import java.util.Map;

public final class SelectSexActivity extends BaseActivity2 {
    public HashMap viewCache;
    /**
     * Stays 0 until a picture is tapped, then holds 1 or 2. In this class only setSelectedSex
     * writes it.
     */
    public int sex;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_select_sex);
    }

    @Override
    public void initView() {
        setTitleVisible(false);
        setBackVisible(false);
        setStatusBarVisible(false);
    }

    @Override
    public void initListener() {
        ImageView iv_select_girl = (ImageView) findCachedViewById(R.id.iv_select_girl);
        
        iv_select_girl.setOnClickListener(view -> {
            // The girl picture stores 2 and the man picture stores 1. The success handler routes
            // on 1.
            setSelectedSex(2);
            ((ImageView) findCachedViewById(R.id.iv_select_girl)).setImageResource(R.mipmap.ic_sex_girl_on);
            ((ImageView) findCachedViewById(R.id.iv_select_man)).setImageResource(R.mipmap.ic_sex_man_off);
            Button btn_bind = (Button) findCachedViewById(R.id.btn_bind);
            // Only the alpha changes, so the button is clickable before a pick, and the confirm
            // callback handles that case.
            btn_bind.setAlpha(1f);
        });
        
        ImageView iv_select_man = (ImageView) findCachedViewById(R.id.iv_select_man);
        
        iv_select_man.setOnClickListener(view -> {
            setSelectedSex(1);
            ((ImageView) findCachedViewById(R.id.iv_select_girl)).setImageResource(R.mipmap.ic_sex_girl_off);
            ((ImageView) findCachedViewById(R.id.iv_select_man)).setImageResource(R.mipmap.ic_sex_man_on);
            Button btn_bind = (Button) findCachedViewById(R.id.btn_bind);
            btn_bind.setAlpha(1f);
        });
        
        Button btn_bind = (Button) findCachedViewById(R.id.btn_bind);
        
        btn_bind.setOnClickListener(view -> {
            // The lambda passed last checks the pick and either submits or shows a toast asking
            // for a choice.
            DialogHelper.INSTANCE.createSexDialog(
                    true,
                    this,
                    "注册后将不能修改性别，确定吗？",
                    confirmView -> {
                        if (this.getSelectedSex() != 0) {
                            this.submitSex();
                        } else {
                            Toast toast = Toast.makeText(this, "请选择性别", Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    });
        });
    }
    public final void submitSex() {
        // This repeats the dialog's check, so a direct caller such as submitFromDialog also stops
        // when sex is 0.
        if (this.sex == 0) {
            Toast toast = Toast.makeText(this, "请先选择性别", Toast.LENGTH_SHORT);
            toast.show();
        } else {
            this.showLoading();
            Map<String, Object> params = new HashMap<String, Object>();
            // The request identifies the user by the phone taken from the stored user info.
            String phone = UserManager.getUserInfo().getPhone();
            params.put("phone", phone);
            params.put("sex", sex);
            HttpManager manager = HttpManager.getInstance();
            String url = Api.setSex;
            MyObserver myObserver = new MyObserver(this) {

                @Override
                public void success(String str) {
                    SelectSixBean bean = new Gson().fromJson(str, SelectSixBean.class);
                    UserInfoBean info = UserManager.getUserInfo();
                    // Only the returned userId is copied in, and the whole info object is saved
                    // back so later screens can read the id.
                    info.setId((bean.getData().getUserId()));
                    UserManager.saveUserInfo(info);
                    SelectSexActivity.this.hideLoading();
                    // Men go on to the invite code, women to the profile, as LoginActivity routes them.
                    if (SelectSexActivity.this.getSelectedSex() == 1) {
                        AnkoInternals.internalStartActivity(SelectSexActivity.this, RegisterPleaseCodeActivity.class, new Pair[]{});
                    } else {
                        AnkoInternals.internalStartActivity(SelectSexActivity.this, PersionInfoActivity.class, new Pair[]{});
                    }

                    // Finishing after starting the next screen keeps back navigation from
                    // returning here.
                    SelectSexActivity.this.finish();
                }
            };
            manager.post(url, params, myObserver);
        }
    }

    public final int getSelectedSex() {
        return this.sex;
    }

    public final void setSelectedSex(int sex) {
        this.sex = sex;
    }

    /**
     * Static bridge that calls submitSex directly, with the same 0 guard.
     */
    public static final void submitFromDialog(SelectSexActivity activity) {
        activity.submitSex();
    }

    /**
     * Same lazy id-to-view cache as the other screens. A null lookup is stored but tried again on
     * later calls.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
