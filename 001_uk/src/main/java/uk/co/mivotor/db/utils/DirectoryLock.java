/*
 * Tests whether a directory supports file locking by creating a uniquely named file in it and
 * taking an exclusive lock on that file's channel. The intended order is construct, acquire, then
 * close. Closing releases the lock and deletes the file, so the class suits try-with-resources.
 */
package uk.co.mivotor.db.utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.Objects;
import java.util.UUID;

import uk.co.mivotor.utils.files.FileUtils2;

final class DirectoryLock implements AutoCloseable
{
	private final File             lockFile;
	private RandomAccessFile randomAccessFile = null;

	public DirectoryLock(final String directory)
	{
		Objects.requireNonNull(directory);
		final File dir = new File(directory);
		if (!dir.exists() || !dir.isDirectory())
		{
			throw new IllegalArgumentException("directory must be an existing directory");
		}

		// Each name clash draws a new random name. After 11 redraws the constructor gives up with
		// IllegalArgumentException.
		int index = 0;
		File lock = new File(directory + File.separator + UUID.randomUUID());
		while (lock.exists())
		{
			lock = new File(directory + File.separator + UUID.randomUUID());
			if (++index > 10)
			{
				throw new IllegalArgumentException("Unable to create a unique lock file in " + directory);
			}
		}

		lockFile = lock;
	}

	//Spotless-off
	final void acquire() throws IOException
	{
		FileUtils2.createNewFile(lockFile);

		randomAccessFile = new RandomAccessFile(lockFile, "rw");
		final FileChannel channel = randomAccessFile.getChannel();
		// Blocks until an exclusive lock on the whole file is granted. The lock is held until
		// randomAccessFile is closed.
		channel.lock();
	}
	//Spotless-on
	
	@Override
	public final void close() throws IOException
	{
		// The file is only open once acquire got that far
		if (randomAccessFile != null)
		{
			// Closing the file releases the channel lock before the file is deleted.
			randomAccessFile.close();
		}
		FileUtils2.deleteFile(lockFile);
	}
}
