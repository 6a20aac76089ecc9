/*
 * Hosts HistoryFragment as the whole content view of the window.
 */
package cz.dorlevik.radio.ui;

import android.os.Bundle;

import cz.dorlevik.radio.ui.radiodetail.HistoryFragment;

/**
 * Play history of the current radio.
 */
public class HistoryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores it and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, HistoryFragment.newInstance()).commit();
        }
    }
}
