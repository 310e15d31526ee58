/*
 * Contract for a keyed collection of ApiMetrics indexed by address. It supports bulk adds from
 * ApiResults, object-stream save and load that can be interrupted, and iteration over
 * address-to-metrics entries. Plain iteration is routed through entryIterator, so an
 * implementation supplies only that one iterator.
 */
package uk.co.mivotor.seospider.storage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.function.Consumer;

import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.metrics2.ApiResults;
import uk.co.mivotor.seospider.tables.EntryIterator;
import uk.co.mivotor.utils.progress.InterruptibleCheck;

public interface EntryStore extends Iterable<Map.Entry<String, ApiMetrics>> {

    void addAll(Collection<ApiResults> apiResultsCollection);

    void put2(String address, ApiMetrics apiMetrics);

    void remove(String address);

    ApiMetrics get(String address);

    void clear();

    boolean isEmpty();

    int size();

    /**
     * Whether the entries are held in memory rather than in the crawl database. A store is taken
     * to be database-backed unless it says otherwise.
     */
    default boolean isInMemory() {
        return false;
    }

    void writeEntries(final ObjectOutputStream oStrm, InterruptibleCheck interruptible) throws IOException, InterruptedException;

    /**
     * Each ApiMetrics that is read is handed to action. AbstractEntryStore also stores each one
     * through put2 and makes this method final.
     */
    void readEntries(final ObjectInputStream oStrm, Consumer<ApiMetrics> action, InterruptibleCheck interruptible)
        throws IOException, ClassNotFoundException, InterruptedException;

    EntryIterator entryIterator();

    Iterator<String> keys();

    /**
     * Lets a store be used in for-each loops, and each call delegates to entryIterator.
     */
    @Override
    default Iterator iterator() {
        return entryIterator();
    }
}
