package app.muv.dao;

import java.util.List;

import app.model3.NameEntry;

/**
 * Both deleteById and findById take the id as a String.
 */
public interface CachedItemDao {
  long insert(NameEntry item);

  int update(NameEntry item);

  List<NameEntry> getAll();

  void deleteById(String id);

  NameEntry findById(String id);

  l2.e_2.a_2<Integer, NameEntry> getPagingFactory();
}
