/*
 * Binds each registered user from the share info into a row showing phone, nickname and
 * registration time as the bean returns them.
 */
package app.redflower.adapter;

import android.view.View;
import android.widget.TextView;

import app.base.BaseRecyclerAdapter;
import app.base.BaseViewHolder;

import com.example.red_flower.R;
import com.example.red_flower.bean.ShareInfoBean;

public final class ShareUserAdapter extends BaseRecyclerAdapter<ShareInfoBean.DataBean.RegisterUserListBean> {
    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_share_user;
    }

    @Override
    public void convert(BaseViewHolder it, View view, ShareInfoBean.DataBean.RegisterUserListBean t) {
        // Below, a sex value of 1 shows "男" and every other value shows "女".
        if (it == null) return;
        ((TextView) it.itemView.findViewById(R.id.tv_phone)).setText(t.getPhone());
        ((TextView) it.itemView.findViewById(R.id.tv_name)).setText(t.getNickname());
        ((TextView) it.itemView.findViewById(R.id.tv_register_time)).setText(t.getAddTime());
        ((TextView) it.itemView.findViewById(R.id.tv_sex)).setText(t.getSex() == 1 ? "男" : "女");
    }
}
