/*
 * Plays a preview of a single ringtone passed in through the launching intent, and lets the user
 * favorite it, download it, or install it as the system ringtone, notification or alarm sound.
 * onCreate unwraps the ringtone and binds the views. startPlaybackTimer then prepares the player
 * on a background thread, while a timer task polls the player position to drive the progress bar
 * and the time label. Download and install work runs on an io scheduler and reports back on the
 * main thread through a progress dialog, toasts and snackbars. The shared fields mediaPlayer,
 * playbackTimer and isPrepared tie playback, the progress timer and the play button together, and
 * onDestroy releases the player and cancels the timer.
 */
package com.telnonix.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.telnonix.R;
import com.telnonix.model.RingtoneList;
import com.telnonix.model.RingtoneObj;

import app.ringtone.AnalyticsHelper;
import app.ringtone.RingtoneStore;
import app.ringtone.common.RingtoneChangedEvent;
import app.util.AdManager;
import app.util.AppConstants;
import app.util.RingtoneFileUtils;

import org.greenrobot.eventbus.EventBus;
import org.parceler.Parcels;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class RingtonePreviewActivity extends BaseActivity {

    /**
     * Ringtone being previewed, unwrapped from the intent in onCreate. Its localPath is set after
     * a successful download, and its title names the downloaded files.
     */
    RingtoneObj ringtone;
    /**
     * Remote address played when no local copy exists; it is copied from ringtone.downloadUrl in
     * onCreate.
     */
    String sourceUrl;
    /**
     * Set by preparePlayer when ringtone.localPath names an existing file. A local file starts
     * playing at once, while a remote one waits for the play button.
     */
    boolean isLocalFile = false;
    /**
     * Gate for togglePlay, set only in the prepared listener, so taps made before preparation
     * finishes do nothing.
     */
    boolean isPrepared = false;
    /**
     * Result of the last install attempt, written on the io thread in applyAsSystemSound and read
     * on the main thread after completion.
     */
    boolean downloaded;
    MediaPlayer mediaPlayer;

    /**
     * Created in startPlaybackTimer but only scheduled once the player is prepared. onDestroy
     * cancels it and sets it to null, which the prepared listener checks.
     */
    Timer playbackTimer;
    TimerTask playbackTimerTask;
    ProgressDialog progressDialog;
    BottomSheetBehavior bottomSheetBehavior;
    /**
     * Cached favorite state. It is re-read from RingtoneStore on each favorite tap, so it follows
     * the store rather than drifting from it.
     */
    boolean isFavorite = false;

    @BindView(R.id.play_btn)
    ImageView playBtn;

    @BindView(R.id.song_title)
    TextView songTitle;

    @BindView(R.id.total_time)
    TextView totalTimeTv;

    @BindView(R.id.current_time)
    TextView currentTimeTv;

    @BindView(R.id.ring_progress)
    ProgressBar progressBar;

    @BindView(R.id.favorite_btn)
    ImageView favoriteBtn;

    @BindView(R.id.bottom_sheet)
    View bottomSheet;

    @BindView(R.id.download_btn)
    ImageView downloadBtn;

    @BindView(R.id.set_ringtone_btn)
    ImageView setRingtoneBtn;

    @BindView(R.id.banner_ad)
    AdView mBannerAdView;

    @BindView(R.id.set_ringtone_text)
    TextView setRingtoneTv;

    @BindView(R.id.set_notification_text)
    TextView setNotificationTv;

    @BindView(R.id.set_alarm_text)
    TextView setAlarmTv;



    /**
     * Requests a banner when ads are enabled. The view gets a size from AdManager only when none
     * was already set, because a banner needs a size before loading. When ads are disabled the
     * banner is hidden.
     */
    private void loadAd(){
        if (AppConstants.adsEnabled) {
            AdRequest adRequest = new AdRequest.Builder().build();
            if (mBannerAdView.getAdSize() == null) {
                mBannerAdView.setAdSize(AdManager.getInstance(getApplicationContext()).getAdSize(this));
            }
            mBannerAdView.loadAd(adRequest);
        }
        else {
            mBannerAdView.setVisibility(View.GONE);
        }
    }


    /**
     * Builds a player on the music stream, choosing the local file when one exists and the remote
     * URL otherwise, then prepares it synchronously. It is called from a background thread in
     * startPlaybackTimer, so the blocking prepare never runs on the UI thread. Any exception is
     * printed and leaves the player unprepared, so the play button stays inert.
     */
    private void preparePlayer(){
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            String localFilePath = ringtone.localPath;
            if(!TextUtils.isEmpty(localFilePath)){
                File file = new File(localFilePath);
                if(file.exists()) {
                    isLocalFile = true;
                }
            }
            if(isLocalFile)
                mediaPlayer.setDataSource(localFilePath);
            else mediaPlayer.setDataSource(sourceUrl);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Skips setup if the activity is finishing or if onDestroy has already cleared
                    // the timer.
                    if(mp != null && !isFinishing() && playbackTimer != null){
                        progressBar.setIndeterminate(false);
                        isPrepared = true;
                        if(isLocalFile)
                            playBtn.setImageResource(R.mipmap.ic_pause);
                        // Schedules the polling task about a hundred times per clip, matching the
                        // progress bar maximum of 100. For example, a 30000 ms clip is polled
                        // every 300 ms.
                        playbackTimer.scheduleAtFixedRate(playbackTimerTask, 0, mp.getDuration() / 100);
                        totalTimeTv.setText(RingtoneFileUtils.formatDuration(mp.getDuration()));
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    showSnackbarById(R.string.txt_error_message);
                    // Returning false makes the player also call the completion listener after an
                    // error.
                    return false;
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Rewinds and pauses so the next tap on play restarts from the beginning, and
                    // returns the icon and bar to their idle state.
                    mp.seekTo(0);
                    mp.pause();
                    playBtn.setImageResource(R.mipmap.ic_play);
                    progressBar.setProgress(0);
                }
            });
            mediaPlayer.prepare();
            // Only a local file starts automatically; a remote stream waits for togglePlay.
            if(isLocalFile)
                mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Counts previews in shared preferences by reading the stored count, which is 0 when absent,
     * and writing back that count plus one with an asynchronous apply.
     */
    private void incrementPlayCount(){
        int playCount = getSharedPreferences(AppConstants.preferencesName, Context.MODE_PRIVATE).getInt(AppConstants.previewRingtoneKey,0);
        SharedPreferences.Editor editor = getSharedPreferences(AppConstants.preferencesName,Context.MODE_PRIVATE).edit();
        editor.putInt(AppConstants.previewRingtoneKey,playCount+1);
        editor.apply();
    }


    /**
     * Opens the system screen where the user can let this app modify system settings. Request code
     * 1 is what onActivityResult checks when the user returns.
     */
    private void openWriteSettings() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, 1);
    }


    /**
     * Starts player preparation on the io scheduler and builds the polling task and timer. The
     * timer is not scheduled here but in the prepared listener, once the duration is known.
     */
    private void startPlaybackTimer(){
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> sub) {
                preparePlayer();
                sub.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();

        playbackTimerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    if(mediaPlayer != null && !isFinishing()) {
                        final int ringProgress = mediaPlayer.getCurrentPosition();
                        final int totalDuration = mediaPlayer.getDuration();
                        // Guards the division below while the duration is unknown or zero.
                        if(totalDuration <= 0) return;
                        // Converts the position to a percentage. For example, 4500 ms of 30000 ms
                        // gives 4500 * 100 / 30000 = 15.
                        final int progress = Math.min(ringProgress * 100 / totalDuration, 1000);
                        // The timer thread cannot touch views, so updates are posted to the UI
                        // thread. They are skipped if the activity starts finishing in the
                        // meantime.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isFinishing()) return;
                                progressBar.setProgress(progress);
                                currentTimeTv.setText(RingtoneFileUtils.formatDuration(ringProgress));
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        playbackTimer = new Timer();

    }


    /**
     * Fills in the title and sets the 0–100 progress range the polling task writes into. It also
     * attaches the bottom sheet behavior used by toggleBottomSheet and shows the stored favorite
     * state.
     */
    private void initViews(){
        songTitle.setText(ringtone.title);
        progressBar.setMax(100);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        isFavorite = RingtoneStore.getInstance(this).contains(ringtone);
        updateFavoriteIcon(isFavorite);
        // Each tap toggles membership in RingtoneStore and logs the matching analytics event. It
        // then posts RingtoneChangedEvent so subscribers on the default EventBus can refresh.
        favoriteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFavorite = RingtoneStore.getInstance(RingtonePreviewActivity.this).contains(ringtone);
                if(isFavorite) {
                    Toast.makeText(RingtonePreviewActivity.this, R.string.txt_removed_from_favorite,Toast.LENGTH_SHORT).show();
                    RingtoneStore.getInstance(RingtonePreviewActivity.this).remove(ringtone);
                    AnalyticsHelper.getInstance(RingtonePreviewActivity.this).logEvent(AnalyticsHelper.removeFavorite);
                }
                else {
                    Toast.makeText(RingtonePreviewActivity.this, R.string.txt_added_to_favorite,Toast.LENGTH_SHORT).show();
                    RingtoneStore.getInstance(RingtonePreviewActivity.this).add(ringtone);
                    AnalyticsHelper.getInstance(RingtonePreviewActivity.this).logEvent(AnalyticsHelper.addFavorite);
                }
                isFavorite = !isFavorite;
                updateFavoriteIcon(isFavorite);
                EventBus.getDefault().post(new RingtoneChangedEvent());
            }
        }
        );
        loadAd();
    }


    /**
     * Shows a non-cancelable hint about where downloads go. The preference flag is set only when
     * the dialog button is pressed, so the hint keeps appearing after each download until the user
     * acknowledges it.
     */
    private void showDownloadHint(){
        boolean showPref = getSharedPreferences(AppConstants.preferencesName, Context.MODE_PRIVATE).getBoolean(AppConstants.showWhereDownloadDialogKey,false);
        if(!showPref){
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Reuses the rate-app dialog layout, replacing only its message text.
            dialog.setContentView(R.layout.dialog_rate_app);
            TextView textView = dialog.findViewById(R.id.message);
            textView.setText(getString(R.string.txt_where_to_find_download_message));
            dialog.findViewById(R.id.introduce_submit_btn)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            SharedPreferences.Editor editor = getSharedPreferences(AppConstants.preferencesName,Context.MODE_PRIVATE).edit();
                            editor.putBoolean(AppConstants.showWhereDownloadDialogKey, true);
                            editor.apply();
                        }
                    });
            dialog.setCancelable(false);
            dialog.show();
        }
    }


    private void updateFavoriteIcon(boolean isFavorite){
        if(isFavorite)
            favoriteBtn.setImageResource(R.mipmap.ic_favorite_yellow);
        else favoriteBtn.setImageResource(R.mipmap.ic_favorite_outline);
    }


    /**
     * Keeps a most-recent-first history as JSON in shared preferences. The saved list is parsed,
     * every entry with the same id is removed, and the ringtone is inserted at the front; for
     * example, saving B into [A, B, C] gives [B, A, C]. Empty JSON parses to null and starts a new
     * list, and any exception is printed without writing anything.
     */
    public void saveToHistory(RingtoneObj ringtoneObj){
        RingtoneList ringtoneList = new RingtoneList();
        SharedPreferences preferences = getSharedPreferences(AppConstants.preferencesName, Context.MODE_PRIVATE);
        String jsonStringObj = preferences.getString(AppConstants.ringtoneStringKey,"");
        try {
            Gson gson = new Gson();
            RingtoneList savedList = gson.fromJson(jsonStringObj, RingtoneList.class);
            ArrayList<RingtoneObj> ringtoneObjList = savedList != null ? savedList.list : null;
            if(ringtoneObjList == null)
                ringtoneObjList = new ArrayList<>();
            // Walks backwards so that removing an item does not shift the indices still to be
            // visited.
            for(int i = ringtoneObjList.size() - 1; i >= 0; i--){
                RingtoneObj savedRingtone = ringtoneObjList.get(i);
                if(savedRingtone.id.equals(ringtoneObj.id))
                    ringtoneObjList.remove(i);
            }
            ringtoneObjList.add(0, ringtoneObj);
            ringtoneList.list = ringtoneObjList;
            String ringtoneObjStr = gson.toJson(ringtoneList);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(AppConstants.ringtoneStringKey,ringtoneObjStr);
            editor.apply();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * fileType selects the naming variant passed to buildRingtoneFileName, with callers using 0
     * for ringtone, 1 for notification and 2 for alarm. Callers run this on the io scheduler and
     * treat a null result as a failed download.
     */
    public File getDownloadFile(int fileType){
        String fileName = RingtoneFileUtils.buildRingtoneFileName(ringtone.title, fileType);
        return RingtoneFileUtils.downloadRingtone(ringtone.downloadUrl, fileName, this);
    }


    /**
     * Looks up an external audio row whose display name matches currentName and builds its content
     * URI from the row id; for example, id 42 gives the external audio URI followed by /42.
     * Returns null when no row matches or when the query or cursor access throws.
     */
    public Uri findMediaUri(String currentName){
        try {
            String[] projection = { MediaStore.Audio.Media._ID };
            Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    projection, MediaStore.Audio.Media.DISPLAY_NAME+" LIKE ?",
                    new String[]{currentName}, null);
            // The cursor must be moved to its first row before getLong. Only that first row is
            // used when several rows share the name.
            cursor.moveToFirst();
            if(cursor.getCount() > 0){
                int columnIndex = cursor.getColumnIndex(projection[0]);
                long id = cursor.getLong(columnIndex);
                cursor.close();
                return Uri.parse(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString() + "/" + id);
            }
            cursor.close();
        }
        catch (Exception e){
        }
        return null;
    }


    /**
     * Shows a progress dialog, then downloads the matching variant on the io scheduler and
     * registers it as a system sound. The three click handlers each pass exactly one true flag.
     * The variant comes from the first true flag in the order ringtone, notification, alarm, so
     * (false, true, false) gives 1.
     */
    public void applyAsSystemSound(boolean isRingtone, boolean isNotification, boolean isAlarm){
        progressDialog = ProgressDialog.show(this, "", getString(R.string.txt_setting_in_progress), true, true);
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> sub) {
                // file variant: 0 ringtone, 1 notification, 2 alarm
                int fileType;
                if(isRingtone)
                    fileType = 0;
                else if(isNotification)
                    fileType = 1;
                else fileType = 2;
                File toneFile = getDownloadFile(fileType);
                if(toneFile != null){
                    downloaded = insertAudioFile(toneFile, isRingtone, isNotification, isAlarm);
                }
                else downloaded = false;
                sub.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {
                         // Waits 1000 ms before dismissing the dialog, then shows a success or
                         // failure snackbar depending on downloaded.
                         new Handler().postDelayed(new Runnable() {
                             @Override
                             public void run() {
                                 if(progressDialog.isShowing()) progressDialog.dismiss();
                                 if(downloaded) {
                                     showSnackbarById(R.string.txt_setup_successful);
                                 } else {
                                     showSnackbarById(R.string.txt_setup_failed);
                                 }
                             }
                         }, 1000);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An exception thrown in the background work arrives here and is reported
                        // as a failure after the same delay.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(progressDialog.isShowing()) progressDialog.dismiss();
                                showSnackbarById(R.string.txt_setup_failed);
                            }
                        }, 1000);
                    }

                    @Override
                    public void onNext(Void aVoid) {

                    }
                });
    }


    /**
     * Registers the downloaded file in MediaStore and makes it the default for each flagged use.
     * It returns false when no content row is obtained or when copying fails. Before Android 10,
     * the row points at the file path, and any older row with that path is deleted first so
     * repeated installs do not pile up. From Android 10, an existing row with the same display
     * name is reused or a new one inserted, and the file bytes are written into it through the
     * content resolver.
     */
    public boolean insertAudioFile(File file, boolean isRingtone, boolean isNotification, boolean isAlarm){
        ContentValues values = new ContentValues();
        String title;
        // On Android 10 and later the file name serves as title and display name, which is what
        // findMediaUri matches on later runs.
        if(RingtoneFileUtils.isAndroid10OrLater()){
            title = file.getName();
        }
        else title = ringtone.title;
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, title);
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, RingtoneFileUtils.getMimeType(file.getAbsolutePath()));
        // The duration is taken from the preview player, so it depends on that player having been
        // prepared with the same sound.
        values.put(MediaStore.MediaColumns.DURATION, mediaPlayer.getDuration());
        values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, isRingtone);
        values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, isNotification);
        values.put(MediaStore.Audio.AudioColumns.IS_ALARM, isAlarm);
        values.put(MediaStore.Audio.AudioColumns.ALBUM_ID, "TelnoNix");

        Uri newUri;
        if(!RingtoneFileUtils.isAndroid10OrLater()) {
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
            getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
            newUri = getContentResolver().insert(uri, values);
        }
        else {
            newUri = findMediaUri(title);
            if(newUri == null)
                newUri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            try (OutputStream os = getContentResolver().openOutputStream(newUri)) {
                // Reads the whole file into a single buffer sized from its length, then writes
                // that buffer to the row in one call.
                int size = (int) file.length();
                byte[] bytes = new byte[size];
                try {
                    BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
                    buf.read(bytes, 0, bytes.length);
                    buf.close();
                    os.write(bytes);
                    os.close();
                    os.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            } catch (Exception e){
                e.printStackTrace();
                return false;
            }
        }
        // Without a row for the sound no system default is changed, and the caller reports failure.
        if(newUri == null)
            return false;
        // Each flag sets its own default independently, so one row can serve several uses.
        if(isRingtone)
            RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, newUri);
        if(isNotification)
            RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION, newUri);
        if(isAlarm)
            RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM, newUri);
        return true;
    }


    /**
     * Flips the bottom sheet between states. Collapsed becomes expanded, and any other state
     * becomes collapsed.
     */
    public void toggleBottomSheet(){
        if(bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED)
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        else {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }


    /**
     * Installs the sound as the alarm only, then logs the matching analytics event; the
     * notification and ringtone handlers below follow the same pattern.
     */
    @OnClick(R.id.set_alarm_btn)
    public void setAlarmClick(){
        applyAsSystemSound(false, false, true);
        AnalyticsHelper.getInstance(this).logEvent(AnalyticsHelper.setAlarm);
    }


    @OnClick(R.id.set_notification_btn)
    public void setNotificationClick(){
        applyAsSystemSound(false, true, false);
        AnalyticsHelper.getInstance(this).logEvent(AnalyticsHelper.setNotification);
    }


    @OnClick(R.id.set_ringtone_btn)
    public void setRingtoneClick(){
        applyAsSystemSound(true, false, false);
        AnalyticsHelper.getInstance(this).logEvent(AnalyticsHelper.setRingtone);
    }


    /**
     * Shows an interstitial on every call. Without storage permission nothing else happens, and
     * onRequestPermissionsResult calls this method again when request code 0 comes back granted.
     * With permission, the ringtone is first marked as favorite and listeners are notified, then
     * the file is downloaded on the io scheduler.
     */
    @OnClick(R.id.download_btn)
    public void downloadButtonClick(){
        boolean hasStoragePermission = RingtoneFileUtils.ensureStoragePermission(this);
        AdManager.getInstance(getApplicationContext()).showInterstitial(this);
        if(hasStoragePermission) {
            progressDialog = ProgressDialog.show(this, "", getString(R.string.txt_downloading), true, true);
            RingtoneStore.getInstance(this).add(ringtone);
            AnalyticsHelper.getInstance(this).logEvent(AnalyticsHelper.addFavorite);
            updateFavoriteIcon(true);
            EventBus.getDefault().post(new RingtoneChangedEvent());
            Observable.create(new Observable.OnSubscribe<Void>() {
                @Override
                public void call(Subscriber<? super Void> sub) {
                    File file = getDownloadFile(0);
                    try {
                        // Holds the worker for one second after the download returns, which keeps
                        // the progress dialog up at least that long.
                        Thread.sleep(1000);
                    }
                    catch (Exception e){

                    }
                    // On success the local path is stored on the ringtone, so the history entry
                    // saved next points at the downloaded copy.
                    if(file != null) {
                        String filePath = file.getAbsolutePath();
                        ringtone.localPath = filePath;
                        saveToHistory(ringtone);
                        AnalyticsHelper.getInstance(RingtonePreviewActivity.this).logEvent(AnalyticsHelper.downloadSuccess);
                        sub.onNext(null);
                    }
                    else {
                        // The Observer passed to subscribe is wrapped so that any onCompleted
                        // following an onError is dropped. As a result, the download hint appears
                        // only after a success.
                        sub.onError(new Throwable());
                    }
                    sub.onCompleted();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Void>() {
                        @Override
                        public void onCompleted() {
                            if(progressDialog.isShowing()) progressDialog.dismiss();
                            showDownloadHint();
                        }

                        @Override
                        public void onError(Throwable e) {
                            showToast(R.string.txt_download_failed);
                            if(progressDialog.isShowing()) progressDialog.dismiss();
                        }

                        @Override
                        public void onNext(Void aVoid) {
                            showToast(R.string.txt_download_successful);
                        }
                    });
        }
    }


    /**
     * Handles the return from the write-settings screen under request code 1. If the permission is
     * now granted the bottom sheet toggles; otherwise a snackbar reports the refusal.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(this))
                   toggleBottomSheet();
                else {
                    showSnackbarById(R.string.txt_request_setting_permission_declined);
                }
            }
        }
    }


    /**
     * Order matters here. Views must be bound before initViews uses them, and ringtone and
     * sourceUrl must be set before startPlaybackTimer prepares the player.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableHomeUp();
        setContentView(R.layout.activity_ringtone_preview);
        ButterKnife.bind(this);
        ringtone = Parcels.unwrap(getIntent().getParcelableExtra(AppConstants.ringtoneObjKey));
        sourceUrl = ringtone.downloadUrl;
        initViews();
        startPlaybackTimer();
        AnalyticsHelper.getInstance(this).logEvent(AnalyticsHelper.ringtonePreview);
        incrementPlayCount();
    }


    /**
     * Releases the player and cancels the timer. Nulling playbackTimer makes a prepared callback
     * that arrives after destruction skip its setup.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mediaPlayer != null)
            mediaPlayer.release();
        playbackTimer.cancel();
        playbackTimer.purge();
        playbackTimer = null;
    }


    /**
     * Pauses audible playback when the activity leaves the foreground and resets the icon.
     * Playback resumes only through the play button.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(mediaPlayer != null && mediaPlayer.isPlaying()){
            mediaPlayer.pause();
            playBtn.setImageResource(R.mipmap.ic_play);
        }
    }


    /**
     * Only request code 0 is handled. A grant reruns downloadButtonClick, while a denial or an
     * empty result shows a snackbar.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case 0: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadButtonClick();
                }
                else {
                    showSnackbarById(R.string.txt_request_storage_permission_declined);
                }
            }
        }
    }


    /**
     * Returns early when ensureStoragePermission reports that storage permission is missing. On
     * Android 6 and later, writing system settings also needs user approval, so without it a
     * non-cancelable dialog offers to open the settings screen, whose result arrives in
     * onActivityResult. On older versions the bottom sheet toggles directly.
     */
    @OnClick(R.id.ringtone_btn)
    public void ringtoneButtonClick(){
        if(!RingtoneFileUtils.ensureStoragePermission(this))
            return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(this))
                toggleBottomSheet();
            else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.txt_setting_dialog_title)
                        .setMessage(R.string.txt_setting_dialog_message)
                        .setNegativeButton(R.string.txt_not_now, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                showSnackbarById(R.string.txt_request_setting_permission_declined);
                            }
                        })
                        .setPositiveButton(R.string.txt_setting, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openWriteSettings();
                            }
                        });
                builder.setCancelable(false);
                builder.show();
            }
        }
        else toggleBottomSheet();
    }


    /**
     * Does nothing until preparation has completed. After that, each tap alternates between pause
     * and start and swaps the icon to show the next action.
     */
    @OnClick(R.id.play_btn)
    public void togglePlay(){
        if(mediaPlayer != null && isPrepared) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playBtn.setImageResource(R.mipmap.ic_play);
            }
            else {
                mediaPlayer.start();
                playBtn.setImageResource(R.mipmap.ic_pause);
            }
        }
    }
}
