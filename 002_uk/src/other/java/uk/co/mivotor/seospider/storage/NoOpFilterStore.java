/*
 * Implements FilterStore without keeping any filter keys: add, remove and clear ignore their
 * input, and filterNames always returns an empty set.
 */
package uk.co.mivotor.seospider.storage;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.id695894389;

import uk.co.mivotor.seospider.data.id995128248;

/**
 * No operation filter implementation.
 */
public final class NoOpFilterStore implements FilterStore {

  @Override
  public Map lookup(id995128248 aData) {
    // Lookup has nothing to return, so every call fails with UnsupportedOperationException rather
    // than returning an empty map.
    throw new UnsupportedOperationException();
  }

  @Override
  public void add(String name, id695894389 element, SeoElementFilterKey data) {
    /* do nothing */
  }

  @Override
  public void remove(String name, id695894389 element, SeoElementFilterKey data) {
    /* do nothing */
  }

  @Override
  public Set<String> filterNames() {
    return Collections.emptySet();
  }

  @Override
  public void clear() {
    /* do nothing */
  }
}
