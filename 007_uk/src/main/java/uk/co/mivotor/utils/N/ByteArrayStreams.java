/*
 * Serialises a byte array as an int length followed by its bytes, with -1 standing for null, and
 * reads that form back, so write and read must be paired in the same order on a stream.
 */
package uk.co.mivotor.utils.N;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** Utility methods for dealing with byte arrays and their I/O. */
public final class ByteArrayStreams
{
    public static void write(final byte[] byteArray, final ObjectOutputStream objectOutputStream) throws IOException
    {
        if (byteArray == null)
        {
            // -1 marks null, so an empty array writes 0 and reads back as an empty array rather
            // than null.
            objectOutputStream.writeInt(-1);
        }
        else
        {
            objectOutputStream.writeInt(byteArray.length);
            objectOutputStream.write(byteArray);
        }
    }

    public static byte[] read(final ObjectInputStream objectInputStream) throws IOException
    {
        byte[] byteArray;
        int length;

        byteArray = null;
        if ((length = objectInputStream.readInt()) != -1)
        {
            byteArray = new byte[length];

            objectInputStream.readFully(byteArray);
        }

        return byteArray;
    }
}
