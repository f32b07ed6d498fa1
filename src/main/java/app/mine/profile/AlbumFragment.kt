/*
 * Shows one user's photo album as a three-column grid, loaded through the base list fragment, and
 * lets the album's owner reorder photos by dragging. buildRequestParams compares the current user
 * with the profile id and stores the result in the adapter's editable flag. parseItems,
 * getMovementFlags and onMove then read that flag to keep an upload placeholder pinned at position
 * 0. Long-press dragging starts only after setEditing(true); each move swaps entries of
 * adapter.data in place, and saveSort sends the new order and reloads when the request succeeds.
 */
package app.mine.profile

import android.app.Service
import android.os.Bundle
import android.os.Vibrator
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.red_flower.R
import com.example.red_flower.base.MyApplication
import com.example.red_flower.bean.PersionMainBean
import com.example.red_flower.netUtls.Api
import com.example.red_flower.netUtls.HttpManager
import com.example.red_flower.netUtls.MyObserver
import com.example.red_flower.ui.act.ImageLookActivity
import com.example.red_flower.ui.mine.activity.UpPhoneActivity
import com.google.gson.Gson
import app.redflower.adapter.UserAlbumAdapter
import app.ui.list.BaseListFragment
import com.example.red_flower.base.EventMessage
import com.example.red_flower.utils.user.UserManager
import kotlinx.android.synthetic.main.fragment_base_list.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.internals.AnkoInternals
import java.util.Collections

class AlbumFragment : BaseListFragment<PersionMainBean.UserAlbumListBean>(UserAlbumAdapter()) {
    /**
     * Holds the first page's response, with later pages' photos appended to its list. onItemClick
     * hands this whole object to the image viewer.
     */
    private var mainBean: PersionMainBean? = null

    /**
     * Changed only through setEditing. While it is false, isLongPressDragEnabled returns false and
     * no drag can start.
     */
    private var editing = false

