/*
 * Writes a map as an int entry count followed by the key and then the value of each entry, with -1
 * for a null map, and reads that layout back. The key and value serialisers must match the
 * unserialisers used on reading, or the stream falls out of step.
 */
package uk.co.mivotor.utils.serialisation;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.function.IntFunction;

/**
 * Serialisation of {@link Map}.
 */
public final class MapSerialiser
{
	private MapSerialiser()
	{
		// Do nothing
	}

	public static <K, V> void serialise(final Map<K, V> map,
			final ObjectOutputStream os,
			final ObjectSerialiser<K> keySerialiser,
			final ObjectSerialiser<V> valueSerialiser) throws IOException
	{
		if (map == null)
		{
			os.writeInt(-1);
		}
		else
		{
			os.writeInt(map.size());
			// Entries go out in the map's own iteration order; reading does not depend on that
			// order.
			for (final Map.Entry<K, V> entry : map.entrySet())
			{
				keySerialiser.serialise(entry.getKey(), os);
				valueSerialiser.serialise(entry.getValue(), os);
			}
		}
	}

	public static <K, V> Map<K, V> unserialise(final ObjectInputStream is,
			final ObjectUnserialiser<K> keyUnserialiser,
			final ObjectUnserialiser<V> valueUnserialiser) throws ClassNotFoundException, IOException
	{
		return unserialise(is, HashMap::new, keyUnserialiser, valueUnserialiser);
	}

	public static <T extends Map<K, V>, K, V> T unserialise(final ObjectInputStream is,
			final IntFunction<T> instantiatorMap,
			final ObjectUnserialiser<K> keyUnserialiser,
			final ObjectUnserialiser<V> valueUnserialiser) throws ClassNotFoundException, IOException
	{
		final int size = is.readInt();
		final T map;
		if (size != -1)
		{
			// With HashMap::new the size read becomes the initial capacity.
			map = instantiatorMap.apply(size);
			for (int i = 0; i < size; i++)
			{
				final K key = keyUnserialiser.unserialise(is);
				final V value = valueUnserialiser.unserialise(is);
				// A key repeated in the stream replaces its earlier value, so the map can end up
				// with fewer entries than the count read.
				map.put(key, value);
			}
		}
		else
		{
			map = null;
		}
		return map;
	}
}
