package uk.co.mivotor.utils.utils;

import com.google.common.util.concurrent.Uninterruptibles;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class InstanceSafeProperties
{
    private static final Logger LOGGER = LogManager.getLogger(InstanceSafeProperties.class);

    /** Properties file */
    private final Properties properties = new Properties();
    /** InstanceLock used when accessing the file to prevent other instances using it at the same time */
    private final InstanceLock instanceLock = new InstanceLock("InstanceSafeProperties");
    /** Underlying file being written to */
    private final File file;

    /**
     *
     * @param directory name of the directory
     * @param fileName name of the file
     */
    public InstanceSafeProperties(String directory, String fileName)
    {
        this.file = new File(uk.co.mivotor.utils.z.FileHelper.joinPath(directory, fileName));
    }

    /**
     * @param inStream contents of existing properties file
     */
    public final void load(final InputStream inStream) {
        // Only load and store take the lock; the get, set and contains methods work on the
        // in-memory copy without it.
        runLocked(() -> properties.load(inStream));
    }

    /**
     * @param outStream destination of the properties
     * @param comments ignored, no comment is written
     */
    public final void store(OutputStream outStream, String comments)
    {
        // The comments argument is dropped, so the file never gets a comment header.
        runLocked(() -> properties.store(outStream, null));
    }

    public final boolean containsKey(Object key)
    {
        return properties.containsKey(key);
    }

    public final Object setProperty(String key, String value)
    {
        return properties.setProperty(key, value);
    }

    public final String getProperty(String key)
    {
        return properties.getProperty(key);
    }

    /**
     *
     * @param call action to perform while the file is locked
     */
    @SneakyThrows
    private void runLocked(uk.co.mivotor.utils.r.ThrowingCall<IOException> call)
    {
        // Waiting is bounded, so if another instance keeps holding the lock we still go on to lock
        // and run the call.
        waitForUnlock();
        // The file must exist before lock() is called, because lock() throws when it does not.
        uk.co.mivotor.utils.z.FileHelper.createFile(file);

        instanceLock.tryLock(file);
        try
        {
            call.call();
        }
        finally
        {
            instanceLock.unlock(file);
        }
    }

    /**
     * blocks and waits, up to four retries, for another instance's lock to be released
     */
    private void waitForUnlock()
    {
        int retry = 0;
        boolean locked = InstanceLock.isLocked(file);
        // At most 4 waits of 250 ms, so the longest wait is about one second.
        while (retry++ != 4 && locked)
        {
            LOGGER.warn("Properties locked in another instance, waiting and will try again. Retry {}", retry);
            Uninterruptibles.sleepUninterruptibly(250, TimeUnit.MILLISECONDS);
            locked = InstanceLock.isLocked(file);
        }
    }

}
