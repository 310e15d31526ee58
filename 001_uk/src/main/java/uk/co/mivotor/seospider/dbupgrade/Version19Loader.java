package uk.co.mivotor.seospider.dbupgrade;

import java.io.IOException;
import java.io.ObjectInputStream;

import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.results.ResultsStorage;
import seo.spider.spider.QueueManager;

/**
 * A loader for reading V19 versions of crawl files.
 */
public final class Version19Loader extends VersionLoader {

    Version19Loader(DiskUnzipEvents diskUnzipEvents, ObjectInputStream ois, SpiderConfig spiderConfig,
                    CrawlSessionResults results) {
        super(diskUnzipEvents, ois, spiderConfig, results);
    }

    @Override
    final void loadHeader() {
        // read rest of the file header
        readHeaderFields(ois);
        headerData = readHeaderData(ois, results);
        readSpiderConfig(spiderConfig, ois, results, diskUnzipEvents);
    }

    @Override
    final void loadData(ResultsStorage store, EncodedUrlSource encodedUrlSource) throws IOException, ClassNotFoundException {

        // load the counters early
        loadCounters(results, ois);

        // load QueueManager info early
        QueueManager baseQueueManager =
                loadQueueManager(ois, spiderConfig, results);

        // read the main data
        loadUriMap(ois, store, results);
        
        loadUrlData(ois, store);
        // Any search console entries added while loading URL data are dropped before links are
        // read.
        store.getSearchConsoleList().clear();
        loadInlinks(ois, store);
        loadOutlinks(ois, store);
        loadRedirects(ois, store);
        loadCanonicals(ois, store);
        loadPagination(ois, store);
        loadHreflang(ois, store);
        loadImages(ois, store);
        loadDuplicates(ois, store);
        loadCustomSearch(ois, store);
        loadCustomExtraction(ois, store);
        loadStructuredData(ois, store);

        // register the data store with the results
        results.setUrlStore(store);

        // load advanced config
        readAdvancedConfig(results, ois, progress);
        readApiConfig(results, ois, progress);

        // reapply the default options
        reapplyDefaultOptions();

        // load the queue manager base data
        baseQueueManager
                .loadUrlsFromDb(progress, VersionLoader::checkInterrupted);

        // The encoded URL map is built from the queue manager, so it must follow loadUrlsFromDb.
        encodedUrlSource.populateEncodedUrlsMap(baseQueueManager);
        processCompletedUrls(results, baseQueueManager);
        // Analysis runs last, after completed URLs have been processed.
        runCrawlAnalysis(results, baseQueueManager);
    }
}
