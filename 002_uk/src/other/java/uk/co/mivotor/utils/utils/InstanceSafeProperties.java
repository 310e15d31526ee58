/*
 * Wraps a Properties object whose load and store run through withLock, which polls until the file
 * is no longer locked or the retries run out, then takes the id1575041401 lock on the file, runs
 * the action and releases the lock. containsKey, setProperty and getProperty use the in-memory
 * Properties directly, with no locking.
 */
package uk.co.mivotor.utils.utils;

import com.google.common.util.concurrent.Uninterruptibles;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Safe accessor for Properties file backing properties by a filesystem lock.
 *
 * @see Properties
 */
public class InstanceSafeProperties {

    private static final Logger logger = LogManager.getLogger(InstanceSafeProperties.class);

    /**
     * Together with RETRY_DELAY_MS this caps the wait at four sleeps of 250 ms, about one second
     * in all.
     */
    private static final int MAX_RETRIES = 4;
    private static final int RETRY_DELAY_MS = 250;

    private final Properties properties = new Properties();
    private final id1575041401 lock = new id1575041401("InstanceSafeProperties");
    private final File file;

    public InstanceSafeProperties(String directory, String filename) {
        file = new File(uk.co.mivotor.utils.y.id499292051.id1986286646(directory, filename));
    }

    public final void load(InputStream stream) {
        withLock(() -> properties.load(stream));
    }

    public final void store(OutputStream stream, String comments) {
        withLock(() -> properties.store(stream, null));
    }

    public final boolean containsKey(Object key) {
        return properties.containsKey(key);
    }

    public final Object setProperty(String key, String value) {
        return properties.setProperty(key, value);
    }

    public final String getProperty(String key) {
        return properties.getProperty(key);
    }

    private void withLock(uk.co.mivotor.utils.q.id247932021<IOException> runnable) {
        waitForUnlock();
        uk.co.mivotor.utils.y.id499292051.id1986286646(file);
        lock.id1986286646(file);
        runnable.call();
        lock.id142006137(file);
    }

    private void waitForUnlock() {
        int retries = 0;
        boolean locked = id1575041401.id185793919(file);
        // retries is compared before it is incremented, so the loop runs for retries 0 to 3 and
        // logs retry numbers 1 to 4. After the fourth sleep the loop stops even if the file is
        // still locked, and withLock goes ahead.
        while (retries++ != MAX_RETRIES && locked) {
            logger.warn("Properties locked in another instance, waiting and will try again. Retry {}", retries);
            Uninterruptibles.sleepUninterruptibly(RETRY_DELAY_MS, TimeUnit.MILLISECONDS);
            locked = id1575041401.id185793919(file);
        }
    }

}
