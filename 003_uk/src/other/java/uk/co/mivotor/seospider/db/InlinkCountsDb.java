/*
 * Holds running inbound link totals for each encoded destination URL in the inlink_counts table.
 * saveLinkCounts folds one page's hyperlinks and image links into per-destination deltas scaled by
 * an offset. It then applies them with a batched MERGE inside one transaction, so a positive
 * offset adds the page's contribution and a negative one subtracts it. loadLinkCounts reads one
 * destination's row back. createTable has to run before either method, and SQL failures go to
 * DbTableUtils.handleSqlException at FATAL level.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.Level;

import seo.spider.results.InboundLinkCounts;

import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.seospider.data.AbstractGenericLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.data.LinkType;
import uk.co.mivotor.seospider.tables.EncodedUrlColumns;

/**
 * Contains inlink counts for all addresses.
 */
public final class InlinkCountsDb implements FilterTable {
	/**
	 * Number of queued merges sent with each executeBatch call inside the loop.
	 */
	private static final int batchSize = 200;
	/**
	 * Each execution updates or inserts the row for one URL. The MERGE joins against the one-row
	 * SYSIBM.SYSDUMMY1 table and adds the four deltas when a row matches; otherwise it inserts the
	 * URL and the deltas. The insert has no column list, so its five values must follow the column
	 * order of EncodedUrlColumns.getColumns().
	 */
	private static final String mergeSql = "MERGE INTO inlink_counts c"
	+ " USING SYSIBM.SYSDUMMY1 on c." + EncodedUrlColumns.encodedUrl.getName()
	+ "=?" + " WHEN MATCHED THEN UPDATE SET c." + EncodedUrlColumns.numHyperLinks.getName()
	+ "=c." + EncodedUrlColumns.numHyperLinks.getName() + " +?, c."
	+ EncodedUrlColumns.numUniqueHyperLinks.getName()
	+ "=c." + EncodedUrlColumns.numUniqueHyperLinks.getName() + " +?, c."
	+ EncodedUrlColumns.numJsUniqueHyperLinks.getName()
	+ "=c." + EncodedUrlColumns.numJsUniqueHyperLinks.getName() + " +?, c."
	+ EncodedUrlColumns.numImageLinks.getName()
	+ "=c." + EncodedUrlColumns.numImageLinks.getName() + " +?"
	+ " WHEN NOT MATCHED THEN INSERT VALUES (?,?,?,?,?)";

	/**
	 * Looks up a row by encoded URL; loadLinkCounts reads the four counts from it by column name.
	 */
	private static final String selectSql = "SELECT * FROM inlink_counts WHERE " + EncodedUrlColumns.encodedUrl.getName() + "=?";

	private Connection connection;

	private LazyStatement selectStatement;
	private LazyStatement mergeStatement;


	public InlinkCountsDb(Connection connection) {
		this.connection = connection;

		selectStatement = LazyStatement.of(connection, selectSql);
		mergeStatement = LazyStatement.of(connection, mergeSql);
	}

	@Override
	public final void createTable() {
		// An existing table is left as it is, its index included.
		if (DbTableUtils.tableExists(connection, "inlink_counts"))
			return;

		try {
			DbTableUtils.createTable(connection, "inlink_counts", EncodedUrlColumns.getColumns());
			DbTableUtils.createIndex(connection, "inlink_countsencoded_url_index", "inlink_counts", Arrays.asList(EncodedUrlColumns.encodedUrl));
		} catch (SQLException e) {
			DbTableUtils.handleSqlException(Level.FATAL, e);
		}
	}

	/**
	 * Empties the table by truncation; the table and its index remain.
	 */
	public final void dropTable(){
		DbTableUtils.truncateTable(connection, "inlink_counts");
	}

	@Override
	public final void close () {
	}


