/*
 * Maps URL keys one-to-one, so each key is the same in both crawls. keys() returns the
 * previous-crawl keys that are absent from the current crawl.
 */
package uk.co.mivotor.seospider.P.a;

import java.util.HashSet;
import java.util.Set;

public final class IdentityUrlKeyMapper implements UrlKeyMapper {

  private final Set<String> removedKeys;

  IdentityUrlKeyMapper(Set<String> currKeys, Set<String> prevKeys) {
    // For example, previous {a,b} and current {b,c} give {a}.
    removedKeys = new HashSet<>(prevKeys);
    removedKeys.removeAll(currKeys);
  }

  @Override
  public String currentKey(String prevKey) {
    return prevKey;
  }

  @Override
  public String previousKey(String currKey) {
    return currKey;
  }

  @Override
  public Set<String> keys() {
    return removedKeys;
  }
};
