/*
 * Fills CategoriesFragment's list, refresh layout and banner fields from the inflated layout, and
 * throws if an id is missing or a view has the wrong type. It sets no listeners, because the
 * fragment attaches its own in setupViews.
 */
package com.telnonix.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.telnonix.R;

public class CategoriesFragment_ViewBinding implements Unbinder {
  public CategoriesFragment_ViewBinding(CategoriesFragment target, View source) {
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.category_list_recyclerview, "field 'recyclerView'",RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.category_list_refresh_layout, "field 'refreshLayout'",SwipeRefreshLayout.class);
    target.mBannerAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mBannerAdView'",AdView.class);
  }

  @Override
  public void unbind() {
  }
}
