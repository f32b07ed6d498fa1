/*
 * Fills an MZBannerView carousel from a list of banner beans and starts it. initBanner hands the
 * list and a creator of BannerViewHolder to the banner. Each holder inflates item_banner in
 * createView and keeps its ImageView, and onBind then loads the bean's image into that view and
 * attaches a click that opens the bean's link in BaseWebActivity. createView must run before
 * onBind, because onBind writes to the ImageView that createView stored.
 */
package app.act.list2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.example.emanagercar.ui.base.BaseWebActivity;
import com.example.red_flower.bean.BannerBean;
import com.zhouwei.mzbanner.MZBannerView;

import com.example.red_flower.utils.image.ImageLoader;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import com.example.red_flower.R;

import java.util.List;

public class BannerHelper {
    public static void initBanner (MZBannerView banner ,List<BannerBean.DataBean> list){
        banner.setPages(list, new MZHolderCreator(){
            @Override
            public MZViewHolder createViewHolder(){
                return new BannerHelper.BannerViewHolder();
            }

        });

        banner.start();
    }

    public static class BannerViewHolder implements MZViewHolder< BannerBean.DataBean> {

        public ImageView bannerImage;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_banner, null);
            this.bannerImage = (ImageView) view.findViewById(R.id.iv_img);
            return view;
        }

        @Override
        public void onBind(final Context context, int position,final BannerBean.DataBean data){
            ImageLoader.loadImage(context,data.getImageUrl(),bannerImage,14);

            this.bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // getLinkUrl must not return null, since isEmpty is called on it directly; an
                    // empty link leaves the banner doing nothing on tap.
                    if (data.getLinkUrl().isEmpty()){
                        return;
                    }else {
                        // Passes the link together with the bean's name to the web screen.
                        BaseWebActivity.Companion.start(context, data.getLinkUrl(), data.name);
                    }

                }
            });
        }

    }
}
