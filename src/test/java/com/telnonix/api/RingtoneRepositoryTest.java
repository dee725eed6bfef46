/*
 * Tests of RingtoneRepository against the test server. Each call is handed a Reply that stores
 * whatever its callback receives. idle lets the requests and callbacks finish, and the stored
 * items or error are then checked. Search is checked for case-insensitive matching, a full page,
 * and a page past the end.
 */
package com.telnonix.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telnonix.AppTest;
import com.telnonix.model.CategoryObj;
import com.telnonix.model.RingtoneObj;

import org.junit.Test;

import java.util.List;

import app.ringtone.DownloadCallback;
import app.util.AppConstants;

public class RingtoneRepositoryTest extends AppTest {

    /**
     * Keeps the last list or error it received. A field still null means that callback never came.
     */
    static class Reply<T> implements DownloadCallback<T> {
        List<T> items;
        String error;

        @Override
        public void onSuccess(List<T> items) {
            this.items = items;
        }

        @Override
        public void onError(String error) {
            this.error = error;
        }
    }

    @Test
    public void categoriesArrive() {
        Reply<CategoryObj> reply = new Reply<>();
        RingtoneRepository.loadCategories(reply);
        idle();
        assertEquals(5, reply.items.size());
        assertEquals("1", reply.items.get(0).catId);
        assertEquals("Classical", reply.items.get(0).catName);
    }

    @Test
    public void searchPagesThroughTheMatchesAndEndsWithAnEmptyPage() {
        Reply<RingtoneObj> first = new Reply<>();
        Reply<RingtoneObj> further = new Reply<>();
        Reply<RingtoneObj> past = new Reply<>();
        // The mixed-case query still finds Church Bells, so matching ignores case.
        RingtoneRepository.searchRingtones(0, "church BELLS", first);
        // An empty query on page 1 gives a full 20-item page. Page 3 lies past the data and comes
        // back empty rather than as an error.
        RingtoneRepository.searchRingtones(1, "", further);
        RingtoneRepository.searchRingtones(3, "", past);
        idle();
        assertEquals(1, first.items.size());
        assertEquals("Church Bells", first.items.get(0).title);
        assertEquals(server.getUrl() + "/audio/6.mp3", first.items.get(0).downloadUrl);
        assertEquals(20, further.items.size());
        assertTrue(past.items.isEmpty());
    }

    @Test
    public void aNotFoundReplyReachesOnError() {
        // apiUrl is a static field. An unknown path makes the server answer 404, which must arrive
        // through onError.
        AppConstants.apiUrl = server.getUrl() + "/nothing";
        Reply<CategoryObj> reply = new Reply<>();
        RingtoneRepository.loadCategories(reply);
        idle();
        assertNull(reply.items);
        // The error text carries the status code and doubles as the failure message.
        assertTrue(reply.error, reply.error.contains("404"));
    }
}
