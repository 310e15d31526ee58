/*
 * Stores per-url result objects in one wide urls table, keyed by the url column, and reads them
 * back. The constructor wraps every SQL statement in a LazyStatement bound to one shared
 * connection. The public methods bind parameters, run the statement and pass SQL failures to
 * DbTableUtils.handleSqlException instead of throwing them. insert writes every column by position
 * and pads list data into fixed-width slot groups. find rebuilds the object by column name and
 * uses the stored counts to decide how many slots to read, so both sides must agree on columns,
 * padding, enum ordinals and names, serialised blobs and the 32 setting of the encoded set.
 * Targeted update methods rewrite single columns after insert, and the blob readers return one
 * serialised column each.
 */
package uk.co.mivotor.seospider.tables;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderStructuredDataConfig;

import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.db.utils.ResultSetGetters;
import uk.co.mivotor.db.utils.ResultGetter;
import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.seospider.db.LazyStatement;
import uk.co.mivotor.seospider.data.Heading;
import uk.co.mivotor.seospider.network.httpclient.HttpVersion;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

/**
 * Implements Table through create and close. close does nothing, so the connection belongs to
 * whoever passed it in.
 */
public class DbResultUtils implements Table {

	private static final Logger LOG = LogManager.getLogger(DbResultUtils.class);

	/**
	 * Single-parameter lookup by the url column; {0} is filled in by MessageFormat with the column
	 * list, as the constants below do.
	 */
	private static final String SELECT_BY_URL = "SELECT {0} FROM urls WHERE " + DbColumnUtils.id.getName() + " = ?";
	/**
	 * Selects every column, because the full read below pulls values by column name from one row.
	 */
	private static final String SELECT_ALL = MessageFormat.format(SELECT_BY_URL, StringUtils.join(DbTableUtils.getColumnNames(DbColumnUtils.getColumnsWithoutBodies()), ", "));
	/**
	 * Used by selectHtml. Both columns are the ones that insert binds at positions 11 and 12
	 * through their own SQL types.
	 */
	private static final String SELECT_TITLE_AND_META = MessageFormat.format(SELECT_BY_URL,
			StringUtils.join(List.of(DbColumnUtils.originalContent.getName(), DbColumnUtils.renderedContent.getName()), ", "));
	/**
	 * The statement text is built by DbTableUtils.createTableSql over every column, and insert
	 * binds its parameters by position against it, so the column order of getAllColumns fixes
	 * those positions.
	 */
	private static final String INSERT = DbTableUtils.createTableSql("urls", DbColumnUtils.getAllColumns());
	private static final String DELETE = "DELETE FROM urls WHERE " + DbColumnUtils.id.getName() + " = ?";
	/**
	 * Template for single-column updates. {0} becomes the column name, the first parameter is the
	 * new value and the second is the url.
	 */
	private static final String UPDATE_BY_URL = "UPDATE urls SET " + "{0}" + " = ? WHERE " + DbColumnUtils.id.getName() + " = ?";
	/**
	 * Used by updateCrawlDepth.
	 */
	private static final String UPDATE_FIELD = MessageFormat.format(UPDATE_BY_URL, DbColumnUtils.crawlDepth.getName());
	/**
	 * Only the first column of each title list is written, together with the two counts; any later
	 * title columns keep whatever the insert stored.
	 */
	private static final String UPDATE_TITLES = "UPDATE urls SET " + DbColumnUtils.titles.get(0).getName() + " = ?,  " + DbColumnUtils.titlesJs.get(0).getName() + " = ?,  " + DbColumnUtils.numTitles.getName() + " = ?,  " + DbColumnUtils.numTitlesJs.getName() + " = ? WHERE " + DbColumnUtils.id.getName() + " = ?";
	/**
	 * Used by updateSimilarityMatchPercentage.
	 */
	private static final String UPDATE_COUNT = MessageFormat.format(UPDATE_BY_URL, DbColumnUtils.similarityMatchPercentage.getName());
	/**
	 * Used by updateSegments. find decodes the same segments column with IntSetDecoder.
	 */
	private static final String UPDATE_ENCODED_SET = MessageFormat.format(UPDATE_BY_URL, DbColumnUtils.segments.getName());
	/**
	 * Each blob query reads one serialised column for one url, and selectBytes binds that url as
	 * parameter 1.
	 */
	private static final String SELECT_FIRST_BLOB = uk.co.mivotor.utils.sqlbuilder.SqlBuilder.create().select(DbColumnUtils.htmlFormCollection.getName()).from("urls").where(DbColumnUtils.id.getName() + " = ?").build();
	private static final String SELECT_SECOND_BLOB = uk.co.mivotor.utils.sqlbuilder.SqlBuilder.create().select(DbColumnUtils.httpRequestHeaderCollection.getName()).from("urls").where(DbColumnUtils.id.getName() + " = ?").build();
	private static final String SELECT_THIRD_BLOB = uk.co.mivotor.utils.sqlbuilder.SqlBuilder.create().select(DbColumnUtils.httpResponseHeaderCollection.getName()).from("urls").where(DbColumnUtils.id.getName() + " = ?").build();
	private static final String SELECT_FOURTH_BLOB = uk.co.mivotor.utils.sqlbuilder.SqlBuilder.create().select(DbColumnUtils.cookieCollection.getName()).from("urls").where(DbColumnUtils.id.getName() + " = ?").build();

	/**
	 * Every statement is prepared once in the constructor and reused on each call. Bound
	 * parameters live on the shared statement, so two calls using the same statement must not
	 * interleave.
	 */
	private LazyStatement selectAll;
	private LazyStatement selectTitleAndMeta;
	private LazyStatement insert;
	private LazyStatement delete;
	private LazyStatement updateField;
	private LazyStatement updateTitles;
	private LazyStatement updateCount;
	private LazyStatement updateEncodedSet;
	private LazyStatement selectFirstBlob;
	private LazyStatement selectSecondBlob;
	private LazyStatement selectThirdBlob;
	private LazyStatement selectFourthBlob;
	/**
	 * Index i holds the statement that writes meta name and content slot i. The alternate list
	 * writes the JS column group, and updateMetaDescription picks the list and the index.
	 */
	private List<LazyStatement> metaDescriptionUpdates = new ArrayList<>();
	private List<LazyStatement> alternateMetaDescriptionUpdates = new ArrayList<>();

	// The database connection
	private Connection connection;

