/*
 * Writes a map as an int size followed by alternating keys and values, each through its own
 * Serialiser, and reads the same layout back into a map built by a supplier; a size of -1 encodes
 * null.
 */
package uk.co.mivotor.utils.N;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.function.IntFunction;

public final class MapSerialiser
{
	public static <K, V> void writeMap(final Map<K, V> map, final ObjectOutputStream oos, final Serialiser<K> keySerialiser,
			final Serialiser<V> valueSerialiser) throws IOException
	{
		if (map == null)
		{
			oos.writeInt(-1);
		}
		else
		{
			final int size = map.size();
			oos.writeInt(size);

			final Set<Map.Entry<K, V>> entries = map.entrySet();
			// Entries are written in the map's iteration order; the reader only relies on each key
			// coming directly before its value, not on any order between entries.
			for (final Entry<K, V> entry : entries)
			{
				final K key = entry.getKey();
				keySerialiser.serialise(key, oos);
				final V value = entry.getValue();
				valueSerialiser.serialise(value, oos);
			}
		}
	}

	public static <K, V> Map<K, V> readMap(final ObjectInputStream ois, final Unserialiser<K> keyReader,
			final Unserialiser<V> valueReader) throws IOException, ClassNotFoundException
	{
		return readMap(ois, HashMap<K, V>::new, keyReader, valueReader);
	}

	public static <T extends Map<K, V>, K, V> T readMap(final ObjectInputStream ois, final IntFunction<T> supplier,
			final Unserialiser<K> keyReader, final Unserialiser<V> valueReader) throws IOException, ClassNotFoundException
	{
		final int size = ois.readInt();
		T map = null;

		if (size != -1)
		{
			map = supplier.apply(size);
			for (int i = 0; i < size; i++)
			{
				final K key = keyReader.unserialise(ois);
				final V value = valueReader.unserialise(ois);
				// If the stream holds equal keys, put keeps the later value, so the result can
				// have fewer entries than the written size.
				map.put(key, value);
			}
		}

		return map;
	}
}
