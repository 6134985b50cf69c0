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
}
