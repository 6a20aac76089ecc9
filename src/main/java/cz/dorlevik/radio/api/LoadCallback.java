/*
 * Receives DataLoadTask's outcome: an error message, or onEmpty on success.
 */
package cz.dorlevik.radio.api;

public interface LoadCallback {
	void onResult(String error);
	void onEmpty();
}
