package uk.co.mivotor.utils.serialisation;

import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * Interface for writing to an object stream.
 *
 * @param <T> type of item
 */
@FunctionalInterface
public interface Serialiser<T> {
    /**
     * Serialises the object to the stream
     * @param subject       object to serialise
     * @param oos           target outputstream to write to
     * @throws IOException  if an I/O error occurs
     */
    void serialise(T subject, ObjectOutputStream oos) throws IOException;
}
