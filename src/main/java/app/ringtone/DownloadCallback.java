/*
 * Result callback: a list of items on success, otherwise a message.
 */
package app.ringtone;

import java.util.List;

public interface DownloadCallback <T> {
    void onSuccess(List<T> items);

    void onError(String error);
}
