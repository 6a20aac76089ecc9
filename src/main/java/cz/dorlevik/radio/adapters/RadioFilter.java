/*
 * Filters a RadioAdapter's stations by a search text, matching on title, description, styles or
 * regions without regard to case or accents. performFiltering always searches the adapter's full
 * copy, so both narrowing and widening a query work. publishResults then replaces the adapter's
 * shown list and refreshes it.
 */
package cz.dorlevik.radio.adapters;

import android.widget.Filter;

import cz.dorlevik.radio.containers.Radio;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RadioFilter extends Filter {
	final RadioAdapter adapter;

	public RadioFilter(RadioAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence sequence) {
		FilterResults results = new FilterResults();

		// A null or empty query restores the full list.
		if (sequence != null && sequence.length() != 0) {
			List filtered = new ArrayList();

			for (Radio radio : (List<Radio>) adapter.filteredItems) {
				if (
						(radio.getTitle() != null && this.normalize(radio.getTitle()).contains(normalize(sequence.toString()))) ||
						(radio.getDescription() != null && this.normalize(radio.getDescription()).contains(normalize(sequence.toString()))) ||
						(radio.getStyles() != null && this.normalize(radio.getStyles()).contains(normalize(sequence.toString()))) ||
						(radio.getRegions() != null && this.normalize(radio.getRegions()).contains(normalize(sequence.toString())))
				) filtered.add(radio);
			}

			results.values = filtered;
			results.count = filtered.size();
		} else {
			results.values = adapter.filteredItems;
			results.count = adapter.filteredItems.size();
		}

		return results;
	}

	// lower-cases and strips diacritics for accent-insensitive matching
	private String normalize(String input) {
		// NFD splits an accented letter into a base letter and a combining mark, which the ASCII
		// filter removes: " Žlutý " becomes "zluty". Characters with no ASCII base are dropped
		// entirely.
		return Normalizer.normalize(input.trim().toLowerCase(Locale.getDefault()), Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
	}

	@Override
	protected void publishResults(CharSequence sequence, FilterResults results) {
		adapter.items = (List) results.values;
		adapter.notifyDataSetChanged();
	}
}
