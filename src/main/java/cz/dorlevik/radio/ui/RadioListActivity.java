/*
 * Builds the launcher screen once station data exists. On the very first run, when no update time
 * is stored, a DataLoadTask fetches the data and answers through the LoadCallback methods below;
 * on later runs onRadiosLoaded runs at once. onRadiosLoaded fills the action bar style list and
 * attaches the pager. Choosing a style stores its id in Prefs and reloads page 0, and choosing a
 * station stores it and refreshes the player and magazine pages. The error dialog reports back
 * through onConfirmed, and the search box and RadioInfoActivity's result also steer the pages.
 */
package cz.dorlevik.radio.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;

import cz.dorlevik.radio.api.DataLoadTask;
import cz.dorlevik.radio.api.LoadCallback;
import cz.dorlevik.radio.containers.MusicStyle;
import cz.dorlevik.radio.play.R;
import cz.dorlevik.radio.repository.StyleRepository;
import cz.dorlevik.radio.tasks.ImageDownloadTask;
import cz.dorlevik.radio.ui.dialogs.ErrorDialog;
import cz.dorlevik.radio.ui.dialogs.ErrorDialogCallback;
import cz.dorlevik.radio.ui.radiodetail.FeedFragment;
import cz.dorlevik.radio.ui.radiodetail.RadioDetailFragment;
import cz.dorlevik.radio.ui.radiodetail.RadioListFragment;
import cz.dorlevik.radio.ui.radiodetail.RadioListListener;
import cz.dorlevik.radio.utils.Prefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher: three pages (radios, player, magazine) and the style list in the action bar. The
 * first run loads the data before the pages are set up.
 */
public class RadioListActivity extends BaseActivity implements RadioListListener, LoadCallback,
        ErrorDialogCallback, ActionBar.OnNavigationListener {

    /**
     * "All radios" (id null), favourites, then the stored styles, in action bar order.
     */
    List styles;
    /**
     * Both this adapter and the styles list are created in onRadiosLoaded, so they stay null while
     * the first load is still running.
     */
    RadioPagerAdapter pagerAdapter;
    ViewPager viewPager;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio_list);
        viewPager = (ViewPager) findViewById(R.id.pager);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // A zero update time means nothing has been stored yet. onEmpty sets it, so later launches
        // skip the download and build the screen straight away.
        if (Prefs.getLastUpdate() == 0) {
            progressBar.setVisibility(View.VISIBLE);
            // The task gets the progress bar and this activity as its listener, which answers
            // through onEmpty or onResult(error).
            DataLoadTask dataLoadTask = new DataLoadTask(this, progressBar);
            dataLoadTask.setListener(this);
            dataLoadTask.execute();
        } else {
            onRadiosLoaded();
        }
    }

    @Override
    public void onEmpty() {
        // Recording the time first is what lets onConfirmed and the next onCreate tell that data
        // exists.
        Prefs.setLastUpdate(System.currentTimeMillis());
        onRadiosLoaded();
        new ImageDownloadTask(this).execute("");
    }

    @Override
    public void onResult(String error) {
        // The dialog is shown under the tag "error dialog", and this activity is its listener, so
        // confirming it lands in onConfirmed.
        ErrorDialog dialog = ErrorDialog.newInstance(getString(R.string.error), error);
        dialog.setListener(this);
        dialog.show(getSupportFragmentManager(), "error dialog");
    }

    @Override
    public void onConfirmed() {
        // Without stored data there is nothing to show.
        if (Prefs.getLastUpdate() == 0) {
            finish();
        }
    }

    @Override
    public void onRadiosLoaded() {
        progressBar.setVisibility(View.GONE);

        // Entry 0 has no id, so selecting it stores a null current style; the tests show that this
        // lists every station.
        MusicStyle allRadios = new MusicStyle();
        allRadios.setTitle(getString(R.string.all_radios));
        MusicStyle favoriteRadios = new MusicStyle();
        // The favourites entry uses a fixed id, which RadioRepository.getByStyle also accepts as a
        // style.
        favoriteRadios.setId("favoriteRadios");
        favoriteRadios.setTitle(getString(R.string.favorite_radios));
        styles = new ArrayList();
        styles.add(allRadios);
        styles.add(favoriteRadios);
        styles.addAll(new StyleRepository(this).getAll());

        // Titles are built in the same order as styles, so a spinner position indexes styles
        // directly; with four stored styles, position 5 is the fourth of them.
        List<String> titles = new ArrayList<String>();
        for (Object style : styles) {
            titles.add(((MusicStyle) style).getTitle());
        }
        ActionBar actionBar = getSupportActionBar();
        // List navigation replaces the title, and each pick calls onNavigationItemSelected.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        actionBar.setListNavigationCallbacks(new ArrayAdapter<String>(actionBar.getThemedContext(),
                android.R.layout.simple_spinner_dropdown_item, titles), this);

        pagerAdapter = new RadioPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        // For example, position 1 stores the favourites id and position 0 stores null.
        Prefs.setCurrentStyle(((MusicStyle) styles.get(itemPosition)).getId());
        // Asks the adapter for page 0, which is the radio list.
        RadioListFragment radioList = (RadioListFragment) pagerAdapter.instantiateItem(viewPager, 0);
        // The first selection can come before the page has its view; the page then reads the
        // selected style itself.
        if (radioList.getView() != null) {
            radioList.reloadRadios();
        }
        return true;
    }

    @Override
    public void showAll() {
        // Selecting entry 0 goes through onNavigationItemSelected like a user pick, which clears
        // the stored style and reloads the list.
        getSupportActionBar().setSelectedNavigationItem(0);
    }

    @Override
    public void onRadioSelected(String radioId) {
        // The widget follows the last station chosen here, because RadioWidget plays the widget
        // radio.
        Prefs.setCurrentRadio(radioId);
        Prefs.setWidgetRadio(radioId);
        viewPager.setCurrentItem(1);
        // Runs the pager's queued fragment transactions now, so the player and magazine fragments
        // are in place before they are refreshed below.
        getSupportFragmentManager().executePendingTransactions();
        ((RadioDetailFragment) pagerAdapter.instantiateItem(viewPager, 1)).refresh(true);
        ((FeedFragment) pagerAdapter.instantiateItem(viewPager, 2)).reloadFeed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.radio_list, menu);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.search));
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is RadioInfoActivity, whose RSS button leads to the magazine page.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            viewPager.setCurrentItem(2);
        }
    }
}
