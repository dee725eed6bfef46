/*
 * Tests of the preview screen for a single ringtone. Each test opens it through open, which builds
 * a RingtoneObj for the server's audio 6 and gives that source a 3000 ms duration in
 * ShadowMediaPlayer, so the time labels and progress are predictable. The tests press the screen's
 * buttons and check the player, the button images, RingtoneStore, the written file, dialogs and
 * the system default ringtone. The ringtone field is filled by open, so it is valid only after
 * that call. wait moves the main looper's clock so tasks due in that span run. allowWriteSettings
 * sets the grant the ringtone tests depend on.
 */
package com.telnonix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.telnonix.AppTest;
import com.telnonix.R;
import com.telnonix.model.RingtoneObj;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Collections;

import app.ringtone.RingtoneStore;
import app.util.AppConstants;
import app.util.RingtoneFileUtils;

public class RingtonePreviewActivityTest extends AppTest {
    /**
     * Set by each call to open and read afterwards; it is null until a test opens the preview.
     */
    private RingtoneObj ringtone;

    /** Opens the preview of the server's "Church Bells", a 3 s sound to the host's media player. */
    private RingtonePreviewActivity open() {
        ringtone = new RingtoneObj();
        ringtone.id = "6";
        ringtone.title = "Church Bells";
        ringtone.downloadUrl = server.getUrl() + "/audio/6.mp3";
        // MediaInfo(3000, 0) gives the source a 3000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ringtone.downloadUrl), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Parcels.wrap turns the RingtoneObj into a Parcelable so it can travel as the
        // ringtoneObjKey extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RingtonePreviewActivity.class)
                .putExtra(AppConstants.ringtoneObjKey, Parcels.wrap(ringtone));
        return start(RingtonePreviewActivity.class, intent);
    }

