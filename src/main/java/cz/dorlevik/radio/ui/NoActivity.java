package cz.dorlevik.radio.ui;

import android.content.Intent;
import android.os.Bundle;

import cz.dorlevik.radio.play.R;

/**
 * Target of the notification's buttons. It has no window: it shares the station title or stops
 * playback, then finishes.
 */
public class NoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ("share".equals(getIntent().getAction())) {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("title"));
            startActivity(Intent.createChooser(send, getString(R.string.share)));
        } else if ("stop".equals(getIntent().getAction())) {
            getPlayApplication().stopPlayService();
        }
        finish();
    }
}
