package app.consent;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.RecentlyNonNull;

import d.a.a.b.d.e.i0;
import d.a.a.b.d.e.n0;
import d.a.a.b.d.e.r1;
import d.a.a.b.d.e.x0;

/** Provides features for requesting and rendering a form on a given activity. */
public final class ConsentHelper {

    /** Gets a {@link ConsentManager} instance for the given context. */
    @RecentlyNonNull
    public static ConsentManager getConsentManager(@RecentlyNonNull Context context) {
        return x0.a(context).b();
    }

    /**
     * Loads the privacy and message form. If {@link ConsentManager#isConsentRequired()} returns
     * false, the listener is called with {@code null} and no form is loaded.
     *
     * @param activity The top-most activity.
     * @param formLoadFailureListener {@link ConsentFormLoader.LoadFailureListener} to call when
     *     loading ends without a form.
     */
    public static void loadConsentForm(@RecentlyNonNull Activity activity,
            @RecentlyNonNull ConsentFormLoader.LoadFailureListener formLoadFailureListener) {
        // On this path the listener receives a null error, so listeners must handle null. No form
        // loader is fetched.
        if (!x0.a(activity).b().isConsentRequired()) {
            formLoadFailureListener.onLoadFailed(null);
            return;
        }
        n0 formLoader = x0.a(activity).c();
        r1.a();
        // Success goes through the wrapper built from the activity. Failures go straight to the
        // caller's listener.
        formLoader.b(new i0(activity, formLoadFailureListener), formLoadFailureListener::onLoadFailed);
    }

    /** Callback interface to deliver a loaded form. */
    public interface FormLoadedListener {

        /**
         * Callback interface to return the loaded {@link ConsentFormLoader}
         *
         * @param form Instance of {@link ConsentFormLoader}.
         */
        void onFormLoaded(@RecentlyNonNull ConsentFormLoader form);
    }

    /** Form error interface. */
    public interface FormErrorListener {

        /** Callback interface to notify the app of error during the form lifecycle. */
        void onError(@RecentlyNonNull FormError form);
    }
}
