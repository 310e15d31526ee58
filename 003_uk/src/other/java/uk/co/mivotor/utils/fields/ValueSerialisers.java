package uk.co.mivotor.utils.fields;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import uk.co.mivotor.utils.text.TextUtils;

/**
 * Factory methods for common value serialisers and unserialisers.
 */
public final class ValueSerialisers {

  public static Unserialiser<String> stringReader() {
    return ois -> ois.readUTF();
  }

  public static Serialiser<String> stringWriter() {
    return (string, oos) -> oos.writeUTF(string);
  }

  /**
   * Reads a compressed string stored in array form. The first integer read is
   * the length of the array.
   *
   * @return unserialiser option.
   */
  public static Unserialiser<String> byteArrayStringReader() {
    // Expects the layout written by byteArrayStringWriter: an int length, then that many
    // compressed bytes.
    return ois -> {
      final int length = ois.readInt();
      // A negative length read from the stream throws NegativeArraySizeException.
      final byte[] bytes = new byte[length];
      ois.readFully(bytes);
      String s = TextUtils.decompress(bytes);
      return s;
    };
  }

  public static Serialiser<String> byteArrayStringWriter() {
    return (string, oos) -> {
      final byte[] compress = TextUtils.compress(string);
      oos.writeInt(compress.length);
      oos.write(compress);
    };
  }

  public static Unserialiser<Integer> intReader() {
    return ois -> ois.readInt();
  }

  public static Serialiser<Integer> intWriter() {
    return (i, oos) -> oos.writeInt(i);
  }

  @SuppressWarnings("unchecked")
  public static <T> Unserialiser<T> objectReader() {
    return ois -> (T) ois.readObject();
  }

  public static <T> Serialiser<T> objectWriter() {
    // writeUnshared writes each object fresh instead of as a back-reference, so the object reader
    // gets separate copies.
    return (t, oos) -> oos.writeUnshared(t);
  }

}
