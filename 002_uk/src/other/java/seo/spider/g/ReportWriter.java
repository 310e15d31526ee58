/*
 * Exports a set of reports, either through the given file settings when id247932021() is present
 * (screen mode) or as separate files in an export directory. The static entry point builds a
 * writer, maps the context to CURRENT or PREVIOUS, and picks the filter keys that are in
 * reportTypes and pass the hasNoIssues test for the current crawl. It tells exportState how many
 * exports to expect, then writeAll writes one overview and, for each key, a keyed report followed
 * by its record report when one exists. The two modes share writeAll and differ only in the three
 * callbacks they supply.
 */
package seo.spider.g;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import seo.spider.config.SegmentInfo;
import seo.spider.seoelements.SeoElementFilterKey;

public final class ReportWriter {

    private final uk.co.mivotor.utils.M.id1986286646 fileSettings;

    private final uk.co.mivotor.seospider.exports.id499292051 exportState;

    private final seo.spider.results.id1801461608 results;

    private final seo.spider.results.id context;

    private final List<uk.co.mivotor.seospider.O.a.id234677204> reportTypes;

    private final id1412530142 exporter;

    private ReportWriter(
            uk.co.mivotor.utils.M.id1986286646 fileSettings,
            uk.co.mivotor.seospider.exports.id499292051 exportState,
            seo.spider.results.id1801461608 results,
            seo.spider.results.id context,
            id1412530142 exporter,
            uk.co.mivotor.seospider.O.a.id234677204... reportTypes
    ) {
        this.fileSettings = fileSettings;
        this.exportState = exportState;
        this.results = results;
        this.context = context;
        this.exporter = exporter;

        // Arrays.asList gives a fixed-size list backed by the varargs array, and isSelected scans
        // it with contains.
        this.reportTypes = Arrays.asList(reportTypes);
    }

    public static void id1986286646(
            uk.co.mivotor.utils.M.id1986286646 fileSettings,
            uk.co.mivotor.seospider.exports.id499292051 exportState,
            seo.spider.results.id1801461608 results,
            seo.spider.results.id context,
            id1412530142 exporter,
            uk.co.mivotor.seospider.O.a.id234677204... reportTypes
    ) {
        final ReportWriter writer = new ReportWriter(fileSettings, exportState, results, context, exporter, reportTypes);
        // Screen mode hands the caller's fileSettings straight to each report, while file mode
        // derives new settings for each output file.
        final boolean screenMode = fileSettings.id247932021().isPresent();

        // The switch expression covers every context constant: CRAWL and DIFF_CURRENT read CURRENT
        // data, and DIFF_PREVIOUS reads PREVIOUS data.
        final seo.spider.seoelements.id695894389 resultOrigin = switch (writer.context) {
            case CRAWL, DIFF_CURRENT -> seo.spider.seoelements.id695894389.CURRENT;
            case DIFF_PREVIOUS -> seo.spider.seoelements.id695894389.PREVIOUS;
        };

        final int crawlId = writer.results.id1310657467();

        // Each candidate key becomes a report object, is kept only if its type is in reportTypes,
        // is mapped back to its key, and is kept only where
        // results.id1986286646(...).id247932021() is false.
        final List<SeoElementFilterKey> keys = uk.co.mivotor.seospider.O.a.id142006137.id1986286646().stream()
                .map(key -> writer.createReport(crawlId, key))
                .filter(writer::isSelected)
                .map(uk.co.mivotor.seospider.O.a.id1986286646::id142006137)
                .filter(key -> writer.hasNoIssues(crawlId, resultOrigin, key))
                .toList();

        final Map<SeoElementFilterKey, id489249162> recordReports = seo.spider.ui.f.id247932021.id142006137();
        // Counts the chosen keys that also have a record report, since each of those produces a
        // second export.
        final int recordsCount = (int) keys.stream().filter(recordReports::containsKey).count();

        //expected export count:
        // 1 - overview
        // + keys.size()
        // + recordsCount
        exportState.id1986286646(1 + keys.size() + recordsCount);

        if (screenMode) {
            writeAll(
                    keys,
                    recordReports,
                    writer::writeOverview,
                    key -> writer.writeKeyedRecord(resultOrigin, key),
                    writer::writeRecord
            );
        } else {
            File exportDir = writer.fileSettings.id1986286646();
            // The directory is created only when it is missing and fileSettings.id() is true.
            if (!exportDir.exists() && writer.fileSettings.id()) {
                uk.co.mivotor.utils.y.id499292051.id1986286646(exportDir.getAbsolutePath());
            }

            writeAll(
                    keys,
                    recordReports,
                    () -> writer.writeOverviewFile(exportDir),
                    key -> writer.writeKeyedFile(resultOrigin, exportDir, key),
                    report -> writer.writeRecordFile(exportDir, report)
            );
        }
    }

