/*
 * Keeps the categories in one list that setCategories replaces or extends; each bound row shows
 * catName and reports its category on tap. setCategories does not notify the RecyclerView, so the
 * caller must.
 */
package com.telnonix.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnonix.R;
import com.telnonix.model.CategoryObj;

import app.ringtone.CategoryListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A row per category name. A tap reports the category to the click listener.
 */
public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.ViewHolder> {

    private final ArrayList<CategoryObj> categories = new ArrayList<>();
    private CategoryListener clickListener;

    public void setClickListener(CategoryListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * append false replaces the rows.
     */
    public void setCategories(List<CategoryObj> items, boolean append) {
        // Example: with 3 rows, 2 items and append false give 2 rows, while append true gives 5.
        if (!append) {
            categories.clear();
        }
        categories.addAll(items);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CategoryObj category = categories.get(position);
        holder.name.setText(category.catName);
        // The listener field is read at click time, so a listener set after binding still gets the
        // tap; with none set the tap is ignored.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onCategorySelected(category);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * Looks the name view up once per inflated row, not on each bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.category_name);
        }
    }
}
