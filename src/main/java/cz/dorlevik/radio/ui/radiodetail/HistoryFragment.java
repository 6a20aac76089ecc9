/*
 * Shows the history list for the radio saved in Prefs. onCreate starts a ListLoadTask for that
 * radio, and onCreateView inflates the list layout. onListLoaded, called by the task, fills the
 * list through a HistoryAdapter and hides the loader, using the views that onCreateView stored.
 */
package cz.dorlevik.radio.ui.radiodetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.List;

import cz.dorlevik.radio.adapters.HistoryAdapter;
import cz.dorlevik.radio.play.R;
import cz.dorlevik.radio.tasks.ListLoadListener;
import cz.dorlevik.radio.tasks.ListLoadTask;
import cz.dorlevik.radio.utils.Prefs;

public class HistoryFragment extends Fragment implements ListLoadListener {

    private HistoryAdapter adapter;
    private AbsListView listView;
    private View rootView;

    public static HistoryFragment newInstance() {
        return new HistoryFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListLoadTask loadTask = new ListLoadTask(this);
        loadTask.execute(Prefs.getCurrentRadio());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_history, container, false);
        listView = (AbsListView) rootView.findViewById(android.R.id.list);

        return rootView;
    }

    @Override
    public void onListLoaded(List list) {
        // A result arriving while the fragment is not added is dropped.
        if (isAdded()) {
            listView.setEmptyView(rootView.findViewById(android.R.id.empty));

            // A null list becomes an empty one, so the empty view set above is shown.
            if (list == null) {
                list = new ArrayList<>();
            }
            adapter = new HistoryAdapter(getActivity(), list);
            listView.setAdapter(adapter);
            rootView.findViewById(R.id.loader).setVisibility(View.GONE);
        }
    }
}
