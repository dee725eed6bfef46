// Stand-in for the consent SDK's internals (not served here): hands out the consent form, which
// records consent as given when it is loaded on an activity and then calls its listener with null.
package d.a.a.b.d.e;

import app.consent.ConsentFormLoader;
import app.consent.ConsentHelper;

public final class n0 {
    private final x0 owner;

    n0(x0 owner) {
        this.owner = owner;
    }

    public void b(ConsentHelper.FormLoadedListener loadedListener, ConsentHelper.FormErrorListener errorListener) {
        ConsentFormLoader form = (activity, listener) -> {
            owner.giveConsent();
            listener.onLoadFailed(null);
        };
        loadedListener.onFormLoaded(form);
    }
}
