/*
 * Writes a byte array as an int length followed by its bytes, and reads that layout back; a length
 * of -1 stands for null, so an empty array and null stay distinct.
 */
package uk.co.mivotor.utils.N;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class ByteArraySerialiser
{
	public static void writeBytes(final byte[] bytes, final ObjectOutputStream oos) throws IOException
	{
		if (bytes == null)
		{
			oos.writeInt(-1);
		}
		else
		{
			oos.writeInt(bytes.length);
			oos.write(bytes);
		}
	}

	public static byte[] readBytes(final ObjectInputStream ois) throws IOException
	{
		final int length = ois.readInt();
		byte[] bytes = null;

		if (length != -1)
		{
			bytes = new byte[length];
			ois.readFully(bytes);
		}

		return bytes;
	}
}
