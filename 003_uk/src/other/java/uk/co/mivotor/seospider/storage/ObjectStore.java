/*
 * Persistent keyed collection of ApiMetrics, indexed by consumer id. It supports single and bulk
 * writes, lookups, streaming save and load with an interruptible action, and iteration. Iterating
 * the store with a for-each loop goes through entryIterator.
 */
package uk.co.mivotor.seospider.storage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.function.Consumer;

import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.api.metrics.ApiResults;
import uk.co.mivotor.seospider.db.EntryIterator;
import uk.co.mivotor.utils.functions.InterruptibleAction;

public interface ObjectStore extends Iterable<Map.Entry<String, ApiMetrics>>
{
    void addAll(Collection<ApiResults> quotaResults);

    /**
     * AbstractRecordStore's load calls this once for each record it reads, so implementations
     * decide how duplicate keys in a stream are handled.
     */
    void put(String consumerId, ApiMetrics metrics);

    void remove(String consumerId);

    ApiMetrics get(String consumerId);

    void clear();

    boolean isEmpty();

    int size();

    void save(ObjectOutputStream output, InterruptibleAction interruptible)
            throws IOException, InterruptedException;

    /**
     * The consumer is handed each metrics object as it is read, before it is stored.
     */
    void load(ObjectInputStream input, Consumer<ApiMetrics> consumer,
              InterruptibleAction interruptibleAction)
            throws IOException, ClassNotFoundException;

    EntryIterator entryIterator();

    @Override
    default Iterator iterator()
    {
        return this.entryIterator();
    }

}
