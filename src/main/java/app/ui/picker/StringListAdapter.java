/*
 * Shows a single-choice list of strings. The row at selectedIndex is drawn in black and the others
 * in the picker's normal colour. Tapping a row's text moves the selection and redraws the whole
 * list. Rows read their text from the list passed to the constructor, not from the base adapter's
 * data, and getItemCount counts that same list.
 */
package app.ui.picker;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.red_flower.R;

import app.base.BaseRecyclerAdapter;
import app.base.BaseViewHolder;

import java.util.List;

public final class StringListAdapter extends BaseRecyclerAdapter<String> {
   /**
    * Defaults to 0, so the first string starts out selected.
    */
   public int selectedIndex;
   public final List<String> items;

   @Override
   public int getItemCount() {
      // Counts the constructor's list, so the base class's data does not drive the row count.
      return this.items.size();
   }

   @Override
   public int getLayoutId(int viewType) {
      return R.layout.item_string_list;
   }

   @Override
   public void convert(final BaseViewHolder holder, View view, String item) {
      if(null != holder) {
         TextView nameView = (TextView)holder.itemView.findViewById(R.id.tv_name);
         // The text comes from items at the holder's adapter position; the item argument is not
         // used.
         nameView.setText(this.items.get(holder.getAdapterPosition()));
         int textColor;
         if(this.selectedIndex == holder.getAdapterPosition()) {
            textColor = ContextCompat.getColor(this.context, R.color.black);
            ((TextView)holder.itemView.findViewById(R.id.tv_name)).setTextColor(textColor);
         } else {
            textColor = ContextCompat.getColor(this.context, R.color.picker_text_normal);
            ((TextView)holder.itemView.findViewById(R.id.tv_name)).setTextColor(textColor);
         }

         ((TextView)holder.itemView.findViewById(R.id.tv_name)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
               // The position is read at click time. The full refresh then restyles both the
               // previously selected row and the new one.
               StringListAdapter.this.setSelectedIndex(holder.getAdapterPosition());
               StringListAdapter.this.notifyDataSetChanged();
            }
         });
      }

   }

   public final int getSelectedIndex() {
      return this.selectedIndex;
   }

   public final void setSelectedIndex(int selectedIndex) {
      this.selectedIndex = selectedIndex;
   }

   public StringListAdapter(List<String> strList) {
      super();
      // The list is kept by reference, so later changes to it show after a refresh.
      this.items = strList;
   }
}
