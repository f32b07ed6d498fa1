/*
 * Stateless click listener singleton that ignores clicks; CertifacationCenterActivity sets it on
 * btn_cer_man for a certified man (sex 1, authType 2).
 */
package com.example.red_flower.ui.pub;

import android.view.View;

public final class AlreadyCertifiedManListener implements View.OnClickListener {
   public static final AlreadyCertifiedManListener INSTANCE = new AlreadyCertifiedManListener();

   @Override
   public final void onClick(View it) {
   }
}
