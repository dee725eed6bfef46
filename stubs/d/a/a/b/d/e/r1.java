// Stand-in for the consent SDK's internals (not served here): a() checks that it runs on the main
// thread.
package d.a.a.b.d.e;

import android.os.Looper;

public final class r1 {
    public static void a() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be called from the main thread.");
        }
    }
}
