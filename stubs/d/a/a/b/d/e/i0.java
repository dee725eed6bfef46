// Stand-in for the consent SDK's internals (not served here): the FormLoadedListener that loads the
// handed form on the given activity.
package d.a.a.b.d.e;

import android.app.Activity;

import app.consent.ConsentFormLoader;
import app.consent.ConsentHelper;

public final class i0 implements ConsentHelper.FormLoadedListener {
    private final Activity activity;
    private final ConsentFormLoader.LoadFailureListener listener;

    public i0(Activity activity, ConsentFormLoader.LoadFailureListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onFormLoaded(ConsentFormLoader form) {
        form.loadConsentForm(activity, listener);
    }
}
