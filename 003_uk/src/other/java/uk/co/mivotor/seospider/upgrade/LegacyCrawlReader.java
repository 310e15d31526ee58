/*
 * Reads a crawl saved in the older serialized stream format into the crawl session results.
 * readData consumes the header sections (version, site URLs and config) that come before
 * everything populate reads. It therefore has to run first on the same stream.
 */
package uk.co.mivotor.seospider.upgrade;

import java.io.IOException;
import java.io.ObjectInputStream;

import seo.spider.config.SpiderConfig;
import seo.spider.results.ResultsStorage;
import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import seo.spider.spider.QueueManager;
import seo.spider.ui.SpiderEventListener;

public final class LegacyCrawlReader extends CrawlFileReaderBase
{
	LegacyCrawlReader(final SpiderEventListener readerListener, final ObjectInputStream stream, final SpiderConfig config, final CrawlSessionResults results)
	{
		super(readerListener, stream, config, results);
	}

	@Override
	final void readData()
	{
		readVersion(this.stream);
		this.urls = readSiteUrls(this.stream, this.results);
		readConfig(this.config, this.stream, this.results, this.listener);
	}

	@Override
	final void populate(final ResultsStorage crawlResults, final EncodedUrlsPopulator encUrlPopulator) throws IOException, ClassNotFoundException
	{
		// Each section is read in the exact order it appears in the ObjectInputStream. Reordering
		// any of these calls would read the wrong objects.
		readStatistics(this.results, this.stream);

		final QueueManager queue = readQueue(this.stream, this.config, this.results);

		readSiteOverview(this.stream, crawlResults, this.results);
		readRedirects(this.stream, crawlResults);

		// Flushes the analytics list once the overview and redirect sections are in, before the
		// later sections are read.
		crawlResults.getAnalyticsList().flush();

		readCanonicals(this.stream, crawlResults);
		readHeaders(this.stream, crawlResults);
		readPageTitles(this.stream, crawlResults);
		readDuplicates(this.stream, crawlResults);
		readCustomFilters(this.stream, crawlResults);
		readInlinks(this.stream, crawlResults);
		readOutlinks(this.stream, crawlResults);
		readImages(this.stream, crawlResults);
		readSchemaData(this.stream, crawlResults);
		readSpellingErrors(this.stream, crawlResults);
		readHyperlinks(this.stream, crawlResults);

		// Attaches the filled store to the results before the crawl and link data are read.
		this.results.setUrlStore(crawlResults);

		readCrawlData(this.results, this.stream, this.progress);
		readLinkData(this.results, this.stream, this.progress);

		// The stream is closed once its last section has been read. The remaining steps rebuild
		// links, encoded URLs and the queue from the queue object already in memory.
		this.closeStream();

		this.results.getSession(DiffType.CRAWL).getLinkStore().loadUrls(queue, this.progress, CrawlFileReaderBase::checkInterrupted);

		encUrlPopulator.populateEncodedUrlsMap(queue);

		restoreQueue(this.results, queue);
		restoreLinks(this.results, queue);
	}
}