	/**
	 * Prepares all statements against the given connection, so the urls table and its columns must
	 * already be in the form these statements name when the constructor runs.
	 */
	public DbResultUtils(Connection connection) {
		this.connection = connection;
		selectAll = LazyStatement.of(this.connection, SELECT_ALL);
		selectTitleAndMeta = LazyStatement.of(this.connection, SELECT_TITLE_AND_META);
		insert = LazyStatement.of(this.connection, INSERT);
		delete = LazyStatement.of(this.connection, DELETE);
		updateField = LazyStatement.of(this.connection, UPDATE_FIELD);
		updateTitles = LazyStatement.of(this.connection, UPDATE_TITLES);
		updateCount = LazyStatement.of(this.connection, UPDATE_COUNT);
		updateEncodedSet = LazyStatement.of(this.connection, UPDATE_ENCODED_SET);
		selectFirstBlob = LazyStatement.of(this.connection, SELECT_FIRST_BLOB);
		selectSecondBlob = LazyStatement.of(this.connection, SELECT_SECOND_BLOB);
		selectThirdBlob = LazyStatement.of(this.connection, SELECT_THIRD_BLOB);
		selectFourthBlob = LazyStatement.of(this.connection, SELECT_FOURTH_BLOB);

		// Builds one update per meta description slot, for both the primary and the alternate
		// variant, so 20 of each. The slot is chosen by index in the meta description update
		// method, so an index of 20 or more has no statement and List.get throws.
		for (int i = 0; i < 20; i++) {
			// Column names are taken from the MetaTagDbColumns lists by index, so each of those
			// lists must hold at least 20 entries or get(i) throws while the constructor runs.
			final String metaUpdateSql = "UPDATE urls SET " + uk.co.mivotor.seospider.data.MetaTagDbColumns.META_NAMES.get(i).getName() + " = ?," +
					uk.co.mivotor.seospider.data.MetaTagDbColumns.META_CONTENTS.get(i).getName() + " = ?," +
					uk.co.mivotor.seospider.data.MetaTagDbColumns.NUM_META.getName() + " = ? " +
					"WHERE " + DbColumnUtils.id.getName() + " = ?";
			metaDescriptionUpdates.add(LazyStatement.of(this.connection, metaUpdateSql));
			final String alternateMetaUpdateSql = "UPDATE urls SET " + uk.co.mivotor.seospider.data.MetaTagDbColumns.META_NAMES_JS.get(i).getName() + " = ?," +
					uk.co.mivotor.seospider.data.MetaTagDbColumns.META_CONTENTS_JS.get(i).getName() + " = ?," +
					uk.co.mivotor.seospider.data.MetaTagDbColumns.NUM_META_JS.getName() + " = ? " +
					"WHERE " + DbColumnUtils.id.getName() + " = ?";
			alternateMetaDescriptionUpdates.add(LazyStatement.of(this.connection, alternateMetaUpdateSql));
		}
	}

	/**
	 * Creates the urls table and the index on the url column. It returns at once if the table
	 * already exists, so an existing table's columns are never altered here.
	 */
	@Override
	public void create() {
		if (DbTableUtils.tableExists(connection, "urls")) {
			return;
		}

		try {
			DbTableUtils.createTable(connection, "urls", DbColumnUtils.getAllColumns());
			// Index on the url column, which every WHERE clause in this class filters on.
			DbTableUtils.createIndex(connection, "urls_encoded_url_index", "urls", Collections.singletonList(DbColumnUtils.id));
		} catch (SQLException e) {
			// create declares no checked exception, so a failure to create the table or the index
			// is handed to handleSqlException at FATAL level.
			DbTableUtils.handleSqlException(Level.FATAL, e);
		}
	}

	/**
	 * Nothing to release. The statements and the connection are left open.
	 */
	@Override
	public void close() {
	}

