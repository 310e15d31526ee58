/*
 * Base for stores of ApiMetrics keyed by string. It supplies a load routine that reads records
 * from an object stream and hands each one both to a caller callback and to the subclass's put.
 * Subclasses share the StringPool, which is also passed to every ApiMetrics that load creates.
 */
package uk.co.mivotor.seospider.storage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.function.Consumer;

import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.utils.functions.InterruptibleAction;

public abstract class AbstractRecordStore implements ObjectStore
{
    private static long FORMAT_VERSION = 1;

    protected final StringPool pool;

    protected AbstractRecordStore(final StringPool pool)
    {
        this.pool = pool;
    }

    @Override
    public final void load(final ObjectInputStream input, final Consumer<ApiMetrics> consumer,
                           final InterruptibleAction interruptible) throws IOException, ClassNotFoundException
    {
        // leading long is read and skipped
        input.readLong();
        // The stream layout after the skipped long is an int record count followed by that many
        // pairs of a UTF key and a metrics body. A count of zero or less reads no records.
        final int count = input.readInt();
        for (int i = 0; i < count; i++)
        {
            final String key = input.readUTF();
            // Each record gets a fresh ApiMetrics bound to this store's pool, which then reads its
            // own body from the stream.
            final ApiMetrics metrics = new ApiMetrics(pool);

            metrics.readMetrics(input);
            // The consumer sees each metrics object after it is read and before it is stored.
            consumer.accept(metrics);

            this.put(key, metrics);

            // Called once per record, after that record has been stored, so any records loaded
            // before a stop stay in the store.
            interruptible.check();
        }
    }
}
