/*
 * Writes a list as an int size followed by each element through a caller-supplied serialiser, with
 * -1 for a null list, and reads that layout back through a matching element unserialiser.
 */
package uk.co.mivotor.utils.serialisation;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntFunction;

public final class ListSerialiser
{
	private ListSerialiser()
	{
		// Do nothing
	}

	public static <T> void serialise(final List<T> list,
			final ObjectOutputStream os,
			final ObjectSerialiser<T> elementSerialiser) throws IOException
	{
		if (list == null)
		{
			os.writeInt(-1);
		}
		else
		{
			os.writeInt(list.size());
			for (final T t : list)
			{
				elementSerialiser.serialise(t, os);
			}
		}
	}

	public static <T> List<T> unserialise(final ObjectInputStream is,
			final ObjectUnserialiser<T> unserialiserElement) throws ClassNotFoundException, IOException
	{
		return unserialise(is, ArrayList::new, unserialiserElement);
	}

	/**
	 * The factory receives the size read, so with ArrayList::new a size of 3 makes a list of
	 * capacity 3 before three elements are added; -1 returns null without calling the factory.
	 */
	public static <T, U extends List<T>> U unserialise(final ObjectInputStream is,
			final IntFunction<U> instantiatorList,
			final ObjectUnserialiser<T> unserialiserElement) throws ClassNotFoundException, IOException
	{
		final int size = is.readInt();
		final U list;
		if (size != -1)
		{
			list = instantiatorList.apply(size);

			for (int i = 0; i < size; i++)
			{
				list.add(unserialiserElement.unserialise(is));
			}
		}
		else
		{
			list = null;
		}
		return list;
	}
}
