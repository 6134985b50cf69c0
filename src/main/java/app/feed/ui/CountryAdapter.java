/*
 * Shows a searchable list of countries in a RecyclerView, each row with a country name and a flag
 * drawable looked up by country code. The adapter keeps the full list in countries and the shown
 * rows in filteredCountries. The CountryFilter returned by getFilter swaps filteredCountries and
 * redraws the list. A row tap reads the country at the holder's current position from the
 * fragment's adapter, opens ExploreCountryFeedActivity with the lower-cased code and the name in a
 * bundle, then logs the choice.
 */
package app.feed.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Locale;

import app.dialog.AnalyticsEvents;
import app.metadata.Country;
import explore.CountrySearchFragment;
import org.fenmero.mauritania.R;
import org.fenmero.mauritania.ui.activities.feed.ExploreCountryFeedActivity;

public class CountryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    public final Context context;
    public final List<Country> countries;
    public final CountryClickListener listener;
    /**
     * Rows actually displayed. It starts as the very same list object as countries, and
     * CountryFilter.publishResults replaces it.
     */
    public List<Country> filteredCountries;

    public CountryAdapter(final Context context, final List<Country> countries, final CountryClickListener listener) {
        this.context = context;
        this.countries = countries;
        this.filteredCountries = countries;
        this.listener = listener;
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new CountryFilter bound to this adapter, so separate filters share
        // only the adapter's lists.
        return new CountryFilter(this);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView sees zero rows instead of failing.
        return filteredCountries == null ? 0 : filteredCountries.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Every view type gets the same row layout; viewType is not read.
        final View view = com.google.android.material.datepicker.b_2.a(parent, R.layout.list_item_explore_country,
                parent, false);
        return new CountryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final Country country = filteredCountries.get(position);
        CountryViewHolder h = (CountryViewHolder) holder;
        if (country != null) {
            Context c = context;

            h.countryNameView.setText(country.name);

            // Any failure here is swallowed and the flag image is left as it was. This includes a
            // null code, or a name with no matching drawable, where getIdentifier yields 0 and
            // getDrawable throws.
            try {
                // The flag drawable is found by name: code "MR" gives "ic_flag_mr". Locale.ENGLISH
                // keeps lower-casing the same under every device locale, such as Turkish, where
                // "I" would otherwise become a dotless i.
                String flagIconId = "ic_flag_" + country.code.toLowerCase(Locale.ENGLISH);
                int resourceId = c.getResources().getIdentifier(flagIconId, "drawable",
                        c.getPackageName());
                h.flagImage.setImageDrawable(c.getDrawable(resourceId));
            } catch (Exception ignore) {
            }
        } else {
            // A null entry leaves both views with whatever they last showed and only asks them to
            // redraw.
            h.flagImage.invalidate();
            h.countryNameView.invalidate();
        }
    }

    public interface CountryClickListener {

    }

    public class CountryViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener, View.OnCreateContextMenuListener {
        public TextView countryNameView;
        public ImageView flagImage;

        public CountryViewHolder(final View view) {
            super(view);
            flagImage = view.findViewById(R.id.flagThumb);
            countryNameView = view.findViewById(R.id.countryName);
            view.setOnClickListener(this);
            view.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onClick(final View view) {
            if (listener != null) {
                // getBindingAdapterPosition gives RecyclerView.NO_POSITION (-1) while the row is
                // being rebound or removed. get(-1) then throws, the catch leaves country null,
                // and the tap does nothing.
                final int position = getBindingAdapterPosition();
                CountrySearchFragment dummy = (CountrySearchFragment) listener;
                Country country = null;
                try {
                    country = dummy.adapter.filteredCountries.get(position);
                } catch (Exception ignore) {
                }
                if (country != null) {
                    Bundle bundle = new Bundle();
                    // The code goes out lower-cased with Locale.ENGLISH, while the analytics call
                    // below receives it unchanged.
                    bundle.putString("country_code", country.code.toLowerCase(Locale.ENGLISH));
                    bundle.putString("country_name", country.name);
                    Intent intent = new Intent();
                    // The receiving activity has to read the bundle back under the "i_bundle"
                    // extra key, with "country_code" and "country_name" inside it.
                    intent.putExtra("i_bundle", bundle);
                    intent.setClass(dummy.requireContext(), ExploreCountryFeedActivity.class);
                    // FLAG_ACTIVITY_NO_ANIMATION
                    intent.setFlags(65536);
                    dummy.startActivity(intent);
                    // This runs only after startActivity returns, so a launch that throws logs
                    // nothing.
                    AnalyticsEvents.logCountrySelected(dummy.requireContext(), country.name, country.code,
                            CountrySearchFragment.SCREEN_NAME);
                }
            }
        }

        @Override
        public void onCreateContextMenu(final ContextMenu menu, final View v,
                                        final ContextMenu.ContextMenuInfo menuInfo) {
            if (listener != null) {
                final int position = getBindingAdapterPosition();
                CountrySearchFragment dummy = (CountrySearchFragment) listener;
                try {
                    Country country = dummy.adapter.filteredCountries.get(position);
                } catch (Exception ignore) {
                }
            }
        }
    }
}
