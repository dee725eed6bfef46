/*
 * Hosts four tabs in one fragment container: every bottom-navigation selection calls showTab,
 * which replaces the container's fragment with a new one and logs the matching analytics event. An
 * OpenCategoriesEvent posted on the default EventBus switches to the categories tab by the same
 * path, so the activity stays subscribed from onCreate to onDestroy. Start-up also fetches the
 * server settings into the static appVersion and runs the consent flow, and every outcome of that
 * flow ends in startAds.
 */
package com.telnonix.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telnonix.R;
import com.telnonix.api.RingtoneRepository;
import com.telnonix.fragment.BrowserFragment;
import com.telnonix.fragment.CategoriesFragment;
import com.telnonix.fragment.RingtonesFragment;
import com.telnonix.fragment.SearchFragment;
import com.telnonix.model.AppVersion;

import app.consent.ConsentHelper;
import app.consent.ConsentRequestParams;
import app.ringtone.AnalyticsHelper;
import app.ringtone.BottomNavigationHelper;
import app.ringtone.DownloadCallback;
import app.ringtone.common.OpenCategoriesEvent;
import app.util.AdManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Launcher screen: four tabs in a bottom navigation, Browse first. At start it loads the server's
 * AppVersion and asks for consent, and then the ads start.
 */
public class MainActivity extends BaseActivity {

    /**
     * Null until the server has answered.
     */
    public static AppVersion appVersion;

    BottomNavigationView navigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        navigation = findViewById(R.id.navigation);
        BottomNavigationHelper.disableShiftMode(navigation);
        navigation.setOnItemSelectedListener(item -> {
            showTab(item.getItemId());
            return true;
        });
        // A recreated activity gets its fragment back from the fragment manager, so the Browse tab
        // is added only on a fresh start.
        if (savedInstanceState == null) {
            showTab(R.id.navigation_browse);
        }
        // This must be paired with the unregister in onDestroy, or the bus keeps a reference to
        // this finished activity and goes on calling it.
        EventBus.getDefault().register(this);
        loadAppVersion();
        requestConsent();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(OpenCategoriesEvent event) {
        // Selecting the item fires the navigation listener, so showTab builds the categories
        // fragment and logs its event.
        navigation.setSelectedItemId(R.id.navigation_categories);
    }

    void showTab(int itemId) {
        Fragment fragment;
        String event;
        if (itemId == R.id.navigation_categories) {
            fragment = new CategoriesFragment();
            event = AnalyticsHelper.viewCategoriesList;
        } else if (itemId == R.id.navigation_search) {
            fragment = new SearchFragment();
            event = AnalyticsHelper.viewSearchPage;
        } else if (itemId == R.id.navigation_downloaded) {
            fragment = new RingtonesFragment();
            event = AnalyticsHelper.viewDownloadedList;
        } else {
            fragment = new BrowserFragment();
            event = AnalyticsHelper.viewBrowsePage;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        AnalyticsHelper.getInstance(this).logEvent(event);
    }

    private void loadAppVersion() {
        RingtoneRepository.loadAppVersion(new DownloadCallback<AppVersion>() {
            @Override
            public void onSuccess(List<AppVersion> items) {
                // loadAppVersion wraps the one parsed object in a single-item list, so index 0 is
                // that object; nothing here waits for this assignment.
                appVersion = items.get(0);
            }

            @Override
            public void onError(String error) {
                // Without it the ads keep their defaults.
            }
        });
    }

    private void requestConsent() {
        // Consent obtained leads to the consent form, whose callback starts the ads; a failed
        // request starts them directly.
        ConsentHelper.getConsentManager(this).requestConsent(this, new ConsentRequestParams.Builder().build(),
                () -> ConsentHelper.loadConsentForm(this, formError -> startAds()),
                formError -> startAds());
    }

    private void startAds() {
        AdManager.getInstance(getApplicationContext()).loadInterstitial();
    }
}
