/*
 * Collects the issue filters that are enabled for the crawl, belong to the requested issue types
 * and have results, then queues one overview report, one table report per filter key and an extra
 * labelled report for each key that has a bulk-export menu entry. export is the only entry point:
 * it computes the key list, tells the progress observer how many tasks to expect, and hands three
 * callbacks to processKeys. With a Drive account every report goes to the given save location;
 * otherwise each report gets its own file inside the base folder, named after the report.
 */
package seo.spider.reports;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.ui.FilteredTableModel;
import seo.spider.ui.AbstractBulkExporter;
import seo.spider.ui.menu.BulkExportMenu2;
import uk.co.mivotor.seospider.issues.Issue;
import uk.co.mivotor.seospider.issues.IssueDefinitions;
import uk.co.mivotor.seospider.issues.IssueType;
import uk.co.mivotor.seospider.exports.ProgressObserver;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.savelocation.SaveLocation;
import uk.co.mivotor.utils.savelocation.SaveLocationType;

public final class ReportExporter {
    private final SaveLocation saveLocation;
    private final ProgressObserver writer;
    private final CrawlSessionResults spider;
    private final DiffType mode;
    /**
     * Issue types that may be exported; an empty varargs array gives an empty list, so no key
     * passes the pipeline and only the overview is queued.
     */
    private final List<IssueType> allowedSegments;
    /**
     * Receives every report built here; table reports go through submitReportA, overviews through
     * submitReportAp and labelled reports through submitReportB, in both branches.
     */
    private final ReportManager queue;
    private final boolean exportAll;

    /**
     * Private, so instances exist only inside export, whose lambdas read the fields through the
     * local exporter.
     */
    private ReportExporter(
            SaveLocation saveLocation,
            ProgressObserver writer,
            CrawlSessionResults spider,
            DiffType mode,
            ReportManager queue,
            boolean exportAll,
            IssueType... issueTypes) {
        this.saveLocation = saveLocation;
        this.writer = writer;
        this.spider = spider;
        this.mode = mode;
        this.queue = queue;
        this.exportAll = exportAll;
        // Arrays.asList wraps the varargs array in a fixed-size list; contains scans it linearly
        // for each candidate issue.
        this.allowedSegments = Arrays.asList(issueTypes);
    }

