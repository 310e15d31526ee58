package uk.co.mivotor.utils.io;

import java.io.InputStream;

import org.apache.commons.io.ByteOrderMark;
import org.apache.commons.io.input.BOMInputStream;

public class BomInputStreamFactory
{
    private BomInputStreamFactory()
    {
    }

    /**
     * Creates a {@link BOMInputStream} that detects UTF-16BE, UTF-16LE and UTF-8 byte order marks and strips them
     * from the payload. If no BOM is present the stream is passed through unchanged.
     *
     * @param input
     *            the stream to read from
     * @return a BOMInputStream for the provided input
     */
    public static BOMInputStream create(final InputStream input)
    {
        // With false the BOM bytes are removed from the data read. The UTF-16 marks are listed
        // first.
        return new BOMInputStream(input, false, ByteOrderMark.UTF_16BE, ByteOrderMark.UTF_16LE, ByteOrderMark.UTF_8);
    }
}
