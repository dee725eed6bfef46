/*
 * Checks AdManager against the messages it logs under the Ads tag. The cases cover how often the
 * interstitial is allowed without server settings, that showing an ad starts the next load, and
 * which ad unit a load uses.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.telnonix.AppTest;
import com.telnonix.R;
import com.telnonix.activity.MainActivity;
import com.telnonix.model.AppVersion;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

public class AdManagerTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** What the ads stand-in logged: the units it was asked to load and the ads it showed. */
    private static List<String> adLog() {
        return ShadowLog.getLogsForTag("Ads").stream().map(l -> l.msg).filter(m -> m.startsWith("interstitial"))
                .collect(Collectors.toList());
    }

    @Test
    public void withoutAnAppVersionTheInterstitialAlwaysShows() {
        // appVersion is null here because AppTest resets it, and each of the 20 calls to both
        // checks must return true.
        AdManager adManager = AdManager.getInstance(context);
        for (int i = 0; i < 20; i++) {
            assertTrue(adManager.shouldShowInterstitial());
            assertTrue(adManager.shouldShowInterstitialDoubled());
        }
    }

    @Test
    public void showingALoadedAdLoadsTheNextOne() {
        AdManager adManager = AdManager.getInstance(context);
        adManager.loadInterstitial();
        // idle runs the queued load so an ad is ready before showInterstitial.
        idle();
        ShadowLog.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(adManager.showInterstitial(activity));
        assertEquals("interstitial shown", adLog().get(0));
        // A successful show is logged first, then the load of the next ad.
        assertTrue(adLog().get(1).startsWith("interstitial load "));
    }

    @Test
    public void theRemoteAdUnitReplacesTheResourcesOnlyWhenFlaggedOnAndNotEmpty() {
        String resourceUnit = "interstitial load " + context.getString(R.string.inter_ad_unit_id);
        // Each case holds the flag, the remote unit and the expected log. Only flag on with a
        // non-empty unit uses the remote unit; the others fall back to the unit in resources.
        Object[][] cases = {{true, "remote-unit", "interstitial load remote-unit"}, {false, "remote-unit", resourceUnit}, {true, "", resourceUnit}};
        for (Object[] c : cases) {
            MainActivity.appVersion = new AppVersion();
            MainActivity.appVersion.useNewInterstitialAdUnit = (Boolean) c[0];
            MainActivity.appVersion.newInterstitialAdUnit = (String) c[1];
            ShadowLog.clear();
            AdManager.getInstance(context).loadInterstitial();
            assertEquals(List.of((String) c[2]), adLog());
        }
    }
}
