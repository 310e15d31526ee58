package seo.spider.seoelements;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import uk.co.mivotor.seospider.data.LinkDetails;

/**
 * Keeps at most 5000 link lists, evicting the least recently accessed one once the limit is
 * passed.
 */
final class UrlLinksCache extends LinkedHashMap<String, List<LinkDetails>>
{
    private ResultsCache owner;

    /**
     * The map always uses an initial capacity of 16, a load factor of 0.75 and access order; the matching
     * parameters are not used.
     *
     * @param owner the owner of the cache
     * @param initialCapacity not used
     * @param loadFactor not used
     * @param accessOrder not used
     */
    UrlLinksCache(final ResultsCache owner, final int initialCapacity, final float loadFactor,
            final boolean accessOrder)
    {
        // Access order makes reads via computeIfAbsent count as use, so eviction is least recently
        // used rather than oldest inserted.
        super(16, 0.75f, true);
        this.owner = Objects.requireNonNull(owner);
    }

    @Override
    protected final boolean removeEldestEntry(final Map.Entry<String, List<LinkDetails>> eldest)
    {
        // Evicts only after an insert takes the size to 5001, leaving 5000 entries.
        if (size() > 5000)
        {
            return true;
        }
        return false;
    }
}
