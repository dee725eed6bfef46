/*
 * Sends named analytics events to FirebaseAnalytics through one shared instance that is created on
 * first use. The public static strings are the event names that callers hand to logEvent, which
 * sends each event with no custom parameters.
 */
package app.ringtone;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsHelper {
    /**
     * Set by the first getInstance call and reused after that.
     */
    private static AnalyticsHelper instance;
    private FirebaseAnalytics firebaseAnalytics;
    
    /**
     * These names are plain static strings, not constants, so any code can reassign them.
     */
    public static String downloadSuccess = "download_success";
    public static String setRingtone = "set_ringtone";
    public static String setNotification = "set_notification";
    public static String setAlarm = "set_alarm";
    public static String ringtonePreview = "ringtone_preview";
    public static String searchRequest = "search_request";
    public static String viewDownloadedList = "view_downloaded_list";
    public static String viewCategoriesList = "view_categories_list";
    public static String viewBrowsePage = "view_browse_page";
    public static String viewSearchPage = "view_search_page";
    public static String viewWebsite = "view_website";
    public static String viewPrivacyPolicy = "view_privacy_policy";
    public static String addFavorite = "add_favorite";
    public static String removeFavorite = "remove_favorite";
    public static String viewBrowseNewest = "view_browse_newest";
    public static String viewBrowsePopular = "view_browse_popular";
    public static String viewBrowseFeatured = "view_browse_featured";
    public static String viewBrowseCategories = "view_browse_categories";

    private AnalyticsHelper(Context context) {
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * The context is used only on the first call, to create the FirebaseAnalytics instance. Later
     * calls return that same helper whatever context they pass.
     */
    public static AnalyticsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsHelper(context);
        }
        return instance;
    }

    public void logEvent(String eventName) {
        // The Bundle is empty, so only the event name is sent.
        Bundle bundle = new Bundle();
        firebaseAnalytics.logEvent(eventName, bundle);
    }
}
