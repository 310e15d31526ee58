/*
 * Percent-encodes each non-ASCII character of a URI's string form as uppercase hex escapes of its
 * UTF-8 bytes, and leaves ASCII bytes as they are. Empty and all-ASCII strings are returned after
 * a single scan, without encoding.
 */
package uk.co.mivotor.utils.urlutil;

import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.StandardCharsets;

public final class URIEncoder {

    /**
     * A CharsetEncoder keeps internal state and must not be shared between threads, so each thread
     * gets its own. A new encoder reports malformed input, so an unpaired surrogate makes encode
     * throw CharacterCodingException.
     */
    private static final ThreadLocal<CharsetEncoder> ENCODER =
        ThreadLocal.withInitial(StandardCharsets.UTF_8::newEncoder);

    private URIEncoder() {
        // Prevent instantiating a utility class
    }

    // Percent-encodes the UTF-8 bytes of any non-ASCII characters in the URI string
    public static String encode(URI uri) throws CharacterCodingException {

        String uriString = uri.toString();

        int escapesFound = 0;

        int index = 0;
        int length = uriString.length();

        if (0 == length) {
            return uriString;
        }

        for (; index < length; ++index) {
            if (uriString.charAt(index) >= 128) {
                escapesFound = 1;

                break;
            }
        }

        if (escapesFound == 0) {
            return uriString;
        }

        CharsetEncoder encoder = ENCODER.get();

        ByteBuffer byteBuffer = encoder.encode(CharBuffer.wrap(uriString));

        StringBuilder builder = new StringBuilder();

        while (byteBuffer.hasRemaining()) {
            int currentByte = byteBuffer.get() & 255;
            if (currentByte >= 128) {
                byte b = (byte) currentByte;
                builder.append('%');
                // b is signed, so b >> 4 sign-extends, but & 15 still keeps the high nibble. For
                // example, é gives the bytes C3 A9, and (byte) 0xC3 is -61; -61 >> 4 is -4, and -4
                // & 15 is 12, which is 'C'.
                builder.append(HEX_DIGITS[b >> 4 & 15]);
                builder.append(HEX_DIGITS[b >> 0 & 15]);
            } else {
                builder.append((char) currentByte);
            }
        }

        return builder.toString();
    }


    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};


}