    private static int imageOf(RingtonePreviewActivity preview, int id) {
        // Returns the resource id the button's current drawable was created from, so tests can
        // compare it with R.mipmap ids.
        return shadowOf(((ImageView) preview.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The host's write-settings grant, as the user gives or refuses it in the system settings. */
    private static void allowWriteSettings(boolean allowed) {
        AppOpsManager appOps = RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class);
        // The mode is set for this process's uid and the app's package. MODE_ERRORED stands for a
        // refusal, MODE_ALLOWED for a grant.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), RuntimeEnvironment.getApplication().getPackageName(),
                allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    private static void wait(int millis) {
        // Advances the main looper's clock by millis and runs every task due in that span. This
        // wait(int) overloads Object's wait(long), and an int argument picks this one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void playTogglesPlayAndPauseWithTimeAndProgress() throws Exception {
        RingtonePreviewActivity preview = open();
        assertEquals("Church Bells", ((TextView) preview.findViewById(R.id.song_title)).getText().toString());
        // 3000 ms, shown as minutes and seconds.
        assertEquals("00:03", ((TextView) preview.findViewById(R.id.total_time)).getText().toString());
        preview.findViewById(R.id.play_btn).performClick();
        assertTrue(preview.mediaPlayer.isPlaying());
        assertEquals(R.mipmap.ic_pause, imageOf(preview, R.id.play_btn));
        // 1500 ms is half of the 3000 ms sound, so the time should read 00:01 and the progress
        // about 50.
        wait(1500);
        Thread.sleep(300); // the playback timer ticks on its own thread
        // Runs what the timer thread posted to the main thread during the sleep.
        idle();
        assertEquals("00:01", ((TextView) preview.findViewById(R.id.current_time)).getText().toString());
        // The delta of 5 accepts 45 to 55, allowing for a tick that lands just before or after the
        // halfway point.
        assertEquals(50, ((ProgressBar) preview.findViewById(R.id.ring_progress)).getProgress(), 5);
        preview.findViewById(R.id.play_btn).performClick();
        assertFalse(preview.mediaPlayer.isPlaying());
        assertEquals(R.mipmap.ic_play, imageOf(preview, R.id.play_btn));
    }

    @Test
    public void favouriteTogglesTheStoreAndTheDownloadedTabFollows() {
        MainActivity main = start(MainActivity.class, null);
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_downloaded);
        idle();
        RecyclerView downloaded = main.findViewById(R.id.downloaded_list_recyclerview);
        // The main screen stays on the downloaded tab behind the preview, so the checks below show
        // whether its list follows store changes without being reopened.
        RingtonePreviewActivity preview = open();
        preview.findViewById(R.id.favorite_btn).performClick();
        assertTrue(RingtoneStore.getInstance(preview).contains(ringtone));
        assertEquals(R.mipmap.ic_favorite_yellow, imageOf(preview, R.id.favorite_btn));
        // The single row implies the store held nothing before this test.
        assertEquals(Collections.singletonList("Church Bells"), rows(downloaded));
        // A second press removes the ringtone, and the list falls back to its one empty-state row.
        preview.findViewById(R.id.favorite_btn).performClick();
        assertFalse(RingtoneStore.getInstance(preview).contains(ringtone));
        assertEquals(R.mipmap.ic_favorite_outline, imageOf(preview, R.id.favorite_btn));
        assertEquals(Collections.singletonList("No ringtones"), rows(downloaded));
    }

    @Test
    public void downloadWritesTheFileStoresItsPathAndShowsTheHintOnce() {
        RingtonePreviewActivity preview = open();
        preview.findViewById(R.id.download_btn).performClick();
        idle();
        // The expected name is the title with its space turned into a hyphen, plus .mp3: Church
        // Bells becomes Church-Bells.mp3.
        File file = new File(RingtoneFileUtils.getRingtoneDirectory(preview), "Church-Bells.mp3");
        // More than 1000 bytes separates a real download from an empty or cut-off file. The path
        // doubles as the failure message.
        assertTrue(file.getPath(), file.length() > 1000);
        RingtoneStore store = RingtoneStore.getInstance(preview);
        // The store is loaded again before reading, so the check depends on the saved path.
        store.load();
        assertEquals(file.getAbsolutePath(), store.getRingtones().get(0).localPath);
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        assertEquals(preview.getString(R.string.txt_where_to_find_download_message), ((TextView) hint.findViewById(R.id.message)).getText().toString());
        // The hint's submit button must dismiss it.
        hint.findViewById(R.id.introduce_submit_btn).performClick();
        assertFalse(hint.isShowing());

        preview.findViewById(R.id.download_btn).performClick();
        idle();
        // The second download shows no new hint. The latest dialog is still the dismissed one, so
        // isShowing is false.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void setAsRingtoneMakesTheSystemRingtoneTheNewSound() {
        allowWriteSettings(true);
        RingtonePreviewActivity preview = open();
        preview.findViewById(R.id.ringtone_btn).performClick();
        // 500 ms lets the bottom sheet finish expanding before its state is read.
        wait(500);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, preview.bottomSheetBehavior.getState());
        preview.findViewById(R.id.set_ringtone_btn).performClick();
        // 1500 ms gives the set-ringtone work time to finish and post its result.
        wait(1500);
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(preview, RingtoneManager.TYPE_RINGTONE);
        assertNotNull(uri);
        // The default points at a row in external audio media, so the sound was inserted into
        // MediaStore rather than referenced by its download URL.
        assertTrue(uri.toString(), uri.toString().startsWith(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString()));
        assertTrue(shows(preview.getWindow().getDecorView(), preview.getString(R.string.txt_setup_successful)));
    }

    @Test
    public void aSoundThatCannotBeWrittenSetsNoDefaultAndReportsFailure() {
        allowWriteSettings(true);
        RingtonePreviewActivity preview = open();
        // the host numbers inserted rows from 1: the sound's row takes a stream that fails, as on a full disk
        shadowOf(preview.getContentResolver()).registerOutputStreamSupplier(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 1), () -> new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                throw new IOException("disk full");
            }
        });
        preview.findViewById(R.id.set_ringtone_btn).performClick();
        wait(1500);
        // With the write failing, no default ringtone is set, the lookup returns null, and the
        // failure text is shown.
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(preview, RingtoneManager.TYPE_RINGTONE));
        assertTrue(shows(preview.getWindow().getDecorView(), preview.getString(R.string.txt_setup_failed)));
    }

    @Test
    public void withWriteSettingsRefusedTheDialogAppears() {
        allowWriteSettings(false);
        RingtonePreviewActivity preview = open();
        preview.findViewById(R.id.ringtone_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(preview.getString(R.string.txt_setting_dialog_title), shadowOf(dialog).getTitle().toString());
        // With the grant refused, the ringtone button shows the settings dialog and the sheet
        // stays collapsed, unlike the granted case, which expands it.
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, preview.bottomSheetBehavior.getState());
    }
}
