/*
 * Base for the app's activities: getPlayApplication casts the application object to
 * PlayApplication so that subclasses can reach it.
 */
package cz.dorlevik.radio.ui;

import android.support.v7.app.AppCompatActivity;

import cz.dorlevik.radio.PlayApplication;

public class BaseActivity extends AppCompatActivity {

    public PlayApplication getPlayApplication() {
        return (PlayApplication) getApplication();
    }
}
