/*
 * Factory methods returning Serialiser and Unserialiser pairs for strings, ints and objects, for
 * use with the list and map helpers; each reader expects exactly the layout its paired writer
 * produces.
 */
package uk.co.mivotor.utils.N;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import uk.co.mivotor.utils.R.id142006137;

public final class Serialisers
{
	public static Unserialiser<String> stringReader()
	{
		return ObjectInputStream::readUTF;
	}

	public static Serialiser<String> stringWriter()
	{
		// writeUTF fails with UTFDataFormatException when the encoded string exceeds 65535 bytes.
		return (s, oos) -> oos.writeUTF(s);
	}

	public static Unserialiser<String> compressedStringReader()
	{
		return ois -> {
			// Unlike ByteArraySerialiser, no -1 null marker is handled here.
			final int length = ois.readInt();
			final byte[] bytes = new byte[length];
			ois.readFully(bytes);
			return id142006137.id142006137(bytes);
		};
	}

	public static Serialiser<String> compressedStringWriter()
	{
		return (s, oos) -> {
			final byte[] bytes = id142006137.id1986286646(s);
			oos.writeInt(bytes.length);
			oos.write(bytes);
		};
	}

	public static Unserialiser<Integer> intReader()
	{
		return ObjectInputStream::readInt;
	}

	public static Serialiser<Integer> intWriter()
	{
		return (i, oos) -> oos.writeInt(i);
	}

	public static <T> Unserialiser<T> objectReader()
	{
		return ois -> (T) ois.readObject();
	}

	public static <T> Serialiser<T> objectWriter()
	{
		// writeUnshared writes a fresh copy each time instead of a back-reference to an object
		// written earlier.
		return (t, oos) -> oos.writeUnshared(t);
	}
}
