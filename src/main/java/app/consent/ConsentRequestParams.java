package app.consent;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

/**
 * A request object to provide data about a request.
 */
public class ConsentRequestParams {

  private final DebugSettings debugSettings;
  private final String privacyPolicyUrl;
  private final boolean tagForUnderAge;

  /**
   * Values are read from the builder once, here. The token argument is never used, and build()
   * passes null for it.
   */
  ConsentRequestParams(Builder builder, ConsentParamsToken token) {
    this.tagForUnderAge = Builder.isTagForUnderAge(builder);
    this.privacyPolicyUrl = Builder.getPrivacyPolicyUrl(builder);
    this.debugSettings = Builder.getDebugSettings(builder);
  }

  /** Gets debug settings. */
  @RecentlyNullable
  public DebugSettings getDebugSettings() {
    // Null when the builder held no debug settings.
    return debugSettings;
  }

  /** Gets whether consent information should be requested for users tagged as being under age. */
  public boolean isTagForUnderAge() {
    return tagForUnderAge;
  }

  /** Gets the privacy policy URL. May be null. */
  @RecentlyNullable
  public final String getPrivacyPolicyUrl() {
    return this.privacyPolicyUrl;
  }

  /**
   * A builder for {@link ConsentRequestParams}.
   */
  public static final class Builder {

    private DebugSettings debugSettings;
    private String privacyPolicyUrl;
    private boolean tagForUnderAge;

    /**
     * Constructs a {@link ConsentRequestParams}.
     *
     * @return A new {@link ConsentRequestParams}.
     */
    @RecentlyNonNull
    public ConsentRequestParams build() {
      // Copies the builder's current values, so the builder can still be changed or reused
      // afterwards.
      return new ConsentRequestParams(this, null);
    }

    static final DebugSettings getDebugSettings(Builder builder) {
      return builder.debugSettings;
    }

    static final String getPrivacyPolicyUrl(Builder builder) {
      return builder.privacyPolicyUrl;
    }

    static final boolean isTagForUnderAge(Builder builder) {
      return builder.tagForUnderAge;
    }
  }
}
