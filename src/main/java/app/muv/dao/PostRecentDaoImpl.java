/*
 * Stores and reads NoteEntry records in the muv_post_recent table through the database object
 * given to the constructor. The constructor builds two statement adapters once: one turns an
 * entity into bound parameters for INSERT OR REPLACE, the other for UPDATE OR ABORT. The write
 * methods run them between db.h() and db.i(), and call db.m() only when the write returns without
 * throwing. The read methods build a query, open a cursor, copy each row field by field into a new
 * NoteEntry and close the cursor in finally. In every write and read path the table's postId
 * column is carried by the entity's text field, and getModulesFactory hands paging to
 * PostRecentDataSource, which repeats the same row mapping.
 */
package app.muv.dao;

import android.database.Cursor;

import app.model3.NoteEntry;

import java.util.ArrayList;
import java.util.List;

import app.dispatch.AppDatabase2;
import app.dispatch.SqlStatement;

public final class PostRecentDaoImpl implements ModuleDao {

	/**
	 * Used by both adapters and by every method below; the paging factory also passes it to each
	 * PostRecentDataSource it creates.
	 */
	public final AppDatabase2 db;

	public PostRecentDaoImpl(AppDatabase2 __db) {
		db = __db;
		// Both adapters are built after db is assigned and before the constructor returns, so the
		// final adapter fields are set before any insert or update can run.
		insertAdapter = new app.dispatch.InsertAdapter<NoteEntry>(__db) {
			@Override
			public String b() {
			// INSERT OR REPLACE makes SQLite remove an existing row that conflicts on a unique key
			// before adding the new one, so re-inserting an entry with the same key leaves one row
			// instead of raising an error. The 18 columns are listed in the same order as the
			// parameter positions bound in d.
			return "INSERT OR REPLACE INTO `muv_post_recent` (`title`,`date`,`dateMillis`,`content`,`format`,`duration`,`posta`,`thumb`,`thumbFull`,`videoUrl`,`streamData`,`url`,`categories`,`tags`,`isWeb`,`isIFrame`,`timestamp`,`postId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			}

			@Override
			public void d(app.sqlite.SqlWriteStatement stmt, NoteEntry entity) {
				if (entity.title == null) {
					stmt.V(1);
				} else {
					stmt.n(1, entity.title);
				}
				if (entity.date == null) {
					stmt.V(2);
				} else {
					stmt.n(2, entity.date);
				}
				stmt.E(3, entity.dateMillis);
				if (entity.content == null) {
					stmt.V(4);
				} else {
					stmt.n(4, entity.content);
				}
				if (entity.format == null) {
					stmt.V(5);
				} else {
					stmt.n(5, entity.format);
				}
				if (entity.duration == null) {
					stmt.V(6);
				} else {
					stmt.n(6, entity.duration);
				}
				if (entity.posta == null) {
					stmt.V(7);
				} else {
					stmt.n(7, entity.posta);
				}
				if (entity.thumb == null) {
					stmt.V(8);
				} else {
					stmt.n(8, entity.thumb);
				}
				if (entity.thumbFull == null) {
					stmt.V(9);
				} else {
					stmt.n(9, entity.thumbFull);
				}
				if (entity.videoUrl == null) {
					stmt.V(10);
				} else {
					stmt.n(10, entity.videoUrl);
				}
				if (entity.streamData == null) {
					stmt.V(11);
				} else {
					stmt.n(11, entity.streamData);
				}
				if (entity.url == null) {
					stmt.V(12);
				} else {
					stmt.n(12, entity.url);
				}
				if (entity.categories == null) {
					stmt.V(13);
				} else {
					stmt.n(13, entity.categories);
				}
				if (entity.tags == null) {
					stmt.V(14);
				} else {
					stmt.n(14, entity.tags);
				}
				stmt.E(15, entity.isWeb);
				stmt.E(16, entity.isIFrame);
				stmt.E(17, entity.timestamp);
				// The postId column gets its value from text, the same field the readers below
				// fill from postId, so a write followed by a read keeps the key in text.
				if (entity.text == null) {
					stmt.V(18);
				} else {
					stmt.n(18, entity.text);
				}
			}
		};
		updateAdapter = new app.dispatch.UpdateAdapter<NoteEntry>(__db) {
			 @Override
			public String b() {
				// Position 19 is the WHERE key, so the row changed is the one whose postId equals
				// the entity's text. OR ABORT makes SQLite cancel this statement if it would break
				// a constraint.
				return "UPDATE OR ABORT `muv_post_recent` SET `title` = ?,`date` = ?,`dateMillis` = ?,`content` = ?,`format` = ?,`duration` = ?,`posta` = ?,`thumb` = ?,`thumbFull` = ?,`videoUrl` = ?,`streamData` = ?,`url` = ?,`categories` = ?,`tags` = ?,`isWeb` = ?,`isIFrame` = ?,`timestamp` = ?,`postId` = ? WHERE `postId` = ?";
			}

			@Override
			public void d(app.sqlite.SqlWriteStatement stmt, NoteEntry entity) {
				if (entity.title == null) {
					stmt.V(1);
				} else {
					stmt.n(1, entity.title);
				}
				if (entity.date == null) {
					stmt.V(2);
				} else {
					stmt.n(2, entity.date);
				}
				stmt.E(3, entity.dateMillis);
				if (entity.content == null) {
					stmt.V(4);
				} else {
					stmt.n(4, entity.content);
				}
				if (entity.format == null) {
					stmt.V(5);
				} else {
					stmt.n(5, entity.format);
				}
				if (entity.duration == null) {
					stmt.V(6);
				} else {
					stmt.n(6, entity.duration);
				}
				if (entity.posta == null) {
					stmt.V(7);
				} else {
					stmt.n(7, entity.posta);
				}
				if (entity.thumb == null) {
					stmt.V(8);
				} else {
					stmt.n(8, entity.thumb);
				}
				if (entity.thumbFull == null) {
					stmt.V(9);
				} else {
					stmt.n(9, entity.thumbFull);
				}
				if (entity.videoUrl == null) {
					stmt.V(10);
				} else {
					stmt.n(10, entity.videoUrl);
				}
				if (entity.streamData == null) {
					stmt.V(11);
				} else {
					stmt.n(11, entity.streamData);
				}
				if (entity.url == null) {
					stmt.V(12);
				} else {
					stmt.n(12, entity.url);
				}
				if (entity.categories == null) {
					stmt.V(13);
				} else {
					stmt.n(13, entity.categories);
				}
				if (entity.tags == null) {
					stmt.V(14);
				} else {
					stmt.n(14, entity.tags);
				}
				stmt.E(15, entity.isWeb);
				stmt.E(16, entity.isIFrame);
				stmt.E(17, entity.timestamp);
				if (entity.text == null) {
					stmt.V(18);
				} else {
					stmt.n(18, entity.text);
				}
				// postId again for the WHERE clause
				if (entity.text == null) {
					stmt.V(19);
				} else {
					stmt.n(19, entity.text);
				}
			}
		};
	}

	/**
	 * Set once in the constructor and reused by every insertModule call.
	 */
	public final app.dispatch.InsertAdapter<NoteEntry> insertAdapter;

	public final app.dispatch.UpdateAdapter<NoteEntry> updateAdapter;

	
    @Override
	public long insertModule(final NoteEntry module) {
		
		// This same sequence (db.b(), db.a(), then db.h() before the try) is used by both write
		// methods and by deleteByIds.
		db.b();
		db.a();
		db.h();
		try {
			// The long from g is passed back unchanged. If g throws, db.m() is skipped and the
			// finally block still reaches db.i().
			long __result_module = insertAdapter.g(module);
		db.m();
		return __result_module;
		} finally {
		// Runs whether the insert succeeded or threw, so each db.h() here is paired with exactly
		// one db.i().
		db.i();
		}
	}

	
    @Override
	public int updateModule(final NoteEntry modules) {
		
		db.b();
		db.a();
		db.h();
		try {
			// The int from e is returned as it is; adding 0 does not change it.
			int __result = updateAdapter.e(modules) + 0;
		db.m();
		return __result;
		} finally {
		db.i();
		}
	}

	
    @Override
	public NoteEntry getModuleById(final String postId) {
		final String sql = "SELECT * FROM muv_post_recent WHERE postId = ?";
		// The count passed to SqlStatement.a matches the number of ? placeholders in the query: 1
		// here, and 0 in the queries below that have no WHERE.
		final SqlStatement stmt = SqlStatement.a(sql, 1);
		int _argIndex = 1;
		// A null postId takes the V path instead of n, as the adapters do for null fields.
		if (postId == null) {
			stmt.V(_argIndex);
		} else {
			stmt.n(_argIndex, postId);
		}
		
		db.b();
		final Cursor cursor = s2.c_2.b(db, stmt, false, null);
		try {
			final NoteEntry result;
			// s2.b_2.b is called once per column name before any row is read, and each returned
			// int is then used as that field's Cursor column. The postId position is kept in
			// _cursorIndexOfText because that column fills text.
			final int title = s2.b_2.b(cursor, "title");
			final int date = s2.b_2.b(cursor, "date");
			final int dateMillis = s2.b_2.b(cursor, "dateMillis");
			final int content = s2.b_2.b(cursor, "content");
			final int format = s2.b_2.b(cursor, "format");
			final int duration = s2.b_2.b(cursor, "duration");
			final int posta = s2.b_2.b(cursor, "posta");
			final int thumb = s2.b_2.b(cursor, "thumb");
			final int thumbFull = s2.b_2.b(cursor, "thumbFull");
			final int videoUrl = s2.b_2.b(cursor, "videoUrl");
			final int streamData = s2.b_2.b(cursor, "streamData");
			final int url = s2.b_2.b(cursor, "url");
			final int categories = s2.b_2.b(cursor, "categories");
			final int tags = s2.b_2.b(cursor, "tags");
			final int isWeb = s2.b_2.b(cursor, "isWeb");
			final int isIFrame = s2.b_2.b(cursor, "isIFrame");
			final int timestamp = s2.b_2.b(cursor, "timestamp");
			final int _cursorIndexOfText = s2.b_2.b(cursor, "postId");
            
			// Only the first row is mapped, even if several match. An empty cursor makes the
			// method return null instead of throwing.
			if (cursor.moveToFirst()) {
				
				{
					final NoteEntry _item;
					_item = new NoteEntry();
					
					if (cursor.isNull(title)) {
						_item.title = null;
					} else {
						_item.title = cursor.getString(title);
					}

					if (cursor.isNull(date)) {
						_item.date = null;
					} else {
						_item.date = cursor.getString(date);
					}

					// dateMillis, isWeb, isIFrame and timestamp are read without an isNull check,
					// matching the writes, which bind them with E unconditionally.
					_item.dateMillis = cursor.getLong(dateMillis);

					if (cursor.isNull(content)) {
						_item.content = null;
					} else {
						_item.content = cursor.getString(content);
					}

					if (cursor.isNull(format)) {
						_item.format = null;
					} else {
						_item.format = cursor.getString(format);
					}

					if (cursor.isNull(duration)) {
						_item.duration = null;
					} else {
						_item.duration = cursor.getString(duration);
					}

					if (cursor.isNull(posta)) {
						_item.posta = null;
					} else {
						_item.posta = cursor.getString(posta);
					}

					if (cursor.isNull(thumb)) {
						_item.thumb = null;
					} else {
						_item.thumb = cursor.getString(thumb);
					}

					if (cursor.isNull(thumbFull)) {
						_item.thumbFull = null;
					} else {
						_item.thumbFull = cursor.getString(thumbFull);
					}

					if (cursor.isNull(videoUrl)) {
						_item.videoUrl = null;
					} else {
						_item.videoUrl = cursor.getString(videoUrl);
					}

					if (cursor.isNull(streamData)) {
						_item.streamData = null;
					} else {
						_item.streamData = cursor.getString(streamData);
					}

					if (cursor.isNull(url)) {
						_item.url = null;
					} else {
						_item.url = cursor.getString(url);
					}

					if (cursor.isNull(categories)) {
						_item.categories = null;
					} else {
						_item.categories = cursor.getString(categories);
					}

					if (cursor.isNull(tags)) {
						_item.tags = null;
					} else {
						_item.tags = cursor.getString(tags);
					}

					_item.isWeb = cursor.getInt(isWeb);

					_item.isIFrame = cursor.getInt(isIFrame);

					_item.timestamp = cursor.getLong(timestamp);
					if (cursor.isNull(_cursorIndexOfText)) {
						_item.text = null;
					} else {
						_item.text = cursor.getString(_cursorIndexOfText);
					}
					result = _item;
				}
			} else {
				result = null;
			}
			return result;
		} finally {
			// Runs on every exit, including an exception while mapping, so each query closes its
			// cursor and calls stmt.h() once.
			cursor.close();
			stmt.h();
 
		}
	}

	
    @Override
	public List<NoteEntry> getAllModules() {
		// DESC puts the largest timestamp first: rows with timestamps 100, 300 and 200 come back
		// as 300, 200, 100.
		final String sql = "SELECT * FROM muv_post_recent ORDER BY timestamp DESC";
		final SqlStatement stmt = SqlStatement.a(sql, 0);
		
		db.b();
		final Cursor cursor = s2.c_2.b(db, stmt, false, null);
		try {
			final int title = s2.b_2.b(cursor, "title");
			final int date = s2.b_2.b(cursor, "date");
			final int dateMillis = s2.b_2.b(cursor, "dateMillis");
			final int content = s2.b_2.b(cursor, "content");
			final int format = s2.b_2.b(cursor, "format");
			final int duration = s2.b_2.b(cursor, "duration");
			final int posta = s2.b_2.b(cursor, "posta");
			final int thumb = s2.b_2.b(cursor, "thumb");
			final int thumbFull = s2.b_2.b(cursor, "thumbFull");
			final int videoUrl = s2.b_2.b(cursor, "videoUrl");
			final int streamData = s2.b_2.b(cursor, "streamData");
			final int url = s2.b_2.b(cursor, "url");
			final int categories = s2.b_2.b(cursor, "categories");
			final int tags = s2.b_2.b(cursor, "tags");
			final int isWeb = s2.b_2.b(cursor, "isWeb");
			final int isIFrame = s2.b_2.b(cursor, "isIFrame");
			final int timestamp = s2.b_2.b(cursor, "timestamp");
            final int _cursorIndexOfText = s2.b_2.b(cursor, "postId");
            
			
			// Sized to the row count up front. An empty table gives an empty list, never null.
			final List<NoteEntry> _result = new ArrayList<>(cursor.getCount());
			// A new cursor sits before the first row, so moveToNext visits row 0 first and the
			// loop stops after the last row.
			while (cursor.moveToNext()) {
				final NoteEntry _item;
				_item = new NoteEntry();

                if (cursor.isNull(title)) {
                    _item.title = null;
                } else {
                    _item.title = cursor.getString(title);
                }

                if (cursor.isNull(date)) {
                    _item.date = null;
                } else {
                    _item.date = cursor.getString(date);
                }

                _item.dateMillis = cursor.getLong(dateMillis);

                if (cursor.isNull(content)) {
                    _item.content = null;
                } else {
                    _item.content = cursor.getString(content);
                }

                if (cursor.isNull(format)) {
                    _item.format = null;
                } else {
                    _item.format = cursor.getString(format);
                }

                if (cursor.isNull(duration)) {
                    _item.duration = null;
                } else {
                    _item.duration = cursor.getString(duration);
                }

                if (cursor.isNull(posta)) {
                    _item.posta = null;
                } else {
                    _item.posta = cursor.getString(posta);
                }

                if (cursor.isNull(thumb)) {
                    _item.thumb = null;
                } else {
                    _item.thumb = cursor.getString(thumb);
                }

                if (cursor.isNull(thumbFull)) {
                    _item.thumbFull = null;
                } else {
                    _item.thumbFull = cursor.getString(thumbFull);
                }

                if (cursor.isNull(videoUrl)) {
                    _item.videoUrl = null;
                } else {
                    _item.videoUrl = cursor.getString(videoUrl);
                }

                if (cursor.isNull(streamData)) {
                    _item.streamData = null;
                } else {
                    _item.streamData = cursor.getString(streamData);
                }

                if (cursor.isNull(url)) {
                    _item.url = null;
                } else {
                    _item.url = cursor.getString(url);
                }

                if (cursor.isNull(categories)) {
                    _item.categories = null;
                } else {
                    _item.categories = cursor.getString(categories);
                }

                if (cursor.isNull(tags)) {
                    _item.tags = null;
                } else {
                    _item.tags = cursor.getString(tags);
                }

                _item.isWeb = cursor.getInt(isWeb);

                _item.isIFrame = cursor.getInt(isIFrame);

                _item.timestamp = cursor.getLong(timestamp);
				if (cursor.isNull(_cursorIndexOfText)) {
					_item.text = null;
				} else {
					_item.text = cursor.getString(_cursorIndexOfText);
				}
				_result.add(_item);
			}
			return _result;
		} finally {
			cursor.close();
			stmt.h();
		}
	}

	
    @Override
	public app.paging.DataSource.Factory<Integer, NoteEntry> getModulesFactory() {

		// Same query and order as getAllModules, so pages also come back newest timestamp first.
		final String sql = "SELECT * FROM muv_post_recent ORDER BY timestamp DESC";
		// Created once per getModulesFactory call, so every data source the factory makes receives
		// this same stmt.
		final SqlStatement stmt = SqlStatement.a(sql, 0);
		
		return new app.paging.DataSource.Factory<Integer, NoteEntry>() {
		@Override
		public app.paging.DataSource a() {
			// false, true and the table name reach LimitOffsetDataSource as inTransaction,
			// countQuery and tables.
			return new PostRecentDataSource(this, db, stmt, false, true, "muv_post_recent");
		}

		};
	}

	@Override
	public void deleteByIds(final List<String> postIds) {
		
		db.b();
		// The IN list is built on each call because its length depends on postIds. A null list
		// throws NullPointerException at size() after db.b() has already run.
		StringBuilder sb = new StringBuilder();
		sb.append("DELETE FROM ");
		sb.append("muv_post_recent");
		sb.append(" WHERE postId IN (");
		// one "?" placeholder per id
		s2.f_2.a(sb, postIds.size());
		sb.append(")");
		String sql = sb.toString();
        final app.sqlite.SqlWriteStatement _stmt = db.c(sql);
        // Positions start at 1 and rise with each id, so ids a, b and c bind to 1, 2 and 3,
        // matching the placeholders appended above. A null id takes the V path.
        int _argIndex = 1;
		for (String postId : postIds) {
			if (postId == null) {
				_stmt.V(_argIndex);
			} else {
				_stmt.n(_argIndex, postId);
			}
			_argIndex++;
		}
		// The statement is fully built and bound before db.a() and db.h(), so an exception while
		// building skips the whole db.h()/db.i() pair.
		db.a();
		db.h();
		try {
			_stmt.q();
		db.m();
		} finally {
		// Reached whether q() succeeded or threw; db.m() runs only when q() returned.
		db.i();
		}
	}


}
