/*
 * Stateless preload callback that discards whatever preloaded media list the picker hands it.
 */
package com.example.red_flower.ui.msg

import com.ypx.imagepicker.bean.ImageItem
import com.ypx.imagepicker.data.MediaItemsDataSource

object EmptySelectListener : MediaItemsDataSource.MediaItemPreloadProvider {
    override fun providerMediaItems(selectList: ArrayList<ImageItem>?) {
    }
}
