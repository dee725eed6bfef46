/*
 * Turns off shifting mode on a BottomNavigationView by writing its menu view's private
 * "mShiftingMode" field through reflection. It then re-applies each item's checked state so the
 * item views pick up the change. If reflection fails, the error is logged and the items are left
 * as they are.
 */
package app.ringtone;

import android.annotation.SuppressLint;
import android.util.Log;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.lang.reflect.Field;

public class BottomNavigationHelper
{
    @SuppressLint("RestrictedApi")
    public static void disableShiftMode(BottomNavigationView view)
    {
        // Assumes the first child is the menu view. A different child type throws
        // ClassCastException, and that exception is not caught here.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        try
        {
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            // Sets the accessibility flag back once the value has been written.
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++)
            {
                BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(i);
                // Each item is set to the checked state it already has, so its view updates under
                // the new mode without changing the selection.
                itemView.setChecked(itemView.getItemData().isChecked());
            }
        }
        catch (NoSuchFieldException e)
        {
            Log.e("BNVHelper", "Unable to get shift mode field", e);
        }
        catch (IllegalAccessException e)
        {
            Log.e("BNVHelper", "Unable to change value of shift mode", e);
        }
    }
}
