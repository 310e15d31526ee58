/*
 * Writes a byte array as an int length followed by its bytes, with -1 standing for null, and reads
 * that layout back. An empty array writes length 0 and reads back as an empty array, not as null.
 */
package uk.co.mivotor.utils.serialisation;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class ByteArraySerialiser
{
	private ByteArraySerialiser()
	{
		// Do nothing
	}

	public static void serialise(final byte[] byteArray, final ObjectOutputStream os) throws IOException
	{
		if (byteArray == null)
		{
			os.writeInt(-1);
		}
		else
		{
			os.writeInt(byteArray.length);
			os.write(byteArray);
		}
	}

	public static byte[] unserialise(final ObjectInputStream is) throws IOException
	{
		final int nbBytes = is.readInt();
		final byte[] byteArray;
		if (nbBytes != -1)
		{
			byteArray = new byte[nbBytes];
			is.readFully(byteArray);
		}
		else
		{
			byteArray = null;
		}
		return byteArray;
	}
}
