// Stand-in for the consent SDK's internals (not served here), plain: one instance per app. Its
// ConsentManager records the status on request (NOT_REQUIRED unless a test has set REQUIRED here)
// and reports success; the form it hands out records consent as given when loaded on an activity.
package d.a.a.b.d.e;

import android.app.Activity;
import android.content.Context;

import app.consent.ConsentManager;
import app.consent.ConsentRequestParams;

public final class x0 {
    private static x0 instance;

    private final Context context;
    private ConsentManager.ConsentStatus reportedStatus = ConsentManager.ConsentStatus.NOT_REQUIRED;
    private ConsentManager.ConsentStatus status = ConsentManager.ConsentStatus.UNKNOWN;
    private boolean consentGiven;

    private x0(Context context) {
        this.context = context;
    }

    public static synchronized x0 a(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new x0(app);
        }
        return instance;
    }

    public ConsentManager b() {
        return new ConsentManager() {
            @Override
            public void requestConsent(Activity activity, ConsentRequestParams consentRequestParams,
                                       SuccessListener formSuccessListener, DismissListener formDismissListener) {
                status = reportedStatus;
                formSuccessListener.onSuccess();
            }

            @Override
            public boolean isConsentRequired() {
                return status == ConsentStatus.REQUIRED;
            }
        };
    }

    public n0 c() {
        return new n0(this);
    }

    /** Set by a test: the status that the next consent request finds. */
    public void setReportedStatus(ConsentManager.ConsentStatus status) {
        reportedStatus = status;
    }

    public boolean isConsentGiven() {
        return consentGiven;
    }

    void giveConsent() {
        consentGiven = true;
    }
}
