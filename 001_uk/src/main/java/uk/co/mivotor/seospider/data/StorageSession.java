/*
 * Groups the result tables of one crawl session and hands them out through getters; every table is
 * built on the same JDBC connection. The constructor builds each table in a fixed order and passes
 * it through register. register records the table in registeredComponents, and flushAll and
 * flushAllByLinkType later call create or close on every table in that order. Table sizes come
 * from the primary pool of LinkPools. Several tables also receive the Normaliser or a supplier
 * method from DbContext. close commits, closes cached statements and then closes the connection;
 * commit acts only on an open connection with auto-commit off.
 */
package uk.co.mivotor.seospider.data;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.apache.logging.log4j.Level;

import seo.spider.config.SpiderConfigPersistableState;

import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.tables.AbstractDuplicateTable;
import uk.co.mivotor.seospider.tables.AhrefsApiTable;
import uk.co.mivotor.seospider.tables.AiResultTable;
import uk.co.mivotor.seospider.tables.AmpValidationTable;
import uk.co.mivotor.seospider.tables.AppSettings;
import uk.co.mivotor.seospider.tables.BadImageLinkCountsTable;
import uk.co.mivotor.seospider.tables.ChromeConsoleTable;
import uk.co.mivotor.seospider.tables.CosineSimilarityTable;
import uk.co.mivotor.seospider.tables.CustomExtractionTable;
import uk.co.mivotor.seospider.tables.DbResultUtils;
import uk.co.mivotor.seospider.tables.DuplicateProcessorTable;
import uk.co.mivotor.seospider.tables.DuplicateTypeTable;
import uk.co.mivotor.seospider.tables.FilterKeyTable;
import uk.co.mivotor.seospider.tables.FilterKeyTable2;
import uk.co.mivotor.seospider.tables.GoogleAnalyticsTable;
import uk.co.mivotor.seospider.tables.GoogleSearchConsoleTable;
import uk.co.mivotor.seospider.tables.HreflangTable;
import uk.co.mivotor.seospider.tables.ImageLinksTable;
import uk.co.mivotor.seospider.tables.InlinkCountsTable;
import uk.co.mivotor.seospider.tables.LanguageErrorCountsTable;
import uk.co.mivotor.seospider.tables.LanguageErrorTable;
import uk.co.mivotor.seospider.tables.LinkScoreTable;
import uk.co.mivotor.seospider.tables.LinkTable;
import uk.co.mivotor.seospider.tables.LoadedResourcesTable;
import uk.co.mivotor.seospider.tables.LowRelevanceTable;
import uk.co.mivotor.seospider.tables.MajesticApiTable;
import uk.co.mivotor.seospider.tables.MultiMapRow;
import uk.co.mivotor.seospider.tables.MultiMapTable;
import uk.co.mivotor.seospider.persistence.RedirectTable;
import uk.co.mivotor.seospider.tables.ResultsTable;
import uk.co.mivotor.seospider.tables.SearchAnalyticsTable;
import uk.co.mivotor.seospider.tables.SitemapResultsTable;
import uk.co.mivotor.seospider.tables.SocialMetaTagsTable;
import uk.co.mivotor.seospider.tables.StatementCache;
import uk.co.mivotor.seospider.tables.Table;
import uk.co.mivotor.seospider.tables.StorageTypeTable;
import uk.co.mivotor.seospider.tables.UniqueUrlsTable;
import uk.co.mivotor.seospider.tables.UrlInspectionTable;
import uk.co.mivotor.seospider.persistence.ViewportTable;
import uk.co.mivotor.seospider.tables.WaitingUrlsTable;
import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.seospider.storage.db.MultiMapId;
import uk.co.mivotor.seospider.storage.db.TrackerType;

/**
 * Container for the result tables of a crawl session, all sharing one JDBC connection.
 */
