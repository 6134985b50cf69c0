/*
 * Trims a feed's entry list to a configured count, deletes cached rows for the dropped entries,
 * then fetches each kept entry's page, extracts content with a CSS query from the input bundle and
 * saves the result. The constructor used sets mode: the FeedPeriodicSyncWorker form gives mode 0,
 * which gathers all items, saves them in one call and notifies about the stored rows. The
 * FeedSyncWorker form gives mode 1, which saves after each entry and sends no notification. Both
 * modes read num_entries, url_protocol, url_remove, css_query and remove_css_query from inputData,
 * and swallow errors for each entry so one bad page does not stop the rest.
 */
package app.collect;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.h0_2;

import app.ads2.AppConfig;
import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.data.database.MultiHolder;
import app.html.ContentParser2;
import app.model.Feed;
import app.model.PagedItem;

import eg.j_2;

import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import mf.b0_2;
import mf.g0_2;

import org.fenmero.mauritania.db.AppDatabase;
import org.fenmero.mauritania.service.feed.FeedPeriodicSyncWorker;
import org.fenmero.mauritania.service.feed.FeedSyncWorker;

public final class FeedSyncTask implements Runnable
{
	/**
	 * run casts workerWorker by this value (0 to FeedPeriodicSyncWorker, 1 to FeedSyncWorker), so
	 * the two fields must stay paired as the constructors set them.
	 */
	public final int mode;
	public final Object workerWorker;
	/**
	 * Sorted in place when it holds more than num_entries items; if null or empty, run does
	 * nothing.
	 */
	public final List entries;
	public final Bundle inputData;
	public final MultiHolder dbHolder;
	public final b0_2 client;
	public final Feed feedInfo;

