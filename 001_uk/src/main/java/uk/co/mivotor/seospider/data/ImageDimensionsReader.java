/*
 * Reads the width and height of a PNG, GIF, JPEG or WebP image from the first bytes of a stream.
 * readDimensions reads up to 30 header bytes and tests the format signatures in that order. For
 * PNG, GIF and WebP it reads the size fields at fixed offsets with the endian helpers, while JPEG
 * hands the stream on to JpegSizeReader. An unknown format, or a zero or negative size, gives an
 * empty result.
 */
package uk.co.mivotor.seospider.data;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

public final class ImageDimensionsReader {
    /**
     * Get the image dimensions for the image.
     */
    public static Optional<Dimensions> readDimensions(final InputStream stream) throws IOException {
        // readNBytes may return fewer than 30 bytes on a short stream, so each format check below
        // tests the header length before indexing into it.
        final var header = stream.readNBytes(30);
        Optional<int[]> rawDimensions;

        // PNG keeps the width and height as 4-byte big-endian ints at offsets 16 and 20, so 24
        // bytes are enough; the first byte is masked because Java bytes are signed.
        final var isPng =  header.length >= 24 && (header[0] & 0xFF) == 0x89 && header[1] == 0x50 && header[2] == 0x4E && header[3] == 0x47;
        if (isPng) {
            final int w = readBigEndianInt(header, 16);
            final int h = readBigEndianInt(header, 20);
            rawDimensions = Optional.of(new int[]{w, h});
        } else {
            final var isGif = header.length >= 10 && header[0] == 'G' && header[1] == 'I' && header[2] == 'F';
            if (isGif) {
                // GIF keeps each size as a 2-byte little-endian value; for example, bytes 0x20
                // 0x01 at offset 6 give a width of 0x0120 = 288.
                final int w = readLittleEndianShort(header, 6);
                final int h = readLittleEndianShort(header, 8);
                rawDimensions = Optional.of(new int[]{w, h});
            } else {
                final var isJpeg = header.length >= 4 && (header[0] & 0xFF) == 0xFF && (header[1] & 0xFF) == 0xD8;
                if (isJpeg) {
                    // Chain remaining bytes back together for JPEG reader.
                    final var remaining = new SequenceInputStream(
                            new ByteArrayInputStream(header, 2, header.length - 2),
                            stream
                    );
                    // The two signature bytes are already consumed, so the reader gets the rest of
                    // the header from offset 2, followed by the unread stream, as if reading from
                    // just after the start marker.
                    final var jpegReader = new JpegSizeReader(remaining);
                    rawDimensions = jpegReader.readDimensions();
                } else {
                    // WebP needs the full 30 bytes because the chunk fields read below reach
                    // offset 29.
                    final var isWebP = header.length >= 30
                            && header[0] == 'R' && header[1] == 'I' && header[2] == 'F' && header[3] == 'F'
                            && header[8] == 'W' && header[9] == 'E' && header[10] == 'B' && header[11] == 'P';

                    if (isWebP) {
                        // The four-byte chunk tag at offset 12 picks the layout, and any other tag
                        // gives an empty result.
                        switch (new String(header, 12, 4, StandardCharsets.US_ASCII)) {
                            // Simple lossy image.
                            case "VP8 " -> {
                                // Only the low 14 bits hold the size; for example, 0x4190 masked
                                // with 0x3FFF gives 400.
                                final int w = readLittleEndianShort(header, 26) & 0x3FFF;
                                final int h = readLittleEndianShort(header, 28) & 0x3FFF;
                                rawDimensions = Optional.of(new int[]{w, h});
                            }

                            // Simple lossless image.
                            case "VP8L" -> {
                                // The 32 bits at offsets 21 to 24 are read little-endian: bits
                                // 0-13 hold the width minus one and bits 14-27 the height minus
                                // one, so 0x18C0C7 gives 200 by 100.
                                final int bits = (header[21] & 0xFF) | ((header[22] & 0xFF) << 8)
                                        | ((header[23] & 0xFF) << 16) | ((header[24] & 0xFF) << 24);
                                final int w = (bits & 0x3FFF) + 1;
                                final int h = ((bits >> 14) & 0x3FFF) + 1;
                                rawDimensions = Optional.of(new int[]{w, h});
                            }

                            // Extended format.
                            case "VP8X" -> {
                                // The canvas size is kept as 24-bit little-endian values minus
                                // one, which is why one is added.
                                final int w = readLittleEndian24(header, 24) + 1;
                                final int h = readLittleEndian24(header, 27) + 1;
                                rawDimensions = Optional.of(new int[]{w, h});
                            }

                            default -> rawDimensions = Optional.empty();
                        }
                    } else {
                        rawDimensions = Optional.empty();
                    }
                }
            }
        }

        // Drops any result whose width or height is zero or negative; a PNG value above 0x7FFFFFFF
        // reads as negative here and is dropped too.
        return rawDimensions.filter(dimensions -> dimensions[0] > 0 && dimensions[1] > 0)
                .map(dimensions -> Dimensions.of(dimensions[0], dimensions[1]));

    }

    /**
     * Each byte is masked with 0xFF so that it does not sign-extend before the shift; bytes 00 00
     * 01 F4 give 500.
     */
    private static int readBigEndianInt(final byte[] data, final int offset) {
        return ((data[offset] & 0xFF) << 24) |
                ((data[offset + 1] & 0xFF) << 16) |
                ((data[offset + 2] & 0xFF) << 8) |
                (data[offset + 3] & 0xFF);
    }

    private static int readLittleEndianShort(final byte[] data, final int offset) {
        return (data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8);
    }

    private static int readLittleEndian24(final byte[] data, final int offset) {
        return (data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8) | ((data[offset + 2] & 0xFF) << 16);
    }
}
