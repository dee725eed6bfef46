package app.consent;

import android.content.Context;

import androidx.annotation.RecentlyNonNull;

import d.a.a.b.d.e.l1;

import java.util.ArrayList;
import java.util.List;

/** Contains settings for a form to appear in debug mode. */
public class DebugSettings {

  private final int debugGeography;
  private final boolean debugEnabled;

  /**
   * Takes the geography from the builder at construction, so later changes to the builder do not
   * reach this object. The token argument is never read.
   */
  DebugSettings(boolean debugEnabled, DebugSettings.Builder builder, ConsentBuilderToken token) {
    this.debugEnabled = debugEnabled;
    this.debugGeography = DebugSettings.Builder.getGeography(builder);
  }

  /**
   * Returns the geography where debug mode should apply.
   *
   * @return The debug geography taken from the builder.
   */
  public int getDebugGeography() {
    return debugGeography;
  }

  public boolean isDebugEnabled() {
    return debugEnabled;
  }

  /** A builder for {@link DebugSettings}. */
  public static class Builder {

    private final Context context;
    private final List<String> testDeviceIds;
    private int geography;
    private boolean forceDebugEnabled;

    /**
     * Creates a {@link DebugSettings.Builder}.
     *
     * @param context {@link Context} whose application context is used to look up the device id.
     */
    public Builder(@RecentlyNonNull Context context) {
      this.testDeviceIds = new ArrayList<>();
      // Geography stays 0 unless it is changed before build().
      this.geography = 0;
      // Only the application context is kept, so the builder holds no reference to the activity or
      // other context passed in.
      this.context = context.getApplicationContext();
    }

    /**
     * Constructs a {@link DebugSettings} from the values set in this builder.
     *
     * @return A {@link DebugSettings} with the values set in this builder.
     */
    @RecentlyNonNull
    public DebugSettings build() {
      // Debug mode is on when the SDK reports it, the device id is listed, or it is forced.
      boolean enabled = l1.b();
      // The device id lookup and the forced flag are checked only when the first check returned
      // false.
      if (!enabled) {
        enabled = testDeviceIds.contains(l1.a(context)) || this.forceDebugEnabled;
      }

      return new DebugSettings(enabled, this, null);
    }

    static final int getGeography(DebugSettings.Builder builder) {
      return builder.geography;
    }
  }
}
