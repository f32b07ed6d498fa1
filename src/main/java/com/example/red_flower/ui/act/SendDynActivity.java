/*
 * Inherits SendActActivity's photo adapter and checkVipAndPublish, and supplies its own layout,
 * title, button handling and request. The "发布" button refuses empty text and otherwise starts that
 * check. publishAct posts the form and adds orderId when it is given a number. When the reply
 * parses with code 0, it posts EventMessage 10021 and closes the screen.
 */
package com.example.red_flower.ui.act;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.red_flower.R;
import com.example.red_flower.base.EventMessage;
import com.example.red_flower.netUtls.Api;
import com.example.red_flower.netUtls.BaseBean;
import com.example.red_flower.netUtls.HttpManager;
import com.example.red_flower.netUtls.ParameterizedObserver;
import com.example.red_flower.utils.user.UserManager;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import app.file.FileUtilsKt;
import kotlin.Unit;

/**
 * 发布动态: a post (type 2) is published the way SendActActivity publishes an act (text, photos,
 * the two toggles, and the same member-or-pay check), without type, place or time.
 */
public class SendDynActivity extends SendActActivity {

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_send_dyn);
    }

    @Override
    public void initView() {
        setTitleText("发布动态");
        setRightText("发布");
        RecyclerView recycler_view = (RecyclerView) findViewCached(R.id.recycler_view);
        recycler_view.setLayoutManager(new GridLayoutManager(this, 3));
        recycler_view.setAdapter(photoAdapter);
        photoAdapter.setPlaceholderRes(R.drawable.icon_act_history);
    }

    @Override
    public void initListener() {
        // clickDelay wraps the listener; the lambda it takes must return Unit.INSTANCE.
        FileUtilsKt.clickDelay(tv_Right, () -> {
            if (TextUtils.isEmpty(((EditText) findViewCached(R.id.et_content)).getText())) {
                showToast("请输入动态的内容");
            } else {
                checkVipAndPublish();
            }
            return Unit.INSTANCE;
        });
        for (int id : new int[]{R.id.iv_sex_none, R.id.iv_talk}) {
            // Each of the two icons toggles its own selected state, which publishAct reads later.
            findViewCached(id).setOnClickListener(v -> v.setSelected(!v.isSelected()));
        }
    }

    @Override
    public void publishAct(Integer num) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("userId", UserManager.getUserInfo().getId());
        paramsMap.put("type", 2);
        paramsMap.put("introduce", ((EditText) findViewCached(R.id.et_content)).getText().toString());
        // Both toggles map to 2 when selected and 1 when not: a selected talk icon sends isComment
        // 2, and a selected sex-none icon sends isSex 2.
        paramsMap.put("isComment", ((ImageView) findViewCached(R.id.iv_talk)).isSelected() ? 2 : 1);
        paramsMap.put("isSex", !((ImageView) findViewCached(R.id.iv_sex_none)).isSelected() ? 1 : 2);
        // The province and city come from UserManager, not from anything on this form.
        paramsMap.put("provinceId", UserManager.getProvinceId());
        paramsMap.put("cityId", UserManager.getCityId());
        // All photos go as one joined string from the adapter.
        paramsMap.put("imageUrlStr", photoAdapter.getJoinedData());
        if (num != null) {
            paramsMap.put("orderId", num);
        }
        HttpManager.getInstance().post(Api.Act.publishAct, paramsMap, new ParameterizedObserver<String>(this) {
            @Override
            public void success(BaseBean<String> bean) {
                if (bean != null && bean.getCode() == 0) {
                    EventBus.getDefault().post(new EventMessage(10021));
                    finish();
                }
            }
        });
    }
}
