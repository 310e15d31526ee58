package uk.co.mivotor.utils.serialisation;

import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Interface for reading from an object stream.
 *
 * @param <T> type of item
 */
@FunctionalInterface
public interface Unserialiser<T> {
    /**
     * Unserialises the object from the stream
     *
     * @param ois           object stream
     * @return              the item specified by subclass
     * @throws IOException  if an I/O error occurs
     * @throws ClassNotFoundException if a class type is not found
     */
    T unserialise(ObjectInputStream ois) throws IOException, ClassNotFoundException;
}
