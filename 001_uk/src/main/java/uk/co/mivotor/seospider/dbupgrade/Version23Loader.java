/*
 * Restores a saved crawl written in the version 23 layout, with the same header-then-data sequence
 * as the version 21 loader but more sections: sitemaps, AI prompts, Search Console, analytics,
 * analysis data and site structure. Which section is read at one point depends on the file's own
 * version. Once all stream sections are read and the stream is closed, the queue is rebuilt from
 * the database, the encoded URL map is filled, and completed URLs and crawl analysis are
 * processed.
 */
package uk.co.mivotor.seospider.dbupgrade;

import java.io.IOException;
import java.io.ObjectInputStream;

import seo.spider.config.SpiderConfig;
import seo.spider.results.ResultsStorage;
import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import seo.spider.spider.QueueManager;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

public final class Version23Loader extends VersionLoader {
    Version23Loader(
            final DiskUnzipEvents diskUnzipEvents,
            final ObjectInputStream in,
            final SpiderConfig spiderConfig,
            final CrawlSessionResults results) {
        super(diskUnzipEvents, in, spiderConfig, results);
    }

    @Override
    final void loadHeader() {
        readHeaderFields(ois);
        headerData = readHeaderData(ois, results);
        readSpiderConfig(spiderConfig, ois, results, diskUnzipEvents);
    }

    @Override
    final void loadData(
            final ResultsStorage results,
            final EncodedUrlSource encodedUrlsPopulator
    ) throws IOException, ClassNotFoundException {
        loadCounters(this.results, ois);
        QueueManager queueManager = loadQueueManager(ois, spiderConfig, this.results);
        loadUriMap(ois, results, this.results);
        loadUrlData(ois, results);
        // The section at this position changed within 23. A file whose version is a lower base
        // than 23.2 Beta 3, such as 23.1, holds hreflang data here, while 23.2 Beta 3 and later
        // hold errors. Reading the wrong one would misalign all the reads that follow.
        if (version.isLowerBaseThan(new SoftwareVersion("23.2 Beta 3"))) {
            readHreflang(ois, results);
        } else {
            readErrors(ois, results);
        }
        readSitemaps(ois, results);
        loadRedirects(ois, results);
        loadCanonicals(ois, results);
        loadPagination(ois, results);
        loadHreflang(ois, results);
        loadImages(ois, results);
        loadDuplicates(ois, results);
        loadCustomSearch(ois, results);
        loadCustomExtraction(ois, results);
        loadStructuredData(ois, results);
        readPageMetrics(ois, results);
        readAiPrompts(ois, results);
        readSearchConsole(ois, results);
        readAnalytics(ois, results);
        this.results.setUrlStore(results);
        readAdvancedConfig(this.results, ois, progress);
        readAnalysisData(this.results, ois, progress);
        readApiConfig(this.results, ois, progress);
        readSiteStructure(this.results, ois);
        closeStream();
        queueManager
                .loadUrlsFromDb(progress, VersionLoader::checkInterrupted);
        encodedUrlsPopulator.populateEncodedUrlsMap(queueManager);
        processCompletedUrls(this.results, queueManager);
        runCrawlAnalysis(this.results, queueManager);
    }
}
