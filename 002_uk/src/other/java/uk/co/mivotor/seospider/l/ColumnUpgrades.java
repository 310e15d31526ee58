/*
 * Registers one upgrade step that passes column sets for the urls, links, language_error_counts,
 * html_validation_data and ga4 tables to a shared column helper, then calls further helpers. All
 * of that work runs on a single Statement. The three static apply methods are package-visible, so
 * V13Upgrade runs the same link, language and url column sets inside its own transform. Every
 * helper call passes the previous version and the progress listener held by the base class.
 */
package uk.co.mivotor.seospider.l;

import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeader;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeaderType;
import uk.co.mivotor.seospider.db.id1822181302;
import uk.co.mivotor.seospider.db.id649765253;
import uk.co.mivotor.seospider.db.id823666721;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.utils.id1442529552;

/**
 * Upgrade that adds columns to the urls, links, language_error_counts, html_validation_data
 * and ga4 tables.
 */
public final class ColumnUpgrades extends id142006137 {

    /**
     * All five arguments go unchanged to the base class constructor; this class adds no state of
     * its own.
     */
    ColumnUpgrades(SoftwareVersion previousVersion,
                   seo.spider.results.id1801461608 storageMode,
                   Path projectPath,
                   File dbFile,
                   Consumer<id1442529552> progressListener) {
        super(previousVersion, storageMode, projectPath, dbFile, progressListener);
    }

    /**
     * Queues exactly one step. UpgradeSteps runs steps in the order they were added and fetches a
     * connection from its supplier for each one, so transform gets that connection only when the
     * queue runs, not at registration.
     */
    @Override
    final void id1986286646(final UpgradeSteps steps) {
        steps.addStep("doTransformToLatestVersion", this::transform);
    }

    // Also called from other upgrades.
    static void applyUrlColumns(SoftwareVersion previousVersion,
                                Statement statement,
                                Consumer<id1442529552> progressListener) {
        // The first three calls use the single-column form of the helper and the later ones the
        // list form; every call passes the same table name, previous version, statement and
        // listener.
        id945878610.id1986286646(previousVersion, "urls", id823666721.id1152718549,
                statement, progressListener);
        id945878610.id1986286646(previousVersion, "urls", id823666721.id124064123,
                statement, progressListener);
        id945878610.id1986286646(previousVersion, "urls", id823666721.id1970062486,
                statement, progressListener);
        // These two columns go to the helper together in one list, while each later column gets
        // its own one-element list call.
        id945878610.id1986286646(previousVersion, "urls", List.of(id823666721.id1473473914,
                id823666721.id1226632114), statement, progressListener);
        id945878610.id1986286646(previousVersion, "urls", List.of(id823666721.id1116396846),
                statement, progressListener);
        id945878610.id1986286646(previousVersion, "urls", List.of(id823666721.id438774257),
                statement, progressListener);
        id945878610.id1986286646(previousVersion, "urls", List.of(id823666721.id413753783),
                statement, progressListener);
        id945878610.id1986286646(previousVersion, "urls", List.of(id823666721.id1706224008),
                statement, progressListener);
        id945878610.id1986286646(previousVersion, "urls", List.of(id823666721.id615660173),
                statement, progressListener);
        id945878610.id1986286646(previousVersion, "urls", List.of(id823666721.id572319816),
                statement, progressListener);
    }

    // Also called from other upgrades.
    static void applyLinkColumns(SoftwareVersion previousVersion,
                                 Statement statement,
                                 Consumer<id1442529552> progressListener) {
        // All four link columns go to the links table in a single list call.
        id945878610.id1986286646(previousVersion, "links", List.of(id649765253.id762949364,
                id649765253.id1042291041, id649765253.id2070281971, id649765253.id1575318163),
                statement, progressListener);
    }

    // Also called from other upgrades.
    static void applyLanguageColumns(SoftwareVersion previousVersion,
                                     Statement statement,
                                     Consumer<id1442529552> progressListener) {
        // Touches two tables: one column on urls and one on language_error_counts, each passed as
        // a one-element list.
        id945878610.id1986286646(previousVersion, "urls", Arrays.asList(id823666721
                .id1842295815), statement, progressListener);
        id945878610.id1986286646(previousVersion, "language_error_counts", Arrays.asList(id1822181302
                .id1986286646), statement, progressListener);
    }

    /**
     * Every change runs on one Statement opened from the step's connection. Try-with-resources
     * closes it even when a helper throws SQLException. The exception then propagates out of
     * UpgradeSteps.run and ends its step loop.
     */
    private void transform(final Connection connection) throws SQLException {
        try (Statement statement = connection.createStatement()) {

            // Link, language and url columns are applied first, in that order. V13Upgrade calls
            // these same three helpers but at separate points of its transform.
            applyLinkColumns(id1986286646_2, statement, id142006137_2);
            applyLanguageColumns(id1986286646_2, statement, id142006137_2);
            applyUrlColumns(id1986286646_2, statement, id142006137_2);
            // Add HTML validation data columns
            id945878610.id1986286646(id1986286646_2, "html_validation_data",
                    List.of(uk.co.mivotor.seospider.db.id42875753.id247932021,
                            uk.co.mivotor.seospider.db.id42875753.id499292051,
                            uk.co.mivotor.seospider.db.id42875753.id1491090013,
                            uk.co.mivotor.seospider.db.id42875753.id1702790497,
                            uk.co.mivotor.seospider.db.id42875753.id896187477,
                            uk.co.mivotor.seospider.db.id42875753.id945878610,
                            uk.co.mivotor.seospider.db.id42875753.id2017611188,
                            uk.co.mivotor.seospider.db.id42875753.id995128248,
                            uk.co.mivotor.seospider.db.id42875753.id284993349),
                    statement, id142006137_2);
            // These three calls come after the html_validation_data columns. The second class is
            // called twice, first with only the statement and then also with the connection, and
            // V13Upgrade repeats this pairing in the same order.
            id990626564.id1986286646(id1986286646_2, statement, id142006137_2);
            id1879221382.id1986286646(id1986286646_2, statement, id142006137_2);
            id1879221382.id1986286646(id1986286646_2, connection, statement, id142006137_2);
            // Add GA4 columns
            id945878610.id1986286646(id1986286646_2, "ga4", List.of(
                    uk.co.mivotor.seospider.db.id414690076.id142006137(GA4ColumnHeader.id1986286646(GA4ColumnHeaderType.KEY_EVENTS)),
                    uk.co.mivotor.seospider.db.id414690076.id142006137(GA4ColumnHeader.id1986286646(GA4ColumnHeaderType.PURCHASER_RATE)),
                    uk.co.mivotor.seospider.db.id414690076.id142006137(GA4ColumnHeader.id1986286646(GA4ColumnHeaderType.SESSION_KEY_EVENT_RATE)),
                    uk.co.mivotor.seospider.db.id414690076.id142006137(GA4ColumnHeader.id1986286646(GA4ColumnHeaderType.FIRST_TIME_PURCHASER_RATE)),
                    uk.co.mivotor.seospider.db.id414690076.id142006137(GA4ColumnHeader.id1986286646(GA4ColumnHeaderType.USER_KEY_EVENT_RATE))),
                    statement, id142006137_2);
            // The closing pair follows the ga4 columns and mirrors the end of V13Upgrade's
            // transform: first with the statement, then with the connection and no statement.
            id617849390.id1986286646(id1986286646_2, statement, id142006137_2);
            id617849390.id1986286646(id1986286646_2, connection, id142006137_2);
        }
    }

}
