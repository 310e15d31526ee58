package uk.co.mivotor.utils.serialisation;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntFunction;

/**
 * Serialisation helper for lists that null-handling.
 */
public final class ListSerialiser {
	/**
	 * Writes the list to the output stream
	 * @param list list to write
	 * @param oos output stream
	 * @param serialiser serialises each item to the {@code oos}
	 * @param <T> type of item to write
	 * @throws IOException if an I/O error occurs
	 */
	public static <T> void writeList(final List<T> list, final ObjectOutputStream oos, final Serialiser<T> serialiser)
        throws IOException {
		if (list == null) {
			// The -1 size marks a null list, which is distinct from an empty list written as size
			// 0.
			oos.writeInt(-1);
		} else {
			oos.writeInt(list.size());
			for (final T item : list) {
				// The item format is left to the serialiser, and the reader must use the matching
				// unserialiser or every later item is misread.
				serialiser.serialise(item, oos);
			}
		}
	}

	/**
	 * Reads the list from the input stream
	 * @param ois         input stream
	 * @param unserialiser un-serialises each item from {@code ois}
	 * @param <T> type of list to read
	 * @return the list, or null
	 * @throws IOException if an I/O error occurs
	 * @throws ClassNotFoundException if a class type is not found
	 */
	public static <T> List<T> readList(final ObjectInputStream ois, final Unserialiser<T> unserialiser) throws IOException, ClassNotFoundException {
		return readListInto(ois, ArrayList::new, unserialiser);
	}

	/**
	 * Read a list into list of provided type.
	 *
	 * @param ois         input stream
	 * @param unserialiser un-serialises each item from {@code ois}
	 * @param listFactory list factory
	 * @param <T>         type of list to read
	 * @param <U>         list type
	 * @return the list, or null
	 * @throws IOException            if an I/O error occurs
	 * @throws ClassNotFoundException if a class type is not found
	 */
	public static <T, U extends List<T>> U readListInto(final ObjectInputStream ois, final IntFunction<U> listFactory,
                                                        final Unserialiser<T> unserialiser) throws IOException, ClassNotFoundException {
		U result = null;
		final int size = ois.readInt();
		if (size != -1) {
			// The size is passed to the factory so that it can presize the list; with a size of 3,
			// ArrayList::new gets capacity 3.
			result = listFactory.apply(size);
			for (int i = 0; i < size; i++) {
				// Items are read in write order, and each is added even if it is null.
				final T item = unserialiser.unserialise(ois);
				result.add(item);
			}
		}
		return result;
	}
}
