/*
 * Routes LiveData updates and one completion callback to eight fragments or a Context, picking the
 * handling by the kind set in whichever constructor was used. For kinds 0, 2, 3, 5 and 7,
 * onChanged reads the first WorkInfo's state and output flags and toggles loading indicators and
 * error or not-found views. For kinds 1, 4 and 6 it hands a paged list to the fragment's adapter.
 * Kind 8 is used through y, which copies values from xc.b_2.c() into default SharedPreferences
 * and, when a module JSON version differs from the stored one, rebuilds that module's database
 * rows. Each instance must be used only in the role that matches its kind, because every branch
 * casts target without checking.
 */
package app.mub.grid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import com.google.gson.Gson;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.data.database.MultiHolder;
import app.feed.model.PostCounter;
import app.feed.model.PostStats;
import app.feed.model.PostSummary;
import app.model.feed.FeedDefaults;
import mubmodule.MubModuleConfig;
import app.muv.ui.MuvPostGridFragment;
import app.muv.ui.MuvPostRecentFragment;
import app.muv.ui.RefreshStartRunnable;
import app.muv.ui.RefreshStopRunnable;
import app.muv.ui.RelatedPostsFragment;
import muvmodule.MuvModuleConfig;
import app.html.ContentParser;
import app.sync.PostCacheTask;
import app.ads2.AppConfig;
import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.ads2.HttpClientFactory;
import app.related.RefreshRunnable;
import app.related.SavedVideoFragment;
import app.related.PostListFragment;
import app.related.VideoSearchFragment;
import config.model.VideoModuleConfig;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.R;
import org.fenmero.mauritania.db.AppDatabase;

public final class ScreenDataObserver implements Observer, y9.d_2 {
    /**
     * Fixed by the constructor, 0 to 8. onChanged switches on it, so any value outside 0–6,
     * including 8, falls into the default branch that casts target to VideoSearchFragment.
     */
    public final int kind;
    /**
     * The fragment or Context given to the constructor. Each branch casts it back to the type
     * paired with its kind, so a mismatched kind throws ClassCastException.
     */
    public final Object target;

