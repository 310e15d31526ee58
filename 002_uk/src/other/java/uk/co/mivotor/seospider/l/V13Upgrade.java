/*
 * Queues up to two steps for moving an older crawl database forward. The first fixes two
 * sitemap_results columns and is queued only when a value read from the previous version is zero.
 * The second brings the database to the latest layout, running everything on one Statement. It
 * mixes SQL strings it executes itself with helpers that take the statement or the connection, and
 * it reuses the link, language and url helpers from ColumnUpgrades. It goes beyond schema changes
 * in one place: after three indexability columns are added to urls, every url row is read back,
 * and its three flags are computed and written in batches.
 */
package uk.co.mivotor.seospider.l;

import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;

import uk.co.mivotor.seospider.data.id1473264848;
import uk.co.mivotor.seospider.db.id1718869347;
import uk.co.mivotor.seospider.db.id256155793;
import uk.co.mivotor.seospider.db.id823666721;
import uk.co.mivotor.seospider.db.id860702184;
import uk.co.mivotor.seospider.db.id918812934;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.utils.id1442529552;
import uk.co.mivotor.utils.utils.id1699739783;

/** Applies the v13.0 DB fix ups and transforms the DB to the latest layout. */
final class V13Upgrade extends id142006137 {

    /**
     * All five arguments go unchanged to the base class constructor.
     */
    V13Upgrade(SoftwareVersion previousVersion,
               seo.spider.results.id1801461608 storageMode,
               Path projectPath,
               File dbFile,
               Consumer<id1442529552> progressListener) {
        super(previousVersion, storageMode, projectPath, dbFile, progressListener);
    }

    /**
     * Steps run in the order added, so a queued fix-up always runs before the transform, each with
     * a connection fetched from the UpgradeSteps supplier for that step.
     */
    @Override
    final void id1986286646(final UpgradeSteps steps) {
        // For a previous version where this value is nonzero, the fix-up is skipped and only the
        // transform is queued.
        if (id1986286646_2.id185793919() == 0) {
            steps.addStep("Performing v13.0 DB fix ups",
            this::fixSitemapResults);
        }

        steps.addStep("doTransformToLatestVersion", this::transformToLatest);
    }

    /**
     * Executes one SQL string per column, built by alterColumnSql, for two columns of
     * sitemap_results; the Statement is closed once both have run or either one throws.
     */
    private void fixSitemapResults(Connection connection) throws SQLException {
        try (Statement statement = connection.createStatement()) {
            statement.execute(alterColumnSql("sitemap_results", id918812934.id234677204));
            statement.execute(alterColumnSql("sitemap_results", id918812934.id1434253325));
        }
    }

    private void transformToLatest(Connection connection) throws SQLException {
        try (Statement statement = connection.createStatement()) {

            // These seven url columns use the helper form that takes no Statement and returns SQL,
            // which is executed here. The later calls use forms that receive the statement and run
            // their own work.
            statement.execute(id945878610.id1986286646(id1986286646_2, "urls", id823666721.id1552810295,
                    id142006137_2));
            statement.execute(id945878610.id1986286646(id1986286646_2, "urls", id823666721.id1699739783,
                    id142006137_2));
            statement.execute(id945878610.id1986286646(id1986286646_2, "urls", id823666721.id1922569416,
                    id142006137_2));
            statement.execute(id945878610.id1986286646(id1986286646_2, "urls", id823666721.id1730246999,
                    id142006137_2));
            statement.execute(id945878610.id1986286646(id1986286646_2, "urls", id823666721.id1777820263,
                    id142006137_2));
            statement.execute(id945878610.id1986286646(id1986286646_2, "urls", id823666721.id649765253,
                    id142006137_2));
            statement.execute(id945878610.id1986286646(id1986286646_2, "urls", id823666721.id733702327,
                    id142006137_2));
            addFilterKeyColumns(id1986286646_2, connection, statement, id142006137_2);
            id575491747.id1986286646(id1986286646_2, connection, statement, id142006137_2);
            id1432038781.id406866189(id1986286646_2, statement, id142006137_2);
            id1432038781.id142006137(id1986286646_2, statement, id142006137_2);
            // The link columns are applied here, well before the language and url column helpers
            // further down, whereas ColumnUpgrades applies all three back to back.
            ColumnUpgrades.applyLinkColumns(id1986286646_2, statement, id142006137_2);
            id1432038781.id1986286646(id185793919, id1986286646_2, statement, id142006137_2);
            id1193039905.id1986286646(id1986286646_2, statement, id142006137_2);
            id117210739.id1986286646(id1986286646_2, statement, id142006137_2);
            // Add the indexability columns and fill them in
            addIndexabilityColumns(id1986286646_2, connection, statement, id142006137_2);
            id1432038781.id185793919(id1986286646_2, statement, id142006137_2);
            id1432038781.id1986286646(id1986286646_2, statement, id142006137_2);
            ColumnUpgrades.applyLanguageColumns(id1986286646_2, statement, id142006137_2);
            ColumnUpgrades.applyUrlColumns(id1986286646_2, statement, id142006137_2);
            // The closing five calls match the tail of ColumnUpgrades.transform, in the same order
            // and with the same arguments.
            id990626564.id1986286646(id1986286646_2, statement, id142006137_2);
            id1879221382.id1986286646(id1986286646_2, statement, id142006137_2);
            id1879221382.id1986286646(id1986286646_2, connection, statement, id142006137_2);
            id617849390.id1986286646(id1986286646_2, statement, id142006137_2);
            id617849390.id1986286646(id1986286646_2, connection, id142006137_2);
        }
    }

