/*
 * Wraps a stream so that a leading UTF-16 or UTF-8 byte order mark is detected and removed before
 * callers read any text bytes.
 */
package uk.co.mivotor.utils.y;

import java.io.InputStream;

import org.apache.commons.io.ByteOrderMark;
import org.apache.commons.io.input.BOMInputStream;

/**
 * Helper util for byte order marks
 */
public final class ByteOrderMarks {
    /**
     * These are the only marks recognised; a stream starting with any other bytes passes through
     * unchanged.
     */
    private static final ByteOrderMark[] BYTE_ORDER_MARKS =
        new ByteOrderMark[] {ByteOrderMark.UTF_16BE, ByteOrderMark.UTF_16LE, ByteOrderMark.UTF_8};

    /**
     * setInclude(false) strips a detected mark, so downstream readers never see it as a character.
     */
    public static BOMInputStream withBomDetection(final InputStream stream) {
        return BOMInputStream.builder().setInputStream(stream)
            .setInclude(false)
            .setByteOrderMarks(BYTE_ORDER_MARKS)
            .get();
    }
}
