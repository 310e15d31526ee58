package uk.co.mivotor.seospider.upgrade;

import java.io.IOException;
import java.io.ObjectInputStream;

import seo.spider.config.SpiderConfig;
import seo.spider.results.ResultsStorage;
import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import seo.spider.spider.QueueManager;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import seo.spider.ui.SpiderEventListener;

/**
 * Reads crawl files whose layout depends on the saved version. The section order must match the
 * writer exactly.
 */
public final class Upgrade23Point2Beta3 extends CrawlFileReaderBase {
    Upgrade23Point2Beta3(
            final SpiderEventListener listener,
            final ObjectInputStream in,
            final SpiderConfig config,
            final CrawlSessionResults results) {
        super(listener, in, config, results);
    }

    @Override
    final void readData() {
        readVersion(stream);
        urls = readSiteUrls(stream, results);
        readConfig(config, stream, results, listener);
    }

    @Override
    final void populate(
            final ResultsStorage results,
            final EncodedUrlsPopulator encodedUrlsPopulator
    ) throws IOException, ClassNotFoundException {
        readStatistics(this.results, stream);
        QueueManager queueManager = readQueueManager(stream, config, this.results);
        readSiteOverview(stream, results, this.results);
        readRedirects(stream, results);
        // Files older than 23.2 Beta 3 keep a hreflang section in this slot, while newer ones have
        // an errors section. Reading the wrong one misaligns every later read.
        if (version.isLowerBaseThan(new SoftwareVersion("23.2 Beta 3"))) {
            readHreflang(stream, results);
        } else {
            readErrors(stream, results);
        }
        // Sitemaps sit in this slot for every version this reader handles.
        readSitemaps(stream, results);
        readPageTitles(stream, results);
        readDuplicates(stream, results);
        readCustomFilters(stream, results);
        readInlinks(stream, results);
        readOutlinks(stream, results);
        readImages(stream, results);
        readSchemaData(stream, results);
        readSpellingErrors(stream, results);
        readHyperlinks(stream, results);
        readPageMetrics(stream, results);
        // AI prompts, Search Console and Analytics are read before the restore, as part of the
        // results sections.
        readAiPrompts(stream, results);
        readSearchConsole(stream, results);
        readAnalytics(stream, results);
        // Restore has to come before the crawl, analysis, link and site structure reads, which go
        // into this.results.
        this.results.setUrlStore(results);
        readCrawlData(this.results, stream, progress);
        readAnalysisData(this.results, stream, progress);
        readLinkData(this.results, stream, progress);
        readSiteStructure(this.results, stream);
        // The stream is closed only after site structure, which is the last serialized section.
        closeStream();
        this.results.getSession(DiffType.CRAWL)
                .getLoader()
                .populate(
                        queueManager,
                        progress,
                        CrawlFileReaderBase::checkInterrupted);
        encodedUrlsPopulator.populateEncodedUrlsMap(queueManager);
        restoreQueue(this.results, queueManager);
        finishQueueRestore(this.results, queueManager);
    }
}
