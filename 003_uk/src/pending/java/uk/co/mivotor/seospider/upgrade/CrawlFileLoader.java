package uk.co.mivotor.seospider.upgrade;

import java.io.IOException;
import java.io.ObjectInputStream;

import seo.spider.config.SpiderConfig;
import seo.spider.results.ResultsStorage;
import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import seo.spider.spider.QueueManager;
import seo.spider.ui.SpiderEventListener;

public final class CrawlFileLoader extends CrawlFileReaderBase
{
   
    CrawlFileLoader(SpiderEventListener listener, ObjectInputStream stream, SpiderConfig config, CrawlSessionResults results)
    {
        super(listener, stream, config, results);
    }

    @Override
    @SuppressWarnings("unchecked")
    final void readData()
    {
        readVersion(this.stream);
        this.urls = readSiteUrls(this.stream, this.results);
        readConfig(this.config, this.stream, this.results, this.listener);
    }

    @Override
    @SuppressWarnings("unchecked")
    final void populate(ResultsStorage res, EncodedUrlsPopulator encodedUrlsPopulator) throws IOException, ClassNotFoundException
    {
        readStatistics(this.results, this.stream);
        QueueManager queue = readQueue(this.stream, this.config, this.results);
        readSiteOverview(this.stream, res, this.results);
        readRedirects(this.stream, res);
        res.getCrawlStats().clear();
        readCanonicals(this.stream, res);
        readHeaders(this.stream, res);
        readPageTitles(this.stream, res);
        readDuplicates(this.stream, res);
        readCustomFilters(this.stream, res);
        readInlinks(this.stream, res);
        readOutlinks(this.stream, res);
        readImages(this.stream, res);
        readSchemaData(this.stream, res);
        readSpellingErrors(this.stream, res);
        readHyperlinks(this.stream, res);
        this.results.setUrlStore(res);
        readCrawlData(this.results, this.stream, this.progress);
        readLinkData(this.results, this.stream, this.progress);
        this.closeStream();
        this.results.getSession(DiffType.CRAWL).getDatabase().populateFromQueue(queue, this.progress, CrawlFileReaderBase::checkInterrupted);
        encodedUrlsPopulator.populateEncodedUrlsMap(queue);
        applyQueue(this.results, queue);
        restoreQueue(this.results, queue);
    }
}