public final class StorageSession
{
    /**
     * JDBC connection shared by all tables of this session.
     */
    private final Connection connection;
    private final DbResultUtils resultUtils;
    private final UniqueUrlsTable uniqueUrls;
    /**
     * Built from uniqueUrls, so uniqueUrls must be constructed before it.
     */
    private final LinkTable links;
    private final InlinkCountsTable inlinkCounts;
    private final LanguageErrorCountsTable languageErrorCounts;
    private final LanguageErrorTable languageErrors;
    private final ChromeConsoleTable chromeConsole;
    private final RedirectTable redirects;
    private final CustomExtractionTable customExtraction;
    /**
     * Same type as customExtraction, but a separate table with its own name and its own PageRecord
     * value source.
     */
    private final CustomExtractionTable customJavaScript;
    private final LoadedResourcesTable loadedResources;
    private final GoogleAnalyticsTable googleAnalytics;
    private final SearchAnalyticsTable searchAnalytics;
    private final GoogleSearchConsoleTable searchConsole;
    private final UrlInspectionTable urlInspection;
    private final ImageLinksTable imageLinks;
    private final AhrefsApiTable ahrefs;
    private final MajesticApiTable majestic;
    private final ResultsTable results;
    private final LinkScoreTable linkScores;
    private final AppSettings appSettings;
    private final CosineSimilarityTable cosineSimilarity;
    private final LowRelevanceTable lowRelevance;
    private final AmpValidationTable ampValidation;
    private final ViewportTable viewport;
    private final SocialMetaTagsTable socialMetaTags;
    /**
     * Read only through getMultiMap, which asks it for the MultiMapRow belonging to a MultiMapId.
     */
    private final MultiMapTable multiMaps;
    private final WaitingUrlsTable waitingUrls;
    /**
     * Read only through getFilterTable, which asks it for the sub-table of a FilterKeyType.
     */
    private final FilterKeyTable filterKeys;
    private final DuplicateTypeTable duplicateTables;
    /**
     * Keyed by DuplicateProcessorType like duplicateTables, but a separate object reached through
     * getStoredDuplicateTable.
     */
    private final DuplicateProcessorStore duplicateStore;
    private final StorageTypeTable trackerTables;
    private final SitemapResultsTable sitemapResults;
    private final HreflangTable hreflang;
    /**
     * Filled in the constructor with one AiResultTable per provider. getComponent returns null for
     * any provider that is not in the map.
     */
    private final Map<AiProvider<?>, AiResultTable> componentsByKey;
    /**
     * Holds every table the constructor builds, in creation order. flushAll and flushAllByLinkType
     * walk this list in that order.
     */
    private final List<Table> registeredComponents;

    /**
     * Opens a new connection through the DbContext's database utilities, named after the current
     * thread. It then delegates to the five-argument constructor, so close later closes that
     * connection too.
     */
    public StorageSession(
        DbContext context,
        Supplier<SpiderConfigPersistableState> configSupplier,
        LinkPools pools,
        Normaliser normaliser)
    {
        this(
            context,
            configSupplier,
            pools,
            normaliser,
            context.getDbUtils().connect(Thread.currentThread().getName()));
    }

