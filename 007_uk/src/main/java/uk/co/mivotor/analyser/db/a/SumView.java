/*
 * Sums each log row's co2Green value per user-agent id and totals those sums over every id or only
 * the requested ones. merge adds another instance's per-id totals into this one.
 */
package uk.co.mivotor.analyser.db.a;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SumView extends TimestampedRecord
{
    private final Map<Long, Double> totals = new HashMap<>();

    public final double total(final List<Integer> forFields)
    {
        double result = 0.0d;

        // An empty list sums every id: {1:2.5, 2:1.0} gives 3.5 for [] and 2.5 for [1, 9].
        if (forFields.isEmpty())
        {
            for (double d : this.totals.values())
            {
                result += d;
            }
        }
        else
        {
            for (final Integer f : forFields)
            {
                if (this.totals.containsKey((long) f))
                {
                    result += this.totals
                            .get((long) f);
                }
            }
        }

        return result;
    }

    private void merge(SumView other)
    {
        for (Map.Entry<Long, Double> entry : other.totals
                .entrySet())
        {
            // Adds totals for ids present in both; ids found only in other are copied in.
            this.totals.merge(entry.getKey(), entry.getValue(), Double::sum);
        }
    }

    @Override
    public final void accept(LogLineRow distinctField)
    {
        double contribution = distinctField.co2Green();
        Long field = distinctField.userAgentId();

        // The first row for an id starts from 0.0.
        this.totals.put(field,
                this.totals.getOrDefault(field, 0.0)
                        + contribution);
    }

    @Override
    public final void merge(Mergeable other)
    {
        // Throws ClassCastException if other is not a SumView.
        merge((SumView) other);
    }
}
