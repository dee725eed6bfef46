/*
 * Static helpers for saving ringtones on external storage. They check the legacy storage
 * permission, download a file into the ringtone folder and announce it to the media scanner. They
 * also build file names, look up MIME types and format durations. The folder path depends on
 * whether the device runs Android 11 or later.
 */
package app.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.TimeUnit;

public class RingtoneFileUtils {
    /**
     * On Android 11 and later this returns true without checking any permission. Earlier versions
     * check WRITE_EXTERNAL_STORAGE. If it is denied, the user is prompted and false is returned,
     * so the caller has to try again after the user answers.
     */
    public static boolean ensureStoragePermission(Activity activity) {
        // For Android 11+
        if (isAndroid11OrLater()) {
            return true;
        } else {
            int permission = ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (permission == PackageManager.PERMISSION_DENIED) {
                // We don't have permission so prompt the user
                requestStoragePermission(activity);
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Returns the saved file, or null on any failure. If a file with that name already exists, it
     * is returned without downloading anything.
     */
    public static File downloadRingtone(String link, String filename, Context context) {
        File localFile = null;
        BufferedInputStream inStream = null;
        FileOutputStream outStream = null;
        try {
            // check and create download directory if not exist.
            File dir = new File(getRingtoneDirectory(context));
            if (!dir.isDirectory()) {
                dir.mkdirs();
            }

            localFile = new File(getRingtoneDirectory(context), filename);
            // A name that already exists is never downloaded again, even if the link has changed.
            if (localFile.exists()) {
                return localFile;
            }

            URL url = new URL(link);
            long startTime = System.currentTimeMillis();

            URLConnection ucon = url.openConnection();
            // Gives up after 30 s trying to connect or 10 s without data on a read. Any failure
            // makes the method return null and deletes the partly written file.
            ucon.setReadTimeout(10000);
            ucon.setConnectTimeout(30000);
            InputStream is = ucon.getInputStream();
            // Both the stream buffer and the copy buffer hold 5 KiB.
            inStream = new BufferedInputStream(is, 1024 * 5);


            outStream = new FileOutputStream(localFile);
            byte[] buff = new byte[5 * 1024];

            //Read bytes (and store them) until there is nothing more to read(-1)
            int len;
            while ((len = inStream.read(buff)) != -1) {
                outStream.write(buff, 0, len);
            }

            //clean up
            outStream.flush();
            outStream.close();
            inStream.close();
            // A connection that closes before the announced length ends the read as if complete.
            if (ucon.getContentLength() >= 0 && localFile.length() != ucon.getContentLength()) {
                // The check runs only when the server sent a length, since getContentLength gives
                // -1 when the length is unknown. Example: 204800 bytes announced but 150000
                // written throws here, and the catch deletes the file and returns null.
                throw new IOException("download cut short");
            }
            // Lets the new file show up in the device's media library.
            scanMediaFile(context, localFile.getPath());
            return localFile;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (outStream != null) outStream.close();
                if (inStream != null) inStream.close();
            } catch (Exception ignored) {
            }
            // The partial file is deleted only if the output stream was opened. Failures before
            // that point did not create the file.
            if (outStream != null) localFile.delete();
            return null;
        }
    }

    /**
     * Example: " Happy Birthday " with type 1 gives "Happy-Birthday-noti.mp3". Type 2 adds
     * "-alarm". Any other type adds only ".mp3". Each single space becomes one hyphen.
     */
    public static String buildRingtoneFileName(String title, int type) {
        String name = title.trim().replace(" ", "-");
        if (type == 1) name += "-noti";
        if (type == 2) name += "-alarm";
        name += ".mp3";
        return name;
    }

    /**
     * Returns null when no MIME type is known for the extension in the URL.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Returns a folder path that ends with a slash. Android 11 and later use the public Ringtones
     * directory; earlier versions use the storage root. Example: a root of /sdcard gives
     * /sdcard/TelnoNix/.
     */
    public static String getRingtoneDirectory(Context context) {
        String customPath = "";

        //A custom path, if set, is used as it is
        if (!TextUtils.isEmpty(customPath)) {
            return customPath + "/";
        } else {
            //It's the default
            String path;
            if (isAndroid11OrLater()) {
                path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES).getPath();
            } else {
                path = Environment.getExternalStorageDirectory().toString();
            }
            path += AppConstants.ringtoneFolder;
            return path;
        }
    }

    /**
     * API level 29 or higher.
     */
    public static boolean isAndroid10OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * API level 30 or higher.
     */
    public static boolean isAndroid11OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    @SuppressLint("DefaultLocale")
    public static String formatDuration(int milliseconds) {
        String audioTime;
        final long hours = TimeUnit.MILLISECONDS.toHours(milliseconds);
        final long minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds) % TimeUnit.HOURS.toMinutes(1);
        final long seconds =
                TimeUnit.MILLISECONDS.toSeconds(milliseconds) % TimeUnit.MINUTES.toSeconds(1);
        if (hours > 0) {
            audioTime = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else if (minutes > 0) {
            audioTime = String.format("%02d:%02d", minutes, seconds);
        } else {
            audioTime = String.format("00:%02d", seconds);
        }
        return audioTime;
    }

    /**
     * Request code 0. The result is delivered to the activity's onRequestPermissionsResult.
     */
    public static void requestStoragePermission(Activity activity) {
        // Requesting the permission
        ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 0);
    }

    /**
     * Sends a broadcast that asks the media scanner to index the file at the given path.
     */
    private static void scanMediaFile(Context context, String path) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(path));
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }
}