    /**
     * Uses a caller-supplied database connection, which {@link #close()} closes.
     *
     * @param conn JDBC connection to use within this StorageSession.
     */
    public StorageSession(
        final DbContext dbContext,
        final Supplier<SpiderConfigPersistableState> configState,
        final LinkPools linkPools,
        final Normaliser coreNormaliser,
        final Connection conn)
    {
        // Both collections must exist before the first register call below, because register adds
        // to registeredComponents.
        componentsByKey = new HashMap<>();
        registeredComponents = new ArrayList<>();
        connection = conn;

        // The primary pool supplies the sizes passed to most of the tables below; the secondary
        // pool goes only to UniqueUrlsTable.
        final SharedTableCounts counts = linkPools.getPrimaryPool();

        // register returns its argument, so each line assigns and registers a table in one step.
        // The order of these lines is the order in which create and close later run.
        resultUtils = register(new DbResultUtils(connection));
        uniqueUrls = register(new UniqueUrlsTable(connection, linkPools.getSecondaryPool()));
        // Takes uniqueUrls, so this line must stay after the one that builds it.
        links = register(new LinkTable(connection, uniqueUrls));
        inlinkCounts = register(new InlinkCountsTable(connection));
        languageErrorCounts = register(new LanguageErrorCountsTable(connection));
        languageErrors = register(new LanguageErrorTable(connection, counts.getLanguageErrorTableSize(), coreNormaliser, dbContext::getCoreTables));
        chromeConsole = register(new ChromeConsoleTable(connection, counts.getChromeConsoleDataTableSize(), coreNormaliser, dbContext::getCoreIndexes));
        redirects = register(new RedirectTable(connection));
        // The table name and the PageRecord method reference are the only things that differ
        // between this table and customJavaScript below.
        customExtraction = register(new CustomExtractionTable(
            "custom_extraction",
            connection,
            PageRecord::getHeadingsByLevel));
        customJavaScript = register(new CustomExtractionTable(
            "custom_javascript",
            connection,
            PageRecord::getHeadingsTextByLevel));
        // The three tables built from configState receive the Supplier itself rather than a value
        // read now.
        googleAnalytics = register(new GoogleAnalyticsTable(connection, configState, counts.getGaTableSize(), coreNormaliser));
        searchAnalytics = register(new SearchAnalyticsTable(connection, configState, counts.getGa4TableSize(), coreNormaliser));
        searchConsole = register(new GoogleSearchConsoleTable(connection, configState, counts.getGscTableSize(), coreNormaliser));
        urlInspection = register(new UrlInspectionTable(connection, counts.getUrlInspectionTableSize(), coreNormaliser, dbContext::getCoreQueues));
        imageLinks = register(new ImageLinksTable(connection, counts.getMozscapeTableSize(), coreNormaliser));
        ahrefs = register(new AhrefsApiTable(connection, counts.getHrefsTableSize(), coreNormaliser));
        majestic = register(new MajesticApiTable(connection, counts.getMajesticTableSize(), coreNormaliser));
        // The DbContext method references passed here and to several other tables are handed over
        // unevaluated. Each table decides when to call them.
        results = register(new ResultsTable(connection, counts.getOtherTableSize(), coreNormaliser, dbContext::getCoreRows));
        loadedResources = register(new LoadedResourcesTable(connection));
        linkScores = register(new LinkScoreTable(connection, counts.getLinkScoreTableSize(), coreNormaliser));
        appSettings = register(new AppSettings(connection, counts.getNearDuplicateTableSize(), coreNormaliser, dbContext::getLocalFilters));
        cosineSimilarity = register(new CosineSimilarityTable(connection, counts.getCosineSimilarityTableSize(), coreNormaliser));
        lowRelevance = register(new LowRelevanceTable(connection, counts.getOtherTableSize2(), coreNormaliser));
        ampValidation = register(new AmpValidationTable(connection));
        viewport = register(new ViewportTable(connection));
        socialMetaTags = register(new SocialMetaTagsTable(connection));
        multiMaps = register(new MultiMapTable(connection));
        waitingUrls = register(new WaitingUrlsTable(connection, counts.getWaitingMapsTableSize()));
        filterKeys = register(new FilterKeyTable(connection));
        duplicateTables = register(new DuplicateTypeTable(connection));
        duplicateStore = register(new DuplicateProcessorStore(connection));
        trackerTables = register(new StorageTypeTable(connection));
        sitemapResults = register(new SitemapResultsTable(connection));
        // Last fixed table; the AI provider tables that follow are appended after it in
        // registeredComponents.
        hreflang = register(new HreflangTable(connection, counts.getAxeCoreDataTableSize(), coreNormaliser, dbContext::getLocalCheckpoints));
        // One table per provider returned by AiProviders.getProviders(); each is both keyed for
        // getComponent and registered, so it is flushed and closed with the rest.
        AiProviders.getProviders().forEach(
            aiProvider ->
            {
                // Each provider's table is sized by that provider's own entry from
                // counts.getAiTableSize.
                final AiResultTable table =
                    new AiResultTable(aiProvider, connection, counts.getAiTableSize(aiProvider), coreNormaliser);
                // If the provider list contains the same provider twice, the map keeps the later
                // table while both tables stay registered.
                componentsByKey.put(aiProvider, table);
                register(table);
            });
    }

    public final DbResultUtils getResultUtils()
    {
        return resultUtils;
    }

    public final UniqueUrlsTable getUniqueUrls()
    {
        return uniqueUrls;
    }

    public final LinkTable getLinks()
    {
        return links;
    }

    public final InlinkCountsTable getInlinkCounts()
    {
        return inlinkCounts;
    }

    public final LanguageErrorCountsTable getLanguageErrorCounts()
    {
        return languageErrorCounts;
    }

    public final LanguageErrorTable getLanguageErrors()
    {
        return languageErrors;
    }

    public final ChromeConsoleTable getChromeConsole()
    {
        return chromeConsole;
    }

    public final RedirectTable getRedirects()
    {
        return redirects;
    }

    public final CustomExtractionTable getCustomExtraction()
    {
        return customExtraction;
    }

    public final CustomExtractionTable getCustomJavaScript()
    {
        return customJavaScript;
    }

    public final LoadedResourcesTable getLoadedResources()
    {
        return loadedResources;
    }

    public final GoogleAnalyticsTable getGoogleAnalytics()
    {
        return googleAnalytics;
    }

