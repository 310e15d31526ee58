package uk.co.mivotor.utils.fields;

import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Functional interface for unserialising an object from an ObjectInputStream.
 */
@FunctionalInterface
public interface Unserialiser<T> {

  T unserialise(ObjectInputStream ois) throws IOException, ClassNotFoundException;

}
