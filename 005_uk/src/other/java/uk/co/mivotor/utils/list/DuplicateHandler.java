package uk.co.mivotor.utils.list;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Tracks groups of items that share a key and reports each item's duplicate state to the callback;
 * only keys with two or more items are kept in the map.
 */
public class DuplicateHandler<K, T extends UniqueListItem<K>> {

    private final Map<K, Set<T>> duplicatesByKey = new HashMap<>();
    private final Supplier<Collection<T>> itemSupplier;
    private final BiConsumer<T, Boolean> duplicateCallback;
    private final Function<T, K> keyFunction;

    public DuplicateHandler(Supplier<Collection<T>> itemSupplier, BiConsumer<T, Boolean> duplicateCallback, Function<T, K> keyFunction) {
        this.itemSupplier = itemSupplier;
        this.duplicateCallback = duplicateCallback;
        this.keyFunction = keyFunction;
    }

    public void rebuild(Collection<T> allItems) {
        duplicatesByKey.clear();
        // Passing a null old key skips the removal step, so each item is only matched against the
        // current supplier contents.
        allItems.forEach(item -> updateDuplicates(null, item));
    }

    public void updateDuplicates(K oldKey, T item) {
        // If we have duplicates matching the old key the item no longer belongs
        // to them. If only two items shared that key then that relationship is
        // no longer valid for either of them.
        final Set<T> previousDuplicates = duplicatesByKey.get(oldKey);
        if (previousDuplicates != null) {
            duplicateCallback.accept(item, false);
            // With three or more sharing the old key, the rest remain duplicates of each other;
            // with exactly two, the remaining one loses its partner and is cleared too.
            if (previousDuplicates.size() > 2) {
                previousDuplicates.remove(item);
            } else {
                duplicatesByKey.remove(oldKey);
                for (T previousDuplicate : previousDuplicates) {
                    duplicateCallback.accept(previousDuplicate, false);
                }
            }
        }

        final K itemKey = keyFunction.apply(item);

        // If we have an entry for the item key that means we already identified
        // duplicates for that key and we just need to add it to the set.
        if (duplicatesByKey.containsKey(itemKey)) {
            // The map only holds keys already known to have two or more items, so joining one
            // makes this item a duplicate without rescanning.
            duplicatesByKey.get(itemKey).add(item);
            duplicateCallback.accept(item, true);
        } else {
            // Otherwise scan all items and see whether any other one has the
            // same key as this item.
            final Set<T> duplicates = new HashSet<>();

            // Add the current item to the set of potential duplicates
            duplicates.add(item);

            // Other items are found by reference inequality and key equality
            itemSupplier.get().stream()
                    .filter(resource -> resource != item)
                    .filter(fetched -> keyFunction.apply(fetched).equals(itemKey))
                    .forEach(duplicates::add);

            // A set of one means no other item shares the key, so nothing is stored and no
            // callback is made.
            if (duplicates.size() > 1) {
                duplicates.forEach(duplicate -> duplicateCallback.accept(duplicate, true));
                duplicatesByKey.compute(itemKey, (k, v) -> duplicates);
            }
        }
    }

}
