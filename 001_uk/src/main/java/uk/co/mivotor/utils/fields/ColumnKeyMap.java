package uk.co.mivotor.utils.fields;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import javax.annotation.Nonnull;

/**
 * A built field domain: the field series of one table, in the order they were added, with the
 * dynamic series among them and the clusters that some of those belong to.
 * <p>
 * Built by {@link FieldDomainBuilder}. Static series hold their fields from the start; dynamic
 * series gain fields from the data rows, from a saved directory or from a state taken earlier.
 *
 * @param <R> the data row type
 * @param <D> the field type
 */
@SuppressWarnings({
                          "rawtypes",
                          "unchecked"
                  })
public final class ColumnKeyMap<R, D extends Field2> {
    private final FieldDomainId                              domainId;
    private final LinkedHashMap<FieldSeriesId, FieldSeries<D>> seriesById;
    private final Map<FieldSeriesId, DynamicSeries<R, D>>    dynamicSeriesById;
    private final Map<FieldSeriesId, FieldCluster<R, D>>     clusterBySeriesId;
    
    /**
     * Creates the domain from the builder's maps.
     *
     * @param domainId          the domain's identifier
     * @param seriesById        every series, in column order
     * @param dynamicSeriesById the dynamic series; each must also stand in {@code seriesById}
     * @param clusterBySeriesId the cluster of each series that belongs to one
     * @throws IllegalArgumentException if there is no series, if a dynamic or cluster series is
     *                                  not registered as a field series, or if two series hold
     *                                  the same field
     */
    public ColumnKeyMap(final @Nonnull FieldDomainId domainId,
                        final @Nonnull LinkedHashMap<FieldSeriesId, FieldSeries<D>> seriesById,
                        final @Nonnull Map<FieldSeriesId, DynamicSeries<R, D>> dynamicSeriesById,
                        final @Nonnull Map<FieldSeriesId, FieldCluster<R, D>> clusterBySeriesId) {
        // A domain must hold at least one series.
        if (seriesById.isEmpty()) {
            throw new EmptyFieldDomainException();
        }
        
        for (final Map.Entry<FieldSeriesId, DynamicSeries<R, D>> entry : dynamicSeriesById.entrySet()) {
            final FieldSeries<D> registered;
            if ((registered = seriesById.get(entry.getKey())) == null) {
                throw new DynamicSeriesNotRegisteredException(entry.getKey());
            }
            // The same object must be registered in both maps. Fields added to a dynamic series
            // are read back through seriesById by getFields and findField, so a separate but equal
            // instance would hide them.
            if (registered != entry.getValue()) {
                throw new DynamicSeriesMismatchException(entry.getKey());
            }
        }
        
        // A cluster is looked up under the ID of each of its series, so it can appear several
        // times among the values. The set checks each cluster once and keeps their order.
        for (final FieldCluster<R, D> cluster : new LinkedHashSet<>(clusterBySeriesId.values())) {
            // The first series of a cluster is its leading series. It gets its own check so that
            // the exception names it directly.
            final FieldSeriesId leadingId = ((FieldSeries) cluster.getSeries().getFirst()).getSeriesId();
            if (!seriesById.containsKey(leadingId)) {
                throw new LeadingSeriesNotRegisteredException(leadingId);
            }
            for (final FieldSeries series : (List<FieldSeries>) cluster.getSeries()) {
                if (!seriesById.containsKey(series.getSeriesId())) {
                    throw new SeriesNotInClusterException(series.getSeriesId(), leadingId);
                }
            }
        }
        
        // Field IDs must be unique across the whole domain, so findField's first match is the only
        // match. Only fields held at construction are checked here; fields that dynamic series
        // gain later are not.
        final Set<FieldId> fieldIds = new HashSet<>();
        for (final FieldSeries<D> series : seriesById.values()) {
            for (final D field : series.getFields()) {
                if (!fieldIds.add(field.getFieldId())) {
                    throw new DuplicateFieldException(field.getFieldId(), series.getSeriesId());
                }
            }
        }
        
        // The maps are kept as given, not copied.
        this.domainId = domainId;
        this.seriesById = seriesById;
        this.dynamicSeriesById = dynamicSeriesById;
        this.clusterBySeriesId = clusterBySeriesId;
    }
    
    /**
     * Finds a field of any series by its ID.
     *
     * @param id the field identifier
     * @return the field, or empty if no series holds it
     */
    public Optional<D> findField(final @Nonnull FieldId id) {
        for (final FieldSeries<D> series : this.seriesById.values()) {
            final Optional<D> field;
            if ((field = series.findField(id)).isPresent()) {
                return field;
            }
        }
        return Optional.empty();
    }
    
    /**
     * Finds, in this map's field order, the nearest field before the given one that is among the
     * present fields.
     *
     * @param id the field identifier
     * @param present the fields already placed
     * @return that field, or empty if none comes before it or the field is not in this map
     */
    public Optional<FieldId> findPreviousField(final @Nonnull FieldId id, final @Nonnull List<FieldId> present) {
        // Holds the last field seen so far that is among the present fields. Example: with the
        // order a, b, c, d and present [a, c], d gives c, b gives a, and a gives empty.
        FieldId previous = null;
        for (final D field : getFields()) {
            if (field.getFieldId().equals(id)) {
                return Optional.ofNullable(previous);
            }
            // present.contains is a linear scan, so the cost grows with fields times present.
            if (present.contains(field.getFieldId())) {
                previous = field.getFieldId();
            }
        }
        return Optional.empty();
    }

