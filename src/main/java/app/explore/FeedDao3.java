package app.explore;

import java.util.List;

import app.model.Article;

public interface FeedDao3 {

  /**
   * The paged and whole-list reads both take a feedUrl argument.
   */
  app.paging.DataSource.Factory<Integer, Article> getPagingFactory(String feedUrl);

  List<Article> getList(String feedUrl);

  void insert(Article results);

  void deleteAll();

  /** getPagingFactory: topics are listed per locale. */
  default app.paging.DataSource.Factory<Integer, Article> getByLocale(String localeId) {
    return getPagingFactory(localeId);
  }

  /** getList: topics are listed per locale. */
  default List<Article> findByLocale(String localeId) {
    return getList(localeId);
  }
}
