/*
 * Runs the country filter when the keyboard's search action fires in CountrySearchFragment's query
 * box, using the fragment's current adapter and the trimmed text.
 */
package explore;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.feed.ui.CountryAdapter;

public final class SearchEditorActionListener
        implements TextView.OnEditorActionListener {

    public final CountrySearchFragment fragment;

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
      CountrySearchFragment instance = fragment;
      // Returning true consumes the search action; any other action returns false so that the
      // editor's default handling goes on.
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          CountryAdapter adapter = instance.adapter;
          app.feed.ui.CountryFilter countryFilter =
                  new app.feed.ui.CountryFilter(adapter);
          CharSequence charSequence =  textView.getText();
          String query = charSequence.toString().trim();
          countryFilter.filter(query);
          return true;
      }
      return false;
    }

    public SearchEditorActionListener(CountrySearchFragment fragment) {
        this.fragment = fragment;
    }

}
