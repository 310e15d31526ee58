/*
 * Tracks which entries share a key from keyFunction, but stores a group only once two or more
 * entries share it. The notifier is told true when an entry joins a group, and false when it
 * leaves or its group dissolves. Callers pass the entry's previous key to add, so add can detach
 * the entry first. A key not yet indexed is resolved by scanning all of source.
 */
package uk.co.mivotor.utils.E;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

public final class GroupIndex<K, T extends Keyed<K>>
{
    /**
     * Holds only keys whose groups have at least two members. An entry alone under its key is
     * never stored here.
     */
    private final Map<K, Set<T>> index = new HashMap<>();

    private final Supplier<Collection<T>> source;
    private final BiConsumer<T, Boolean> notifier;
    private final Function<T, K> keyFunction;

    public GroupIndex(Supplier<Collection<T>> source, BiConsumer<T, Boolean> notifier, Function<T, K> keyFunction)
    {
        this.source = source;
        this.notifier = notifier;
        this.keyFunction = keyFunction;
    }

    public final void reset(Collection<T> entries)
    {
        index.clear();

        entries.forEach(e -> notifier.accept(e, false));
        entries.forEach(e -> add(null, e));
    }

    public final void add(K oldKey, T entry)
    {
        var groups = index.get(oldKey);
        if (groups != null)
            detach(oldKey, entry, groups);

        var newKey = keyFunction.apply(entry);

        if (index.containsKey(newKey))
        {
            index.get(newKey).add(entry);
            notifier.accept(entry, true);
        }
        else
        {
            Set<T> entries = new HashSet<>();
            entries.add(entry);

            source.get()
                    .stream()
                    .filter(e -> e != entry)
                    .filter(e -> keyFunction.apply(e).equals(newKey))
                    .forEach(entries::add);

            // A lone entry forms no group and gets no notification.
            if (entries.size() > 1)
            {
                entries.forEach(e -> notifier.accept(e, true));

                index.compute(newKey, (k, e) -> entries);
            }
        }
    }

    private void detach(K oldKey, T entry, Set<T> group)
    {
        notifier.accept(entry, false);

        // At exactly two members, removing one would leave a singleton. So the group is dropped,
        // and both members are told false, the leaving one for a second time.
        if (group.size() > 2)
        {
            group.remove(entry);
            return;
        }

        index.remove(oldKey);

        for (T node : group)
            notifier.accept(node, false);
    }
}
