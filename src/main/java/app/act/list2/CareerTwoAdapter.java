/*
 * Lists second-level career names in the item_career row layout that CareerAdapter also uses, and
 * compares each row's position against selectedIndex when choosing its text colour.
 */
package app.act.list2;

import androidx.core.content.ContextCompat;

import android.view.View;
import android.widget.TextView;

import com.example.red_flower.R;
import com.example.red_flower.bean.CareerTwoBean;

import app.base.BaseRecyclerAdapter;
import app.base.BaseViewHolder;

public final class CareerTwoAdapter extends BaseRecyclerAdapter<CareerTwoBean.DataBean> {

     /**
      * A public field with no setter here, compared with the row position in convert; defaults to
      * 0.
      */
     public int selectedIndex;

    @Override
     public  void convert(BaseViewHolder holder, View view, CareerTwoBean.DataBean item) {
         // Rows are filled only when a holder is supplied; a null holder is skipped.
         if(holder != null){
             ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(item.getName());

             if(holder.getPosition() == this.selectedIndex){
                 ((TextView) holder.itemView.findViewById(R.id.tv_name)).setTextColor(ContextCompat.getColor(context, R.color.text_normal));

             }else {
                 ((TextView) holder.itemView.findViewById(R.id.tv_name)).setTextColor(ContextCompat.getColor(context, R.color.text_normal));
             }
         }
    }

    @Override
     public int getLayoutId(int itemType) {
        return R.layout.item_career;

    }
}
