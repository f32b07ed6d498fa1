/*
 * Places a MineActListFragment in fl_dyn and lets the user start a new post from the add button. A
 * tap checks the user's auth type. Type 1 gets a prompt dialog that leads to the certification
 * center. Any other type gets a chooser dialog with close, activity and SendDynActivity buttons.
 * The activity button opens a second dialog with a four-column type grid, and picking a type
 * starts SendActActivity with the chosen position. Each chooser dialog is held in a Ref.ObjectRef
 * so that its listeners, created before any click, can dismiss it later.
 */
package com.example.red_flower.ui.mine.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.red_flower.R;
import com.example.red_flower.ui.act.SendActActivity;
import com.example.red_flower.ui.act.SendDynActivity;
import com.example.red_flower.ui.pub.CertifacationCenterActivity;

import app.recharge.BaseActivity2;
import app.base.BaseRecyclerAdapter;
import com.example.red_flower.base.EventMessage;
import com.example.red_flower.dialog.DialogHelper;
import app.act.list2.ActTypeAdapter;
import app.mine.profile.MineActListFragment;
import com.example.red_flower.utils.user.UserManager;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.util.HashMap;

import org.jetbrains.anko.internals.AnkoInternals;

public final class MineDynActivity extends BaseActivity2
{

    /**
     * Maps each view id to its View. It is created lazily by getViewById and stays null until the
     * first lookup.
     */
    public HashMap viewCache;
    /**
     * Holds the auth prompt dialog so its confirm button can dismiss it. Each tap on the add
     * button with auth type 1 replaces it.
     */
    public Dialog dialog;

    /**
     * Static accessor that the inner listeners use to read the activity's mContext.
     */
    public static final Context getContextOf(MineDynActivity activity)
    {
        return activity.mContext;
    }

    @Override
    public
    void initView()
    {
        setTitleText("\u52A8\u6001");
        replaceFragment(new MineActListFragment(), R.id.fl_dyn);
    }

    @Override
    public
    void initListener()
    {
        ((ImageView)getViewById(R.id.iv_add)).setOnClickListener(new View.OnClickListener() {

            @Override
            public final
            void onClick(View view)
            {
                // The auth type is checked at tap time, not once when the listener is set up.
                if (UserManager.getUserInfo().getAuthType() == 1)
                {
                    setDialog(DialogHelper.INSTANCE.createSexDialog(true, getContextOf(MineDynActivity.this), "\u60A8\u672A\u901A\u8FC7\u771F\u4EBA\u8BA4\u8BC1\uFF0C\u8BF7\u8BA4\u8BC1\u540E\u518D\u53D1\u5E03", new View.OnClickListener() {

                        @Override
                        public final
                        void onClick(View view)
                        {
                            Context context = getContextOf(MineDynActivity.this);
                            Intrinsics.checkExpressionValueIsNotNull(context, "mContext");
                            AnkoInternals.internalStartActivity(context, CertifacationCenterActivity.class, new Pair[0]);
                            // The dialog is reached through the field. If the field is null, the
                            // certification screen still starts and nothing is dismissed.
                            if (dialog != null)
                                dialog.dismiss();
                        }

                    }));
                    return;
                } else
                {
                    showRightDialog();
                    return;
                }
            }

        });
    }

    @Override
    public
    void initLayout()
    {
        setContentView(R.layout.activity_mine_dyn);
    }

