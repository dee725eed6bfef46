/*
 * Fills SearchFragment's search view, results list, refresh layout and banner fields from the
 * inflated layout, and throws if an id is missing or a view has the wrong type. It sets no
 * listeners, because SearchFragment attaches its query, scroll and refresh listeners in
 * setupSearch.
 */
package com.telnonix.fragment;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.telnonix.R;

public class SearchFragment_ViewBinding implements Unbinder {
  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'",SearchView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.search_result_recyclerview, "field 'recyclerView'",RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.search_list_refresh_layout, "field 'refreshLayout'",SwipeRefreshLayout.class);
    target.mBannerAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mBannerAdView'",AdView.class);
  }

  @Override
  public void unbind() {
  }
}
