/*
 * Single entry point to the crawl storage layer. It covers lifecycle calls such as init, load,
 * loadFrom, commit, flush, clearStorage and shutdown, and exposes each data structure the crawl
 * uses: the string pool, URL set, count stores, language error counts, multimaps and record store.
 * It also answers setting lookups, reports the storage mode, says whether a file is supported and
 * whether storage is ready, and builds the listener and file menu that depend on the chosen
 * storage. Callers reach crawl data through these accessors rather than by building stores
 * themselves.
 */
package uk.co.mivotor.seospider.storage;

import java.io.File;
import java.io.IOException;

import javafx.stage.Window;

import seo.spider.config.StorageMode;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.PageValueProvider;
import seo.spider.spider.QueueManager;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.ResultsState;
import seo.spider.ui.ViewCallbacks;
import seo.spider.ui.menu.DefaultFileMenu;
import seo.spider.util.MultiValueMap;
import seo.spider.util.settings.SettingKey;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.seospider.scheduler.display.ScheduleMenuFactory;
import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;
import uk.co.mivotor.seospider.storage.db.ImageIssueType;
import uk.co.mivotor.seospider.storage.db.MultiMapId;
import uk.co.mivotor.utils.crashreport.CrashContext;
import uk.co.mivotor.utils.progress.InterruptibleCheck;
import uk.co.mivotor.utils.utils.AppInfo;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;

public interface StorageFacade
{
    void clearStorage();
    void flush();
    void load();
    void loadFrom(final File target);
    void init();
    void setEnabled(final boolean enabled);
    void shutdown();
    void commit();
    /**
     * resolve and store form a string key-value lookup.
     */
    String resolve(final String value);
    void store(final String key, final String value);
    DataSource dataLoader();
    ResultsWriter createListener(final DuplicateProcessorType type, final UrlListView higherLevelDomains, final PageValueProvider pageValueProvider);
    StoreFactory storageFactory();
    /**
     * One multimap per MultiMapId, so different ids keep their values apart.
     */
    MultiValueMap<String, String> multiMap(final MultiMapId id);
    KeySet stringStore(final ImageIssueType type);
    UrlDataStore countsStore();
    InlinkCountsDatabase inLinkCounts();
    /**
     * Returns the wrapper shown in LanguageErrorCountsMap, which syncs per-language error counts
     * with crawled data.
     */
    LanguageErrorCountsMap languageErrorCounts();
    /**
     * The URL set exposes poll, contains and removeIf over encoded URLs, as declared in UrlSet.
     */
    UrlSet urlSet();
    RecordStore dataStore();
    Normaliser stringPool();
    String settingValue(final SettingKey key);
    boolean isEnabled(final SettingKey key);
    boolean isSet(final SettingKey key);
    StorageMode storageMode();
    /**
     * Rebuilds the crawl queue from storage, reporting progress through a rate-limited forwarder
     * and checking for interruption. I/O failures surface as IOException.
     */
    void loadQueue(final QueueManager queueManager, final RateLimitedMessageForwarder<Progress> consumer, final InterruptibleCheck interruptibleAction) throws IOException;
    FilterTypeMap filterTypes();
    DefaultFileMenu createFileMenu(final Window parent, final ViewCallbacks viewCallbacks, final boolean simpleUx, final MainWindowController controller, final ResultsState currentTaskData, final CrawlSessionResults resultsManager, final ApiManager apiManager, final ScheduleMenuFactory taskDataSource, final AppInfo appInfo, final CrashContext crashContext);
    boolean isSupported(final File file);
    boolean isReady();
}
