/*
 * Shared mutable settings: the ad switch, the SharedPreferences file name and keys, other key
 * strings, site addresses and the ringtone folder name.
 */
package app.util;

public class AppConstants {
    /**
     * Read by AdManager. When false, no interstitial is loaded or shown.
     */
    public static boolean adsEnabled = true;

    /**
     * SharedPreferences file that RingtoneStore reads and writes.
     */
    public static String preferencesName = "telnonix_preferenece";
    public static String ringtoneStringKey = "telnonix_string";
    /**
     * Key under which RingtoneStore keeps its JSON list.
     */
    public static String ringtoneListKey = "telnonix_string";

    public static String ringtoneObjKey = "ringtone_obj";
    public static String categoryIdKey = "category_id";
    public static String categoryNameKey = "category_name";
    public static String categoryCodeKey = "category_code";

    public static String showRateAppDialogKey = "show_rate_app_dialog";
    public static String previewRingtoneKey = "preview_ringtone";
    public static String showWhereDownloadDialogKey = "show_where_download_dialog";

    public static String websiteUrl = "https://app.example";
    public static String privacyPolicyUrl = "https://app.example/privacy.html";
    /**
     * Base address of the ringtone server, with no trailing slash.
     */
    public static String apiUrl = "https://app.example/api";

    /**
     * Appended directly after the storage path by getRingtoneDirectory, so it needs slashes on
     * both ends.
     */
    public static String ringtoneFolder = "/TelnoNix/";
}
