/*
 * Fetches tweets off the main thread for the first string argument, then turns at most nine of
 * them into inflated views, installs those in the fragment's tweet pager and starts the ten-second
 * auto-advance. The fragment's isAdded state is checked before fetching and again before each view
 * is built, so the work stops once the fragment is detached. A failed fetch, an empty list or a
 * detached fragment leaves the pager as it was.
 */
package cz.dorlevik.radio.ui.radiodetail;

import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cz.dorlevik.radio.api.ApiClient;
import cz.dorlevik.radio.adapters.ViewListPagerAdapter;
import cz.dorlevik.radio.containers.Tweet;
import cz.dorlevik.radio.play.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TweetLoadTask extends AsyncTask<String, Object, List<Tweet>> {
    final RadioInfoFragment screen;

    public TweetLoadTask(RadioInfoFragment screen) {
        this.screen = screen;
    }


    @Override
    protected List<Tweet> doInBackground(String... params) {
        return fetchTweets(params);
    }

    /**
     * Only params[0] is used; any exception is printed and becomes null, which showTweets treats
     * the same as an empty result.
     */
    protected List<Tweet> fetchTweets(String[] params) {
        try {
            if (screen.isAdded()) {
                return ApiClient.fetchTweets(params[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(List<Tweet> tweets) {
        showTweets(tweets);
    }

    protected void showTweets(List<Tweet> tweets) {
        if (screen.isAdded() && tweets != null && tweets.size() > 0) {
            ArrayList<View> views = new ArrayList<View>();
            // The check at the end of each pass stops the loop once i reaches 8, so at most 9
            // tweets are handled: with 20 tweets, i runs 0 to 8 and the ninth pass breaks.
            int i = 0;
            for (Tweet tweet : tweets) {
                // The fragment can be detached between passes, and getActivity() would then no
                // longer give an activity to inflate with.
                if (!screen.isAdded()) {
                    break;
                }
                final LayoutInflater inflater = screen.getActivity().getLayoutInflater();
                View tweetView = inflater.inflate(R.layout.item_tweet, null);

                if (tweetView != null) {
                    TextView name = (TextView) tweetView.findViewById(R.id.name);
                    TextView screenNameView = (TextView) tweetView.findViewById(R.id.screeName);
                    TextView time = (TextView) tweetView.findViewById(R.id.time);
                    TextView description = (TextView) tweetView.findViewById(R.id.description);

                    name.setText(tweet.getName());
                    screenNameView.setText(String.format("@%s", tweet.getScreenName()));

                    // Only the date is shown, in the short style of the device's default locale.
                    time.setText(DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault()).format(tweet.getDate().getTime()));
                    description.setText(tweet.getText());

                    views.add(tweetView);
                }

                if (i >= 8) {
                    break;
                }
                i++;
            }

            final ViewListPagerAdapter viewsAdapter = new ViewListPagerAdapter(views);
            screen.tweetsPager.setAdapter(viewsAdapter);
            // Kept on the fragment because AutoAdvanceRunnable reposts screen.slideRunnable rather
            // than itself.
            screen.slideRunnable = new AutoAdvanceRunnable(this, viewsAdapter);

            // The first advance comes 10 seconds after the tweets appear; each later one is
            // scheduled by the runnable when it runs.
            screen.handler.postDelayed(screen.slideRunnable, 10000);
            screen.updatePageIndicator();
        }
    }
}
