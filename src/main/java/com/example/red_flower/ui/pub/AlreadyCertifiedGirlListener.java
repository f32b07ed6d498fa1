/*
 * Stateless click listener singleton that ignores clicks; CertifacationCenterActivity sets it on
 * btn_cer_girl once isGoddess is 2.
 */
package com.example.red_flower.ui.pub;

import android.view.View;

public final class AlreadyCertifiedGirlListener implements View.OnClickListener {
   public static final AlreadyCertifiedGirlListener INSTANCE = new AlreadyCertifiedGirlListener();

   @Override
   public final void onClick(View it) {
   }
}