	/**
	 * Inserts one full row. Parameters are positional, so every set call must stay in the exact
	 * column order of the insert statement, and any added column needs its setter in the matching
	 * place.
	 */
	public final void insert(uk.co.mivotor.seospider.data.AmpResult url) {
		try {
			// Parameters are bound in the column order of the insert statement
			final LazyStatement table = this.insert;
			table.get().setString(1, url.getUrl());
			table.get().setString(2, url.getLang());
			table.get().setInt(3, url.getStatusCode());
			table.get().setLong(4, url.getResponseTimeMillis());
			table.get().setString(5, url.getDescription());
			table.get().setInt(6, url.getSizeBytes());
			table.get().setString(7, url.getLastModified());
			table.get().setInt(8, url.getCrawlDepth());
			table.get().setBoolean(9, url.isInternal());
			table.get().setString(10, url.getContentType());
			// These two positions are bound through their column's own SQL type rather than a
			// fixed setter. Position 11 takes getCharset and 12 takes getLanguage, and selectHtml
			// reads these same two columns back.
			DbColumnUtils.originalContent.getSqlType().set(table.get(), 11, url.getCharset());
			DbColumnUtils.renderedContent.getSqlType().set(table.get(), 12, url.getLanguage());
			table.get().setInt(13, url.getPrimary().getWordCount());
			table.get().setInt(14, url.getSecondary().getWordCount());
			table.get().setInt(15, url.getReadability().getTotalSentences());
			table.get().setDouble(16, url.getReadability().getAverageWordsPerSentence());
			table.get().setDouble(17, url.getReadability().getReadabilityScore());
			table.get().setInt(18, url.getCrawlCount());
			table.get().setInt(19, url.getRedirectCount());
			table.get().setBoolean(20, url.isForceEscapedForm());
			table.get().setBoolean(21, url.isRobotsBlocked());
			table.get().setString(22, url.getMatchedRobotsLine());
			table.get().setString(23, url.getRootUrl());
			table.get().setDouble(24, url.getTextRatio());
			table.get().setInt(25, url.getOutboundLinkCounts().getNumInternalOutlinks());
			table.get().setInt(26, url.getOutboundLinkCounts().getNumExternalOutlinks());
			table.get().setInt(27, url.getOutboundLinkCounts().getNumUniqueInternalOutlinks());
			table.get().setInt(28, url.getOutboundLinkCounts().getNumUniqueExternalOutlinks());
			table.get().setInt(29, url.getOutboundLinkCounts().getNumJsUniqueInternalOutlinks());
			table.get().setInt(30, url.getOutboundLinkCounts().getNumJsUniqueExternalOutlinks());
			table.get().setBoolean(31, url.isLoaded());
			table.get().setBoolean(32, url.isAmp());
			table.get().setBoolean(33, url.hasHstsHeader());
			table.get().setBoolean(34, url.hasCspHeader());
			table.get().setBoolean(35, url.hasContentTypeHeader());
			table.get().setBoolean(36, url.hasFrameOptionsHeader());
			table.get().setBoolean(37, url.hasReferrerPolicy());
			// Stored as the enum ordinal, which find maps back through HttpVersion.values().
			table.get().setInt(38, url.getHttpVersion().ordinal());
			table.get().setBoolean(39, url.hasValidBookmark());
			table.get().setLong(40, url.getCrawlTimestamp());
			// Positions 41 to 44 hold the serialised forms, in order: forms, request headers,
			// response headers and cookies. The four blob readers return these bytes exactly as
			// stored.
			DbColumnUtils.htmlFormCollection.getSqlType().set(table.get(), 41, uk.co.mivotor.seospider.data.htmlforms.HtmlFormCollection.serialize(url.getForms()));
			DbColumnUtils.httpRequestHeaderCollection.getSqlType().set(table.get(), 42, uk.co.mivotor.seospider.data.httpheaders.HttpHeaderCollection.serialize(url.getRequestHeaders()));
			DbColumnUtils.httpResponseHeaderCollection.getSqlType().set(table.get(), 43, uk.co.mivotor.seospider.data.httpheaders.HttpHeaderCollection.serialize(url.getResponseHeaders()));
			DbColumnUtils.cookieCollection.getSqlType().set(table.get(), 44, uk.co.mivotor.seospider.data.cookies.CookieCollection.serialize(url.getCookies()));

			// From here on the positions are counted rather than fixed, because each group writes
			// a size followed by a fixed number of slots. With idx at 45, the two string groups
			// take 3 each and end at 51, and the two heading groups take 5 each and end at 61.
			int idx = 45;
			// Primary comes first and takes 45 to 47, then secondary takes 48 to 50. Swapping the
			// calls would swap which mode lands in which title columns.
			idx = writeStrings(url::getPrimary, idx, table.get());
			idx = writeStrings(url::getSecondary, idx, table.get());

			// Primary H1s take 51 to 55 and secondary H1s take 56 to 60, each as a count, two
			// texts and then two source names.
			idx = writeHeadings(url::getPrimary, idx, table.get());
			idx = writeHeadings(url::getSecondary, idx, table.get());

			// The full size is stored, but only the first two texts and the first two sources are
			// written. Missing entries are written as empty strings so the column count never
			// changes. From 61 this group uses 61 to 65.
			table.get().setInt(idx++, url.getH2s().size());
			for (int i = 0; i < 2; i++) {
				String headingText = "";
				if (i < url.getH2s().size()) {
					headingText = url.getH2s().get(i).getContent();
				}

				table.get().setString(idx++, headingText);
			}
			// Texts are written before sources, which matches the paired text and source column
			// lists that readHeading uses for the H2 group.
			for (int i = 0; i < 2; i++) {
				String headingSource = "";
				if (i < url.getH2s().size()) {
					headingSource = url.getH2s().get(i).getSource().name();
				}

				table.get().setString(idx++, headingSource);
			}

			// Size and then exactly 20 string slots, padded with empty strings. With idx at 66
			// this group uses 66 to 86.
			table.get().setInt(idx++, url.getXRobotsTags().size());
			for (int i = 0; i < 20; i++) {
				String entry = "";
				if (i < url.getXRobotsTags().size()) {
					entry = url.getXRobotsTags().get(i);
				}

				table.get().setString(idx++, entry);
			}

			final uk.co.mivotor.seospider.structured.data.raw.RawStructuredData structuredData = url.getStructuredData().orElse(null);
			// Structured data is always written as a byte array, empty when absent; the read side
			// treats a null or zero-length array as no structured data.
			byte[] structuredDataBytes = new byte[0];
			if (structuredData != null) {
				final uk.co.mivotor.utils.serialisation.SerialisationBuffer output = new uk.co.mivotor.utils.serialisation.SerialisationBuffer();
				// If writeTo raises an IOException, it reaches the IOException handler below
				// instead of the SQL path.
				uk.co.mivotor.seospider.structured.data.raw.RawStructuredData.writeTo(structuredData, output.getObjectStream());
				structuredDataBytes = output.toByteArray();
			}
			// After the X-robots group idx is 87, so the structured data takes 87, the keywords
			// take 88, and the meta helpers start at 89.
			DbColumnUtils.serialisedStructuredData.getSqlType().set(table.get(), idx++, structuredDataBytes);
			table.get().setString(idx++, url.getKeywords());

			// Both helpers bind their own columns and return the next free index. The inner call
			// runs first, so its columns come before the outer helper's.
			idx = uk.co.mivotor.seospider.data.MetaRefreshColumns.bindLinks(uk.co.mivotor.seospider.data.MetaTagDbColumns.bindMetaParams(idx, table.get(), url), table.get(), url);

			// From here the positions depend on how many columns the two meta helpers bound, so
			// they can only be followed through idx.
			table.get().setBoolean(idx++, url.isRedirect());
			table.get().setBoolean(idx++, url.isSelfReferencingMetaRefresh());
			table.get().setBoolean(idx++, url.isCanonicalised());
			table.get().setInt(idx++, url.getCount());

			// A missing value falls back to a shared default instance, so these five columns are
			// always written.
			final uk.co.mivotor.seospider.data.PdfInfo details =
					url.getPdfInfo().orElse(uk.co.mivotor.seospider.data.PdfInfo.EMPTY);

			table.get().setString(idx++, details.getSubject());
			table.get().setString(idx++, details.getAuthor());
			table.get().setString(idx++, details.getCreationDate());
			table.get().setString(idx++, details.getModificationDate());
			table.get().setInt(idx++, details.getPageNumbers());

			// -1 stands for absent timing data in both columns.
			final Integer loadTime = url.getImageInfo().map(uk.co.mivotor.seospider.data.ImageInfo::getDimensions).map(uk.co.mivotor.seospider.data.Dimensions::getWidth).orElse(-1);
			final Integer timeToInteractive = url.getImageInfo().map(uk.co.mivotor.seospider.data.ImageInfo::getDimensions).map(uk.co.mivotor.seospider.data.Dimensions::getHeight).orElse(-1);
			table.get().setInt(idx++, loadTime);
			table.get().setInt(idx++, timeToInteractive);

			// The same encoding with 32 is used by the encoded-set update method, so the two must
			// stay in step.
			final byte[] encodedSet = ByteSetCodec.toBytes(url.getRelatedIds(), 32);
			// The bytes from ByteSetCodec.toBytes are bound as they come, and updateSegments later
			// overwrites this column with the same encoding.
			table.get().setBytes(idx++, encodedSet);
			table.get().setBoolean(idx++, url.isSoft404());
			table.get().setInt(idx++, url.getLoremIpsumOccurrences());
			table.get().setInt(idx++, url.getTransferSize());
			table.get().setInt(idx++, url.getTotalTransferred());

			final uk.co.mivotor.seospider.data.HeadingValidationData flags = url.getHeadingValidation();
			table.get().setBoolean(idx++, flags.isNonSequentialH1());
			table.get().setBoolean(idx++, flags.isNonSequentialH2());
			// The version is stored as its toVersionString form, and find passes that text back to
			// the SoftwareVersion constructor.
			table.get().setString(idx++, url.getVersion().map(SoftwareVersion::toVersionString).orElse(""));
			table.get().setString(idx++, url.getUserAgent());
			table.get().setString(idx++, url.getFileName());
			table.get().setDouble(idx++, url.getCo2Usage());
			// The last parameter, so idx is not incremented.
			table.get().setLong(idx, url.getWarcPosition());

			// insert is the same LazyStatement as table, so this runs the statement that every
			// parameter above was bound to.
			insert.get().executeUpdate();
		} catch (SQLException e) {
			LOG.fatal("Url table operations failed to insert {}", url);
			DbTableUtils.handleSqlException(Level.FATAL, e);
		} catch (IOException e) {
			// An IOException is not handed to handleSqlException. It is logged and rethrown as an
			// AssertionError, which ends the caller's operation.
			LOG.fatal("Url table operations failed to insert {}", url);
			LOG.fatal(() -> "Error " + e, e);
			throw new AssertionError(e);
		}
	}

