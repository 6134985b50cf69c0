/*
 * Filters the adapter's countries by a search string and hands the result back to the adapter.
 * performFiltering builds the matching list, and publishResults installs it in filteredCountries
 * and redraws every row. android.widget.Filter runs the first of these off the main thread and the
 * second on it.
 */
package app.feed.ui;

import android.annotation.SuppressLint;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

import app.metadata.Country;

public class CountryFilter extends Filter {

    private final CountryAdapter adapter;

    public CountryFilter(final CountryAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence charSequence) {
        final String query = charSequence.toString();
        final List<Country> filtered;
        if (query.isEmpty()) {
            // An empty query shows the full list object itself, not a copy.
            filtered = adapter.countries;
        } else {
            final List<Country> matches = new ArrayList<>();
            for (Country country : adapter.countries) {
                // Matching is a case-insensitive substring test on either name or code, and it
                // keeps the source order. For example, the query "mau" keeps "Mauritania".
                if (country.name.toLowerCase().contains(query.toLowerCase())
                        || country.code.toLowerCase().contains(query.toLowerCase())) {
                    matches.add(country);
                }
            }
            filtered = matches;
        }

        FilterResults filterResults = new FilterResults();
        filterResults.values = filtered;
        return filterResults;
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void publishResults(CharSequence constraint, FilterResults results) {
        adapter.filteredCountries = (ArrayList<Country>) results.values;
        adapter.notifyDataSetChanged();
    }
}
