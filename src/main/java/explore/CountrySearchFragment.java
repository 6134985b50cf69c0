/*
 * Shows a dialog with a search box over a list of countries and filters that list as the user
 * types or presses the search key. onCreate builds the whole view tree into contentView before
 * onCreateDialog wraps it in an AlertDialog, which relies on DialogFragment calling onCreate
 * first. The adapter starts over the empty countries list, and a DispatchTask for this fragment is
 * started on a background executor. Typing goes through afterTextChanged and the search key goes
 * through SearchEditorActionListener, and both pass trimmed text to a new CountryFilter over the
 * same adapter.
 */
package explore;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.ui.CountryAdapter;
import app.metadata.Country;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.fenmero.mauritania.R;
import org.fenmero.mauritania.ui.view.RecyclerEmptyErrorView;

import p2.DispatchTask;
import app.feed.ui2.RecyclerViewUtils;
import app.ads2.AppUtils;

public class CountrySearchFragment extends DialogFragment
        implements CountryAdapter.CountryClickListener, TextWatcher {

    public CountryAdapter adapter;
    public RecyclerEmptyErrorView resultsView;
    public List<Country> countries;
    public View contentView;

    public static final String TAG = CountrySearchFragment.class.getSimpleName();

    @Override
    @SuppressLint("InflateParams")
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // Inflated without a parent because the dialog, not a container, hosts this view; that is
        // why the InflateParams lint check is suppressed.
        contentView = LayoutInflater.from(requireContext())
                .inflate(R.layout.fragment_explore_country, null);
        // Only the light theme gets the grey background; a dark theme keeps the layout's own
        // background.
        if (!AppUtils.isDarkTheme(requireContext())) {
            int grey300 = f0.a_2.b(requireContext(), R.color.grey_300);
            contentView.setBackgroundColor(grey300);
        }
        resultsView = contentView.findViewById(R.id.explore_country_list);
        EditText query = contentView.findViewById(R.id.editTextQuery);
        query.addTextChangedListener(this);
        query.setOnEditorActionListener(new SearchEditorActionListener(this));
        // Empty at first, and the adapter is given this same list object.
        countries = new ArrayList<Country>();
        adapter = new CountryAdapter(requireContext(),
                countries, this);
        RecyclerView recyclerView = resultsView;
        Context c = requireContext();
        LinearLayoutManager lm = new LinearLayoutManager(c,
                RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(lm);
        RecyclerViewUtils.configure(resultsView);
        resultsView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        final Executor executor = Executors.newSingleThreadExecutor();
        final Looper looper = Looper.getMainLooper();
        final Handler handler = new Handler(looper);
        // Runs on a fresh single-thread executor, off the main thread.
        executor.execute(new DispatchTask(this));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new
                AlertDialog.Builder(requireContext());
        builder.setView(contentView);
        return builder.create();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start,
                                  int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start,
                              int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Skips filtering while no adapter is set. Trimming makes " fr " filter the same as "fr".
        if (adapter != null)
            new app.feed.ui.CountryFilter(adapter)
                    .filter(editable.toString().
                    trim());
    }

    /** The screen name sent with analytics events. */
    public static final String SCREEN_NAME = "CountrySearchFragment";
}
