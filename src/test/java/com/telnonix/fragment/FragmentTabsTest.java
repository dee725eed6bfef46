/*
 * Tests of the four tab fragments inside MainActivity, each reached through startOnTab, which
 * starts the activity, selects a navigation item and idles. The search tests type into the
 * SearchView and check the result rows, the interstitial logged on a tap and the preview Intent.
 * They also check that a stale reply cannot replace newer results, which one test arranges by
 * collecting IO work in a list and running it in a chosen order. The other tests check the
 * categories error text when the server fails, and the downloaded list's delete-all flow against
 * RingtoneStore.
 */
package com.telnonix.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telnonix.AppTest;
import com.telnonix.R;
import com.telnonix.activity.MainActivity;
import com.telnonix.activity.RingtonePreviewActivity;
import com.telnonix.model.RingtoneObj;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.ringtone.RingtoneStore;
import app.util.AppConstants;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

public class FragmentTabsTest extends AppTest {

    private MainActivity startOnTab(int tab) {
        MainActivity main = start(MainActivity.class, null);
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(tab);
        idle();
        return main;
    }

    @Test
    public void searchShowsTheMatchesAndClearsOnAQueryWithNone() {
        MainActivity main = startOnTab(R.id.navigation_search);
        SearchView searchView = main.findViewById(R.id.search_view);
        RecyclerView list = main.findViewById(R.id.search_result_recyclerview);
        // Passing true submits the query.
        searchView.setQuery("bell", true);
        idle();
        assertEquals(Arrays.asList("Morning Bells", "Church Bells", "Digital Bell", "Fire Bell"), rows(list));
        MainActivity.appVersion.showInterstitialNumber = 1; // the server's 1 in n, made 1 in 1
        ShadowLog.clear();
        // The second row is Church Bells. InterstitialAd.show logs "interstitial shown" under the
        // Ads tag, which the check looks for.
        list.getChildAt(1).performClick();
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(l -> l.msg.equals("interstitial shown")));
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(RingtonePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("Church Bells", ((RingtoneObj) Parcels.unwrap(preview.getParcelableExtra(AppConstants.ringtoneObjKey))).title);
        // A query with no match replaces the rows with the single empty-state row.
        searchView.setQuery("zzz", true);
        idle();
        assertEquals(Collections.singletonList("No ringtones"), rows(list));
    }

    @Test
    public void aLateReplyToAnEarlierKeystrokeDoesNotReachTheResults() {
        MainActivity main = startOnTab(R.id.navigation_search);
        SearchView searchView = main.findViewById(R.id.search_view);
        RecyclerView list = main.findViewById(R.id.search_result_recyclerview);
        List<Runnable> requests = new ArrayList<>();
        // Each task for the IO scheduler is added to requests instead of being run, in scheduling
        // order. Index 0 serves "b" and index 1 serves "bell".
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.from(requests::add));
        // Passing false changes the text without submitting, so these searches come from text
        // changes alone.
        searchView.setQuery("b", false);
        searchView.setQuery("bell", false);
        // The newer request runs first, and its rows must appear.
        requests.get(1).run();
        assertEquals(Arrays.asList("Morning Bells", "Church Bells", "Digital Bell", "Fire Bell"), rows(list));
        int shown = list.getAdapter().getItemCount();
        requests.get(0).run(); // the reply to "b" comes last
        idle();
        // An equal count shows the reply to "b" was not applied over the "bell" results.
        assertEquals(shown, list.getAdapter().getItemCount());
    }

    @Test
    public void categoriesShowTheErrorWhenTheServerFails() {
        // An unknown path makes the categories request fail, and the tab must show the error text.
        AppConstants.apiUrl = server.getUrl() + "/down";
        MainActivity main = startOnTab(R.id.navigation_categories);
        assertTrue(shows(main.getWindow().getDecorView(), main.getString(R.string.txt_error_message)));
    }

    @Test
    public void downloadedShowsTheStoreAndDeleteAllEmptiesStoreAndList() {
        Context context = RuntimeEnvironment.getApplication();
        // The entries are added before the activity starts. Each title also serves as the id,
        // which keeps the two entries distinct.
        for (String title : new String[] {"First", "Second"}) {
            RingtoneObj ringtone = new RingtoneObj();
            ringtone.id = title;
            ringtone.title = title;
            RingtoneStore.getInstance(context).add(ringtone);
        }
        MainActivity main = startOnTab(R.id.navigation_downloaded);
        RecyclerView list = main.findViewById(R.id.downloaded_list_recyclerview);
        // Newest first: Second, added last, is listed on top.
        assertEquals(Arrays.asList("Second", "First"), rows(list));
        View deleteAll = main.findViewById(R.id.delete_all_btn);
        deleteAll.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(RingtoneStore.getInstance(context).getRingtones().isEmpty());
        assertEquals(Collections.singletonList("No ringtones"), rows(list));
        // With nothing left, the delete-all button is hidden.
        assertEquals(View.GONE, deleteAll.getVisibility());
    }
}
