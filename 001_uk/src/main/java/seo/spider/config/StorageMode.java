/*
 * Lists the crawler storage choices, in memory or in a database, each with a display name
 * translated once when the enum is first loaded.
 */
package seo.spider.config;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * Defines the supported modes for the crawler db storage mode
 */
public enum StorageMode implements SizeUnit {

	MEMORY (Messages. translate ("crawlerstoragemode.memory")),
	DB     (Messages. translate ("crawlerstoragemode.db"));

	//-----------------------------------------------------------------

	private final String localizedName;

	StorageMode (String localizedName) {
		this. localizedName = localizedName;
	}

	@Override
	public final String getLocalizedName () {
		return localizedName;
	}

	@Override
	public final String getDevName () {
		// The constant's own name, e.g. "DB", which does not depend on locale.
		return name ();
	}
}
