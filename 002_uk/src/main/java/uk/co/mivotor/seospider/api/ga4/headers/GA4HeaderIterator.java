/*
 * Walks the header sets of a MultiMap keyed by RequestGroup and hands out partitions one group at
 * a time. Each group's set is copied to a list and split by a HeaderPartitionIterator, and once
 * that iterator is drained, the next entry's set replaces it. The constructor also splits every
 * group once up front to count the partitions, so getTotal and getReturned can report progress.
 */
package uk.co.mivotor.seospider.api.ga4.headers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import seo.spider.util.MultiMap;

public final class GA4HeaderIterator implements Iterator
{
    private final MultiMap<RequestGroup, GA4ColumnHeader> groups;
    private final Iterator<Map.Entry<RequestGroup, Set<GA4ColumnHeader>>> groupIterator;
    private HeaderPartitionIterator currentPartition;
    private final int total;
    private int returned = 0;

    /** 
     * An iterator which tracks the number of partitions returned
     * 
     * @param groups the groups to be paginated
     */
    public GA4HeaderIterator(MultiMap<RequestGroup, GA4ColumnHeader> groups)
    {
        this.groups = groups;
        groupIterator = this.groups.entries().iterator();
        // With no entries, the current partition iterator starts over an empty list, so hasNext is
        // false from the start.
        final List<GA4ColumnHeader> firstGroupHeaders = groupIterator.hasNext()
                ? new ArrayList<>(groupIterator.next().getValue())
                : Collections.emptyList();
        this.currentPartition = new HeaderPartitionIterator(firstGroupHeaders);

        int total = 0;

        // The count uses a fresh for-each iteration and throwaway partitioners, leaving
        // groupIterator and currentPartition untouched.
        for (Map.Entry<RequestGroup, Set<GA4ColumnHeader>> entry : this.groups.entries())
        {
            List<GA4ColumnHeader> headers = new ArrayList<>(entry.getValue());
            total += new HeaderPartitionIterator(headers).getSize();
        }
        this.total = total;
    }

    @Override
    public final boolean hasNext()
    {
        // True while the current group still has partitions or another group entry remains.
        return currentPartition.hasNext() || groupIterator.hasNext();
    }

    public final List<GA4ColumnHeader> nextPartition()
    {
        // Counted once per call, so comparing it with getTotal gives progress.
        returned++;

        // The current group is drained, so move to the next entry. Callers must check hasNext
        // first, since groupIterator.next() throws NoSuchElementException past the last entry.
        if (!currentPartition.hasNext())
        {
            final List<GA4ColumnHeader> headers = new ArrayList<>(groupIterator.next().getValue());
            this.currentPartition = new HeaderPartitionIterator(headers);
        }

        return currentPartition.nextPartition();
    }

    /** @throws UnsupportedOperationException unconditionally */
    @Override
    public final void remove()
    {
        throw new UnsupportedOperationException("remove");
    }

    /**
     * Returns the total partitions contained in this iterator, across all groups.
     */
    public final int getTotal()
    {
        return total;
    }

    public final int getReturned()
    {
        return returned;
    }

    /**
     * Raw Iterator form of nextPartition, returning the same list typed as Object.
     */
    @Override
    public final Object next()
    {
        return nextPartition();
    }
}
