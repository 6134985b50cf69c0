/*
 * Runs the explore screen: a search field above a content area that shows either the topic list
 * (ExploreTopicFragment) or search results (ExploreFeedFragment2). Both are kept under the tag
 * frag_explore. showExploreFragment and submitSearch switch between the two, onBackPressed steps
 * from results back to topics, and getLocaleId supplies the locale id that both pass as an
 * argument. On first creation it shows the topic list and enqueues an ExploreWorker request named
 * name_refresh_explore_work. openDeepLink turns an incoming link into a search and sets
 * fromDeepLink. The options menu offers a language picker built from AppConfig JSON, plus a
 * country picker shown only when countries are configured.
 */
package org.fenmero.mauritania.ui.activities.feed;

import app.listeners.ExploreClickListener;
import app.listeners.EditorActionListener;
import app.listeners.LanguageSelectListener;
import app.listeners.SearchFocusListener;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.media2.player.j0_2;

import com.google.gson.Gson;

import workimpl.RepositoryProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import explore.ExploreFeedFragment2;
import explore.ExploreTopicFragment;
import explore.CountrySearchFragment;

import org.fenmero.mauritania.R;
import org.fenmero.mauritania.service.feed.ExploreWorker;

import app.dispatch.CallbackDispatcher;

import app.prefs.BaseActivity;

import app.ads2.AppUtils;
import app.ads2.AppConfig;
import app.ads2.HttpClientFactory;

import app.metadata.LocaleListResponse;
import app.metadata.LocaleOption;

import app.player.listeners.DispatchingClickListener;

import links.LinkResolver;

import sort.Comparators;

public class ExploreActivity extends BaseActivity implements TextWatcher {

    public static final int initialIndex = 0;
    /** Same as initialIndex. */
    public static final int DEFAULT_MODE = initialIndex;
    public EditText queryInput;
    public ImageView cancelButton;
    /**
     * Set to true by openDeepLink when it fills the search field. onBackPressed then leaves
     * through openOnlineActivity instead of the default path. Nothing in this class resets it.
     */
    public boolean fromDeepLink;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppUtils.applyTheme(this, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            F().y(toolbar);

            toolbar.setOnClickListener(new ExploreClickListener(ExploreActivity.this, 0));

        }

        final app.compat.ActionBar actionBar = H();
        if (actionBar != null) {
            actionBar.m(true);
            actionBar.s(true);
        }

        queryInput = findViewById(R.id.editTextQuery);
        cancelButton = findViewById(R.id.cancelSearchButton);

        // The hint reads as the search label, the literal (RSS), and the keyword/URL hint, joined
        // by an em dash.
        String hint = String.format("%s %s — %s",
                getString(R.string.search),
                "(RSS)",
                getString(R.string.search_hint_keywords_url));

        queryInput.setHint(hint);
        queryInput.setOnEditorActionListener(new EditorActionListener(ExploreActivity.this));
        // The activity is its own TextWatcher. afterTextChanged therefore toggles the cancel
        // button on every edit, including the setText calls in showExploreFragment and
        // openDeepLink.
        queryInput.addTextChangedListener(ExploreActivity.this);
        queryInput.setOnFocusChangeListener(new SearchFocusListener(ExploreActivity.this));

        cancelButton.setOnClickListener(new DispatchingClickListener(ExploreActivity.this));

        findViewById(R.id.searchButton)
                .setOnClickListener(
                        new ExploreClickListener(ExploreActivity.this, 1));

        // Only on first creation. After recreation the restored fragment stays, and the refresh
        // work is not enqueued a second time.
        if (savedInstanceState == null) {

            showExploreFragment();

            androidx.work.h_2.a_2 workRequestBuilder = new androidx.work.e_2.a_2(ExploreWorker.class);
            workRequestBuilder.c.add("refresh_explore_work");
            androidx.work.e_2 workRequest = (androidx.work.e_2) workRequestBuilder.b();

            RepositoryProvider.getInstance(this)
                    .beginUniqueWork(
                            "name_refresh_explore_work",
                            2,
                            workRequest)
                    .enqueue();

        }

