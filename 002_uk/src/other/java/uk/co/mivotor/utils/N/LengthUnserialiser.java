/*
 * Reads a value of type T from a stream when its length is already known.
 */
package uk.co.mivotor.utils.N;

import java.io.IOException;
import java.io.ObjectInputStream;

@FunctionalInterface
public interface LengthUnserialiser<T>
{
	T unserialise(ObjectInputStream ois, long length) throws IOException, ClassNotFoundException;
}
