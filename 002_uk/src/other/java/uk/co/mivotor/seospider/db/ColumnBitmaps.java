/*
 * Packs a set of column numbers into a bitmap byte array whose first byte holds its length, and
 * unpacks it back, turning each set bit into an element built by the caller. decode reverses
 * encode when given the same capacity bound.
 */
package uk.co.mivotor.seospider.db;

import java.util.Collections;
import java.util.Set;
import java.util.function.IntFunction;

public final class ColumnBitmaps {

  // Layout: first byte holds the capacity, then one bit per column number.
  static byte[] encode(Set<Integer> columnNumbers, int byteArrayCapacity) {
    byte[] byteArray = new byte[1 + byteArrayCapacity];
    byteArray[0] = (byte) byteArrayCapacity;

    for (var columnNumber : columnNumbers) {
      int byteIndex = columnNumber / 8;
      // Column n sets bit n % 8 of byte n / 8, shifted one place past the prefix byte; for
      // example, column 9 sets value 2 in byteArray[2].
      byteArray[1 + byteIndex] |= (byte) Math.pow(2, columnNumber % 8);
    }

    return byteArray;
  }

  static <T> Set<T> decode(byte[] byteArray, int maxByteArrayCapacity,
      IntFunction<T> columnF, IntFunction<Set<T>> setF) {
    Set<T> partition = Collections.emptySet();

    int index = 0;

    if (byteArray != null) {
      // The mask reads the prefix as unsigned, so capacities up to 255 come back intact.
      int byteArrayCapacity = 0xff & byteArray[index++];

      if (byteArrayCapacity > maxByteArrayCapacity) {
        throw new AssertionError("byteArray length: "
            + byteArrayCapacity + " greater than " + maxByteArrayCapacity);
      }

      partition = setF.apply(byteArrayCapacity);

      for (int i = 0; i < byteArrayCapacity; ++i) {
        byte b = byteArray[index++];

        for (int j = 0; j < 8; ++j) {
          if ((b >> j & 1) == 1) {
            partition.add(columnF.apply(j + i * 8));
          }
        }
      }
    }

    return partition;
  }
}
