package uk.co.mivotor.seospider.api.ga4.headers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.ListUtils;

/**
 * An iterator that accepts a flat list of column headers and paginates them during creation. The headers are grouped
 * by their column type, and each partition is prefixed with the header for its category unless it already contains it.
 */
final class HeaderPartitionIterator implements Iterator {
    private final List<List<GA4ColumnHeader>> partitions;
    private final Iterator<List<GA4ColumnHeader>> partitionIterator;

    HeaderPartitionIterator(List<GA4ColumnHeader> headers) {
        List<List<GA4ColumnHeader>> grouped = new ArrayList<>();
        // group the headers by their column type
        Map<?, List<GA4ColumnHeader>> mappings = headers.stream()
                .collect(Collectors.groupingBy(h -> h.getType().getGroup()));
        // for each group of headers, chunk the group into partitions of at most 9 headers
        for (List<GA4ColumnHeader> headerlist : mappings.values()) {
            // Example: 20 headers of one column type give chunks of 9, 9 and 2, and each chunk may
            // grow to 10 once its category header is added.
            for (List<GA4ColumnHeader> chunk : ListUtils.partition(headerlist, 9)) {
                // get the first header from the partition
                GA4ColumnHeader header = chunk.get(0);
                // get the category for this chunk
                HeaderCategory category = header.getGroup();
                // get the column type belonging to this category
                GA4ColumnHeaderType type = uk.co.mivotor.seospider.api.ga4.catalog.MetricGroupSortMapping.typeFor(category);
                // build the header to prepend, configured from the first header
                GA4ColumnHeader suffix = GA4ColumnHeader.create(type);
                // The prepended header copies this setting from the first header in the chunk.
                suffix.setDimension(header.getDimension());
                // check if the chunk already contains a header of that type
                for (GA4ColumnHeader h : chunk) {
                    // Reference comparison is enough here, assuming the column types are enum
                    // constants or single instances.
                    if (h.getType() == type) {
                        // it does, so don't prepend the
                        // header
                        suffix = null;
                        break;
                    }
                }
                Optional<GA4ColumnHeader> header2 = Optional.ofNullable(suffix);
                // ListUtils.union puts the category header first, ahead of the chunk, and returns
                // a new list.
                List<GA4ColumnHeader> partition = header2.map(s -> ListUtils.union(List.of(header2.get()), chunk)).orElse(chunk);
                grouped.add(partition);
            }
        }
        partitions = grouped;
        partitionIterator = partitions.iterator();
    }

    @Override
    public final boolean hasNext() {
        return partitionIterator.hasNext();
    }

    public final List<GA4ColumnHeader> nextPartition() {
        return partitionIterator.next();
    }

    final int getSize() {
        return partitions.size();
    }

    @Override
    public final Object next() {
        return nextPartition();
    }
}