	public final void saveLinkCounts(PageRecord linkRecord, int offset) {

		// Anchor, outlink and image lists are joined into one sequence so that a single pass can
		// group them by destination.
		List<List<? extends AbstractGenericLink>> linkLists = Arrays.asList(linkRecord.getAhrefLinks(), linkRecord.getOutlinks(), linkRecord.getImages());
		int count = (int)linkLists.stream()
			.map(List::size)
			.count();

		List<AbstractGenericLink> links = new ArrayList<>(count);
		linkLists.forEach(links::addAll);


		// Groups links by encoded destination; each UniqueLinkFilter keeps the links seen for that
		// destination and the deltas summed so far.
		Map<String, UniqueLinkFilter> encodedDstToImgLinks = new HashMap<>();
		links.forEach(link -> {
			UniqueLinkFilter perSrc = encodedDstToImgLinks.computeIfAbsent(link.getEncodedDestination(), encodedDst -> new UniqueLinkFilter());
			InboundLinkCounts res = perSrc.results;

			// AHREF links add the offset to the hyperlink total. They add it to the unique and
			// JS-unique totals only when the filter reports a single match after this link is
			// recorded. IMAGE links add to the image total, and other link types add nothing.
			if (link.getType() == LinkType.AHREF) {
				// count all hyperlinks to this address
				perSrc.links.add(link);
				res.setHyperLinks(res.getHyperLinks() + offset);

				// count if it is the only link pointing to this address
				if (perSrc.hasSingleMatch(link))
					res.setUniqueHyperLinks(res.getUniqueHyperLinks() + offset);

				// count if it is the only link pointing to this address
				if (perSrc.hasSingleJsMatch(link))
					res.setJsUniqueHyperLinks(res.getJsUniqueHyperLinks() + offset);

			} else if (link.getType() == LinkType.IMAGE){
				// count all image links
				res.setImageLinks(res.getImageLinks() + offset);
			}
		});

		try {
			// With autocommit off, all merges for the page commit together or roll back together.
			connection.setAutoCommit(false);

			int i = 0;

			for (Map.Entry<String, UniqueLinkFilter> entry : encodedDstToImgLinks.entrySet()) {
				String dst = entry.getKey();
				UniqueLinkFilter uniqueLinks = entry.getValue();

				InboundLinkCounts counts = uniqueLinks.results;
				mergeStatement.get().setString(1, dst);
				// Parameters 2 to 5 hold the deltas for the matched update and 7 to 10 the same
				// values for the insert, so a new row starts at the deltas.
				mergeStatement.get().setInt(2, counts.getHyperLinks());
				mergeStatement.get().setInt(3, counts.getUniqueHyperLinks());
				mergeStatement.get().setInt(4, counts.getJsUniqueHyperLinks());
				mergeStatement.get().setInt(5, counts.getImageLinks());
				mergeStatement.get().setString(6, dst);
				mergeStatement.get().setInt(7, counts.getHyperLinks());
				mergeStatement.get().setInt(8, counts.getUniqueHyperLinks());
				mergeStatement.get().setInt(9, counts.getJsUniqueHyperLinks());
				mergeStatement.get().setInt(10, counts.getImageLinks());
				mergeStatement.get().addBatch();


				i++;
				// With 450 destinations, batches run after the 200th and 400th entries, and the
				// final executeBatch sends the last 50.
				if (i % batchSize == 0) {
					mergeStatement.get().executeBatch();
				}
			}

			mergeStatement.get().executeBatch();
			connection.commit();
			connection.setAutoCommit(true);

		} catch (SQLException e) {
			// Rolls back and restores autocommit before reporting the original error, so the
			// connection is not left in manual-commit mode.
			try {
				connection.rollback();
				connection.setAutoCommit(true);
			} catch (SQLException rollbackException) {
				DbTableUtils.handleSqlException(Level.FATAL, rollbackException);
			}
			DbTableUtils.handleSqlException(Level.FATAL, e);
		}
	}


	public final InboundLinkCounts loadLinkCounts(String encodedUrl) {
		// Returned as constructed when no row matches the URL.
		InboundLinkCounts linkCounts = new InboundLinkCounts();
		try {
			selectStatement.get().setString(1, encodedUrl);
			try (ResultSet resultSet = selectStatement.get().executeQuery()) {
				if (resultSet.next()) {
					int numHypes = resultSet.getInt(EncodedUrlColumns.numHyperLinks.getName());
					int numUniqueHypes = resultSet.getInt(EncodedUrlColumns.numUniqueHyperLinks.getName());
					int numJsUniqueHypes = resultSet.getInt(EncodedUrlColumns.numJsUniqueHyperLinks.getName());
					int numImgLinks = resultSet.getInt(EncodedUrlColumns.numImageLinks.getName());
					linkCounts.setHyperLinks(numHypes);
					linkCounts.setUniqueHyperLinks(numUniqueHypes);
					linkCounts.setJsUniqueHyperLinks(numJsUniqueHypes);
					linkCounts.setImageLinks(numImgLinks);
				}
			}
		} catch (SQLException e) {
			DbTableUtils.handleSqlException(Level.FATAL, e);
		}
		return linkCounts;
	}

}
