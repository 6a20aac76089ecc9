/*
 * Supplies the three pages of a view pager, built fresh by getItem for positions 0 to 2. Page 0 is
 * a radio list for the music style selected in the owning activity's action bar navigation. Page 1
 * is the detail page for the radio stored in Prefs, and page 2 is the feed. getPageTitle returns
 * the matching string resource for each position.
 */
package cz.dorlevik.radio.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cz.dorlevik.radio.containers.MusicStyle;
import cz.dorlevik.radio.play.R;
import cz.dorlevik.radio.ui.radiodetail.FeedFragment;
import cz.dorlevik.radio.ui.radiodetail.RadioDetailFragment;
import cz.dorlevik.radio.ui.radiodetail.RadioListFragment;
import cz.dorlevik.radio.utils.Prefs;

/**
 * Three fixed pages: radio list, player and magazine feed. The titles in getPageTitle must follow
 * the same order as the pages in getItem.
 */
public class RadioPagerAdapter extends FragmentPagerAdapter {

    /**
     * The owning activity, read for its action bar selection, its styles list and its strings.
     */
    final RadioListActivity activity;

    public RadioPagerAdapter(RadioListActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;

    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // getSelectedNavigationIndex returns -1 when nothing is selected; the first style
                // is then used, so activity.styles must hold at least one MusicStyle.
                int selectedIndex = activity.getSupportActionBar().getSelectedNavigationIndex();
                int styleIndex = 0;
                if (selectedIndex > -1) {
                    styleIndex = selectedIndex;
                }
                return RadioListFragment.newInstance(((MusicStyle) activity.styles.get(styleIndex)).getId());
            case 1:
                // With no radio saved in Prefs, the player opens the "bonton" radio.
                String currentRadio = Prefs.getCurrentRadio();
                if (currentRadio == null) {
                    currentRadio = "bonton";
                }
                return RadioDetailFragment.newInstance(currentRadio);
            case 2:
                return FeedFragment.newInstance();
            // Positions outside 0 to 2 get the same radio list as position 0, though getCount
            // reports only three pages.
            default:
                int selectedIndex1 = activity.getSupportActionBar().getSelectedNavigationIndex();
                int styleIndex1 = 0;
                if (selectedIndex1 > -1) {
                    styleIndex1 = selectedIndex1;
                }
                return RadioListFragment.newInstance(((MusicStyle) activity.styles.get(styleIndex1)).getId());
        }

    }

    @Override
    public int getCount() {
        // Must match the number of pages handled in getItem and getPageTitle.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return activity.getString(R.string.radios);
            case 1:
                return activity.getString(R.string.player);
            case 2:
                return activity.getString(R.string.magazin);
            default:
                // Out-of-range positions fall back to the superclass title.
                return super.getPageTitle(position);
        }
    }
}
