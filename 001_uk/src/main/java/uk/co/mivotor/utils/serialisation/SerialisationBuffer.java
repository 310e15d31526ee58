/*
 * Collects everything written to its object stream in memory and returns it as bytes. toByteArray
 * flushes first, because ObjectOutputStream buffers data that would otherwise be missing from the
 * copy.
 */
package uk.co.mivotor.utils.serialisation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * Buffer for serialisation: don't use for anything multi-threaded
 */
public final class SerialisationBuffer {

    private ByteArrayOutputStream bytes;
    private ObjectOutputStream objectStream;

    public SerialisationBuffer() throws IOException {
        this.bytes = new ByteArrayOutputStream();
        this.objectStream = new ObjectOutputStream(this.bytes);
    }

    public final ObjectOutputStream getObjectStream() {
        return this.objectStream;
    }

    public final byte[] toByteArray() throws IOException {
        this.objectStream.flush();
        return this.bytes.toByteArray();
    }
}
