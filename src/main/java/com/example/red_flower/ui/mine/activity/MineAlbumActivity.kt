package com.example.red_flower.ui.mine.activity

import android.os.Bundle
import app.base.BaseActivity
import app.mine.profile.AlbumFragment
import com.example.red_flower.R
import com.example.red_flower.utils.user.UserManager

/**
 * The whole album of the user given as extra "id", in AlbumFragment. Its owner sorts it: "排序"
 * lets the photos be dragged, "完成" saves the order.
 */
class MineAlbumActivity : BaseActivity() {
    private val albumFragment = AlbumFragment()

    override fun initLayout() {
        setContentView(R.layout.activity_mine_album)
    }

    override fun initView() {
        title = "相册"
        // A missing extra gives 0. Sorting is offered only when the id equals the signed-in user's
        // id.
        val id = intent.getIntExtra("id", 0)
        albumFragment.arguments = Bundle().apply { putInt("id", id) }
        replaceFragment(albumFragment, R.id.fl_album)
        if (id == UserManager.getUserInfo().id) {
            setRightText("排序")
            tv_Right.setOnClickListener {
                // Each tap flips edit mode; only leaving it (完成) saves the order.
                albumFragment.setEditing(!albumFragment.isEditing())
                if (albumFragment.isEditing()) {
                    setRightText("完成")
                } else {
                    setRightText("排序")
                    albumFragment.saveSort()
                }
            }
        }
    }
}
