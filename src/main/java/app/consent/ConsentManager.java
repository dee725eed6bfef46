package app.consent;

import android.app.Activity;

import androidx.annotation.RecentlyNonNull;

/** Provides information about a user's current consent. */
public interface ConsentManager {

  /**
   * Starts a consent request on the given activity with the given parameters, and reports back
   * through the success or dismiss listener.
   */
  void requestConsent(
      @RecentlyNonNull Activity activity,
      @RecentlyNonNull ConsentRequestParams consentRequestParams,
      @RecentlyNonNull SuccessListener formSuccessListener,
      @RecentlyNonNull DismissListener formDismissListener);

  /**
   * ConsentHelper skips loading a form when this returns false.
   */
  boolean isConsentRequired();

  /** Dismissal callback. */
  interface DismissListener {

    /** Called after the flow is dismissed, with the error that caused it. */
    void onDismissed(@RecentlyNonNull FormError formError);
  }

  /** Success callback. */
  interface SuccessListener {

    /** Called on success. */
    void onSuccess();
  }

  /** The possible statuses of a user's consent. */
  enum ConsentStatus {

    /** Unknown consent status. */
    @RecentlyNonNull
    UNKNOWN,

    /** Consent is not required. */
    @RecentlyNonNull
    NOT_REQUIRED,

    /** Consent is required. */
    @RecentlyNonNull
    REQUIRED;
  }
}