    public final SearchAnalyticsTable getSearchAnalytics()
    {
        return searchAnalytics;
    }

    public final GoogleSearchConsoleTable getSearchConsole()
    {
        return searchConsole;
    }

    public final UrlInspectionTable getUrlInspection()
    {
        return urlInspection;
    }

    public final ImageLinksTable getImageLinks()
    {
        return imageLinks;
    }

    public final AhrefsApiTable getAhrefs()
    {
        return ahrefs;
    }

    public final MajesticApiTable getMajestic()
    {
        return majestic;
    }

    /**
     * Package-private, unlike the other getters, so only code in this package can reach the
     * results table.
     */
    final ResultsTable getResults()
    {
        return results;
    }

    /**
     * @param key The key for a particular AI result component.
     * @return The stored AI result component for the given key, or {@code null} if no such component exists.
     */
    public final AiResultTable getComponent(final AiProvider<?> key)
    {
        return componentsByKey.get(key);
    }

    public final LinkScoreTable getLinkScores()
    {
        return linkScores;
    }

    public final AppSettings getAppSettings()
    {
        return appSettings;
    }

    public final CosineSimilarityTable getCosineSimilarity()
    {
        return cosineSimilarity;
    }

    public final LowRelevanceTable getLowRelevance()
    {
        return lowRelevance;
    }

    public final AmpValidationTable getAmpValidation()
    {
        return ampValidation;
    }

    public final ViewportTable getViewport()
    {
        return viewport;
    }

    public final SocialMetaTagsTable getSocialMetaTags()
    {
        return socialMetaTags;
    }

    /**
     * This and the other keyed getters below do not return a stored field. They ask a container
     * table for the sub-table that matches the key.
     */
    public final MultiMapRow getMultiMap(final MultiMapId key)
    {
        return multiMaps.tableFor(key);
    }

    public final WaitingUrlsTable getWaitingUrls()
    {
        return waitingUrls;
    }

    public final FilterKeyTable2 getFilterTable(final FilterKeyType key)
    {
        return filterKeys.tableFor(key);
    }

    public final DuplicateProcessorTable getDuplicateTable(final DuplicateProcessorType key)
    {
        return duplicateTables.tableFor(key);
    }

    public final AbstractDuplicateTable getStoredDuplicateTable(final DuplicateProcessorType key)
    {
        return duplicateStore.tableFor(key);
    }

    public final BadImageLinkCountsTable getTrackerTable(final TrackerType key)
    {
        return trackerTables.tableFor(key);
    }

    public final SitemapResultsTable getSitemapResults()
    {
        return sitemapResults;
    }

    public final HreflangTable getHreflang()
    {
        return hreflang;
    }

    /**
     * Calls create on each registered table in registration order. Nothing catches exceptions
     * here, so a failure in one table stops the loop before the later tables are reached.
     */
    public final void flushAll()
    {
        for (final Table component : registeredComponents)
        {
            component.create();
        }
    }

    /**
     * Calls close on each registered table in registration order. It does not commit and does not
     * close the connection.
     */
    public final void flushAllByLinkType()
    {
        for (final Table component : registeredComponents)
        {
            component.close();
        }
    }

    public final void close()
    {
        try
        {
            // Commit runs first so pending work is saved before statements and the connection are
            // closed. commit handles its own SQLException.
            commit();
            // Statements cached for this connection are closed before the connection itself.
            StatementCache.closeAll(connection);
            // Skips a connection that is already closed, so a second call to close does not close
            // it again.
            if (!connection.isClosed())
            {
                connection.close();
            }
        }
        catch (SQLException exception)
        {
            // The SQLException is passed to DbTableUtils at FATAL level instead of being thrown to
            // the caller.
            DbTableUtils.handleSqlException(Level.FATAL, exception);
        }
    }

    /**
     * Commits all database change that have occurred in the current transaction.
     */
    public final void commit()
    {
        try
        {
            // Under JDBC, calling commit in auto-commit mode throws, and each statement is already
            // committed there, so that case is skipped. A closed connection is skipped as well.
            if (!connection.isClosed() && !connection.getAutoCommit())
            {
                connection.commit();
            }
        }
        catch (SQLException exception)
        {
            DbTableUtils.handleSqlException(Level.FATAL, exception);
        }
    }

    /**
     * Adds the table to registeredComponents and returns the same object with its own static type,
     * so the constructor can assign the result straight to a typed field.
     */
    private <T extends Table> T register(final T component)
    {
        registeredComponents.add(component);
        return component;
    }
}
