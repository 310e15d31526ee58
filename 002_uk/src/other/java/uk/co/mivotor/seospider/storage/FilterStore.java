package uk.co.mivotor.seospider.storage;

import java.util.Map;
import java.util.Set;

import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.id695894389;

import uk.co.mivotor.seospider.data.id995128248;

/**
 * Filter keys.
 */
public interface FilterStore {

  /**
   * Lookup filter keys of data.
   *
   * @param data the data to find filter keys for
   * @return the filter keys of the matching data
   */
  Map lookup(id995128248 data);

  /**
   * Add filter keys for the given data to the specified filter set.
   *
   * @param name the filter set to add keys to
   * @param element the element associated with the key
   * @param data data
   */
  void add(String name, id695894389 element, SeoElementFilterKey data);

  /**
   * Counterpart of add: takes the key for the element out of the named filter set. NoOpFilterStore
   * throws from lookup, so callers cannot rely on lookup for every store.
   */
  void remove(String name, id695894389 element, SeoElementFilterKey data);

  /**
   * Gets the set of filter names held by this store.
   *
   * @return the set of filter names
   */
  Set<String> filterNames();

  /** Clears all cached filter data. */
  void clear();
}
