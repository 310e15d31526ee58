package uk.co.mivotor.utils.fields;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

import uk.co.mivotor.seospider.fields.FieldSeriesFileStore;

/**
 * Groups related {@link CountedDynamicSeries}, one per {@link FieldFactory},
 * that share a {@link FieldCounter} and an upper bound on their field count.
 *
 * @param <D> the field type
 */
@SuppressWarnings({
                          "rawtypes",
                          "unchecked"
                  })
public class FieldCluster<R, D extends Field2> {
    private final List        seriesList;
    // Package-visible upper bound read by each CountedDynamicSeries to cap how many fields it
    // resolves.
    final         int         count;
    
    /**
     * Creates a cluster from field factories and a shared count.
     * <p>
     * One {@link CountedDynamicSeries} is created for each factory.
     *
     * @param count     the maximum number of fields per series
     * @param counter   the counter shared by all series
     * @param factories the field factories; at least one is required
     * @param store     the persistence codec shared by all series
     * @throws IllegalArgumentException if {@code factories} is empty, if
     *                                  {@code count} is less than 1, if the series
     *                                  do not have unique series IDs, or if the
     *                                  factories do not produce unique FieldIds at index 0
     */
    public FieldCluster(final int               count,
                        final @Nonnull FieldCounter counter,
                        final @Nonnull List factories,
                        final @Nonnull FieldSeriesFileStore store) {
        
        // Checked first, so a bad count fails before any factory is called.
        if (count <= 0) {
            throw new InvalidClusterCountException();
        }
        this.count = count;
        
        if (factories.isEmpty()) {
            throw new IllegalArgumentException("Field cluster must have at least one field creator.");
        }
        
        final var seriesList = new ArrayList<CountedDynamicSeries>();
        
        for (final var factory : (List<FieldFactory>) factories) {
            // Each constructor call runs factory.create(0), and the unfinished cluster is passed
            // as this.
            seriesList.add(new CountedDynamicSeries(this,
                                               factory,
                                               counter,
                                               store));
        }
        
        final Set<FieldSeriesId> idSet;
        // Duplicate series IDs happen when two factories give fields with the same base series ID.
        if ((idSet = seriesList.stream()
                   .map(FieldSeries::getSeriesId)
                   .collect(Collectors.toSet())).size() < seriesList.size()) {
            final var idList = seriesList.stream()
            .map(FieldSeries::getSeriesId)
            .toList();
            
            throw new IllegalArgumentException("All field series in cluster must have a unique series ID.%nSeries IDs:%n%s%nSeries:%s"
                                                       .formatted(idList, seriesList));
        }
        
        final Set<FieldId> idSet2;
        // Runs each factory's create(0) a second time.
        if ((idSet2 = (Set<FieldId>) factories.stream()
                    .map(factory -> ((FieldFactory) factory).create(0).getFieldId())
                    .collect(Collectors.toSet())).size() < factories.size()) {
            throw new IllegalArgumentException("All field creators in cluster must produce unique FieldIds at index 0.");
        }
        
        // Stored unmodifiable, so getSeries callers cannot change the membership.
        this.seriesList = List.copyOf(seriesList);
    }
    
    public final List getSeries() {
        return this.seriesList;
    }
    
    /**
     * Returns all fields from all series, interleaved by index. For each index
     * below the size of the first series, iterates across all series and adds
     * the corresponding field.
     *
     * @return a list of all fields, interleaved by index
     */
    public final List<D> getInterleavedFields() {
        // Only the first series' size counts; a later series with fewer fields throws
        // FieldIndexOutOfBoundsException.
        final int         maxCount = ((FieldSeries) this.seriesList.getFirst()).size3();
        final var   result   = new ArrayList<D>();
        
        for (int index = 0; index < maxCount; index++) {
            // Example: two series of size 2 give a0, b0, a1, b1.
            for (final FieldSeries series : (List<FieldSeries>) seriesList) {
                result.add((D) series.getField(index));
            }
        }
        
        return List.copyOf(result);
    }
    
}
