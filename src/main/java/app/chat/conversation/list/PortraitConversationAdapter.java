package app.chat.conversation.list;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.red_flower.dialog.ConversationGatherChecker;
import com.example.red_flower.dialog.DialogHelper;
import com.example.red_flower.ui.mine.activity.MineMainActivity;

import com.example.red_flower.utils.image.ImageLoader;

import io.rong.callkit.R;
import io.rong.common.RLog;
import io.rong.eventbus.EventBus;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.ProviderContainerView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class PortraitConversationAdapter extends io.rong.imkit.widget.adapter.ConversationListAdapter {
    public LayoutInflater inflater;
    public Context context;

    public PortraitConversationAdapter(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int findGatheredItem(Conversation.ConversationType type) {
        for (int i = getCount() - 1; i >= 0; i--) {

            if (getItem(i).getConversationType().equals(type))
                return i;
        }
        return -1;
    }

    @Override
    public int findPosition(Conversation.ConversationType type, String targetId) {
        for (int i = getCount() - 1; i >= 0; i--) {
            if (getItem(i).getConversationType().equals(type) && getItem(i).getConversationTargetId().equals(targetId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public long getItemId(int position) {
        UIConversation uiConversation = getItem(position);
        return (long) (uiConversation == null ? 0 : uiConversation.hashCode());
    }

    @Override
    public View newView(Context context, int position, ViewGroup group) {
        // conversation item layout
        View result = inflater.inflate(R.layout.item_portrait_conversation, null);
        ConversationViewHolder holder = new ConversationViewHolder();
        holder.itemView = findViewById(result, R.id.rc_item_conversation);
        holder.leftPortraitContainer = findViewById(result, R.id.rc_item1);
        holder.rightPortraitContainer = findViewById(result, R.id.rc_item2);
        holder.leftUnreadView = findViewById(result, R.id.rc_unread_view_left);
        holder.rightUnreadView = findViewById(result, R.id.rc_unread_view_right);
        holder.leftAvatar = findViewById(result, R.id.rc_left);
        holder.rightAvatar = findViewById(result, R.id.rc_right);
        holder.contentView = findViewById(result, R.id.rc_content);
        holder.leftUnreadMessage = findViewById(result, R.id.rc_unread_message);
        holder.rightUnreadMessage = findViewById(result, R.id.rc_unread_message_right);
        holder.leftUnreadIcon = findViewById(result, R.id.rc_unread_message_icon);
        holder.rightUnreadIcon = findViewById(result, R.id.rc_unread_message_icon_right);

        result.setTag(holder);

        return result;
    }

    public PortraitClickListener portraitListener;

    public interface PortraitClickListener {
        void onPortraitItemClick(View v, UIConversation conversationInfo);

        boolean onPortraitItemLongClick(View v, UIConversation conversationInfo);
    }

    public interface BooleanCallback {
        void onResult(Boolean success);
    }

    @Override
    public void setUnReadViewLayoutParams(View unreadView, UIConversation.UnreadRemindType unreadRemindType) {

        ViewGroup.MarginLayoutParams mPara = (ViewGroup.MarginLayoutParams) unreadView.getLayoutParams();
        Context context = unreadView.getContext();


        if (unreadRemindType == UIConversation.UnreadRemindType.REMIND_WITH_COUNTING) {
            mPara.width = (int) context.getResources().getDimension(R.dimen.rc_dimen_size_18);
            mPara.height = (int) context.getResources().getDimension(R.dimen.rc_dimen_size_18);
            mPara.leftMargin = (int) this.context.getResources().getDimension(R.dimen.rc_dimen_size_44);
            mPara.topMargin = (int) context.getResources().getDimension(R.dimen.rc_dimen_size_5);
        } else {
            mPara.width = (int) context.getResources().getDimension(R.dimen.rc_dimen_size_9);
            mPara.height = (int) context.getResources().getDimension(R.dimen.rc_dimen_size_9);
            mPara.leftMargin = (int) context.getResources().getDimension(R.dimen.rc_dimen_size_50);
            mPara.topMargin = (int) context.getResources().getDimension(R.dimen.rc_dimen_size_7);
        }

        unreadView.setLayoutParams(mPara);
    }

    @Override
    public void bindView(View v, int position, UIConversation data) {
        ConversationViewHolder holder = (ConversationViewHolder) v.getTag();
        if (data != null) {
            IContainerItemProvider provider = RongContext.getInstance().getConversationTemplate(data.getConversationType().getName());

            if (provider != null) {
                provider.bindView(holder.contentView.inflate(provider), position, data);

                if (data.isTop())
                    holder.itemView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rc_item_top_list_selector));
                else
                    holder.itemView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rc_item_list_selector));

                holder.contentView.setOnLongClickListener(view -> {
                    return false;
                });

                holder.contentView.setOnClickListener((view) -> {
                    // loading dialog shown until the check below answers
                    Dialog loadingDialog = DialogHelper.INSTANCE.createBottomPopup(context, R.layout.layout_loading);
                    loadingDialog.show();
                    ConversationGatherChecker.INSTANCE.check(data.getConversationTargetId(), context, (blocked) -> {
                        loadingDialog.dismiss();

                        if (!blocked) {
                            RongIM.getInstance().startConversation(context, data.getConversationType(), data.getConversationTargetId(), data.getUIConversationTitle());
                        }

                    });
                });

                ConversationProviderTag tag = RongContext.getInstance().getConversationProviderTag(data.getConversationType().getName());
                // default portrait for private conversations
                int defaultPortraitId = R.drawable.rc_default_portrait;

                if (data.getConversationType().equals(Conversation.ConversationType.GROUP))
                    defaultPortraitId = R.drawable.rc_default_group_portrait;
                else if (data.getConversationType().equals(Conversation.ConversationType.DISCUSSION))
                    defaultPortraitId = R.drawable.rc_default_discussion_portrait;

                if (tag.portraitPosition() == 1) {
                    holder.leftPortraitContainer.setVisibility(View.VISIBLE);

                    holder.leftPortraitContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (portraitListener != null) {
                                portraitListener.onPortraitItemClick(v, data);
                            }
                        }
                    });
                    holder.leftPortraitContainer.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (portraitListener != null)
                                portraitListener.onPortraitItemLongClick(v, data);
                            return true;
                        }
                    });
                    if (data.getConversationGatherState()) {
                        holder.leftAvatar.setAvatar(null, defaultPortraitId);
                        holder.leftAvatar.setOnClickListener(null);
                    } else if (data.getIconUrl() != null) {
                        ImageLoader.loadImage(context, data.getIconUrl().toString(), holder.leftAvatar, 8);
                        holder.leftAvatar.setOnClickListener((view) -> {
                            Intent intent = new Intent(context, MineMainActivity.class);
                            intent.putExtra("type", 2);
                            intent.putExtra("userId", Integer.parseInt(data.getConversationTargetId()));
                            context.startActivity(intent);
                        });
                    } else {
                        holder.leftAvatar.setAvatar(null, defaultPortraitId);
                        holder.leftAvatar.setOnClickListener(null);
                    }

                    if (data.getUnReadMessageCount() > 0) {
                        holder.leftUnreadIcon.setVisibility(View.VISIBLE);
                        setUnReadViewLayoutParams(holder.leftUnreadView, data.getUnReadType());
                        if (data.getUnReadType().equals(UIConversation.UnreadRemindType.REMIND_WITH_COUNTING)) {
                            if (data.getUnReadMessageCount() > 99)
                                holder.leftUnreadMessage.setText(context.getResources().getString(R.string.rc_message_unread_count));
                            else
                                holder.leftUnreadMessage.setText(Integer.toString(data.getUnReadMessageCount()));
                            holder.leftUnreadMessage.setVisibility(View.VISIBLE);
                            holder.leftUnreadIcon.setImageResource(R.drawable.rc_unread_count_bg);

                        } else {
                            holder.leftUnreadMessage.setVisibility(View.GONE);
                            holder.leftUnreadIcon.setImageResource(R.drawable.rc_unread_remind_list_count);
                        }
                    } else {
                        holder.leftUnreadIcon.setVisibility(View.GONE);
                        holder.leftUnreadMessage.setVisibility(View.GONE);
                    }

                    holder.rightPortraitContainer.setVisibility(View.GONE);


                } else if (tag.portraitPosition() == 2) {
                    holder.rightPortraitContainer.setVisibility(View.VISIBLE);

                    holder.rightPortraitContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (portraitListener != null) {
                                portraitListener.onPortraitItemClick(v, data);
                            }
                        }
                    });
                    holder.rightPortraitContainer.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {

                            if (portraitListener != null)
                                portraitListener.onPortraitItemLongClick(v, data);
                            return true;
                        }
                    });

                    if (data.getConversationGatherState()) {
                        holder.rightAvatar.setAvatar(null, defaultPortraitId);
                    } else if (data.getIconUrl() != null)
                        holder.rightAvatar.setAvatar(data.getIconUrl().toString(), defaultPortraitId);
                    else if (data.getIconUrl() == null)
                        holder.rightAvatar.setAvatar(null, defaultPortraitId);

                    if (data.getUnReadMessageCount() > 0) {
                        holder.rightUnreadIcon.setVisibility(View.VISIBLE);
                        setUnReadViewLayoutParams(holder.rightUnreadView, data.getUnReadType());
                        if (data.getUnReadType().equals(UIConversation.UnreadRemindType.REMIND_WITH_COUNTING)) {
                            holder.rightUnreadMessage.setVisibility(View.VISIBLE);
                            if (data.getUnReadMessageCount() > 99)
                                holder.rightUnreadMessage.setText(context.getResources().getString(R.string.rc_message_unread_count));
                            else
                                holder.rightUnreadMessage.setText(Integer.toString(data.getUnReadMessageCount()));
                            holder.rightUnreadIcon.setImageResource(R.drawable.rc_unread_count_bg);

                        } else {
                            holder.rightUnreadMessage.setVisibility(View.GONE);
                            holder.rightUnreadIcon.setImageResource(R.drawable.rc_unread_remind_without_count);
                        }
                    } else {
                        holder.rightUnreadIcon.setVisibility(View.GONE);
                        holder.rightUnreadMessage.setVisibility(View.GONE);
                    }
                    holder.leftPortraitContainer.setVisibility(View.GONE);


                } else if (tag.portraitPosition() == 3) {
                    holder.rightPortraitContainer.setVisibility(View.GONE);
                    holder.leftPortraitContainer.setVisibility(View.GONE);
                } else {
                    throw new IllegalArgumentException("the portrait position is wrong!");
                }

                MessageContent content = data.getMessageContent();
                if (content != null && content.isDestruct()) {
                    RongIMClient.getInstance().getMessage(data.getLatestMessageId(), new RongIMClient.ResultCallback<Message>() {
                        @Override
                        public void onSuccess(Message message) {
                            if (message == null)
                                EventBus.getDefault().post(new Event.MessageDeleteEvent(data.getLatestMessageId()));
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }
                    });
                }

            } else {
                RLog.e("ConversationListAdapter", "provider is null");
            }
        }
    }

    public class ConversationViewHolder {
        public View itemView;
        /**
         * 内容部分
         */
        public ProviderContainerView contentView;
        /**
         * 图像布局
         */
        public View leftPortraitContainer;
        public View rightPortraitContainer;

        public AsyncImageView leftAvatar;
        public AsyncImageView rightAvatar;

        public View leftUnreadView;
        public View rightUnreadView;


        public ImageView leftUnreadIcon;
        public ImageView rightUnreadIcon;

        public TextView leftUnreadMessage;
        public TextView rightUnreadMessage;
    }

}
