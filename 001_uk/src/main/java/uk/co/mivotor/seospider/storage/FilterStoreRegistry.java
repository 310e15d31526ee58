/*
 * Holds one SeoElementFilterStore for each FilterKeyType, all created up front by the given
 * function, and hands them out by key.
 */
package uk.co.mivotor.seospider.storage;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;
import java.util.function.Function;

import uk.co.mivotor.seospider.storage.db.FilterKeyType;

public final class FilterStoreRegistry {

    private final Map<FilterKeyType, SeoElementFilterStore> stores = new EnumMap<>(FilterKeyType.class);

    public FilterStoreRegistry(Function<FilterKeyType, SeoElementFilterStore> storeFunction) {
        // Every enum constant gets a store at construction, so get returns null only when the
        // function itself returned null.
        Arrays.stream(FilterKeyType.values()).forEach(filterKeyType -> stores.put(filterKeyType, storeFunction.apply(filterKeyType)));
    }

    public final SeoElementFilterStore get(FilterKeyType filterKeyType) {
        return stores.get(filterKeyType);
    }

    public final void clear(FilterKeyType filterKeyType) {
        stores.get(filterKeyType).flush();
    }
}
