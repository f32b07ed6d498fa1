/*
 * Renders membership package rows with name, original price and buy price, and highlights the row
 * whose adapter position equals selectedPosition. convert switches the card's selected state, its
 * three texts and its divider between white and the normal text colour. The caller stores a new
 * position through setSelectedPosition and must then refresh the adapter for the highlight to
 * move.
 */
package app.ui.picker;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.red_flower.R;
import com.example.red_flower.bean.MemberSetMealBean;

import app.base.BaseRecyclerAdapter;
import app.base.BaseViewHolder;

public final class SetMealAdapter extends BaseRecyclerAdapter<MemberSetMealBean.DataBean> {
   /**
    * Adapter position of the highlighted row; it defaults to 0, so the first package is
    * highlighted until it is changed.
    */
   public int selectedPosition;

   @Override
   public int getLayoutId(int viewType) {
      return R.layout.item_set_meal;
   }

   @Override
   public void convert(BaseViewHolder it, View view, MemberSetMealBean.DataBean item) {
      // A null holder leaves the row untouched.
      if(null != it) {
         TextView nameView = (TextView)it.itemView.findViewById(R.id.tv_name);
         nameView.setText(item.getName());
         TextView priceView = (TextView)it.itemView.findViewById(R.id.tv_old_num);
         // Only the original price gets the unit suffix; the buy price is shown as the bare value.
         String price = String.valueOf(item.getOriginalPrice());
         priceView.setText(price + "钻石");
         priceView = (TextView)it.itemView.findViewById(R.id.tv_new_num);
         price = String.valueOf(item.getBuyPrice());
         priceView.setText(price);
         int textColor;
         // Both branches set every styled view, so a recycled row never keeps the previous row's
         // highlight or colours.
         if(it.getAdapterPosition() == this.selectedPosition) {
            LinearLayout mainLayout = (LinearLayout)it.itemView.findViewById(R.id.ll_main);
            mainLayout.setSelected(true);
            textColor = ContextCompat.getColor(this.context, R.color.white);
            ((TextView)it.itemView.findViewById(R.id.tv_name)).setTextColor(textColor);
            textColor = ContextCompat.getColor(this.context, R.color.white);
            ((TextView)it.itemView.findViewById(R.id.tv_old_num)).setTextColor(textColor);
            textColor = ContextCompat.getColor(this.context, R.color.white);
            ((TextView)it.itemView.findViewById(R.id.tv_new_num)).setTextColor(textColor);
            it.itemView.findViewById(R.id.view_line).setBackgroundResource(R.color.white);
         } else {
            LinearLayout mainLayout = (LinearLayout)it.itemView.findViewById(R.id.ll_main);
            mainLayout.setSelected(false);
            textColor = ContextCompat.getColor(this.context, R.color.text_normal);
            ((TextView)it.itemView.findViewById(R.id.tv_name)).setTextColor(textColor);
            textColor = ContextCompat.getColor(this.context, R.color.text_normal);
            ((TextView)it.itemView.findViewById(R.id.tv_old_num)).setTextColor(textColor);
            textColor = ContextCompat.getColor(this.context, R.color.text_normal);
            ((TextView)it.itemView.findViewById(R.id.tv_new_num)).setTextColor(textColor);
            it.itemView.findViewById(R.id.view_line).setBackgroundResource(R.color.text_normal);
         }
      }

   }

   public final void setSelectedPosition(int selectedPosition) {
      // This only stores the value. The adapter must be notified afterwards so that the old row
      // and the new row are rebound.
      this.selectedPosition = selectedPosition;
   }
}
