/*
 * Shows one card per user, with avatar, nickname, distance, tag chips, a badge, a last-active
 * label and a heart toggle. Each bind builds a new horizontal PeopleTagAdapter from the user's
 * city, age and occupation strings, and tapping a chip opens that user's profile. Tapping the
 * heart flips isBeckoning on the item, rebinds, and then calls handleBeckon. handleBeckon either
 * flips it back when the signed-in user has the same sex, or passes the state from before the tap
 * to OnBeckonListener. Badges and the activity text are recomputed on every bind, since rows are
 * recycled.
 */
package app.citylist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.red_flower.R;
import com.example.red_flower.bean.MainUserBean;
import com.example.red_flower.ui.mine.activity.MineMainActivity;

import app.base.BaseRecyclerAdapter;
import app.base.BaseViewHolder;
import com.example.red_flower.dialog.ConversationGatherChecker;
import com.example.red_flower.utils.image.ImageLoader;
import com.example.red_flower.utils.user.UserManager;
import kotlin.jvm.internal.Intrinsics;

import com.mobile.base.util.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public final class UserListAdapter extends BaseRecyclerAdapter<MainUserBean.DataBean> {

    /**
     * Optional. When it is null, a heart tap only flips the local state and calls nothing else.
     */
    public OnBeckonListener listener;

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_user_list;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, View view, MainUserBean.DataBean item) {
        if (baseViewHolder != null) {
            // Each bind creates a new layout manager and tag adapter for the nested list, so no
            // tag state carries over from a recycled card.
            List<String> labelList = new ArrayList<>();
            RecyclerView it = baseViewHolder.itemView.findViewById(R.id.recy_label);
            Intrinsics.checkExpressionValueIsNotNull(it, "it.itemView.recy_label");
            it.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            PeopleTagAdapter peopleTagAdapter = new PeopleTagAdapter();
            it = baseViewHolder.itemView.findViewById(R.id.recy_label);
            Intrinsics.checkExpressionValueIsNotNull(it, "it.itemView.recy_label");
            it.setAdapter(peopleTagAdapter);
            // A null item throws here, before any view is filled.
            if (item == null) {
                Intrinsics.throwNpe();
            }
            CharSequence charSequence = item.getAvatar();
            // TextUtils.isEmpty treats null as empty, so both a null and an empty avatar show the
            // default image.
            boolean isEmpty = TextUtils.isEmpty(charSequence);
            if (isEmpty) {
                ((ImageView) baseViewHolder.itemView.findViewById(R.id.iv_head)).setImageResource(R.mipmap.ic_default_image);
            } else {
                Context ctx = context;
                String avatar = item.getAvatar();
                ImageView ivHead = baseViewHolder.itemView.findViewById(R.id.iv_head);
                ImageLoader.loadImage(ctx, avatar, ivHead, 4);
            }
            TextView textView = baseViewHolder.itemView.findViewById(R.id.tv_name);
            Intrinsics.checkExpressionValueIsNotNull(textView, "it.itemView.tv_name");
            textView.setText(item.getNickname());
            textView = baseViewHolder.itemView.findViewById(R.id.tv_name);
            Intrinsics.checkExpressionValueIsNotNull(textView, "it.itemView.tv_name");
            textView.setText(item.getNickname());
            textView = baseViewHolder.itemView.findViewById(R.id.tv_distance);
            Intrinsics.checkExpressionValueIsNotNull(textView, "it.itemView.tv_distance");
            textView.setText(ConversationGatherChecker.INSTANCE.formatDistance(item.getDistance()));
            charSequence = item.getCityName();
            isEmpty = TextUtils.isEmpty(charSequence);
            // Labels are added in city, age, occupation order, skipping empty ones; a user with no
            // city and an age of "25", for example, gets that age chip first.
            if (!isEmpty) {
                String label = item.getCityName();
                Intrinsics.checkExpressionValueIsNotNull(label, "item.cityName");
                labelList.add(label);
            }

            charSequence = item.getAgeStr();
            isEmpty = TextUtils.isEmpty(charSequence);
            if (!isEmpty) {
                String label = item.getAgeStr();
                Intrinsics.checkExpressionValueIsNotNull(label, "item.ageStr");
                labelList.add(label);
            }

            charSequence = item.getOccupationTwoName();
            isEmpty = TextUtils.isEmpty(charSequence);
            if (!isEmpty) {
                String label = item.getOccupationTwoName();
                Intrinsics.checkExpressionValueIsNotNull(label, "item.occupationTwoName");
                labelList.add(label);
            }

            // The list is replaced, not appended to, before the nested list is told to redraw.
            peopleTagAdapter.getData().clear();
            peopleTagAdapter.getData().addAll(labelList);
            peopleTagAdapter.notifyDataSetChanged();
            ImageView heartImage = baseViewHolder.itemView.findViewById(R.id.iv_heart);
            Intrinsics.checkExpressionValueIsNotNull(heartImage, "it.itemView.iv_heart");
            // The heart is selected whenever isBeckoning is anything but 1; for example, 2 gives a
            // selected heart and 1 gives an unselected one.
            heartImage.setSelected(item.getIsBeckoning() != 1);
            ((ImageView) baseViewHolder.itemView.findViewById(R.id.iv_heart)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The type is taken before the flip. With isBeckoning 1, type 1 is sent and
                    // the field becomes 2. With 2, or any other value such as 0, type 2 is sent
                    // and the field becomes 1.
                    int beckonState = item.getIsBeckoning() == 1 ? 1 : 2;
                    item.setIsBeckoning(item.getIsBeckoning() == 1 ? 2 : 1);
                    // All rows are rebound so the heart shows the flipped value before
                    // handleBeckon runs.
                    notifyDataSetChanged();
                    handleBeckon(item.getId(), beckonState, item);
                }
            });

            // A tap on any chip opens the card's user, whichever chip was tapped.
            peopleTagAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public final void onItemClick(View view, int position) {
                    int userId = item.getId();
                    int sex = item.getSex();
                    Context context = UserListAdapter.this.context;
                    Intrinsics.checkExpressionValueIsNotNull(context, "context");
                    MineMainActivity.COMPANION.startProfile(userId, sex, context);
                }
            });
            TextView tagView = baseViewHolder.itemView.findViewById(R.id.tv_label);
            Intrinsics.checkExpressionValueIsNotNull(tagView, "it.itemView.tv_label");
            // All three badges are hidden first, so that at most one is shown below and none is
            // left over from a recycled card.
            tagView.setVisibility(View.GONE);
            tagView = baseViewHolder.itemView.findViewById(R.id.tv_people);
            Intrinsics.checkExpressionValueIsNotNull(tagView, "it.itemView.tv_people");
            tagView.setVisibility(View.GONE);
            tagView = baseViewHolder.itemView.findViewById(R.id.tv_vip);
            Intrinsics.checkExpressionValueIsNotNull(tagView, "it.itemView.tv_vip");
            tagView.setVisibility(View.GONE);
            // When sex is 1, isVip 2 shows tv_vip and otherwise authType 2 shows tv_people. For
            // any other sex, isGoddess 2 shows tv_label and otherwise authType 2 shows tv_people.
            if (item.getSex() == 1) {
                if (item.getIsVip() == 2) {
                    tagView = baseViewHolder.itemView.findViewById(R.id.tv_vip);
                    Intrinsics.checkExpressionValueIsNotNull(tagView, "it.itemView.tv_vip");
                    tagView.setVisibility(View.VISIBLE);
                } else if (item.getAuthType() == 2) {
                    tagView = baseViewHolder.itemView.findViewById(R.id.tv_people);
                    Intrinsics.checkExpressionValueIsNotNull(tagView, "it.itemView.tv_people");
                    tagView.setVisibility(View.VISIBLE);
                }
            } else if (item.getIsGoddess() == 2) {
                tagView = baseViewHolder.itemView.findViewById(R.id.tv_label);
                Intrinsics.checkExpressionValueIsNotNull(tagView, "it.itemView.tv_label");
                tagView.setVisibility(View.VISIBLE);
            } else if (item.getAuthType() == 2) {
                tagView = baseViewHolder.itemView.findViewById(R.id.tv_people);
                Intrinsics.checkExpressionValueIsNotNull(tagView, "it.itemView.tv_people");
                tagView.setVisibility(View.VISIBLE);
            }

            // This is the time in milliseconds since newDate. Up to 300000 (five minutes), or a
            // negative value for a future time, gives the online text.
            long date = System.currentTimeMillis() - (long) item.getNewDate();
            if (date > 300000L) {
                textView = baseViewHolder.itemView.findViewById(R.id.tv_now_date);
                Intrinsics.checkExpressionValueIsNotNull(textView, "it.itemView.tv_now_date");
                // This text is a default that the checks below may overwrite. From five minutes up
                // to one hour, and at exactly 3600000, it stays.
                textView.setText("\u4e00\u5c0f\u65f6\u5185");
                if (date > 3600000L && date < 7200000L) {
                    textView = baseViewHolder.itemView.findViewById(R.id.tv_now_date);
                    Intrinsics.checkExpressionValueIsNotNull(textView, "it.itemView.tv_now_date");
                    textView.setText("\u4e00\u5c0f\u65f6\u524d");
                }

                // Whole hours are floored: 3 hours 20 minutes gives 3 followed by the hour suffix.
                if (date >= 7200000L && date < 86400000L) {
                    textView = baseViewHolder.itemView.findViewById(R.id.tv_now_date);
                    Intrinsics.checkExpressionValueIsNotNull(textView, "it.itemView.tv_now_date");
                    textView.setText(String.valueOf(date / 3600000L) + "\u5c0f\u65f6\u524d");
                }

                // Whole days are floored: 50 hours gives 1 followed by the day suffix.
                if (date >= 86400000L) {
                    textView = baseViewHolder.itemView.findViewById(R.id.tv_now_date);
                    Intrinsics.checkExpressionValueIsNotNull(textView, "it.itemView.tv_now_date");
                    textView.setText(String.valueOf(date / 86400000L) + "\u5929\u524d");
                }
            } else {
                textView = baseViewHolder.itemView.findViewById(R.id.tv_now_date);
                Intrinsics.checkExpressionValueIsNotNull(textView, "it.itemView.tv_now_date");
                textView.setText("\u5728\u7ebf");
            }
        }

    }


    /**
     * This is called after the click has already flipped the item, so id and type describe the tap
     * while the item holds the new state.
     */
    public final void handleBeckon(int id, int type, MainUserBean.DataBean item) {
        int mySex = UserManager.getUserInfo().getSex();
        if (item == null) {
            Intrinsics.throwNpe();
        }
        // A second flip restores the state from before the tap, and the rebind redraws the heart
        // before the toast appears.
        if (mySex == item.getSex()) {
            // 同性不可喜欢，恢复原状态
            item.setIsBeckoning(item.getIsBeckoning() == 1 ? 2 : 1);
            notifyDataSetChanged();
            ToastUtil.showToast(context, "\u540c\u6027\u4e0d\u53ef\u559c\u6b22");
        } else {
            // The listener receives the state from before the tap, 1 or 2, and not the new value
            // stored on the item.
            if (listener != null) {
                OnBeckonListener beckonListener = listener;
                if (listener == null) {
                    Intrinsics.throwNpe();
                }
                beckonListener.onBeckon(id, type);
            }
        }

    }

    public final void setListener(OnBeckonListener listener) {
        this.listener = listener;
    }

    /**
     * This is the callback for heart taps that pass the sex check; it receives the user's id and
     * the state from before the tap.
     */
    public interface OnBeckonListener {
        void onBeckon(int userId, int type);
    }

}
