/*
 * Implements the crawl queue's UrlSet by forwarding each call to the DbContext's core link graph.
 * The graph is fetched anew on every call, so no state lives in this class.
 */
package uk.co.mivotor.seospider.storage.db;

import java.util.Iterator;
import java.util.Set;
import java.util.function.Predicate;

import uk.co.mivotor.seospider.data.DbContext;
import uk.co.mivotor.seospider.data.QueueUrl;
import uk.co.mivotor.seospider.storage.UrlSet;

public final class StorageDelegate implements UrlSet
{
    private final DbContext data;

    StorageDelegate(DbContext dataStore)
    {
        this.data = dataStore;
    }

    @Override
    public final void add(QueueUrl qUrl)
    {
        data.getCoreLinkGraph().add(qUrl);
    }

    @Override
    public final QueueUrl findAny(Set<String> keys)
    {
        // The given keys are passed to the graph's poll as exclusions.
        return data.getCoreLinkGraph().pollExcluding(keys);
    }

    @Override
    public final QueueUrl get(String key)
    {
        return data.getCoreLinkGraph().popByUrl(key);
    }

    @Override
    public final boolean removeKey(String address)
    {
        return data.getCoreLinkGraph().removeUrl(address);
    }

    @Override
    public final void removeIf(Predicate<String> shouldRemove)
    {
        data.getCoreLinkGraph().removeMatching(shouldRemove);
    }

    @Override
    public final boolean contains(String url)
    {
        return data.getCoreLinkGraph().containsUrl(url);
    }

    @Override
    public final boolean isEmpty()
    {
        // Emptiness is based on pending URLs, not on size().
        return !data.getCoreLinkGraph().hasPending();
    }

    @Override
    public final int size()
    {
        return data.getCoreLinkGraph().size();
    }

    @Override
    public final boolean updatePriority(QueueUrl url)
    {
        // A priority change is delegated as a depth update, and the boolean result comes from the
        // graph.
        return data.getCoreLinkGraph().updateDepth(url);
    }

    @Override
    public final Iterator<QueueUrl> iterator()
    {
        return data.getCoreLinkGraph().cursor();
    }

    @Override
    public final int firstNonEmptyBucket()
    {
        // The lowest level in the graph serves as the first non-empty bucket.
        return data.getCoreLinkGraph().minLevel();
    }
}
