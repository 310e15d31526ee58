/*
 * Writes one value of type T to an object output stream.
 */
package uk.co.mivotor.utils.N;

import java.io.IOException;
import java.io.ObjectOutputStream;

@FunctionalInterface
public interface Serialiser<T>
{
	void serialise(T t, ObjectOutputStream oos) throws IOException;
}
