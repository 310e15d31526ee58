/*
 * Loads crawl links from an AmpResult or by address, and supports a bulk import that startImport
 * begins and flush ends.
 */
package uk.co.mivotor.seospider.storage;

import java.io.IOException;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.AmpResult;

public interface DataSource {
    AbstractLink load(AmpResult ampResult);

    AbstractLink loadOrCreate(AmpResult result);

    AbstractLink loadByKey(String address);

    void clear();

    /**
     * Starts a bulk import; flush finishes it.
     */
    void startImport();

    /**
     * Completes the import begun by startImport and can fail with an IOException.
     */
    void flush() throws IOException;

    int size();
}
