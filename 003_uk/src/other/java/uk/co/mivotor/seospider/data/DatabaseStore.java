/*
 * Opens one JDBC connection for the store and builds every table helper on it, passing many of
 * them a counter from the crawler state's SharedTableCounts, the shared string pool and, for some,
 * the config supplier or a context getter. Each table goes through register, which records it in
 * closeables so that closeAll and flushAll later visit the tables in construction order, with the
 * AI tables last. One AI result table is built per provider and kept in a map for lookup. The
 * commit methods act on this same connection, and commitAndClose commits before it closes.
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

import uk.co.mivotor.db.utils.DatabaseErrors;
import uk.co.mivotor.db.utils.DatabaseProvider;
import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.db.AhrefsApiTable;
import uk.co.mivotor.seospider.db.AiResultTable;
import uk.co.mivotor.seospider.db.AmpValidationTable;
import uk.co.mivotor.seospider.db.AxeCoreResultsTable;
import uk.co.mivotor.seospider.db.ChromeConsoleTable;
import uk.co.mivotor.seospider.db.CosineSimilarityDao;
import uk.co.mivotor.seospider.db.CustomExtractionTable;
import uk.co.mivotor.seospider.db.CustomFilterMatchesTable;
import uk.co.mivotor.seospider.db.DuplicateEntry;
import uk.co.mivotor.seospider.db.DuplicateProcessor;
import uk.co.mivotor.seospider.db.DuplicateStore;
import uk.co.mivotor.seospider.db.FilterKeyTable;
import uk.co.mivotor.seospider.db.FilterKeyTable2;
import uk.co.mivotor.seospider.db.FilterTable;
import uk.co.mivotor.seospider.db.Ga4Table;
import uk.co.mivotor.seospider.db.GoogleAnalyticsTable;
import uk.co.mivotor.seospider.db.GoogleSearchConsoleTable;
import uk.co.mivotor.seospider.db.HtmlValidationTable;
import uk.co.mivotor.seospider.db.InlinkCountsDb;
import uk.co.mivotor.seospider.db.ItemTable;
import uk.co.mivotor.seospider.db.KeywordTable;
import uk.co.mivotor.seospider.db.LanguageErrorCountsTableOperations;
import uk.co.mivotor.seospider.db.LanguageErrorTable;
import uk.co.mivotor.seospider.db.LinkScoreTable;
import uk.co.mivotor.seospider.db.LinkTable;
import uk.co.mivotor.seospider.db.LoadedResourcesTable;
import uk.co.mivotor.seospider.db.MajesticApiTableOperations;
import uk.co.mivotor.seospider.db.MozApiTable;
import uk.co.mivotor.seospider.db.MultiMapTable;
import uk.co.mivotor.seospider.db.MultiMapTable2;
import uk.co.mivotor.seospider.db.NearDuplicateTable;
import uk.co.mivotor.seospider.db.PageSpeedTableOperations;
import uk.co.mivotor.seospider.db.RobotsTable;
import uk.co.mivotor.seospider.db.SitemapResultsTableOperations;
import uk.co.mivotor.seospider.db.StorageEntry;
import uk.co.mivotor.seospider.db.UniqueUrlTable;
import uk.co.mivotor.seospider.db.UrlInspectionTable;
import uk.co.mivotor.seospider.db.UrlTable;
import uk.co.mivotor.seospider.storage.StringPool;
import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.seospider.storage.db.ImageIssueType;
import uk.co.mivotor.seospider.storage.db.MultiMapId;

/**
 * Class which abstracts and manages database access
 * 
 */
public final class DatabaseStore {

	/**
	 * Shared by every table the constructor builds, so commit and commitAndClose cover writes made
	 * through any of them.
	 */
	private final Connection connection;
	
