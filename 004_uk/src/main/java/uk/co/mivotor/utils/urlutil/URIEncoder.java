/*
 * Returns the URI's string form with every byte of each non-ASCII character written as an
 * uppercase %XY escape of its UTF-8 encoding, while ASCII characters, including existing escapes,
 * are copied unchanged.
 */
package uk.co.mivotor.utils.urlutil;

import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.StandardCharsets;

/** Percent-encodes the non-ASCII characters of a URI string as UTF-8. */
public class URIEncoder {

  // one encoder per thread
  private static final ThreadLocal<CharsetEncoder> encoderHolder = ThreadLocal.withInitial(StandardCharsets.UTF_8::newEncoder);

  private URIEncoder() {}

  public static String encode(URI uri) throws CharacterCodingException {
    String str = uri.toString();
    int length = str.length();
    if (length == 0) {
      return str;
    }
    int containsNonAscii = 0;
    // Scans for the first non-ASCII char; a string that is all ASCII is returned as is, without
    // running the encoder.
    while ((str.charAt(containsNonAscii) < 0x80)) {
      containsNonAscii++;
      if (containsNonAscii >= length) {
        return str;
      }
    }
    // CharsetEncoder keeps internal state and is not thread-safe, so each thread reuses its own
    // instance.
    CharsetEncoder encoder = encoderHolder.get();
    ByteBuffer bb = encoder.encode(CharBuffer.wrap(str));
    StringBuilder sb = new StringBuilder();
    while (bb.hasRemaining()) {
      // Masking turns the signed byte into 0..255; only non-ASCII chars produce bytes of 0x80 and
      // up, e.g. 'é' becomes 0xC3 0xA9 and is written as %C3%A9.
      int b = bb.get() & 0xff;
      if (b >= 0x80) {
        sb.append('%');
        sb.append(hexDigits[(b >> 4) & 0x000f]);
        sb.append(hexDigits[b & 0x000f]);
      } else {
        sb.append((char) b);
      }
    }
    return sb.toString();
  }

  private static final char[] hexDigits =
      {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

}
