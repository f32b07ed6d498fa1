/*
 * Gives subclasses a paged RecyclerView list with pull-to-refresh and load-more on a
 * SmartRefreshLayout. A subclass supplies the URL, the request params, the parser and the item
 * click handling. onActivityCreated wires the layout manager, adapter and listeners, then
 * loadInitialData starts an automatic refresh. A refresh resets pageNum to 1, and requestFirstPage
 * replaces the adapter's data. Load-more increments pageNum, and requestNextPage appends to that
 * data. Both paths share pageNum, pageSize, lastPage and emptyViewEnabled and finish through
 * finishRefreshing.
 */
package app.ui.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.base.BaseRecyclerAdapter
import app.base.BaseViewHolder
import com.example.red_flower.R
import com.example.red_flower.netUtls.HttpManager
import com.example.red_flower.netUtls.MyObserver
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * The adapter's data list is changed in place by both request methods, followed by
 * notifyDataSetChanged.
 */
abstract class BaseListFragment<Item>(val adapter: BaseRecyclerAdapter<Item>) :
    BaseFragment() {
    private var headerLayoutId: Int = 0
    /**
     * When a subclass sets this to a nonzero layout, it is inflated into fl_bottom and handed to
     * addFooterView.
     */
    protected open var footerLayoutId: Int = 0
    /**
     * pageNum is 1-based and is sent as "current". It resets to 1 on refresh and is incremented
     * before each next-page request, and put back when that request fails.
     */
    var pageNum: Int = 1
        private set
    var pageSize: Int = 10
        private set

    /**
     * Passed to the adapter. When nonzero, requestFirstPage pushes the empty view below the child
     * at position 0.
     */
    protected open var headerCount: Int = 0
    /**
     * Overwritten with fixed text in onActivityCreated, so a subclass should set it later, for
     * example in showEmptyView.
     */
    var emptyText = ""
    /**
     * Read only by requestFirstPage. Setting it true makes that request mark the list as having no
     * more data even after a full page.
     */
    protected var lastPage = false
    private var layoutManager: RecyclerView.LayoutManager? = null
    /**
     * When false, finishRefreshing hides ll_nothing after every response, and the null-URL paths
     * keep it hidden.
     */
    protected var emptyViewEnabled = true

    val isLastPage: Boolean
        get() = lastPage


    protected abstract fun getRequestUrl(): String?

    protected abstract fun buildRequestParams(): HashMap<String, Any>?

    protected abstract fun parseItems(result: String): List<Item>

    protected abstract fun onItemClick(view: View, position: Int)


    override fun getLayoutId() = R.layout.fragment_base_list

    override fun onActivityCreated(savedInstanceState: Bundle?) {

        emptyText = "暂无相关数据"

        // inflate with attachToRoot true returns the root fl_top container, not the inflated
        // child, unless the fragment's view is null.
        if (headerLayoutId != 0) {
            addHeaderView(
                LayoutInflater.from(activity).inflate(
                    headerLayoutId,
                    view?.findViewById(R.id.fl_top),
                    true
                )
            )

        }

        if (footerLayoutId != 0) {
            addFooterView(
                LayoutInflater.from(activity).inflate(
                    footerLayoutId,
                    view?.findViewById(R.id.fl_bottom),
                    true
                )
            )
        }


        computePageSize(10)
        // pageSize stays 10 here. Each page's item count is compared with it to detect the last
        // page.
        pageSize = 10


        adapter.context = mContext

        // Kept in a field so requestFirstPage can later look up the view at position 0.
        layoutManager = createLayoutManager()

        val recyclerView = view?.findViewById<RecyclerView>(R.id.recycler_view)


        recyclerView?.layoutManager= layoutManager
        onRecyclerViewReady(view?.findViewById(R.id.recycler_view))

        recyclerView?.adapter = adapter

        adapter.setOnItemClickListener(object :
            BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                this@BaseListFragment.onItemClick(view, position)
            }
        })

        adapter.setHeaderCount(headerCount)

        adapter.setOnItemChildClickListener(object :
            BaseRecyclerAdapter.OnItemChildClickListener {
            override fun onItemChildClick(view: View?) {
                this@BaseListFragment.onItemChildClick(view)
            }
        })

        adapter.setOnItemChildLongClickListener(object :
            BaseRecyclerAdapter.OnItemChildLongClickListener {
            override fun onItemChildLongClick(baseViewHolder: BaseViewHolder?, view: View?) {
                this@BaseListFragment.onItemChildLongClick(baseViewHolder, view)
            }
        })




        // The !! throws if the fragment has no view or the layout lacks smart_refresh_layout. The
        // listeners route gestures to onRefreshRequested and onLoadMoreRequested.
        view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)!!
            .setOnRefreshListener(object : OnRefreshListener{
                override fun onRefresh(refreshlayout: RefreshLayout) {
                    onRefreshRequested()
                }
            })

        view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)!!
            .setOnLoadMoreListener(object : OnLoadMoreListener{
                override fun onLoadMore(refreshlayout: RefreshLayout) {
                    onLoadMoreRequested()
                }
            })


        super.onActivityCreated(savedInstanceState)

        // Runs after the adapter and listeners are set, so the autoRefresh it starts already has a
        // refresh listener.
        loadInitialData()
    }

    protected fun requestFirstPage() {

        val params = buildRequestParams()

        // The first page always asks for 10 items, and pageNum is 1 here after a refresh.
        params?.put("size", 10)
        params?.put("current", pageNum)

        HttpManager.getInstance().post(getRequestUrl(), params, object : MyObserver(this) {
            // On failure the list keeps its old contents, and only the spinner and loading
            // indicator are stopped.
            override fun onError(code: Int, msg: String?, body: String?) {
                super.onError(code, msg, body)
                finishRefreshing()
                this@BaseListFragment.hideLoading()
            }

            override fun success(result: String?) {



                // A null or empty body leaves the current list untouched and only ends the refresh.
                if (result == null || result.length == 0) {
                    finishRefreshing()
                    return
                }


                val newItems = parseItems(result)


                // The parsed page replaces the whole list, so any pages loaded earlier are
                // dropped.
                adapter.data.clear()

                adapter.data.addAll(newItems)


                // showEmptyView runs before emptyText is applied, so text it assigns is shown.
                // ll_nothing is then visible exactly when the list is empty.
                if (adapter.data.isEmpty()) showEmptyView()
                view?.findViewById<TextView>(R.id.tv_nothing)?.setText(emptyText)

                view?.findViewById<LinearLayout>(R.id.ll_nothing)?.visibility= if (adapter.data.size == 0) View.VISIBLE else View.GONE

                // When the first child from layoutManager.findViewByPosition(0) is visible, the empty view's top
                // margin is set to its measured height so it sits below it. ll_nothing must have
                // FrameLayout.LayoutParams or the cast throws.
                if (headerCount != 0 && layoutManager != null) {
                    val headerView = layoutManager!!.findViewByPosition(0)
                    if (headerView != null && headerView.visibility == View.VISIBLE) {
                        val layoutParams =
                            view?.findViewById<LinearLayout>(R.id.ll_nothing)?.layoutParams as FrameLayout.LayoutParams
                        layoutParams.topMargin = headerView.measuredHeight
                        view?.findViewById<LinearLayout>(R.id.ll_nothing)?.layoutParams = layoutParams
                    }

                }

                // A short page, such as 7 items against a pageSize of 10, or isLastPage, triggers
                // finishLoadMoreWithNoMoreData() on the refresh layout.
                if (newItems.size < pageSize || this@BaseListFragment.isLastPage) {


                    view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.finishLoadMoreWithNoMoreData()
                }
                adapter.notifyDataSetChanged()


                finishRefreshing()
            }
        })
    }

    /**
     * pageNum has already been incremented by onLoadMoreRequested, so after a refresh the first
     * load-more sends current=2.
     */
    protected fun requestNextPage() {

        val params = buildRequestParams()


        params?.put("size", pageSize)
        params?.put("current", pageNum)

        HttpManager.getInstance().post(getRequestUrl(), params, object : MyObserver(this) {
            override fun onError(code: Int, msg: String?, body: String?) {
                super.onError(code, msg, body)
                // The failed page is asked for again by the next load-more.
                pageNum--
                this@BaseListFragment.hideLoading()
                finishRefreshing()
            }

            override fun success(result: String?) {
                // An empty body keeps the incremented pageNum. If current=3 comes back empty, the
                // next load-more sends current=4.
                if (result == null || result.length == 0) {
                    this@BaseListFragment.hideLoading()
                    finishRefreshing()
                    return
                }

                val newItems = parseItems(result)

                // Called before the new items are appended, so an override still sees the previous
                // list.
                onDataLoaded()

                adapter.data.addAll(newItems)

                view?.findViewById<LinearLayout>(R.id.ll_nothing)!!.visibility= if (adapter.data.size == 0) View.VISIBLE else View.GONE

                // Only the item count is checked here, not lastPage. For example, 4 items against
                // a pageSize of 10 ends further loading.
                if (newItems.size < pageSize) {
                    view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)!!.finishLoadMoreWithNoMoreData()
                }
                adapter.notifyDataSetChanged()
                finishRefreshing()
            }
        })
    }

    /**
     * Ends both the refresh and the load-more animation, so it serves either gesture.
     */
    protected open fun finishRefreshing() {
        if (!emptyViewEnabled) {
            view?.findViewById<LinearLayout>(R.id.ll_nothing)?.visibility=View.GONE
        }
        view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.finishRefresh()
        view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.finishLoadMore()
    }

    /**
     * autoRefresh fires the refresh listener, which calls onRefreshRequested and then
     * requestFirstPage.
     */
    open fun refresh() {
        pageNum = 1
        view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.autoRefresh()
    }

    /**
     * Set on the RecyclerView before the adapter is attached. A subclass may return any
     * LayoutManager.
     */
    protected open fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context)
    }

    protected open fun computePageSize(defaultPageSize: Int): Int {
        return defaultPageSize
    }

    protected open fun onViewReady() {}

    protected fun onRecyclerViewReady(recyclerView: RecyclerView?) {}

    protected open fun onItemChildClick(view: View?) {}

    protected fun onItemChildLongClick(baseViewHolder: BaseViewHolder?, view: View?) {}

    protected open fun addHeaderView(headerView: View?) {}

    protected open fun addFooterView(footerView: View?) {}

    protected open fun onRefreshRequested() {

        // A null URL sends no request. The empty view shows only if enabled, and finishRefresh() is called on
        // the layout.
        if (getRequestUrl() == null) {
            view?.findViewById<LinearLayout>(R.id.ll_nothing)?.visibility= if (emptyViewEnabled) View.VISIBLE else View.GONE
            view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.finishRefresh()
            return
        }


        pageNum = 1
        requestFirstPage()
    }

    protected fun onLoadMoreRequested() {
        if (getRequestUrl() == null) {
            view?.findViewById<LinearLayout>(R.id.ll_nothing)?.visibility= if (emptyViewEnabled) View.VISIBLE else View.GONE
            view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)!!.finishLoadMore()
            return
        }



        // Incremented before the request and decremented again only in requestNextPage's onError.
        pageNum++
        requestNextPage()
    }


    protected open fun onDataLoaded() {}

    /** Runs when the first page comes back empty, before emptyText shows; subclasses set their own text here. */
    open fun showEmptyView() {}

    /**
     * With a null URL no refresh starts. onViewReady runs right after the refresh is asked for and
     * does not wait for the data.
     */
    protected open fun loadInitialData() {
        if (getRequestUrl() != null) {
            view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.autoRefresh()
        }

        onViewReady()
    }
}
