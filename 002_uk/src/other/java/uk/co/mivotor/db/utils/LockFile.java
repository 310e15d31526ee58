/*
 * Marks a directory as in use through a randomly named file in it: the constructor only picks the
 * name, lock creates the file and holds an exclusive channel lock, and close releases it.
 */
package uk.co.mivotor.db.utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.Objects;
import java.util.UUID;

/**
 * Used for marking a directory as in use.
 */
final class LockFile implements AutoCloseable {

	private final File lockFile;
	private RandomAccessFile raf = null;

	public LockFile( String directory ) {

		Objects.requireNonNull( directory );
		File dir = new File( directory );
		if ( !dir.exists() || !dir.isDirectory() ) {
			throw new IllegalArgumentException( "directory must be an existing directory" );
		}
		File lock = new File( directory + File.separator + UUID.randomUUID() );
		int count = 0;

		while ( lock.exists() ) {
			lock = new File( directory + File.separator + UUID.randomUUID() );
			// Eleven names are tested in all, the first plus ten replacements, before giving up.
			if ( ++count > 10 ) {
				throw new IllegalArgumentException( "Unable to create a unique lock file in " + directory );
			}
		}

		this.lockFile = lock;
	}

	final void lock() throws IOException {
		uk.co.mivotor.utils.y.id499292051.id1986286646( lockFile );
		raf = new RandomAccessFile( lockFile, "rw" );
		FileChannel channel = raf.getChannel();
		// Blocks until the exclusive lock is granted; it lasts until raf is closed.
		channel.lock();
	}

	@Override
	public final void close() throws IOException {
		// Requires lock to have run first, because raf is only assigned there.
		raf.close();
		uk.co.mivotor.utils.y.id499292051.id406866189( lockFile );
	}
}
