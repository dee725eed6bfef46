// Stand-in for the consent SDK's internals (not served here): b() says whether this is an
// emulator, a(context) gives a hashed id of the device.
package d.a.a.b.d.e;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.MessageDigest;

public final class l1 {
    public static boolean b() {
        return Build.FINGERPRINT.startsWith("generic") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for");
    }

    public static String a(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(androidId).getBytes());
            return String.format("%032X", new BigInteger(1, digest));
        } catch (Exception e) {
            return null;
        }
    }
}
