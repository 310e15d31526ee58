package uk.co.mivotor.seospider.storage.db;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.function.Predicate;

import javafx.stage.Window;

import lombok.SneakyThrows;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.CrawlerStorageMode;
import seo.spider.io.UrlListItem;
import seo.spider.seoelements.id1372427427;
import seo.spider.spider.id1644832754;
import seo.spider.spider.id2059049524;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.UIStateCoordinator;
import seo.spider.ui.id1451210844;
import seo.spider.ui.id71721463;

import uk.co.mivotor.seospider.storage.id1392485746;
import uk.co.mivotor.seospider.storage.id722136969;
import uk.co.mivotor.utils.crash.CrashHandler;
import uk.co.mivotor.utils.functional.Callback;
import uk.co.mivotor.utils.functional.WasCancelledChecker;
import uk.co.mivotor.utils.io.SFFileUtils;
import uk.co.mivotor.utils.updatechecker.SoftwareVersionUtils;
import uk.co.mivotor.utils.utils.BooleanWithReason;
import uk.co.mivotor.utils.utils.NumberFormat;
import uk.co.mivotor.utils.utils.ProductDirs;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;

public class DbStorageStrategy extends id2140107084 {

    private static final Logger    LOGGER             = LogManager.getLogger(DbStorageStrategy.class);

    /**
     * Always false unless replaced, so by default only the real memory thresholds decide.
     */
    private static Predicate<seo.spider.util.a.id> memoryTestPredicate = e -> false;

    /**
     * Memory use must exceed this percentage before the cache size is even considered.
     */
    private static final int SAFE_LIMIT_PERCENT = 80;
    /**
     * The over-limit test fires only when the cache has already evicted and holds fewer entries
     * than this; the low limit uses a smaller floor.
     */
    private static final int MIN_CACHE_SIZE = 4_000;
    private static final int LOW_CACHE_SIZE = 1_000;

    private final id1392485746 storeFactory;
    private final uk.co.mivotor.seospider.data.id1558377816            dataStore;
    private final id1906935668 linkStore;
    private final id1479333333 memoryMonitor;

    private CrawlState crawlState = CrawlState.CRAWL_STOPPED;

    public DbStorageStrategy(final boolean flag, final seo.spider.results.id1401549451 results) {

        // DB specific stores
        super(flag, results, new uk.co.mivotor.seospider.storage.id1820465420());
        this.dataStore = new uk.co.mivotor.seospider.data.id1558377816(results, id868855219_2);
        this.linkStore = new id1906935668(dataStore, results::id2114019864);

        this.storeFactory = new id1392485746(type -> new id1558377816(type, dataStore));

        this.memoryMonitor = new id1479333333(results);

        // Registers the project only if it is not already known for this location, so reopening an
        // existing crawl does not create a duplicate entry.
        if (!uk.co.mivotor.seospider.dbproject.id2140107084.id2140107084(id_2.id(), id1401549451)) {

            final uk.co.mivotor.seospider.dbproject.id project =
                    uk.co.mivotor.seospider.dbproject.id.id2140107084(
                            id1392485746().id514874251(),
                            new File(id1401549451).getName());

            project.id2140107084(id_2.id());
        }

        uk.co.mivotor.seospider.dbproject.id2140107084.id2140107084(id1401549451);
    }

    @Override
    public final synchronized void tearDown() {
        // only free memory when not in diff mode and the crawl hasn't been stopped
        Callback freeMemory = () -> {
        };
        // Memory is freed only when not in crawl diff mode and a crawl has not been stopped.
        if (id1392485746().id514874251() != SpiderMode.CRAWL_DIFF
                && crawlState != CrawlState.CRAWL_STOPPED) {
            freeMemory = memoryMonitor::id868855219;
        }

        // Once torn down, a second call does nothing but set the state again; a missing file is
        // also skipped.
        if (crawlState != CrawlState.TORN_DOWN && SFFileUtils.fileExists(id1401549451)) {
            // A registered project with the flag set is kept on disk; it is flushed before its
            // stores close so pending data is written.
            if (uk.co.mivotor.seospider.dbproject.id2140107084.id2140107084(id_2.id(), id1401549451)
                    && id2140107084_2) {
                //Close and don't delete open project
                freeMemory.call();
                // Flush must run before the state becomes TORN_DOWN, because flush does nothing
                // afterwards.
                flush();
                linkStore.id();
                dataStore.id1985089059();
                uk.co.mivotor.seospider.dbproject.id2140107084.id(id1401549451);

            } else {
                //Delete temporary non saved crawls
                linkStore.id();
                dataStore.id1985089059();
                uk.co.mivotor.seospider.dbproject.id2140107084.id(id1401549451);
                SFFileUtils.forceDelete(id1401549451);
            }
        }

        crawlState = CrawlState.TORN_DOWN;
    }

