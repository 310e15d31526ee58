/*
 * Keeps per-URL inbound link and image tallies in the inlink_counts table, adding to existing rows
 * through a MERGE.
 */
package uk.co.mivotor.seospider.db;

import uk.co.mivotor.seospider.tables.Table;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.Level;

import uk.co.mivotor.seospider.data.LinkType;

public final class InlinkCountsTable implements Table {
    private static final String TABLE_NAME = "inlink_counts";
    /**
     * Name for the index built over the key column in createTableIfMissing.
     */
    private static final String TABLE_NAME_INDEX = "inlink_countsencoded_url_index";
    private static final String SELECT_SQL = "SELECT * FROM inlink_counts WHERE " + id408850257.id1986286646.id1986286646() + "=?";
    /**
     * Parameter 1 is the key to match. Parameters 2 to 5 are increments added to the four count
     * columns of an existing row. Parameters 6 to 10 are the key and four starting values for a
     * new row, in the table's column order.
     */
    private static final String MERGE_SQL = "MERGE INTO inlink_counts c USING SYSIBM.SYSDUMMY1 on c." + id408850257.id1986286646.id1986286646() + "=? WHEN MATCHED THEN UPDATE SET c." + id408850257.id142006137.id1986286646() + "=c." + id408850257.id142006137.id1986286646() + " +?, c." + id408850257.id185793919.id1986286646() + "=c." + id408850257.id185793919.id1986286646() + " +?, c." + id408850257.id406866189.id1986286646() + "=c." + id408850257.id406866189.id1986286646() + " +?, c." + id408850257.id.id1986286646() + "=c." + id408850257.id.id1986286646() + " +? WHEN NOT MATCHED THEN INSERT VALUES (?,?,?,?,?)";
    private static final int BATCH_SIZE = 200;
    private LazyStatement selectStatement;
    private LazyStatement mergeStatement;
    private Connection connection;

    public InlinkCountsTable(Connection connection) {
        this.connection = connection;
        // One select and one merge statement are built per table instance and reused by every
        // call.
        this.selectStatement = LazyStatement.of(this.connection, SELECT_SQL);
        this.mergeStatement = LazyStatement.of(this.connection, MERGE_SQL);
    }

    @Override
    public final void createTableIfMissing() {
        // Returns early when the utility reports true for this table name, so the table and index
        // are only built otherwise.
        if (uk.co.mivotor.db.utils.DbTableUtils.handleSqlException(this.connection, TABLE_NAME)) {
            return;
        }
        try {
            // lets the SQLException handler below compile
            if (false) {
                throw (SQLException) null;
            }
            uk.co.mivotor.db.utils.DbTableUtils.id1986286646(this.connection, TABLE_NAME, id408850257.id1986286646());
            uk.co.mivotor.db.utils.DbTableUtils.id1986286646(this.connection, TABLE_NAME_INDEX, TABLE_NAME, Arrays.asList(id408850257.id1986286646));
        } catch (SQLException e) {
            uk.co.mivotor.db.utils.DbTableUtils.handleSqlException(Level.FATAL, e);
        }
    }

    public final void dropTable() {
        uk.co.mivotor.db.utils.DbTableUtils.id142006137(this.connection, TABLE_NAME);
    }

    @Override
    public final void close() {
    }

