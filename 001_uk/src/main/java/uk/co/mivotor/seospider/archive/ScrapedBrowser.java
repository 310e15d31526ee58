/*
 * Keeps every browser window opened for crawled links so they can be shut together. open() records
 * a BrowserSession only when its constructor returns, and logs any Exception rather than
 * rethrowing it.
 */
package uk.co.mivotor.seospider.archive;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Core class for scraped webpage browsing.
 */
public class ScrapedBrowser
{
	private static final Logger logger = LogManager.getLogger(ScrapedBrowser.class);

	private final List<BrowserSession> windows = new ArrayList<>();

	public final void open(AbstractLink link)
	{
		try
		{
			logger.info("Opening scraped URL {}", link.getUrl());
			BrowserSession w = new BrowserSession(link);
			this.windows.add(w);
		}
		catch (Exception e)
		{
			logger.error(() -> "CdpTab failed to navigate to url " + e, e);
		}

	}

	public final void closeAll()
	{
		// The list is cleared after closing, so a later closeAll does nothing.
		windows.forEach(BrowserSession::close);
		windows.clear();
	}
}
