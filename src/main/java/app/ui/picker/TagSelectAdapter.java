/*
 * A multi-select tag list. Each tap toggles the row's position in selectedPositions: a chosen
 * row's text turns black and bold, and a cleared row goes back to the normal colour. Once
 * maxSelectCount positions are chosen, further picks are refused with a toast. Click styling is
 * applied straight to the tapped row's TextView without notifying the adapter, while convert
 * reapplies the styling when a row is rebound. getSelectedText joins the chosen items in the order
 * they were tapped.
 */
package app.ui.picker;

import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.red_flower.R;

import com.mobile.base.util.toast.ToastUtil;

import app.base.BaseRecyclerAdapter;
import app.base.BaseViewHolder;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

public final class TagSelectAdapter extends BaseRecyclerAdapter<String> {
   /**
    * Holds adapter positions in tap order, not item values, so reordering the data would make them
    * point at other items.
    */
   public List<Integer> selectedPositions = new ArrayList<>();
   /**
    * The limit defaults to three and is checked on each new pick.
    */
   public int maxSelectCount = 3;

   @Override
   public int getLayoutId(int viewType) {
      return R.layout.item_string_list;
   }

   @Override
   public void convert(final BaseViewHolder holder, View view, String item) {
      if(null != holder) {
         TextView nameView = (TextView)holder.itemView.findViewById(R.id.tv_name);
         nameView.setText(item);
         TextView paintView = (TextView)holder.itemView.findViewById(R.id.tv_name);
         // The paint belongs to this row's TextView, so its fake bold setting lasts until the row
         // is rebound or clicked again.
         final TextPaint paint = paintView.getPaint();
         // A recycled row shows the state of its own position, not of the one it showed before.
         boolean selected = this.getSelectedPositions().contains(Integer.valueOf(holder.getAdapterPosition()));
         nameView.setTextColor(ContextCompat.getColor(this.context, selected ? R.color.black : R.color.picker_text_normal));
         paint.setFakeBoldText(selected);
         ((TextView)holder.itemView.findViewById(R.id.tv_name)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
               if(TagSelectAdapter.this.getSelectedPositions().contains(Integer.valueOf(holder.getAdapterPosition()))) {
                  // Passing a boxed Integer selects List.remove(Object), which removes the value;
                  // an int would select remove(int) and remove by index.
                  TagSelectAdapter.this.getSelectedPositions().remove(Integer.valueOf(holder.getAdapterPosition()));
                  int textColor = ContextCompat.getColor(TagSelectAdapter.this.context, R.color.picker_text_normal);
                  ((TextView)holder.itemView.findViewById(R.id.tv_name)).setTextColor(textColor);
                  paint.setFakeBoldText(false);
               } else {
                  // With the default limit of 3 and three rows chosen, a fourth tap shows the
                  // toast and leaves the selection unchanged.
                  if(TagSelectAdapter.this.getSelectedPositions().size() >= TagSelectAdapter.this.getMaxSelectCount()) {
                     ToastUtil.showToast(TagSelectAdapter.this.context, "最多选择" + TagSelectAdapter.this.getMaxSelectCount() + "项");
                     return;
                  }

                  TagSelectAdapter.this.getSelectedPositions().add(Integer.valueOf(holder.getAdapterPosition()));
                  paint.setFakeBoldText(true);
                  int textColor = ContextCompat.getColor(TagSelectAdapter.this.context, R.color.black);
                  ((TextView)holder.itemView.findViewById(R.id.tv_name)).setTextColor(textColor);
               }

            }
         });
      }

   }

   public final int getMaxSelectCount() {
      return this.maxSelectCount;
   }

   public final List<Integer> getSelectedPositions() {
      return this.selectedPositions;
   }

   // Joins the selected items, separated by "/"
   public final String getSelectedText() {
      // Example: positions [2, 0] over data ["a", "b", "c"] give "c/a". Only the position equal to
      // the last one gets no slash, which works because toggling keeps the positions distinct. An
      // empty selection returns "".
      String text = "";
      for(Number number : this.selectedPositions) {
         int position = number.intValue();
         if(((Number)CollectionsKt.last(this.selectedPositions)).intValue() != position) {
            text = text + (String)data.get(position) + "/";
         } else {
            text = text + (String)data.get(position);
         }
      }

      return text;
   }

   public final void setMaxSelectCount(int maxSelectCount) {
      // Lowering the limit below the current count keeps the existing picks and only blocks new
      // ones.
      this.maxSelectCount = maxSelectCount;
   }
}