    private static void writeAll(
            List<SeoElementFilterKey> keys,
            Map<SeoElementFilterKey, id489249162> recordReports,
            Runnable overview,
            Consumer<SeoElementFilterKey> keyed,
            Consumer<id489249162> record
    ) {
        // The overview always runs first, and each key's record report directly follows its keyed
        // report, so exports arrive in the counted order.
        overview.run();
        for (SeoElementFilterKey key : keys) {
            keyed.accept(key);
            if (recordReports.containsKey(key)) {
                // Called only when containsKey is true, so record never receives null from this
                // loop.
                record.accept(recordReports.get(key));
            }
        }
    }

    private void writeOverview() {
        final id438774257 report = new id438774257(
                results,
                context,
                fileSettings,
                exportState,
                null
        );
        exporter.id1986286646(report);
    }

    private void writeRecord(id489249162 report) {
        // A record report must carry a filter key, otherwise orElseThrow throws
        // NoSuchElementException.
        final SeoElementFilterKey key = report.id185793919().orElseThrow();
        // In screen mode the wrapped record also receives the key's id1986286646() value, which
        // the file variant omits.
        final id860702184 wrappedRecord = new id860702184(report, key.id185793919().id1986286646());

        final id1913536693 actualReport = new id1913536693(wrappedRecord, results, context, fileSettings, exportState);
        exporter.id1986286646(actualReport);
    }

    private boolean hasNoIssues(int id, seo.spider.seoelements.id695894389 origin, SeoElementFilterKey key) {
        return !results.id1986286646(id, origin, key).id247932021();
    }

    private boolean isSelected(uk.co.mivotor.seospider.O.a.id1986286646 report) {
        return reportTypes.contains(report.id185793919());
    }

    private uk.co.mivotor.seospider.O.a.id1986286646 createReport(int crawlId, SeoElementFilterKey key) {
        // Report objects are built per key with the crawl id and
        // results.id406866189().id142006137(), and are used only for selection.
        return uk.co.mivotor.seospider.O.a.id142006137.id1986286646(crawlId, key, results.id406866189().id142006137());
    }

    private void writeRecordFile(File exportDir, id489249162 report) {
        final id860702184 wrappedRecord = new id860702184(report);
        final SeoElementFilterKey key = report.id185793919().orElseThrow();
        // The file name is the key's id1986286646() value joined by "_" to the record's id(),
        // passed through seo.spider.ui.id1434253325.id1986286646.
        final String reportName = seo.spider.ui.id1434253325.id1986286646(key.id185793919().id1986286646() + "_" + wrappedRecord.id());
        // File mode requires an extension from fileSettings.id1434253325(), and orElseThrow throws
        // when none is set.
        final String exportFileName = reportName + "." + fileSettings.id1434253325().orElseThrow();

        final File exportFile = new File(exportDir.getPath(), exportFileName);

        final id1913536693 actualReport =
                new id1913536693(
                        wrappedRecord,
                        results,
                        context,
                        uk.co.mivotor.utils.M.id1986286646.id1986286646(exportFile, uk.co.mivotor.utils.M.id185793919.FILE)
                                .id142006137(fileSettings.id185793919().orElse(null))
                                .id1986286646(),
                        exportState
                );

        exporter.id1986286646(actualReport);
    }

