/*
 * Tracks which items share a key with at least one other item, and reports each change through
 * listener, where true means shared. The index only ever maps keys to groups of two or more, so
 * single items are never stored. put takes the key the item was indexed under before, or null for
 * none. replaceAll rebuilds everything. Groups are found by scanning itemsSupplier, so that
 * collection must already reflect the item's current key when put runs.
 */
package uk.co.mivotor.utils.store;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Groups items that share a key and tells the listener whether an item currently shares its key with others.
 */
public final class KeyIndex<K, T extends Keyed<K>> {

    private final Map<K, Set<T>> index = new HashMap<>();

    private final Supplier<Collection<T>> itemsSupplier;

    private final BiConsumer<T, Boolean> listener;

    private final Function<T, K> keyExtractor;

    public KeyIndex(Supplier<Collection<T>> itemsSupplier, BiConsumer<T, Boolean> listener, Function<T, K> keyExtractor) {
        this.itemsSupplier = itemsSupplier;
        this.listener = listener;
        this.keyExtractor = keyExtractor;
    }

    /**
     * Clears the index and reports every given item as unshared first. It then re-adds each item
     * with a null previous key, so any item that forms or joins a group is reported true again.
     */
    public final void replaceAll(Collection<T> items) {

        index.clear();

        items.forEach(v -> listener.accept(v, false));

        items.forEach(v -> put(null, v));

    }

    public final void put(K itemKey, T newItem) {

        // When oldKey has a group, the item leaves it. With more than two members, the rest stay
        // shared. With two or fewer, the group dissolves and every member, such as the remaining
        // partner of a pair, is reported unshared.
        Set<T> itemsASublist = index.get(itemKey);
        if (itemsASublist != null) {

            listener.accept(newItem, false);

            if (itemsASublist.size() > 2) {
                itemsASublist.remove(newItem);
            } else {

                index.remove(itemKey);

                itemsASublist.forEach((item) -> listener.accept(item, false));

            }

        }

        // Example: A and B both have key k. Putting A finds B through the supplier, forms {A,B}
        // and reports both true. A later C with key k joins that set, and only C is reported.
        K extractedKey = keyExtractor.apply(newItem);
        if (index.containsKey(extractedKey)) {

            index.get(extractedKey).add(newItem);
            listener.accept(newItem, true);

        } else {

            Set<T> newList = new HashSet<>();
            newList.add(newItem);

            // Skips the item by reference so it is not counted twice, then collects every other
            // supplied item whose key equals the new one. keyExtractor must not return null for
            // supplied items.
            itemsSupplier
                    .get()
                    .stream()
                    .filter((v) -> v != newItem)
                    .filter((v) -> keyExtractor.apply(v).equals(extractedKey))
                    .forEach(newList::add);

            // A lone item is neither stored nor reported true, so it stays unshared.
            if (newList.size() > 1) {

                newList.forEach((Consumer<T>) (item) -> listener.accept(item, true));

                index.compute(extractedKey, (k, v) -> newList);

            }

        }

    }

}
