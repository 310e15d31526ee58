package uk.co.mivotor.utils.X;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.StandardCharsets;

import lombok.SneakyThrows;

/** Lean percent-encoding of non-ASCII characters into UTF-8 {@code %XX} sequences.
 */
public final class PercentEncoder {

  /** Charset encoder for each thread */
  private static final ThreadLocal<CharsetEncoder> ENCODER =
      ThreadLocal.withInitial(StandardCharsets.UTF_8::newEncoder);
  /**
   * Upper-case digits give "%C3%A9"-style escapes.
   */
  private static final char[] HEX_DIGITS = {
      '0', '1', '2', '3', '4', '5', '6', '7',
      '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
  };

  /** Encodes any non-ASCII characters to {@code %XX}
   *
   * @param uri SfUri to percent-encode
   * @return A string for use in any URI context, ie path, query, etc
   */
  @SneakyThrows
  public static String encode(SfUri uri) {
    String input = uri.asString();
    String output = input;

    final int len = input.length();
    if (len > 0) {
      // Fast path: pure ASCII input is returned unchanged with no allocation.
      output = asciiOrNull(input, len);
      // there is non-ascii!
      if (output == null) {
        final CharsetEncoder encoder = ENCODER.get();
        // Already-escaped "%XX" sequences are ASCII and pass through unchanged; only bytes of 0x80
        // or more are escaped.
        final ByteBuffer encoded = encoder.encode(CharBuffer.wrap(input));
        // Prevent the possibility of a leak
        ENCODER.remove();

        final StringBuilder sb = new StringBuilder();
        while (encoded.hasRemaining()) {
          // The mask turns the signed byte into a value from 0 to 255, so the test against 0x80
          // works.
          int b = encoded.get() & 0xFF;
          if (b >= 0x80) {
            appendPercentByte(sb, (byte) b);
          } else {
            sb.append((char) b);
          }
        }
        output = sb.toString();
      }
    }

    return output;
  }

  private static String asciiOrNull(String s, int len) {
    String pure = null;
    int count = 0;
    boolean asciionly = true;
    while (asciionly) {
      // The caller guarantees len > 0, so charAt(0) is in range.
      if (s.charAt(count) >= 0x80) {
        // found non-ascii, exit the loop
        asciionly = false;
      } else {
        // reached the end without hitting non-ascii
        if (++count >= len) {
          pure = s;
          break;
        }
      }
    }

    return pure;
  }

  private static void appendPercentByte(final StringBuilder sb, final byte b) {
    sb.append('%');
    // The mask after the shift drops sign extension: byte 0xC3 gives 'C', then '3'.
    sb.append(HEX_DIGITS[(b >> 4) & 0x0F]);
    sb.append(HEX_DIGITS[b & 0x0F]);
  }
}