    private val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            // The album uses a 3-column grid, so items can be dragged in all four directions; a
            // linear list only moves vertically. Swipe flags are 0, so onSwiped is never
            // triggered. The owner's upload cell at position 0 stays in place.
            return if ((adapter as UserAlbumAdapter).editable && viewHolder.adapterPosition == 0) {
                makeMovementFlags(0, 0)
            } else if (recyclerView.layoutManager is GridLayoutManager) {
                makeMovementFlags(
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
                    0
                )
            } else if (recyclerView.layoutManager is LinearLayoutManager) {
                makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
            } else {
                makeMovementFlags(0, 0)
            }
        }

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            val fromPosition = viewHolder.adapterPosition
            val toPosition = target.adapterPosition
            // Nothing takes the upload cell's place at the head of the owner's album.
            if ((adapter as UserAlbumAdapter).editable && toPosition == 0) return false
            // Dragging from 1 to 3 swaps (1,2) then (2,3), so the dragged item lands at 3 and the
            // two it passed shift back to 1 and 2. Dragging from 3 to 1 swaps (3,2) then (2,1),
            // and the passed items shift forward.
            if (fromPosition < toPosition) {
                for (i in fromPosition until toPosition) {
                    Collections.swap(adapter.data, i, i + 1)
                }
            } else {
                for (i in fromPosition downTo toPosition + 1) {
                    Collections.swap(adapter.data, i, i - 1)
                }
            }
            adapter.notifyItemMoved(fromPosition, toPosition)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

        }

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                // viewHolder is non-null in any non-idle state. The held cell is tinted and the
                // device vibrates for 70 ms.
                viewHolder!!.itemView.setBackgroundColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.colorPrimary
                    )
                )
                val vib = mContext.getSystemService(Service.VIBRATOR_SERVICE) as Vibrator
                vib.vibrate(70)
                // Pull-to-refresh and load-more stay off for the whole drag, so the list cannot
                // reload under a moving item. clearView turns both back on.
                smart_refresh_layout.isEnableRefresh = false
                smart_refresh_layout.isEnableLoadMore = false
            }
            super.onSelectedChanged(viewHolder, actionState)

        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            smart_refresh_layout.isEnableRefresh = true
            smart_refresh_layout.isEnableLoadMore = true
            super.clearView(recyclerView, viewHolder)
            // Removes the tint set in onSelectedChanged, since 0 is fully transparent.
            // notifyDataSetChanged then rebinds every cell after the drop.
            viewHolder.itemView.setBackgroundColor(0)
            adapter.notifyDataSetChanged()
        }

        override fun isLongPressDragEnabled(): Boolean {
            // A long press starts a drag only in edit mode. Position 0 is still held back
            // separately on the owner's album.
            return isEditing()
        }
    })

    /**
     * Also sets ownership as a side effect: editable is true only when the logged-in user's id
     * equals persionId.
     */
    override fun buildRequestParams(): HashMap<String, Any> {
        val params = hashMapOf<String, Any>()
        val userId = UserManager.getUserInfo().id
        params["userId"] = userId
        params["beUserId"] = persionId
        params["nowLat"] = MyApplication.latitude
        params["nowLon"] = MyApplication.longitude
        (adapter as UserAlbumAdapter).editable = (userId == persionId)
        return params
    }

    /**
     * After the base class handles a load, posts code 10008 with the adapter's item count. On the
     * owner's album that count includes the placeholder.
     */
    override fun onDataLoaded() {
        super.onDataLoaded()
        EventBus.getDefault()
            .post(EventMessage(10008, adapter.data.size))
    }

    override fun getRequestUrl(): String {
        return Api.lookPersonalHome
    }

    /**
     * Sends the current order of adapter.data as id and position strings built by the adapter. On
     * success the grid reloads from the server.
     */
    fun saveSort() {
        showLoading()
        val params = hashMapOf<String, Any?>()
        params["userId"] = UserManager.getUserInfo().id
        params["photoIdStr"] = (adapter as UserAlbumAdapter).buildIdList()
        params["sortStr"] = (adapter as UserAlbumAdapter).buildPositionList()
        HttpManager.getInstance().post(Api.setAlbumSort, params, object : MyObserver(this) {
            override fun success(result: String) {
                refresh()
            }
        })
    }

    fun isEditing(): Boolean {
        return editing
    }

    fun setEditing(editing: Boolean) {
        this.editing = editing
    }

    override fun parseItems(result: String): MutableList<PersionMainBean.UserAlbumListBean> {
        val bean = Gson().fromJson<PersionMainBean>(result, PersionMainBean::class.java)
        // A first page, or the absence of an earlier response, replaces mainBean. Later pages only
        // append their photos to it, so its other fields keep first-page values.
        if (mainBean == null || pageNum == 1) {
            mainBean = bean
            if ((adapter as UserAlbumAdapter).editable) {
                // Placeholder cell at the head of the owner's album; clicking it opens the upload page
                mainBean!!.data.userAlbumList.add(0, PersionMainBean.UserAlbumListBean())
            }
        } else {
            mainBean!!.data.userAlbumList.addAll(bean.data.userAlbumList)
        }
        // This returns the list from bean, so on page one it includes the placeholder inserted into
        // mainBean.
        return bean.data.userAlbumList
    }

    override fun initView() {
        itemTouchHelper.attachToRecyclerView(recycler_view)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Starts the first load. Clearing tv_nothing's drawables leaves the empty state as text
        // only.
        refresh()
        tv_nothing.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onEventMainThread(event: EventMessage?) {
        super.onEventMainThread(event)
        // Every event reaches the base handler first; only code 10007 reloads the album.
        when (event!!.code) {
            10007 -> {
                refresh()
            }
        }
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // The grid has three columns, so getMovementFlags allows drags in all four directions.
        return GridLayoutManager(mContext, 3)
    }

    override fun refresh() {
        super.refresh()
    }

    override fun onItemClick(view: View, position: Int) {
        // Ownership is checked against the loaded profile's user id, not persionId. While mainBean
        // or its data is null, the click falls through to the viewer without the delOne extra.
        if (mainBean != null && mainBean!!.data != null && mainBean!!.data.userDetailVo != null && mainBean!!.data.userDetailVo.id == UserManager.getUserInfo().id) {
            // On the owner's album, position 0 is the placeholder added in parseItems, so it opens
            // the upload screen. Any other cell opens the viewer with delOne set to "1".
            if (position == 0) {
                AnkoInternals.internalStartActivity(mContext, UpPhoneActivity::class.java, arrayOf())
            } else {
                AnkoInternals.internalStartActivity(
                    mContext, ImageLookActivity::class.java,
                    arrayOf(
                        "data" to mainBean,
                        "num" to position,
                        "delOne" to "1"
                    )
                )
            }
            return
        }
        AnkoInternals.internalStartActivity(
            mContext,
            ImageLookActivity::class.java,
            arrayOf(
                "data" to mainBean,
                "num" to position
            )
        )
    }

    val persionId by lazy {
        // Read once, on first use, from the fragment arguments. Bundle.getInt yields 0 when the
        // "id" key is absent.
        arguments!!.getInt("id")
    }
}