    public static void export(
            SaveLocation saveLocation,
            ProgressObserver writer,
            CrawlSessionResults spider,
            DiffType mode,
            ReportManager queue,
            boolean exportAll,
            IssueType... issueTypes) {
        var exporter = new ReportExporter(saveLocation, writer, spider, mode, queue, exportAll, issueTypes);
        // Decides between the Drive path and per-file local output below.
        var hasDriveAccount = saveLocation.getDriveAccount().isPresent();
        // Maps the view mode to the crawl side whose filter results are read; the switch
        // expression has no default, so a new DiffType constant stops compilation until it is
        // mapped here.
        CrawlDiffType diffType =
                switch (exporter.mode) {
                    case CRAWL, DIFF_CURRENT -> CrawlDiffType.CURRENT;
                    case DIFF_PREVIOUS -> CrawlDiffType.PREVIOUS;
                };
        // Captured once so every issue creation and filter lookup in the pipeline uses the same
        // segment count.
        var segmentCount = exporter.spider.getSegmentCount();
        SpiderConfigPersistableState crawlConfig = exporter.spider.getSpiderConfig().getPersistableState();
        // Pipeline order: keep enabled definitions, build their issues, keep only requested types,
        // take each issue's filter key and drop keys whose filter view is empty, so empty filters
        // are never queued.
        var filterKeys =
                IssueDefinitions.getAllKeys().stream()
                        .filter(k -> IssueDefinitions.isEnabled(k, crawlConfig))
                        .map(k -> IssueDefinitions.createIssue(segmentCount, k, crawlConfig))
                        .filter(it -> exporter.allowedSegments.contains(it.getType()))
                        .map(Issue::getFilterKey)
                        .filter(key -> !exporter.spider.getFilterResult(segmentCount, diffType, key).isEmpty())
                        .toList();
        // Maps filter keys to the SeoElementFilter whose labelled report accompanies that key's
        // table.
        var filterEntries = BulkExportMenu2.buildFilterEntries();
        // Counts keys that also get a labelled report, using the same containsKey test that
        // processKeys applies.
        var filterReportCount =
                (int)
                        filterKeys.stream()
                                .filter(
                                        filterEntries::containsKey)
                                .count();
        // One overview, one task per key and one per matching menu entry; for example 3 keys of
        // which 2 have entries gives 1 + 3 + 2 = 6, the number of submissions processKeys makes.
        exporter.writer.setExpectedTasks(1 + filterKeys.size() + filterReportCount);

        // Drive exports keep the original location; local exports write one file per report
        if (hasDriveAccount) {
            // Drive branch: every report reuses the original save location and is named by the
            // plain report title.
            processKeys(
                    filterKeys,
                    filterEntries,
                    () -> exporter.queueOverview(),
                    key -> {
                        // Re-reads the key's view; its column names become the field list handed
                        // to FilteredTableModel.
                        UrlListView view =
                                exporter.spider.getFilterResult(
                                        exporter.spider.getSegmentCount(),
                                        diffType,
                                        key);
                        List<String> fields =
                                view.getColumns().stream()
                                        .map(FieldDefinition::getName)
                                        .toList();
                        String title =
                                view.getFilterKey()
                                        .getReportTitle(
                                                exporter.spider
                                                        .getSpiderConfig()
                                                        .getPersistableState());
                        NamedViewFilter fn =
                                new NamedViewFilter(
                                        title,
                                        exporter.spider,
                                        exporter.mode,
                                        new FilteredTableModel(view, fields),
                                        exporter.saveLocation,
                                        exporter.writer,
                                        title,
                                        exporter.exportAll);
                        exporter.queue.submitReportA(fn);
                    },
                    filter -> exporter.queueElementReport(filter));
        } else {
            // Local branch: every report is written to its own file under the base path.
            File baseFile;
            // The base path is treated as a folder; for a local target (not Google Sheets) it is
            // created first when it does not exist yet.
            if (!(baseFile = exporter.saveLocation.getFile()).exists() && exporter.saveLocation.isSpreadsheet()) {
                FileUtils2.createDirectory(baseFile.getAbsolutePath());
            }
            // The callbacks below build each report's file path as a child of this folder.
            File finalBaseFile = baseFile;
            processKeys(
                    filterKeys,
                    filterEntries,
                    () -> {
                        // Overview file name is the translated overview name passed through
                        // sanitizeName, plus the format's extension; OverviewReport then gets a
                        // save location re-targeted to that file via withFile.
                        String filename =
                                AbstractBulkExporter.sanitizeName(Messages.translate(
                                                "report.issues_overview.file_name")) +
                                        "." +
                                        exporter.saveLocation.getFormat().getExtension();
                        File fe = new File(finalBaseFile.getPath(), filename);
                        var fn =
                                new OverviewReport(
                                        exporter.spider,
                                        exporter.mode,
                                        exporter.saveLocation.withFile(
                                                fe, SaveLocationType.FILE),
                                        exporter.writer,
                                        null, false, false, "",
                                        exporter.exportAll);
                        exporter.queue.submitReportAp(fn);
                    },
                    key -> {
                        UrlListView view =
                                exporter.spider.getFilterResult(
                                        exporter.spider.getSegmentCount(),
                                        diffType,
                                        key);
                        List<String> fields =
                                view.getColumns().stream()
                                        .map(FieldDefinition::getName)
                                        .toList();
                        // Unlike the overview and labelled files, this name comes from the filter
                        // key's file name for the all-segment set and is not passed through
                        // sanitizeName.
                        String title =
                                view.getFilterKey()
                                                .getFileName(
                                                        SegmentInfo.ALL_SEGMENT,
                                                        exporter.spider
                                                                .getSpiderConfig()
                                                                .getPersistableState()) +
                                        "." +
                                        exporter.saveLocation.getFormat().getExtension();
                        File fe = new File(finalBaseFile.getPath(), title);
                        // The report title, not the file name, is given to the report as its name.
                        var fn =
                                new NamedViewFilter(
                                        view.getFilterKey()
                                                .getReportTitle(
                                                        exporter.spider
                                                                .getSpiderConfig()
                                                                .getPersistableState()),
                                        exporter.spider,
                                        exporter.mode,
                                        new FilteredTableModel(view, fields),
                                        exporter.saveLocation.withFile(
                                                fe, SaveLocationType.FILE),
                                        exporter.writer,
                                        view.getFilterKey()
                                                .getReportTitle(
                                                        exporter.spider
                                                                .getSpiderConfig()
                                                                .getPersistableState()),
                                        exporter.exportAll);
                        exporter.queue.submitReportA(fn);
                    },
                    filter -> {
                        // Built without the tab name, whereas the Drive path passes it; here the
                        // tab name goes into the file name instead.
                        var prefixedLabel = new PrefixedLabel(filter);

                        // orElseThrow throws NoSuchElementException for a filter without a key,
                        // which leaves processKeys and skips all later submissions.
                        var fk =
                                filter.getFilterKey()
                                        .orElseThrow();
                        // File name is sanitizeName of tab name, underscore and full label, then a
                        // dot and the format extension; a tab T with label L gives the sanitized
                        // form of T_L plus the extension.
                        String title =
                                AbstractBulkExporter.sanitizeName(
                                                fk.getTab().getLocalizedName() +
                                                        "_" +
                                                        prefixedLabel.getFullName()) +
                                        "." +
                                        exporter.saveLocation.getFormat().getExtension();
                        File fe = new File(finalBaseFile.getPath(), title);
                        exporter.queue.submitReportB(
                                new LabelledExporter(
                                        prefixedLabel,
                                        exporter.spider,
                                        exporter.mode,
                                        exporter.saveLocation.withFile(
                                                fe, SaveLocationType.FILE),
                                        exporter.writer,
                                        exporter.exportAll));
                    });
        }
    }

