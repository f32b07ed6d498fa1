/*
 * Collects a search query before opening SearchActivity. The hint depends on the "nowSex" extra: 1
 * shows the male-nickname hint, and any other value shows the female one. A non-blank trimmed
 * query, from either the search button or the keyboard's search action, starts SearchActivity with
 * nowSex, isNearby and the query as "condition", then finishes this screen. Blank input shows a
 * toast, and the screen stays open.
 */
package com.example.red_flower.ui.main

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.example.red_flower.R
import app.recharge.BaseActivity2
import com.example.red_flower.utils.KeyboardUtil
import kotlinx.android.synthetic.main.activity_search_start.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class SearchStartActivity : BaseActivity2() {

    /**
     * Both extras fall back to -1 when missing and are passed on to SearchActivity unchanged.
     */
    val nowSex by lazy { intent.getIntExtra("nowSex", -1) }
    val isNearby by lazy { intent.getIntExtra("isNearby", -1) }

    override fun initView() {
        // The base title bar is hidden, and iv_back in this layout provides the back action
        // instead.
        setTitleVisible(false)
        et_search.hint =
            if (nowSex == 1) "请输入男士昵称/职业进行搜索" else "请输入女士昵称/职业进行搜索"
    }

    override fun initLayout() {
        setContentView(R.layout.activity_search_start)
    }

    override fun initListener() {
        iv_back.setOnClickListener {
            onBackPressed()
        }
        tv_search.setOnClickListener {
            if (et_search.text.toString().trim().isNotEmpty()) {
                mContext.startActivity<SearchActivity>(
                    "nowSex" to nowSex,
                    "isNearby" to isNearby,
                    "condition" to et_search.text.toString().trim()
                )
                // Finishing here means pressing back from the results skips this entry screen.
                finish()
            } else {
                toast("请输入内容")
            }
        }
        et_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action is handled. Returning true consumes it, and other actions
                // return false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The keyboard is hidden before the blank check, so it also closes when the
                    // input is empty.
                    KeyboardUtil.getInstance().hideKeyboard(et_search)
                    if (et_search.text.toString().trim().isNotEmpty()) {
                        mContext.startActivity<SearchActivity>(
                            "nowSex" to nowSex,
                            "isNearby" to isNearby,
                            "condition" to et_search.text.toString().trim()
                        )
                        finish()
                    } else {
                        toast("请输入内容")
                    }
                    return true
                }
                return false
            }

        })
    }

}
