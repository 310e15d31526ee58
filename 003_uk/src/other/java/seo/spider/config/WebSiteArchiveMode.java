package seo.spider.config;

import java.util.function.Predicate;

import uk.co.mivotor.cdt.protocol.events.fetch.RequestPaused;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.MemorySpiderURL;
import uk.co.mivotor.seospider.messages.Messages;

/**
 * Each mode pairs a way to store an intercepted response with a test for whether a stored copy
 * exists. Names and tooltips are resolved through Messages when the enum class loads.
 */
public enum WebSiteArchiveMode
{
	NONE(
		"configuration.spider.rendering.website_archive_mode.none",
		"configuration.spider.rendering.website_archive_mode.none.tooltip",
		d -> false,
		(u, ev, b) -> { }),	
	
	WARC(
			"configuration.spider.rendering.website_archive_mode.warc",
			"configuration.spider.rendering.website_archive_mode.warc.tooltip",
			d -> d.getRequestTime() != -1,
			(u, ev, b) -> u.getContext().getWarcStore().store(u, ev, b)),	

		
	STORE_FILES(
		"configuration.spider.rendering.website_archive_mode.store_files",
		"configuration.spider.rendering.website_archive_mode.store_files.tooltip",
		d -> !d.getFileName().isBlank(),
		(u, ev, b) -> u.getContext().getFileStore().store(u, b));

						
	/** Localised name */
	private final String mLocalisedName;

	/** Tooltip */
	private final String mToolTip;
	
	/** Stores the archived response */
	private final PausedRequestStore mArchiveStorer;
	
	/** Tests whether an archived resource was persisted */
	private final Predicate<AbstractCacheableData> mHasArchivedResource;

	
	/**
	 * Private enumeration constructor.
	 *
	 * @param pName			The localised name.
	 * @param pToolTip			The tool tip.
	 * @param pHasArchive
	 * @param pArchiveStorer
	 */
	private  WebSiteArchiveMode(	String pName, 
									String pToolTip, 
									Predicate<AbstractCacheableData> pHasArchive, 
									PausedRequestStore pArchiveStorer)
	{
		mLocalisedName 			= Messages.get(pName);
		mToolTip 				= Messages.get(pToolTip);
		mHasArchivedResource	= pHasArchive;
		mArchiveStorer			= pArchiveStorer;
	}

	
	/**
	 * @return The localised name of the website archive mode, as used in the UI.
	 */
	public final String getLocalisedName()
	{
		return mLocalisedName;
	}	
	
	/**
	 * @return The tool tip
	 */
	public final String getToolTip()
	{
		return mToolTip;
	}
	
	
	/**
	 * Stores the paused response using the configured archive mode.
	 * 
	 * @param pLastURL	The URL
	 * @param pPaused	The event details
	 * @param pBody		The response body
	 */
	public static void storeArchive(MemorySpiderURL pLastURL, RequestPaused pPaused, byte[] pBody)
	{
		SpiderConfig config = pLastURL.getContext().getConfig();
		// The mode is read from the URL's own context on every call, so a config change applies to
		// the next response without rebuilding anything.
		WebSiteArchiveMode mode = config.getRenderingConfig().getWebSiteArchiveMode();

		mode.mArchiveStorer.store(pLastURL, pPaused, pBody);
	}
	
	
	
	/**
	 *  Checks whether this URL has an archived resource under the configured archive mode
	 *  
	 * @param pData	The data to check
	 * @return Whether an archived resource exists.
	 */
	public static boolean hasArchivedResource(AbstractCacheableData pData)
	{
		SpiderConfig config = pData.getContext().getConfig();
		WebSiteArchiveMode mode = config.getRenderingConfig().getWebSiteArchiveMode();
		
		return mode.mHasArchivedResource.test(pData);
	}	
}