	/**
	 * Removes the row whose url column matches the token's value; no matching row means nothing
	 * happens.
	 */
	public final void delete(final uk.co.mivotor.seospider.data.PageUrlKey token) {
		try {
			delete.get().setString(1, token.getUrl());
			delete.get().executeUpdate();
		} catch (SQLException e) {
			DbTableUtils.handleSqlException(Level.FATAL, e);
		}
	}

	/**
	 * Parameter 1 is the new depth and 2 is the url, in the order of UPDATE_BY_URL. A url with no
	 * row changes nothing, and no row count is checked here.
	 */
	public final void updateCrawlDepth(final uk.co.mivotor.seospider.data.AmpResult url) {
		try {
			updateField.get().setInt(1, url.getCrawlDepth());
			updateField.get().setString(2, url.getUrl());
			updateField.get().executeUpdate();
		} catch (SQLException e) {
			DbTableUtils.handleSqlException(Level.FATAL, e);
		}
	}

	/**
	 * Updates the first title of each list and both title counts in one statement. The assertion
	 * only runs with assertions enabled and expects exactly one row for the url.
	 */
	public final void updateTitle(final uk.co.mivotor.seospider.data.AmpResult url) {
		// Store the title
		try {
			// getTitle of each mode fills the first title column, while the two counts are the
			// sizes of the full title lists.
			updateTitles.get().setString(1, url.getPrimary().getTitle());
			updateTitles.get().setString(2, url.getSecondary().getTitle());
			updateTitles.get().setInt(3, url.getPrimary().getTitles().size());
			updateTitles.get().setInt(4, url.getSecondary().getTitles().size());
			updateTitles.get().setString(5, url.getUrl());
			int rowsUpdated = updateTitles.get().executeUpdate();
			assert rowsUpdated == 1 : "Should have only updated 1 row but updated " + rowsUpdated + " rows for " + url.getUrl() + " when setting title to " + url.getTitle();
			LOG.debug("Updated title for " + url.getUrl() + " to " + url.getTitle());
		} catch (SQLException e) {
			DbTableUtils.handleSqlException(Level.FATAL, e);
		}
	}

	/**
	 * Overwrites a single integer column for the given url; a url with no row updates nothing.
	 */
	public final void updateSimilarityMatchPercentage(final String url, final int length) {
		try {
			updateCount.get().setInt(1, length);
			updateCount.get().setString(2, url);
			updateCount.get().executeUpdate();
		} catch (SQLException e) {
			DbTableUtils.handleSqlException(Level.FATAL, e);
		}
	}

	/**
	 * Precondition: the url has at least one meta description and the first one is in its list.
	 * Its position in that list chooses which of the 20 prepared slot statements runs, and the
	 * list size is stored as the count.
	 */
	public final void updateMetaDescription(final uk.co.mivotor.seospider.data.AmpResult url) {
		// Store the meta description
		final List<uk.co.mivotor.seospider.data.MetaTag> descriptions = url.getMetaDescriptions();
		assert !descriptions.isEmpty() : "Must have a meta description set";
		final uk.co.mivotor.seospider.data.MetaTag newDescription = descriptions.get(0);
		// indexOf uses MetaTag equality, so the first equal tag decides the slot. For example, a
		// description found at position 3 of the meta tags runs slot 3's statement, which writes
		// name and content column 3.
		int index = url.getMetaTags().indexOf(newDescription);
		assert index >= 0 : "Unable to find meta description index";

		try {
			final PreparedStatement meta;
			// The alternate statements write a separate set of columns, so the flag decides which
			// column group receives the description.
			if (url.isNofollow()) {
				meta = alternateMetaDescriptionUpdates.get(index).get();
			} else {
				meta = metaDescriptionUpdates.get(index).get();
			}

			// Parameters follow the slot statement's order: name, content, the total number of
			// meta tags, then the url.
			meta.setString(1, newDescription.getName());
			meta.setString(2, newDescription.getContent());
			meta.setInt(3, url.getMetaTags().size());
			meta.setString(4, url.getUrl());
			int rowsUpdated = meta.executeUpdate();
			assert rowsUpdated == 1 : "Should have only updated 1 row but updated " + rowsUpdated + " rows for " + url.getUrl() + " when setting meta description to " + url.getMetaDescription();
			LOG.debug("Updated meta description for " + url.getUrl() + " to " + url.getMetaDescription());
		} catch (SQLException e) {
			DbTableUtils.handleSqlException(Level.FATAL, e);
		}
	}