    @Override
    public final synchronized void flush() {

        // Guards against writing to a data store already closed by tearDown.
        if (crawlState != CrawlState.TORN_DOWN) {
            dataStore.id983268396();
        }
    }

    @Override
    public final void release() {
        dataStore.id1705233355();
    }

    @Override
    public final void saveAs(final File newFile) {
        final uk.co.mivotor.seospider.dbproject.id868855219 versionConfig =
                uk.co.mivotor.seospider.dbproject.id868855219.id2140107084(id1401549451);
        versionConfig.id2140107084(SoftwareVersionUtils.currentVersion());
        versionConfig.id(id1401549451);

        // A crawl not yet registered as a project is registered now, its name taken from the
        // target file name without extension.
        final boolean isTempSave =
                !uk.co.mivotor.seospider.dbproject.id2140107084.id2140107084(id_2.id(), id1401549451);

        if (isTempSave) {
            createProject();

            final String fileName = FilenameUtils.removeExtension(newFile.getName());
            final uk.co.mivotor.seospider.dbproject.id868855219 nameConfig =
                    uk.co.mivotor.seospider.dbproject.id868855219.id2140107084(id1401549451);
            nameConfig.id868855219(fileName);
            nameConfig.id(id1401549451);

            writeSpiderInfo();
            memoryMonitor.id2140107084();
        }
    }

    @Override
    public final void startCrawl() {

        // A second start while running, as after a pause, skips project creation and only resumes
        // the memory monitor.
        if (crawlState != CrawlState.CRAWL_STARTED) {
            crawlState = CrawlState.CRAWL_STARTED;

            createProject();
            writeSpiderInfo();
            memoryMonitor.id2140107084();

        } else {
            memoryMonitor.id();
        }
    }

    @Override
    public final void stopCrawl() {
        memoryMonitor.id868855219();
        crawlState = CrawlState.CRAWL_STOPPED;
    }

    @Override
    public final void saveSpiderInfo() {
        writeSpiderInfo();
    }

    @Override
    public final void pauseCrawl() {
        memoryMonitor.id1401549451();
    }

    @Override
    public final String getDatabaseName(final String crawlID) {
        return uk.co.mivotor.seospider.dbproject.id.id2140107084(id_2.id(), id1401549451)
                .id2140107084();
    }

    @Override
    public final void updateUrlList(final List<String> urlList, final String previousCrawlName) {
        final uk.co.mivotor.seospider.dbproject.id868855219 project =
                uk.co.mivotor.seospider.dbproject.id868855219.id2140107084(id1401549451);
        project.id2140107084(urlList);

        // The previous crawl name replaces only the "Untitled" default; a name the user chose is
        // kept.
        if (project.id().equals("Untitled")) {
            project.id868855219(previousCrawlName);
        }

        project.id(id1401549451);
    }

    @Override
    public final uk.co.mivotor.seospider.storage.id1401549451 getFileStore() {
        return new id2015017031(id_2);
    }

    @Override
    public final uk.co.mivotor.seospider.storage.id1107735001
    getDuplicateProcessor(
                final DuplicateProcessorType duplicateProcessorType,
                final uk.co.mivotor.seospider.m.id2015017031 duplicateProcessorConfig,

                final id1372427427 seoElement) {

        return linkStore.id2140107084(duplicateProcessorType, duplicateProcessorConfig, seoElement);
    }

    @Override
    public final uk.co.mivotor.seospider.storage.id getLinkStore() {
        return new id(dataStore, id868855219_2);
    }

    @Override
    public final seo.spider.util.id317571912<String, String> getMultiMap(final MultiMapId multiMapId) {
        return new id1304219097(dataStore, multiMapId);
    }

