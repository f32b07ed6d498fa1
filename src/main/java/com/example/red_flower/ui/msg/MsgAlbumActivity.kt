/*
 * Shows media items supplied by ImagePicker in a four-column grid and returns the user's picks to
 * the calling screen. initView attaches a lazily built adapter to the recycler and asks
 * ImagePicker for items of all MIME types, appending each delivered batch to the adapter. The
 * adapter's selection callback keeps the send button in step with the pick count. Tapping send
 * puts the selected items and the destruct checkbox state into a RESULT_OK intent and finishes.
 */
package com.example.red_flower.ui.msg

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import app.recharge.BaseActivity2
import com.example.red_flower.R
import app.chat.conversation.list.ImageSelectAdapter as MsgAlbumAdapter
import com.ypx.imagepicker.bean.ImageItem
import com.ypx.imagepicker.bean.ImageSet
import com.ypx.imagepicker.bean.MimeType
import com.ypx.imagepicker.ImagePicker
import com.ypx.imagepicker.data.MediaItemsDataSource
import kotlinx.android.synthetic.main.activity_album.*
import java.io.Serializable

class MsgAlbumActivity : BaseActivity2() {

    override fun initLayout() {
        setContentView(R.layout.activity_album)
    }

    override fun initData() {
    }

    override fun initView() {
        recycler.layoutManager = GridLayoutManager(this, 4)
        recycler.adapter = msgAlbumAdapter
        // EmptySelectListener ignores any preloaded list, so items reach the grid only through the
        // provider callback below.
        ImagePicker.provideMediaItemsFromSetWithPreload(this, ImageSet(), MimeType.ofAll(), 40, EmptySelectListener, object :MediaItemsDataSource.MediaItemProvider{
            override fun providerMediaItems(imageItems: ArrayList<ImageItem>, imageSet: ImageSet?) {
                // Items are appended, not swapped in, so a second callback adds to the existing
                // list instead of replacing it.
                msgAlbumAdapter.data.addAll(imageItems)
                msgAlbumAdapter.notifyDataSetChanged()
            }
        })

        setTitleVisible(false)
        iv_close.setOnClickListener { finish() }
        right_text_send.setOnClickListener {
            val intent = Intent()
            // The result carries the selected list under "images" and the checkbox state under
            // "destruct".
            intent.putExtra("images", msgAlbumAdapter.selectedItems as Serializable)
            intent.putExtra("destruct",cb_destrut.isChecked)
            setResult(Activity.RESULT_OK,intent)
            finish()
        }
    }

    private val msgAlbumAdapter: MsgAlbumAdapter by lazy {
        MsgAlbumAdapter(this, object : MsgAlbumAdapter.SelectionListener {
            override fun onSelectionChanged(selectedItems: List<ImageItem?>?) {
                if (selectedItems != null) {
                    // Send stays disabled until something is picked, and the label shows the count
                    // over 9; three picks give 发送(3/9). A null list leaves the button unchanged.
                    right_text_send.isEnabled = selectedItems.size>0
                    right_text_send.text = "发送(${selectedItems.size}/9)"
                }
            }
        })
    }
}
