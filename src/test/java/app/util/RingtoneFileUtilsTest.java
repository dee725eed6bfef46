package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RingtoneFileUtilsTest {

    @Test
    public void fileNamesReplaceSpacesAndTakeTheTypesSuffix() {
        assertEquals("My-Song.mp3", RingtoneFileUtils.buildRingtoneFileName(" My Song ", 0));
        assertEquals("My-Song-noti.mp3", RingtoneFileUtils.buildRingtoneFileName("My Song", 1));
        assertEquals("My-Song-alarm.mp3", RingtoneFileUtils.buildRingtoneFileName("My Song", 2));
    }

    @Test
    public void durationsShowSecondsMinutesAndHours() {
        assertEquals("00:07", RingtoneFileUtils.formatDuration(7_900));
        assertEquals("02:05", RingtoneFileUtils.formatDuration(125_000));
        assertEquals("01:00:09", RingtoneFileUtils.formatDuration(3_609_000));
    }
}