	/**
	 * Returns the shared default value when no row exists or the query fails, so callers never get
	 * null.
	 */
	public final StringPair selectHtml(final String url) {
		StringPair headings = StringPair.EMPTY;

		try {
			selectTitleAndMeta.get().setString(1, url);
			try (ResultSet resultSet = selectTitleAndMeta.get().executeQuery()) {
				if (resultSet.next()) {
					// The original content column fills the pair's first value and the rendered
					// content column fills its second.
					String title = resultSet.getString(DbColumnUtils.originalContent.getName());
					String meta = resultSet.getString(DbColumnUtils.renderedContent.getName());
					headings = new StringPair(title, meta);
				}
			}
		} catch (SQLException e) {
			DbTableUtils.handleSqlException(Level.FATAL, e);
		}

		return headings;
	}

	/**
	 * The four blob readers return an empty array, never null, when the row or value is missing.
	 */
	public final byte[] selectHtmlFormCollection(final String url) {
		return selectBytes(selectFirstBlob, DbColumnUtils.htmlFormCollection, url);
	}

	/**
	 * Returns the bytes that insert bound at position 42.
	 */
	public final byte[] selectRequestHeaders(final String url) {
		return selectBytes(selectSecondBlob, DbColumnUtils.httpRequestHeaderCollection, url);
	}

	/**
	 * Returns the bytes that insert bound at position 43.
	 */
	public final byte[] selectResponseHeaders(final String url) {
		return selectBytes(selectThirdBlob, DbColumnUtils.httpResponseHeaderCollection, url);
	}

	/**
	 * Returns the bytes that insert bound at position 44.
	 */
	public final byte[] selectCookies(final String url) {
		return selectBytes(selectFourthBlob, DbColumnUtils.cookieCollection, url);
	}

