/*
 * Shows the browse screen. Each of its four entries opens a ringtone list or the category screen
 * and logs a matching analytics event. ButterKnife.bind in onCreateView finds
 * BrowserFragment_ViewBinding, which fills the two TextView fields and sets click handlers on all
 * four entries. Three of the handlers pass a page code to openRingtoneList, which starts
 * RingtoneListActivity with that code in its extras. The categories handler instead posts an
 * OpenCategoriesEvent on the default EventBus.
 */
package com.telnonix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnonix.R;
import com.telnonix.activity.RingtoneListActivity;

import app.ringtone.AnalyticsHelper;
import app.ringtone.common.OpenCategoriesEvent;
import app.util.AppConstants;

import org.greenrobot.eventbus.EventBus;

public class BrowserFragment extends BaseFragment {

    @BindView(R.id.browse_popular)
    protected TextView browsePopular;

    @BindView(R.id.browse_featured)
    protected TextView browseFeatured;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_browser, container, false);
        // Binding has to follow inflation because it looks views up inside the inflated tree. If
        // an id is missing, it throws here rather than on the first click.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @OnClick(R.id.browse_popular)
    public void openPopularPage() {
        openRingtoneList(0);
        AnalyticsHelper.getInstance(getContext()).logEvent(AnalyticsHelper.viewBrowsePopular);
    }

    @OnClick(R.id.browse_featured)
    public void openFeaturedPage() {
        openRingtoneList(1);
        AnalyticsHelper.getInstance(getContext()).logEvent(AnalyticsHelper.viewBrowseFeatured);
    }

    @OnClick(R.id.browse_new)
    public void openNewPage() {
        openRingtoneList(3);
        AnalyticsHelper.getInstance(getContext()).logEvent(AnalyticsHelper.viewBrowseNewest);
    }

    @OnClick(R.id.browse_categories)
    public void openCategoriesFragment() {
        EventBus.getDefault().post(new OpenCategoriesEvent());

        AnalyticsHelper.getInstance(getContext()).logEvent(AnalyticsHelper.viewBrowseCategories);
    }

    /**
     * Page codes sent from here are 0 for popular, 1 for featured and 3 for newest.
     * CategoriesFragment sends 2, together with a category id and name.
     */
    public void openRingtoneList(int pageCode) {
        Bundle bundle = new Bundle();
        bundle.putInt(AppConstants.categoryCodeKey, pageCode);
        Intent intent = new Intent(getContext(), RingtoneListActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
