/*
 * Lists radios, either filtered by one style id or all of them when no id is set, and passes the
 * id of a tapped radio to the hosting activity. At creation the style id comes from the fragment
 * arguments; reloadRadios instead takes it from saved preferences. Both paths query a fresh
 * repository and build a new adapter, and reloadRadios also installs that adapter in the list. The
 * activity is cast to the listener in onAttach and cleared in onDetach, so clicks do nothing while
 * the fragment is detached.
 */
package cz.dorlevik.radio.ui.radiodetail;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;

import cz.dorlevik.radio.adapters.RadioAdapter;
import cz.dorlevik.radio.containers.Radio;
import cz.dorlevik.radio.play.R;
import cz.dorlevik.radio.utils.Prefs;
import cz.dorlevik.radio.repository.RadioRepository;

import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link cz.dorlevik.radio.ui.radiodetail.RadioListListener}
 * interface.
 */
public class RadioListFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Bundle key under which newInstance stores the style id and onCreate reads it back.
     */
    private static final String ARG_STYLE_ID = "style_id";

    /**
     * Null means no filter, so the repository's full list is loaded.
     */
    private String styleId;
    RadioListListener listener;
    private AbsListView listView;
    private List radios;
    private RadioAdapter adapter;

    /**
     * Passing the id through arguments rather than a field lets the framework restore it when it
     * recreates the fragment.
     */
    public static RadioListFragment newInstance(String styleId) {
        RadioListFragment fragment = new RadioListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_STYLE_ID, styleId);
        fragment.setArguments(args);
        return fragment;
    }

    public RadioListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the bare constructor, which leaves
        // styleId null and the list unfiltered.
        if (getArguments() != null) {
            styleId = getArguments().getString(ARG_STYLE_ID);
        }
        final RadioRepository radioRepository = new RadioRepository(getActivity());
        radios = styleId != null ? radioRepository.getByStyle(styleId) : radioRepository.getAll();
        // The adapter exists before onCreateView runs, so the list gets it as soon as the layout
        // is inflated.
        adapter = new RadioAdapter(getActivity(), radios);
    }

    /**
     * Needs onCreateView to have run first, since it writes to listView; the preference value
     * replaces whatever style came from the arguments.
     */
    public void reloadRadios() {
        styleId = Prefs.getCurrentStyle();
        final RadioRepository radioRepository = new RadioRepository(getActivity());
        radios = styleId != null ? radioRepository.getByStyle(styleId) : radioRepository.getAll();
        adapter = new RadioAdapter(getActivity(), radios);
        listView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_radioitem, container, false);

        Button showAllRadiosButton = (Button) view.findViewById(R.id.buttonShowAllRadios);

        showAllRadiosButton.setOnClickListener(new ShowAllClickListener(this));

        // Set the adapter
        listView = (AbsListView) view.findViewById(android.R.id.list);
        listView.setAdapter(adapter);
        // The empty view is shown in place of the list whenever the adapter holds no radios, for
        // example when a style has no entries.
        listView.setEmptyView(view.findViewById(android.R.id.empty));
        listView.setSelector(R.drawable.list_selector);
        // Set OnItemClickListener so we can be notified on item clicks
        listView.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time with the activity's name in the message, instead of later at the
        // first click.
        try {
            listener = (RadioListListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement RadioListListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Without this, clicks arriving after detach would still reach the old activity.
        listener = null;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (listener != null) {
            // The item is read from the list's current adapter, so after reloadRadios the position
            // resolves against the new data.
            final Radio radio = (Radio) parent.getAdapter().getItem(position);
            listener.onRadioSelected(radio.getId());
        }
    }

    public RadioAdapter getAdapter() {
        return adapter;
    }
}
