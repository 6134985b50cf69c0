/*
 * Handles a dialog button click in one of two ways, chosen by the constructor used and stored in
 * mode. With a DialogContext, it opens the app's store page, marks the rater as disabled when a
 * network is available, and closes the dialog. With a FeedSettingsDialogFragment, it reads the
 * trimmed title, runs a BackgroundTask for it on a new single-thread executor, and closes the
 * dialog.
 */
package app.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatEditText;

import app.ads2.AppConfig;
import app.ads2.HttpClientFactory;
import app.feed.ui2.FeedSettingsDialogFragment;
import tasks.BackgroundTask;

import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ActionClickListener implements DialogInterface.OnClickListener {

	/**
	 * 0 means owner is a DialogContext and 1 means a FeedSettingsDialogFragment; onClick casts
	 * owner on that basis.
	 */
	public final int mode;
	public final Object owner;

	public ActionClickListener(DialogContext context) {
		mode = 0;
		owner = context;
	}

	public ActionClickListener(FeedSettingsDialogFragment owner) {
		mode = 1;
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (mode) {
			case 0 -> {
				DialogContext context = (DialogContext) owner;
				if (HttpClientFactory.isNetworkConnected(context.activity)) {
					SharedPreferences preferences =
							PreferenceManager.getDefaultSharedPreferences(context.activity);
					preferences.edit().putBoolean("is_disable_app_rater", true).apply();
				}
				// Any failure to open the store, such as no activity that can handle the market
				// URI, is swallowed so the dialog still gets closed.
				try {
					String url = String.format("market://details?id=%s", AppConfig.getAppPackageName());
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					context.activity.startActivity(intent);
				} catch (Exception ignored) {
				}
				var dialog2 = context.dialog;
				if (dialog2 != null) {
					dialog2.dismiss();
				}
			}
			default -> {
				FeedSettingsDialogFragment fragment = (FeedSettingsDialogFragment) owner;
				// Get the title from the edit text here.
				AppCompatEditText editText = fragment.titleEditText;
				if (editText != null) {
					Editable text = editText.getText();
					// A null Editable throws a NullPointerException here, and the dialog stays
					// open.
					Objects.requireNonNull(text);
					String title = text.toString().trim();
					// A blank or whitespace-only title leaves the dialog open and starts no task.
					if (!TextUtils.isEmpty(title)) {
						Executor executor = Executors.newSingleThreadExecutor();
						BackgroundTask task = new BackgroundTask(fragment, title);
						executor.execute(task);

						fragment.requireDialog().dismiss();
					}
				}
			}
		}
	}

}
