/*
 * Stand-in for a library that MyApplication starts first thing in onCreate, known only by its
 * ProGuard name (f.s.a.b_2.a(Context)); nothing else of it is used, so there is nothing to start.
 */
package f.s.a;

import android.content.Context;

public final class b_2 {
    private b_2() {
    }

    public static void a(Context context) {
    }
}
