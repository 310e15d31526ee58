package uk.co.mivotor.utils.serialisation;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.function.IntFunction;

/**
 * Serialisation helper for maps that null-handling.
 */
public final class MapSerialiser {
    /**
     * Writes the map to the output stream
     * @param map map to write
     * @param oos output stream
     * @param keySerialiser serialises each key to the {@code oos}
     * @param valueSerialiser serialises each value to the {@code oos}
     * @param <K> type of map key to write
     * @param <V> type of map value to write
     * @throws IOException if an I/O error occurs
     */
    public static <K,V> void writeMap(final Map<K,V> map, final ObjectOutputStream oos, final Serialiser<K> keySerialiser, final Serialiser<V> valueSerialiser) throws IOException {
        if (map == null) {
            // A size of -1 marks a null map, kept apart from an empty map of size 0.
            oos.writeInt(-1);
        } else {
            oos.writeInt(map.size());
            for (final Map.Entry<K, V> entry : map.entrySet()) {
                // Each key is written directly before its value; the reader relies on this
                // interleaving.
                keySerialiser.serialise(entry.getKey(), oos);
                valueSerialiser.serialise(entry.getValue(), oos);
            }
        }
    }

    /**
     * Reads the map from the input stream
     * @param ois         input stream
     * @param keyUnserialiser    un-serialises each key from {@code ois}
     * @param valueUnserialiser  un-serialises each value from {@code ois}
     * @param <K> type of map key to read
     * @param <V> type of map value to read
     * @return the map, or null
     * @throws IOException if an I/O error occurs
     * @throws ClassNotFoundException if a class type is not found
     */
    public static <K,V> Map<K,V> readMap(final ObjectInputStream ois, final Unserialiser<K> keyUnserialiser, final Unserialiser<V> valueUnserialiser) throws IOException, ClassNotFoundException {
        return readMapInto(ois, HashMap::new, keyUnserialiser, valueUnserialiser);
    }

    /**
     * Read a map into map of provided type.
     *
     * @param ois         input stream
     * @param keyUnserialiser    un-serialises each key from {@code ois}
     * @param valueUnserialiser  un-serialises each value from {@code ois}
     * @param mapFactory map factory
     * @param <K>        type of map key to read
     * @param <V>        type of map value to read
     * @param <T> map type
     * @return the map, or null
     * @throws IOException            if an I/O error occurs
     * @throws ClassNotFoundException if a class type is not found
     */
    public static <T extends Map<K, V>, K, V> T readMapInto(final ObjectInputStream ois, final IntFunction<T> mapFactory,
                                                            final Unserialiser<K> keyUnserialiser, final Unserialiser<V> valueUnserialiser) throws IOException, ClassNotFoundException {
        T result = null;
        final int size = ois.readInt();
        if (size != -1) {
            // The size is passed to the factory, so HashMap::new receives it as an initial
            // capacity, not an entry count.
            result = mapFactory.apply(size);
            for (int i = 0; i < size; i++) {
                final K key = keyUnserialiser.unserialise(ois);
                final V value = valueUnserialiser.unserialise(ois);
                // A duplicate key overwrites the earlier value, so the result can hold fewer
                // entries than the size read.
                result.put(key, value);
            }
        }
        return result;
    }
}
