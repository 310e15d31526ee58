/*
 * Implements Exporter for a database-backed crawl. export first checkpoints the CRAWL database on
 * the calling thread, then has a DbFileWriter zip the file on its own thread, with progress sent
 * to the listener. cancel reaches only that zip task.
 */
package uk.co.mivotor.seospider.export;

import java.io.OutputStream;

import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import seo.spider.spider.SpiderListener2;

/**
 * Export crawl results by checkpointing the crawl database and zipping its file<br><br>
 */
public final class DbCrawlExporter implements Exporter {
    private final DbFileWriter writer;

    public DbCrawlExporter(String filepath, SpiderListener2 listener, CallbackDispatcher callback){
        this.writer = new DbFileWriter(filepath, listener::onProgress, callback);
    }

    @Override
    public final void export(ResultsManager resultsManager, OutputStream out){
        resultsManager.getResults(CrawlStorageType.CRAWL).getDatabase().checkpoint();
        this.writer.write(out);
    }

    @Override
    public final void cancel(){
        this.writer.cancel();
    }
}
