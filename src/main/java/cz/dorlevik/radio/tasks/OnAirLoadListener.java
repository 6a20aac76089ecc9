/*
 * Receives the loaded on-air data, or null when fetching failed.
 */
package cz.dorlevik.radio.tasks;

import cz.dorlevik.radio.containers.OnAir;

public interface OnAirLoadListener {
	public void onOnAirLoaded(OnAir onAir);
}