    public final
    void showSelectTypeDialog()
    {
        // The dialog goes into a Ref.ObjectRef so that CloseDialogListener and the item click
        // listener, both built before any click, can dismiss it later.
        final Ref.ObjectRef ref = new Ref.ObjectRef();
        ref.element = DialogHelper.INSTANCE.createLayoutDialog(mContext, R.layout.dialog_act_type);
        Window window = ((Dialog)ref.element).getWindow();
        // A dialog with no window ends here with a NullPointerException, before any listener is
        // attached.
        if (window == null)
        {
            Intrinsics.throwNpe();
            throw new NullPointerException();
        }
        Intrinsics.checkExpressionValueIsNotNull(window, "selectTypeDialog.window!!");
        View view = window.getDecorView();
        Intrinsics.checkExpressionValueIsNotNull(view, "selectTypeDialog.window!!.decorView");
        ((ImageView)view.findViewById(R.id.iv_close_right_act)).setOnClickListener(new CloseDialogListener(ref));
        RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.recycler_view_act_type);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "selectTypeView.recycler_view_act_type");
        // Four columns per row; for example, eight types fill two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        BaseRecyclerAdapter<EventMessage> adapter = new ActTypeAdapter();
        RecyclerView typeRecyclerView = (RecyclerView)view.findViewById(R.id.recycler_view_act_type);
        Intrinsics.checkExpressionValueIsNotNull(typeRecyclerView, "selectTypeView.recycler_view_act_type");
        typeRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {

            @Override
            public final
            void onItemClick(View itemView, int position)
            {
                Context context = getContextOf(MineDynActivity.this);
                Intrinsics.checkExpressionValueIsNotNull(context, "mContext");
                // The clicked adapter position is sent as the "position" extra, so SendActActivity
                // gets the same 0-based index as the grid order.
                AnkoInternals.internalStartActivity(context, SendActActivity.class, new Pair[] {
                    TuplesKt.to("position", position)
                });
                ((Dialog)ref.element).dismiss();
            }

        });
    }

    /**
     * A null found for an id is stored too, but the null check treats it as a miss, so that id is
     * searched again.
     */
    public
    View getViewById(int i)
    {
        if (viewCache == null)
            viewCache = new HashMap();
        View view = (View)viewCache.get(Integer.valueOf(i));
        if (view == null)
        {
            view = findViewById(i);
            viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    public final Dialog getDialog()
    {
        return dialog;
    }

    public final void setDialog(Dialog dialog)
    {
        this.dialog = dialog;
    }

    public final void showRightDialog()
    {
        // Uses the same Ref.ObjectRef pattern as showSelectTypeDialog, so the three button
        // listeners share one dialog instance.
        final Ref.ObjectRef ref = new Ref.ObjectRef();
        Dialog rightDialog = DialogHelper.INSTANCE.createLayoutDialog(mContext, R.layout.right_dialog);
        ref.element = rightDialog;
        Window window = rightDialog.getWindow();
        if (window == null)
        {
            Intrinsics.throwNpe();
            throw new NullPointerException();
        }
        Intrinsics.checkExpressionValueIsNotNull(window, "rightDialog.window!!");
        View view = window.getDecorView();
        Intrinsics.checkExpressionValueIsNotNull(view, "rightDialog.window!!.decorView");
        ((ImageView)view.findViewById(R.id.iv_close_right)).setOnClickListener(new CloseRightDialogListener(ref));
        ((ImageView)view.findViewById(R.id.iv_act_right)).setOnClickListener(new View.OnClickListener() {

            @Override
            public final
            void onClick(View view1)
            {
                showSelectTypeDialog();
                ((Dialog)ref.element).dismiss();
            }

        });
        ((ImageView)view.findViewById(R.id.iv_move)).setOnClickListener(new View.OnClickListener() {

            @Override
            public final
            void onClick(View view1)
            {
                Context context = getContextOf(MineDynActivity.this);
                Intrinsics.checkExpressionValueIsNotNull(context, "mContext");
                AnkoInternals.internalStartActivity(context, SendDynActivity.class, new Pair[0]);
                ((Dialog)ref.element).dismiss();
            }
        });
    }

    /**
     * Dismisses whatever dialog ref.element holds when the click happens; the element is read on
     * each click, not copied at construction.
     */
    public static final class CloseDialogListener
        implements View.OnClickListener
    {

        public final Ref.ObjectRef ref;

        @Override
        public final void onClick(View view)
        {
            ((Dialog)ref.element).dismiss();
        }

        public CloseDialogListener(Ref.ObjectRef objectref)
        {
            ref = objectref;
        }
    }

    /**
     * Behaves the same as CloseDialogListener and serves the close icon of the chooser dialog.
     */
    public static final class CloseRightDialogListener
        implements View.OnClickListener
    {

        public final Ref.ObjectRef ref;

        @Override
        public final void onClick(View view)
        {
            ((Dialog)ref.element).dismiss();
        }

        public CloseRightDialogListener(Ref.ObjectRef objectref)
        {
            ref = objectref;
        }
    }
}
