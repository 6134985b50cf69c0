/*
 * Schedules background fetches of posts for one module, named by the module_id int and cat_id
 * string in an arguments Bundle. Both entry points check and then set a per-module loading flag in
 * AppPrefs, build input data carrying an is_load_more flag, and enqueue a one-time MuvPostWorker
 * under a unique name that includes the module id, so each module has separate load-more and
 * refresh queues. Nothing in this file clears the loading flag, so once set, later calls for that
 * module return at once.
 */
package viewmodel2;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.q_2;
import app.paging.PagedList;

import app.ads2.AppExecutors;
import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.collect.WorkDataFactory;
import app.data.database.MultiHolder;
import app.model3.NumberedEntry;

import config.AppConfig;

import work.PostRepository;

import workimpl.RepositoryProvider;

import java.util.HashMap;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.service.modules.muv.MuvPostWorker;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;

public class ModuleViewModel extends androidx.lifecycle.a_2 {

	public final PostRepository repository;
	public final AppExecutors executors = new AppExecutors();
	public final MultiHolder appComponent;
	public final MultiHolder database;

	/**
	 * Given a null value at construction; no method in this class assigns it again.
	 */
	public final q_2<PagedList<NumberedEntry>> pagedList;

	public ModuleViewModel(Application application) {
		super(application);
		Context appContext = application.getApplicationContext();
		repository = RepositoryProvider.provide(appContext);
		appComponent = ((MyApplication)application).getRepository();
		database = appComponent;
		pagedList = new q_2<>();
		pagedList.setValue(null);
	}

	/**
	 * Returns at once if this module is already marked as loading; otherwise marks it and enqueues
	 * a load-more job. A missing module_id reads as 0 from getInt.
	 */
	public void loadMoreModule(Bundle args) {
		Context context = getApplication().getApplicationContext();
		int moduleId = args.getInt("module_id");
		if (AppPrefs.isMuvPageLoading(context, moduleId)) {
			return;
		}
		AppPrefs.setCurrentMuvPageLoading(context, moduleId, true);
		// Reads the same key again, so id always equals moduleId.
		int id = args.getInt("module_id");
		HashMap<String, Object> params = new HashMap<>();
		params.put("module_id", id);
		params.put("cat_id", args.getString("cat_id"));
		// WorkDataFactory builds the worker's Data from the params map and the pair is_load_more =
		// TRUE.
		Data data = WorkDataFactory.createInputData(params, "is_load_more", Boolean.TRUE, params).data;
		OneTimeWorkRequest workRequest =
				new OneTimeWorkRequest.Builder(MuvPostWorker.class)
						.setInputData(data)
						.addTag("muv_load_more_work" + id)
						.build();
		String workName = "name_muv_load_more_work" + id;
		// Under ExistingWorkPolicy.KEEP, if work named name_muv_load_more_work7 for module 7 is
		// still pending or running, this new request is dropped.
		RepositoryProvider.provide(context).enqueueUnique(workName, ExistingWorkPolicy.KEEP, workRequest).enqueue();
	}

	/**
	 * Starts a first-page fetch only when the module's stored paging state is at its start and no
	 * fetch is marked as loading.
	 */
	public void refreshModule(Bundle args) {
		Context context = getApplication().getApplicationContext();
		int moduleId = args.getInt("module_id");

		AppConfig config = AppUtils.getAppConfig(context);
		// A config counts only if it exists and both url and googleBlogId are non-blank after
		// trimming.
		boolean hasConfig = config != null
				&& !TextUtils.isEmpty(config.url.trim())
				&& !TextUtils.isEmpty(config.googleBlogId.trim());

		String bToken = AppPrefs.getBloggerMuvNextPageToken(context, moduleId);
		int wpStart = AppPrefs.getWpMuvPageNumber(context, moduleId);
		// With such a config, being at the start means an empty next-page token; without one, page
		// number 1. Example: config present with a stored token gives false, and so does no config
		// with page number 3; either way nothing is enqueued.
		boolean canLoadMore = hasConfig ? TextUtils.isEmpty(bToken) : wpStart == 1;
		if (AppPrefs.isMuvPageLoading(context, moduleId) || !canLoadMore) {
			return;
		}
		// Set before enqueueing, so a second call made meanwhile returns at the check above.
		AppPrefs.setCurrentMuvPageLoading(context, moduleId, true);

		int id = args.getInt("module_id");
		HashMap<String, Object> params = new HashMap<>();
		params.put("module_id", id);
		params.put("cat_id", args.getString("cat_id"));
		Data data = WorkDataFactory.createInputData(params, "is_load_more", Boolean.FALSE, params).data;
		OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(MuvPostWorker.class)
				.setInputData(data)
				.addTag("muv_post_refresh_work" + id)
				.build();
		String workName = "name_muv_refresh_work" + id;
		RepositoryProvider.provide(context).enqueueUnique(workName, ExistingWorkPolicy.KEEP, workRequest).enqueue();
	}
}
