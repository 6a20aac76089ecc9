package cz.dorlevik.radio.ui;

import android.os.Bundle;

import cz.dorlevik.radio.ui.radiodetail.RadioInfoFragment;

/**
 * Contacts, tweets and the RSS button of the current radio. The RSS button finishes it with
 * RESULT_OK.
 */
public class RadioInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, RadioInfoFragment.newInstance()).commit();
        }
    }
}
