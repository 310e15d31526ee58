/*
 * Keeps the limit of PageSpeed requests per minute, default 30. It persists the limit as a version
 * number followed by the value in a file named pagespeed_advanced_config under the config store's
 * directory. load returns an instance read from that file, or a default that it also writes back;
 * save writes the current value, and reload rereads it into this instance.
 */
package seo.spider.config;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

public final class PageSpeedAdvancedConfig {
	private static final Logger log = LogManager.getLogger (PageSpeedAdvancedConfig. class);

	private static final int formatVersion = 1;
	private static final String fileName = "pagespeed_advanced_config";

	private static int defaultMaxRequestsPerMinute = 30;

	private int mMaxRequestsPerMinute = 30;

	public final int getMaxRequestsPerMinute () {
		return mMaxRequestsPerMinute;
	}

	/**
	 * Stored as given, with no range check.
	 */
	public final void setMaxRequestsPerMinute (int pMaxRequestsPerMinute) {
		mMaxRequestsPerMinute = pMaxRequestsPerMinute;
	}

	public static PageSpeedAdvancedConfig load (ConfigStore pConfigStore) {
		Path dataDir = pConfigStore. getDirectory ();
		PageSpeedAdvancedConfig result = new PageSpeedAdvancedConfig ();

		try  (FileInputStream fis = new FileInputStream (resolveFile (dataDir). toFile ());
			  ObjectInputStream ois = new ObjectInputStream (fis)) {
			result. readState (ois);
		}
		catch (IOException e) {
			// Covers both a missing file and a version other than 1, since readState raises the
			// latter as an IOException too; either way the file is overwritten with the default of
			// 30.
			log. warn ("Problem loading PageSpeedAdvancedConfig: {}, saving a default",
					   e. getLocalizedMessage ());
			result = new PageSpeedAdvancedConfig ();
			result. save (dataDir);
			return result;
		}

		return result;
	}

	public final void save (Path pDir) {
		try  (FileOutputStream fos = new FileOutputStream (resolveFile (pDir). toFile ());
			  ObjectOutputStream oos = new ObjectOutputStream (fos)) {
			writeState (oos);
		}
		catch (IOException e) {
			log. warn (e, e);
		}
	}

	public final void reload (Path pDir) {
		try  (FileInputStream fis = new FileInputStream (resolveFile (pDir). toFile ());
			  ObjectInputStream ois = new ObjectInputStream (fis)) {
			readState (ois);
		}
		catch (IOException e) {
			// The current value is kept when the file cannot be read.
			log. error ("Problem loading PageSpeedAdvancedConfig", e);
			return;
		}
	}

	@Override
	public final String toString () {
		return new PrefixedToStringBuilder ("PageSpeedAdvancedConfig", this)
			. append ("mMaxRequestsPerMinute", mMaxRequestsPerMinute)
			. toString ();
	}

	private void writeState (ObjectOutputStream pOos)
	throws IOException {
		pOos. writeInt (formatVersion);
		pOos. writeInt (mMaxRequestsPerMinute);
	}

	private void readState (ObjectInputStream pOis)
	throws IOException {
		int version = pOis. readInt ();
		// Only format version 1 is accepted; any other number stops the read before the value is
		// touched.
		if (version == 1) {
			readFields (pOis);
		}
		else {
			throw new IOException ("Wrong version number " + version);
		}
	}

	private void readFields (ObjectInputStream pOis)
	throws IOException {
		mMaxRequestsPerMinute = pOis. readInt ();
	}

	private static Path resolveFile (Path pDir) {
		return pDir. resolve (fileName);
	}
}
