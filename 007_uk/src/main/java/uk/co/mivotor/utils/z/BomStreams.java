/*
 * Wraps an input stream so that a leading UTF-16 or UTF-8 byte order mark is detected and removed
 * before the text is read.
 */
package uk.co.mivotor.utils.z;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import org.apache.commons.io.ByteOrderMark;
import org.apache.commons.io.input.BOMInputStream;

public final class BomStreams {

  private static final ByteOrderMark[] BYTE_ORDER_MARKS = {
      ByteOrderMark.UTF_16BE,
      ByteOrderMark.UTF_16LE,
      ByteOrderMark.UTF_8
  };

  public static BOMInputStream wrap(InputStream origin) {
    try {
      // setInclude(false) drops the mark from the returned bytes, so readers never see it as a
      // stray first character.
      return BOMInputStream.builder()
          .setInputStream(origin)
          .setInclude(false)
          .setByteOrderMarks(BYTE_ORDER_MARKS)
          .get();
    } catch (IOException e) {
      // The commons-io builder declares IOException; the stream is only wrapped, nothing is read.
      throw new UncheckedIOException(e);
    }
  }

}
