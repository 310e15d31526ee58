/*
 * Counts distinct URLs per user-agent id across log rows. accept files each row's URL under its
 * userAgentId, merge unions another instance's sets into this one, and count adds up set sizes
 * over every id or only the requested ones.
 */
package uk.co.mivotor.analyser.db.a;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DistinctCountView extends TimestampedRecord
{
    /**
     * A URL repeated under one id counts once, but the same URL under two ids counts twice.
     */
    private Map<Long, Set<String>> valuesByKey = new HashMap<>();

    public final long count(final List<Integer> forFields) {
        long totalCount = 0L;
        // An empty list means every id, and ids that are not present add nothing: {1:{a,b}, 2:{a}}
        // gives 3 for [] and 2 for [1, 7].
        if (forFields.isEmpty()) {
            for (var values : this.valuesByKey.values()) {
                totalCount += values.size();
            }
        } else {
            for (final Integer f : forFields) {
                if (this.valuesByKey.containsKey((long) f)) {
                    totalCount += this.valuesByKey.get((long) f).size();
                }
            }
        }

        return totalCount;
    }

    private void merge(DistinctCountView other)
    {
        for (Map.Entry<Long, Set<String>> otherEntry : other.valuesByKey
                .entrySet())
        {
            Set<String> otherValues = otherEntry.getValue();
            Set<String> values = this.valuesByKey.get(otherEntry.getKey());

            if (values == null)
            {
                // Copies the incoming set instead of sharing it, so later changes to either
                // instance stay separate.
                values = HashSet.newHashSet(otherValues.size() << 1);
                values.addAll(otherValues);
                this.valuesByKey.put(otherEntry.getKey(), values);
            }
            else
            {
                values.addAll(otherValues);
            }
        }
    }

    @Override
    public final void accept(final LogLineRow distinctField)
    {
        valuesByKey.computeIfAbsent(distinctField.userAgentId(),
                        ignored -> new HashSet<>())
                .add(distinctField.url());
    }

    @Override
    public final void merge(final Mergeable other)
    {
        // Throws ClassCastException if other is not a DistinctCountView.
        merge((DistinctCountView) other);
    }
}
