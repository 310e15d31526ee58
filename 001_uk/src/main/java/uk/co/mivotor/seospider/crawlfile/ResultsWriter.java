package uk.co.mivotor.seospider.crawlfile;

import java.io.OutputStream;

import seo.spider.results.CrawlSessionResults;

/**
 * Allows for the saving of CrawlSessionResults objects
 */
public interface ResultsWriter
{

	/**
	 * Writes the given  CrawlSessionResults to the target end point
	 *
	 * @param	aResults
	 * 			CrawlSessionResults to write
	 * @param aOutputStream
	 * 			Target to which data should be written
	 */
	void write(CrawlSessionResults aResults, OutputStream aOutputStream);

	/**
	 * Stops all saving, including that which is done in the background.
	 */
	void cancel();
}
