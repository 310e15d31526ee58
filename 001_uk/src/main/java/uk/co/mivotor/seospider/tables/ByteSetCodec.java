/*
 * Packs a set of small non-negative integers into a bitmap byte array, with a length byte in
 * front, and unpacks it again. toBytes writes one bit per integer. fromBytes reads the length,
 * checks it against the expected size and rebuilds the set through mapping and set-creation
 * functions that the caller supplies.
 */
package uk.co.mivotor.seospider.tables;

import java.util.Collections;
import java.util.Set;
import java.util.function.IntFunction;

public final class ByteSetCodec {

    /**
     * Each ordinal must be below byteCount * 8, or the write runs past the array. byteCount is
     * stored in one byte and read back unsigned, so values up to 255 round-trip.
     */
    static byte[] toBytes(Set<Integer> ordinals, int byteCount) {
        byte[] byteArray = new byte[byteCount + 1];

        //put the number of set bytes as the 1st byte in the byte array
        byteArray[0] = (byte) byteCount;

        for (int i : ordinals) {
            int index = i / 8;
            int offset = i % 8;
            // The bit at offset is set in byte index + 1. For ordinals {3, 9} and byteCount 2 the
            // result is [2, 8, 2].
            byteArray[index + 1] |= (int) Math.pow(2, offset);
        }
        return byteArray;
    }

    static <T> Set<T> fromBytes(byte[] data, int expectedBytes, IntFunction<T> elementMapper,
                                IntFunction<Set<T>> setFactory) {
        // Null data yields the immutable empty set, so callers must not add to the result in that
        // case.
        Set<T> s = Collections.emptySet();
        if (data != null) {
            long setBytes = 0;
            int dataIndex = 0;
            // & 0xFFL reads the count unsigned. A count above expectedBytes throws AssertionError,
            // while a smaller count is accepted and fewer bytes are read.
            setBytes = data[dataIndex++] & 0xFFL;
            if (setBytes > expectedBytes) {
                throw new AssertionError("byteArray length: " + setBytes + " greater than " + expectedBytes);
            }
            s = setFactory.apply((int) setBytes);
            for (int i = 0; i < setBytes; i++) {
                byte temp = data[dataIndex++];
                for (int j = 0; j < Byte.SIZE; j++) {
                    if (((temp >> j) & 1) == 1) {
                        // Bit j of data byte i maps back to element j + 8 * i, which inverts the
                        // index and offset split in toBytes.
                        int e = j + (i << 3);
                        s.add(elementMapper.apply(e));
                    }
                }
            }
        }
        return s;
    }

}
