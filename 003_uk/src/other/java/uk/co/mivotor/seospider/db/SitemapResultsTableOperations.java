/*
 * Persists hreflang links from XML sitemaps in the sitemap_results table and reads them back as
 * HreflangSitemapLink objects. Writes go through insertLinks, which binds each link via insertLink
 * and commits one sitemap's links as a batch; insert feeds it a single sitemap, and readFromStream
 * makes one call per deserialised sitemap. Reads bind a sitemap or source URL to a reusable
 * prepared statement and rebuild links with SitemapLinkBuilder, and deleteSitemapLinks reads a
 * sitemap's links before removing them. writeToStream pages over every row, regroups the rows by
 * sitemap URL and serialises them through MemorySitemapHreflangResultsMap, the same form
 * readFromStream loads. The methods share one connection and four statement objects, rebinding
 * parameters before each use.
 */
package uk.co.mivotor.seospider.db;

import static uk.co.mivotor.seospider.db.SitemapResultsColumns.SITEMAP_URL;
import static uk.co.mivotor.seospider.db.SitemapResultsColumns.all;
import static uk.co.mivotor.seospider.db.SitemapResultsColumns.dst;
import static uk.co.mivotor.seospider.db.SitemapResultsColumns.elementPath;
import static uk.co.mivotor.seospider.db.SitemapResultsColumns.elementPosition;
import static uk.co.mivotor.seospider.db.SitemapResultsColumns.hrefLang;
import static uk.co.mivotor.seospider.db.SitemapResultsColumns.pathType;
import static uk.co.mivotor.seospider.db.SitemapResultsColumns.src;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.seospider.data.HreflangSitemapLink;
import uk.co.mivotor.seospider.data.LinkOriginBuilder;
import uk.co.mivotor.seospider.data.LinkPathType;
import uk.co.mivotor.seospider.data.SitemapHreflangData;
import uk.co.mivotor.seospider.data.SitemapLinkBuilder;
import uk.co.mivotor.seospider.storage.memory.MemorySitemapHreflangResultsMap;
import uk.co.mivotor.seospider.tables.PagedIterator;

/**
 * Stores hreflang links found in XML sitemaps, one row per link, tagged with the sitemap they came
 * from so all of a sitemap's links can be read or removed together.
 */
public class SitemapResultsTableOperations implements FilterTable {
    /**
     * Used only to log the failing URL or link list at fatal level just before the SQLException is
     * handed to DbTableUtils.
     */
    private static final Logger LOG = LogManager.getLogger(SitemapResultsTableOperations.class);

    private static final int BATCH_SIZE = 500;
    /**
     * Used as the insert statement that insertLink binds with seven parameters.
     */
    private static final String insertSql = DbTableUtils.createTableSql("sitemap_results", all());
    /**
     * Columns are named explicitly so their order is fixed; getLinksBySitemap reads by position
     * and relies on this order.
     */
    private static final String selectBySourceSql = "SELECT " + dst.getName() + ", " + hrefLang.getName() + ", "
            + pathType.getName() + ", "
            + elementPath.getName() + ", " + elementPosition.getName() + " FROM sitemap_results WHERE "
            + src.getName() + " = ?";
    /**
     * getLinksBySitemap reads these columns by index, so this order fixes each value's meaning: 1
     * source, 2 destination, 3 hreflang, 4 path type ordinal, 5 element path, 6 element position.
     */
    private static final String selectBySitemapSql = "SELECT " + src.getName() + ", " + dst.getName() + ", "
            + hrefLang.getName()
            + ", " + pathType.getName() + ", " + elementPath.getName()
            + ", " + elementPosition.getName() + " FROM sitemap_results WHERE " + SITEMAP_URL.getName() + " = ?";
    /**
     * Removes every row that shares one sitemap URL in a single statement; createTable indexes
     * that column for this delete and for the sitemap select.
     */
    private static final String deleteBySitemapSql = "DELETE FROM sitemap_results WHERE " + SITEMAP_URL.getName() + " = ?";

    private final Connection connection;
    /**
     * These statement objects live as long as this instance and are shared between calls, so each
     * method sets every parameter before executing; no method here synchronises their use.
     */
    private LazyStatement insertStatement;
    private LazyStatement selectBySourceStatement;
    private LazyStatement selectBySitemapStatement;
    private LazyStatement deleteBySitemapStatement;

    public SitemapResultsTableOperations(Connection connection) {
        this.connection = connection;
        insertStatement = LazyStatement.of(this.connection, insertSql);
        selectBySourceStatement = LazyStatement.of(this.connection, selectBySourceSql);
        selectBySitemapStatement = LazyStatement.of(this.connection, selectBySitemapSql);
        deleteBySitemapStatement = LazyStatement.of(this.connection, deleteBySitemapSql);
    }