	private final UrlTable urlTable;
	private final UniqueUrlTable pageTable;
	private final LinkTable linkTable;
	private final InlinkCountsDb imageTable;
	private final LanguageErrorCountsTableOperations hrefTable;
	private final LanguageErrorTable headingTable;
	private final ChromeConsoleTable metaTable;
	private final CustomFilterMatchesTable hreflangTable;
	private final CustomExtractionTable customExtractionTable;
	private final CustomExtractionTable customJavascriptTable;
	private final LoadedResourcesTable scriptTable;
	private final GoogleAnalyticsTable waitingMapTable;
	private final Ga4Table languageErrorTable;
	private final GoogleSearchConsoleTable chromeConsoleTable;
	private final UrlInspectionTable childStore;
	private final MozApiTable cookieTable;
	private final AhrefsApiTable sitemapTable;
	private final MajesticApiTableOperations cosineTable;
	private final PageSpeedTableOperations axeCoreTable;
	private final LinkScoreTable linkScoreTable;
	private final NearDuplicateTable nearDuplicateTable;
	private final CosineSimilarityDao sessionTable;
	private final RobotsTable robotsTable;
	private final AmpValidationTable canonicalTable;
	private final HtmlValidationTable redirectTable;
	private final MultiMapTable2 multiMapStore;
	private final KeywordTable keywordTable;
	private final FilterKeyTable2 filterKeyStore;
	private final DuplicateStore duplicateStore;
	private final DuplicateProcessorTable duplicateProcessor;
	private final ItemTable storageTable;
	private final SitemapResultsTableOperations bufferTable;
	private final AxeCoreResultsTable annotationTable;
	/**
	 * Filled in the constructor with one entry per provider from AiProviders.getAll; each value is
	 * also held in closeables.
	 */
	private final Map<AiProvider<?>, AiResultTable> tableByKey = new HashMap<>();
	/**
	 * Every registered table in creation order; register's generic bound means only FilterTable
	 * subtypes can be added, and closeAll and flushAll walk this list front to back.
	 */
	private final List<FilterTable> closeables = new ArrayList<>();
	private final DatabaseProvider connectionProvider;
	
