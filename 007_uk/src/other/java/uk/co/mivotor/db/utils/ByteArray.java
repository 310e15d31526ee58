/*
 * Wraps a byte array. Equality compares decompressed content when this array starts with the gzip
 * header, and compares raw bytes otherwise. Custom serialization writes a version long and then
 * the bytes through uk.co.mivotor.utils.N.id1162298492, and readObject reads them back in the same
 * order.
 */
package uk.co.mivotor.db.utils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ByteArray implements Serializable {

  private static final Logger LOGGER = LogManager.getLogger(ByteArray.class);
  private static final long serialVersionUID = 1;
  private byte[] mByteArray;

  public ByteArray(byte[] bytes) {
    // Stores the array as given without copying it, so later changes by the caller show through.
    // getByteArray likewise returns the internal array.
    mByteArray = bytes;
  }

  public ByteArray() {
    mByteArray = new byte[0];
  }

  public final byte[] getByteArray() {
    return mByteArray;
  }

  @Override
  public boolean equals(Object object) {
    boolean equals = false;
    if (this == object) {
      equals = true;
    } else if (object instanceof ByteArray other) {
      // Only this array's header is checked. If decompression fails, the error is logged and the
      // objects count as not equal.
      if (isGzipped()) {
        // unpack and compare the uncompressed values
        try {
          equals = uk.co.mivotor.utils.S.id.id1162298492(mByteArray).equals(
              uk.co.mivotor.utils.S.id.id1162298492(other.mByteArray));
        } catch (IOException e) {
          LOGGER.error(() -> "Failed to uncompress gzip data ", e);
        }
      } else {
        equals = Arrays.equals(mByteArray, other.mByteArray);
      }
    }

    return equals;
  }

  @Override
  public int hashCode() {
    // Hashes the raw bytes, even for gzip data.
    return new HashCodeBuilder(17, 37)
        .append(mByteArray)
        .toHashCode();
  }

  @Override
  public String toString() {
    return "[ByteArray: " + Hex.encodeHexString(mByteArray) + "]";
  }

  private void readObject(ObjectInputStream stream) throws IOException {
    // Reads the version long that writeObject wrote before the bytes, which keeps the stream in
    // step.
    long versionId = stream.readLong();
    mByteArray = uk.co.mivotor.utils.N.id1162298492.id1162298492(stream);
  }

  private void writeObject(ObjectOutputStream stream) throws IOException {
    long versionId = 1;
    stream.writeLong(versionId);
    uk.co.mivotor.utils.N.id1162298492.id1162298492(mByteArray, stream);
  }

  private boolean isGzipped() {
    boolean gzipped = false;
    if (mByteArray.length > 2) {
      // Checks for the gzip magic bytes 31 and 139. Arrays of two bytes or fewer are never treated
      // as gzip.
      gzipped = Byte.toUnsignedInt(mByteArray[0]) == 31 && Byte.toUnsignedInt(mByteArray[1]) == 139;
    }

    return gzipped;
  }
}
