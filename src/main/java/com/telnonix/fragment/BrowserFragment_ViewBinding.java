/*
 * Connects BrowserFragment to its inflated layout. For each of the four ids, it finds the view,
 * copies the popular and featured views into the fragment's fields as TextViews, and sets a click
 * listener that calls the matching fragment method. All of this work happens in the constructor,
 * once for each source view it is given.
 */
package com.telnonix.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnonix.R;

public class BrowserFragment_ViewBinding implements Unbinder {
  private View popularView;
  private View featuredView;
  private View newView;
  private View categoriesView;

  public BrowserFragment_ViewBinding(BrowserFragment target, View source) {
    View view;
    // findRequiredView throws if the id is absent and puts the quoted description in the message.
    // castView throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.browse_popular, "field 'browsePopular' and method 'openPopularPage'");
    target.browsePopular = Utils.castView(view, R.id.browse_popular,"field 'browsePopular'", TextView.class);
    popularView = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // does not start two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.openPopularPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.browse_featured, "field 'browseFeatured' and method 'openFeaturedPage'");
    target.browseFeatured = Utils.castView(view, R.id.browse_featured,"field 'browseFeatured'", TextView.class);
    featuredView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.openFeaturedPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.browse_new, "method 'openNewPage'");
    newView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.openNewPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.browse_categories, "method 'openCategoriesFragment'");
    categoriesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.openCategoriesFragment();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
