/*
 * Sends each search query to the filter of the radio list adapter on pager page 0, both on submit
 * and on each text change.
 */
package cz.dorlevik.radio.ui;

import android.support.v7.widget.SearchView;

import cz.dorlevik.radio.ui.radiodetail.RadioListFragment;

class SearchQueryListener implements SearchView.OnQueryTextListener {

    final RadioListActivity activity;

    SearchQueryListener(RadioListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        ((RadioListFragment) activity.pagerAdapter.instantiateItem(activity.viewPager, 0)).getAdapter().getFilter().filter(query);
        // Returning false leaves the SearchView's default handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        ((RadioListFragment) activity.pagerAdapter.instantiateItem(activity.viewPager, 0)).getAdapter().getFilter().filter(newText);
        return false;
    }
}