    // Runs the overview task, then each key's task followed by its filter task when one exists
    private static void processKeys(
            List<SeoElementFilterKey> keys,
            Map<SeoElementFilterKey, SeoElementFilter> filterEntries,
            Runnable overviewTask,
            Consumer<SeoElementFilterKey> keyTask,
            Consumer<SeoElementFilter> filterTask) {
        // Runs synchronously on the caller; each callback ends by submitting one report, so the
        // queue receives the overview first and then each table directly followed by its labelled
        // report.
        overviewTask.run();
        for (var key : keys) {
            keyTask.accept(key);
            // Keys without a menu entry get only their table report.
            if (filterEntries.containsKey(key)) {
                filterTask.accept(filterEntries.get(key));
            }
        }
    }

    /**
     * Drive counterpart of the local overview: same arguments, but the unmodified save location.
     */
    private void queueOverview() {
        var report =
                new OverviewReport(
                        spider, mode, saveLocation, writer, null, false, false, "", exportAll);
        queue.submitReportAp(report);
    }

    /**
     * Drive counterpart of the local labelled report; the tab's localized name is passed to
     * PrefixedLabel instead of into a file name.
     */
    private void queueElementReport(SeoElementFilter filter) {
        var fk =
                filter.getFilterKey()
                        .orElseThrow();
        var prefixedLabel =
                new PrefixedLabel(
                        filter, fk.getTab().getLocalizedName());
        var report =
                new LabelledExporter(
                        prefixedLabel,
                        spider,
                        mode,
                        saveLocation,
                        writer,
                        exportAll);
        queue.submitReportB(report);
    }
}
