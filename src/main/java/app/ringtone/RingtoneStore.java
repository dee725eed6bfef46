/*
 * Keeps an ordered list of RingtoneObj in memory and stores it as JSON in SharedPreferences. The
 * single instance loads the stored list when it is created. Every add, remove or clear rewrites
 * the whole list. Items are matched by id, and add moves an item to the front, so the newest
 * entries come first.
 */
package app.ringtone;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.telnonix.model.RingtoneList;
import com.telnonix.model.RingtoneObj;

import java.util.ArrayList;

import app.util.AppConstants;

public class RingtoneStore {
    private static RingtoneStore instance;

    private Context context;

    private ArrayList<RingtoneObj> ringtones;

    /**
     * Fills the list from storage once, when the instance is created.
     */
    private RingtoneStore(Context context) {
        ringtones = new ArrayList<>();
        this.context = context;

        load();
    }

    /**
     * The first context is kept for the life of the store. Later arguments are ignored.
     */
    public static RingtoneStore getInstance(Context context) {
        if (instance == null) {
            instance = new RingtoneStore(context);
        }
        return instance;
    }

    /**
     * Writes the entire list under ringtoneListKey, using apply so the write finishes in the
     * background. Any error is only printed, and the in-memory list stays as it is.
     */
    private void save() {
        try {
            Gson gson = new Gson();

            RingtoneList ringtoneList = new RingtoneList();
            ringtoneList.list = ringtones;
            String json = gson.toJson(ringtoneList);

            SharedPreferences preferences = context.getSharedPreferences(AppConstants.preferencesName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(AppConstants.ringtoneListKey, json);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes any entry with the same id first, so ids stay unique and the item moves to index 0.
     * Example: [A, B] plus a new B gives [B, A].
     */
    public void add(RingtoneObj ringtone) {
        remove(ringtone);
        ringtones.add(0, ringtone);
        save();
    }

    public void clear() {
        ringtones.clear();
        save();
    }

    /**
     * Returns the live list. Changes made through it skip save(), so they are not stored until the
     * next mutation.
     */
    public ArrayList<RingtoneObj> getRingtones() {
        return ringtones;
    }

    /**
     * Compares ids with equals on the argument's id, so that id must not be null.
     */
    public boolean contains(RingtoneObj ringtone) {
        for (RingtoneObj r : ringtones) {
            if (ringtone.id.equals(r.id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the in-memory list with the stored one. If nothing is stored, or the JSON cannot be
     * parsed, the list stays empty.
     */
    public void load() {
        SharedPreferences preferences = context.getSharedPreferences(AppConstants.preferencesName, Context.MODE_PRIVATE);
        String json = preferences.getString(AppConstants.ringtoneListKey, "");
        ringtones.clear();
        try {
            Gson gson = new Gson();
            RingtoneList ringtoneList = gson.fromJson(json, RingtoneList.class);
            if (ringtoneList != null) {
                ringtones.addAll(ringtoneList.list);
            }
        } catch (Exception e) {
            // Unreadable data leaves the list empty
        }
    }

    /**
     * Removes only the first entry with a matching id. It saves even when no entry matched.
     */
    public void remove(RingtoneObj ringtone) {
        RingtoneObj selected = null;
        for (RingtoneObj ringtoneObj : ringtones) {
            if (ringtone.id.equals(ringtoneObj.id)) {
                selected = ringtoneObj;
                break;
            }
        }
        if (selected != null) {
            ringtones.remove(selected);
        }
        save();
    }
}