	/**
	 * Rebuilds the object from one row, or returns null when no row matches or a SQL error is
	 * reported. Auto-commit is turned off for the read and turned back on after the commit.
	 */
	public final uk.co.mivotor.seospider.data.AmpResult find(final String url, final seo.spider.results.CrawlSession config) {
		uk.co.mivotor.seospider.data.AmpResult result = null;
		try {
			selectAll.get().setString(1, url);
			// From here until the commit below, the shared connection runs without auto-commit, so
			// the read takes place inside one transaction.
			connection.setAutoCommit(false);
			try (ResultSet resultSet = selectAll.get().executeQuery()) {
				if (resultSet.next()) {
					// Scalar columns are read by name, so their order here does not have to follow
					// the insert's positional order.
					final String statusMessage = read(resultSet, ResultSetGetters.stringGetter, DbColumnUtils.responseMsg);
					final int statusCode = read(resultSet, ResultSetGetters.intGetter, DbColumnUtils.responseCode);
					final long responseTimeMs = read(resultSet, ResultSetGetters.longGetter, DbColumnUtils.responseTimeMs);
					final String md5Sum = read(resultSet, ResultSetGetters.stringGetter, DbColumnUtils.md5sum);
					final int pageSize = read(resultSet, ResultSetGetters.intGetter, DbColumnUtils.pageSize);
					final String lastModified = read(resultSet, ResultSetGetters.stringGetter, DbColumnUtils.lastModifiedDate);
					final int crawlDepth = read(resultSet, ResultSetGetters.intGetter, DbColumnUtils.crawlDepth);
					final boolean isInternal = read(resultSet, ResultSetGetters.booleanGetter, DbColumnUtils.isInternal);
					final String contentType = read(resultSet, ResultSetGetters.stringGetter, DbColumnUtils.contentType);
					final int crawlCount = read(resultSet, ResultSetGetters.intGetter, DbColumnUtils.crawlCount);
					final int redirectCount = read(resultSet, ResultSetGetters.intGetter, DbColumnUtils.redirectCount);
					final boolean crawlInEscapedFragmentForm = read(resultSet, ResultSetGetters.booleanGetter, DbColumnUtils.crawlInEscapedFragmentForm);
					final boolean blockedByRobotsTxt = read(resultSet, ResultSetGetters.booleanGetter, DbColumnUtils.blockedByRobotsTxt);
					final String matchedRobotsTxtLine = read(resultSet, ResultSetGetters.stringGetter, DbColumnUtils.matchedRobotsTxtLine);
					final String rootUrl = read(resultSet, ResultSetGetters.stringGetter, DbColumnUtils.rootUrl);
					final double textToHtmlRatio = read(resultSet, ResultSetGetters.doubleGetter, DbColumnUtils.textToHtmlRatio);
					final int numInternalOutlinks = read(resultSet, ResultSetGetters.intGetter, DbColumnUtils.numInternalOutlinks);
					final int numExternalOutlinks = read(resultSet, ResultSetGetters.intGetter, DbColumnUtils.numExternalOutlinks);
					final int numUniqueInternalOutlinks = read(resultSet, ResultSetGetters.intGetter, DbColumnUtils.numUniqueInternalOutlinks);
					final int numUniqueExternalOutlinks = read(resultSet, ResultSetGetters.intGetter, DbColumnUtils.numUniqueExternalOutlinks);
					final int numJsUniqueInternalOutlinks = read(resultSet, ResultSetGetters.intGetter, DbColumnUtils.numJsUniqueInternalOutlinks);
					final int numJsUniqueExternalOutlinks = read(resultSet, ResultSetGetters.intGetter, DbColumnUtils.numJsUniqueExternalOutlinks);
					final int titleCount = read(resultSet, ResultSetGetters.intGetter, DbColumnUtils.numTitles);
					final int secondTitleCount = read(resultSet, ResultSetGetters.intGetter, DbColumnUtils.numTitlesJs);
					final boolean loadedAsAResource = read(resultSet, ResultSetGetters.booleanGetter, DbColumnUtils.loadedAsAResource);
					final int headingCount = read(resultSet, ResultSetGetters.intGetter, DbColumnUtils.numH1);
					final int secondHeadingCount = read(resultSet, ResultSetGetters.intGetter, DbColumnUtils.numH1Js);
					final int extraHeadingCount = read(resultSet, ResultSetGetters.intGetter, DbColumnUtils.numH2);
					final int extraStringCount = read(resultSet, ResultSetGetters.intGetter, DbColumnUtils.numXRobots);
					final boolean isAmpHtml = read(resultSet, ResultSetGetters.booleanGetter, DbColumnUtils.isAmpHtml);
					final boolean hasHstsHeader = read(resultSet, ResultSetGetters.booleanGetter, DbColumnUtils.hasHstsHeader);
					final boolean hasCspHeader = read(resultSet, ResultSetGetters.booleanGetter, DbColumnUtils.hasCspHeader);
					final boolean hasNosniffHeader = read(resultSet, ResultSetGetters.booleanGetter, DbColumnUtils.hasNosniffHeader);
					final boolean hasFrameOptionsHeader = read(resultSet, ResultSetGetters.booleanGetter, DbColumnUtils.hasFrameOptionsHeader);
					final boolean hasStrictReferrerPolicy = read(resultSet, ResultSetGetters.booleanGetter, DbColumnUtils.hasStrictReferrerPolicy);
					final int httpVersion = read(resultSet, ResultSetGetters.intGetter, DbColumnUtils.httpVersion);
					final boolean bookmarkValid = read(resultSet, ResultSetGetters.booleanGetter, DbColumnUtils.bookmarkValid);
					final long timestamp = read(resultSet, ResultSetGetters.longGetter, DbColumnUtils.timestamp);
					final boolean isRedirect = read(resultSet, ResultSetGetters.booleanGetter, DbColumnUtils.isRedirect);
					final boolean isSelfRefMetaRefresh = read(resultSet, ResultSetGetters.booleanGetter, DbColumnUtils.isSelfRefMetaRefresh);
					final boolean isCanonicalised = read(resultSet, ResultSetGetters.booleanGetter, DbColumnUtils.isCanonicalised);
					final int similarityMatchPercentage = read(resultSet, ResultSetGetters.intGetter, DbColumnUtils.similarityMatchPercentage);
					final boolean isSoft404 = read(resultSet, ResultSetGetters.booleanGetter, DbColumnUtils.isSoft404);
					final int loremIpsumOccurrences = read(resultSet, ResultSetGetters.intGetter, DbColumnUtils.loremIpsumOccurrences);
					final int pageTransferSize = read(resultSet, ResultSetGetters.intGetter, DbColumnUtils.pageTransferSize);
					final int totalPageTransferSize = read(resultSet, ResultSetGetters.intGetter, DbColumnUtils.totalPageTransferSize);
					final String langCode = read(resultSet, ResultSetGetters.stringGetter, DbColumnUtils.langCode);
					final String scrapedFileName = read(resultSet, ResultSetGetters.stringGetter, DbColumnUtils.scrapedFileName);
					final double co2 = read(resultSet, ResultSetGetters.doubleGetter, DbColumnUtils.co2);
					final long warcPosition = read(resultSet, ResultSetGetters.longGetter, DbColumnUtils.warcPosition);
					// The object is created only after every scalar read, from the url and the
					// session passed in.
					result = new uk.co.mivotor.seospider.data.AmpResult(url, config);
					result.setRootUrl(rootUrl);
					result.setStatusMessage(statusMessage);
					result.setStatusCode(statusCode);
					result.setResponseTimeMs(responseTimeMs);
					result.setMd5Sum(md5Sum);
					result.setPageSize(pageSize);
					result.setLastModified(lastModified);
					result.setCount(crawlDepth);
					result.setInternal(isInternal);
					result.setContentType(contentType);
					result.setCrawlCount(crawlCount);
					result.setRedirectCount(redirectCount);
					result.setCrawlInEscapedFragmentForm(crawlInEscapedFragmentForm);
					result.setBlockedByRobotsTxt(blockedByRobotsTxt);
					result.setMatchedRobotsTxtLine(matchedRobotsTxtLine);
					// The stored double is narrowed to float for this setter.
					result.setTextToHtmlRatio((float) textToHtmlRatio);
					result.setLoadedAsAResource(loadedAsAResource);
					// The six outlink counts go to the constructor in the same order in which they
					// were read.
					result.setOutboundLinkCounts(new seo.spider.results.OutboundLinkCounts(numInternalOutlinks, numExternalOutlinks, numUniqueInternalOutlinks, numUniqueExternalOutlinks, numJsUniqueInternalOutlinks, numJsUniqueExternalOutlinks));
					result.setIsAmpHtml(isAmpHtml);
					result.setHasHstsHeader(hasHstsHeader);
					result.setHasCspHeader(hasCspHeader);
					result.setHasNosniffHeader(hasNosniffHeader);
					result.setHasFrameOptionsHeader(hasFrameOptionsHeader);
					result.setHasReferrerPolicyHeader(hasStrictReferrerPolicy);
					// The value is stored as an enum ordinal, so reordering the constants of that
					// enum would change the meaning of rows already written.
					result.setHttpVersion(HttpVersion.values()[httpVersion]);
					result.setValidBookmark(bookmarkValid);
					result.setTimestamp(timestamp);
					result.setIsRedirect(isRedirect);
					result.setIsSelfRefMetaRefresh(isSelfRefMetaRefresh);
					result.setCanonicalised(isCanonicalised);
					result.setSimilarityMatchPercentage(similarityMatchPercentage);
					result.setSoft404(isSoft404);
					result.setLoremIpsumOccurrences(loremIpsumOccurrences);
					result.setPageTransferSize(pageTransferSize);
					result.setTotalPageTransferSize(totalPageTransferSize);
					result.setLangCode(langCode);
					result.setScrapedFileName(scrapedFileName);
					result.setCo2(co2);
					result.setWarcPosition(warcPosition);
					// The stored counts drive how many list columns are read back, so they must
					// match what the write path stored.
					for (int idx = 0; idx < titleCount; idx++) {
						TableField tableField = DbColumnUtils.titles.get(idx);
						result.getPrimary().addTitle((String) read(resultSet, ResultSetGetters.stringGetter, tableField));
					}

					for (int idx = 0; idx < secondTitleCount; idx++) {
						TableField tableField = DbColumnUtils.titlesJs.get(idx);
						result.getSecondary().addTitle((String) read(resultSet, ResultSetGetters.stringGetter, tableField));
					}

					for (int idx = 0; idx < headingCount; idx++) {
						// Sources are stored with name() and read with valueOf, so renaming a
						// source constant makes older rows fail to load.
						result.getPrimary().addH1(readHeading(resultSet, DbColumnUtils.h1s, DbColumnUtils.h1Sources, idx));
					}

					for (int idx = 0; idx < secondHeadingCount; idx++) {
						result.getSecondary().addH1(readHeading(resultSet, DbColumnUtils.h1Js, DbColumnUtils.h1JsSources, idx));
					}

					for (int idx = 0; idx < extraHeadingCount; idx++) {
						result.addH2(readHeading(resultSet, DbColumnUtils.h2s, DbColumnUtils.h2Sources, idx));
					}

					for (int idx = 0; idx < extraStringCount; idx++) {
						TableField field = DbColumnUtils.xRobotTags.get(idx);
						result.addXRobotsTag((String) read(resultSet, ResultSetGetters.stringGetter, field));
					}

					// The session config supplies both the structured data config used for
					// deserialising and the PDF setting checked further down.
					final SpiderConfigPersistableState state = config.getConfig();
					final byte[] structuredDataBytes = (byte[]) read(resultSet, ResultSetGetters.bytesGetter, DbColumnUtils.serialisedStructuredData);
					final SpiderStructuredDataConfig structuredDataConfig = state.getSpiderStructuredDataConfig();
					// Null or empty bytes mean nothing was stored; otherwise the bytes are
					// deserialized using the current structured data config.
					final Optional<uk.co.mivotor.seospider.structured.data.raw.RawStructuredData> structuredData =
							structuredDataBytes == null || structuredDataBytes.length <= 0 ?
									Optional.empty() :
									Optional.ofNullable(uk.co.mivotor.seospider.structured.data.raw.RawStructuredData.readFrom(new ObjectInputStream(new ByteArrayInputStream(structuredDataBytes)), structuredDataConfig));
					structuredData.ifPresent(result::setRawStructuredData);
					// Set even when the column is null, so a stored null replaces any message the
					// new object had.
					result.setStructuredDataParseErrorMessage((String) read(resultSet, ResultSetGetters.stringGetter, DbColumnUtils.parseErrorMsg));
					final uk.co.mivotor.seospider.data.AmpResult loaded = result;
					// These helpers read the same columns that the matching helpers bound during
					// insert.
					uk.co.mivotor.seospider.data.MetaTagDbColumns.readMetaTags(resultSet).forEach(loaded.getPrimary()::addMetaTag);
					uk.co.mivotor.seospider.data.MetaTagDbColumns.readMetaTagsJs(resultSet).forEach(loaded.getSecondary()::addMetaTag);
					uk.co.mivotor.seospider.data.MetaRefreshColumns.readLinks(resultSet).forEach(loaded::addMetaRefresh);
					setIfPresent(DbColumnUtils.wordCount, resultSet, loaded::getPrimary);
					setIfPresent(DbColumnUtils.wordCountJs, resultSet, loaded::getSecondary);
					// These columns are only read back when that config setting is on; otherwise
					// the object keeps its own value.
					if (config.getConfig().getCrawlConfig().getExtractPdfInfo()) {
						final String first = read(resultSet, ResultSetGetters.stringGetter, DbColumnUtils.pdfSubject);
						final String second = read(resultSet, ResultSetGetters.stringGetter, DbColumnUtils.pdfAuthor);
						final String third = read(resultSet, ResultSetGetters.stringGetter, DbColumnUtils.pdfCreationDate);
						final String fourth = read(resultSet, ResultSetGetters.stringGetter, DbColumnUtils.pdfModifiedDate);
						final int number = read(resultSet, ResultSetGetters.intGetter, DbColumnUtils.pdfPageCount);
						// The PdfInfo constructor takes the page count first, then the four
						// strings in the order they were read.
						result.setPdfInfo(new uk.co.mivotor.seospider.data.PdfInfo(number, first, second, third, fourth));
					}

					final Integer sentenceCount = read(resultSet, ResultSetGetters.intGetter, DbColumnUtils.sentenceCount);
					final Double avgWordsPerSentence = read(resultSet, ResultSetGetters.doubleGetter, DbColumnUtils.avgWordsPerSentence);
					final Double readabilityScore = read(resultSet, ResultSetGetters.doubleGetter, DbColumnUtils.readabilityScore);
					// Built only when all three values are present, since any of them can come
					// back null from the generic reader.
					if (sentenceCount != null && avgWordsPerSentence != null && readabilityScore != null) {
						result.setReadabilityStats(new uk.co.mivotor.seospider.data.ReadabilityStats(sentenceCount, avgWordsPerSentence, readabilityScore));
					}

					final Integer imageWidth = read(resultSet, ResultSetGetters.intGetter, DbColumnUtils.imageWidth);
					final Integer imageHeight = read(resultSet, ResultSetGetters.intGetter, DbColumnUtils.imageHeight);
					// The write side stores -1 for an absent size, and the factory gets the two raw
					// values. A null result means no object is attached.
					final uk.co.mivotor.seospider.data.Dimensions dimensions = uk.co.mivotor.seospider.data.Dimensions.of(imageWidth.intValue(), imageHeight.intValue());
					if (dimensions != null) {
						result.setImageInfo(new uk.co.mivotor.seospider.data.ImageInfo(dimensions));
					}

					final boolean firstFlag = read(resultSet, ResultSetGetters.booleanGetter, DbColumnUtils.nonSequentialH1);
					final boolean secondFlag = read(resultSet, ResultSetGetters.booleanGetter, DbColumnUtils.nonSequentialH2);
					final uk.co.mivotor.seospider.data.HeadingValidationData flags = new uk.co.mivotor.seospider.data.HeadingValidationData();
					flags.setNonSequentialH1(firstFlag);
					flags.setNonSequentialH2(secondFlag);
					result.setHeadingValidationData(flags);
					// Decodes the bytes written with the 32 setting in the insert and in the
					// encoded-set update.
					final Set<Integer> decodedSet = IntSetDecoder.decodeIntSet(resultSet.getBytes(DbColumnUtils.segments.getName()));
					// setPosition is called once for each decoded value, and an empty set makes no
					// calls.
					decodedSet.forEach(loaded::setPosition);
					final String softwareVersion = read(resultSet, ResultSetGetters.stringGetter, DbColumnUtils.softwareVersion);
					// Both null and empty mean no version, since the insert stores an empty string
					// when the version is absent.
					if (softwareVersion != null && !softwareVersion.isEmpty()) {
						result.setSoftwareVersion(new SoftwareVersion(softwareVersion));
					}
				}
			}
			// Commits even when no row matched, then switches auto-commit back on for the shared
			// connection.
			connection.commit();
			connection.setAutoCommit(true);
		} catch (SQLException e) {
			DbTableUtils.handleSqlException(Level.FATAL, e);
		} catch (ClassNotFoundException | IOException e) {
			LOG.fatal(() -> "Failed to MemorySpiderUrl from database " + e, e);
			// As in insert, a deserialisation failure is not passed to handleSqlException but
			// rethrown as an AssertionError.
			throw new AssertionError(e);
		}
		return result;
	}

