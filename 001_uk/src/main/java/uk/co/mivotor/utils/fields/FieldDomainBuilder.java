/*
 * Collects field series keyed by their unique series IDs and turns them into a ColumnKeyMap. A
 * single field is wrapped in a one-field static series, a dynamic series is also indexed in its
 * own map, and a cluster adds each of its series as dynamic and links each series ID to the
 * cluster. All additions pass through registerSeries, so a repeated series ID throws before any
 * map changes; removeSeries clears an ID from all three maps.
 */
package uk.co.mivotor.utils.fields;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;


/**
 * Mutable builder that accumulates {@link FieldSeries} entries (and the clusters
 * their dynamic series belong to) and builds a {@link ColumnKeyMap} from them.
 */
public final class FieldDomainBuilder<R, D extends Field2> {
    private final FieldDomainId domainId;
    /**
     * Insertion-ordered, so series keep the order in which they were added; each key is that
     * series' own ID.
     */
    private final       LinkedHashMap<FieldSeriesId, FieldSeries<D>>                   seriesById        = new LinkedHashMap<>();
    private final       Map<FieldSeriesId, DynamicSeries<R, D>>                        dynamicSeriesById = new LinkedHashMap<>();
    /**
     * Filled only by addCluster, where it maps each series of a cluster back to that cluster.
     */
    private final       Map<FieldSeriesId, FieldCluster<R, D>>                         clusterBySeriesId = new HashMap<>();

    public FieldDomainBuilder(final @Nonnull String name) {
        domainId = new FieldDomainId(name);
    }

    public final FieldDomainBuilder<R, D> addField(final @Nonnull D field) {
        final StaticSeries<D> staticSeries;
        return registerSeries(staticSeries = new StaticSeries<>(field));
    }

    public final <S extends DynamicSeries<R, D>> FieldDomainBuilder<R, D> addDynamicSeries(final @Nonnull S series) {
        registerSeries(series);
        // Runs after registerSeries, so a duplicate ID throws before this map is touched.
        dynamicSeriesById.put(series.getSeriesId(), series);
        return this;
    }

    private FieldDomainBuilder<R, D> registerSeries(final @Nonnull FieldSeries<D> series) {
        if (this.seriesById.containsKey(series.getSeriesId())) {
            throw new IllegalArgumentException("Field domain already contains field series %s".formatted(series.getSeriesId()));
        }
        this.seriesById.put(series.getSeriesId(), series);
        return this;
    }

    public final FieldDomainBuilder<R, D> removeSeries(final @Nonnull FieldSeriesId seriesId) {
        if (!this.seriesById.containsKey(seriesId)) {
            throw new IllegalArgumentException("Field domain does not contain field series %s".formatted(seriesId));
        }
        // The entry for this ID is cleared from seriesById, dynamicSeriesById and
        // clusterBySeriesId.
        this.seriesById.remove(seriesId);
        this.dynamicSeriesById.remove(seriesId);
        this.clusterBySeriesId.remove(seriesId);
        return this;
    }

    @SuppressWarnings("unchecked")
    public final FieldDomainBuilder addCluster(final @Nonnull FieldCluster<R, D> cluster) {
        CountedDynamicSeries series;
        for (final Object o : cluster.getSeries()) {
            // FieldCluster builds every one of its series as a CountedDynamicSeries, so this cast
            // holds for each element.
            addDynamicSeries((DynamicSeries<R, D>) (series = (CountedDynamicSeries) o));
            this.clusterBySeriesId.put(series.getSeriesId(), cluster);
        }
        return this;
    }

    public final ColumnKeyMap<R, D> build() {
        return new ColumnKeyMap<>(domainId,
                                         this.seriesById,
                                         this.dynamicSeriesById,
                                         this.clusterBySeriesId);
    }
}
