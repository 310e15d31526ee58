package uk.co.mivotor.utils.serialisation;

import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Interface for reading from an object stream, version specific data read.
 *
 * @param <T> type of item
 */
@FunctionalInterface
public interface VersionedUnserialiser<T> {

    /**
     * Unserialises the object from the stream, using the expected version to determine what was written.
     *
     * @param ois object stream
     * @param expectedVersion version the data was written with
     * @return   the item specified by subclass
     * @throws IOException  if an I/O error occurs
     * @throws ClassNotFoundException if a class type is not found
     */
    T unserialise(ObjectInputStream ois, long expectedVersion) throws IOException, ClassNotFoundException;
}
