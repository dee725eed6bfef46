/*
 * Keeps ringtones in one list and derives the row count and row types from it and two flags, so
 * the position checks in getItemViewType and onBindViewHolder stay in step with getItemCount.
 * addRingtones and clearRingtones change the list without notifying, so the caller calls
 * notifyDataSetChanged afterwards. Rows hold no view-holder fields, and the title view is looked
 * up on each bind.
 */
package com.telnonix.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnonix.R;
import com.telnonix.activity.RingtonePreviewActivity;
import com.telnonix.model.RingtoneObj;

import app.ringtone.common.EmptyStateListener;
import app.util.AppConstants;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

/**
 * A row per ringtone title. With no ringtones it shows one empty row when enabled; otherwise a
 * loading row follows the rows when enabled. A tap opens the ringtone's preview.
 */
public class RingtoneListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are the row types: ringtone rows, the single empty row and the trailing loading row.
     */
    private static final int TYPE_RINGTONE = 0;
    private static final int TYPE_EMPTY = 1;
    private static final int TYPE_LOADING = 2;

    private final ArrayList<RingtoneObj> ringtones = new ArrayList<>();
    private boolean emptyEnabled;
    private boolean loadingEnabled;
    private EmptyStateListener clickListener;

    public void setEmptyEnabled(boolean emptyEnabled) {
        this.emptyEnabled = emptyEnabled;
    }

    public void setLoadingEnabled(boolean loadingEnabled) {
        this.loadingEnabled = loadingEnabled;
    }

    /**
     * Called on a row tap before the preview opens.
     */
    public void setClickListener(EmptyStateListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * firstPage true replaces the rows, false appends them.
     */
    public void addRingtones(List<RingtoneObj> items, boolean firstPage) {
        if (firstPage) {
            ringtones.clear();
        }
        ringtones.addAll(items);
    }

    public void clearRingtones() {
        ringtones.clear();
    }

    @Override
    public int getItemViewType(int position) {
        // With no ringtones every position is the empty row, the only row getItemCount can then
        // report.
        if (ringtones.isEmpty()) {
            return TYPE_EMPTY;
        }
        return position < ringtones.size() ? TYPE_RINGTONE : TYPE_LOADING;
    }

    @Override
    public int getItemCount() {
        if (ringtones.isEmpty()) {
            return emptyEnabled ? 1 : 0;
        }
        // Example: 3 ringtones with loading on give 4 rows, and position 3 is the loading row.
        return ringtones.size() + (loadingEnabled ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_RINGTONE ? R.layout.item_ringtone : viewType == TYPE_EMPTY ? R.layout.item_empty : R.layout.item_loading;
        // ViewHolder is abstract, so an empty anonymous subclass wraps the inflated row.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Empty and loading rows show only their layout and take no clicks.
        if (getItemViewType(position) != TYPE_RINGTONE) {
            return;
        }
        // The ringtone captured here is the one the click opens, even if the list changes before
        // the tap without a rebind.
        final RingtoneObj ringtone = ringtones.get(position);
        ((TextView) holder.itemView.findViewById(R.id.ringtone_title)).setText(ringtone.title);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The listener runs before the preview starts, and the preview starts even
                    // when no listener is set.
                    clickListener.onAction();
                }
                Context context = v.getContext();
                Intent intent = new Intent(context, RingtonePreviewActivity.class);
                intent.putExtra(AppConstants.ringtoneObjKey, Parcels.wrap(ringtone));
                context.startActivity(intent);
            }
        });
    }
}
