package cz.dorlevik.radio.tasks;

import java.util.List;

/**
 * Receives the feed list, or null on failure, and the requested URL.
 */
public interface FeedLoadListener {
	public void onFeedLoaded(List result, String radioUrl);
}
