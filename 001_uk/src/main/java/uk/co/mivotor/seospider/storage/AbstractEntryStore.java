/*
 * Base entry store that keeps the shared Normaliser and rebuilds stored entries from an object
 * stream, leaving storage itself to subclasses through put2 and the rest of EntryStore.
 * readEntries expects a long, then an int count, then for each entry a UTF key followed by
 * whatever ApiMetrics.readFrom consumes.
 */
package uk.co.mivotor.seospider.storage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.function.Consumer;

import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.utils.progress.InterruptibleCheck;

public abstract class AbstractEntryStore implements EntryStore {

    private static long streamVersion = 1L;
    protected final Normaliser normaliser;

    protected AbstractEntryStore(Normaliser normaliser) {
        this.normaliser = normaliser;
    }

    @Override
    public final void readEntries(final ObjectInputStream oStrm,
                                  Consumer<ApiMetrics> action,
                                  InterruptibleCheck interruptible)
        throws IOException, ClassNotFoundException, InterruptedException {
        // The leading long is read only to move past it, and its value is not checked.
        oStrm.readLong();
        int entries = oStrm.readInt();
        for (int i = 0; i < entries; i++) {
            String key = oStrm.readUTF();
            // Each entry gets a fresh ApiMetrics built with this store's normaliser.
            ApiMetrics apiMetrics = new ApiMetrics(normaliser);
            apiMetrics.readFrom(oStrm);
            // The callback sees each metrics object before it is stored. check runs after every
            // entry, so an interruption can end the load between entries.
            action.accept(apiMetrics);
            put2(key, apiMetrics);
            interruptible.check();
        }
    }
}
