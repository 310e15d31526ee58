/*
 * Reads a value from an object stream when the caller already knows its length.
 */
package uk.co.mivotor.utils.fields;

import java.io.IOException;
import java.io.ObjectInputStream;

@FunctionalInterface
public interface LengthUnserialiser<T> {

  T unserialise(ObjectInputStream ois, long length) throws IOException, ClassNotFoundException;

}
