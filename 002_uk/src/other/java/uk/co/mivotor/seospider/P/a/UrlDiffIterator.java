package uk.co.mivotor.seospider.P.a;

import java.sql.Connection;
import java.util.Iterator;
import java.util.Set;

import uk.co.mivotor.seospider.storage.db.FilterKeyType;

/** Iterates the URLs of a mapping and generates a diff row for each. */
final class UrlDiffIterator extends id406866189 {

    /**
     * Iterates over a snapshot set taken at construction, so later changes to the mapping are not
     * seen.
     */
    private final Iterator<String> urls;
    private final int count;
    private final id2070281971 urlMapping;

    /**
     * Create a {@link UrlDiffIterator} from a URL mapping.
     * @param connection database connection
     * @param keyType the {@link FilterKeyType} to be diffed
     * @param urlMapping source of the URLs and their rewritten forms
     */
    UrlDiffIterator(final Connection connection,
                    final FilterKeyType keyType,
                    final id2070281971 urlMapping
    ) {
        super(connection, keyType);
        Set<String> urls = urlMapping.id1986286646();
        this.urls = urls.iterator();
        // The size is taken once from the same set, so it matches the number of rows this iterator
        // produces.
        this.count = urls.size();
        this.urlMapping = urlMapping;
    }

    @Override
    public final boolean hasNext() {
        return urls.hasNext();
    }

    public final id945878610 nextRow() {
        String newUrl = urls.next();
        // Can be null when the URL fails to rewrite.
        String oldUrl = urlMapping.id142006137(newUrl);
        // The third argument is always null here; only the fourth is looked up by URL.
        return new id945878610(
                oldUrl,
                newUrl,
                null,
                                 id1986286646(newUrl)
        );
    }

    /**
     * This is the total count, not the number of rows left.
     */
    public final int size() {
        return count;
    }

    @Override
    public final Object next() {
        return nextRow();
    }
}
