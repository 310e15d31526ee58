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
import uk.co.mivotor.seospider.data.Heading$HeadingSource;
import uk.co.mivotor.seospider.network.httpclient.HttpVersion;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

public class DbResultUtils implements Table {

	private static final Logger LOG = LogManager.getLogger(DbResultUtils.class);

	/**
	 * Single-parameter lookup by the url column; {0} is filled in by MessageFormat with the column
	 * list, as the constants below do.
	 */
	private static final String SELECT_BY_URL = "SELECT {0} FROM urls WHERE " + id823666721.id1986286646.id1986286646() + " = ?";
	/**
	 * Selects every column, because the full read below pulls values by column name from one row.
	 */
	private static final String SELECT_ALL = MessageFormat.format(SELECT_BY_URL, StringUtils.join(DbTableUtils.id1986286646(id823666721.id1986286646()), ", "));
	private static final String SELECT_TITLE_AND_META = MessageFormat.format(SELECT_BY_URL,
			StringUtils.join(List.of(id823666721.id1702790497.id1986286646(), id823666721.id896187477.id1986286646()), ", "));
	private static final String INSERT = DbTableUtils.id1986286646("urls", id823666721.id142006137());
	private static final String DELETE = "DELETE FROM urls WHERE " + id823666721.id1986286646.id1986286646() + " = ?";
	private static final String UPDATE_BY_URL = "UPDATE urls SET " + "{0}" + " = ? WHERE " + id823666721.id1986286646.id1986286646() + " = ?";
	private static final String UPDATE_FIELD = MessageFormat.format(UPDATE_BY_URL, id823666721.id247932021.id1986286646());
	/**
	 * Only the first column of each title list is written, together with the two counts; any later
	 * title columns keep whatever the insert stored.
	 */
	private static final String UPDATE_TITLES = "UPDATE urls SET " + id823666721.id414690076.get(0).id1986286646() + " = ?,  " + id823666721.id572566409.get(0).id1986286646() + " = ?,  " + id823666721.id1879221382.id1986286646() + " = ?,  " + id823666721.id617849390.id1986286646() + " = ? WHERE " + id823666721.id1986286646.id1986286646() + " = ?";
	private static final String UPDATE_COUNT = MessageFormat.format(UPDATE_BY_URL, id823666721.id558649308.id1986286646());
	private static final String UPDATE_ENCODED_SET = MessageFormat.format(UPDATE_BY_URL, id823666721.id1842295815.id1986286646());
	private static final String SELECT_FIRST_BLOB = uk.co.mivotor.utils.sqlbuilder.SqlBuilder.create().id185793919(id823666721.id1442529552.id1986286646()).id1491090013("urls").id142006137(id823666721.id1986286646.id1986286646() + " = ?").id1986286646();
	private static final String SELECT_SECOND_BLOB = uk.co.mivotor.utils.sqlbuilder.SqlBuilder.create().id185793919(id823666721.id1552810295.id1986286646()).id1491090013("urls").id142006137(id823666721.id1986286646.id1986286646() + " = ?").id1986286646();
	private static final String SELECT_THIRD_BLOB = uk.co.mivotor.utils.sqlbuilder.SqlBuilder.create().id185793919(id823666721.id1699739783.id1986286646()).id1491090013("urls").id142006137(id823666721.id1986286646.id1986286646() + " = ?").id1986286646();
	private static final String SELECT_FOURTH_BLOB = uk.co.mivotor.utils.sqlbuilder.SqlBuilder.create().id185793919(id823666721.id1922569416.id1986286646()).id1491090013("urls").id142006137(id823666721.id1986286646.id1986286646() + " = ?").id1986286646();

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
			final String metaUpdateSql = "UPDATE urls SET " + uk.co.mivotor.seospider.data.MetaTagDbColumns.id142006137.get(i).id1986286646() + " = ?," +
					uk.co.mivotor.seospider.data.MetaTagDbColumns.id185793919.get(i).id1986286646() + " = ?," +
					uk.co.mivotor.seospider.data.MetaTagDbColumns.id1986286646.id1986286646() + " = ? " +
					"WHERE " + id823666721.id1986286646.id1986286646() + " = ?";
			metaDescriptionUpdates.add(LazyStatement.of(this.connection, metaUpdateSql));
			final String alternateMetaUpdateSql = "UPDATE urls SET " + uk.co.mivotor.seospider.data.MetaTagDbColumns.META_NAMES_JS.get(i).id1986286646() + " = ?," +
					uk.co.mivotor.seospider.data.MetaTagDbColumns.META_CONTENTS_JS.get(i).id1986286646() + " = ?," +
					uk.co.mivotor.seospider.data.MetaTagDbColumns.NUM_META_JS.id1986286646() + " = ? " +
					"WHERE " + id823666721.id1986286646.id1986286646() + " = ?";
			alternateMetaDescriptionUpdates.add(LazyStatement.of(this.connection, alternateMetaUpdateSql));
		}
	}

	/**
	 * Creates the urls table and the index on the url column. It returns at once if the table
	 * already exists, so an existing table's columns are never altered here.
	 */
	@Override
	public void create() {
		if (DbTableUtils.handleSqlException(connection, "urls")) {
			return;
		}

		try {
			DbTableUtils.id1986286646(connection, "urls", id823666721.id142006137());
			// Index on the url column, which every WHERE clause in this class filters on.
			DbTableUtils.id1986286646(connection, "urls_encoded_url_index", "urls", Collections.singletonList(id823666721.id1986286646));
		} catch (SQLException e) {
			DbTableUtils.handleSqlException(Level.FATAL, e);
		}
	}

	@Override
	public void close() {
	}

	/**
	 * Inserts one full row. Parameters are positional, so every set call must stay in the exact
	 * column order of the insert statement, and any added column needs its setter in the matching
	 * place.
	 */
	public final void id1986286646(uk.co.mivotor.seospider.data.AmpResult url) {
		try {
			// Parameters are bound in the column order of the insert statement
			final LazyStatement table = this.insert;
			table.get().setString(1, url.id945878610());
			table.get().setString(2, url.id1432038781());
			table.get().setInt(3, url.id575491747());
			table.get().setLong(4, url.id1500234459());
			table.get().setString(5, url.id284993349());
			table.get().setInt(6, url.id1088717679());
			table.get().setString(7, url.id2017611188());
			table.get().setInt(8, url.id995128248());
			table.get().setBoolean(9, url.id1970062486());
			table.get().setString(10, url.id1575041401());
			id823666721.id1702790497.id185793919().set(table.get(), 11, url.id414690076());
			id823666721.id896187477.id185793919().set(table.get(), 12, url.id617849390());
			table.get().setInt(13, url.id().id1986286646());
			table.get().setInt(14, url.id234677204().id1986286646());
			table.get().setInt(15, url.id695894389().id1986286646());
			table.get().setDouble(16, url.id695894389().id142006137());
			table.get().setDouble(17, url.id695894389().id185793919());
			table.get().setInt(18, url.id2019801722());
			table.get().setInt(19, url.id1102471842());
			table.get().setBoolean(20, url.id376108964());
			table.get().setBoolean(21, url.id1822181302());
			table.get().setString(22, url.id124064123());
			table.get().setString(23, url.id117210739());
			table.get().setDouble(24, url.id1152718549());
			table.get().setInt(25, url.id1922569416().id1986286646());
			table.get().setInt(26, url.id1922569416().id142006137());
			table.get().setInt(27, url.id1922569416().id185793919());
			table.get().setInt(28, url.id1922569416().id406866189());
			table.get().setInt(29, url.id1922569416().id());
			table.get().setInt(30, url.id1922569416().id234677204());
			table.get().setBoolean(31, url.id431726276());
			table.get().setBoolean(32, url.id918812934());
			table.get().setBoolean(33, url.id1926862222());
			table.get().setBoolean(34, url.id769725354());
			table.get().setBoolean(35, url.id1887808913());
			table.get().setBoolean(36, url.id867129116());
			table.get().setBoolean(37, url.id1718869347());
			table.get().setInt(38, url.id1473264848().ordinal());
			table.get().setBoolean(39, url.id848500236());
			table.get().setLong(40, url.id1363816251());
			id823666721.id1442529552.id185793919().set(table.get(), 41, uk.co.mivotor.seospider.data.htmlforms.HtmlFormCollection.id1986286646(url.id911857524()));
			id823666721.id1552810295.id185793919().set(table.get(), 42, uk.co.mivotor.seospider.data.httpheaders.HttpHeaderCollection.id1986286646(url.id1666320373()));
			id823666721.id1699739783.id185793919().set(table.get(), 43, uk.co.mivotor.seospider.data.httpheaders.HttpHeaderCollection.id1986286646(url.id662404217()));
			id823666721.id1922569416.id185793919().set(table.get(), 44, uk.co.mivotor.seospider.data.cookies.CookieCollection.id1986286646(url.id823666721()));

			// From here on the positions are counted rather than fixed, because each group writes
			// a size followed by a fixed number of slots. With idx at 45, the two string groups
			// take 3 each and end at 51, and the two heading groups take 5 each and end at 61.
			int idx = 45;
			idx = writeStrings(url::id, idx, table.get());
			idx = writeStrings(url::id234677204, idx, table.get());

			idx = writeHeadings(url::id, idx, table.get());
			idx = writeHeadings(url::id234677204, idx, table.get());

			// The full size is stored, but only the first two texts and the first two sources are
			// written. Missing entries are written as empty strings so the column count never
			// changes. From 61 this group uses 61 to 65.
			table.get().setInt(idx++, url.id1248119542().size());
			for (int i = 0; i < 2; i++) {
				String headingText = "";
				if (i < url.id1248119542().size()) {
					headingText = url.id1248119542().get(i).id1986286646();
				}

				table.get().setString(idx++, headingText);
			}
			for (int i = 0; i < 2; i++) {
				String headingSource = "";
				if (i < url.id1248119542().size()) {
					headingSource = url.id1248119542().get(i).id142006137().name();
				}

				table.get().setString(idx++, headingSource);
			}

			// Size and then exactly 20 string slots, padded with empty strings. With idx at 66
			// this group uses 66 to 86.
			table.get().setInt(idx++, url.id572566409().size());
			for (int i = 0; i < 20; i++) {
				String entry = "";
				if (i < url.id572566409().size()) {
					entry = url.id572566409().get(i);
				}

				table.get().setString(idx++, entry);
			}

			final uk.co.mivotor.seospider.structured.data.raw.RawStructuredData structuredData = url.id2070281971().orElse(null);
			// Structured data is always written as a byte array, empty when absent; the read side
			// treats a null or zero-length array as no structured data.
			byte[] structuredDataBytes = new byte[0];
			if (structuredData != null) {
				final uk.co.mivotor.utils.N.id1434253325 output = new uk.co.mivotor.utils.N.id1434253325();
				uk.co.mivotor.seospider.structured.data.raw.RawStructuredData.id1986286646(structuredData, output.id1986286646());
				structuredDataBytes = output.id142006137();
			}
			id823666721.id1494061527.id185793919().set(table.get(), idx++, structuredDataBytes);
			table.get().setString(idx++, url.id1575318163());

			// Both helpers bind their own columns and return the next free index. The inner call
			// runs first, so its columns come before the outer helper's.
			idx = uk.co.mivotor.seospider.data.id1885630128.id1986286646(uk.co.mivotor.seospider.data.MetaTagDbColumns.id1986286646(idx, table.get(), url), table.get(), url);

			table.get().setBoolean(idx++, url.id1842295815());
			table.get().setBoolean(idx++, url.id1473473914());
			table.get().setBoolean(idx++, url.id1226632114());
			table.get().setInt(idx++, url.id247932021());

			// A missing value falls back to a shared default instance, so these five columns are
			// always written.
			final uk.co.mivotor.seospider.data.PdfInfo details =
					url.id1804985146().orElse(uk.co.mivotor.seospider.data.PdfInfo.EMPTY);

			table.get().setString(idx++, details.id142006137());
			table.get().setString(idx++, details.id185793919());
			table.get().setString(idx++, details.id406866189());
			table.get().setString(idx++, details.id());
			table.get().setInt(idx++, details.id1986286646());

			// -1 stands for absent timing data in both columns.
			final Integer loadTime = url.id1426977862().map(uk.co.mivotor.seospider.data.ImageInfo::id1986286646).map(uk.co.mivotor.seospider.data.Dimensions::id1986286646).orElse(-1);
			final Integer timeToInteractive = url.id1426977862().map(uk.co.mivotor.seospider.data.ImageInfo::id1986286646).map(uk.co.mivotor.seospider.data.Dimensions::id142006137).orElse(-1);
			table.get().setInt(idx++, loadTime);
			table.get().setInt(idx++, timeToInteractive);

			// The same encoding with 32 is used by the encoded-set update method, so the two must
			// stay in step.
			final byte[] encodedSet = ByteSetCodec.id1986286646(url.id142006137(), 32);
			table.get().setBytes(idx++, encodedSet);
			table.get().setBoolean(idx++, url.id806687735());
			table.get().setInt(idx++, url.id606466019());
			table.get().setInt(idx++, url.id762949364());
			table.get().setInt(idx++, url.id1042291041());

			final uk.co.mivotor.seospider.data.HeadingValidationData flags = url.id765659699();
			table.get().setBoolean(idx++, flags.id1986286646());
			table.get().setBoolean(idx++, flags.id142006137());
			table.get().setString(idx++, url.id1338526059().map(SoftwareVersion::id1986286646).orElse(""));
			table.get().setString(idx++, url.id729294186());
			table.get().setString(idx++, url.id1053286618());
			table.get().setDouble(idx++, url.id1200848637());
			// The last parameter, so idx is not incremented.
			table.get().setLong(idx, url.id1339189948());

			insert.get().executeUpdate();
		} catch (SQLException e) {
			LOG.fatal("Url table operations failed to insert {}", url);
			DbTableUtils.handleSqlException(Level.FATAL, e);
		} catch (IOException e) {
			LOG.fatal("Url table operations failed to insert {}", url);
			LOG.fatal(() -> "Error " + e, e);
			throw new AssertionError(e);
		}
	}

	/**
	 * Removes the row whose url column matches the token's value; no matching row means nothing
	 * happens.
	 */
	public final void id1986286646(final uk.co.mivotor.seospider.data.PageUrlKey token) {
		try {
			delete.get().setString(1, token.id945878610());
			delete.get().executeUpdate();
		} catch (SQLException e) {
			DbTableUtils.handleSqlException(Level.FATAL, e);
		}
	}

	public final void id142006137(final uk.co.mivotor.seospider.data.AmpResult url) {
		try {
			updateField.get().setInt(1, url.id995128248());
			updateField.get().setString(2, url.id945878610());
			updateField.get().executeUpdate();
		} catch (SQLException e) {
			DbTableUtils.handleSqlException(Level.FATAL, e);
		}
	}

	/**
	 * Updates the first title of each list and both title counts in one statement. The assertion
	 * only runs with assertions enabled and expects exactly one row for the url.
	 */
	public final void id185793919(final uk.co.mivotor.seospider.data.AmpResult url) {
		// Store the title
		try {
			updateTitles.get().setString(1, url.id().id185793919());
			updateTitles.get().setString(2, url.id234677204().id185793919());
			updateTitles.get().setInt(3, url.id().id142006137().size());
			updateTitles.get().setInt(4, url.id234677204().id142006137().size());
			updateTitles.get().setString(5, url.id945878610());
			int rowsUpdated = updateTitles.get().executeUpdate();
			assert rowsUpdated == 1 : "Should have only updated 1 row but updated " + rowsUpdated + " rows for " + url.id945878610() + " when setting title to " + url.id1828583771();
			LOG.debug("Updated title for " + url.id945878610() + " to " + url.id1828583771());
		} catch (SQLException e) {
			DbTableUtils.handleSqlException(Level.FATAL, e);
		}
	}

	/**
	 * Overwrites a single integer column for the given url; a url with no row updates nothing.
	 */
	public final void id1986286646(final String url, final int length) {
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
	public final void id406866189(final uk.co.mivotor.seospider.data.AmpResult url) {
		// Store the meta description
		final List<uk.co.mivotor.seospider.data.MetaTag> descriptions = url.id531321837();
		assert !descriptions.isEmpty() : "Must have a meta description set";
		final uk.co.mivotor.seospider.data.MetaTag newDescription = descriptions.get(0);
		int index = url.id1593595394().indexOf(newDescription);
		assert index >= 0 : "Unable to find meta description index";

		try {
			final PreparedStatement meta;
			// The alternate statements write a separate set of columns, so the flag decides which
			// column group receives the description.
			if (url.id1434253325()) {
				meta = alternateMetaDescriptionUpdates.get(index).get();
			} else {
				meta = metaDescriptionUpdates.get(index).get();
			}

			meta.setString(1, newDescription.id1986286646());
			meta.setString(2, newDescription.getContent());
			meta.setInt(3, url.id1593595394().size());
			meta.setString(4, url.id945878610());
			int rowsUpdated = meta.executeUpdate();
			assert rowsUpdated == 1 : "Should have only updated 1 row but updated " + rowsUpdated + " rows for " + url.id945878610() + " when setting meta description to " + url.id2025925783();
			LOG.debug("Updated meta description for " + url.id945878610() + " to " + url.id2025925783());
		} catch (SQLException e) {
			DbTableUtils.handleSqlException(Level.FATAL, e);
		}
	}

	/**
	 * Returns the shared default value when no row exists or the query fails, so callers never get
	 * null.
	 */
	public final id1363816251 id1986286646(final String url) {
		id1363816251 headings = id1363816251.id1986286646;

		try {
			selectTitleAndMeta.get().setString(1, url);
			try (ResultSet resultSet = selectTitleAndMeta.get().executeQuery()) {
				if (resultSet.next()) {
					String title = resultSet.getString(id823666721.id1702790497.id1986286646());
					String meta = resultSet.getString(id823666721.id896187477.id1986286646());
					headings = new id1363816251(title, meta);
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
	public final byte[] id142006137(final String url) {
		return selectBytes(selectFirstBlob, id823666721.id1442529552, url);
	}

	public final byte[] id185793919(final String url) {
		return selectBytes(selectSecondBlob, id823666721.id1552810295, url);
	}

	public final byte[] id406866189(final String url) {
		return selectBytes(selectThirdBlob, id823666721.id1699739783, url);
	}

	public final byte[] id(final String url) {
		return selectBytes(selectFourthBlob, id823666721.id1922569416, url);
	}

	/**
	 * Rebuilds the object from one row, or returns null when no row matches or a SQL error is
	 * reported. Auto-commit is turned off for the read and turned back on after the commit.
	 */
	public final uk.co.mivotor.seospider.data.AmpResult find(final String url, final seo.spider.results.CrawlSession config) {
		uk.co.mivotor.seospider.data.AmpResult result = null;
		try {
			selectAll.get().setString(1, url);
			connection.setAutoCommit(false);
			try (ResultSet resultSet = selectAll.get().executeQuery()) {
				if (resultSet.next()) {
					final String string1 = read(resultSet, ResultSetGetters.stringGetter, id823666721.id142006137);
					final int int1 = read(resultSet, ResultSetGetters.intGetter, id823666721.id185793919);
					final long long1 = read(resultSet, ResultSetGetters.longGetter, id823666721.id406866189);
					final String string2 = read(resultSet, ResultSetGetters.stringGetter, id823666721.id);
					final int int2 = read(resultSet, ResultSetGetters.intGetter, id823666721.id234677204);
					final String string3 = read(resultSet, ResultSetGetters.stringGetter, id823666721.id1434253325);
					final int int3 = read(resultSet, ResultSetGetters.intGetter, id823666721.id247932021);
					final boolean bool1 = read(resultSet, ResultSetGetters.booleanGetter, id823666721.id499292051);
					final String string4 = read(resultSet, ResultSetGetters.stringGetter, id823666721.id1491090013);
					final int int4 = read(resultSet, ResultSetGetters.intGetter, id823666721.id762949364);
					final int int5 = read(resultSet, ResultSetGetters.intGetter, id823666721.id1042291041);
					final boolean bool2 = read(resultSet, ResultSetGetters.booleanGetter, id823666721.id2070281971);
					final boolean bool3 = read(resultSet, ResultSetGetters.booleanGetter, id823666721.id1575318163);
					final String string5 = read(resultSet, ResultSetGetters.stringGetter, id823666721.id1310657467);
					final String string6 = read(resultSet, ResultSetGetters.stringGetter, id823666721.id1248119542);
					final double double1 = read(resultSet, ResultSetGetters.doubleGetter, id823666721.id1801461608);
					final int int6 = read(resultSet, ResultSetGetters.intGetter, id823666721.id1500234459);
					final int int7 = read(resultSet, ResultSetGetters.intGetter, id823666721.id575491747);
					final int int8 = read(resultSet, ResultSetGetters.intGetter, id823666721.id1432038781);
					final int int9 = read(resultSet, ResultSetGetters.intGetter, id823666721.id1193039905);
					final int int10 = read(resultSet, ResultSetGetters.intGetter, id823666721.id117210739);
					final int int11 = read(resultSet, ResultSetGetters.intGetter, id823666721.id1575041401);
					final int titleCount = read(resultSet, ResultSetGetters.intGetter, id823666721.id1879221382);
					final int secondTitleCount = read(resultSet, ResultSetGetters.intGetter, id823666721.id617849390);
					final boolean bool4 = read(resultSet, ResultSetGetters.booleanGetter, id823666721.id990626564);
					final int headingCount = read(resultSet, ResultSetGetters.intGetter, id823666721.id346525037);
					final int secondHeadingCount = read(resultSet, ResultSetGetters.intGetter, id823666721.id2019801722);
					final int extraHeadingCount = read(resultSet, ResultSetGetters.intGetter, id823666721.id42875753);
					final int extraStringCount = read(resultSet, ResultSetGetters.intGetter, id823666721.id376108964);
					final boolean bool5 = read(resultSet, ResultSetGetters.booleanGetter, id823666721.id475717657);
					final boolean bool6 = read(resultSet, ResultSetGetters.booleanGetter, id823666721.id573624955);
					final boolean bool7 = read(resultSet, ResultSetGetters.booleanGetter, id823666721.id2105954258);
					final boolean bool8 = read(resultSet, ResultSetGetters.booleanGetter, id823666721.id1813236583);
					final boolean bool9 = read(resultSet, ResultSetGetters.booleanGetter, id823666721.id1114862765);
					final boolean bool10 = read(resultSet, ResultSetGetters.booleanGetter, id823666721.id649765253);
					final int httpVersion = read(resultSet, ResultSetGetters.intGetter, id823666721.id1730246999);
					final boolean bool11 = read(resultSet, ResultSetGetters.booleanGetter, id823666721.id1777820263);
					final long long2 = read(resultSet, ResultSetGetters.longGetter, id823666721.id733702327);
					final boolean bool12 = read(resultSet, ResultSetGetters.booleanGetter, id823666721.id1546695552);
					final boolean bool13 = read(resultSet, ResultSetGetters.booleanGetter, id823666721.id476788963);
					final boolean bool14 = read(resultSet, ResultSetGetters.booleanGetter, id823666721.id1847847967);
					final int int12 = read(resultSet, ResultSetGetters.intGetter, id823666721.id558649308);
					final boolean bool15 = read(resultSet, ResultSetGetters.booleanGetter, id823666721.id1116396846);
					final int int13 = read(resultSet, ResultSetGetters.intGetter, id823666721.id438774257);
					final int int14 = read(resultSet, ResultSetGetters.intGetter, id823666721.id413753783);
					final int int15 = read(resultSet, ResultSetGetters.intGetter, id823666721.id1828583771);
					final String string7 = read(resultSet, ResultSetGetters.stringGetter, id823666721.id1751938012);
					final String string8 = read(resultSet, ResultSetGetters.stringGetter, id823666721.id256155793);
					final double double2 = read(resultSet, ResultSetGetters.doubleGetter, id823666721.id1885630128_2);
					final long long3 = read(resultSet, ResultSetGetters.longGetter, id823666721.id387761128_2);
					result = new uk.co.mivotor.seospider.data.AmpResult(url, config);
					result.id247932021(string6);
					result.id1434253325(string1);
					result.id234677204(int1);
					result.id1986286646(long1);
					result.id(string2);
					result.id185793919(int2);
					result.id406866189(string3);
					result.id142006137(int3);
					result.id1434253325(bool1);
					result.id499292051(string4);
					result.id1434253325(int4);
					result.id247932021(int5);
					result.id247932021(bool2);
					result.id499292051(bool3);
					result.id896187477(string5);
					result.id1986286646((float) double1);
					result.id1986286646(bool4);
					result.id1986286646(new seo.spider.results.OutboundLinkCounts(int6, int7, int8, int9, int10, int11));
					result.id1702790497(bool5);
					result.id142006137(bool6);
					result.id185793919(bool7);
					result.id406866189(bool8);
					result.id(bool9);
					result.id234677204(bool10);
					// The value is stored as an enum ordinal, so reordering the constants of that
					// enum would change the meaning of rows already written.
					result.id1986286646(HttpVersion.values()[httpVersion]);
					result.id1491090013(bool11);
					result.id142006137(long2);
					result.id896187477(bool12);
					result.id945878610(bool13);
					result.id2017611188(bool14);
					result.id499292051(int12);
					result.id995128248(bool15);
					result.id1491090013(int13);
					result.id406866189(int14);
					result.id(int15);
					result.id2017611188(string7);
					result.id945878610(string8);
					result.id1986286646(double2);
					result.id185793919(long3);
					// The stored counts drive how many list columns are read back, so they must
					// match what the write path stored.
					for (int idx = 0; idx < titleCount; idx++) {
						TableField tableField = id823666721.id414690076.get(idx);
						result.id().id142006137((String) read(resultSet, ResultSetGetters.stringGetter, tableField));
					}

					for (int idx = 0; idx < secondTitleCount; idx++) {
						TableField tableField = id823666721.id572566409.get(idx);
						result.id234677204().id142006137((String) read(resultSet, ResultSetGetters.stringGetter, tableField));
					}

					for (int idx = 0; idx < headingCount; idx++) {
						// Sources are stored with name() and read with valueOf, so renaming a
						// source constant makes older rows fail to load.
						result.id().id1986286646(readHeading(resultSet, id823666721.id695894389, id823666721.id1152718549, idx));
					}

					for (int idx = 0; idx < secondHeadingCount; idx++) {
						result.id234677204().id1986286646(readHeading(resultSet, id823666721.id1102471842, id823666721.id124064123, idx));
					}

					for (int idx = 0; idx < extraHeadingCount; idx++) {
						result.id1986286646(readHeading(resultSet, id823666721.id408850257, id823666721.id1970062486, idx));
					}

					for (int idx = 0; idx < extraStringCount; idx++) {
						TableField field = id823666721.id1822181302.get(idx);
						result.id185793919((String) read(resultSet, ResultSetGetters.stringGetter, field));
					}

					final SpiderConfigPersistableState state = config.getConfig();
					final byte[] structuredDataBytes = (byte[]) read(resultSet, ResultSetGetters.bytesGetter, id823666721.id1494061527);
					final SpiderStructuredDataConfig structuredDataConfig = state.id1248119542();
					// Null or empty bytes mean nothing was stored; otherwise the bytes are
					// deserialized using the current structured data config.
					final Optional<uk.co.mivotor.seospider.structured.data.raw.RawStructuredData> structuredData =
							structuredDataBytes == null || structuredDataBytes.length <= 0 ?
									Optional.empty() :
									Optional.ofNullable(uk.co.mivotor.seospider.structured.data.raw.RawStructuredData.id1986286646(new ObjectInputStream(new ByteArrayInputStream(structuredDataBytes)), structuredDataConfig));
					structuredData.ifPresent(result::id1986286646);
					result.id234677204((String) read(resultSet, ResultSetGetters.stringGetter, id823666721.id2127871556));
					final uk.co.mivotor.seospider.data.AmpResult loaded = result;
					// These helpers read the same columns that the matching helpers bound during
					// insert.
					uk.co.mivotor.seospider.data.MetaTagDbColumns.id1986286646(resultSet).forEach(loaded.id()::id1986286646);
					uk.co.mivotor.seospider.data.MetaTagDbColumns.id142006137(resultSet).forEach(loaded.id234677204()::id1986286646);
					uk.co.mivotor.seospider.data.id1885630128.id1986286646(resultSet).forEach(loaded::id1986286646);
					setIfPresent(id823666721.id945878610, resultSet, loaded::id);
					setIfPresent(id823666721.id2017611188_2, resultSet, loaded::id234677204);
					// These columns are only read back when that config setting is on; otherwise
					// the object keeps its own value.
					if (config.getConfig().getCrawlConfig().id531321837()) {
						final String first = read(resultSet, ResultSetGetters.stringGetter, id823666721.id716821529);
						final String second = read(resultSet, ResultSetGetters.stringGetter, id823666721.id531321837);
						final String third = read(resultSet, ResultSetGetters.stringGetter, id823666721.id2025925783);
						final String fourth = read(resultSet, ResultSetGetters.stringGetter, id823666721.id577305676);
						final int number = read(resultSet, ResultSetGetters.intGetter, id823666721.id1607797984);
						result.id1986286646(new uk.co.mivotor.seospider.data.PdfInfo(number, first, second, third, fourth));
					}

					final Integer pageWeight = read(resultSet, ResultSetGetters.intGetter, id823666721.id995128248);
					final Double firstDuration = read(resultSet, ResultSetGetters.doubleGetter, id823666721.id284993349);
					final Double secondDuration = read(resultSet, ResultSetGetters.doubleGetter, id823666721.id1088717679);
					// Built only when all three values are present, since any of them can come
					// back null from the generic reader.
					if (pageWeight != null && firstDuration != null && secondDuration != null) {
						result.id1986286646(new uk.co.mivotor.seospider.data.ReadabilityStats(pageWeight, firstDuration, secondDuration));
					}

					final Integer lighthouseLoad = read(resultSet, ResultSetGetters.intGetter, id823666721.id1473473914);
					final Integer lighthouseInteractive = read(resultSet, ResultSetGetters.intGetter, id823666721.id1226632114);
					// The write side stores -1 for absent timing, and the factory gets the two raw
					// values. A null result means no object is attached.
					final uk.co.mivotor.seospider.data.Dimensions webPerf = uk.co.mivotor.seospider.data.Dimensions.of(lighthouseLoad.intValue(), lighthouseInteractive.intValue());
					if (webPerf != null) {
						result.id1986286646(new uk.co.mivotor.seospider.data.ImageInfo(webPerf));
					}

					final boolean firstFlag = read(resultSet, ResultSetGetters.booleanGetter, id823666721.id1706224008);
					final boolean secondFlag = read(resultSet, ResultSetGetters.booleanGetter, id823666721.id615660173);
					final uk.co.mivotor.seospider.data.HeadingValidationData flags = new uk.co.mivotor.seospider.data.HeadingValidationData();
					flags.id1986286646(firstFlag);
					flags.id142006137(secondFlag);
					result.id1986286646(flags);
					// Decodes the bytes written with the 32 setting in the insert and in the
					// encoded-set update.
					final Set<String> decodedSet = id1498844128.id1986286646(resultSet.getBytes(id823666721.id1842295815.id1986286646()));
					decodedSet.forEach(loaded::id1986286646);
					final String softwareVersion = read(resultSet, ResultSetGetters.stringGetter, id823666721.id572319816);
					// Both null and empty mean no version, since the insert stores an empty string
					// when the version is absent.
					if (softwareVersion != null && !softwareVersion.isEmpty()) {
						result.id142006137(new SoftwareVersion(softwareVersion));
					}
				}
			}
			connection.commit();
			connection.setAutoCommit(true);
		} catch (SQLException e) {
			DbTableUtils.handleSqlException(Level.FATAL, e);
		} catch (ClassNotFoundException | IOException e) {
			LOG.fatal(() -> "Failed to MemorySpiderUrl from database " + e, e);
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
	public final List<String> id142006137() {
		List<String> urls = new ArrayList<>();

		final String query = uk.co.mivotor.utils.sqlbuilder.SqlBuilder.create().id185793919(id823666721.id1986286646.id1986286646()).id1491090013("urls").id1986286646();
		try (final Statement statement = connection.createStatement(); final ResultSet resultSet = statement.executeQuery(query)) {
			while (resultSet.next()) {
				urls.add(resultSet.getString(id823666721.id1986286646.id1986286646()));
			}
		} catch (SQLException e) {
			DbTableUtils.handleSqlException(Level.FATAL, e);
		}

		return urls;
	}

	/**
	 * Rewrites only the encoded set column, using the same 32 setting as the insert.
	 */
	public final void id(uk.co.mivotor.seospider.data.AmpResult url) {
		try {
			byte[] encodedSet = ByteSetCodec.id1986286646(url.id142006137(), 32);
			updateEncodedSet.get().setBytes(1, encodedSet);
			updateEncodedSet.get().setString(2, url.id945878610());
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
		final Integer value = read(resultSet, ResultSetGetters.intGetter, column);
		if (value != null) {
			target.get().id1986286646(value);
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
		final List<String> strings = source.get().id142006137();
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
		final List<Heading> headings = source.get().id406866189();
		statement.setInt(idx++, headings.size());

		for (int i = 0; i < 2; i++) {
			String headingText = "";
			if (i < headings.size()) {
				headingText = headings.get(i).getText();
			}

			statement.setString(idx++, headingText);
		}

		for (int i = 0; i < 2; i++) {
			String headingSource = "";
			if (i < headings.size()) {
				headingSource = headings.get(i).id142006137().name();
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
		final String h = (String) read(resultSet, ResultSetGetters.stringGetter, headingColumns.get(i));
		final String headingSource = (String) read(resultSet, ResultSetGetters.stringGetter, headingSourceColumns.get(i));
		return new Heading(h, Heading$HeadingSource.valueOf(headingSource));
	}
}