	@Override
	public final void run()
	{
		if (mode == 0) {
		  final FeedPeriodicSyncWorker worker = (FeedPeriodicSyncWorker) workerWorker;
		  if (entries != null && !entries.isEmpty()) {
			try {
			  final ArrayList entries2save = new ArrayList();
			  final int size = entries.size();
			  // Bundle.getInt gives 0 when num_entries is absent, so any non-empty list is then
			  // cut to nothing and every entry's link is deleted from the cache.
			  final int maxEntries = inputData.getInt("num_entries");
			  final List sublist;
			  // Example: with num_entries 3 and 5 entries, the list is sorted later date first and
			  // the 3 newest are kept; the links of the other 2 go into deleteEntries.
			  if (size > maxEntries) {
				final EntryDateComparator comparator = EntryDateComparator.INSTANCE;
				Collections.sort(entries, comparator);
				// subList is a view over entries, so entries must not change structurally while
				// sublist is in use.
				sublist = entries.subList(0, maxEntries);
			  }
			  else {
				sublist = entries;
			  }
			  final ArrayList collect = new ArrayList();
			  final Iterator sublistIter = sublist.iterator();
			  while (sublistIter.hasNext()) {
				final PagedItem pagedItem = (PagedItem) sublistIter.next();
				collect.add(pagedItem.url);
			  }
			  // cached entries outside the kept subset are removed
			  final ArrayList deleteEntries = new ArrayList();
			  final Iterator entriesIter = entries.iterator();
			  while (entriesIter.hasNext()) {
				final PagedItem cachedEntry = (PagedItem) entriesIter.next();
				if (!collect.contains(cachedEntry.url)) {
				  deleteEntries.add(cachedEntry.url);
				}
			  }
			  if (!deleteEntries.isEmpty()) {
				final AppDatabase db = (AppDatabase) dbHolder.value;
				db.getCacheDao().deleteByLinks(deleteEntries);
			  }
			  final Iterator fetchIter = sublist.iterator();
			  while (fetchIter.hasNext()) {
				PagedItem entry = (PagedItem) fetchIter.next();
				g0_2 response = null;
				try {
				  // Characters in the given set stay as they are and all others are
				  // percent-encoded; because % is in the set, existing escapes are not encoded
				  // twice.
				  final String link = Uri.encode(entry.url, "@=&*+-_.,:!?()/~'%");
				  String url = link;
				  try {
					final String urlProtocol = inputData.getString("url_protocol");
					final ArrayList urlToRemove = inputData.getStringArrayList("url_remove");
					// An exception anywhere in this block keeps url as it stood at that point, so
					// a link that new URL rejects is fetched in its encoded form with no
					// rewriting.
					final URL url2 = new URL(url);
					if (!TextUtils.isEmpty(urlProtocol) && !Objects.equals(urlProtocol, url2.getProtocol())) {
					  url = urlProtocol + "://" + url.substring(url2.getProtocol().length() + 3);
					}
					if (urlToRemove != null && !urlToRemove.isEmpty()) {
					  final Iterator iterator = urlToRemove.iterator();
					  while (iterator.hasNext()) {
						final String id2remove = (String) iterator.next();
						// Each listed string is removed wherever it occurs, in list order.
						url = url.replace(id2remove, "");
					  }
					}
				  }
				  catch (Exception ignore) { }
				  // If fetchUrl throws, response stays null and the catch below skips this entry.
				  response = worker.fetchUrl(client, url);
				  // The body is read and parsed only when response.c() is true and css_query is
				  // non-empty; otherwise nothing is saved for this entry.
				  if (response.c()) {
					final String queryString = inputData.getString("css_query", "");
					if (!TextUtils.isEmpty(queryString)) {
					  final String excludeString = inputData.getString("remove_css_query", "");
					  final mf.h0_2 body = response.y;
					  Objects.requireNonNull(body);
					  String html = AppUtils.readStream(body.a());
					  final h0_2 parserConfig = h0_2.l();
					  final j_2 parser = (j_2) parserConfig.s;
					  dg.h_2 doc = parser.e(new StringReader(html), "", parserConfig);
					  // A failure while applying remove_css_query is ignored so that selection
					  // with css_query still runs.
					  try {
						doc.t0(excludeString).p();
					  } catch (Exception ignored) { }
					  final gg.d_2 items = doc.t0(queryString);
					  // If css_query matches nothing, the entry is not saved.
					  if (!items.isEmpty()) {
						ContentParser2.clean(items);
						final String htm = items.m();
						String image = ContentParser2.extractImage(items.r("img"), url);
						String content = htm;
						// When no image comes out of the matched content, the entry's own thumbUrl
						// becomes the thumbnail and an image tag for it is put in front of the
						// content.
						if (TextUtils.isEmpty(image) && !TextUtils.isEmpty(entry.thumbUrl)) {
						  image = entry.thumbUrl;
						  content = ContentParser2.imageHtml(image) + htm;
						}
						// Feed fields come from feedInfo and post fields from the original entry,
						// but url is the rewritten link rather than entry.url.
						PagedItem newEntry = new PagedItem();
						newEntry.feedId = feedInfo.id;
						newEntry.postId = entry.postId;
						newEntry.feedTitle = feedInfo.title;
						newEntry.feedLink = feedInfo.siteUrl;
						newEntry.feedImage = feedInfo.iconUrl;
						newEntry.excerpt = entry.excerpt;
						newEntry.author = entry.author;
						newEntry.category = entry.category;
						newEntry.date = entry.date;
						newEntry.url = url;
						newEntry.content = content;
						newEntry.sourceName = entry.sourceName;
						newEntry.sourceLink = entry.sourceLink;
						newEntry.sourceId = entry.sourceId;
						newEntry.thumbUrl = image;
						// Outside a safe country, the excerpt (or empty text) followed by the
						// content is checked against the unsafe word list, and the item is dropped
						// on any match.
						if (!AppPrefs.isSafeCountry(worker.getContext())) {
						  String safetyString = (!TextUtils.isEmpty(entry.excerpt) ? entry.excerpt : "");
						  if (!TextUtils.isEmpty(content)) {
							safetyString += content;
						  }
						  if (!AppUtils.containsUnsafeWord(safetyString, AppConfig.getAppUnsafeWordsJson())) {
							entries2save.add(newEntry);
						  }
						}
						else {
						  entries2save.add(newEntry);
						}
					  }
					}
				  }
				}
				catch (Exception ignore2) { }
				finally {
				  // Closes the body's stream and then the body; when response is null the
				  // exception is swallowed and the loop goes on.
				  try {
					mf.h0_2 responseBody = response.y;
					Objects.requireNonNull(responseBody);
					responseBody.a().close();
					responseBody = response.y;
					Objects.requireNonNull(responseBody);
					responseBody.close();
				  } catch (Exception ignored) { }
				}
			  }

			  // All gathered items are saved in one call; the returned ids are read back from the
			  // cache so notifyNewPosts gets the stored rows, and a null or empty read-back ends
			  // run without notifying.
			  final List<Long> ids = worker.saveFeeds(dbHolder, entries2save);
			  if (!ids.isEmpty()) {
				final AppDatabase db2 = (AppDatabase) dbHolder.value;
				final List<PagedItem> cacheList = db2.getCacheDao().getByIds(ids);
				if (cacheList == null) return;
				if (cacheList.isEmpty()) return;
				worker.notifyNewPosts(cacheList, false);
			  }
			} catch (Exception e) {
				// Any exception here ends run, and cache deletions made earlier stay in place.
				return;
			}
		  }
		}
		else {
		  // Mode 1 follows the same steps as mode 0, except that it trims with
		  // SortedEntryComparator, fetches through buildFeedRequest and client, and saves each
		  // item as soon as it passes.
		  final FeedSyncWorker worker2 = (FeedSyncWorker) workerWorker;
          if (entries != null && !entries.isEmpty()) {
            try {
              final int entrieslimit = inputData.getInt("num_entries");
              List handleEntriesLimited;
              if (entries.size() > entrieslimit) {
                // Same ordering as EntryDateComparator: later dateMillis first, zero or negative
                // dates last.
                Collections.sort(entries, SortedEntryComparator.INSTANCE);
                handleEntriesLimited = entries.subList(0, entrieslimit);
              }
              else {
                handleEntriesLimited = entries;
              }
              final ArrayList keepLinks = new ArrayList();
              final Iterator iterator = handleEntriesLimited.iterator();
              while (iterator.hasNext()) {
                final PagedItem keepItem = (PagedItem) iterator.next();
                keepLinks.add(keepItem.url);
              }
              // cached entries outside the kept subset are removed
              final ArrayList removeLinks = new ArrayList();
              for (Object pagedItem : entries) {
                final PagedItem removeItem = (PagedItem) pagedItem;
                if (!keepLinks.contains(removeItem.url)) {
                  removeLinks.add(removeItem.url);
                }
              }
              if (!removeLinks.isEmpty()) {
                ((AppDatabase) dbHolder.value).getCacheDao().deleteByLinks(removeLinks);
              }
              final Iterator iterator3 = handleEntriesLimited.iterator();
              while (iterator3.hasNext()) {
                final PagedItem entry = (PagedItem) iterator3.next();
                g0_2 r = null;
                try {
                  // Created anew for each entry, so each saveFeeds call gets at most one item.
                  final ArrayList entries2Save = new ArrayList();
                  final String href = Uri.encode(entry.url, "@=&*+-_.,:!?()/~'%");
                  String link = href;
                  try {
                    final String protocol = inputData.getString("url_protocol");
                    final ArrayList<String> remove = inputData.getStringArrayList("url_remove");
                    final URL url = new URL(link);
                    if (!TextUtils.isEmpty(protocol) && !Objects.equals(protocol, url.getProtocol())) {
                      link = protocol + "://" + link.substring(url.getProtocol().length() + 3);
                    }
                    if (remove != null && !remove.isEmpty()) {
                      for (final String toRemove : remove) {
                        link = link.replace(toRemove, "");
                      }
                    }
                  }
                  catch (Exception ex) {}
                  // If building or running the request throws, r stays null and the entry is
                  // skipped.
                  r = ((qf.d_2) client.a(worker2.buildFeedRequest(link))).c();
                  if (r.c()) {
                    final String value = inputData.getString("css_query", "");
                    if (!TextUtils.isEmpty(value)) {
                      final String remove_css_query = inputData.getString("remove_css_query", "");
                      final mf.h0_2 body = r.y;
                      Objects.requireNonNull(body);
                      final String body2 = AppUtils.readStream(body.a());
                      final h0_2 parserConfig = h0_2.l();
                      final j_2 htmlParser = (j_2) parserConfig.s;
                      final dg.h_2 document = htmlParser.e(new StringReader(body2), "", parserConfig);
                      try {
                        document.t0(remove_css_query).p();
                      }
                      catch (Exception ex3) {}
                      final gg.d_2 select = document.t0(value);
                      if (!select.isEmpty()) {
                        ContentParser2.clean(select);
                        final String htmlContent = select.m();
                        // The image is resolved against the rewritten link, as in mode 0.
                        String link2 = ContentParser2.extractImage(select.r("img"), link);
                        String content = htmlContent;
                        if (TextUtils.isEmpty(link2) && !TextUtils.isEmpty(entry.thumbUrl)) {
                          link2 = entry.thumbUrl;
                          content = ContentParser2.imageHtml(link2) + htmlContent;
                        }
                        final PagedItem newEntry = new PagedItem();
                        newEntry.feedId = feedInfo.id;
                        newEntry.postId = entry.postId;
                        newEntry.feedTitle = feedInfo.title;
                        newEntry.feedLink = feedInfo.siteUrl;
                        newEntry.feedImage = feedInfo.iconUrl;
                        newEntry.excerpt = entry.excerpt;
                        newEntry.author = entry.author;
                        newEntry.category = entry.category;
                        newEntry.date = entry.date;
                        newEntry.url = link;
                        newEntry.content = content;
                        newEntry.sourceName = entry.sourceName;
                        newEntry.sourceLink = entry.sourceLink;
                        newEntry.sourceId = entry.sourceId;
                        newEntry.thumbUrl = link2;
                        // Reads the worker's context field directly; the filter rule matches mode
                        // 0.
                        if (!AppPrefs.isSafeCountry(worker2.context)) {
                          String s = (!TextUtils.isEmpty(entry.excerpt) ? entry.excerpt : "");
                          if (!TextUtils.isEmpty(content)) {
                            s += content;
                          }
                          if (!AppUtils.containsUnsafeWord(s, AppConfig.getAppUnsafeWordsJson())) {
                            entries2Save.add(newEntry);
                          }
                        }
                        else {
                          entries2Save.add(newEntry);
                        }
                        // Called only inside the match branch, so an entry whose query finds
                        // nothing causes no save.
                        worker2.saveFeeds(dbHolder, entries2Save);
                      }
                    }
                  }
                }
                catch (Exception ex4) {}
                finally {
                  // Same closing order as mode 0; a null r is swallowed here.
                  try {
                    final mf.h0_2 body3 = r.y;
                    Objects.requireNonNull(body3);
                    body3.a().close();
                    final mf.h0_2 body4 = r.y;
                    Objects.requireNonNull(body4);
                    body4.close();
                  }
                  catch (Exception ex5) {}
                }
              }
            }
            catch (Exception e) { }
          }
        }
	}

	/**
	 * Builds a mode 1 task for a FeedSyncWorker.
	 */
	public FeedSyncTask(
		 FeedSyncWorker feedSyncWorker,
		 List feedList,
		 Bundle bundle,
		 MultiHolder dbHolder,
		 b0_2 httpClient,
		 Feed feed)
	{
		mode = 1;
		workerWorker = feedSyncWorker;
		entries = feedList;
		inputData = bundle;
		this.dbHolder = dbHolder;
		client = httpClient;
		feedInfo = feed;
	}

	
	/**
	 * Builds a mode 0 task for a FeedPeriodicSyncWorker.
	 */
	public FeedSyncTask(
		 FeedPeriodicSyncWorker worker,
		 List entries,
		 Bundle bundle,
		 MultiHolder dbHolder,
		 b0_2 httpClient,
		 Feed feed)
	{
		mode = 0;
		workerWorker = worker;
		this.entries = entries;
		inputData = bundle;
		this.dbHolder = dbHolder;
		client = httpClient;
		feedInfo = feed;
	}

}
