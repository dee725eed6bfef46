/*
 * Shows one server list of ringtones, chosen by the intent's code and id, in pages. loadPage(0)
 * fills it on create and on pull-to-refresh, and scrolling near the end loads page + 1. The
 * loading flag keeps the scroll listener from starting a second request while one is out, and
 * endReached stops paging after an empty page until a refresh resets it. Rows live in
 * RingtoneListAdapter, which shows a loading row while more may come and an empty row when nothing
 * came.
 */
package com.telnonix.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telnonix.R;
import com.telnonix.adapters.RingtoneListAdapter;
import com.telnonix.api.RingtoneRepository;
import com.telnonix.model.RingtoneObj;

import app.ringtone.DownloadCallback;
import app.util.AppConstants;

import java.util.List;

/**
 * Paged ringtone list chosen by categoryCodeKey: 0 popular, 1 featured, 2 the category
 * categoryIdKey, 3 newest.
 */
public class RingtoneListActivity extends BaseActivity {

    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;

    private RingtoneListAdapter ringtoneAdapter;
    private LinearLayoutManager layoutManager;

    int categoryCode;
    int categoryId;

    /**
     * Zero-based index of the last page shown.
     */
    int page = 0;

    boolean endReached = false;
    boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone_list);
        enableHomeUp();
        // A missing extra gives 0, the popular list.
        categoryCode = getIntent().getIntExtra(AppConstants.categoryCodeKey, 0);
        categoryId = getIntent().getIntExtra(AppConstants.categoryIdKey, 0);
        if (categoryCode == 2) {
            setTitle(getIntent().getStringExtra(AppConstants.categoryNameKey));
        } else {
            // Any code other than 0, 1 and 2, not just 3, gets the new-ringtones title.
            setTitle(categoryCode == 0 ? R.string.txt_popular : categoryCode == 1 ? R.string.txt_featured : R.string.txt_new);
        }

        recyclerView = findViewById(R.id.ringtone_list_recyclerview);
        refreshLayout = findViewById(R.id.ringtone_list_refresh_layout);
        ringtoneAdapter = new RingtoneListAdapter();
        ringtoneAdapter.setEmptyEnabled(true);
        ringtoneAdapter.setLoadingEnabled(true);
        recyclerView.setAdapter(ringtoneAdapter);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                // The rule of the search screen: the next page when close to the end of the list.
                if (!loading && !endReached && (visibleItemCount + firstVisibleItem) >= (totalItemCount - 5) && firstVisibleItem >= 0 && totalItemCount > 0) {
                    loadPage(page + 1);
                }
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // An empty page turned the loading row off and set endReached, so both are undone
                // before reloading.
                endReached = false;
                ringtoneAdapter.setLoadingEnabled(true);
                loadPage(0);
            }
        });

        loadPage(0);
    }

    /**
     * Page 0 replaces the rows and later pages append. An empty page ends paging.
     */
    void loadPage(final int nextPage) {
        loading = true;
        RingtoneRepository.loadRingtones(categoryCode, categoryId, nextPage, new DownloadCallback<RingtoneObj>() {
            @Override
            public void onSuccess(List<RingtoneObj> items) {
                loading = false;
                if (items.isEmpty()) {
                    endReached = true;
                    ringtoneAdapter.setLoadingEnabled(false);
                    // An empty first page drops the old rows, which leaves only the adapter's
                    // empty row.
                    if (nextPage == 0) {
                        ringtoneAdapter.clearRingtones();
                    }
                } else {
                    // page advances only when data arrives, so after an error the next scroll
                    // requests the same page again.
                    page = nextPage;
                    ringtoneAdapter.addRingtones(items, nextPage == 0);
                }
                ringtoneAdapter.notifyDataSetChanged();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(String error) {
                loading = false;
                showSnackbarById(R.string.txt_error_message);
                refreshLayout.setRefreshing(false);
            }
        });
    }
}
