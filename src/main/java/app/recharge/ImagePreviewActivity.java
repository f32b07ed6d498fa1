/*
 * Activity base that shows a set of images in a ViewPager. addImages inflates one page per image
 * string, loads the image into it and hands every page to ImagePagerAdapter. Page taps, and a
 * button shown only on the last page, go to abstract hooks that subclasses implement.
 * findCachedView stores findViewById results in a map, and initLayout must have set the content
 * view before addImages looks up the pager.
 */
package app.recharge;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.red_flower.R;

import app.base.BaseActivity;
import com.example.red_flower.utils.image.ImageLoader;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class ImagePreviewActivity extends BaseActivity {
  /**
   * Pages build up across calls: a second addImages keeps the earlier pages and adds the new ones
   * after them.
   */
  public List<View> imageViews = new ArrayList<>();
  /**
   * Created lazily by findCachedView; it maps boxed view ids to views.
   */
  public HashMap viewCache2;

  public final void addImages(List<String> list) {
    Intrinsics.checkParameterIsNotNull(list, "list");
    int i = 0;

    // An empty list runs no iterations. The pager then gets an adapter with no pages.
    for(int size = list.size(); i < size; ++i) {
      // i changes on each pass, so a final copy lets each page's listener report its own index;
      // for example, the third page reports 2.
      final int position = i;
      // The parent is null because the adapter adds each page to the pager itself.
      View view = this.getLayoutInflater().inflate(R.layout.item_gride, null);
      ImageLoader.loadImage(this.mContext, list.get(i), (ImageView)view.findViewById(R.id.iv_gride), 0, R.color.guide_placeholder);
      this.imageViews.add(view);
      // only the last page shows the button
      if (i == size - 1) {
        Button button = (Button)view.findViewById(R.id.btn_to);
        Intrinsics.checkExpressionValueIsNotNull(button, "view.btn_to");
        button.setVisibility(View.VISIBLE);
        ((Button)view.findViewById(R.id.btn_to)).setOnClickListener(new OnClickListener() {
          @Override
          public final void onClick(View it) {
            ImagePreviewActivity.this.onLastImageButtonClick();
          }
        });
      }

      // The whole page is clickable, including the last one, whose button has a listener of its
      // own.
      view.setOnClickListener(new OnClickListener() {
        @Override
        public final void onClick(View it) {
          ImagePreviewActivity.this.onImageClick(position);
        }
      });
    }

    // The adapter is replaced on every call with one over the full accumulated list.
    ViewPager viewPager = (ViewPager)this.findCachedView(R.id.view_pager_gride);
    Intrinsics.checkExpressionValueIsNotNull(viewPager, "view_pager_gride");
    viewPager.setAdapter(new ImagePagerAdapter(this.imageViews));
  }

  public abstract void onImageClick(int position);

  public abstract void onLastImageButtonClick();

  @Override
  public void initView() {
    setTitleVisible(false);
    setBackVisible(false);
  }

  @Override
  public void initLayout() {
    this.setContentView(R.layout.activity_gride);
  }

  /**
   * A null result is stored too, but it reads back as null, so the lookup simply runs again on the
   * next call.
   */
  public View findCachedView(int id) {
    if (this.viewCache2 == null) {
      this.viewCache2 = new HashMap();
    }

    View view = (View)this.viewCache2.get(id);
    if (view == null) {
      view = this.findViewById(id);
      this.viewCache2.put(id, view);
    }

    return view;
  }

  /**
   * Adapter over prebuilt views: each page object is the view itself, so isViewFromObject compares
   * them for equality and instantiateItem attaches the stored view.
   */
  public static final class ImagePagerAdapter extends PagerAdapter {
    public final List<View> views;

    @Override
    public int getCount() {
      return this.views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      Intrinsics.checkParameterIsNotNull(view, "view");
      Intrinsics.checkParameterIsNotNull(object, "object");
      return Intrinsics.areEqual(view, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      Intrinsics.checkParameterIsNotNull(container, "container");
      // A view can have only one parent, so destroyItem must detach it before the pager asks for
      // the same position again, or addView throws.
      container.addView(this.views.get(position));
      return this.views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      Intrinsics.checkParameterIsNotNull(container, "container");
      Intrinsics.checkParameterIsNotNull(object, "object");
      container.removeView(this.views.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
      Intrinsics.checkParameterIsNotNull(object, "object");
      // PagerAdapter's default reports every position as unchanged, so notifyDataSetChanged does
      // not rebuild existing pages.
      return super.getItemPosition(object);
    }

    public ImagePagerAdapter(List<? extends View> listImage) {
      Intrinsics.checkParameterIsNotNull(listImage, "listImage");
      // The caller's list is stored as is, so pages that addImages adds later also change
      // getCount.
      this.views = (List<View>) listImage;
    }
  }
}
