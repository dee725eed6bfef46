// Stand-in: androidx.annotation.RecentlyNonNull ships only inside the Android SDK's android.jar,
// which no registry here serves. A plain marker annotation, as the app's consent classes use it.
package androidx.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface RecentlyNonNull {
}
