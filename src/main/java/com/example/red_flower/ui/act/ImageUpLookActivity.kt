/*
 * Splits the urls extra into a mutable list that backs the pager's adapter, and keeps the title in
 * step as "position/total". Deleting edits that list, tells EventBus listeners which index was
 * removed, and rebuilds the pager, or closes the screen once the list is empty.
 */
package com.example.red_flower.ui.act

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.base.BaseActivity
import com.example.red_flower.R
import com.example.red_flower.base.EventMessage
import com.example.red_flower.utils.image.ImageLoader
import org.greenrobot.eventbus.EventBus

/**
 * Pages through the comma-joined image URLs it is started with, from the given index. When
 * deletable, "删除" drops the image shown and posts EventMessage 10009 with its position.
 */
class ImageUpLookActivity : BaseActivity() {
    companion object {
        fun start(context: Context, urls: String, index: Int, deletable: Boolean) {
            context.startActivity(Intent(context, ImageUpLookActivity::class.java)
                .putExtra("urls", urls).putExtra("index", index).putExtra("deletable", deletable))
        }
    }

    /**
     * "a,b" gives two entries; an empty string gives one empty entry, and a URL that contains a
     * comma would be split apart.
     */
    private val urls by lazy { intent.getStringExtra("urls")!!.split(",").toMutableList() }
    private val viewPager by lazy { findViewById<ViewPager>(R.id.view_pager) }

    override fun initLayout() {
        setContentView(R.layout.activity_image_up_look)
    }

    override fun initView() {
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount() = urls.size

            override fun isViewFromObject(view: View, item: Any) = view === item

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val image = ImageView(this@ImageUpLookActivity)
                ImageLoader.loadImage(this@ImageUpLookActivity, urls[position], image)
                container.addView(image)
                return image
            }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                container.removeView(item as View)
            }

            // POSITION_NONE makes notifyDataSetChanged rebuild every page, so the view of a
            // deleted image is not kept.
            override fun getItemPosition(item: Any) = POSITION_NONE
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                showNum()
            }
        })
        // Set after the adapter, because ViewPager ignores a current item set while it has no
        // adapter; an index past the end is clamped to the last page.
        viewPager.currentItem = intent.getIntExtra("index", 0)
        setRightText("删除")
        setRightVisible(intent.getBooleanExtra("deletable", false))
        // Also called directly, because starting at index 0 changes no page and so fires no
        // onPageSelected.
        showNum()
    }

    override fun initListener() {
        tv_Right.setOnClickListener {
            val position = viewPager.currentItem
            // The posted position indexes the list as it is now: deleting index 1 twice from [a,
            // b, c] posts 1 both times, first for b and then for c.
            urls.removeAt(position)
            EventBus.getDefault().post(EventMessage(10009, position))
            if (urls.isEmpty()) {
                finish()
            } else {
                viewPager.adapter!!.notifyDataSetChanged()
                showNum()
            }
        }
    }

    private fun showNum() {
        // For example, the second of five images gives "2/5".
        title = "${viewPager.currentItem + 1}/${urls.size}"
    }
}
