package uk.co.mivotor.seospider.urllist2;

import java.io.File;
import java.net.URL;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import seo.spider.config.SpiderConfig;
import seo.spider.io.ReadListener;
import seo.spider.io.ReadSource;
import seo.spider.io.UrlListItem;

import uk.co.mivotor.seospider.data.HreflangData;
import uk.co.mivotor.utils.threading.NamedThreadFactory;

/** reads urls from text, site map, gzip, csv, xls/xlsx and sitemap index files
 *  on a single background thread
 */
public final class UrlListReader {

    /**
     * A single thread runs queued reads one after another, so two readFile calls never write to
     * the sink at the same time.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("URLListFileReader"));
    /**
     * Synchronized because the background thread adds items while callers may read or replace them
     * from another thread.
     */
    private final List<UrlListItem> items = Collections.synchronizedList(new ArrayList<>());
    private final UrlItemAccumulator collector = new UrlItemAccumulator();
    private final HreflangData data = new HreflangData();
    private final UrlListSink sink = new UrlListSink(items,collector,data);
    private final ReaderInputs inputs;

    public UrlListReader(ReadListener UrlFile,SpiderConfig spiderConfig, Path tempDirectory) {
        this.inputs = new ReaderInputs(UrlFile,spiderConfig,tempDirectory);
    }

    /** parse a file containing site map urls, links, or list urls
     *
     * @param file to read
     * @param fileReaderConfig file reader config
     */
    public final void readFile(File file, UrlListFileReaderConfig fileReaderConfig) {
        // The reader is chosen on the calling thread; only the reading itself runs on the
        // executor.
        AbstractUrlListReader loader = createReader(fileReaderConfig,inputs,sink);
        // startReading, readFile and finishReading must run in this order and on the same thread
        // for one file.
        executor.execute(() -> {loader.startReading();loader.readFile(file);loader.finishReading();});
    }

    /** read each of the given urls as a sitemap
     *
     * @param urls list to read
     */
    public final void readUrls(List<URL> urls) {
        executor.execute(() -> {
            // One reader spans all the urls, so they share one start and one finish.
            SitemapUrlReader loader = new SitemapUrlReader(inputs, sink);
            loader.startReading();
            for (URL url : urls) {
                loader.readSitemap(url);
            }
            loader.finishReading();
        });
    }


    /**
     * GZIP and SITE_MAP_INDEX get their own readers; every other type, including SITE_MAP, CSV and
     * the spreadsheets, falls to the plain reader.
     */
    static AbstractUrlListReader createReader(UrlListFileReaderConfig fileReaderConfig, ReaderInputs in, UrlListSink out) {
        return switch (fileReaderConfig.getFileType()) {
            case GZIP -> new ArchiveFileReader(fileReaderConfig, in,out);
            case SITE_MAP_INDEX -> new SitemapIndexReader(in, out, ReadSource.DISK);
            default -> new PlainTextFileReader(fileReaderConfig, in,out, ReadSource.DISK);
        };
    }


    public final HreflangData getData() {
        return data;
    }

    public final List<UrlListItem> getItems() {
        return items;
    }

    /** radically destructive method to clear all content and add the given list of items, use with care
     *
     * @param newItems to add
     */
    public final void replaceItems(List<UrlListItem> newItems) {
        // Clearing first also resets the collector and hreflang data, not only the item list.
        clear();
        items.addAll(newItems);
    }

    public final void clear() {
        items.clear();
        collector.clear();
        data.clear();
    }


}
