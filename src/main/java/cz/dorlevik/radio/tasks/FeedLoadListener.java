package cz.dorlevik.radio.tasks;

import java.util.List;

/**
 * Receives the feed list, or null on failure, and the radio id it was requested for.
 */
public interface FeedLoadListener {
	public void onFeedLoaded(List result, String radioId);
}
