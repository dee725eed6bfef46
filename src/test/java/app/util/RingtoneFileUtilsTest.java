/*
 * Checks RingtoneFileUtils' file naming and duration text, and that a cut-off download returns
 * null and leaves the name free for a full one.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.telnonix.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class RingtoneFileUtilsTest extends AppTest {

    @Test
    public void fileNamesReplaceSpacesAndTakeTheTypesSuffix() {
        // Surrounding spaces are dropped and inner ones become hyphens; type 1 adds -noti and type
        // 2 adds -alarm.
        assertEquals("My-Song.mp3", RingtoneFileUtils.buildRingtoneFileName(" My Song ", 0));
        assertEquals("My-Song-noti.mp3", RingtoneFileUtils.buildRingtoneFileName("My Song", 1));
        assertEquals("My-Song-alarm.mp3", RingtoneFileUtils.buildRingtoneFileName("My Song", 2));
    }

    @Test
    public void durationsShowSecondsMinutesAndHours() {
        // 7,900 ms shows as 00:07 with the part below a second dropped, and an hour or more adds
        // an hours field, as 3,609,000 ms gives 01:00:09.
        assertEquals("00:07", RingtoneFileUtils.formatDuration(7_900));
        assertEquals("02:05", RingtoneFileUtils.formatDuration(125_000));
        assertEquals("01:00:09", RingtoneFileUtils.formatDuration(3_609_000));
    }

    @Test
    public void aDownloadThatBreaksOffLeavesNoFileSoTheNextRequestDownloadsAgain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // a body announced as 100 bytes, by length and then as a chunk, ends after 10 as the connection drops
        for (String reply : new String[] {"Content-Length: 100\r\n\r\n0123456789", "Transfer-Encoding: chunked\r\n\r\n64\r\n0123456789"}) {
            // Port 0 picks a free port on loopback; the thread reads the request, writes the
            // cut-off reply and closes the socket.
            try (ServerSocket broken = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                new Thread(() -> {
                    try (Socket s = broken.accept()) {
                        s.getInputStream().read(new byte[4096]);
                        s.getOutputStream().write(("HTTP/1.1 200 OK\r\n" + reply).getBytes());
                    } catch (IOException ignored) {
                    }
                }).start();
                // Both ways of announcing the length end in null when the body falls short.
                assertNull(RingtoneFileUtils.downloadRingtone("http://127.0.0.1:" + broken.getLocalPort() + "/6.mp3", "Bells.mp3", context));
            }
        }
        // 2160 bytes: the whole of the server's tone.mp3
        assertEquals(2160, RingtoneFileUtils.downloadRingtone(server.getUrl() + "/audio/6.mp3", "Bells.mp3", context).length());
    }
}
