/*
 * Shows the ringtones held in RingtoneStore, with pull-to-refresh, a delete-all button and reloads
 * triggered by RingtoneChangedEvent. Every reload goes through loadRingtones. It copies the
 * store's ringtones into a fresh list, hands them to the adapter, stops the spinner, and shows the
 * delete button only when the list is not empty. setupRecyclerView has to run before any reload,
 * because it creates the adapter that loadRingtones uses. onViewCreated calls it right after
 * registering with EventBus.
 */
package com.telnonix.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnonix.R;
import com.telnonix.adapters.RingtoneListAdapter;
import com.telnonix.model.RingtoneObj;

import app.ringtone.common.RingtoneChangedEvent;
import app.ringtone.RingtoneStore;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RingtonesFragment extends BaseFragment {

    @BindView(R.id.downloaded_list_recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.downloaded_list_refresh_layout)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.delete_all_btn)
    TextView deleteAllBtn;

    /**
     * Replaced with a new list on each loadRingtones call.
     */
    private ArrayList<RingtoneObj> ringtones;
    private RingtoneListAdapter ringtoneAdapter;
    private LinearLayoutManager layoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_ringtones, container, false);

        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This registration must be matched by the unregister in onDestroyView, because registering the same
        // subscriber twice makes EventBus throw.
        EventBus.getDefault().register(this);

        setupRecyclerView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * No thread mode is given, so this runs on the thread that posted the event. Because it
     * touches views, the event has to be posted from the main thread.
     */
    @Subscribe
    public void onEvent(RingtoneChangedEvent event) {
        loadRingtones();
    }

    @OnClick(R.id.delete_all_btn)
    public void deleteAll() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setMessage(R.string.txt_delete_confirm_message)
                .setNegativeButton(R.string.txt_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.txt_delete_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The store is cleared first, then the adapter and the button, so the
                        // screen matches the emptied store without a reload.
                        RingtoneStore.getInstance(getContext()).clear();

                        ringtoneAdapter.clearRingtones();
                        ringtoneAdapter.notifyDataSetChanged();
                        deleteAllBtn.setVisibility(View.GONE);
                    }
                });

        // Back and outside taps cannot close the dialog; only its two buttons can.
        builder.setCancelable(false);

        builder.show();
    }

    public void loadRingtones() {
        ringtoneAdapter.clearRingtones();

        ringtones = new ArrayList<>();
        // Any exception from the store is swallowed and leaves ringtones empty, so the list shows
        // no items and the delete button is hidden.
        try {
            ArrayList<RingtoneObj> storedRingtones = RingtoneStore.getInstance(getContext()).getRingtones();
            if (storedRingtones != null) {
                ringtones.addAll(storedRingtones);
            }
        } catch (Exception ignored) {

        }

        ringtoneAdapter.addRingtones(ringtones, true);

        ringtoneAdapter.notifyDataSetChanged();

        // Runs on every load, including the first one, when no spinner is showing; stopping an
        // idle spinner has no effect.
        refreshLayout.setRefreshing(false);

        if(!ringtones.isEmpty()) {
            deleteAllBtn.setVisibility(View.VISIBLE);
        }
        else {
            deleteAllBtn.setVisibility(View.GONE);
        }
    }

    public void setupRecyclerView() {
        ringtoneAdapter = new RingtoneListAdapter();
        ringtoneAdapter.setEmptyEnabled(true);
        ringtoneAdapter.setLoadingEnabled(false);
        recyclerView.setAdapter(ringtoneAdapter);

        layoutManager = new LinearLayoutManager(getContext());

        recyclerView.setLayoutManager(layoutManager);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadRingtones();
            }
        });

        // The first load happens here, once the adapter and the layout manager are set.
        loadRingtones();
    }

}
