/*
 * Opens the link of a tapped feed item in whatever app handles ACTION_VIEW for its URI, started
 * from the feed fragment.
 */
package cz.dorlevik.radio.ui.radiodetail;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import cz.dorlevik.radio.adapters.FeedAdapter;
import cz.dorlevik.radio.containers.Feed;

class FeedItemClickListener implements AdapterView.OnItemClickListener {

    final FeedFragment fragment;

    FeedItemClickListener(FeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The item is read from the list's own adapter, so the cast needs a FeedAdapter on that
        // list.
        FeedAdapter adapter = (FeedAdapter) adapterView.getAdapter();
        Feed feedItem = adapter.getItemAt(position);
        String url = feedItem.getLink();

        // An item with an empty link does nothing on click.
        if (!url.equals("")) {
            try {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                fragment.startActivity(i);
            } catch (Exception e) {
                Log.e("Feed fragment", "Link: " + url, e);
            }
        }
    }
}
