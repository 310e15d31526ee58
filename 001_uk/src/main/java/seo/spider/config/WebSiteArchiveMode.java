package seo.spider.config;

import com.hubspot.chrome.devtools.client.core.fetch.RequestPausedEvent;

import java.util.function.Predicate;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.progress.Predicates;

/** Controls what website archives (aka offline websites) are generated during crawl. */
public enum WebSiteArchiveMode {

	/** No website archive. */
	NONE("configuration.spider.rendering.website_archive_mode.none", "configuration.spider.rendering.website_archive_mode.none.tooltip",
		 Predicates.alwaysFalse(), (result, request, body) -> {}),

	/** Each page visited during the crawl is stored via the WARC store. */
	WARC("configuration.spider.rendering.website_archive_mode.warc", "configuration.spider.rendering.website_archive_mode.warc.tooltip",
		 link -> link.getWarcPosition() != -1L,
		 (result, request, body) -> result.getOwner().getArchive().store(result, request, body)),

	/** Each resource body is stored via the response store. */
	STORE_FILES("configuration.spider.rendering.website_archive_mode.store_files", "configuration.spider.rendering.website_archive_mode.store_files.tooltip",
				link -> !link.getFileName().isBlank(),
				(result, request, body) -> result.getOwner().getExportStore().store(result, body));


    /**
     * Both texts are translated once, when the constants are created, so they stay in the locale
     * that was active at class load.
     */
    private final String mLocalisedName;
    private final String mToolTip;
	/**
	 * Each mode pairs a test for "is this link archived" with the storer that writes the archive;
	 * the two must agree, e.g. WARC counts an archive id of -1 as not stored and STORE_FILES
	 * counts a blank stored file name as not stored.
	 */
	private final Predicate<AbstractLink> mHasArchivedResource;
	private final ResponseStore mArchiveStorer;


	WebSiteArchiveMode (String localisedNameKey, String toolTipKey, Predicate<AbstractLink> hasArchivedResource,
						ResponseStore archiveStorer) {
		 mLocalisedName = Messages.translate(localisedNameKey);
		 mToolTip = Messages.translate(toolTipKey);
		 mHasArchivedResource = hasArchivedResource;
		 mArchiveStorer = archiveStorer;
	 }

	//-----------------------------------------------------------------

	/** Localised name of the mode. */
	public final String getLocalisedName () {
		return mLocalisedName;
	}
	/** Description of the mode. */
	public final String getToolTip () {
		return mToolTip;
	}


	/** Stores archive for given result in selected archive mode, using stored crawl config. */
	public static void storeArchive (AmpResult result, RequestPausedEvent request, byte[] body) {
		// The mode comes from the crawl config the result carries, not from the caller, so every
		// stored response follows whatever that config currently selects; NONE stores nothing.
		var archiveMode = result. getOwner (). getConfig ()
								  . getCrawlConfig ()
								  . getWebSiteArchiveMode ();
		archiveMode. mArchiveStorer. store (result, request, body);

	}

	/** True if the link is archived in selected archive mode, using stored crawl config. */
	public static  boolean hasArchivedResource (AbstractLink link) {
		// Reads the mode from the link's own config, so the answer matches the mode the link was
		// crawled under rather than any global setting.
		var archiveMode = link. getOwner (). getConfig ()
							   . getCrawlConfig ()
							   . getWebSiteArchiveMode ();
		return archiveMode. mHasArchivedResource. test (link);
	}

}
