package uk.co.mivotor.utils.serialisation;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Serialisation helper for byte array that null-handling.
 */
public final class ByteArraySerialiser {
    /**
     * Writes the bytes to the output stream
     * @param bytes bytes to write
     * @param oos output stream
     * @throws IOException if an I/O error occurs
     */
    public static void writeBytes(final byte[] bytes, final ObjectOutputStream oos) throws IOException {
        if (bytes == null) {
            // A length of -1 marks null, so readBytes can return null rather than an empty array;
            // an empty array is written as length 0 and no bytes.
            oos.writeInt(-1);
        } else {
            oos.writeInt(bytes.length);
            oos.write(bytes);
        }
    }

    /**
     * Reads the bytes from the input stream
     * @param ois input stream
     * @return the bytes, or null
     * @throws IOException if an I/O error occurs
     */
    public static byte[] readBytes(final ObjectInputStream ois) throws IOException {
        final int noBytes = ois.readInt();
        if (noBytes != -1) {
            // Any negative length other than -1 fails here, so the two sides must agree on the -1
            // marker.
            final byte[] data = new byte[noBytes];
            ois.readFully(data);
            return data;
        }

        return null;
    }
}
