/*
 * Fills RingtonesFragment's list, refresh layout and delete button fields from the inflated
 * layout. It also sends taps on the delete button to deleteAll through a debouncing click
 * listener. Each lookup throws if its id is missing or its view has the wrong type, so binding
 * fails at once instead of leaving a null field.
 */
package com.telnonix.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnonix.R;

public class RingtonesFragment_ViewBinding implements Unbinder {
  private View deleteAllView;

  public RingtonesFragment_ViewBinding(RingtonesFragment target, View source) {
    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.downloaded_list_recyclerview, "field 'recyclerView'",RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.downloaded_list_refresh_layout, "field 'refreshLayout'",SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.delete_all_btn, "field 'deleteAllBtn' and method 'deleteAll'");
    target.deleteAllBtn = Utils.castView(view, R.id.delete_all_btn,"field 'deleteAllBtn'", TextView.class);
    deleteAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.deleteAll();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
