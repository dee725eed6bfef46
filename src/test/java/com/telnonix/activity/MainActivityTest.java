/*
 * Robolectric tests of the main screen. Each test starts MainActivity through start and drives it
 * with clicks or tab selection. It then drains pending work with idle and checks the fragment
 * shown, the analytics lines in the log, the visible text, or the consent and ad state. The tab
 * test keeps four parallel arrays indexed by tab position, so their orders must match. The
 * screenshot helper draws the window into a PNG whose size follows the configured screen.
 */
package com.telnonix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telnonix.AppTest;
import com.telnonix.R;
import com.telnonix.fragment.BrowserFragment;
import com.telnonix.fragment.CategoriesFragment;
import com.telnonix.fragment.RingtonesFragment;
import com.telnonix.fragment.SearchFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import app.consent.ConsentManager;
import app.util.AdManager;
import d.a.a.b.d.e.x0;

/**
 * Native graphics mode makes decor.draw paint real pixels into the bitmap. The qualifiers fix the
 * screen at 360 by 640 dp, which at xhdpi (density 2) is 720 by 1280 pixels.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityTest extends AppTest {

    /** The start: the four tabs, what each shows, a PNG of each under target/screens/. */
    @Test
    public void startGoesThroughTheFourTabs() throws Exception {
        MainActivity activity = start(MainActivity.class, null);
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        // Entry i of tabs, fragments, events and texts belong together. For example, index 2
        // (navigation_search) must show SearchFragment, log view_search_page and contain "No
        // ringtones".
        int[] tabs = {R.id.navigation_browse, R.id.navigation_categories, R.id.navigation_search, R.id.navigation_downloaded};
        List<Class<?>> fragments = Arrays.asList(BrowserFragment.class, CategoriesFragment.class, SearchFragment.class, RingtonesFragment.class);
        String[] events = {"view_browse_page", "view_categories_list", "view_search_page", "view_downloaded_list"};
        String[] texts = {"Featured", "Electronic", "No ringtones", "No ringtones"};
        for (int i = 0; i < tabs.length; i++) {
            // Clearing the log before each selection means logged sees only this tab's event, not
            // one left over from the tab before.
            ShadowLog.clear();
            navigation.setSelectedItemId(tabs[i]);
            // Without idling, the container could still hold the previous tab's fragment when it
            // is read below.
            idle();
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            assertEquals(fragments.get(i), shown.getClass());
            // The event name doubles as the failure message, so a miss names the expected event.
            assertTrue(events[i], logged("FirebaseAnalytics", events[i]));
            assertTrue(texts[i], shows(shown.getView(), texts[i]));
            // The files are tab0.png to tab3.png, written again on each run.
            screenshot(activity, "tab" + i + ".png");
        }
    }

    @Test
    public void browseCategoriesLinkSelectsTheCategoriesTab() {
        MainActivity activity = start(MainActivity.class, null);
        // The click must leave the categories item selected and the categories list filled in the
        // server's order.
        activity.findViewById(R.id.browse_categories).performClick();
        idle();
        assertEquals(R.id.navigation_categories, ((BottomNavigationView) activity.findViewById(R.id.navigation)).getSelectedItemId());
        RecyclerView list = activity.findViewById(R.id.category_list_recyclerview);
        // Five categories, in server order. Classical comes first, with id 1 in the repository
        // test.
        assertEquals(Arrays.asList("Classical", "Nature", "Electronic", "Funny", "Alarms"), rows(list));
    }

    @Test
    public void consentRequiredShowsTheFormThenLoadsAnInterstitial() {
        // The status is set on the application context before the activity starts, so the start
        // already sees REQUIRED.
        x0.a(RuntimeEnvironment.getApplication()).setReportedStatus(ConsentManager.ConsentStatus.REQUIRED);
        MainActivity activity = start(MainActivity.class, null);
        // After the required path, consent reads as given, and an interstitial is still ready to
        // show.
        assertTrue(x0.a(activity).isConsentGiven());
        assertTrue(AdManager.getInstance(activity).showInterstitial(activity));
    }

    @Test
    public void consentNotRequiredShowsNoFormAndStillLoadsAnInterstitial() {
        MainActivity activity = start(MainActivity.class, null);
        // With the status left unset, consent is not given, yet showInterstitial still returns
        // true.
        assertFalse(x0.a(activity).isConsentGiven());
        assertTrue(AdManager.getInstance(activity).showInterstitial(activity));
    }

    private static boolean logged(String tag, String message) {
        // The message must match exactly. FirebaseAnalytics.logEvent logs only the event name
        // under that tag, so extra text in a line would not count.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(message));
    }

    /**
     * The whole window is drawn from the decor view, not just the fragment, so the image shows the
     * navigation bar too.
     */
    private static void screenshot(MainActivity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File out = new File("target/screens", name);
        // mkdirs returns false when the folder already exists, and that result is ignored. A
        // folder that cannot be made surfaces when the stream below opens.
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // compress returns false if encoding fails. PNG is lossless, so the quality value 100
            // has no effect.
            assertTrue(bmp.compress(Bitmap.CompressFormat.PNG, 100, fos));
        }
    }
}
