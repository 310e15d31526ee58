/*
 * Keeps a whole crawl in process memory instead of on disk, so isPersistent is false and the
 * lifecycle methods (open, close, load, save, sync, compact, reset, prepare, addTags) do nothing.
 * Its work is done by factory methods: each create call returns a new in-memory store, queue,
 * index or pass-through, and most of them ignore their arguments. The inherited stringPool field
 * is passed to both the operation factory and the pooled inlink database, and clear() empties that
 * same pool. Memory pressure is judged against two fixed percentages: 85 for the safe limit and 90
 * for the high limit.
 */
package uk.co.mivotor.seospider.storage.a;

import java.io.File;
import java.util.List;

import javafx.stage.Window;

import org.apache.commons.io.FilenameUtils;

import seo.spider.config.StorageMode;
import seo.spider.results.CrawlConfig;
import seo.spider.results.ResultsSettings;
import seo.spider.seoelements.SeoElement;
import seo.spider.spider.CrawlSession;
import seo.spider.ui.FileType;
import seo.spider.ui.UiOptions;
import seo.spider.ui.UiSettings;
import seo.spider.ui.UiState;
import seo.spider.ui.f.DefaultUiComponent;
import seo.spider.ui.f.UiComponent;
import seo.spider.util.MultiMap;
import seo.spider.util.MultiMapView;
import seo.spider.util.a.MemoryUsage;

import uk.co.mivotor.seospider.J.ProcessorConfig;
import uk.co.mivotor.seospider.api.ApiService;
import uk.co.mivotor.seospider.scheduler.c.Scheduler;
import uk.co.mivotor.seospider.storage.db.BaseDatabase;
import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;
import uk.co.mivotor.seospider.storage.db.MultiMapId;
import uk.co.mivotor.seospider.storage.db.DatabaseContext;
import uk.co.mivotor.seospider.storage.DuplicateStore;
import uk.co.mivotor.seospider.storage.InMemoryStore;
import uk.co.mivotor.seospider.storage.InlinkDatabase;
import uk.co.mivotor.seospider.storage.InlinkDbWrapper;
import uk.co.mivotor.seospider.storage.InlinkSource;
import uk.co.mivotor.seospider.storage.OperationFactory;
import uk.co.mivotor.seospider.storage.PageStore;
import uk.co.mivotor.seospider.storage.StoreRegistry;
import uk.co.mivotor.seospider.storage.TextIndex;
import uk.co.mivotor.seospider.storage.UrlQueue;
import uk.co.mivotor.seospider.storage.UrlStatsWrapper;
import uk.co.mivotor.utils.g.ProgressMonitor;
import uk.co.mivotor.utils.q.ProgressCallback;
import uk.co.mivotor.utils.utils.ProgressListener;
import uk.co.mivotor.utils.utils.ProgressEvent;
import uk.co.mivotor.utils.utils.TaskScheduler;
import uk.co.mivotor.utils.y.ResourceUtils;

/** a memory database implementation that keeps crawl data in memory rather than persisting it, using memory specific
 * stores or pass throughs where applicable. */
public final class MemoryDatabase extends BaseDatabase {

    /** the memory usage percentage above which the safe limit is exceeded */
    private static final int SAFE_LIMIT = 85;

    /** the memory usage percentage above which the high limit is exceeded */
    private static final int HIGH_LIMIT = 90;

    /** the store registry, creating an in-memory store for each type */
    private final StoreRegistry storeRegistry = new StoreRegistry(
        type -> new InMemoryStore());

    /**
     * Each instance hands the superclass a new StringPool, so interned strings are never shared
     * between two MemoryDatabase objects.
     */
    public MemoryDatabase(final boolean isHeadless, final ResultsSettings settings) {
        super(isHeadless, settings, new StringPool());
    }

    /**
     * Synchronized so that emptying the pool and closing the resources run as one step with
     * respect to other synchronized callers; the pool's hit and miss statistics are not reset,
     * since StringPool.clear only empties its map.
     */
    @Override
    public final synchronized void clear() {
        stringPool.clear();
        ResourceUtils.close(resources);
    }

    @Override
    public final void open() { }

    @Override
    public final void close() { }

    /**
     * The file is ignored, so loading leaves the database exactly as it was.
     */
    @Override
    public final void load(final File file) { }

    @Override
    public final void save() { }

    @Override
    public final void sync() { }

    @Override
    public final void compact() { }

