/*
 * Shows the list of ringtone categories, with pull-to-refresh and an optional banner ad, and opens
 * RingtoneListActivity for a tapped category. onViewCreated runs setupViews before loadCategories,
 * because setupViews creates the adapter and assigns dataCallback, which loadCategories then hands
 * to RingtoneRepository. The same callback serves the first load and every swipe refresh. It fills
 * the adapter when a reply has items, and shows an error snackbar when a reply is empty or fails.
 */
package com.telnonix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.telnonix.R;
import com.telnonix.activity.BaseActivity;
import com.telnonix.activity.RingtoneListActivity;
import com.telnonix.adapters.CategoryListAdapter;
import com.telnonix.api.RingtoneRepository;
import com.telnonix.model.CategoryObj;

import app.ringtone.CategoryListener;
import app.ringtone.DownloadCallback;
import app.util.AdManager;
import app.util.AppConstants;

import java.util.List;

public class CategoriesFragment extends BaseFragment {

    @BindView(R.id.category_list_recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.category_list_refresh_layout)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.adView)
    AdView mBannerAdView;

    private CategoryListAdapter categoryAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Assigned in setupViews and null before that, so loadCategories must not run earlier.
     */
    DownloadCallback<CategoryObj> dataCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_categories, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
        loadCategories();
    }

    /**
     * Hands over the shared dataCallback, so the result arrives there instead of being returned.
     */
    public void loadCategories() {
        RingtoneRepository.loadCategories(dataCallback);
    }

    public void openCategory(CategoryObj category) {
        Bundle bundle = new Bundle();
        // Code 2 is the page code for a single category, unlike the 0, 1 and 3 sent by
        // BrowserFragment. The category id and name are sent with it.
        bundle.putInt(AppConstants.categoryCodeKey, 2);
        // catId is held as a string, so it must be a decimal integer. Otherwise parseInt throws
        // NumberFormatException and no activity starts.
        bundle.putInt(AppConstants.categoryIdKey, Integer.parseInt(category.catId));
        bundle.putString(AppConstants.categoryNameKey, category.catName);
        Intent intent = new Intent(getContext(), RingtoneListActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void setupViews() {

        categoryAdapter = new CategoryListAdapter();

        // A tap on a category row comes back through this listener to openCategory.
        categoryAdapter.setClickListener(new CategoryListener() {
            @Override
            public void onCategorySelected(CategoryObj category) {
                openCategory(category);
            }
        });

        recyclerView.setAdapter(categoryAdapter);

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        dataCallback = new DownloadCallback<CategoryObj>() {
            @Override
            public void onError(String errorMessage) {
                // When getActivity() yields null the callback stops without touching any view, including the
                // refresh spinner.
                BaseActivity baseActivity = (BaseActivity) getActivity();
                if (baseActivity == null) {
                    return;
                }

                baseActivity.showSnackbarById(R.string.txt_error_message);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(List<CategoryObj> items) {
                // An empty reply is handled like an error: the snackbar shows and the adapter
                // keeps whatever categories it already had.
                if(items == null || items.isEmpty()) {
                    BaseActivity baseActivity = (BaseActivity) getActivity();
                    if (baseActivity == null) {
                        return;
                    }
                    baseActivity.showSnackbarById(R.string.txt_error_message);
                }
                else {
                    categoryAdapter.setCategories(items, false);
                    categoryAdapter.notifyDataSetChanged();
                }
                // This runs on both branches, so the spinner stops after every reply unless getActivity()
                // returned null.
                refreshLayout.setRefreshing(false);
            }
        };

        // A swipe reruns the same load, and dataCallback stops the spinner that the swipe started.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadCategories();
            }
        });

        if (AppConstants.adsEnabled) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            // An AdView accepts its ad size only once, so the size from AdManager is applied only
            // when the layout has not already set one.
            if (mBannerAdView.getAdSize() == null) {
                mBannerAdView.setAdSize(AdManager.getInstance(getActivity()).getAdSize(getActivity()));
            }
            mBannerAdView.loadAd(adRequest);
        }
        else {
            // With ads disabled, the banner is set to GONE so it takes no space in the layout.
            mBannerAdView.setVisibility(View.GONE);
        }
    }
}
