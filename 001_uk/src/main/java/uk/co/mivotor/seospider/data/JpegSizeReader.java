/*
 * Scans a JPEG byte stream one segment at a time to find a start-of-frame header and return its
 * width and height as a two-element array. Each pass reads a 0xFF marker and moves past standalone
 * markers. Otherwise it reads the two-byte segment length, then either takes the dimensions from a
 * frame header and stops, or skips the segment body. position counts consumed bytes and caps the
 * scan. An empty result means no complete frame header was read.
 */
package uk.co.mivotor.seospider.data;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Optional;

final class JpegSizeReader {
    private final InputStream input;

    private long position;

    JpegSizeReader(InputStream input) {
        // Counting starts at 2, as if two bytes had already been read before this stream.
        this.position = 2;
        this.input = input;
    }

    final Optional<int[]> readDimensions() throws IOException {
        Optional<int[]> size = Optional.empty();
        boolean success = true;

        // 1048576 bytes is 1 MiB; position grows with markers, lengths and skipped bodies, so
        // large files stop being scanned past about that point.
        while (success && position < 1048576) {
            int marker = -1;
            // A byte other than 0xFF, or end of stream, leaves marker at -1 and ends the scan with
            // the current result.
            if (input.read() == 255) {
                marker = input.read();
                position += 2;

                while (marker == 255) {
                    marker = input.read();
                    position += 1;
                }
            }

            if (marker < 0)
                return size;

            // Standalone markers carry no length field, so move on to the next marker
            if (marker == 216 || marker == 1 || (marker >= 208 && marker <= 215))
                continue;

            byte[] lengthBytes = input.readNBytes(2);
            this.position += 2;

            // The stored length includes its own two bytes; for example, bytes 0,16 give 16 - 2 =
            // 14 body bytes. A truncated or sub-2 length yields -1, which ends the loop.
            int length = (lengthBytes.length >= 2 && readUnsignedShort(lengthBytes, 0) >= 2) ?
                    readUnsignedShort(lengthBytes, 0) - 2 : -1;

            if (length >= 0 && isSofMarker(marker)) {
                byte[] imageInfo = input.readNBytes(5);

                if (imageInfo.length < 5) {
                    size = Optional.empty();
                } else {
                    // Frame header layout is precision, height, width; for example, bytes
                    // 8,1,224,2,128 give height 1*256+224 = 480 and width 2*256+128 = 640.
                    int width = readUnsignedShort(imageInfo, 3);
                    int height = readUnsignedShort(imageInfo, 1);
                    size = Optional.of(new int[] { width, height });
                }
            }

            // Stop at a frame header; otherwise skip over the segment
            success = length >= 0 && !isSofMarker(marker) && skip(length);
        }

        return size;
    }

    private boolean skip(int length) throws IOException {
        try {
            input.skipNBytes(length);
            position += length;
            return true;
        } catch (EOFException ex) {
            return false;
        }
    }

    private static boolean isSofMarker(int marker) {
        // Start-of-frame markers are 0xC0 to 0xCF except 0xC4, 0xC8 and 0xCC, which the JPEG
        // standard gives to other segment kinds.
        return (marker >= 192 && marker <= 207) && marker != 196 && marker != 200 && marker != 204;
    }

    private static int readUnsignedShort(byte[] bytes, int index) {
        return (bytes[index] & 255) << 8 | bytes[index + 1] & 255;
    }
}
