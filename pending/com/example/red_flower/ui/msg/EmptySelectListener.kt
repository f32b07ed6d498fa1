package com.example.red_flower.ui.msg

import com.ypx.imagepicker.bean.ImageItem
import f.t.a.e.c_2

object EmptySelectListener : c_2.d_2 {
    override fun a(selectList: ArrayList<ImageItem>?) {
    }
}
