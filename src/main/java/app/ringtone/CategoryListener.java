/*
 * Callback that receives the CategoryObj that was selected.
 */
package app.ringtone;

import com.telnonix.model.CategoryObj;

public interface CategoryListener {
    void onCategorySelected(CategoryObj category);
}
