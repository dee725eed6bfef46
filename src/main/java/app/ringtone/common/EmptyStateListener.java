/*
 * Single no-argument callback; RingtoneListAdapter calls it on each row tap.
 */
package app.ringtone.common;

public interface EmptyStateListener {
    void onAction();
}