    @Override
    public final uk.co.mivotor.seospider.storage.id868855219 getImageErrorTracker(
                final ImageInboundLinkErrorTrackerType imageInboundLinkErrorTrackerType) {

        return new id1107735001(dataStore, imageInboundLinkErrorTrackerType);
    }

    @Override
    public final uk.co.mivotor.seospider.storage.id559426193 getFileListStore() {
        return new uk.co.mivotor.seospider.storage.id559426193(new id2114019864(dataStore));
    }

    @Override
    public final uk.co.mivotor.seospider.storage.id2114019864 getSizeStore() {
        return new uk.co.mivotor.seospider.storage.id2114019864(new id1696527001(dataStore));
    }

    @Override
    public final uk.co.mivotor.seospider.storage.id1906935668 getPageStore() {
        return new id1542920584(dataStore);
    }

    @Override
    public final id722136969 getHostStore() {
        return new id563850404(dataStore);
    }

    @Override
    public uk.co.mivotor.seospider.storage.id1893631463 getRedirectStore() {
        return new id505784386(dataStore);
    }

    @Override
    public final String describeCache(final seo.spider.util.a.id memoryLimitHit) {

        final StringBuilder sb = new StringBuilder();
        sb.append(memoryLimitHit);

        sb.append(", safeLimit: ");
        sb.append(SAFE_LIMIT_PERCENT);
        sb.append("%, cacheStats: ");
        sb.append(dataStore.id().stats());
        sb.append(", cacheSize=");
        sb.append(NumberFormat.DEV.format(dataStore.id().size()));
        sb.append(", MIN_CACHE_SIZE=");
        sb.append(MIN_CACHE_SIZE);

        return sb.toString();
    }

    @Override
    public final boolean isOverLimit(final seo.spider.util.a.id usedMemPercentage) {
        return exceedsMemoryLimit(usedMemPercentage, MIN_CACHE_SIZE);
    }

    @Override
    public final boolean isOverLowLimit(final seo.spider.util.a.id usedMemPercentage) {
        return exceedsMemoryLimit(usedMemPercentage, LOW_CACHE_SIZE);
    }

    @Override
    public final CrawlerStorageMode getStorageMode() {
        return CrawlerStorageMode.DB;
    }

    @Override
    @SneakyThrows
    public final void importData(
            final id2059049524 seoSpider,
            final RateLimitedMessageForwarder<Progress> progressTracker,
            final WasCancelledChecker wasCancelledChecker) {

        // The page count is taken once, before the loop, and serves as the progress total for
        // every store.
        final int pageCount = seoSpider.id1542920584().size();
        BooleanWithReason insertReason = BooleanWithReason.createTrue();
        // Every page is imported once per store, so the work is page count times number of stores.
        for (final uk.co.mivotor.seospider.db.a.id2140107084
                    store : linkStore.id2140107084()) {

            // Each begin is paired with bulkImportEnd in the finally block, so a cancel or failure
            // still ends the bulk import.
            store.bulkImportBegin();

            try {
                int i = 0;
                for (String url : seoSpider.id1542920584().keySet()) {
                    final uk.co.mivotor.seospider.data.id2114019864 page =
                            (uk.co.mivotor.seospider.data.id2114019864) seoSpider.id1542920584().get(url);
                    store.id2140107084(page);
                    i++;

                    final int total = pageCount;
                    final int done = i;
                    final uk.co.mivotor.seospider.db.a.id2140107084 currentStore = store;
                    // The forwarder is rate limited, so most of these updates may be dropped; the
                    // copies above give the lambda fixed values.
                    progressTracker.forward(() -> {
                        final StringBuilder sb = new StringBuilder();
                        sb.append("Importing ");
                        sb.append(currentStore.getTableName());
                        sb.append(" ");
                        sb.append(NumberFormat.USER.format(done));
                        sb.append(" of ");
                        sb.append(NumberFormat.USER.format(total));

                        return new Progress((float) done / total, sb.toString());
                    });
                    // Cancelling here exits through the finally block, so the current store still
                    // ends its bulk import.
                    wasCancelledChecker.check();
                }
            } finally {
                progressTracker.forward(() -> new Progress("Importing duplicates"));
                progressTracker.flush();
                // The first failed result is kept, so a later result does not overwrite it.
                final BooleanWithReason endReason = store.bulkImportEnd();
                if (insertReason.isTrue()) {
                    insertReason = endReason;
                }
            }
        }

        // A failed import surfaces as an IOException; @SneakyThrows lets it pass without a throws
        // clause.
        if (!insertReason.isTrue()) {
            throw new IOException(insertReason.getReason());
        }
    }

