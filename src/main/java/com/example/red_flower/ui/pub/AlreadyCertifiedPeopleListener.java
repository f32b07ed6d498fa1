/*
 * Stateless click listener singleton that ignores clicks; CertifacationCenterActivity sets it on
 * btn_cer_people for a woman whose authType is 2.
 */
package com.example.red_flower.ui.pub;

import android.view.View;

public final class AlreadyCertifiedPeopleListener implements View.OnClickListener {
   public static final AlreadyCertifiedPeopleListener INSTANCE = new AlreadyCertifiedPeopleListener();

   @Override
   public final void onClick(View it) {
   }
}
