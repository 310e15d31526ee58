/*
 * Keeps running totals of inbound links per encoded destination URL in the inlink_counts table.
 * updateCounts tallies one page's anchor, outbound and image links by destination in memory, then
 * upserts each tally so the stored totals move by that page's contribution. findCounts reads one
 * URL's totals back. The sign argument lets the same path add a page's links or take them away
 * again. Both paths use statements from StatementCache through forCurrentThread, and updateCounts
 * turns off auto-commit on the shared connection for one transaction.
 */
package uk.co.mivotor.seospider.tables;

import static uk.co.mivotor.seospider.tables.EncodedUrlColumns.encodedUrl;
import static uk.co.mivotor.seospider.tables.EncodedUrlColumns.numHyperLinks;
import static uk.co.mivotor.seospider.tables.EncodedUrlColumns.numImageLinks;
import static uk.co.mivotor.seospider.tables.EncodedUrlColumns.numJsUniqueHyperLinks;
import static uk.co.mivotor.seospider.tables.EncodedUrlColumns.numUniqueHyperLinks;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.logging.log4j.Level;

import seo.spider.results.InboundLinkCounts;
import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.seospider.data.AbstractGenericLink;
import uk.co.mivotor.seospider.data.LinkType;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.utils.sqlbuilder.SqlBuilder;

/**
 * Table that stores the counts from links to URLs <br>
 */
public final class InlinkCountsTable implements Table {

    /**
     * The number of queued upserts that triggers executeBatch. For example, with 450 destinations,
     * batches run after the 200th and 400th upserts, and the call after the loop sends the last
     * 50.
     */
    private static final int BATCH_SIZE = 200;
    private static final String SUM_OPERATOR = " + ";
    private static final String EXCLUDED_PREFIX = "excluded.";

    /**
     * ON CONFLICT on the encoded URL needs a unique constraint, which create() provides by making
     * that column the primary key.
     */
    private static final String upsertSql =
            SqlBuilder
                    .create()
                    .insertInto("inlink_counts",
                            encodedUrl.getName(),
                            numHyperLinks.getName(),
                            numUniqueHyperLinks.getName(),
                            numJsUniqueHyperLinks.getName(),
                            numImageLinks.getName())
                    .values(5)
                    //NB: On conflict the new counts are added to the stored ones
                    // e.g. new_value = old_value + excluded_value
                    .onConflictDoUpdate(
                            encodedUrl.getName(),
                            numHyperLinks.getName() + " = " + numHyperLinks.getName() + SUM_OPERATOR + EXCLUDED_PREFIX + numHyperLinks.getName(),
                            numUniqueHyperLinks.getName() + " = " + numUniqueHyperLinks.getName() + SUM_OPERATOR + EXCLUDED_PREFIX + numUniqueHyperLinks.getName(),
                            numJsUniqueHyperLinks.getName() + " = " + numJsUniqueHyperLinks.getName() + SUM_OPERATOR + EXCLUDED_PREFIX + numJsUniqueHyperLinks.getName(),
                            numImageLinks.getName() + " = " + numImageLinks.getName() + SUM_OPERATOR + EXCLUDED_PREFIX + numImageLinks.getName())
                    .build();

    private static final String selectSql =
            SqlBuilder
                    .create()
                    .selectAll()
                    .from("inlink_counts")
                    .where(encodedUrl.getName() + "=?")
                    .build();

    private final StatementCache selectStatement;
    private final StatementCache upsertStatement;
    private final Connection connection;

    /**
     * Instantiates a new Inlink counts table.
     *
     * @param connection the connection
     */
    public InlinkCountsTable(Connection connection) {
        this.connection = connection;
        this.selectStatement = StatementCache.create(connection, selectSql);
        this.upsertStatement = StatementCache.create(connection, upsertSql);
    }

    @Override
    public final void create() {
        // Returns early when the table already exists, so calling create again keeps the stored
        // counts.
        if (DbTableUtils.tableExists(connection, "inlink_counts")) {
            return;
        }
        try {
            DbTableUtils.createTableWithPrimaryKey(
                    connection,
                    "inlink_counts",
                    EncodedUrlColumns.getColumns(),
                    encodedUrl.getName());
        } catch (SQLException sqlException) {
            DbTableUtils.handleSqlException(Level.FATAL, sqlException);
        }
    }

    /**
     * Drop.
     */
    public final void drop() {
        // Empties the rows but keeps the table, so create need not be called again before the next
        // updateCounts.
        DbTableUtils.truncateTable(connection, "inlink_counts");
    }

    @Override
    public final void close() {
    }