	/**
	 * Creates a DatabaseStore
	 */
	public DatabaseStore(final DbContextManager contextManager, final Supplier<SpiderConfigPersistableState> config, final CrawlerStateHolder crawlerState, final StringPool stringPool) {
		
		connectionProvider = contextManager.getDbUtils();
		connection = connectionProvider.connect(Thread.currentThread().getName());

		// The tables below receive these AtomicInteger objects themselves, not their current
		// values, so stores given the same SharedTableCounts share the same counters.
		final SharedTableCounts tableCounts = crawlerState.getFirst();

		// Each field takes the return value of register, so a table is both stored here and listed
		// in closeables; the order of these statements sets the order closeAll and flushAll use.
		urlTable = register(new UrlTable(connection));
		
		pageTable = register(new UniqueUrlTable(connection, crawlerState.getSecond()));
		
		// Must stay after pageTable is assigned because LinkTable takes it as an argument; reading
		// the blank final field earlier would not compile.
		linkTable = register(new LinkTable(connection, pageTable));
		
		imageTable = register(new InlinkCountsDb(connection));
		
		hrefTable = register(new LanguageErrorCountsTableOperations(connection));
				
		// Context getters are passed as method references, so the table calls back into
		// contextManager when it needs the context instead of receiving a value fixed at
		// construction.
		headingTable = register(new LanguageErrorTable(connection, tableCounts.getLanguageErrorTableSize(), stringPool, contextManager::getLanguageErrorContext));
		
		metaTable = register(new ChromeConsoleTable(connection, tableCounts.getChromeConsoleTableSize(), stringPool, contextManager::getDbContext));
		
		hreflangTable = register(new CustomFilterMatchesTable(connection));
		
		// The two custom tables share a class and differ only by table name and by the LinkRecord
		// accessor they are given: getHeaderMap here, getParams for custom_javascript.
		customExtractionTable = register(new CustomExtractionTable("custom_extraction", connection, LinkRecord::getHeaderMap));

		customJavascriptTable = register(new CustomExtractionTable("custom_javascript", connection, LinkRecord::getParams));
		
		// config is a Supplier, so these tables can read the current persisted config each time
		// they call it rather than a copy taken now.
		waitingMapTable = register(new GoogleAnalyticsTable(connection, config, tableCounts.getGaTableSize(), stringPool));
		
		languageErrorTable = register(new Ga4Table(connection, config, tableCounts.getGa4TableSize(), stringPool));
		
		chromeConsoleTable = register(new GoogleSearchConsoleTable(connection, config, tableCounts.getGscTableSize(), stringPool));
		
		childStore = register(new UrlInspectionTable(connection, tableCounts.getUrlInspectionTableSize(), stringPool, contextManager::getPageCache));
		
		cookieTable = register(new MozApiTable(connection, tableCounts.getMozscapeTableSize(), stringPool));
		
		sitemapTable = register(new AhrefsApiTable(connection, tableCounts.getHrefsTableSize(), stringPool));
		
		cosineTable = register(new MajesticApiTableOperations(connection, tableCounts.getMajesticTableSize(), stringPool));
		
		axeCoreTable = register(new PageSpeedTableOperations(connection, tableCounts.getOtherTableSize(), stringPool, contextManager::getStorage));
		
		scriptTable = register(new LoadedResourcesTable(connection));
		
		linkScoreTable = register(new LinkScoreTable(connection, tableCounts.getLinkScoreTableSize(), stringPool));
		
		nearDuplicateTable = register(new NearDuplicateTable(connection, tableCounts.getNearDuplicateTableSize(), stringPool, contextManager::getNearDuplicateContext));
		
		sessionTable = register(new CosineSimilarityDao(connection, tableCounts.getCosineSimilarityTableSize(), stringPool));
		
		robotsTable = register(new RobotsTable(connection, tableCounts.getExtraTableSize(), stringPool));
		
		canonicalTable = register(new AmpValidationTable(connection));
		
		redirectTable = register(new HtmlValidationTable(connection));
		
		multiMapStore = register(new MultiMapTable2(connection));
		
		keywordTable = register(new KeywordTable(connection, tableCounts.getWaitingMapsTableSize()));
		
		filterKeyStore = register(new FilterKeyTable2(connection));
		
		duplicateStore = register(new DuplicateStore(connection));
		
		duplicateProcessor = register(new DuplicateProcessorTable(connection));

		storageTable = register(new ItemTable(connection));
		
		bufferTable = register(new SitemapResultsTableOperations(connection));
		
		annotationTable = register(new AxeCoreResultsTable(connection, tableCounts.getAxeCoreTableSize(), stringPool, contextManager::getAxeCoreContext));
		
		// Built last, one per provider: each table gets that provider's counter from getCountFor,
		// is stored for getTableFor and is registered so closeAll and flushAll reach it too. Both
		// this loop and the SharedTableCounts constructor use AiProviders.getAll, which keeps
		// every provider paired with a counter as long as both see the same providers.
		AiProviders.getAll().forEach(provider -> {
			final AiResultTable table = new AiResultTable(provider, connection, tableCounts.getCountFor(provider), stringPool); 
			tableByKey.put(provider, table);
			register(table);
		});
		
	}

	public final UrlTable getUrlTable() {
		return urlTable;
	}

	public final UniqueUrlTable getPageTable() {
		return pageTable;
	}

	public final LinkTable getLinkTable() {
		return linkTable;
	}

	public final InlinkCountsDb getImageTable() {
		return imageTable;
	}

	public final LanguageErrorCountsTableOperations getHrefTable() {
		return hrefTable;
	}

	public final LanguageErrorTable getHeadingTable() {
		return headingTable;
	}

	public final ChromeConsoleTable getMetaTable() {
		return metaTable;
	}

	public final CustomFilterMatchesTable getHreflangTable() {
		return hreflangTable;
	}

	public final CustomExtractionTable getCustomExtractionTable() {
		return customExtractionTable;
	}

	public final CustomExtractionTable getCustomJavascriptTable() {
		return customJavascriptTable;
	}

	public final LoadedResourcesTable getScriptTable() {
		return scriptTable;
	}

	public final GoogleAnalyticsTable getWaitingMapTable() {
		return waitingMapTable;
	}

	public final Ga4Table getLanguageErrorTable() {
		return languageErrorTable;
	}

	public final GoogleSearchConsoleTable getChromeConsoleTable() {
		return chromeConsoleTable;
	}

	public final UrlInspectionTable getChildStore() {
		return childStore;
	}

	public final MozApiTable getCookieTable() {
		return cookieTable;
	}

