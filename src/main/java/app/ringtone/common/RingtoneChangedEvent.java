package app.ringtone.common;

/**
 * Posted when the ringtones kept in RingtoneStore change.
 */
public class RingtoneChangedEvent {
}
