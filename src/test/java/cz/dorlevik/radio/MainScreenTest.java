/*
 * Drives the launcher end to end against the local API server: the first sync and a later daily
 * update, style filtering from the action bar, search that ignores accents, the favourite heart,
 * and choosing a station. Each test starts from launch(), then acts through the views, the action
 * bar or UpdateReceiver. It checks the list adapter, the repositories and Prefs, running the main
 * looper until the app's background work shows its result.
 */
package cz.dorlevik.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import cz.dorlevik.radio.adapters.RadioAdapter;
import cz.dorlevik.radio.containers.Radio;
import cz.dorlevik.radio.play.R;
import cz.dorlevik.radio.receivers.UpdateReceiver;
import cz.dorlevik.radio.repository.RadioRepository;
import cz.dorlevik.radio.repository.StyleRepository;
import cz.dorlevik.radio.ui.RadioListActivity;
import cz.dorlevik.radio.ui.radiodetail.RadioListFragment;
import cz.dorlevik.radio.utils.Prefs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiStubServer;

public class MainScreenTest extends RadioTestSupport {
    /**
     * Each test gets a fresh folder, so the edited copy of the API data never touches stubs/api.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static AbsListView radioList(RadioListActivity activity) {
        // Returns page 0's list view, which has the id android.R.id.list.
        return (AbsListView) page(activity, 0).getView().findViewById(android.R.id.list);
    }

    private static List<String> titles(RadioListActivity activity) {
        // Titles are read from the adapter rather than the visible rows, so stations outside the
        // screen count too.
        RadioAdapter adapter = (RadioAdapter) radioList(activity).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(adapter.getItemAt(i).getTitle());
        }
        return titles;
    }

    @Test
    public void firstRunStoresTheDataAndLaterSyncsFollowTheApi() throws Exception {
        RadioListActivity activity = launch();
        // Expects four stations in the list order of the API data.
        assertEquals(List.of("Bonton", "Rádio Žižkov", "Jazzová vlna", "Opera"), titles(activity));
        assertEquals(4, new StyleRepository(activity).getAll().size());
        assertTrue(Prefs.getLastUpdate() > 0);
        RadioRepository repository = new RadioRepository(activity);
        Radio favourite = repository.getById("jazzova");
        // The station is marked before the update, so the test can check later that the sync keeps
        // it.
        favourite.setFavorite(true);
        repository.update(favourite);

        // The daily update against data where one station is gone and another renamed.
        File data = copyOfData(folder.newFolder("api"));
        File radios = new File(data, "getRadios.json");
        String json = new String(Files.readAllBytes(radios.toPath()), StandardCharsets.UTF_8)
                .replace("\"title\": \"Opera\"", "\"title\": \"Opera Plus\"");
        // Cuts from the comma before the zizkov entry to the comma before the jazzova entry, which
        // drops zizkov. This depends on the file's exact layout: if either marker is missing,
        // indexOf gives -1 and substring throws.
        json = json.substring(0, json.indexOf(",\n  \"zizkov\"")) + json.substring(json.indexOf(",\n  \"jazzova\""));
        Files.write(radios.toPath(), json.getBytes(StandardCharsets.UTF_8));
        // The server is restarted on the edited copy, and the field is reassigned so that the
        // @After step stops the new server.
        server.stop();
        server = ApiStubServer.startFor(data);

        // Calls the daily update receiver directly instead of waiting for its broadcast.
        new UpdateReceiver().onReceive(activity, new Intent());
        waitFor(() -> repository.getAll().size() == 3);
        assertEquals("Opera Plus", repository.getById("opera").getTitle());
        assertEquals(null, repository.getById("zizkov"));
        // The sync keeps the stored favourite.
        activity.getSupportActionBar().setSelectedNavigationItem(1);
        // Entry 1 is favourites, so only the station marked above should be listed.
        waitFor(() -> titles(activity).size() == 1);
        assertEquals(List.of("Jazzová vlna"), titles(activity));
    }

    @Test
    public void stylesInTheActionBarFilterTheListAndShowAllResets() throws Exception {
        RadioListActivity activity = launch();
        // All radios, favourites, then the styles sorted by id: jazz, klasika, pop, rock.
        assertEquals(6, activity.getSupportActionBar().getNavigationItemCount());

        // Position 5 is the two fixed entries plus the fourth sorted style, which is rock.
        activity.getSupportActionBar().setSelectedNavigationItem(5);
        waitFor(() -> titles(activity).size() == 2);
        assertEquals(List.of("Bonton", "Rádio Žižkov"), titles(activity));
        // The pick is stored as the style id, not its title.
        assertEquals("rock", Prefs.getCurrentStyle());

        // No favourite is marked in this test, so the favourites entry gives an empty list and the
        // page shows its show-all button.
        activity.getSupportActionBar().setSelectedNavigationItem(1);
        waitFor(() -> titles(activity).isEmpty());
        View showAll = page(activity, 0).getView().findViewById(R.id.buttonShowAllRadios);
        assertTrue(showAll.isShown());
        // The button leads to showAll, which selects entry 0; that entry's null id clears the
        // stored style.
        showAll.performClick();
        waitFor(() -> titles(activity).size() == 4);
        assertEquals(null, Prefs.getCurrentStyle());
    }

    @Test
    public void searchMatchesTitleDescriptionStylesAndRegionsWithoutAccents() throws Exception {
        RadioListActivity activity = launch();
        // Takes the first SearchView found in the window's view tree.
        SearchView search = find(activity.getWindow().getDecorView(), SearchView.class);

        // Each query must match exactly one station, and the trailing comments name the field it
        // matches.
        String[][] cases = {
                {"ZIZKOV", "Rádio Žižkov"},      // title, accents and case ignored
                {"swing", "Jazzová vlna"},       // description
                {"klasika", "Opera"},            // styles
                {"olomouc", "Jazzová vlna"},     // second region
        };
        for (String[] query : cases) {
            search.setQuery(query[0], false);
            waitFor(() -> titles(activity).size() == 1);
            assertEquals(query[0], List.of(query[1]), titles(activity));
        }
        // An empty query brings back all four stations.
        search.setQuery("", false);
        waitFor(() -> titles(activity).size() == 4);
        // Submitting a query that matches nothing leaves the list empty.
        search.setQuery("nothing like it", true);
        waitFor(() -> titles(activity).isEmpty());
    }

    @Test
    public void theHeartStoresAFavouriteThatTheFavouritesEntryLists() throws Exception {
        RadioListActivity activity = launch();
        AbsListView list = radioList(activity);
        // Waits until at least three rows are laid out, so that row 2, the third station, exists.
        waitFor(() -> list.getChildCount() > 2);
        View row = list.getChildAt(2);
        row.findViewById(R.id.buttonFavorite).performClick();

        // A repository on the application reads the stored row, so the check doesn't rest on the
        // adapter's copy.
        Radio stored = new RadioRepository(RuntimeEnvironment.getApplication()).getById("jazzova");
        assertTrue(stored.isFavorite());
        // Other stations stay unmarked.
        assertFalse(new RadioRepository(activity).getById("bonton").isFavorite());

        activity.getSupportActionBar().setSelectedNavigationItem(1);
        waitFor(() -> titles(activity).size() == 1);
        assertEquals(List.of("Jazzová vlna"), titles(activity));
    }

    @Test
    public void choosingAStationShowsItOnThePlayerPage() throws Exception {
        RadioListActivity activity = launch();
        AbsListView list = radioList(activity);
        waitFor(() -> list.getChildCount() > 1);
        // Clicking position 1 picks the second station, which goes through onRadioSelected.
        list.performItemClick(list.getChildAt(1), 1, 1);
        waitFor(() -> pager(activity).getCurrentItem() == 1);

        View player = page(activity, 1).getView();
        assertEquals("Rádio Žižkov", ((TextView) player.findViewById(R.id.title)).getText().toString());
        assertEquals("Rock z Žižkova", ((TextView) player.findViewById(R.id.description)).getText().toString());
        // Both the current radio and the widget radio follow the pick.
        assertEquals("zizkov", Prefs.getCurrentRadio());
        assertEquals("zizkov", Prefs.getWidgetRadio());
        // Switching pages leaves the radio list as page 0.
        assertTrue(page(activity, 0) instanceof RadioListFragment);
    }
}
