/*
 * VIP purchase screen that loads membership packages into a three-column grid, tracks the chosen
 * package's diamond price and id, and on the send button asks for confirmation of the diamond
 * payment. The flow is loadVipList, which preselects the first package, then item taps that update
 * selectedPrice and selectedVipId, then the send click, which shows the confirm dialog with that
 * price. When onBalanceEnough is called, openVip buys selectedVipId, reloads the stored user info
 * and opens PersionInfoActivity.
 */
package com.example.red_flower.ui.pub;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.red_flower.R;
import com.example.red_flower.bean.MemberSetMealBean;
import com.example.red_flower.bean.UserBean;
import com.example.red_flower.bean.UserInfoBean;
import com.example.red_flower.netUtls.Api;
import com.example.red_flower.netUtls.HttpManager;
import com.example.red_flower.netUtls.MyObserver;
import com.google.gson.Gson;

import app.base.BaseRecyclerAdapter;
import app.recharge.BaseActivity2;
import app.ui.picker.SetMealAdapter;

import com.example.red_flower.utils.user.UserManager;

import kotlin.Pair;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.anko.internals.AnkoInternals;

public final class MemberCenterActivity extends BaseActivity2 {
   /**
    * -1 means no package has been loaded; the send button checks this before opening the confirm
    * dialog.
    */
   public int selectedPrice = -1;
   /**
    * Id passed to openVip; it stays -1 until loadVipList succeeds with at least one package.
    */
   public int selectedVipId = -1;
   public HashMap viewCache;

   @Override
   public void onBalanceEnough(int position) {
      super.onBalanceEnough(position);
      // The position argument is not used; the purchase uses the package selected on this screen.
      this.openVip(selectedVipId);
   }

   public final void openVip(int vipId) {
      // openVip never calls hideLoading itself; on success, the handler of loadUserInfo does.
      this.showLoading();
      Map<String, Object> params = new HashMap<>();
      String userId = this.userId;
      params.put("userId", userId);
      params.put("vipId", vipId);
      HttpManager.getInstance().post(Api.openVip, params, new MyObserver(this) {
         @Override
         public void success(String responseString) {
            MemberCenterActivity activity = MemberCenterActivity.this;
            String userId = activity.userId;
            // Reloads the profile for the same user id that made the purchase.
            activity.loadUserInfo(userId);
            AnkoInternals.internalStartActivity(MemberCenterActivity.this, PersionInfoActivity.class, new Pair[0]);
         }
      });
   }

   public final void setSelectedVipId(int id) {
      this.selectedVipId = id;
   }

   public final void setSelectedPrice(int price) {
      this.selectedPrice = price;
   }

   @Override
   public void initView() {
      this.setTitleText("会员中心");
      this.loadVipList();
   }

   @Override
   public void initLayout() {
      this.setContentView(R.layout.activity_member_center);
   }

   @Override
   public void initListener() {
      ((TextView)this.findViewCached(R.id.tv_send)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            UserManager.getUserInfo();
            // -1 means loadVipList has produced no package, for example when the response had no
            // data, so a toast asks the user to go back and retry.
            if (MemberCenterActivity.this.getSelectedPrice() == -1) {
               Toast toast = Toast.makeText(MemberCenterActivity.this, "数据出错，请返回重试", Toast.LENGTH_SHORT);
               toast.show();
            } else {
               MemberCenterActivity activity = MemberCenterActivity.this;
               int price = activity.getSelectedPrice();
               // Only the price goes to the dialog; onBalanceEnough reads the vip id later from
               // selectedVipId.
               activity.showDiamondConfirmDialog(price, MemberCenterActivity.this.mContext);
            }

         }
      });
   }

   public final void loadVipList() {
      this.showLoading();
      HashMap<String, Object> params = new HashMap<>();
      HttpManager.getInstance().post(Api.getVipList, params, new MyObserver(this) {
         @Override
         public void success(String responseString) {
            final MemberSetMealBean memberBean = new Gson().fromJson(responseString, MemberSetMealBean.class);
            List<MemberSetMealBean.DataBean> data = memberBean.getData();
            // With null or empty data nothing is shown or selected and both selections stay -1;
            // hideLoading below still runs.
            if (data != null && !data.isEmpty()) {
               TextView priceView = (TextView)MemberCenterActivity.this.findViewCached(R.id.tv_price);
               // Preselects the first package so send works without a tap; for example, a first
               // price of 30 shows 30钻石.
               priceView.setText(String.valueOf(memberBean.getData().get(0).getBuyPrice()) + "钻石");
               MemberCenterActivity.this.setSelectedPrice(memberBean.getData().get(0).getBuyPrice());
               MemberCenterActivity.this.setSelectedVipId(memberBean.getData().get(0).getId());
               RecyclerView recyclerView = (RecyclerView)MemberCenterActivity.this.findViewCached(R.id.recycler_view);
               recyclerView.setLayoutManager(new GridLayoutManager(MemberCenterActivity.this.mContext, 3));
               final SetMealAdapter adapter = new SetMealAdapter();
               List adapterData = adapter.getData();
               List<MemberSetMealBean.DataBean> mealData = memberBean.getData();
               adapterData.addAll(mealData);
               RecyclerView adapterView = (RecyclerView)MemberCenterActivity.this.findViewCached(R.id.recycler_view);
               adapterView.setAdapter(adapter);
               // Positions match memberBean's list because the adapter was filled from that same
               // list in order; for example, with prices 30 and 88, tapping position 1 sets the
               // label to 88钻石, selectedPrice to 88 and selectedVipId to that package's id.
               adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                  @Override
                  public final void onItemClick(View view, int position) {
                     adapter.setSelectedPosition(position);
                     TextView priceText = (TextView)MemberCenterActivity.this.findViewCached(R.id.tv_price);
                     priceText.setText(String.valueOf(memberBean.getData().get(position).getBuyPrice()) + "钻石");
                     MemberCenterActivity.this.setSelectedPrice(memberBean.getData().get(position).getBuyPrice());
                     MemberCenterActivity.this.setSelectedVipId(memberBean.getData().get(position).getId());
                     // Called after setSelectedPosition so the grid can show the new selection.
                     adapter.refresh();
                  }
               });
            }

            MemberCenterActivity.this.hideLoading();
         }
      });
   }

   public final int getSelectedPrice() {
      return this.selectedPrice;
   }

   public void loadUserInfo(String userId) {
      this.showLoading();
      Map<String, Object> params = new HashMap<>();
      params.put("userId", userId);
      HttpManager.getInstance().post(Api.getUserBasics, params, new MyObserver(this.mContext) {
         @Override
         public void success(String responseString) {
            MemberCenterActivity.this.hideLoading();
            UserBean responseJson = MemberCenterActivity.this.gson.fromJson(responseString, UserBean.class);
            UserInfoBean userInfo = responseJson.getData();
            // The fetched profile is marked as not registering before it goes to
            // UserManager.saveUserInfo.
            userInfo.setRegister(false);
            UserManager userManager = UserManager.INSTANCE;
            UserInfoBean savedInfo = responseJson.getData();
            userManager.saveUserInfo(savedInfo);
            MemberCenterActivity.this.hideLoading();
         }
      });
   }

   // Looks a view up once and caches it by id
   public View findViewCached(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(id);
      // A missing id caches null and is looked up again on each call.
      if (view == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }
}
