package uk.co.mivotor.seospider.tables;

import java.util.HashSet;
import java.util.Set;

/** Decodes a set of integers from a byte array. */
public final class IntSetDecoder {

  /** Decodes a set of integers from a byte array. */
  public static Set<Integer> decodeIntSet(byte[] bytes) {
    // Each element is decoded with width 32 and mapped to itself.
    return ByteSetCodec.fromBytes(
        bytes,
        32,
        i -> i,
        HashSet::newHashSet);
  }
}