    // Adds the SEO element columns to every existing filter key table.
    private static void addFilterKeyColumns(SoftwareVersion version,
                                            Connection connection,
                                            Statement statement,
                                            Consumer<id1442529552> progress) throws SQLException {
        // Copies the list into a new ArrayList so the remove below can run and the source list
        // stays unchanged. The remove drops only the first equal element and does nothing if that
        // element is absent.
        List<uk.co.mivotor.db.utils.id945878610> columns =
                new ArrayList<>(seo.spider.seoelements.id695894389.id247932021());
        columns.remove(id860702184.id185793919);
        // Each FilterKeyType maps to a table name. Only tables for which the check against the
        // connection returns true receive the columns, so any other type is skipped.
        for (FilterKeyType type : FilterKeyType.values()) {
            String tableName = id860702184.id1986286646(type);
            if (uk.co.mivotor.db.utils.id142006137.id1986286646(connection, tableName)) {
                id945878610.id1986286646(version, tableName, columns, statement, progress);
            }
        }
    }

    private static void addIndexabilityColumns(SoftwareVersion version,
                                               Connection connection,
                                               Statement statement,
                                               Consumer<id1442529552> progress) throws SQLException {
        // Each of the three columns is turned into SQL by the helper and executed one at a time.
        // They have to be in place before updateIndexability writes to them.
        for (uk.co.mivotor.db.utils.id945878610 column : List.of(id823666721.id1546695552,
                id823666721.id476788963, id823666721.id1847847967)) {
            statement.execute(id945878610.id1986286646(version, "urls", column, progress));
        }
        updateIndexability(connection, progress);
    }

    /**
     * Before returning the SQL, passes the version, the progress listener and a localized message
     * to a helper. The message is built from key dialog.dbupgrader.alteringcolumn with the column
     * and table names. The SQL comes from a builder chain given the table name, the column name
     * and the literal '' text.
     */
    private String alterColumnSql(String tableName, uk.co.mivotor.db.utils.id945878610 column) {
        id945878610.id1986286646(id1986286646_2, id142006137_2,
                uk.co.mivotor.seospider.w.id1986286646
                        .id1986286646("dialog.dbupgrader.alteringcolumn", column.id1986286646(), tableName));
        return uk.co.mivotor.utils.Q.id247932021.id142006137().id1986286646(tableName)
                .id247932021(column.id1986286646()).id234677204("''")
                .id1986286646();
    }

    private static void updateIndexability(Connection connection, Consumer<id1442529552> progress) throws SQLException {
        // The three SET placeholders are the indexability columns. The WHERE placeholder is the
        // column each url is read from, so every batched entry updates the row holding that value.
        final String sql = MessageFormat.format("UPDATE {0} SET {1}=?,{2}=?,{3}=? WHERE {4}=?",
                "urls",
                id823666721.id1546695552.id1986286646(),
                id823666721.id476788963.id1986286646(),
                id823666721.id1847847967.id1986286646(),
                id823666721.id1986286646.id1986286646());

        // Progress goes through this wrapper, built with the interval argument 500. Each loop pass
        // hands it a supplier rather than a finished message.
        final var pp = new id1699739783<id1442529552>(progress::accept, 500L);

        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            // Autocommit is off, so all batched updates become visible together at the commit
            // after the loop; it is switched back on only after that commit.
            connection.setAutoCommit(false);
            // Walks the urls table, reading one column per row as a String via getString(1). The
            // same connection also serves the page data lookups and the updates.
            final Iterator<String> iter = new id256155793<>(connection, "urls",
                            List.of(id823666721.id1986286646),
                            t -> t.getString(1));

            // Page data for each url is fetched through this object, built on the same connection.
            final var psdb = new uk.co.mivotor.seospider.db.id1442529552(connection,
                    new id1718869347(connection, new id1473264848()));
            int tic = 0;
            while (iter.hasNext()) {
                String url = iter.next();
                final var pageData = psdb.id1986286646(url);
                // Parameters 1 to 3 take the three booleans computed from the page data, the third
                // also using the url. Parameter 4 takes the url that selects the row.
                statement.setBoolean(1, id2070281971.id1986286646(pageData));
                statement.setBoolean(2, id2070281971.id142006137(pageData));
                statement.setBoolean(3, id2070281971.id1986286646(pageData, url));
                statement.setString(4, url);
                statement.addBatch();
                tic++;
                // Batches go out every 100 rows. With 250 urls, tic reaches 100 and 200 inside the
                // loop, and the executeBatch after the loop sends the last 50. With exactly 200
                // urls, that final batch is empty.
                if (tic % 100 == 0) {
                    statement.executeBatch();
                }
                pp.id1986286646(() -> new id1442529552("Updating Indexability for " + url));
            }
            statement.executeBatch();
            connection.commit();
            connection.setAutoCommit(true);
            pp.id1986286646();
        }
    }
}
