/*
 * Receives the loaded history list, or null when fetching failed.
 */
package cz.dorlevik.radio.tasks;

import java.util.List;

public interface ListLoadListener {
	public void onListLoaded(List result);
}
