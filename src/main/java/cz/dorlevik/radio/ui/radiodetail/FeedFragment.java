package cz.dorlevik.radio.ui.radiodetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

import cz.dorlevik.radio.adapters.FeedAdapter;
import cz.dorlevik.radio.play.R;
import cz.dorlevik.radio.tasks.FeedLoadListener;
import cz.dorlevik.radio.tasks.FeedLoadTask;
import cz.dorlevik.radio.utils.Prefs;

/**
 * Magazine page. Loads the feed for Prefs' current radio and retries once with "playcz" when that
 * load returns null.
 */
public class FeedFragment extends Fragment implements FeedLoadListener {

    private AbsListView listView;
    private ListAdapter adapter;
    private View rootView;

    public static FeedFragment newInstance() {
        return new FeedFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // rootView is set only after onCreateView has run on this instance, so the
        // loader is shown only then.
        if (rootView != null) {
            rootView.findViewById(R.id.loader).setVisibility(View.VISIBLE);
        }
        FeedLoadTask loadTask = new FeedLoadTask(this);
        loadTask.execute(Prefs.getCurrentRadio());
        // Empty placeholder until onFeedLoaded replaces it.
        adapter = new FeedAdapter(getActivity(), new ArrayList<>());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_feed, container, false);

        // Set the adapter
        listView = (AbsListView) rootView.findViewById(android.R.id.list);

        listView.setAdapter(adapter);

        // Set the list's click listener
        listView.setSelector(R.drawable.list_selector);
        listView.setOnItemClickListener(new FeedItemClickListener(this));

        return rootView;
    }

    @Override
    public void onFeedLoaded(List feed, String origin) {
        // Results arriving while isAdded() is false are dropped.
        if (isAdded()) {
            // Fall back to the "playcz" feed when the first source returned nothing
            if (feed == null && !origin.equals("playcz")) {
                FeedLoadTask feedLoadTask = new FeedLoadTask(this);
                feedLoadTask.execute("playcz");
            } else {
                // A null feed from "playcz" itself also lands here and reaches FeedAdapter as
                // null.
                adapter = new FeedAdapter(getActivity(), feed);

                listView.setAdapter(adapter);
                rootView.findViewById(R.id.loader).setVisibility(View.GONE);
            }
        }
    }

    public void reloadFeed() {
        FeedLoadTask feedLoadTask = new FeedLoadTask(this);
        // The loader is not shown here. The old list stays until the result arrives.
        feedLoadTask.execute(Prefs.getCurrentRadio());
    }
}
