/*
 * Reads the version header from a crawl file stream and rejects files that are too old or newer
 * than the running software.
 */
package uk.co.mivotor.seospider.upgrade;

import java.io.ObjectInputStream;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.spider.NewerVersionException;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.updatechecker.CurrentVersion;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.utils.Progress;
import seo.spider.ui.SpiderEventListener;
import uk.co.mivotor.seospider.dbupgrade.DeprecatedVersionException;

public class FileVersionReader
{

	private static final Logger log = LogManager.getLogger(FileVersionReader.class);

	/**
	 * Oldest file version that can still be read
	 */
	private static final SoftwareVersion FORMAT_VERSION = new SoftwareVersion("12.0");

	private FileVersionReader()
	{
		// nope
	}

	@SneakyThrows
	static SoftwareVersion readVersion(final ObjectInputStream stream, final SpiderEventListener readerListener)
	{
		readerListener.setSegment(new Progress(Messages.translate("dialog.readingfile.version")));
		// The version is stored as a double and turned back into a string, so a stored 16.7
		// becomes version 16.7. Reading it consumes the next eight bytes of the stream.
		final double readVer = stream.readDouble();
		final SoftwareVersion version = new SoftwareVersion(Double.toString(readVer));

		log.info("Reading file stored by version " + version);

		final SoftwareVersion swVersion = CurrentVersion.current();
		// Both checks compare with isLowerBaseThan. A file version below the 12.0 floor throws
		// DeprecatedVersionException, and a file version above the running software throws
		// NewerVersionException.
		if (version.isLowerBaseThan(FORMAT_VERSION))
		{
			throw new DeprecatedVersionException(version, FORMAT_VERSION);
		}
		else if (swVersion.isLowerBaseThan(version))
		{
			throw new NewerVersionException(version, swVersion);
		}

		return version;
	}

}
