package uk.co.mivotor.utils.url;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.StandardCharsets;

import lombok.SneakyThrows;

/**
 * Only characters at or above U+0080 are escaped; ASCII characters, spaces and reserved characters
 * included, pass through unchanged.
 */
public final class AsciiUriEncoder {

    /**
     * One encoder per thread, because CharsetEncoder is not thread-safe.
     */
    private static final ThreadLocal<CharsetEncoder> ENCODER = ThreadLocal
            .withInitial(StandardCharsets.UTF_8::newEncoder);
    /**
     * Upper-case digits, so escapes come out as %C3 and never as %c3.
     */
    private static final char[] HEX_DIGITS = new char[]{
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};


    /**
     * Percent-encodes the UTF-8 bytes of all non-ASCII characters; ASCII characters are kept as they are.
     *
     * @param uri the uri whose string is encoded
     * @return URL-encoded string
     */
    @SneakyThrows
    public static String encode(SfUri uri) throws CharacterCodingException {
        // The URI's whole string is encoded at once, not its parts one by one.
        return encode(uri.toUriString());
    }

    /**
     * Percent-encodes the UTF-8 bytes of the non-ASCII characters of one string, such as an
     * authority.
     */
    @SneakyThrows
    public static String encode(String str) {
        int len = str.length();
        // An empty or pure-ASCII input is returned as the same String instance.
        String ret = str;

        // Strings that are pure ASCII are returned as they are, without encoding.
        if (len > 0) {
            boolean needsEncoding = false;
            for (int i = 0; i < len; i++) {
                if (str.charAt(i) >= '\u0080') {
                    needsEncoding = true;
                    break;
                }
            }
            if (needsEncoding) {
                CharsetEncoder charsetEncoder = ENCODER.get();
                // The whole string is encoded in one call, so a surrogate pair becomes one
                // four-byte sequence. A lone surrogate makes the encoder throw
                // CharacterCodingException, which @SneakyThrows passes on unchecked.
                ByteBuffer byteBuffer = charsetEncoder.encode(CharBuffer.wrap(str));
                // The thread's encoder is dropped after use, so the next call on this thread gets
                // a fresh one.
                ENCODER.remove();
                StringBuilder encodedBuilder = new StringBuilder();
                while (byteBuffer.hasRemaining()) {
                    // The mask makes the byte unsigned; for example, "é" encodes to bytes 0xC3
                    // 0xA9, giving "%C3%A9".
                    final int b = byteBuffer.get() & 0xff;
                    if (b >= 0x80) {
                        encodedBuilder.append('%')
                                      .append(HEX_DIGITS[(b >> 4) & 0x0f])
                                      .append(HEX_DIGITS[b & 0x0f]);
                    } else {
                        // Bytes below 0x80 are the input's own ASCII characters and are copied
                        // back as chars.
                        encodedBuilder.append((char) b);
                    }
                }
                ret = encodedBuilder.toString();
            }
        }
        return ret;
    }
}
