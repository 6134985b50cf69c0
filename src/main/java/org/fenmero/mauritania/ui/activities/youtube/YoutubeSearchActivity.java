/*
 * Shows a toolbar search box above a PlaylistFragment and turns each submitted query into a
 * background work request. The editor listener acts only on the keyboard's search action, trims
 * the text and passes it to search. search wraps the query in the work input, tags the request and
 * enqueues it as unique work, so repeated submits never run two searches at once.
 */
package org.fenmero.mauritania.ui.activities.youtube;

import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.util.HashMap;

import app.ads2.AppUtils;
import app.player.BaseToolbarActivity;
import app.ui.videolist.PlaylistFragment;
import app.youtube.YoutubeSearchWorker;
import workimpl.RepositoryProvider;

import org.fenmero.mauritania.R;

/**
 * YouTube search: a search box in the toolbar and the stored results below it (PlaylistFragment).
 * A submitted query runs YoutubeSearchWorker, tagged tag_youtube_search_work, which replaces the
 * results; a blank query sends nothing.
 */
public class YoutubeSearchActivity extends BaseToolbarActivity {

    public EditText searchBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so it is in place when the layout is
        // inflated.
        AppUtils.applyTheme(this, false);
        super.onCreate(savedInstanceState);
        if (actionBar != null) {
            actionBar.n(false);
        }
        // Added only on first creation; after recreation the fragment manager restores the
        // existing PlaylistFragment, and adding again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, new PlaylistFragment()).commit();
        }
        searchBox = findViewById(R.id.search_box);
        searchBox.setOnEditorActionListener((view, actionId, event) -> {
            // Returning false for other actions lets the editor handle them normally; true
            // consumes the search action.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return false;
            }
            search(view.getText().toString().trim());
            return true;
        });
    }

    /** Runs the search of a non-empty query, in place of one still running. */
    public void search(String query) {
        // Callers pass trimmed text, so a query of only spaces arrives empty and nothing is
        // enqueued.
        if (query.isEmpty()) {
            return;
        }
        HashMap<String, Object> input = new HashMap<>();
        // The query goes into the work input under the key search_query.
        input.put("search_query", query);
        androidx.work.c_2 data = new androidx.work.c_2(input);
        androidx.work.h_2.a_2 builder = new androidx.work.e_2.a_2(YoutubeSearchWorker.class);
        builder.b.e_4 = data;
        androidx.work.e_2 work = (androidx.work.e_2) ((androidx.work.e_2.a_2) builder.a("tag_youtube_search_work")).b();
        // Policy 1 (REPLACE): a new query cancels the previous one.
        RepositoryProvider.f(this).a("name_tag_youtube_search_work", 1, work).a();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_youtube_search;
    }
}
