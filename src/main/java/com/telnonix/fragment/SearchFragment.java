/*
 * Runs a paged ringtone search whose result list grows as the user scrolls, with pull-to-refresh
 * and an optional banner ad. Every query change or submit goes through submitQuery, which resets
 * paging and clears the list. loadResults then sends one page request to RingtoneRepository. A
 * wrapper callback passes only the newest request's reply on to searchCallback, which updates the
 * adapter and the loading, page and endReached fields. The scroll listener reads those fields to
 * request the next page, and refresh starts again from page 0 with the SearchView's current text.
 */
package com.telnonix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.telnonix.R;
import com.telnonix.activity.BaseActivity;
import com.telnonix.adapters.RingtoneListAdapter;
import com.telnonix.api.RingtoneRepository;
import com.telnonix.model.RingtoneObj;

import app.ringtone.AnalyticsHelper;
import app.ringtone.DownloadCallback;
import app.ringtone.common.EmptyStateListener;
import app.util.AdManager;
import app.util.AppConstants;

import java.util.List;

public class SearchFragment extends BaseFragment {

    @BindView(R.id.search_result_recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.search_view)
    SearchView mSearchView;

    @BindView(R.id.search_list_refresh_layout)
    SwipeRefreshLayout refreshLayout;

    private RingtoneListAdapter ringtoneAdapter;
    private LinearLayoutManager layoutManager;

    @BindView(R.id.adView)
    AdView mBannerAdView;

    DownloadCallback<RingtoneObj> searchCallback;

    /**
     * Zero-based page index sent with each request. The scroll listener raises it before loading,
     * and searchCallback lowers it again after an error.
     */
    int page = 0;

    /**
     * Set by an empty reply and cleared by submitQuery or refresh. While it is set, scrolling
     * requests no more pages.
     */
    boolean endReached = false;
    /**
     * True from the moment a request is sent until searchCallback handles the reply. This keeps
     * the scroll listener from sending overlapping page requests.
     */
    boolean loading = false;

    /**
     * Counts the requests made, so that only the reply to the latest one reaches searchCallback.
     */
    int requestCount = 0;

    /**
     * The last text from submitQuery or refresh, stored untrimmed. Scroll loads reuse it, and
     * loadResults trims its own copy.
     */
    String query;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupSearch();
    }

    public void loadResults(String query) {

        // A null query sends no request, but it still stops a refresh spinner that may be showing.
        if (query == null) {
            refreshLayout.setRefreshing(false);
            return;
        }

        query = query.trim();

        loading = true;
        // A reply that comes after a newer request, such as an earlier keystroke's query, is dropped.
        final int request = ++requestCount;
        RingtoneRepository.searchRingtones(page, query, new DownloadCallback<RingtoneObj>() {
            @Override
            public void onSuccess(List<RingtoneObj> items) {
                // Example: with requestCount at 3, a late reply for request 2 is ignored, so
                // loading, page and the list are left to the reply for request 3.
                if (request == requestCount) searchCallback.onSuccess(items);
            }

            @Override
            public void onError(String errorMessage) {
                if (request == requestCount) searchCallback.onError(errorMessage);
            }
        });
    }

    /**
     * Called on every keystroke as well as on submit, so each change throws away the shown results
     * and logs a searchRequest event.
     */
    public void submitQuery(String query) {
        this.query = query;
        page = 0;
        endReached = false;
        ringtoneAdapter.clearRingtones();
        ringtoneAdapter.notifyDataSetChanged();
        loadResults(query);

        AnalyticsHelper.getInstance(getActivity()).logEvent(AnalyticsHelper.searchRequest);
    }

    public void setupSearch() {

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                submitQuery(query);
                // Returning true marks the submit as handled, so the SearchView takes no default
                // action of its own.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                submitQuery(newText);
                return true;
            }
        });


        ringtoneAdapter = new RingtoneListAdapter();
        ringtoneAdapter.setEmptyEnabled(true);
        ringtoneAdapter.setClickListener(new EmptyStateListener() {
            @Override
            public void onAction() {
                AdManager.getInstance(getContext()).maybeShowInterstitial(getActivity());
            }
        });
        recyclerView.setAdapter(ringtoneAdapter);

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        searchCallback = new DownloadCallback<RingtoneObj>() {
            @Override
            public void onError(String errorMessage) {
                loading = false;
                // Undoes the increment made before this page was requested, so the next scroll
                // asks for the same page again. For example, if page 2 fails, page goes back to 1
                // and the next scroll requests page 2.
                page--;

                BaseActivity baseActivity = (BaseActivity) getActivity();
                if (baseActivity == null) {
                    return;
                }

                baseActivity.showSnackbarById(R.string.txt_error_message);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(List<RingtoneObj> items) {
                loading = false;
                // An empty reply ends paging. On page 0 it leaves the list empty; on later pages
                // it turns off the adapter's loading state and keeps the earlier results.
                if(items == null || items.isEmpty()) {
                    if (page == 0) {
                        ringtoneAdapter.clearRingtones();
                        ringtoneAdapter.notifyDataSetChanged();
                    } else {
                        ringtoneAdapter.setLoadingEnabled(false);
                        ringtoneAdapter.notifyDataSetChanged();
                    }

                    endReached = true;
                }
                else {
                    // The first page turns the loading state back on, because an earlier search
                    // may have ended with it off.
                    if (page == 0) {
                        ringtoneAdapter.setLoadingEnabled(true);
                        ringtoneAdapter.addRingtones(items, true);
                    }
                    else {
                        ringtoneAdapter.addRingtones(items, false);
                    }
                    ringtoneAdapter.notifyDataSetChanged();
                }
                refreshLayout.setRefreshing(false);
            }
        };

        RecyclerView.OnScrollListener listScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                // findFirstVisibleItemPosition returns -1 when no row is laid out, and the
                // condition below skips that case as well as an empty list.
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                // Load the next page when close to the end of the list
                if (!loading && !endReached && (visibleItemCount + firstVisibleItem) >= (totalItemCount - 5) && firstVisibleItem >= 0 && totalItemCount > 0) {
                    // Example: 10 rows visible from position 36 in 50 items gives 46, which is at
                    // least 50 minus 5, so the next page is requested.
                    page++;
                    loadResults(query);
                }
            }
        };

        recyclerView.addOnScrollListener(listScrollListener);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                page = 0;
                endReached = false;
                loading = false;
                // Unlike submitQuery, refresh keeps the current list until the reply arrives and
                // does not log a search event.
                query = mSearchView.getQuery().toString();

                ringtoneAdapter.setLoadingEnabled(true);
                loadResults(query);
            }
        });

        if (AppConstants.adsEnabled) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            if (mBannerAdView.getAdSize() == null) {
                // The same one-time ad-size rule as in CategoriesFragment applies: a size is set
                // only when the layout gave none.
                mBannerAdView.setAdSize(AdManager.getInstance(getActivity()).getAdSize(getActivity()));
            }
            mBannerAdView.loadAd(adRequest);
        }
        else {
            mBannerAdView.setVisibility(View.GONE);
        }
    }
}