    @Override
    public final id1392485746 getStoreFactory() {
        return storeFactory;
    }

    @Override
    public final seo.spider.ui.c.id1906935668
    createPanel(
                final Window mainWindow,
                final id1451210844 seoSpiderSettings,
                final boolean proIsEnabled,
                final id71721463 uiContext,
                final UIStateCoordinator stateCoordinator,
                final seo.spider.results.id1392485746 resultsView,
                final uk.co.mivotor.seospider.api.id868855219 apiMessageReceiver,
                final uk.co.mivotor.seospider.scheduler.c.id1479333333 crawlScheduler,
                final ProductDirs productDirs,
                final CrashHandler crashHandler) {
        return new seo.spider.ui.c.id559426193(
                mainWindow,
                seoSpiderSettings,
                proIsEnabled,
                uiContext,
                stateCoordinator,
                resultsView,
                apiMessageReceiver,
                crawlScheduler,
                productDirs,
                crashHandler);
    }

    @Override
    public final boolean canSave(final File file) {
        return true;
    }

    @Override
    public final boolean isPersistent() {
        return true;
    }

    /**
     * @return The underlying data store
     */
    public final uk.co.mivotor.seospider.data.id1558377816 getDataStore() {
        return dataStore;
    }

    private void createProject() {

        String seoSpiderStyleUrl = "Multiple URLs";
        // A single start URL names the project; several URLs fall back to the fixed label.
        if (id_2.id1392485746().size() == 1) {
            seoSpiderStyleUrl = ((UrlListItem) id_2.id1392485746().get(0)).id();
        }

        final SpiderMode spiderMode = id_2.id563850404().id514874251();

        final String fileName = new File(id1401549451).getName();

        final uk.co.mivotor.seospider.dbproject.id1107735001 newProject =
                new uk.co.mivotor.seospider.dbproject.id1107735001(seoSpiderStyleUrl, spiderMode, fileName);

        newProject.id2140107084(id_2.id());
    }

    private void writeSpiderInfo() {
        final id1644832754 spiderInfo =
                id_2.id1558377816().id2015017031();

        final uk.co.mivotor.seospider.dbproject.id868855219 projectConfig =
                uk.co.mivotor.seospider.dbproject.id868855219.id2140107084(id1401549451);
        projectConfig.id2140107084(spiderInfo.id2140107084());
        projectConfig.id2140107084(spiderInfo.id1401549451());

        projectConfig.id1893631463();

        projectConfig.id(id1401549451);
    }

    /**
     * All three conditions must hold: memory above 80%, at least one cache eviction, and a cache
     * smaller than minCacheSize. Example: 85% used, 10 evictions, 3,000 entries is over
     * MIN_CACHE_SIZE's limit of 4,000 but not the low limit of 1,000.
     */
    private boolean exceedsMemoryLimit(final seo.spider.util.a.id usedMemPercentage, final int minCacheSize) {

        BooleanWithReason verdict = BooleanWithReason.createFalse();

        // The test predicate wins over the real checks, and its reason is logged as "Test
        // Predicate".
        if (memoryTestPredicate.test(usedMemPercentage)) {
            verdict = BooleanWithReason.createTrue("Test Predicate");
        } else if (usedMemPercentage.id2140107084() > SAFE_LIMIT_PERCENT
                && dataStore.id().stats().evictionCount() > 0L
                && dataStore.id().size() < minCacheSize) {

            final StringBuilder sb = new StringBuilder();
            sb.append(usedMemPercentage.id2140107084() + " > " + SAFE_LIMIT_PERCENT);
            sb.append(" && evictionCount: " + dataStore.id().stats().evictionCount() + " > 0");
            sb.append(
                    " && cache size: "
                            + dataStore.id().size()
                            + " < "
                            + minCacheSize);

            verdict = BooleanWithReason.createTrue(sb.toString());
        }

        if (verdict.isTrue()) {
            LOGGER.info("Above crawl mem limit due to {}", verdict.getReason());
        }

        return verdict.isTrue();
    }
}
