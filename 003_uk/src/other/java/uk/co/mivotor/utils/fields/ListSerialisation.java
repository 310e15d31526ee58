/*
 * Writes a list as an int count followed by each element through a caller-supplied Serialiser, and
 * reads it back in the same order with a matching Unserialiser. A count of -1 stands for a null
 * list, so null and empty lists stay distinct.
 */
package uk.co.mivotor.utils.fields;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntFunction;

public final class ListSerialisation {

  public static <T> void writeList(List<T> list,
                                  ObjectOutputStream oos,
                                  Serialiser<T> t) throws IOException {
    if (list != null) {
      oos.writeInt(list.size());
      for (T e : list) {
        t.serialise(e, oos);
      }
    } else {
      // -1 is the null marker that readList checks for.
      oos.writeInt(-1);
    }
  }

  public static <T> List<T> readList(ObjectInputStream ois, Unserialiser<T> t)
      throws IOException, ClassNotFoundException {
    return readList(ois, ArrayList::new, t);
  }

  /**
   * The factory gets the stored count as its size argument, e.g. 3 makes ArrayList::new start with
   * capacity 3. A stored -1 returns null without calling the factory.
   */
  public static <T, U extends List<T>> U readList(ObjectInputStream ois,
                                                  IntFunction<U> listFactory,
                                                  Unserialiser<T> unserialiser)
      throws IOException, ClassNotFoundException {
    final int size = ois.readInt();
    final U list;
    if (size != -1) {
      list = listFactory.apply(size);
      for (int i = 0; i < size; i++) {
        final T t = unserialiser.unserialise(ois);
        list.add(t);
      }
    } else {
      list = null;
    }
    return list;
  }

}
