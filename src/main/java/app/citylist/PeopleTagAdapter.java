/*
 * Binds each label string into the row's text view; UserListAdapter builds one instance per user
 * card and fills it with that user's city, age and occupation labels.
 */
package app.citylist;

import android.view.View;
import android.widget.TextView;

import com.example.red_flower.R;

import app.base.BaseRecyclerAdapter;
import app.base.BaseViewHolder;

import kotlin.jvm.internal.Intrinsics;

/**
 * 用户标签列表适配器
 */
public final class PeopleTagAdapter extends BaseRecyclerAdapter<String> {

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_people_tag;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, View view, String label) {
        // A null holder is skipped, while a null label sets null text.
        if (baseViewHolder != null) {
            TextView tv = baseViewHolder.itemView.findViewById(R.id.tv_people);
            Intrinsics.checkExpressionValueIsNotNull(tv, "holder.itemView.tv_people");
            tv.setText(label);
        }
    }

}
