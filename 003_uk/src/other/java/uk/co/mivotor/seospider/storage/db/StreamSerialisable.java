/*
 * A contract for types that write themselves to an ObjectOutputStream and let IOException
 * propagate.
 */
package uk.co.mivotor.seospider.storage.db;

import java.io.IOException;
import java.io.ObjectOutputStream;

interface StreamSerialisable {

    void serialise(ObjectOutputStream os) throws IOException;
}
