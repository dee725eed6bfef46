/*
 * Checks RingtoneStore through its singleton and through fresh instances made with the private
 * constructor, which read back what was saved. The cases cover keeping one entry per id with the
 * newest first, removal and clearing, unreadable saved data, and the preview screen's history
 * writes.
 */
package app.ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.telnonix.AppTest;
import com.telnonix.activity.RingtonePreviewActivity;
import com.telnonix.model.RingtoneObj;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import app.util.AppConstants;

public class RingtoneStoreTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static RingtoneObj ringtone(String id) {
        RingtoneObj ringtone = new RingtoneObj();
        ringtone.id = id;
        ringtone.title = "Tone " + id;
        return ringtone;
    }

    private static List<String> ids(List<RingtoneObj> ringtones) {
        List<String> ids = new ArrayList<>();
        for (RingtoneObj r : ringtones) {
            ids.add(r.id);
        }
        return ids;
    }

    /** A new store, as the next start of the app makes, reading what was saved. */
    private RingtoneStore freshStore() throws Exception {
        // The constructor is private, so reflection makes a second store beside the singleton.
        Constructor<RingtoneStore> constructor = RingtoneStore.class.getDeclaredConstructor(Context.class);
        constructor.setAccessible(true);
        return constructor.newInstance(context);
    }

    @Test
    public void addRemoveAndClearKeepOneEntryPerIdNewestFirstAndAreSaved() throws Exception {
        RingtoneStore store = RingtoneStore.getInstance(context);
        store.add(ringtone("1"));
        store.add(ringtone("2"));
        store.add(ringtone("3"));
        // Adding id 1 again moves it to the front, so 1, 2, 3, 1 gives 1, 3, 2.
        store.add(ringtone("1"));
        assertEquals(List.of("1", "3", "2"), ids(store.getRingtones()));
        // A new object with the same id removes the entry, so removal matches by id.
        store.remove(ringtone("3"));
        assertEquals(List.of("1", "2"), ids(store.getRingtones()));
        assertEquals(List.of("1", "2"), ids(freshStore().getRingtones()));
        store.clear();
        assertTrue(freshStore().getRingtones().isEmpty());
    }

    @Test
    public void unreadableStoredDataLeavesTheListEmpty() throws Exception {
        // commit writes synchronously, so the fresh store reads the broken value.
        context.getSharedPreferences(AppConstants.preferencesName, Context.MODE_PRIVATE).edit()
                .putString(AppConstants.ringtoneListKey, "{not json").commit();
        assertTrue(freshStore().getRingtones().isEmpty());
    }

    @Test
    public void previewHistoryKeepsOneEntryPerIdNewestFirstWhereTheStoreReadsIt() throws Exception {
        RingtoneObj shown = ringtone("6");
        // The shown ringtone points at the test server's audio, so the preview can start.
        shown.downloadUrl = server.getUrl() + "/audio/6.mp3";
        RingtonePreviewActivity preview = start(RingtonePreviewActivity.class,
                new Intent(context, RingtonePreviewActivity.class).putExtra(AppConstants.ringtoneObjKey, Parcels.wrap(shown)));
        preview.saveToHistory(ringtone("1"));
        preview.saveToHistory(ringtone("2"));
        // The repeat of 1 moves it ahead of 2 instead of adding a second entry.
        preview.saveToHistory(ringtone("1"));
        assertEquals(List.of("1", "2"), ids(freshStore().getRingtones()));
    }
}