    @Override
    public void onChanged(Object data) {
        // Branches 0, 2, 3, 5 and the default receive a list of WorkInfo. Branches 1, 4 and 6
        // receive an app.paging.PagedList and pass it to the adapter. A null or empty list does nothing, and
        // only the first WorkInfo is read, so later entries are ignored.
        switch (this.kind) {
            // Kind 0, VideoListFragment. The start runnable is posted 150 ms out only while the
            // layout is not already refreshing, so an update that arrives after the indicator is
            // up posts nothing. The stop runnable is posted 250 ms out on every finished update.
            case 0: {
                VideoListFragment self = (VideoListFragment) this.target;
                List<WorkInfo> workInfoList = (List<WorkInfo>) data;
                
                if (workInfoList != null && !workInfoList.isEmpty()) {
                    WorkInfo workInfo = ((androidx.work.g_2) ((List) workInfoList).get(0)).info;
                    
                    boolean isFinished = workInfo.getState().isFinished();
                    // A missing is_has_failed key reads as false, so a finished worker without
                    // that output counts as success. isFinished is true for succeeded, failed and
                    // cancelled work alike.
                    boolean isFailure = workInfo.getOutputData().getBoolean("is_has_failed", false);
                    
                    if (!isFinished) {
                        // Worker is still running in background, display loading indicator
                        if (self.swipeRefresh != null && !self.swipeRefresh.isRefreshing())
                            self.swipeRefresh.postOnAnimationDelayed(new StartRefreshRunnable(self, 0), 150);
                    } else {
                        // Worker finished, hide loading indicator
                        if (self.swipeRefresh != null)
                            self.swipeRefresh.postOnAnimationDelayed(new StopRefreshRunnable(self, 0), 250);
    
                        // Show error view when the worker failed
                        if (self.recyclerView != null) {
                            // showError is raised before the empty, error, progress and list views
                            // are updated, in that order. A connected device gets R.string.error
                            // and an offline one gets the no-connection message.
                            if (isFailure) {
                                self.recyclerView.showError = true;
                                self.recyclerView.updateEmptyView();
                                self.recyclerView.updateErrorView();
                                self.recyclerView.updateProgressView();
                                self.recyclerView.updateListView();
                                // Error message depends on connectivity status
                                if (self.errorView != null)
                                    ((TextView) self.errorView.findViewById(R.id.error_msg)).setText(
                                            self.getString(HttpClientFactory.isNetworkConnected(self.requireContext())
                                                    ? R.string.error : R.string.error_msg_not_network_connection)
                                    );
                            } else {
                                // A finished run that did not fail clears any error left over from
                                // an earlier failed run.
                                self.recyclerView.hideError();
                            }
                        }
                    }
                }
                return;
            }
            // Kind 1. A null list or an adapter not yet created drops the update; it is not
            // queued, so the next emission is the first one the adapter sees.
            case 1: {
                MubPostSearchFragment self = (MubPostSearchFragment) this.target;
                app.paging.PagedList postList = (app.paging.PagedList) data;
                
                if (postList != null && self.postAdapter != null) {
                    self.postAdapter.differ.submitList(postList);
                }
                return;
            }
            case 2: {
                // Kind 2 uses the fragment's own startLoading and stopLoading instead of posting
                // runnables with delays.
                RelatedPostsFragment self = (RelatedPostsFragment) this.target;
                
                List<WorkInfo> workInfoList = (List<WorkInfo>) data;
                
                if (workInfoList != null && !workInfoList.isEmpty()) {
                    WorkInfo workInfo = ((androidx.work.g_2) ((List) workInfoList).get(0)).info;
                    
                    boolean isFinished = workInfo.getState().isFinished();
                    boolean isFailure = workInfo.getOutputData().getBoolean("is_has_failed", false);
                    
                    if (!isFinished) {
                        // Worker is still running in background, display loading indicator
                        self.startLoading();
                    } else {
                        // Worker finished, hide loading indicator
                        self.stopLoading();
                        
                        // A PostCacheTask is scheduled 500 ms later on the main looper when the
                        // worker failed or finished with zero items. With a null adapter, only a
                        // failure schedules it. Every finished update that matches schedules its
                        // own task.
                        if (isFailure || (self.adapter != null && self.adapter.getItemCount() == 0)) {
                            // Worker failed or nothing was loaded
                            new Handler(Looper.getMainLooper()).postDelayed(
                                    new PostCacheTask(self), TimeUnit.MILLISECONDS.toMillis(500)
                            );
                        }
                    }
                }
                return;
            }
            case 3: {
                // Kind 3 differs from kind 0 because it also lowers showError and refreshes the
                // grid views while the worker is still running, so a new run hides a previous
                // error at once.
                MuvPostGridFragment self = (MuvPostGridFragment) this.target;
                
                List<WorkInfo> workInfoList = (List<WorkInfo>) data;
                
                if (workInfoList != null && !workInfoList.isEmpty()) {
                    WorkInfo workInfo = ((androidx.work.g_2) ((List) workInfoList).get(0)).info;
                    
                    boolean isFinished = workInfo.getState().isFinished();
                    boolean isFailure = workInfo.getOutputData().getBoolean("is_has_failed", false);
                    
                    if (!isFinished) {
                        // Worker is still running in background, display loading indicator
                        if (self.swipeRefreshLayout != null && !self.swipeRefreshLayout.isRefreshing())
                            self.swipeRefreshLayout.postOnAnimationDelayed(new RefreshStartRunnable(self, 0), 150);
                        self.gridView.showError = false;
                        self.gridView.updateErrorView();
                        self.gridView.updateEmptyView();
                        self.gridView.updateGridView();
                    } else {
                        // Worker finished, hide loading indicator
                        if (self.swipeRefreshLayout != null)
                            self.swipeRefreshLayout.postOnAnimationDelayed(new RefreshStopRunnable(self, 0), 250);
                        
                        // Show error view when the worker failed
                        if (self.gridView != null) {
                            // The grid update order here is error, empty, then grid, unlike the
                            // list order used by kinds 0 and 5.
                            if (isFailure) {
                                self.gridView.showError = true;
                                self.gridView.updateErrorView();
                                self.gridView.updateEmptyView();
                                self.gridView.updateGridView();
                                // Error message depends on connectivity status
                                if (self.errorView != null)
                                    ((TextView) self.errorView.findViewById(R.id.error_msg)).setText(self.getString(HttpClientFactory.isNetworkConnected(self.requireContext()) ? R.string.error : R.string.error_msg_not_network_connection));
                            } else {
                                // This is the same three-view refresh as the failure path but with
                                // the flag lowered, so both outcomes refresh every view after
                                // setting showError.
                                self.gridView.showError = false;
                                self.gridView.updateErrorView();
                                self.gridView.updateEmptyView();
                                self.gridView.updateGridView();
                            }
                        }
                    }
                }
                return;
            }
            case 4: {
                // Kind 4 behaves like kind 1 but uses the fragment's adapter field.
                MuvPostRecentFragment self = (MuvPostRecentFragment) this.target;
                app.paging.PagedList postList = (app.paging.PagedList) data;
                
                if (postList != null && self.adapter != null) {
                    self.adapter.differ.submitList(postList);
                }
                return;
            }
            case 5: {
                // Kind 5 posts RefreshRunnable with kind 1 while the work runs and with kind 0
                // when it is finished, at the same 150 and 250 ms delays as kind 0. It also hides
                // any error as soon as a run is in progress.
                PostListFragment self = (PostListFragment) this.target;
                
                List<WorkInfo> workInfoList = (List<WorkInfo>) data;
                
                if (workInfoList != null && !workInfoList.isEmpty()) {
                    WorkInfo workInfo = ((androidx.work.g_2) ((List) workInfoList).get(0)).info;
                    
                    boolean isFinished = workInfo.getState().isFinished();
                    boolean isFailure = workInfo.getOutputData().getBoolean("is_has_failed", false);
                    
                    if (!isFinished) {
                        // Worker is still running in background, display loading indicator
                        if (self.swipeRefresh != null && !self.swipeRefresh.isRefreshing())
                            self.swipeRefresh.postOnAnimationDelayed(new RefreshRunnable(self, 1), 150);
                        if (self.recyclerView != null) {
                            self.recyclerView.hideError();
                        }
                    } else {
                        // Worker finished, hide loading indicator
                        if (self.swipeRefresh != null)
                            self.swipeRefresh.postOnAnimationDelayed(new RefreshRunnable(self, 0), 250);
    
                        // Show error view when the worker failed
                        if (self.recyclerView != null) {
                            if (isFailure) {
                                self.recyclerView.showError = true;
                                self.recyclerView.updateEmptyView();
                                self.recyclerView.updateErrorView();
                                self.recyclerView.updateProgressView();
                                self.recyclerView.updateListView();
                                // Error message depends on connectivity status
                                if (self.errorView != null)
                                    ((TextView) self.errorView.findViewById(R.id.error_msg)).setText(
                                            self.getString(HttpClientFactory.isNetworkConnected(self.requireContext())
                                                    ? R.string.error : R.string.error_msg_not_network_connection)
                                    );
                            } else {
                                self.recyclerView.hideError();
                            }
                        }
                    }
                }
                return;
            }
            case 6: {
                // Kind 6 behaves like kind 1 for SavedVideoFragment.
                SavedVideoFragment self = (SavedVideoFragment) this.target;
                app.paging.PagedList postList = (app.paging.PagedList) data;
                
                if (postList != null && self.adapter != null) {
                    self.adapter.differ.submitList(postList);
                }
                return;
            }
            default: {
                // Kind 7, VideoSearchFragment, also reads a second output flag, no_results_found,
                // which defaults to false when absent.
                VideoSearchFragment self = (VideoSearchFragment) this.target;
                List<WorkInfo> workInfoList = (List<WorkInfo>) data;
                
                if (workInfoList != null && !workInfoList.isEmpty()) {
                    WorkInfo workInfo = ((androidx.work.g_2) ((List) workInfoList).get(0)).info;
                    
                    boolean isFinished = workInfo.getState().isFinished();
                    boolean isNotFound = workInfo.getOutputData().getBoolean("no_results_found", false);
                    boolean isFailure = workInfo.getOutputData().getBoolean("is_has_failed", false);
                    
                    if (!isFinished) {
                        // Search is running in background
                        self.notFoundView.setVisibility(View.GONE);
                        if (self.progressBar != null) self.progressBar.setVisibility(View.VISIBLE);
                    } else {
                        if (self.progressBar != null) self.progressBar.setVisibility(View.GONE);
                        
                        if (isNotFound || isFailure) {
                            self.notFoundView.setVisibility(View.VISIBLE);
                            TextView msg1 = (TextView) self.notFoundView.findViewById(R.id.msg_1);
                            TextView msg2 = (TextView) self.notFoundView.findViewById(R.id.msg_2);
                            Button trySearchButton = (Button) self.notFoundView.findViewById(R.id.retrySearchButton);
            
                            // Show the failure or the no-results message
                            if (isFailure) {
                                // INVISIBLE keeps msg2's layout space, while the retry button
                                // switches between VISIBLE and GONE.
                                msg2.setVisibility(View.INVISIBLE);
                                trySearchButton.setVisibility(View.VISIBLE);
                                msg1.setText(self.getString(HttpClientFactory.isNetworkConnected(self.requireContext()) ? R.string.error : R.string.error_msg_not_network_connection));
                            } else {
                                msg1.setText(self.getString(R.string.search_no_results));
                                msg2.setText(self.getString(R.string.search_try_different_keywords));
                                msg2.setVisibility(View.VISIBLE);
                                trySearchButton.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                return;
            }
        }
    }

    public ScreenDataObserver(VideoListFragment obj) {
        this.kind = 0;
        this.target = obj;
    }

    public ScreenDataObserver(MubPostSearchFragment obj) {
        this.kind = 1;
        this.target = obj;
    }

    public ScreenDataObserver(RelatedPostsFragment obj) {
        this.kind = 2;
        this.target = obj;
    }

    public ScreenDataObserver(MuvPostGridFragment obj) {
        this.kind = 3;
        this.target = obj;
    }

    public ScreenDataObserver(MuvPostRecentFragment obj) {
        this.kind = 4;
        this.target = obj;
    }

    public ScreenDataObserver(PostListFragment obj) {
        this.kind = 5;
        this.target = obj;
    }

    public ScreenDataObserver(SavedVideoFragment obj) {
        this.kind = 6;
        this.target = obj;
    }

    public ScreenDataObserver(VideoSearchFragment obj) {
        this.kind = 7;
        this.target = obj;
    }

    /**
     * Kind 8 serves only the y callback. The module blocks in y cast target to MyApplication, so
     * the application object must be passed here.
     */
    public ScreenDataObserver(Context obj) {
        this.kind = 8;
        this.target = obj;
    }

    @Override
    public void y(y9.i_2 result) {
        Context context = (Context) this.target;
        
        // Copy the remote values into the preferences only on success
        if (result.p()) {
            
            boolean isInitializeAdmob = xc.b_2.c().b("is_initialize_admob");
            PreferenceManager.getDefaultSharedPreferences(context)
                    .edit().putBoolean("is_initialize_admob", isInitializeAdmob).apply();
            
            // The value from d is cast to int, and anything below 100 becomes 500. For example, 0
            // or 99 becomes 500, while 100 or 2000 is kept.
            int itemsStorageLimit = (int) xc.b_2.c().d("app_items_storage_limit");
            if (itemsStorageLimit < 100) itemsStorageLimit = 500;
            PreferenceManager.getDefaultSharedPreferences(context)
                    .edit().putInt("items_storage_limit", itemsStorageLimit).apply();
            
            boolean isAskForUserDataConsent = xc.b_2.c().b("is_ask_for_user_data_consent");
            PreferenceManager.getDefaultSharedPreferences(context)
                    .edit().putBoolean("is_ask_for_user_data_consent", isAskForUserDataConsent).apply();
            
            boolean isShowRemoveAdsButton = xc.b_2.c().b("is_show_remove_ads_button");
            PreferenceManager.getDefaultSharedPreferences(context)
                    .edit().putBoolean("is_show_remove_ads_button", isShowRemoveAdsButton).apply();
            
            // Five try blocks follow, and each swallows its own exceptions. A malformed JSON
            // string or a failed cast skips only the rest of that block; preferences already
            // written inside it stay. The four writes above sit outside any try.
            xc.b_2 config = xc.b_2.c();
            try {
                String json = config.e("app_module_feeds_json");

                boolean isSafeCountry = config.b("is_safe_country");
                boolean savedSafeCountry = AppPrefs.isSafeCountry(context);
                // Both booleans are boxed for the comparison. For example, stored false and
                // fetched true counts as a change.
                boolean isSafeCountryChanged = !Objects.equals(isSafeCountry, savedSafeCountry);

                boolean isVersionChanged = false;
                String version = "";
                // With an empty JSON string no version is compared, so only a safe-country change
                // can trigger a reload, and that reload receives the empty string.
                if (!TextUtils.isEmpty(json)) {
                    FeedDefaults remoteConfig = new Gson().fromJson(json, FeedDefaults.class);
                    String savedVersion = PreferenceManager.getDefaultSharedPreferences(context)
                            .getString("module_feeds_json_version", "");
                    if (!TextUtils.isEmpty(remoteConfig.version)) {
                        version = remoteConfig.version.trim();
                    }
                    // The version is trimmed before it is compared with module_feeds_json_version.
                    // For example, saved "3" and fetched " 4 " give "4", which is stored and the
                    // feeds are reloaded; fetched "3 " gives "3", so no reload.
                    isVersionChanged = !version.equals(savedVersion);
                }
                // The new safe-country flag is stored before reloadFeeds is called on either path.
                if (isSafeCountryChanged) {
                    PreferenceManager.getDefaultSharedPreferences(context)
                            .edit().putBoolean("is_safe_country", isSafeCountry).apply();
                }
                if (isVersionChanged) {
                    PreferenceManager.getDefaultSharedPreferences(context)
                            .edit().putString("module_feeds_json_version", version).apply();
                    // When both the version and the safe-country flag changed, this branch reloads
                    // once and the else branch is skipped.
                    AppConfig.reloadFeeds(context, json);
                } else if (isSafeCountryChanged) {
                    AppConfig.reloadFeeds(context, json);
                }
            } catch (Exception ignored) {
            }
            try {
                // The enable flag is stored before any JSON handling, so it persists even if
                // parsing or the database work below throws.
                boolean isEnableVideoModule = config.b("is_enable_video_module");
                PreferenceManager.getDefaultSharedPreferences(context)
                        .edit().putBoolean("enable_video_module", isEnableVideoModule).apply();
                
                String myJson = xc.b_2.c().e("app_module_video_json");
                if (TextUtils.isEmpty(myJson)) {
                    // When the fetched string is empty, the bundled module_video.json asset is
                    // used instead, so the table can still be filled from the packaged copy when
                    // its version differs from the stored one.
                    myJson = AppUtils.readAsset(context, "module_video.json");
                }
                if (!TextUtils.isEmpty(myJson)) {
                    VideoModuleConfig remoteConfig = new Gson().fromJson(myJson, VideoModuleConfig.class);
    
                    String version = AppPrefs.getVideoJsonVersion(context);
                    // Versions here are compared exactly, without the trimming that the feeds
                    // version gets.
                    if (!remoteConfig.version.equals(version)) {
                        
                        // A Context that is not MyApplication throws here; the catch swallows it,
                        // and neither the rows nor the version change.
                        MyApplication application = (MyApplication) context;
                        MultiHolder holder = application.getRepository();
                        
                        List<PostSummary> newCategoryList = ContentParser.parseSubModules(context, (AppDatabase) holder.value, myJson);
                        ((AppDatabase) holder.value).videoModuleDao().saveAll(newCategoryList);
                        
                        // The version is written only after saveAll, so if parsing or saving
                        // throws, the old version stays and the next successful callback tries
                        // again.
                        PreferenceManager.getDefaultSharedPreferences(context)
                                .edit().putString("module_video_json_version", remoteConfig.version).apply();
                    }
                }
            } catch (Exception ignored) {
            }
            try {
                boolean isEnableMubModule = config.b("is_enable_mub_module");
                PreferenceManager.getDefaultSharedPreferences(context)
                        .edit().putBoolean("enable_mub_module", isEnableMubModule).apply();
                
                String myJson = xc.b_2.c().e("app_module_mub_json");
                if (TextUtils.isEmpty(myJson)) {
                    myJson = AppUtils.readAsset(context, "module_mub.json");
                }
                if (!TextUtils.isEmpty(myJson)) {
                    MubModuleConfig remoteConfig = new Gson().fromJson(myJson, MubModuleConfig.class);
                    
                    String version = AppPrefs.getMubJsonVersion(context);
                    if (!remoteConfig.version.equals(version)) {
                        
                        MyApplication application = (MyApplication) context;
                        MultiHolder holder = application.getRepository();
    
                        ((AppDatabase) holder.value).mubModuleDao().deleteAll();
    
                        // Existing rows are deleted before the new list is parsed and inserted.
                        // The version is recorded last, so a throw anywhere in between leaves the
                        // old version and the import repeats on the next call.
                        List<PostStats> newStatsList = ContentParser.parseMubSources(context, myJson);
    
                        ((AppDatabase) holder.value).mubModuleDao().insertAll(newStatsList);
    
                        PreferenceManager.getDefaultSharedPreferences(context)
                                .edit().putString("module_mub_json_version", remoteConfig.version).apply();
                    }
                }
            } catch (Exception ignored) {
            }
            try {
                // This follows the same sequence as the mub block, with the muv keys, asset,
                // parser and DAO.
                boolean isEnableMuvModule = config.b("is_enable_muv_module");
                PreferenceManager.getDefaultSharedPreferences(context)
                        .edit().putBoolean("enable_muv_module", isEnableMuvModule).apply();
                
                String myJson = xc.b_2.c().e("app_module_muv_json");
                if (TextUtils.isEmpty(myJson)) {
                    myJson = AppUtils.readAsset(context, "module_muv.json");
                }
                if (!TextUtils.isEmpty(myJson)) {
                    MuvModuleConfig remoteConfig = new Gson().fromJson(myJson, MuvModuleConfig.class);
                    
                    String version = AppPrefs.getMuvJsonVersion(context);
                    if (!remoteConfig.version.equals(version)) {
                        
                        MyApplication application = (MyApplication) context;
                        MultiHolder holder = application.getRepository();
    
                        ((AppDatabase) holder.value).muvModuleDao().deleteAll();
    
                        List<PostCounter> newCounterList = ContentParser.parseMuvSources(context, myJson);
    
                        ((AppDatabase) holder.value).muvModuleDao().insertAll(newCounterList);
                        
                        PreferenceManager.getDefaultSharedPreferences(context)
                                .edit().putString("module_muv_json_version", remoteConfig.version).apply();
                    }
                }
            } catch (Exception ignored) {
            }
            try {
                String onesignalAppId = config.e("app_onesignal_app_id");
                // The id is stored only when its trimmed form is not blank and it differs from
                // what AppPrefs.getOnesignalAppId returns, so an unchanged id causes no write.
                if (!TextUtils.isEmpty(onesignalAppId.trim()) && !onesignalAppId.equals(AppPrefs.getOnesignalAppId(context))) {
                    PreferenceManager.getDefaultSharedPreferences(context)
                            .edit().putString("onesignal_app_id_x", onesignalAppId).apply();
                }
            } catch (Exception ignored) {
            }
        }
    }
}
