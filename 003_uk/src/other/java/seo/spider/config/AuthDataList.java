package seo.spider.config;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.List;

import uk.co.mivotor.utils.changes.TrackedList;
import uk.co.mivotor.utils.fields.ListSerialisation;

/**
 * Manages the persistence and retrieval of authentication data
 */
public final class AuthDataList
{
	/**
	 * Current version number
	 */
	private static final int VERSION = 1;
	/**
	 * readFrom replaces this list rather than clearing it, so a view from getEntries taken before
	 * a read keeps showing the old entries.
	 */
	private TrackedList<StandardsAuthData> mEntries = new TrackedList<>();

	/**
	 * Set the enabled state for this instance
	 *
	 * @param enabled true to enable tracking
	 */
	public final void setEnabled(final boolean enabled)
	{
		mEntries.setTracking(enabled);
	}


	/**
	 * Takes a snapshot of the entries
	 */
	public final void refresh()
	{
		mEntries.saveSnapshot();
	}

	/**
	 * Restores the entries from the snapshot
	 */
	public final void commit()
	{
		// Puts the entries back to the snapshot last taken by refresh.
		mEntries.restoreSnapshot();
	}

	/**
	 * Adds a new authentication item to the list of available items
	 *
	 * @param entry The authentication item
	 */
	public final void addEntry(final StandardsAuthData entry)
	{
		mEntries.add(entry);
	}

	/**
	 * Removes an authentication item from the available items
	 *
	 * @param item The authentication item
	 */
	public final void removeEntry(final StandardsAuthData item)
	{
		mEntries.remove(item);
	}

	/**
	 * Clears all the authentication items
	 */
	public final void clearEntries()
	{
		mEntries.clear();
	}

	/**
	 * Getter
	 *
	 * @return A list of authentication items, unmodifiable
	 */
	public final List<StandardsAuthData> getEntries()
	{
		// This is a read-only view, not a copy. It follows later adds and removes on the same
		// list.
		return Collections.unmodifiableList(mEntries);
	}

	/**
	 * Writes the list of entries to the stream
	 *
	 * @param oos the object output stream
	 *
	 * @throws IOException on a stream error
	 */
	public final void writeTo(final ObjectOutputStream oos) throws IOException
	{
		oos.writeInt(VERSION);
		// Each entry goes through StandardsAuthData.writeTo, so every entry needs a non-null URL,
		// user name and password.
		ListSerialisation.writeList(mEntries, oos, StandardsAuthData::writeTo);
	}

	/**
	 * Reads the list from the stream
	 *
	 * @param ois the object input stream
	 *
	 * @throws IOException on a stream error
	 * @throws ClassNotFoundException if a serialised class is missing
	 */
	public final void readFrom(final ObjectInputStream ois) throws IOException, ClassNotFoundException
	{
		// The version is read only to move past it. Any value is accepted.
		ois.readInt(); // unused version number

		mEntries = ListSerialisation.readList(ois, TrackedList::new, StandardsAuthData::readFrom);
	}
}
