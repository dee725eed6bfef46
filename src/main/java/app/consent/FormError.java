package app.consent;

import androidx.annotation.RecentlyNonNull;

/** Contains information about a form error. */

public class FormError {

  private final int errorCode;
  private final String message;

  /**
   * Stores the code and message as given. The code is not range-checked.
   */
  public FormError(int errorCode, @RecentlyNonNull String message) {
    this.errorCode = errorCode;
    this.message = message;
  }

  /** Gets a form error error code. */
  public int getErrorCode() {
    return this.errorCode;
  }

  /** Gets a form error message. */
  @RecentlyNonNull
  public String getMessage() {
    return this.message;
  }
}
