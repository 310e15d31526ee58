/*
 * Builds a FilterStore for every FilterKeyType up front by calling the given factory once per
 * type, then returns them by type; clear empties the store of a single type.
 */
package uk.co.mivotor.seospider.storage;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;
import java.util.function.Function;

import uk.co.mivotor.seospider.storage.db.FilterKeyType;

/**
 * Filter store registry.
 */
public final class FilterStoreRegistry {

  private final Map<FilterKeyType, FilterStore> stores = new EnumMap<>(FilterKeyType.class);

  public FilterStoreRegistry(Function<FilterKeyType, FilterStore> factory) {
    Arrays.stream(FilterKeyType.values()).forEach(type -> stores.put(type, factory.apply(type)));
  }

  public FilterStore get(FilterKeyType type) {
    return stores.get(type);
  }

  public void clear(FilterKeyType type) {
    stores.get(type).clear();
  }
}
