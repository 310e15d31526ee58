/*
 * Writes a list as an int size followed by each element through a caller-supplied Serialiser, and
 * reads it back with a matching Unserialiser; a size of -1 encodes null. The reader must consume
 * exactly what the writer produced for each element, in the same order, or every later read in the
 * stream is misaligned.
 */
package uk.co.mivotor.utils.N;

import uk.co.mivotor.utils.serialisation.Serialiser;
import uk.co.mivotor.utils.serialisation.Unserialiser;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntFunction;

public final class ListSerialiser
{
	public static <T> void writeList(final List<T> list, final ObjectOutputStream oos, final Serialiser<T> tSerialiser)
			throws IOException
	{
		if (list == null)
		{
			oos.writeInt(-1);
		}
		else
		{
			final int size = list.size();
			oos.writeInt(size);

			for (final T t : list)
			{
				tSerialiser.serialise(t, oos);
			}
		}
	}

	public static <T> List<T> readList(final ObjectInputStream ois, final Unserialiser<T> tReader)
			throws IOException, ClassNotFoundException
	{
		return readList(ois, ArrayList<T>::new, tReader);
	}

	public static <T, U extends List<T>> U readList(final ObjectInputStream ois, final IntFunction<U> supplier,
			final Unserialiser<T> tReader) throws IOException, ClassNotFoundException
	{
		final int size = ois.readInt();
		U list = null;

		if (size != -1)
		{
			// The size is handed to the supplier, so ArrayList::new gets a presized capacity; a
			// size of 0 yields an empty list, not null.
			list = supplier.apply(size);
			for (int i = 0; i < size; i++)
			{
				final T t = tReader.unserialise(ois);
				list.add(t);
			}
		}

		return list;
	}
}
