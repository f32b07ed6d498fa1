/*
 * Activity base for a flow that spends and recharges diamonds, built on BasePayActivity.
 * showDiamondConfirmDialog asks the user to confirm a spend. Confirming fetches fresh user data,
 * then either calls onBalanceEnough or shows an insufficient-balance dialog. That dialog opens the
 * recharge price list, then the payment-method dialog, then createRechargeOrder, which passes the
 * server's order to alipay() or WXPayEntryActivity. An EventMessage with code 11000 reloads the
 * user and calls onRechargeSuccess. The confirm and insufficient-balance dialogs store themselves
 * in the shared dialog field, and their handlers dismiss whatever that field holds.
 */
package app.recharge;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.red_flower.R;
import com.example.red_flower.bean.AlipayBean;
import com.example.red_flower.bean.OrderPayBean;
import com.example.red_flower.bean.UserBean;
import com.example.red_flower.netUtls.Api;
import com.example.red_flower.netUtls.HttpManager;
import com.example.red_flower.netUtls.MyObserver;
import com.example.red_flower.wxapi.WXPayEntryActivity;

import app.base.BasePayActivity;
import app.base.BaseRecyclerAdapter;
import com.example.red_flower.base.EventMessage;
import com.example.red_flower.utils.user.UserManager;
import com.example.red_flower.dialog.DialogHelper;
import app.redflower.adapter.PriceAdapter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseActivity2 extends BasePayActivity {
  /**
   * Handlers dismiss through getDialog() at click time, so they dismiss whichever dialog is stored
   * here when they fire.
   */
  public Dialog dialog;
  /** Keeps the web page's loading view up after the page finishes (BaseWebActivity). */
  public boolean keepLoading;

  public void setDialog(Dialog dialog) {
    this.dialog = dialog;
  }

  /** Keeps dialog (already shown by DialogHelper) as the one getDialog() returns. */
  public final void showDialog(Dialog dialog) {
    this.dialog = dialog;
  }

  /**
   * diamond is a 1-based index into PriceAdapter's money values, as passed from the recharge list
   * (position + 1). Passing 0, or a value past the end of the table, throws an
   * ArrayIndexOutOfBoundsException.
   */
  public final void showPaymentDialog(int diamond) {
    // Ref holders let the anonymous listener and the separate listener classes share one dialog,
    // one view and a pay type they can change.
    final Ref.ObjectRef dialogRef = new Ref.ObjectRef();
    dialogRef.element = DialogHelper.INSTANCE.createLayoutDialog(this.mContext, R.layout.activity_pay_method);
    final Ref.ObjectRef viewRef = new Ref.ObjectRef();
    View dialogView = DialogHelper.INSTANCE.getDecorView((Dialog)dialogRef.element);
    viewRef.element = dialogView;
    TextView moneyText = (TextView)dialogView.findViewById(R.id.tv_money_num);
    Intrinsics.checkExpressionValueIsNotNull(moneyText, "view.tv_money_num");
    // If the first money value is 6, diamond 1 shows "¥ 6.00". Only intValue() is used, so the
    // cents are always printed as .00.
    moneyText.setText("¥ " + String.valueOf(PriceAdapter.Companion.getMoneyValues()[diamond - 1].intValue()) + ".00");
    // 1 = Alipay, 2 = WeChat
    final Ref.IntRef payType = new Ref.IntRef();
    // The preselected pay type matches the selected state set on the Alipay row below. The two row
    // listeners keep payType and the row selection in step.
    payType.element = 1;
    View alipayView = ((View)viewRef.element).findViewById(R.id.view_select_alipay);
    Intrinsics.checkExpressionValueIsNotNull(alipayView, "view.view_select_alipay");
    alipayView.setSelected(true);
    ((View)viewRef.element).findViewById(R.id.view_select_alipay).setOnClickListener(new RechargeAlipayClick(payType, viewRef));
    ((View)viewRef.element).findViewById(R.id.view_select_vx).setOnClickListener(new RechargeWxClick(payType, viewRef));
    ((View)viewRef.element).findViewById(R.id.view_close).setOnClickListener(new CloseRechargeDialogClick(dialogRef));
    ((ImageView)((View)viewRef.element).findViewById(R.id.iv_close_right_money)).setOnClickListener(new CloseMoneyDialogClick(dialogRef));
    ((TextView)((View)viewRef.element).findViewById(R.id.tv_ok_sex)).setOnClickListener(new OnClickListener() {
      @Override
      public final void onClick(View it) {
        // payType is read when the button is clicked, so it reflects the last row the user picked.
        // The dialog is dismissed after the order request has been started.
        BaseActivity2.this.createRechargeOrder(diamond, payType.element);
        ((Dialog)dialogRef.element).dismiss();
      }
    });
  }

  /**
   * Posts userId to the user-basics endpoint and saves the returned user, marked as registered,
   * through UserManager. Only the success callback is overridden here.
   */
  public void reloadUserInfo(String userId) {
    Intrinsics.checkParameterIsNotNull(userId, "userId");
    showLoading();
    Map<String, Object> map = new HashMap<>();
    map.put("userId", userId);
    HttpManager.getInstance().post(Api.getUserBasics, map, new MyObserver(this.mContext) {
      @Override
      public void success(String responseString) {
        BaseActivity2.this.hideLoading();
        Object result = BaseActivity2.this.gson.fromJson(responseString, UserBean.class);
        Intrinsics.checkExpressionValueIsNotNull(result, "gson.fromJson(responseSt…ng, UserBean::class.java)");
        UserBean bean = (UserBean)result;
        // A response without a data object throws a NullPointerException here, before anything is
        // saved.
        bean.getData().setRegister(true);
        UserManager userManager = UserManager.INSTANCE;
        userManager.saveUserInfo(bean.getData());
        BaseActivity2.this.hideLoading();
      }
    });
  }

  @Override
  public void onEventMainThread(EventMessage eventMessage) {
    super.onEventMainThread(eventMessage);
    // A null message reaches the superclass first and then throws a NullPointerException through
    // the Kotlin runtime.
    if (eventMessage == null) {
      Intrinsics.throwNpe();
    }

    int code = eventMessage.getCode();
    switch(code) {
    // 11000 is the only code handled: the user is re-fetched, then onRechargeSuccess runs. Falling
    // through into the empty default has no effect.
    case 11000:
      String userId = this.userId;
      Intrinsics.checkExpressionValueIsNotNull(userId, "userId");
      this.reloadUserInfo(userId);
      this.onRechargeSuccess();
    default:
    }
  }

  /**
   * Adds a re-fetch of the user to whatever the superclass refresh does.
   */
  @Override
  public void refresh() {
    super.refresh();
    String userId = this.userId;
    Intrinsics.checkExpressionValueIsNotNull(userId, "userId");
    this.reloadUserInfo(userId);
  }

  public Dialog getDialog() {
    return this.dialog;
  }

  /**
   * The new dialog is stored in the shared field so that its own handler can find and dismiss it
   * through getDialog().
   */
  public final void showInsufficientBalanceDialog() {
    this.dialog = DialogHelper.INSTANCE.createSexDialog(true, this.mContext, "您的钻石不足\n请您充值后再完成支付！", new OnClickListener() {
      @Override
      public final void onClick(View it) {
        // showRechargeOptionsDialog does not write the dialog field, so getDialog() below still
        // returns this insufficient-balance dialog. The recharge list is opened first, then this
        // dialog is dismissed.
        BaseActivity2.this.showRechargeOptionsDialog();
        Dialog currentDialog = BaseActivity2.this.getDialog();
        if (currentDialog == null) {
          Intrinsics.throwNpe();
        }

        currentDialog.dismiss();
      }
    });
  }

  /**
   * Lists recharge prices. Tapping row p closes the list and opens the payment dialog for p + 1;
   * for example, row 0 becomes diamond 1, which reads money value index 0.
   */
  public final void showRechargeOptionsDialog() {
    final Dialog rechargeDialog = DialogHelper.INSTANCE.createLayoutDialog(this.mContext, R.layout.activity_recharge_money);
    View view = DialogHelper.INSTANCE.getDecorView(rechargeDialog);
    view.findViewById(R.id.view_close_recharge).setOnClickListener(new DismissDialogClick(rechargeDialog));
    RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.recy_recharge);
    Intrinsics.checkExpressionValueIsNotNull(recyclerView, "view.recy_recharge");
    recyclerView.setLayoutManager(new LinearLayoutManager(this.mContext));
    // The row position indexes getMoneyValues() through the payment dialog, so the adapter's rows
    // must be in the same order as that table.
    BaseRecyclerAdapter<String> adapter = new PriceAdapter();
    RecyclerView adapterTarget = (RecyclerView)view.findViewById(R.id.recy_recharge);
    Intrinsics.checkExpressionValueIsNotNull(adapterTarget, "view.recy_recharge");
    adapterTarget.setAdapter(adapter);
    adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
      @Override
      public final void onItemClick(View itemView, int position) {
        rechargeDialog.dismiss();
        BaseActivity2.this.showPaymentDialog(position + 1);
      }
    });
  }

  /**
   * Called when the fetched balance is at least the requested diamonds. It is empty by default, so
   * nothing happens unless a subclass overrides it.
   */
  public void onBalanceEnough(int diamond) {
  }

  /**
   * Runs after an 11000 event. It is empty by default.
   */
  public void onRechargeSuccess() {
  }

  /**
   * num is the 1-based price index picked in the recharge list and is sent as "type". When payType
   * is 1, the returned order info goes to alipay(); any other value opens WXPayEntryActivity with
   * the order data.
   */
  public final void createRechargeOrder(int num, final int payType) {
    showLoading();
    Map<String, Object> map = new HashMap<>();
    String userId = this.userId;
    Intrinsics.checkExpressionValueIsNotNull(userId, "userId");
    map.put("userId", userId);
    map.put("type", num);
    map.put("payType", payType);
    HttpManager.getInstance().post(Api.rechargeOrder, map, new MyObserver(this.mContext) {
      @Override
      public void success(String responseString) {
        Object result = BaseActivity2.this.gson.fromJson(responseString, AlipayBean.class);
        Intrinsics.checkExpressionValueIsNotNull(result, "gson.fromJson(responseSt…, AlipayBean::class.java)");
        AlipayBean data = (AlipayBean)result;
        if (payType == 1) {
          BasePayActivity payActivity = BaseActivity2.this;
          OrderPayBean orderPay = data.getData();
          Intrinsics.checkExpressionValueIsNotNull(orderPay, "data.data");
          payActivity.alipay(orderPay.getOrderInfo());
        } else {
          WXPayEntryActivity.to(BaseActivity2.this.mContext, 1, data.getData());
        }

        BaseActivity2.this.hideLoading();
      }
    });
  }

  /**
   * Reuses the createSexDialog layout: it recolours the content text and replaces the confirm
   * button's text with okStr. All four arguments must be non-null, and the dialog must have a
   * window, or the Kotlin checks throw. The colour is resolved from mContext, not from the context
   * argument.
   */
  public final Dialog createOnlyOkDialog(Context context, String content, String okStr, OnClickListener lisener) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(content, "content");
    Intrinsics.checkParameterIsNotNull(okStr, "okStr");
    Intrinsics.checkParameterIsNotNull(lisener, "lisener");
    Dialog onlyOkDialog = DialogHelper.INSTANCE.createSexDialog(true, context, content, lisener);
    Window window = onlyOkDialog.getWindow();
    if (window == null) {
      Intrinsics.throwNpe();
    }

    Intrinsics.checkExpressionValueIsNotNull(window, "onlyOkDialog.window!!");
    View view = window.getDecorView();
    Intrinsics.checkExpressionValueIsNotNull(view, "onlyOkDialog.window!!.decorView");
    ((TextView)view.findViewById(R.id.tv_content_sex)).setTextColor(ContextCompat.getColor(this.mContext, R.color.colorPrimary));
    TextView okText = (TextView)view.findViewById(R.id.tv_ok_sex);
    Intrinsics.checkExpressionValueIsNotNull(okText, "view.tv_ok_sex");
    okText.setText(okStr);
    return onlyOkDialog;
  }

  /**
   * Overwrites mContext with the given context, so later code on this activity that uses mContext
   * also uses this one.
   */
  public final void showDiamondConfirmDialog(final int diamond, Context context) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    this.mContext = context;
    this.initBase();
    // The content shows the amount followed by the diamond label; for example, diamond 30 gives
    // "30钻石". Confirming starts the balance check, then dismisses the dialog held in the shared
    // field.
    Dialog confirmDialog = this.createOnlyOkDialog(this.mContext, String.valueOf(diamond) + "钻石", "确认支付", new OnClickListener() {
      @Override
      public final void onClick(View it) {
        BaseActivity2 activity = BaseActivity2.this;
        String userId = activity.userId;
        Intrinsics.checkExpressionValueIsNotNull(userId, "userId");
        activity.checkBalanceAndRecharge(userId, diamond);
        Dialog currentDialog = BaseActivity2.this.getDialog();
        if (currentDialog == null) {
          Intrinsics.throwNpe();
        }

        currentDialog.dismiss();
      }
    });
    // The handler above reads getDialog() only when clicked, so storing the dialog here, after it
    // is created, is in time.
    this.dialog = confirmDialog;
  }

  /**
   * Fetches the user again instead of relying on stored data, and saves the result the same way
   * reloadUserInfo does before comparing.
   */
  public final void checkBalanceAndRecharge(String userId, final int diamond) {
    this.showLoading();
    Map<String, Object> map = new HashMap<>();
    map.put("userId", userId);
    HttpManager.getInstance().post(Api.getUserBasics, map, new MyObserver(this.mContext) {
      @Override
      public void success(String responseString) {
        BaseActivity2.this.hideLoading();
        Object result = BaseActivity2.this.gson.fromJson(responseString, UserBean.class);
        Intrinsics.checkExpressionValueIsNotNull(result, "gson.fromJson(responseSt…ng, UserBean::class.java)");
        UserBean bean = (UserBean)result;
        bean.getData().setRegister(true);
        UserManager userManager = UserManager.INSTANCE;
        userManager.saveUserInfo(bean.getData());
        // An equal balance counts as enough: balance 30 with diamond 30 calls onBalanceEnough(30),
        // while balance 20 shows the insufficient-balance dialog.
        if (bean.getData().getBalance() >= diamond) {
          BaseActivity2.this.onBalanceEnough(diamond);
        } else {
          BaseActivity2.this.showInsufficientBalanceDialog();
        }

      }
    });
  }
}
