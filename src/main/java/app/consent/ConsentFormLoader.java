package app.consent;

import android.app.Activity;

import androidx.annotation.RecentlyNonNull;

/** Loads the privacy and messages form. */
public interface ConsentFormLoader {

  /**
   * Loads consent forms.
   *
   * @param formLoadFailureListener {@link LoadFailureListener} to call if loading fails.
   */
  void loadConsentForm(
      @RecentlyNonNull Activity activity,
      @RecentlyNonNull LoadFailureListener formLoadFailureListener);

  /** Loading failure callback. */
  interface LoadFailureListener {

    /** Called after form loading fails. */
    void onLoadFailed(FormError formError);
  }
}
