/*
 * Reads one value of type T from an object input stream.
 */
package uk.co.mivotor.utils.N;

import java.io.IOException;
import java.io.ObjectInputStream;

@FunctionalInterface
public interface Unserialiser<T>
{
	T unserialise(ObjectInputStream ois) throws IOException, ClassNotFoundException;
}
