package uk.co.mivotor.utils.serialisation;

import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Reads one element whose layout depends on the version the data was written with.
 */
@FunctionalInterface
public interface GenericLinkUnserialiser<T>
{
	T unserialise(ObjectInputStream is, long version) throws ClassNotFoundException, IOException;
}
