/*
 * Forwards LiveData updates to the search fragment's static handlers. Kind 0 treats the value as a
 * paged list for onSearchResults, and any other kind treats it as a work-status list for
 * onLoadMoreWorkInfos.
 */
package app.mub.grid;

import java.util.List;

public final class SearchObserver implements androidx.lifecycle.Observer {

  public final int kind;
  public final MubPostSearchFragment2 owner;

  public SearchObserver(MubPostSearchFragment2 owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public final void onChanged(Object obj) {
    switch(kind) {
      case 0:
        MubPostSearchFragment2.onSearchResults(owner, (app.paging.PagedList)obj);
        return;
      default:
        MubPostSearchFragment2.onLoadMoreWorkInfos(owner, (List)obj);
        return;
    }
  }
}
