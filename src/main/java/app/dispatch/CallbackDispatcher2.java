/*
 * Packs a mode and two captured objects into one callback object that can serve several
 * interfaces. Each constructor fixes the mode from the pair it receives, and each interface method
 * casts first and second back to the types its pairing uses. The pairings are: an event store with
 * an event context for the database lookup in apply; playback event info with a player state or an
 * exception for listener notification in invoke; a scheduler with a player for
 * onIterationFinished; an RPC task with a report payload for onScheduled; and a saved-posts
 * fragment with a view model for the list observer l.
 */
package app.dispatch;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ProgressBar;

import java.util.List;
import java.util.Objects;

import app.mub.grid.SavedMubPostsFragment;
import app.posts.PopularPostsViewModel;
import playeranalytics.PlaybackListener;

public final class CallbackDispatcher2 implements fn.Mapper, eventstore.SqlEventStore.DbFunction, playerutil.ListenerGroup.IterationFinishedCallback, playerutil.ListenerGroup.ListenerEvent, transport.ScheduleCallback, androidx.lifecycle.t_2 {
	
	/**
	 * Only apply and invoke branch on this value; the other methods do not check it and assume
	 * their own pairing.
	 */
	public final int mode;
	
	/**
	 * first and second are stored untyped and cast back in each method, so their real types depend
	 * on which constructor ran.
	 */
	public final Object first;
	
	public final Object second;
	
	/**
	 * Mode 4 takes invoke's default branch, which delivers this player state to the listener.
	 */
	public CallbackDispatcher2(PlaybackListener.EventInfo eventInfo, com.google.android.exoplayer2.r_2.b_2 playerState) {
		super();
		this.mode = 4;
		this.first = eventInfo;
		this.second = playerState;
	}

	/**
	 * Mode 3 makes invoke report this exception instead of a player update.
	 */
	public CallbackDispatcher2(PlaybackListener.EventInfo eventInfo, Exception ex) {
		super();
		this.mode = 3;
		this.first = eventInfo;
		this.second = ex;
	}

	public CallbackDispatcher2(SavedMubPostsFragment savedMubPostsFragment, PopularPostsViewModel popularPostsViewModel) {
		super();
		this.mode = 6;
		this.first = savedMubPostsFragment;
		this.second = popularPostsViewModel;
	}

	public CallbackDispatcher2(playeranalytics.Scheduler scheduler, com.google.android.exoplayer2.r_2 player) {
		super();
		this.mode = 2;
		this.first = scheduler;
		this.second = player;
	}

	/**
	 * Mode 1 has no case label in apply, so it takes apply's default branch, the event-store
	 * lookup.
	 */
	public CallbackDispatcher2(eventstore.SqlEventStore eventStore, events.EventContext eventContext) {
		super();
		this.mode = 1;
		this.first = eventStore;
		this.second = eventContext;
	}

	public CallbackDispatcher2(tasks.RpcTask rpcTask, reports.ReportPayload reportPayload) {
		super();
		this.mode = 5;
		this.first = rpcTask;
		this.second = reportPayload;
	}

	@Override
	public Object apply(final Object o) {
		// Mode 0 runs first as an SQL statement with second as its bind arguments; every other
		// mode, mode 1 included, takes the default branch.
		switch (mode) {
			case 0:
				((sqldb.SqlDatabase)o).execSql((String)this.first, (Object[])this.second);
				return null;
			default:
				final eventstore.SqlEventStore eventStore = (eventstore.SqlEventStore)this.first;
				final events.EventContext eventContext = (events.EventContext)this.second;
				final SQLiteDatabase sqLiteDatabase = (SQLiteDatabase)o;
				final transport.PayloadFormat defaultFormat = eventstore.SqlEventStore.DEFAULT_FORMAT;
				final Long contextId = eventStore.findContextId(sqLiteDatabase, eventContext);
				Boolean found;
				// A null context id returns false at once, without querying the events table.
				if (contextId == null) {
					found = Boolean.FALSE;
				}
				else {
					// LIMIT 1 stops at the first match, so the result only tells whether any event
					// row carries this context id; for example, 42 rows with context_id 7 still
					// give true.
					final Cursor rawQuery = eventStore.getDatabase().rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[] { contextId.toString() });
					try {
						found = rawQuery.moveToNext();
					}
					finally {
						rawQuery.close();
					}
				}
				return found;
		}
	}
	
	@Override
	public void invoke(final Object o) {
		// Mode 3 reports an exception to the listener; any other mode reports a player-state
		// update and casts second to match.
		switch (mode) {
			case 3:
				((PlaybackListener)o).onEventError((PlaybackListener.EventInfo)this.first, (Exception)this.second);
				break;
			default:
				((PlaybackListener)o).onPlayerUpdate((PlaybackListener.EventInfo)this.first, (com.google.android.exoplayer2.r_2.b_2)this.second);
				break;
		}
	}
	
	@Override
	public void onScheduled(final Exception ex) {
		final tasks.RpcTask rpcTask = (tasks.RpcTask)this.first;
		final reports.ReportPayload reportPayload = (reports.ReportPayload)this.second;
		final reportjson.ReportJsonParser parser = reportsend.ReportSender.JSON_PARSER;
		// Exactly one of setError and setResult runs per call: a non-null exception fails the
		// task, otherwise the captured payload becomes its result.
		if (ex != null) {
			rpcTask.setError(ex);
		}
		else {
			rpcTask.setResult(reportPayload);
		}
	}

	@Override
	public void onIterationFinished(final Object o, final playerutil.EventFlags eventFlags) {
		final playeranalytics.Scheduler scheduler = (playeranalytics.Scheduler)this.first;
		// Each finished iteration hands the listener the captured player and an EventSet that
		// pairs the passed flags with the scheduler's current eventTimes.
		final com.google.android.exoplayer2.r_2 player = (com.google.android.exoplayer2.r_2)this.second;
		((PlaybackListener)o).onEvents(player, new PlaybackListener.EventSet(eventFlags, scheduler.eventTimes));
	}

	@Override
	public void l(final Object o) {
		final SavedMubPostsFragment savedMubPostsFragment = (SavedMubPostsFragment)this.first;
		final PopularPostsViewModel popularPostsViewModel = (PopularPostsViewModel)this.second;
		final List list = (List)o;
		final int initialPosition = SavedMubPostsFragment.initialPosition;
		Objects.requireNonNull(savedMubPostsFragment);
		// A null or empty list leaves the progress bar as it is, and only the first element is
		// inspected.
		if (list != null && !list.isEmpty()) {
			// When the first element's b.b() is false the bar is shown; when it is true the bar is
			// hidden and popular posts are loaded.
			if (!((androidx.work.g_2)list.get(0)).b.b()) {
				final ProgressBar progressBar = savedMubPostsFragment.progressBar;
				if (progressBar != null) {
					progressBar.setVisibility(View.VISIBLE);
				}
			}
			else {
				final ProgressBar progressBar = savedMubPostsFragment.progressBar;
				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
				popularPostsViewModel.loadPopularPosts();
			}
		}
	}
}
