package uk.co.mivotor.utils.fields;

import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * Functional interface for serialising an object to an ObjectOutputStream.
 */
@FunctionalInterface
public interface Serialiser<T> {

  void serialise(T t, ObjectOutputStream oos) throws IOException;

}
