package uk.co.mivotor.seospider.dbupgrade;

import java.io.IOException;
import java.io.ObjectInputStream;

import seo.spider.config.SpiderConfig;
import seo.spider.results.ResultsStorage;
import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import seo.spider.spider.QueueManager;

/**
 * Same layout as Version17Loader with two more sections: images after hreflang, and API config
 * after advanced config.
 */
public final class Version18Loader extends VersionLoader
{
   
    Version18Loader(DiskUnzipEvents diskUnzipEvents, ObjectInputStream ois, SpiderConfig spiderConfig, CrawlSessionResults results)
    {
        super(diskUnzipEvents, ois, spiderConfig, results);
    }

    @Override
    @SuppressWarnings("unchecked")
    final void loadHeader()
    {
        readHeaderFields(this.ois);
        this.headerData = readHeaderData(this.ois, this.results);
        readSpiderConfig(this.spiderConfig, this.ois, this.results, this.diskUnzipEvents);
    }

    @Override
    @SuppressWarnings("unchecked")
    final void loadData(ResultsStorage res, EncodedUrlSource encodedUrlsPopulator) throws IOException, ClassNotFoundException
    {
        loadCounters(this.results, this.ois);
        QueueManager queue = loadQueueManager(this.ois, this.spiderConfig, this.results);
        loadUriMap(this.ois, res, this.results);
        loadUrlData(this.ois, res);
        res.getSearchConsoleList().clear();
        loadInlinks(this.ois, res);
        loadOutlinks(this.ois, res);
        loadRedirects(this.ois, res);
        loadCanonicals(this.ois, res);
        loadPagination(this.ois, res);
        loadHreflang(this.ois, res);
        // Images sit between hreflang and duplicates in the stream. Moving this call misreads
        // every later section.
        loadImages(this.ois, res);
        loadDuplicates(this.ois, res);
        loadCustomSearch(this.ois, res);
        loadCustomExtraction(this.ois, res);
        loadStructuredData(this.ois, res);
        this.results.setUrlStore(res);
        readAdvancedConfig(this.results, this.ois, this.progress);
        // API config is the last section read before the stream is closed.
        readApiConfig(this.results, this.ois, this.progress);
        this.closeStream();
        queue.loadUrlsFromDb(this.progress, VersionLoader::checkInterrupted);
        encodedUrlsPopulator.populateEncodedUrlsMap(queue);
        processCompletedUrls(this.results, queue);
        runCrawlAnalysis(this.results, queue);
    }
}