    @Override
    public void createTable() {
        // Leaves an existing table and its data untouched.
        if (DbTableUtils.tableExists(connection, "sitemap_results")) return;
        String table = "sitemap_results";
        try {
            DbTableUtils.createTable(connection, table, all());
            // The source URL index serves getLinksBySourceUrl; the sitemap URL index below serves
            // getLinksBySitemap and the delete.
            DbTableUtils.createIndex(connection, table + "_src_index", table, Arrays.asList(src));
            DbTableUtils.createIndex(connection, table + "_sitemap_url_index", table, Arrays.asList(SITEMAP_URL));
        } catch (SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
    }

    @Override
    public void close() {

    }

    /**
     * A sitemap with no links reaches insertLinks and returns there without any database call.
     */
    public final void insert(SitemapHreflangData sitemapHreflangData) {
        insertLinks(sitemapHreflangData.getEncodedSitemapUrl(), sitemapHreflangData.getAllLinks());
    }

    /**
     * Returns an empty list when no row has this source URL; if the SQLException handler returns,
     * links read before the failure stay in the returned list.
     */
    public final List<HreflangSitemapLink> getLinksBySourceUrl(String encodedSourceUrl) {
        List<HreflangSitemapLink> results = new ArrayList<>();
        try {
            selectBySourceStatement.get().setString(1, encodedSourceUrl);
            try (ResultSet resultSet = selectBySourceStatement.get().executeQuery()) {
                // The source column is not read: every matching row has the bound source URL, so
                // the parameter is passed as link text. A stored path type value outside
                // LinkPathType's range throws ArrayIndexOutOfBoundsException, which the
                // SQLException handler below does not catch.
                while (resultSet.next()) {
                    // The stored path type is a LinkPathType ordinal, so reordering that enum
                    // would change how stored rows are read.
                    final LinkPathType linkPathType = LinkPathType.values()[resultSet.getInt(pathType.getName())];
                    // The builder fields do not line up with the columns: the hreflang goes to the
                    // name, the source URL to the link text, the destination to the alt text, the
                    // element path to the target and the element position to the element path.
                    // Keep this mapping as it is so links read back the same as before.
                    final HreflangSitemapLink link =
                            (HreflangSitemapLink)
                                    ((LinkOriginBuilder)
                                            ((LinkOriginBuilder)
                                                    ((LinkOriginBuilder)
                                                            ((LinkOriginBuilder)
                                                                    ((LinkOriginBuilder)
                                                                            new SitemapLinkBuilder()
                                                                                            .setName(
                                                                                                    resultSet
                                                                                                            .getString(
                                                                                                                    hrefLang
                                                                                                                            .getName()))
                                                                                            .setLinkText(
                                                                                                    encodedSourceUrl))
                                                                    .setAltText(
                                                                            resultSet.getString(dst.getName())))
                                                    .setPathType(linkPathType))
                                            .setTarget(resultSet.getString(elementPath.getName())))
                                    .setNote(resultSet.getString(elementPosition.getName())))
                                    .self();
                    results.add(link);
                }
            }
        } catch (SQLException e) {
            LOG.fatal(() -> "getAllLinksWithSourceUrl failed for " + encodedSourceUrl);
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
        return results;
    }

    /**
     * Called only by deleteSitemapLinks, to capture the rows it is about to remove.
     */
    private List<HreflangSitemapLink> getLinksBySitemap(String normalisedUrl) {
        List<HreflangSitemapLink> results = new ArrayList<>();
        try {
            selectBySitemapStatement.get().setString(1, normalisedUrl);
            try (ResultSet resultSet = selectBySitemapStatement.get().executeQuery()) {
                while (resultSet.next()) {
                    // Fills the builder the same way getLinksBySourceUrl does, but by column
                    // index: name from 3, link text from 1, alt text from 2, path type from 4,
                    // target from 5 and note from 6.
                    final HreflangSitemapLink link =
                            (HreflangSitemapLink)
                                    ((LinkOriginBuilder)
                                            ((LinkOriginBuilder)
                                                    ((LinkOriginBuilder)
                                                            ((LinkOriginBuilder)
                                                                    ((LinkOriginBuilder)
                                                                            new SitemapLinkBuilder()
                                                                                            .setName(resultSet.getString(3))
                                                                                            .setLinkText(resultSet.getString(1)))
                                                                    .setAltText(resultSet.getString(2)))
                                                    .setPathType(
                                                            LinkPathType.values()[resultSet.getInt(4)]))
                                            .setTarget(resultSet.getString(5)))
                                    .setNote(resultSet.getString(6)))
                                    .self();
                    results.add(link);
                }
            }
        } catch (SQLException e) {
            LOG.fatal(() -> "getAllLinksBelongingToSitemap failed for " + normalisedUrl);
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
        return results;
    }

    /**
     * Reads the links before deleting them so they can be returned; the delete is skipped when
     * none are found.
     */
    public final List<HreflangSitemapLink> deleteSitemapLinks(String normalisedSitemapUrl) {
        List<HreflangSitemapLink> links = getLinksBySitemap(normalisedSitemapUrl);
        if (!links.isEmpty()) {
            try {
                deleteBySitemapStatement.get().setString(1, normalisedSitemapUrl);
                deleteBySitemapStatement.get().executeUpdate();
            } catch (SQLException e) {
                DbTableUtils.handleSqlException(Level.FATAL, e);
            }
        }
        // If the read fails or finds nothing the list is empty, so no delete runs and any stored
        // rows are left in place.
        return links;
    }

    public final void writeToStream(ObjectOutputStream oos) throws IOException {
        // mapRow reads by column name, so this full-table scan does not depend on the order of
        // all().
        final PagedIterator<SerialisedSitemapEntry> it = new PagedIterator<>(
                connection, "sitemap_results", all(), SitemapResultsTableOperations::mapRow);
        // Rebuilds per-sitemap groups from the flat rows so the stream carries the same grouped
        // form that readFromStream expects.
        final Map<String, SitemapHreflangData> sitemapsByUrl = new HashMap<>();
        while (it.hasNext()) {
            final SerialisedSitemapEntry results = it.next();
            // Rows arrive one link at a time; for example rows for sitemaps A, A and B give two
            // groups, A holding two links and B one. The HashMap keeps no order, so sitemaps are
            // written in no fixed order.
            final SitemapHreflangData sitemapData = sitemapsByUrl.computeIfAbsent(
                    results.encodedSitemapUrl, SitemapHreflangData::new);
            sitemapData.addLinks(
                    results.encodedSitemapUrl,
                    Arrays.asList(results.sitemapHreflangLink));
        }
        final MemorySitemapHreflangResultsMap memorySitemapData = new MemorySitemapHreflangResultsMap();
        sitemapsByUrl.values().forEach(memorySitemapData::add);
        memorySitemapData.writeTo(oos);
    }

    public final void readFromStream(ObjectInputStream ois)
            throws IOException, ClassNotFoundException {
        // Each sitemap's links are inserted with their own batch and commit.
        final MemorySitemapHreflangResultsMap memorySitemapData = new MemorySitemapHreflangResultsMap();
        memorySitemapData.readFrom(ois);
        for (Map.Entry<String, List<HreflangSitemapLink>> entry :
                memorySitemapData.getSitemapLocMap().entrySet()) {
            // Each sitemap commits separately, so if a later sitemap fails, the earlier ones stay
            // in the table.
            insertLinks(entry.getKey(), entry.getValue());
        }
    }

    private void insertLinks(String encodedSitemapUrl, List<HreflangSitemapLink> links) {
        // Returns at once on an empty list, so auto-commit is not touched.
        if (links.isEmpty()) return;
        try {
            // Auto-commit is off while the batch runs; on an SQLException it is not switched back
            // on here.
            connection.setAutoCommit(false);
            int count = 0;
            // insertLink rebinds all seven parameters of the shared statement before each
            // addBatch, so no value carries over from the previous link.
            for (HreflangSitemapLink link : links) {
                insertLink(encodedSitemapUrl, link);
                insertStatement.get().addBatch();
                ++count;
                // Sends a batch every 500 links; the executeBatch after the loop sends the rest,
                // for example 1200 links run as 500, 500 and 200.
                if (count % BATCH_SIZE == 0) {
                    insertStatement.get().executeBatch();
                }
            }
            // When the count is an exact multiple of 500 the batch is already empty here, so 1000
            // links run as 500, 500 and then nothing.
            insertStatement.get().executeBatch();
            connection.commit();
            // Restored only after a successful commit, so later single statements on this
            // connection run in auto-commit mode again.
            connection.setAutoCommit(true);
        } catch (SQLException e) {
            // The message holds the whole link list, so it can be long for a large sitemap.
            LOG.fatal(() -> "SiteMapResultsTableOperations failed to insert " + links);
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
    }

    /**
     * Builds the flat entry that writeToStream regroups; the path type stays a raw ordinal here
     * rather than a LinkPathType.
     */
    private static SerialisedSitemapEntry mapRow(ResultSet resultSet) throws SQLException {
        return new SerialisedSitemapEntry(
                resultSet.getString(SITEMAP_URL.getName()),
                resultSet.getString(hrefLang.getName()),
                resultSet.getString(src.getName()),
                resultSet.getString(dst.getName()),
                resultSet.getInt(pathType.getName()),
                resultSet.getString(elementPath.getName()),
                resultSet.getString(elementPosition.getName()));
    }

    /**
     * Parameter order must match the column order in all() used to build insertSql; a binding
     * failure is handled here, and the caller still adds the batch.
     */
    private void insertLink(String encodedSitemapUrl, HreflangSitemapLink link) {
        try {
            // Position 1 is the sitemap URL that groups rows for getLinksBySitemap and the delete;
            // positions 2 to 7 come from the link.
            insertStatement.get().setString(1, encodedSitemapUrl);
            insertStatement.get().setString(2, link.getSrc());
            insertStatement.get().setString(3, link.getDst());
            insertStatement.get().setString(4, link.getHrefLang());
            // Stored as the ordinal, the same int that both getLinksBySitemap and
            // getLinksBySourceUrl use to index LinkPathType.values().
            insertStatement.get().setInt(5, link.getPathType().ordinal());
            insertStatement.get().setString(6, link.getElementPath());
            insertStatement.get().setString(7, link.getElementPosition());
        } catch (SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
    }
}
