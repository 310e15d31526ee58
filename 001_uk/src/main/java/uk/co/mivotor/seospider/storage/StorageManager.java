/*
 * Central point for crawl storage. It covers the lifecycle of the crawl store, its status and
 * caches, and hands out the stores that other parts use, from the DataSource and ResultsWriter to
 * inlink and language error counts, queue sets, multimaps, key sets and filter stores. It also
 * reports how memory use is judged for the active StorageMode, loads a saved queue into a
 * QueueManager with progress reporting and interruption, and builds the storage-specific file
 * menu.
 */
package uk.co.mivotor.seospider.storage;

import java.io.File;
import java.io.IOException;

import javafx.stage.Window;

import seo.spider.config.StorageMode;
import seo.spider.seoelements.ElementExtractor;
import seo.spider.spider.QueueManager;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.Refreshable3;
import seo.spider.ui.ResultsState;
import seo.spider.ui.SpiderContext;
import seo.spider.ui.menu.FileMenu2;
import seo.spider.util.MultiValueMap;
import seo.spider.util.memory.MemoryUsage;

import uk.co.mivotor.seospider.project.CrawlStatus;
import uk.co.mivotor.seospider.scheduler.display.ScheduleMenuFactory;
import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;
import uk.co.mivotor.seospider.storage.db.MultiMapId;
import uk.co.mivotor.seospider.storage.db.TrackerType;
import uk.co.mivotor.seospider.ui.preferences.McpServerController;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.utils.progress.InterruptibleCheck;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;
import uk.co.mivotor.utils.utils.Progress;

public interface StorageManager {

    void reset();

    void close();

    void init();

    void open(File file);

    void save();

    void setStatus(CrawlStatus status, boolean writeToDB);

    CrawlStatus getStatus();

    void clearCache();

    void flushCaches();

    String resolvePath(String tableName);

    void store(String address, String content);

    DataSource getDataSource();

    /**
     * UppercaseSeoElements is one ElementExtractor that can be passed here; it wraps another
     * extractor.
     */
    ResultsWriter createWriter(DuplicateProcessorType type, UrlListView urlListView, ElementExtractor elementExtractor);

    StoreFactory getStoreFactory();

    MultiValueMap<String, String> getMultiMap(MultiMapId multiMapId);

    KeySet getKeySet(TrackerType trackerType);

    UrlDataStore getUrlDataStore();

    InlinkCountsDatabase getInlinkCounts();

    LanguageErrorCountsMap getLanguageErrorCounts();

    UrlSet getUrlSet();

    RecordStore getRecordStore();

    Normaliser getNormaliser();

    String describe(MemoryUsage memoryUsage);

    boolean isLow(MemoryUsage memoryUsage);

    boolean isHigh(MemoryUsage memoryUsage);

    StorageMode getStorageMode();

    /**
     * Progress goes through a rate-limited forwarder, the InterruptibleCheck lets the caller stop
     * the load, and I/O failures surface as IOException.
     */
    void loadQueue(QueueManager queueManager, RateLimitedMessageForwarder<Progress> progressListener, InterruptibleCheck interruptibleCheck) throws IOException;

    /**
     * Returns the registry that maps each FilterKeyType to its SeoElementFilterStore.
     */
    FilterStoreRegistry getFilterStores();

    /**
     * Builds the file menu from the window, spider context, MCP server controller and other UI
     * collaborators passed in.
     */
    FileMenu2 createMenu(Window window, SpiderContext spiderContext, McpServerController mcpServerController, Refreshable3 refreshable, boolean hasPendingCrawls, MainWindowController mainWindowController, ResultsState resultsState, ScheduleMenuFactory scheduleMenuFactory);

    boolean canOpen(File file);

    boolean isBusy();

    void shutdown();
}