	public final AhrefsApiTable getSitemapTable() {
		return sitemapTable;
	}

	public final MajesticApiTableOperations getCosineTable() {
		return cosineTable;
	}

	/**
	 * Package-private, unlike the other getters, so only code in this package can reach this
	 * table.
	 */
	final PageSpeedTableOperations getAxeCoreTable() {
		return axeCoreTable;
	}

	/**
	 * Returns null for a provider that was not in AiProviders.getAll when the store was built,
	 * because the map is only filled in the constructor.
	 */
	public final AiResultTable getTableFor(final AiProvider<?> provider) {
		return tableByKey.get(provider);
	}

	public final LinkScoreTable getLinkScoreTable() {
		return linkScoreTable;
	}

	public final NearDuplicateTable getNearDuplicateTable() {
		return nearDuplicateTable;
	}

	public final CosineSimilarityDao getSessionTable() {
		return sessionTable;
	}

	public final RobotsTable getRobotsTable() {
		return robotsTable;
	}

	public final AmpValidationTable getCanonicalTable() {
		return canonicalTable;
	}

	public final HtmlValidationTable getRedirectTable() {
		return redirectTable;
	}

	/**
	 * Looks up one of the tables held by multiMapStore by its id instead of exposing a field per
	 * table; the filter-key, duplicate and storage getters below use the same keyed lookup.
	 */
	public final MultiMapTable getMultiMap(final MultiMapId table) {
		return multiMapStore.get(table);
	}

	public final KeywordTable getKeywordTable() {
		return keywordTable;
	}

	public final FilterKeyTable getFilterKeyEntry(final FilterKeyType key) {
		return filterKeyStore.get(key);
	}

	public final DuplicateEntry getDuplicateEntry(final DuplicateProcessorType duplicateProcessorType) {
		return duplicateStore.get(duplicateProcessorType);
	}

	public final DuplicateProcessor getDuplicateProcessor(final DuplicateProcessorType duplicateProcessorType) {
		return duplicateProcessor.get(duplicateProcessorType);
	}

	public final StorageEntry getStorageEntry(final ImageIssueType imageIssueType) {
		return storageTable.get(imageIssueType);
	}

	public final AxeCoreResultsTable getAnnotationTable() {
		return annotationTable;
	}

	public final SitemapResultsTableOperations getBufferTable() {
		return bufferTable;
	}
	
	public final void closeAll() {
		// Visits each registered table in registration order and calls createTable on it; an
		// exception from one table stops the walk and leaves the later tables untouched.
		closeables.forEach(FilterTable::createTable);
	}
	
	public final void flushAll() {
		// Same walk over closeables as closeAll, calling close on each table.
		closeables.forEach(FilterTable::close);
	}

	/**
	 * Commit the {@link Connection} and close it.
	 * WARNING: If not connected, or the connection is already closed, the connection will not be updated.
	 */
	public final void commitAndClose() {

		// commit handles its own SQLException, so a failed commit does not stop the close attempt
		// below; only a failure in isClosed or close reaches this catch.
		try {
			commit();
			// Skipping an already closed connection means a second call to commitAndClose does
			// nothing beyond the isClosed checks.
			if (!connection.isClosed()) {
				connection.close();
			}
		} catch (final SQLException e) {
			// Errors are reported at FATAL through DatabaseErrors and are not rethrown here.
			DatabaseErrors.handleSqlException(Level.FATAL, e);
		}

	}
	
	/**
	 * Commit the {@link Connection}.
	 * WARNING: If not connected, or the connection is already closed, the connection will not be updated.
	 */
	public final void commit() {

		try {
			// A closed connection is skipped without error; isClosed can itself throw
			// SQLException, which the same catch handles.
			if(!connection.isClosed()) {
				connection.commit();
			}
		} catch (final SQLException e) {
			DatabaseErrors.handleSqlException(Level.FATAL, e);
		}
	}

	/**
	 * Returns its argument so a field can be assigned and registered in one expression, and the
	 * generic bound keeps the exact table type for that field.
	 */
	private <T extends FilterTable> T register(final T table) {
		closeables.add(table);
		return table;
	}

}
