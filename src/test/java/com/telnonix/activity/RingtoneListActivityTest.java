/*
 * Tests of the ringtone list screen. They click the main screen's links and category rows and
 * capture each Intent that is started from the activity's shadow. They then start
 * RingtoneListActivity directly with that same Intent. The checks cover the category code and id
 * extras, the title, the first row, and how the adapter grows as scrolling reaches the end of each
 * page.
 */
package com.telnonix.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telnonix.AppTest;
import com.telnonix.R;

import org.junit.Test;

import app.util.AppConstants;

public class RingtoneListActivityTest extends AppTest {

    @Test
    public void browseLinksOpenTheListByCodeAndAScrollLoadsTheNextPage() {
        MainActivity main = start(MainActivity.class, null);
        int[] links = {R.id.browse_popular, R.id.browse_featured, R.id.browse_new};
        // Codes follow the links by index: popular 0, featured 1, new 3. A category list uses code
        // 2, as the next test shows.
        int[] codes = {0, 1, 3};
        Intent[] intents = new Intent[3];
        for (int i = 0; i < links.length; i++) {
            main.findViewById(links[i]).performClick();
            idle();
            // Robolectric records started activities instead of launching them.
            // getNextStartedActivity returns them in order, so each loop turn reads the Intent of
            // its own click.
            intents[i] = shadowOf(main).getNextStartedActivity();
            assertEquals(RingtoneListActivity.class.getName(), intents[i].getComponent().getClassName());
            assertEquals(codes[i], intents[i].getIntExtra(AppConstants.categoryCodeKey, -1));
        }

        RingtoneListActivity popular = start(RingtoneListActivity.class, intents[0]);
        assertEquals("Popular", popular.getTitle().toString());
        RecyclerView list = popular.findViewById(R.id.ringtone_list_recyclerview);
        assertEquals("Grand Piano Waltz", rows(list).get(0));
        // The first page holds 20 ringtones plus a loading row at the end, giving 21 items.
        assertEquals(20 + 1, list.getAdapter().getItemCount());
        // Position 20 is the loading row. Reaching it loads page two, which adds 20 rows and keeps
        // the loading row: 41 items.
        list.scrollToPosition(20);
        idle();
        assertEquals(40 + 1, list.getAdapter().getItemCount());

        RingtoneListActivity newest = start(RingtoneListActivity.class, intents[2]);
        assertEquals("Little Night Music", rows((RecyclerView) newest.findViewById(R.id.ringtone_list_recyclerview)).get(0));
    }

    @Test
    public void aCategoryTapOpensThatCategorysList() {
        MainActivity main = start(MainActivity.class, null);
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_categories);
        idle();
        RecyclerView categories = main.findViewById(R.id.category_list_recyclerview);
        // The result is unused. The call comes before getChildAt(0), which returns null until the
        // list has laid out rows.
        rows(categories);
        categories.getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Code 2 marks a category list, and the first row, Classical, carries category id 1.
        assertEquals(2, intent.getIntExtra(AppConstants.categoryCodeKey, -1));
        assertEquals(1, intent.getIntExtra(AppConstants.categoryIdKey, -1));

        RingtoneListActivity classical = start(RingtoneListActivity.class, intent);
        assertEquals("Classical", classical.getTitle().toString());
        RecyclerView list = classical.findViewById(R.id.ringtone_list_recyclerview);
        assertEquals("Morning Bells", rows(list).get(0));
        // After page one, position 20 is the loading row. Page two adds only 2 rows, so position
        // 22 becomes the new end.
        list.scrollToPosition(20);
        idle();
        list.scrollToPosition(22);
        idle();
        // 22 Classical ringtones on two pages; the empty third page ends paging and the loading row.
        assertEquals(22, list.getAdapter().getItemCount());
    }
}
