/*
 * Picks a random file name that does not yet exist inside an existing directory when constructed.
 * lock then creates that file and takes an exclusive lock through its channel, and close releases
 * the handle and deletes the file, so calls must run in that order.
 */
package uk.co.mivotor.db.utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.Objects;
import java.util.UUID;

import uk.co.mivotor.utils.io.SFFileUtils;

/**
 * Creates and locks a uniquely named file in an existing directory.
 */
final class LockFile implements AutoCloseable {
    private final File lockFile;

    private RandomAccessFile randomAccessFile = null;

    public LockFile(String dbFileUrl) {
        Objects.requireNonNull(dbFileUrl);
        File f = new File(dbFileUrl);
        if (!f.exists() || !f.isDirectory()) {
            throw new IllegalArgumentException("directory must be an existing directory");
        } else {
            int ctr = 0;
            // The initial UUID name plus up to ten replacements are checked before construction
            // fails.
            String filePath = dbFileUrl + File.separator + UUID.randomUUID();
            File file = new File(filePath);
            while(file.exists()) {
                filePath = dbFileUrl + File.separator + UUID.randomUUID();
                file = new File(filePath);
                ++ctr;
                if (ctr > 10) {
                    throw new IllegalArgumentException("Unable to create a unique lock file in " + dbFileUrl);
                }
            }
            this.lockFile = file;
        }
    }

    final void lock() throws IOException {
        SFFileUtils.createNewFile(lockFile);
        randomAccessFile = new RandomAccessFile(lockFile, "rw");
        FileChannel channel = randomAccessFile.getChannel();
        // Blocks until an exclusive lock on the whole file is granted.
        channel.lock();
    }

    @Override
    public final void close() throws IOException {
        // Closing the file also closes its channel, which releases the lock before deletion.
        randomAccessFile.close();
        SFFileUtils.delete(lockFile);
    }
}
