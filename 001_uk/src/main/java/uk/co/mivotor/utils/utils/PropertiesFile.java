/*
 * Holds a Properties object whose load and store are done under a cross-instance file lock. Each
 * load or store waits briefly for another instance to free the lock, creates the backing file,
 * takes the lock, runs the operation and releases it. Plain get, set and contains calls touch only
 * the in-memory map and take no lock.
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

import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.progress.Callback2;

public class PropertiesFile
{
	private static final Logger logger = LogManager.getLogger(PropertiesFile.class);
	private static final int MAX_RETRIES = 4;
	private static final int RETRY_DELAY_MS = 250;

	private final Properties properties = new Properties();
	/**
	 * The backing file, built from the product name and path, is what gets locked; the file itself
	 * is not read or written here.
	 */
	private final InstanceLock lock = new InstanceLock("InstanceSafeProperties");
	private final File file;

	public PropertiesFile(String productName, String filePath)
	{
		file = new File(FileUtils2.buildPath(productName, filePath));
	}

	public final void load(InputStream inStream)
	{
		withLock(() -> {
			try
			{
				properties.load(inStream);
			}
			catch(IOException e)
			{
				throw rethrow(e);
			}
		});
	}

	public final void store(OutputStream out, String comments)
	{
		withLock(() -> {
			try
			{
				properties.store(out, null);
			}
			catch(IOException e)
			{
				throw rethrow(e);
			}
		});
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
	 * The finally block unlocks even when the callback throws, so a failed load or store does not
	 * leave the file locked.
	 */
	private void withLock(Callback2<IOException> callback)
	{
		waitForUnlock();

		try
		{
			FileUtils2.createNewFile(file);
		}
		catch(IOException e)
		{
			throw rethrow(e);
		}
		lock.tryLock(file);
		try
		{
			callback.call();
		}
		finally
		{
			lock.unlock(file);
		}
	}

	/**
	 * Checks the lock up to four times with a 250 ms sleep between, about one second at most, then
	 * continues whether or not it is still locked.
	 */
	private void waitForUnlock()
	{
		boolean locked = InstanceLock.isLocked(file);
		int retries = 0;
		while(retries++ != MAX_RETRIES && locked)
		{
			logger.warn("Properties locked in another instance, waiting and will try again. Retry {}", retries);
			Uninterruptibles.sleepUninterruptibly(RETRY_DELAY_MS, TimeUnit.MILLISECONDS);
			locked = InstanceLock.isLocked(file);
		}
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T
    {
        throw (T) t;
    }
}
