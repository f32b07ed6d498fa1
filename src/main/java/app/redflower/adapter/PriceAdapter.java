/*
 * Lists five fixed top-up options, each pairing a price from moneyValues with a diamond amount
 * from diamondValues at the same index.
 */
package app.redflower.adapter;

import android.view.View;
import android.widget.TextView;

import app.base.BaseRecyclerAdapter;
import app.base.BaseViewHolder;

import com.example.red_flower.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PriceAdapter extends BaseRecyclerAdapter<String> {

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_price;
    }

    /**
     * Both arrays must stay in step and hold five entries, because convert indexes them by row
     * position; position 2, for example, shows "¥ 198" and "2200钻石".
     */
    public static Integer[] moneyValues = {18, 98, 198, 488, 998};
    public static Integer[] diamondValues = {180, 1000, 2200, 5800, 13000};

    public static final Companion Companion = new Companion(null);

    public static final Integer[] accessMoneyValues() {
        return moneyValues;
    }

    @Override
    public void convert(BaseViewHolder it, View view, String t) {
        if (it == null) return;
        ((TextView) it.itemView.findViewById(R.id.tv_money)).setText("¥ " + moneyValues[it.getPosition()]);
        ((TextView) it.itemView.findViewById(R.id.tv_diamond)).setText(diamondValues[it.getPosition()] + "钻石");
    }

    public static final class Companion {
        public final Integer[] getMoneyValues() {
            return PriceAdapter.accessMoneyValues();
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    @Override
    public int getItemCount() {
        // Fixed at five so every position is a valid array index; the bound String items are not
        // used.
        return 5;
    }

}