    @Override
    public final void reset() { }

    /**
     * Keeps only the last path component, so "a/b/c.txt" gives "c.txt" and no directory is created
     * or checked.
     */
    @Override
    public final String fileName(final String name) {
        return new File(name).getName();
    }

    @Override
    public final void addTags(final List<String> tags, final String url) { }

    /**
     * The returned store hands each record back unchanged and keeps nothing, so its size is always
     * 0 and get(url) throws UnsupportedOperationException.
     */
    @Override
    public final PageStore createPageStore() {
        return new PassThroughPageStore();
    }

    /**
     * The processor type is not used; only the config and element reach the store.
     */
    @Override
    public final DuplicateStore createDuplicateStore(final DuplicateProcessorType type, final ProcessorConfig config,
        final SeoElement element) {
        return new MemoryDuplicateStore(config, element);
    }

    @Override
    public final OperationFactory createOperationFactory() {
        return new StorageOperationFactory(stringPool);
    }

    /**
     * The id is ignored and every call builds a separate empty map, so two calls with the same id
     * share no entries.
     */
    @Override
    public final MultiMapView<String, String> createMultiMap(final MultiMapId id) {
        return MultiMap.create();
    }

    @Override
    public final TextIndex createTextIndex(final DatabaseContext context) {
        return new MemoryTextIndex();
    }

    @Override
    public final UrlStatsWrapper createUrlStats() {
        return new UrlStatsWrapper(new UrlStatsStore());
    }

    /**
     * Unlike createInlinkDatabase below, this wraps a database that is given the string pool.
     */
    @Override
    public final InlinkDbWrapper createInlinkWrapper() {
        return new InlinkDbWrapper(new PooledInlinkDatabase(stringPool));
    }

    @Override
    public final InlinkDatabase createInlinkDatabase() {
        return new MemoryInlinkDatabase();
    }

    @Override
    public final InlinkSource createInlinkSource() {
        return new InlinkSourceImpl();
    }

    /**
     * Smaller priority numbers are served first; see MemoryUrlQueue.getTopPriority.
     */
    @Override
    public final UrlQueue createUrlQueue() {
        return new MemoryUrlQueue();
    }

    /**
     * With a memory usage whose text is "X", this returns "X, safeLimit: 85%".
     */
    @Override
    public final String describe(final MemoryUsage memoryUsage) {
        return new StringBuilder()
            .append(memoryUsage)
            .append(", safeLimit: ")
            .append(SAFE_LIMIT)
            .append("%")
            .toString();
    }

    /**
     * Both checks are strict: 85% is not over the safe limit, 88% is over the safe limit but not
     * the high limit, and 91% is over both.
     */
    @Override
    public final boolean isOverSafeLimit(final MemoryUsage memoryUsage) {
        return memoryUsage.getPercent() > SAFE_LIMIT;
    }

    @Override
    public final boolean isOverHighLimit(final MemoryUsage memoryUsage) {
        return memoryUsage.getPercent() > HIGH_LIMIT;
    }

    @Override
    public final StorageMode getStorageMode() {
        return StorageMode.MEMORY;
    }

    @Override
    public final void prepare(final CrawlSession session, final ProgressListener<ProgressEvent> progress,
        final ProgressCallback callback) { }

    /**
     * Compares the text after the last dot with FileType.NORMAL's extension exactly and with case,
     * so a name with no dot yields an empty extension.
     */
    @Override
    public final boolean isNormalFile(final File file) {
        return FilenameUtils.getExtension(file.getName())
            .equals(FileType.NORMAL.getExtension());
    }

    /**
     * The same registry is returned on every call, and its factory builds a new InMemoryStore each
     * time the registry asks for one.
     */
    @Override
    public final StoreRegistry getStoreRegistry() {
        return storeRegistry;
    }

    @Override
    public final UiComponent createComponent(final Window parent, final UiState uiState,
        final boolean headless, final UiSettings uiSettings,
        final UiOptions uiOptions, final CrawlConfig crawlConfig,
        final ApiService apiService, final Scheduler scheduler,
        final TaskScheduler taskScheduler, final ProgressMonitor progressMonitor) {
        return new DefaultUiComponent(parent, uiState, headless, uiSettings, uiOptions, crawlConfig,
            apiService, scheduler, taskScheduler, progressMonitor);
    }

    @Override
    public final boolean isPersistent() {
        return false;
    }

}