    /**
     * Finds a series by its ID.
     *
     * @param id the series identifier
     * @return the series, or empty if it is not in this domain
     */
    public Optional<FieldSeries<D>> findSeries(final @Nonnull FieldSeriesId id) {
        return Optional.ofNullable(this.seriesById.get(id));
    }
    
    /**
     * Returns every field of the domain in column order. The series of a cluster are given
     * together, interleaved by index, where the cluster's leading series stands.
     *
     * @return the fields, claimed or not
     */
    public List<D> getFields() {
        final List<D> fields = new ArrayList<>();
        for (final FieldSeries<D> series : this.seriesById.values()) {
            final FieldCluster<R, D> cluster;
            // A clustered series adds nothing unless it leads its cluster. The leader adds every
            // member's fields interleaved, so no field is listed twice and the block appears where
            // the leader stands.
            if ((cluster = this.clusterBySeriesId.get(series.getSeriesId())) == null) {
                fields.addAll(series.getFields());
            } else if (cluster.getSeries().getFirst() == series) {
                fields.addAll(cluster.getInterleavedFields());
            }
        }
        return fields;
    }
    
    /**
     * Returns the IDs of the dynamic series' fields that are known without a data row.
     *
     * @return the field IDs that the dynamic series gave
     */
    public List<FieldId> filterIds() {
        final List<FieldId> ids = new ArrayList<>();
        for (final DynamicSeries<R, D> series : dynamicSeries()) {
            ids.addAll(series.getFieldIds());
        }
        return ids;
    }
    
    /**
     * Resolves the dynamic series' fields against a data row.
     *
     * @param row the data row
     * @return the IDs of the fields that the row gave
     */
    public List<FieldId> filtersFor(final @Nonnull R row) {
        final List<FieldId> ids = new ArrayList<>();
        for (final DynamicSeries<R, D> series : dynamicSeries()) {
            // Each series resolves against the same row, and the IDs are appended in column order.
            ids.addAll(series.resolveFieldIds(row));
        }
        return ids;
    }
    
    /**
     * Loads the dynamic series' fields saved in the given directory.
     *
     * @param dirPath the directory to read from
     * @return the IDs of the fields read
     */
    public List<FieldId> load(final @Nonnull Path dirPath) {
        final List<FieldId> ids = new ArrayList<>();
        for (final DynamicSeries<R, D> series : dynamicSeries()) {
            ids.addAll(series.loadFrom(dirPath, this.domainId));
        }
        return ids;
    }
    
    /**
     * Saves the dynamic series' fields to the given directory.
     *
     * @param dirPath the target directory
     */
    public void save(final @Nonnull Path dirPath) {
        for (final DynamicSeries<R, D> series : dynamicSeries()) {
            series.saveTo(dirPath, this.domainId);
        }
    }
    
    /**
     * Takes the fields that the dynamic series hold now, so that a domain built again can be
     * given them back with {@link #restoreState(Map)}.
     *
     * @return the fields of each dynamic series, by series ID
     */
    public Map<FieldSeriesId, List<D>> getState() {
        final Map<FieldSeriesId, List<D>> state = new LinkedHashMap<>();
        for (final DynamicSeries<R, D> series : dynamicSeries()) {
            // Each list is stored as series.getFields() returns it.
            state.put(series.getSeriesId(), series.getFields());
        }
        return state;
    }
    
    /**
     * Gives the dynamic series of this domain the fields taken by {@link #getState()}: each field
     * that a series of the same ID does not hold yet is added, claimed or not as it was.
     *
     * @param state the fields of each dynamic series, by series ID
     */
    public void restoreState(final @Nonnull Map<FieldSeriesId, List<D>> state) {
        for (final DynamicSeries<R, D> series : dynamicSeries()) {
            final List<D> fields;
            // Dynamic series with no entry in state are left alone, and entries with no matching
            // dynamic series are ignored.
            if ((fields = state.get(series.getSeriesId())) != null) {
                for (final D field : fields) {
                    // Fields are matched by FieldId, so restoring the same state twice adds
                    // nothing the second time.
                    if (series.findField(field.getFieldId()).isEmpty()) {
                        series.addField(field);
                    }
                }
            }
        }
    }
    
    /**
     * The dynamic series in column order.
     */
    private List<DynamicSeries<R, D>> dynamicSeries() {
        final List<DynamicSeries<R, D>> dynamic = new ArrayList<>();
        // Walks seriesById to get column order, because dynamicSeriesById may be any kind of map.
        for (final FieldSeriesId seriesId : this.seriesById.keySet()) {
            final DynamicSeries<R, D> series;
            if ((series = this.dynamicSeriesById.get(seriesId)) != null) {
                dynamic.add(series);
            }
        }
        return dynamic;
    }
}