    /**
     * Gathers the three link lists of the page record and groups the links by each link's key.
     * Every AHREF link adds updateLinks to the first count and, when its checks pass, to the
     * second and third. IMAGE links add to the fourth. For example, with updateLinks 1 and three
     * AHREF links to one URL, that URL's first count rises by 3.
     */
    public final void addLinks(uk.co.mivotor.seospider.data.PageRecord linkList, int updateLinks) {
        List<List<uk.co.mivotor.seospider.data.AbstractGenericLink>> allList = Arrays.asList(linkList.id475717657(), linkList.id1494061527(), linkList.id573624955());
        int size = (int) allList.stream().map((v0) -> {
            return v0.size();
        }).count();
        List<uk.co.mivotor.seospider.data.AbstractGenericLink> links = new ArrayList<>(size);
        allList.forEach(links::addAll);
        Map<String, id376108964> result = new HashMap<>();
        links.forEach(link -> {
            // Links of any type create an entry, so a URL reached only by other link types is
            // still merged, with increments of 0.
            id376108964 counts = result.computeIfAbsent(link.id1434253325(), encodedUrl -> {
                return new id376108964();
            });
            seo.spider.results.id1702790497 inCounts = counts.id1986286646;
            if (link.id1986286646() == LinkType.AHREF) {
                counts.id142006137.add(link);
                inCounts.id1986286646(inCounts.id1986286646() + updateLinks);
                // These checks run after the link is added to the entry's collection, so they can
                // take into account links already seen for the same URL.
                if (counts.id1986286646(link)) {
                    inCounts.id142006137(inCounts.id142006137() + updateLinks);
                }
                if (counts.id142006137(link)) {
                    inCounts.id185793919(inCounts.id185793919() + updateLinks);
                    return;
                }
                return;
            }
            if (link.id1986286646() == LinkType.IMAGE) {
                inCounts.id406866189(inCounts.id406866189() + updateLinks);
            }
        });
        try {
            // All merges run in one transaction that is committed once at the end; auto-commit is
            // switched back on only after a successful commit.
            this.connection.setAutoCommit(false);
            int batch = 0;
            for (Map.Entry<String, id376108964> entry : result.entrySet()) {
                String encodedUrl = entry.getKey();
                id376108964 counts = entry.getValue();
                seo.spider.results.id1702790497 inCounts = counts.id1986286646;
                this.mergeStatement.get().setString(1, encodedUrl);
                this.mergeStatement.get().setInt(2, inCounts.id1986286646());
                this.mergeStatement.get().setInt(3, inCounts.id142006137());
                this.mergeStatement.get().setInt(4, inCounts.id185793919());
                this.mergeStatement.get().setInt(5, inCounts.id406866189());
                this.mergeStatement.get().setString(6, encodedUrl);
                this.mergeStatement.get().setInt(7, inCounts.id1986286646());
                this.mergeStatement.get().setInt(8, inCounts.id142006137());
                this.mergeStatement.get().setInt(9, inCounts.id185793919());
                this.mergeStatement.get().setInt(10, inCounts.id406866189());
                this.mergeStatement.get().addBatch();
                batch++;
                // Sends every 200 queued rows. With 450 URLs, batches run after rows 200 and 400,
                // and the executeBatch after the loop sends the last 50.
                if (batch % BATCH_SIZE == 0) {
                    this.mergeStatement.get().executeBatch();
                }
            }
            this.mergeStatement.get().executeBatch();
            this.connection.commit();
            this.connection.setAutoCommit(true);
        } catch (SQLException e) {
            uk.co.mivotor.db.utils.DbTableUtils.handleSqlException(Level.FATAL, e);
        }
    }

    /**
     * The argument is bound as the key as given, with no encoding. If no row matches or the query
     * fails, the freshly constructed counts object is returned without values set from the table.
     */
    public final seo.spider.results.id1702790497 getCounts(String url) {
        seo.spider.results.id1702790497 counts = new seo.spider.results.id1702790497();
        try {
            this.selectStatement.get().setString(1, url);
            try (ResultSet resultSet = this.selectStatement.get().executeQuery()) {
                if (resultSet.next()) {
                    int inLinks = resultSet.getInt(id408850257.id142006137.id1986286646());
                    int uniqueInLinks = resultSet.getInt(id408850257.id185793919.id1986286646());
                    int otherInLinks = resultSet.getInt(id408850257.id406866189.id1986286646());
                    int inImages = resultSet.getInt(id408850257.id.id1986286646());
                    counts.id1986286646(inLinks);
                    counts.id142006137(uniqueInLinks);
                    counts.id185793919(otherInLinks);
                    counts.id406866189(inImages);
                }
            }
        } catch (SQLException e) {
            uk.co.mivotor.db.utils.DbTableUtils.handleSqlException(Level.FATAL, e);
        }
        return counts;
    }
}
