/*
 * Contract for types that write themselves to an ObjectOutputStream.
 */
package uk.co.mivotor.seospider.storage.db;

import java.io.IOException;
import java.io.ObjectOutputStream;

interface Serialisable
{
    void serialise(ObjectOutputStream writer) throws IOException;
}