    /**
     * Update counts from the set of links of the page
     *
     * @param pageRecord Page to add the links from
     * @param sign       Increase or decrease the count
     */
    public final void updateCounts(final PageRecord pageRecord, int sign) {

        // Obtains the list of all the outbound links of the page
        final List<AbstractGenericLink> allLinks =
                Arrays.asList(pageRecord.getAhrefLinks(), pageRecord.getOutlinks(), pageRecord.getImages())
                    .stream()
                    .flatMap(List::stream)
                    .collect(Collectors.toList());

        // Gather the counts per destination URL
        final Map<String, LinkInlinkCounter> linkCounts = new HashMap<>();
        // Each destination gets one LinkInlinkCounter. Every AHREF link adds sign to the hyperlink
        // count, while the unique and JS-unique counts move only when the counter's checks pass.
        // IMAGE links change only the image count, and links of other types change no count.
        // Example with sign 1: three AHREF links and one image pointing to X give hyperLinks 3 and
        // imageLinks 1 for X.
        allLinks
            .forEach(link -> {
                final LinkInlinkCounter counter =
                        linkCounts.computeIfAbsent(link.getEncodedDestination(), key -> new LinkInlinkCounter());
                final InboundLinkCounts record = counter.results;
                if (link.getType() == LinkType.AHREF) {
                    // The link is added before the isSingleInlink and isSingleJsInlink checks, so
                    // those checks already see it.
                    counter.links.add(link);
                    record.setHyperLinks(record.getHyperLinks() + sign);
                    if (counter.isSingleInlink(link)) {
                        record.setUniqueHyperLinks(record.getUniqueHyperLinks() + sign);
                    }
                    if (counter.isSingleJsInlink(link)) {
                        record.setJsUniqueHyperLinks(record.getJsUniqueHyperLinks() + sign);
                    }
                } else if (link.getType() == LinkType.IMAGE) {
                    record.setImageLinks(record.getImageLinks() + sign);
                }
            });

        // Add all the amounts found to the database
        try {
            // Auto-commit is off so that every batch for this page commits together or not at all.
            connection.setAutoCommit(false);
            int linksThisBatch = 0;
            for (Map.Entry<String, LinkInlinkCounter> entry : linkCounts.entrySet()) {
                final String encodedUrl = entry.getKey();
                final InboundLinkCounts record = entry.getValue().results;
                // Each counter's totals are sent as increments. With sign -1, a stored hyperlink
                // count of 5 and two links from this page gives 5 + -2 = 3.
                upsertStatement.forCurrentThread().setString(1, encodedUrl);
                upsertStatement.forCurrentThread().setInt(2, record.getHyperLinks());
                upsertStatement.forCurrentThread().setInt(3, record.getUniqueHyperLinks());
                upsertStatement.forCurrentThread().setInt(4, record.getJsUniqueHyperLinks());
                upsertStatement.forCurrentThread().setInt(5, record.getImageLinks());
                upsertStatement.forCurrentThread().addBatch();
                if (++linksThisBatch % BATCH_SIZE == 0) {
                    upsertStatement.forCurrentThread().executeBatch();
                }
            }
            // Flushes the remainder below BATCH_SIZE; it also runs when nothing was queued, as for
            // a page with no links.
            upsertStatement.forCurrentThread().executeBatch();
            connection.commit();
            connection.setAutoCommit(true);

        } catch (SQLException sqlException) {
            // A failed batch is rolled back and auto-commit is restored.
            try {
                connection.rollback();
                connection.setAutoCommit(true);
            } catch (SQLException ex) {
                DbTableUtils.handleSqlException(Level.FATAL, ex);
            }
            // The original error is reported after the rollback attempt, whether or not the
            // rollback succeeded.
            DbTableUtils.handleSqlException(Level.FATAL, sqlException);
        }
    }

    /**
     * Return the counts for a particular URL
     *
     * @param url Target URL
     * @return Counts for the URL
     */
    public final InboundLinkCounts findCounts(String url) {

        // A URL with no row, or a failed query, returns this freshly constructed object unchanged
        // rather than null.
        InboundLinkCounts counts = new InboundLinkCounts();

        try {
            selectStatement.forCurrentThread().setString(1, url);
            try (ResultSet results = selectStatement.forCurrentThread().executeQuery()) {
                if (results.next()) {
                    // Values are read by column name, and JDBC getInt returns 0 for a SQL NULL.
                    int numInlinks = results.getInt(numHyperLinks.getName());
                    int numDistinctInlinks = results.getInt(numUniqueHyperLinks.getName());
                    int numDistinctJsInlinks = results.getInt(numJsUniqueHyperLinks.getName());
                    int numImages = results.getInt(numImageLinks.getName());
                    counts.setHyperLinks(numInlinks);
                    counts.setUniqueHyperLinks(numDistinctInlinks);
                    counts.setJsUniqueHyperLinks(numDistinctJsInlinks);
                    counts.setImageLinks(numImages);
                }
            }

        } catch (SQLException sqlException) {
            DbTableUtils.handleSqlException(Level.FATAL, sqlException);
        }
        return counts;
    }

}
