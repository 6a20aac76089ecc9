/*
 * Toggles one station's favorite flag when its heart icon is tapped, saves the changed station
 * through a repository, and refreshes the adapter so the icon redraws.
 */
package cz.dorlevik.radio.adapters;

import android.view.View;

import cz.dorlevik.radio.containers.Radio;
import cz.dorlevik.radio.repository.RadioRepository;

class FavoriteClickListener implements View.OnClickListener {
	final RadioAdapter adapter;
	final Radio station;

	FavoriteClickListener(RadioAdapter adapter, Radio station) {
		this.adapter = adapter;
		this.station = station;
	}

	@Override
	public void onClick(View view) {
		RadioRepository repository = new RadioRepository(adapter.context);
		station.setFavorite(!station.isFavorite());
		repository.update(station);
		adapter.notifyDataSetChanged();
	}
}