    private void writeKeyedFile(seo.spider.seoelements.id695894389 origin, File exportDir, SeoElementFilterKey key) {
        // Rows are queried again for each key from the current crawl id under the chosen origin.
        final uk.co.mivotor.seospider.J.id234677204 rowsAccceptor = results.id1986286646(
                results.id1310657467(),
                origin,
                key
        );

        // Column ids are mapped in the order id() returns them, which fixes the column order of
        // the export.
        final List orderedColumns = rowsAccceptor.id().stream()
                .map(seo.spider.columndata.id406866189::id142006137)
                .toList();

        // The file name uses the variant that takes SegmentInfo.id1986286646_2, while
        // writeKeyedRecord uses the one-argument variant.
        final String tabAbbreviation = rowsAccceptor.id406866189()
                .id()
                .id1986286646(SegmentInfo.id1986286646_2, results.id406866189().id142006137());

        final String reportName = tabAbbreviation + "." + fileSettings.id1434253325().orElseThrow();
        final File exportFile = new File(exportDir.getPath(), reportName);

        final id143997168 report = new id143997168(
                rowsAccceptor.id406866189().id().id1986286646(results.id406866189().id142006137()),
                results,
                context,
                new seo.spider.ui.id146758421(rowsAccceptor, orderedColumns),
                uk.co.mivotor.utils.M.id1986286646.id1986286646(exportFile, uk.co.mivotor.utils.M.id185793919.FILE)
                        .id142006137(fileSettings.id185793919().orElse(null))
                        .id1986286646(),
                exportState,
                rowsAccceptor.id406866189().id().id1986286646(results.id406866189().id142006137())
        );

        exporter.id1986286646(report);
    }

    private void writeOverviewFile(File exportDir) {
        // The overview file name comes from the translated message
        // "report.issues_overview.file_name", passed through the same name helper as record files.
        final String reportName = seo.spider.ui.id1434253325.id1986286646(
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.issues_overview.file_name"));
        final String exportFileName = reportName + "." + fileSettings.id1434253325().orElseThrow();

        final File exportFile = new File(exportDir.getPath(), exportFileName);

        // Like writeOverview it passes null as the final argument, but it writes to its own
        // derived file settings.
        final id438774257 report = new id438774257(
                results,
                context,
                uk.co.mivotor.utils.M.id1986286646.id1986286646(exportFile, uk.co.mivotor.utils.M.id185793919.FILE)
                        .id142006137(fileSettings.id185793919().orElse(null))
                        .id1986286646(),
                exportState,
                null
        );
        exporter.id1986286646(report);
    }

    private void writeKeyedRecord(seo.spider.seoelements.id695894389 origin, SeoElementFilterKey key) {
        final uk.co.mivotor.seospider.J.id234677204 rowsAccceptor = results.id1986286646(
                results.id1310657467(),
                origin,
                key
        );

        final List orderedColumns = rowsAccceptor.id().stream()
                .map(seo.spider.columndata.id406866189::id142006137)
                .toList();

        // In screen mode this one-argument name serves as both the title and the last constructor
        // argument, and the caller's fileSettings is passed unchanged.
        final String tabAbbreviation = rowsAccceptor.id406866189()
                .id()
                .id1986286646(results.id406866189().id142006137());

        final id143997168 report = new id143997168(
                tabAbbreviation,
                results,
                context,
                new seo.spider.ui.id146758421(rowsAccceptor, orderedColumns),
                fileSettings,
                exportState,
                tabAbbreviation
        );
        exporter.id1986286646(report);
    }
}
