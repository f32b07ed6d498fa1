package com.example.red_flower.base.pay

import android.app.Dialog
import android.content.Context
import android.view.View
import com.example.red_flower.dialog.DialogHelper

/**
 * Asks the user to pay an amount of diamonds; confirming calls onItemSelected with the way chosen
 * (0: diamonds). Subclasses may set up their parts in the init hooks, run before it shows.
 */
abstract class PayDialog {
    abstract fun onItemSelected(index: Int)

    open fun initLayout() {}

    open fun initView() {}

    open fun initListener() {}

    fun showPayment(money: Int, context: Context) {
        // The hooks run on every showPayment call, before the dialog is made.
        initLayout()
        initView()
        initListener()
        // lateinit lets the click listener refer to the dialog, which is assigned before any click
        // can happen.
        lateinit var dialog: Dialog
        dialog = DialogHelper.createOkDialog(context, "支付${money}钻石", "确认支付", View.OnClickListener {
            dialog.dismiss()
            onItemSelected(0)
        })
    }
}