	/**
	 * Reads one column with the given type accessor. After a reported SQL error it returns null,
	 * so callers that unbox the result must allow for that.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T read(final ResultSet resultSet, final ResultGetter type, final TableField column) {
		T value = null;
		try {
			// The cast is unchecked, so a getter whose value type differs from what the caller
			// assigns fails with ClassCastException at the caller's assignment, not here. A null
			// unboxed into a primitive local fails the same way.
			value = (T) type.get(resultSet, column.getName());
		} catch (SQLException e) {
			DbTableUtils.handleSqlException(Level.FATAL, e);
		}
		return value;
	}

	/**
	 * Lists the url column of every row in whatever order the database returns them. After a
	 * reported error the list may be partial.
	 */
	public final List<String> listUrls() {
		List<String> urls = new ArrayList<>();

		// This query is built on every call instead of being prepared, and it runs on a fresh
		// Statement that try-with-resources closes together with its ResultSet.
		final String query = uk.co.mivotor.utils.sqlbuilder.SqlBuilder.create().select(DbColumnUtils.id.getName()).from("urls").build();
		try (final Statement statement = connection.createStatement(); final ResultSet resultSet = statement.executeQuery(query)) {
			while (resultSet.next()) {
				urls.add(resultSet.getString(DbColumnUtils.id.getName()));
			}
		} catch (SQLException e) {
			DbTableUtils.handleSqlException(Level.FATAL, e);
		}

		return urls;
	}

