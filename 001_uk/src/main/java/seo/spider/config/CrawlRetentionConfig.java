/*
 * Holds how long crawl data is kept: a mode, plus a day count used only by the custom mode. Both
 * are saved to and read from a file named crawl_retention_config in the config store's directory
 * with Java object streams. load builds an instance from that file, or falls back to a default and
 * writes it out, while save and reload act on an existing instance. writeState and readState must
 * keep the same field order.
 */
package seo.spider.config;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Path;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * Config for crawl retention
 */
public class CrawlRetentionConfig {

	private static final int formatVersion = 1;
	private static int defaultCustomDays = 180;

	private static final String fileName = "crawl_retention_config";
	private static final Logger log = LogManager. getLogger (CrawlRetentionConfig. class);

	/**
	 * Defaults give NEVER with 0 custom days; the constructor is package-private, so other
	 * packages obtain instances through load.
	 */
	private CrawlRetentionMode mode = CrawlRetentionMode. NEVER;
	private int customDays = 0;

	CrawlRetentionConfig () {
	}

	public final int getCustomDays () {
		return customDays;
	}

	public final void setCustomDays (int customDays) {
		this. customDays = customDays;
	}

	public final CrawlRetentionMode getMode () {
		return mode;
	}

	/**
	 * Get number of days that crawl data should be retained for
	 *
	 * @return retention days
	 */
	public final int getRetentionDays () {
		// Callers must rule out NEVER first, since that mode has no day count and ends in an
		// AssertionError; CUSTOM returns customDays as stored with no range check, so 0 or a
		// negative number passes through.
		switch (mode) {
			case DAYS_30:
				return 30;
			case DAYS_7:
				return 7;
			case CUSTOM:
				return customDays;
			default:
				throw new AssertionError ("Crawl days not applicable for CrawlRetentionMode.NEVER");
		}
	}

	public final void setMode (CrawlRetentionMode mode) {
		this. mode = mode;
	}

	private static Path resolveFile (Path pDir) {
		return pDir. resolve (fileName);
	}

	public static CrawlRetentionConfig load (ConfigStore pConfigStore) {
		Path dataDir = pConfigStore. getDirectory ();
		CrawlRetentionConfig result = new CrawlRetentionConfig ();

		try  (FileInputStream fis = new FileInputStream (resolveFile (dataDir). toFile ());
			  ObjectInputStream ois = new ObjectInputStream (fis)) {
			result. readState (ois);
		}
		catch (IOException | ClassNotFoundException e) {
			log. warn ("Problem loading SpiderConfigDataStore: {}, saving a default",
					   e. getLocalizedMessage ());
			// A fresh instance drops any fields readState set before failing, and saving it
			// replaces the unreadable or missing file with defaults.
			result = new CrawlRetentionConfig ();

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
		catch (IOException | ClassNotFoundException e) {
			// On failure the current values stay, except that any field read before the error
			// keeps its new value.
			log. error ("Problem loading CrawlRetentionConfig", e);
			return;
		}
	}

	@Override
	public int hashCode () {
		return new HashCodeBuilder (17, 37)
				. append (mode)
				. append (customDays)
				. toHashCode ();
	}

	@Override
	public boolean equals (Object obj) {
		if (this == obj) {
			return true;
		}

		if ((null == obj) || (getClass () != obj. getClass ())) {
			return false;
		}

		CrawlRetentionConfig that = ((CrawlRetentionConfig) obj);

		return new EqualsBuilder () .
				append (mode,  that.mode) .
				append (customDays, that.customDays) .
				isEquals ();
	}

	/** Fields for debugging. */
	@Override
	public String toString () {
		return new PrefixedToStringBuilder ("TabFilter", this)
			. append ("mCrawlRetentionMode", mode)
			. append ("mCustomRetentionDays", customDays)
			. toString ();
	}

	private void writeState (ObjectOutputStream pOos)
	throws IOException {
		// Layout is version, then the mode as a serialized enum, then the days; readState reads in
		// this exact order.
		pOos. writeInt (formatVersion);
		pOos. writeObject (mode);
		pOos. writeInt (customDays);
	}

	private void readState (ObjectInputStream pOis)
	throws IOException, ClassNotFoundException {
		// The version number is read only to step past it; its value is not checked.
		pOis. readInt ();
		mode = (CrawlRetentionMode) pOis. readObject ();
		customDays = pOis. readInt ();
	}
}
