/*
 * Supplies matching serialiser and unserialiser pairs, for strings, compressed strings, ints and
 * whole objects, of the types the list and map helpers take; each pair writes and reads the same
 * layout.
 */
package uk.co.mivotor.utils.serialisation;

import java.io.IOException;
import java.io.ObjectInputStream;

import uk.co.mivotor.utils.string.SfStringUtils;

public final class Serialisers
{
	public static boolean isJavaSerialised(final ObjectInputStream is) throws IOException
	{
		return is.available() == 0;
	}

	public static ObjectUnserialiser<String> getStringUnserialiser()
	{
		return ObjectInputStream::readUTF;
	}

	public static ObjectSerialiser<String> getStringSerialiser()
	{
		// writeUTF throws UTFDataFormatException once the encoded string exceeds 65535 bytes; the
		// big-string pair uses an int length prefix instead.
		return (string, os) -> os.writeUTF(string);
	}

	public static ObjectUnserialiser<String> getBigStringUnserialiser()
	{
		return is ->
		{
			// Reads the length written by the big-string serialiser, then exactly that many bytes,
			// before uncompressing.
			final byte[] compressed = new byte[is.readInt()];
			is.readFully(compressed);
			return SfStringUtils.uncompress(compressed);
		};
	}

	public static ObjectSerialiser<String> getBigStringSerialiser()
	{
		return (string, os) ->
		{
			final byte[] compressed = SfStringUtils.compress(string);
			os.writeInt(compressed.length);
			os.write(compressed);
		};
	}

	public static ObjectUnserialiser<Integer> getIntUnserialiser()
	{
		return ObjectInputStream::readInt;
	}

	public static ObjectSerialiser<Integer> getIntSerialiser()
	{
		// Unboxing a null Integer here throws NullPointerException.
		return (integer, os) -> os.writeInt(integer);
	}

	@SuppressWarnings("unchecked")
	public static <T> ObjectUnserialiser<T> getObjectUnserialiser()
	{
		return is -> (T) is.readObject();
	}

	public static <T> ObjectSerialiser<T> getObjectSerialiser()
	{
		// writeUnshared writes a new copy even for an object written before, so each read returns
		// its own instance.
		return (object, os) -> os.writeUnshared(object);
	}

	private Serialisers()
	{
	}
}
