/*
 * Writes a map as an int entry count followed by each key and then its value, and reads entries
 * back in that key-then-value order into a map from a factory. A count of -1 marks a null map.
 * Entries are written in whatever order the map's entrySet gives, and the key and value
 * unserialisers must match the serialisers used on write.
 */
package uk.co.mivotor.utils.fields;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.function.IntFunction;

public final class MapSerialisation {

  public static <K, V> void writeMap(Map<K, V> map,
                                     ObjectOutputStream oos,
                                     Serialiser<K> keySerialiser,
                                     Serialiser<V> valueSerialiser) throws IOException {
    if (map != null) {
      oos.writeInt(map.size());
      for (Map.Entry<K, V> entry : map.entrySet()) {
        keySerialiser.serialise(entry.getKey(), oos);
        valueSerialiser.serialise(entry.getValue(), oos);
      }
    } else {
      oos.writeInt(-1);
    }
  }

  public static <K, V> Map<K, V> readMap(ObjectInputStream ois,
                                         Unserialiser<K> keyUnserialiser,
                                         Unserialiser<V> valueUnserialiser)
      throws IOException, ClassNotFoundException {
    // Uses HashMap, created with the stored count as its initial capacity.
    return readMap(ois, HashMap::new, keyUnserialiser, valueUnserialiser);

  }

  public static <T extends Map<K, V>, K, V> T readMap(ObjectInputStream ois,
                                                      IntFunction<T> mapFactory,
                                                      Unserialiser<K> keyUnserialiser,
                                                      Unserialiser<V> valueUnserialiser)
      throws IOException, ClassNotFoundException {
    final int size = ois.readInt();
    final T map;
    // Any count other than -1 is treated as an entry count and passed to the factory.
    if (size != -1) {
      map = mapFactory.apply(size);
      for (int i = 0; i < size; i++) {
        final K k = keyUnserialiser.unserialise(ois);
        final V v = valueUnserialiser.unserialise(ois);
        // If the stream holds a key more than once, the last value read wins, so the map can end
        // up with fewer entries than the stored count.
        map.put(k, v);
      }
    } else {
      map = null;
    }
    return map;
  }

}
