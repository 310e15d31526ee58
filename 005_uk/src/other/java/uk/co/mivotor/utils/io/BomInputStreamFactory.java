package uk.co.mivotor.utils.io;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.ByteOrderMark;
import org.apache.commons.io.input.BOMInputStream;

/**
 * BomInputStreamFactory provides an input stream that supports UTF 8/16, and will handle by skipping the BOM ahead of providing the stream.
 */
public final class BomInputStreamFactory {

    /**
     * UTF-16 marks are checked before UTF-8. With setInclude(false), any matching mark is removed
     * from the stream.
     */
    private static final ByteOrderMark[] BYTE_ORDER_MARKS = new ByteOrderMark[]{ ByteOrderMark.UTF_16BE, ByteOrderMark.UTF_16LE, ByteOrderMark.UTF_8 };

    private BomInputStreamFactory() {
    }

    /**
     * Create and return an InputStream that supports UTF type 8 &amp; 16, and will handle the BOM.
     * @param stream The stream to wrap.
     * @return The stream with any BOM skipped.
     * @throws IOException If the stream cannot be created.
     */
    public static BOMInputStream create(final InputStream stream) throws IOException {
        return BOMInputStream.builder().setInputStream(stream).setInclude(false).setByteOrderMarks(BYTE_ORDER_MARKS).get();
    }
}