        // Sits outside the savedInstanceState check, so it runs on every creation, recreation
        // included.
        LinkResolver.getInstance()
                .resolve(getIntent())
                .addOnSuccessListener(ExploreActivity.this,
                        new j0_2(ExploreActivity.this))
                .addOnFailureListener(ExploreActivity.this,
                        new CallbackDispatcher(ExploreActivity.this));
    }

    @Override
    public void onBackPressed() {
        // The tagged fragment shows what is on screen. With search results showing, back returns
        // to the topic list instead of leaving.
        final Fragment fragment = B().findFragmentByTag("frag_explore");
        if (fragment instanceof ExploreFeedFragment2) {
            showExploreFragment();
            return;
        }

        // Reached only from the topic list. Once a deep link has run, leaving goes through
        // openOnlineActivity.
        if (fromDeepLink) {
            openOnlineActivity(ExploreActivity.this);
            return;
        }

        y.b();
        AppUtils.afterBackPressed(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_explore, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        final MenuItem languageItem = menu.findItem(R.id.action_language);
        if (languageItem != null) {
            AppUtils.tintMenuItem(this, languageItem);
        }

        final MenuItem countryItem = menu.findItem(R.id.action_country);
        if (countryItem != null) {
            AppUtils.tintMenuItem(this, countryItem);
            // Hidden when AppConfig has no explore countries; TextUtils.isEmpty covers both null
            // and the empty string.
            countryItem.setVisible(!TextUtils.isEmpty(AppConfig.getExploreCountries()));
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (Objects.equals(item.getItemId(), R.id.action_language)) {
            try {
                // Any exception, from JSON parsing through showing the dialog, is swallowed below
                // and just means no dialog appears. The method then still falls through to super.
                final String data = AppConfig.getExploreLocalesJson();
                if (TextUtils.isEmpty(data)) {
                    return false;
                }

                final Gson gson = new Gson();
                final LocaleListResponse r = gson.fromJson(data, LocaleListResponse.class);
                if (r == null) {
                    return false;
                }

                final List<LocaleOption> items = r.data;
                if (items == null || items.size() == 0) {
                    return false;
                }

                // Sorted in place, and this same list goes to LanguageSelectListener. A dialog
                // position therefore maps to the LocaleOption its label came from.
                Collections.sort(items, Comparators.LOCALE_ORDER);

                // keys and values are parallel: index i holds the id and the native name of the
                // same option.
                final List<String> keys = new ArrayList<>();
                final String[] values = new String[items.size()];
                for (int i = 0; i < items.size(); i++) {
                    keys.add(items.get(i).id);
                    values[i] = items.get(i).nativeName;
                }

                String langId = getLocaleId();
                // Preselects the current locale, or the first entry when the id is not listed. For
                // example, ids [de, en, fr] with current fr give 2; with current pt they give 0.
                int itemIndex = 0;
                if (keys.contains(langId)) {
                    itemIndex = keys.indexOf(langId);
                }

                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.language);
                LanguageSelectListener selectListener = new LanguageSelectListener(this, items);
                builder.setSingleChoiceItems(values, itemIndex, selectListener);

                builder.create().show();

            } catch (Exception ignored) {
            }
        } else if (Objects.equals(item.getItemId(), R.id.action_country)) {
            final CountrySearchFragment newFragment = new CountrySearchFragment();
            // getTag() on a fragment that has not been added yet returns null, so the dialog is
            // shown without a tag.
            newFragment.show(B(), newFragment.getTag());
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the topic list for the current locale and resets the search field. Called on first
     * creation and when back is pressed on search results.
     */
    public final void showExploreFragment() {
        FragmentManager fragmentManager = B();
        androidx.fragment.app.a_2 fragmentTransaction = new androidx.fragment.app.a_2(fragmentManager);

        String localeId = getLocaleId();
        Fragment exploreFragment = new ExploreTopicFragment();

        final Bundle bundle = new Bundle();
        // Same argument key that submitSearch passes to the results fragment.
        bundle.putString("bundle_locale_id", localeId);
        exploreFragment.setArguments(bundle);

        fragmentTransaction.h(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
        // frag_explore is the tag that onBackPressed and refreshExploreFragment look up to tell
        // topics from results.
        fragmentTransaction.g(R.id.content_frame_explore, exploreFragment, "frag_explore");
        fragmentTransaction.d();

        if (queryInput != null) {

            queryInput.clearFocus();
            // Clearing the text fires afterTextChanged, which hides the cancel button.
            queryInput.setText("");

            // Failure to hide the keyboard is ignored; the fragment switch above has already been
            // issued.
            try {
                //hide keyboard
                final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(queryInput.getWindowToken(), 0);
                }
            } catch (Exception ignored) {
            }

        }
    }

    /**
     * When offline, it only shows a toast and leaves the field as it is. When the trimmed query is
     * blank, it only clears focus. Otherwise it opens ExploreFeedFragment2 with the query and
     * locale under frag_explore; for example, "  news  " is sent as "news".
     */
    public final void submitSearch() {
        if (!HttpClientFactory.isNetworkConnected(ExploreActivity.this)) {
            Toast.makeText(ExploreActivity.this,
                    getString(R.string.error_msg_not_network_connection),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (queryInput == null) {
            return;
        }

        queryInput.clearFocus();

        final String queryText = queryInput.getText().toString().trim();

        if (!TextUtils.isEmpty(queryText)) {

            try {
                //hide keyboard
                final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(queryInput.getWindowToken(), 0);
                }
            } catch (Exception ignored) {
            }

            final Bundle bundle = new Bundle();
            bundle.putString("search_query", queryText);
            bundle.putString("bundle_locale_id", getLocaleId());

            FragmentManager fragmentManager = B();
            androidx.fragment.app.a_2 fragmentTransaction = new androidx.fragment.app.a_2(fragmentManager);

            Fragment searchFragment = new ExploreFeedFragment2();
            searchFragment.setArguments(bundle);
            fragmentTransaction.h(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
            fragmentTransaction.g(R.id.content_frame_explore, searchFragment, "frag_explore");
            fragmentTransaction.d();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int i1, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence sequence, int i1, int i2, int i3) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

        if (cancelButton != null) {

            //show/hide cancel button
            if (editable.length() > 0) {
                cancelButton.setVisibility(View.VISIBLE);
            } else {
                cancelButton.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Resolution order: the saved explore_locale_id, then the device language, then "en" written
     * to preferences. The device language is used for this call only and is not saved. An id that
     * AppUtils.isLocaleSupported rejects becomes "en"; an accepted one is trimmed and lowercased
     * with Locale.US, so the device locale cannot change the casing. For example, a supported
     * saved "DE" yields "de", and an unsupported device language yields "en".
     */
    public final String getLocaleId() {
        String langId = PreferenceManager.getDefaultSharedPreferences(this).getString("explore_locale_id", "");
        if (TextUtils.isEmpty(langId)) {
            langId = Locale.getDefault().getLanguage();
            if (TextUtils.isEmpty(langId)) {
                // Only when even the device language is empty. apply() updates the in-memory
                // preferences at once, so the read that follows sees "en".
                PreferenceManager.getDefaultSharedPreferences(ExploreActivity.this)
                        .edit()
                        .putString("explore_locale_id", "en")
                        .apply();
                langId = PreferenceManager.getDefaultSharedPreferences(this).getString("explore_locale_id", "");
            }
        }

        if (TextUtils.isEmpty(langId) || !AppUtils.isLocaleSupported(langId)) {
            langId = "en";
        } else {
            langId = langId.trim().toLowerCase(Locale.US);
        }

        return langId;
    }

    /**
     * Re-runs the search only when results are showing and the fragment is attached and not being
     * removed. With the topic list showing it does nothing.
     */
    public final void refreshExploreFragment() {
        final Fragment fragment = B().findFragmentByTag("frag_explore");
        if (fragment instanceof ExploreFeedFragment2) {
            ExploreFeedFragment2 exploreFeedFragment2 = (ExploreFeedFragment2) fragment;
            if (exploreFeedFragment2.isAdded() && !exploreFeedFragment2.isRemoving()) {
                exploreFeedFragment2.refreshSearch();
            }
        }
    }

    public final void openDeepLink(String deepLinkUrl) {
        if (deepLinkUrl.startsWith(getString(R.string.scheme_kurasa) + "://")) {
            String open = getString(R.string.scheme_kurasa) + "://";
            deepLinkUrl = deepLinkUrl.substring(open.length());
        }

        if (deepLinkUrl.startsWith(getString(R.string.scheme_feed) + ":")) {
            if (deepLinkUrl.startsWith(getString(R.string.scheme_feed) + "://")) {
                String open = getString(R.string.scheme_feed) + "://";
                deepLinkUrl = deepLinkUrl.replace(open, "http://");
            } else {
                deepLinkUrl = deepLinkUrl.replace(getString(R.string.scheme_feed) + ":", "");
            }
        }

        if (deepLinkUrl.startsWith(getString(R.string.scheme_rss) + "://")) {
            String open = getString(R.string.scheme_rss) + "://";
            deepLinkUrl = deepLinkUrl.replace(open, "http://");
        }

        // With no search field, nothing happens and fromDeepLink is left unchanged. When offline,
        // the link stays in the field but submitSearch stops at its network check.
        if (queryInput != null) {
            fromDeepLink = true;
            queryInput.setText(deepLinkUrl);
            submitSearch();
        }
    }

    /** Same as getViewIntentUrl: the link to search for when link resolution fails. */
    public final String getQuery() {
        return getViewIntentUrl();
    }

    /** Same as openDeepLink: puts the link in the search field and searches for it. */
    public final void searchFeeds(String link) {
        openDeepLink(link);
    }

    /**
     * Returns the intent's data URI as a string only for a VIEW action (compared
     * case-insensitively) with non-empty data. Any other launch gives an empty string.
     */
    public final String getViewIntentUrl() {
        final Intent intent = getIntent();
        if (intent != null
                && intent.getAction() != null
                && intent.getAction().equalsIgnoreCase(Intent.ACTION_VIEW)) {

            final Uri url = intent.getData();
            if (url != null
                    && !TextUtils.isEmpty(url.toString())) {
                return url.toString();
            }
        }

        return "";
    }

}
