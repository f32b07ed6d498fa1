/*
 * Adapts a Kotlin no-argument function to Runnable; run invokes the function and drops its result.
 */
package app.util;

import kotlin.jvm.functions.Function0;

public final class FunctionRunnable implements Runnable {
   public final Function0 action;

   @Override
   public final void run() {
      this.action.invoke();
   }

   public FunctionRunnable(Function0 action) {
      this.action = action;
   }
}