	/**
	 * Rewrites only the encoded set column, using the same 32 setting as the insert.
	 */
	public final void updateSegments(uk.co.mivotor.seospider.data.AmpResult url) {
		try {
			byte[] encodedSet = ByteSetCodec.toBytes(url.getRelatedIds(), 32);
			// Parameter 1 is the encoded bytes and 2 is the url. A url with no row changes
			// nothing.
			updateEncodedSet.get().setBytes(1, encodedSet);
			updateEncodedSet.get().setString(2, url.getUrl());
			updateEncodedSet.get().executeUpdate();
		} catch (SQLException e) {
			DbTableUtils.handleSqlException(Level.FATAL, e);
		}
	}

	/**
	 * Applies the value only when the column is non-null, so a null leaves the target unchanged.
	 */
	private static void setIfPresent(final TableField column,
									 final ResultSet resultSet,
									 final Supplier<uk.co.mivotor.seospider.data.CrawlerModeData> target) {
		// Applied to whichever mode the supplier returns, so find uses it once for the primary
		// count and once for the secondary count.
		final Integer value = read(resultSet, ResultSetGetters.intGetter, column);
		if (value != null) {
			target.get().setWordCount(value);
		}
	}

	/**
	 * The statement must have exactly one parameter, the url. A missing row, a null value or a
	 * reported error all give an empty array.
	 */
	private static byte[] selectBytes(LazyStatement table, TableField column, final String url) {
		byte[] bytes = null;
		try {
			table.get().setString(1, url);

			try (ResultSet resultSet = table.get().executeQuery()) {
				if (resultSet.next()) {
					bytes = (byte[]) read(resultSet, ResultSetGetters.bytesGetter, column);
				}
			}
		} catch (SQLException e) {
			DbTableUtils.handleSqlException(Level.FATAL, e);
		}

		if (bytes == null) {
			return new byte[0];
		}

		return bytes;
	}

	/**
	 * Writes the size and then exactly two string slots, so it always uses 3 parameters. For
	 * example, starting at 45 it returns 48.
	 */
	private static int writeStrings(final Supplier<uk.co.mivotor.seospider.data.CrawlerModeData> source, int idx, final PreparedStatement statement)
			throws SQLException {
		// Uses the mode's title list, so the group holds the title count and the first two titles.
		// A list with a single title writes that title and one empty string.
		final List<String> strings = source.get().getTitles();
		statement.setInt(idx++, strings.size());
		for (int i = 0; i < 2; i++) {
			String text = "";
			if (i < strings.size()) {
				text = strings.get(i);
			}

			statement.setString(idx++, text);
		}
		return idx;
	}

	/**
	 * Writes the size, two texts and two source names, so it always uses 5 parameters. For
	 * example, starting at 51 it returns 56.
	 */
	private static int writeHeadings(final Supplier<uk.co.mivotor.seospider.data.CrawlerModeData> source, int idx, final PreparedStatement statement)
			throws SQLException {
		// Uses the mode's H1 list, with the same layout as the H2 group in insert: count, two
		// texts, then two source names.
		final List<Heading> headings = source.get().getH1s();
		statement.setInt(idx++, headings.size());

		for (int i = 0; i < 2; i++) {
			String headingText = "";
			if (i < headings.size()) {
				headingText = headings.get(i).getContent();
			}

			statement.setString(idx++, headingText);
		}

		for (int i = 0; i < 2; i++) {
			String headingSource = "";
			if (i < headings.size()) {
				headingSource = headings.get(i).getSource().name();
			}

			statement.setString(idx++, headingSource);
		}
		return idx;
	}

	/**
	 * Reads the heading at position i from the paired column lists; valueOf needs a stored source
	 * name that matches a constant.
	 */
	private static Heading readHeading(final ResultSet resultSet, final List<TableField> headingColumns, final List<TableField> headingSourceColumns, final int i) {
		// i must be below the size of both column lists. find passes every index below the stored
		// count, so that count must not exceed the number of slot columns.
		final String h = (String) read(resultSet, ResultSetGetters.stringGetter, headingColumns.get(i));
		final String headingSource = (String) read(resultSet, ResultSetGetters.stringGetter, headingSourceColumns.get(i));
		return new Heading(h, Heading.HeadingSource.valueOf(headingSource));
	}
}
