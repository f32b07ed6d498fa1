/*
 * Binds one wallet record per row of item_wallet_detail: a signed amount, the reason text and the
 * add time in yyyy/MM/dd HH:mm:ss form.
 */
package app.redflower.adapter;

import android.view.View;
import android.widget.TextView;

import com.example.red_flower.R;
import com.example.red_flower.bean.WalletListBean;

import app.base.BaseRecyclerAdapter;
import app.base.BaseViewHolder;
import com.example.red_flower.utils.DateFormatter;

/**
 * 钱包明细列表
 */

public class WalletDetailAdapter extends BaseRecyclerAdapter<WalletListBean.DataBean> {

    @Override
    public int getLayoutId(int viewType) {
        // 钱包明细条目布局
        return R.layout.item_wallet_detail;
    }

    @Override
    public void convert(BaseViewHolder holder, View itemView, WalletListBean.DataBean data) {
        // A null holder leaves the row as it was.
        if (holder == null) return;
        // State 1 prefixes "+"; any other value prefixes "-". For example, money 50 shows "+50"
        // with state 1 and "-50" with state 2.
        if (data.getState()==1) {
            ((TextView) holder.itemView.findViewById(R.id.tv_num)).setText("+"+String.valueOf(data.getMoney()));
        }else {
            ((TextView) holder.itemView.findViewById(R.id.tv_num)).setText("-"+String.valueOf(data.getMoney()));
        }
        ((TextView) holder.itemView.findViewById(R.id.tv_reason)).setText(data.getReason());
        ((TextView) holder.itemView.findViewById(R.id.tv_time)).setText( DateFormatter.format("yyyy/MM/dd HH:mm:ss ", data.getAddTime()));
    }
}
